/*
 * Shows the booking charge rules for one charging device. onCreate reads the ChargingDeviceDetail
 * passed under QUERY_CHARGING_DEVICE_DETAIL and closes the screen when it is absent. Otherwise
 * initUI binds the views and asks a BookChargingRulesPresenter for the rules, passing this
 * activity as the view callback. The presenter answers through getBookChargingRuleSuccess, which
 * fills four rule lines from string-resource templates, or through getBookChargingRuleFail, which
 * shows the error message.
 */
package com.elvetor.boxunpark.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.BookChargingRules;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.presenter.BookChargingRulesPresenter;
import com.elvetor.boxunpark.presenter.view.BookChargingRulesView;

public class UIBookChargingRulesActivity extends BaseActivity implements View.OnClickListener, BookChargingRulesView {


    public static final String QUERY_CHARGING_DEVICE_DETAIL = "query_charging_device_detail";

    private TextView tv_title;
    /**
     * Set only in onCreate from the intent extra; initUI relies on it being non-null, which
     * onCreate ensures by finishing early.
     */
    private ChargingDeviceDetail mChargingDeviceDetail;
    private BookChargingRulesPresenter bookChargingRulesPresenter;
    private TextView tv_rule,tv_rule_2,tv_rule_3,tv_rule_4;

    private void initUI() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("预约收费规则");
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        tv_rule = (TextView) findViewById(R.id.tv_rule);
        tv_rule_2 = (TextView) findViewById(R.id.tv_rule_2);
        tv_rule_3 = (TextView) findViewById(R.id.tv_rule_3);
        tv_rule_4 = (TextView) findViewById(R.id.tv_rule_4);

        // The activity is both the context and the callback view, so the result arrives in
        // getBookChargingRuleSuccess or getBookChargingRuleFail below.
        bookChargingRulesPresenter = new BookChargingRulesPresenter(this,this);
        bookChargingRulesPresenter.getBookChargingRule(mChargingDeviceDetail);
    }


    @Override
    public void getBookChargingRuleSuccess(BookChargingRules rules) {

        // A null result leaves all four rule lines as the layout defines them.
        if (rules != null) {

            String ruleFormat = getString(R.string.string_book_charging_rule);
            // TextUtils.isEmpty is true for null as well as "", so a missing fee becomes an empty
            // string and the template never shows the word null.
            String ruleContent = String.format(ruleFormat, TextUtils.isEmpty(rules.getOccupyFee()) ? "" : rules.getOccupyFee());
            tv_rule.setText(ruleContent);

            String ruleFormat_2 = getString(R.string.string_book_charging_rule_2);
            String ruleContent_2 = String.format(ruleFormat_2, TextUtils.isEmpty(rules.getOverFee()) ? "" : rules.getOverFee());
            tv_rule_2.setText(ruleContent_2);

            String ruleFormat_3 = getString(R.string.string_book_charging_rule_3);
            String ruleContent_3 = String.format(ruleFormat_3, TextUtils.isEmpty(rules.getBeforeTime()) ? "" : rules.getBeforeTime(),TextUtils.isEmpty(rules.getBeforeFee()) ? "" : rules.getBeforeFee());
            SpannableString spanString = new SpannableString(ruleContent_3);
            // The red span covers the fee length plus one character and ends five characters
            // before the end of the text, so it depends on the template putting exactly five
            // characters after the fee. Example: a 30-character text with fee "10" gives start =
            // 30 - (2 + 6) = 22 and end = 30 - 5 = 25. With an empty fee the span still covers one
            // character.
            int start = ruleContent_3.length() - (((TextUtils.isEmpty(rules.getBeforeFee()) ? "" : rules.getBeforeFee()).length()) + 6);
            int end = ruleContent_3.length() - 5;
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.coupon_red));
            spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_rule_3.setText(spanString);

            String ruleFormat_4 = getString(R.string.string_book_charging_rule_4);
            String ruleContent_4 = String.format(ruleFormat_4, TextUtils.isEmpty(rules.getOnOverTime()) ? "" : rules.getOnOverTime(),TextUtils.isEmpty(rules.getOnOverFee()) ? "" : rules.getOnOverFee());
            SpannableString spanString_4 = new SpannableString(ruleContent_4);
            // Same offsets as rule three, taken from the on-over fee instead of the before fee.
            int start_4 = ruleContent_4.length() - (((TextUtils.isEmpty(rules.getOnOverFee()) ? "" : rules.getOnOverFee()).length()) + 6);
            int end_4 = ruleContent_4.length() - 5;
            ForegroundColorSpan span_4 = new ForegroundColorSpan(getResources().getColor(R.color.coupon_red));
            spanString_4.setSpan(span_4, start_4, end_4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_rule_4.setText(spanString_4);

        }

    }

    @Override
    public void getBookChargingRuleFail(int errorCode, String msg) {
        // The error code is ignored; only the message is shown.
        alert(msg, null);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_app_return:
                onBackPressed();
                break;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView and initUI, since initUI hands this detail to the
        // presenter.
        mChargingDeviceDetail = (ChargingDeviceDetail) getIntent().getSerializableExtra(QUERY_CHARGING_DEVICE_DETAIL);
        if (mChargingDeviceDetail == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_ui_book_charging_rules);
        initUI();
    }
}
