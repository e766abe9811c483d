/*
 * Deprecated screen for entering a bank card number. The activity acts as its own TextWatcher and
 * enables the submit button only while the trimmed input is non-empty. Submitting non-empty input
 * disables the button and swaps its label for a loading indicator; empty input shows an alert
 * instead.
 */
package com.elvetor.boxunpark.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.view.custom.CommonEditInput;
import com.wang.avi.AVLoadingIndicatorView;

@Deprecated
public class UIAddBankCardActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private TextView tv_title;
    private CommonEditInput et_bank_no;
    private Button btn_submit;
    private AVLoadingIndicatorView submit_loading_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_add_bank_card);

        initUI();
    }

    private void initUI() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("添加银行卡");

        findViewById(R.id.iv_app_return).setOnClickListener(this);

        et_bank_no = findViewById(R.id.et_bank_no);
        et_bank_no.addTextChangedListener(this);

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        submit_loading_view = findViewById(R.id.submit_loading_view);
        // The indicator uses the named ball-beat style in the app colour and stays hidden until a
        // submit.
        submit_loading_view.setIndicator("BallBeatIndicator");
        submit_loading_view.setIndicatorColor(getResources().getColor(R.color.app_color));
        submit_loading_view.hide();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Whitespace-only input counts as empty, the same test that onTextChanged uses.
                if (TextUtils.isEmpty(et_bank_no.getText().toString().trim())) {
                    alert("银行卡号不能为空", null);
                } else {
                    // Clearing the label and disabling the button stop a second press while the
                    // indicator is showing.
                    btn_submit.setText("");
                    btn_submit.setEnabled(false);
                    submit_loading_view.show();
                }
                break;
            case R.id.iv_app_return:
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every edit, so the button state always follows the current text. For example, "  "
     * disables it and " 6 " enables it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s.toString().trim())) {
            btn_submit.setEnabled(false);
        } else {
            btn_submit.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
