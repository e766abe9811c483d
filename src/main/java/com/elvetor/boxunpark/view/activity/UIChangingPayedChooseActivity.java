/*
 * Lets the user pick a prepaid charging amount, either from a grid filled by
 * ChangingFastAmountPresenter or by typing it. The amount goes back to the caller as the "amount"
 * extra with RESULT_OK. Choosing a grid item stores it in mPayedChoose and copies it into the
 * input. Tapping the input clears that choice so the typed text is used instead. The TextWatcher
 * limits typed text to two decimals, turns a leading "." into "0." and allows only a dot after a
 * leading zero; afterTextChanged enables submit whenever any amount is present.
 */
package com.elvetor.boxunpark.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.presenter.ChangingFastAmountPresenter;
import com.elvetor.boxunpark.presenter.view.ChangingFastAmountView;
import com.elvetor.boxunpark.view.adapter.PayedChooseAdapter;
import com.elvetor.boxunpark.view.custom.CommonEditInput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 充电缴费预付金额
 *
 */
public class UIChangingPayedChooseActivity extends BaseActivity implements View.OnClickListener, TextWatcher, PayedChooseAdapter.OnItemChooseListener,ChangingFastAmountView{
    private TextView tv_title, tv_submit;
    private RelativeLayout rl_submit;
    private CommonEditInput et_input;
    private GridView gv_payed_choose;
    /**
     * The adapter holds this same list, which is filled in place so new items show after
     * notifyDataSetChanged.
     */
    private List<String> mList = new ArrayList<>();
    private PayedChooseAdapter adapter;
    //选中的预付金额
    private String mPayedChoose = null;
    private ChangingFastAmountPresenter changingFastAmountPresenter;

    /**
     * @param btnEnable 提交按钮是否可用
     */
    private void btnState(boolean btnEnable) {
        // Enabling sets both the container and the text view; disabling changes only the
        // container. The label is reset to dialog_ok either way.
        if (btnEnable) {
            rl_submit.setEnabled(true);
            tv_submit.setEnabled(true);

        } else {
            rl_submit.setEnabled(false);
        }
        tv_submit.setText(getString(R.string.dialog_ok));
    }

    private void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The input's window token is used, so the keyboard is hidden for the window holding the
        // input.
        imm.hideSoftInputFromWindow(et_input.getApplicationWindowToken(), 0);
    }

    private void initUI() {
        setContentView(R.layout.activity_ui_changing_payed_choose);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("预付金额");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        et_input = (CommonEditInput) findViewById(R.id.et_input);
        et_input.setHintTextColor(getResources().getColor(R.color.money_hint_color));
        et_input.setOnClickListener(this);
        et_input.addTextChangedListener(this);
        gv_payed_choose = (GridView) findViewById(R.id.gv_payed_choose);
        adapter = new PayedChooseAdapter(this, mList);
        adapter.setListener(this);
        gv_payed_choose.setAdapter(adapter);
        rl_submit = (RelativeLayout) findViewById(R.id.rl_submit);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        // Submit starts disabled until text is typed or a grid item is chosen.
        btnState(false);
        changingFastAmountPresenter = new ChangingFastAmountPresenter(this,this);
        //预存充电金额列表接口调用
        changingFastAmountPresenter.onChangingFastAmountList();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.et_input:
                // Focus is turned back on because onItemChoose makes the input non-focusable.
                // mPayedChoose is cleared so submit uses the typed text.
                et_input.setFocusable(true);
                et_input.setFocusableInTouchMode(true);
                et_input.requestFocus();
                mPayedChoose = null;
                adapter.changeState(-1);
                showSoft();
                break;
            case R.id.tv_submit:
                hideSoft();
                String DefaultMoney = et_input.getText().toString().trim();
                // With neither a grid choice nor typed text, an alert is shown and the screen
                // stays open.
                if (TextUtils.isEmpty(mPayedChoose) && TextUtils.isEmpty(DefaultMoney)) {
                    alert("预付金额不能为空", null);
                   return;
                }
                btnState(false);
                Intent intent = new Intent();
                // A grid choice takes priority over the typed text when both are present.
                if (mPayedChoose != null) {
                    DefaultMoney = mPayedChoose == null ? "" : mPayedChoose;
                    intent.putExtra("amount", DefaultMoney);
                } else if (!TextUtils.isEmpty(DefaultMoney)) {
                    intent.putExtra("amount", DefaultMoney);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
        }
    }

    private void showSoft() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The request is made at once and again from a posted Runnable, which runs after the
        // current message and so after the focus change has been handled.
        imm.showSoftInput(et_input, InputMethodManager.SHOW_FORCED);
        et_input.post(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(et_input, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if( s.toString().contains(".") ){
            // Counts the digits after the dot. For example, "12.345" has length 6 and its dot at
            // index 2, so 6-1-2=3 is over 2 and the text is cut to "12.34". setText runs the
            // watcher again, which then sees fixed text and makes no change.
            if(s.length()-1-s.toString().indexOf(".") >2){
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".")+2+1);
                et_input.setText(s);
                et_input.setSelection(s.length());
            }
        }
        //第一位是.,改为0.
        if(s.toString().trim().substring(0).equals(".")){
            s = "0"+s;
            et_input.setText(s);
            et_input.setSelection(2);
        }
        // 以0开头，只能输入.
        if (  s.toString().startsWith("0")&&s.toString().trim().length()>1){
            if(!s.toString().substring(1, 2).equals(".")){
                et_input.setText(s.subSequence(0, 1));
                et_input.setSelection(1);
                return;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Submit is enabled when the trimmed input is non-empty or a grid choice is set.
        if (et_input.getText().toString().trim().length() > 0 || !TextUtils.isEmpty(mPayedChoose)) {
            btnState(true);
        } else {
            btnState(false);
        }
    }

    @Override
    public void onItemChoose(String s) {
        // Null items are ignored, leaving the current choice and input unchanged.
        if (s != null) {
            mPayedChoose = s;
            et_input.setText(s);
            hideSoft();
            // The input is made non-focusable after a grid pick. Tapping it still goes through
            // onClick, which turns focus back on and clears the pick.
            et_input.setFocusable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onChangingFastAmountListSuccess(String[] powerData) {
        if (powerData!=null){
            // Items are appended, not replaced; the list is requested only once, from initUI.
            mList.addAll(Arrays.asList(powerData));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChangingFastAmountListFail(int errorCode,String errorMsg) {
    }
}
