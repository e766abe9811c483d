/*
 * Collects a name, phone number and address to claim a prize record that the caller passes in the
 * intent under ACTIVITY_PRIZES. The TextWatcher enables the submit button only while all three
 * fields hold non-blank text. onClick checks the phone format and sends the record id with the
 * trimmed values to MyPrizesGetPresenter. Its callbacks either alert the error or show a
 * confirmation whose OK button returns RESULT_OK to the caller.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.PrizeRecord;
import com.elvetor.boxunpark.presenter.MyPrizesGetPresenter;
import com.elvetor.boxunpark.presenter.view.MyPrizesGetView;
import com.elvetor.boxunpark.utils.Util;
import com.elvetor.boxunpark.view.custom.CommonEditInput;

public class UIGiftGetActivity extends BaseActivity implements View.OnClickListener, TextWatcher, MyPrizesGetView {

    /**
     * Intent extra key under which the caller passes the serialized PrizeRecord.
     */
    public static final String ACTIVITY_PRIZES = "activity_prizes";
    private PrizeRecord activityPrizes;

    private TextView tv_title;
    private CommonEditInput et_name;
    private CommonEditInput et_phone;
    private CommonEditInput et_addr;

    private TextView btn_submit;

    private MyPrizesGetPresenter myPrizesGetPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_gift_get);
        // Without a record there is nothing to claim, so the screen is closed.
        activityPrizes = (PrizeRecord) getIntent().getSerializableExtra(ACTIVITY_PRIZES);
        if (null == activityPrizes) {
            finish();
        }
        initUI();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText("填写信息");
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        et_name = (CommonEditInput) findViewById(R.id.et_name);
        et_phone = (CommonEditInput) findViewById(R.id.et_phone);
        et_addr = (CommonEditInput) findViewById(R.id.et_addr);
        et_name.addTextChangedListener(this);
        et_phone.addTextChangedListener(this);
        et_addr.addTextChangedListener(this);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        myPrizesGetPresenter = new MyPrizesGetPresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            finish();
        } else if (v.getId() == R.id.btn_submit) {
            // Name and address are only required to be non-blank, through afterTextChanged; the
            // phone is also checked with Util.isMobileNo, and a bad number returns before
            // hideSoft.
            if (!Util.isMobileNo(et_phone.getText().toString().trim())) {
                alert("请填写正确的手机号", null);
                return;
            }
            myPrizesGetPresenter.onLedPrize(activityPrizes.getId(), et_name.getText().toString().trim()
                    , et_phone.getText().toString().trim(), et_addr.getText().toString().trim());
        }
        hideSoft();
    }

    private void hideSoft() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(et_name.getApplicationWindowToken(), 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shared by all three inputs; whitespace-only text counts as empty.
        if (et_name.getText().toString().trim().length() > 0
                && et_phone.getText().toString().trim().length() > 0
                && et_addr.getText().toString().trim().length() > 0) {
            btn_submit.setEnabled(true);
        } else {
            btn_submit.setEnabled(false);
        }
    }

    @Override
    public void onLedPrizeFail(int code, String msg) {
        alert(msg, null);
    }

    @Override
    public void onLedPrizeSuccess() {
        String title = getString(R.string.string_gift_get_dlg_title);
        String positive = getString(R.string.ui_alert_default_ok);
        String msg = getString(R.string.string_gift_get_result_ok);
        // The result is set only when the user taps OK in the dialog, not as soon as the request
        // succeeds, and the returned Intent carries no extras.
        alert(title, positive, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
