/*
 * Fetches the booking charging rules for a device: getBookChargingRule hands the
 * ChargingDeviceDetail to BookChargingRulesModel, and the rules, or an error code and message,
 * reach the view through the callbacks.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.BookChargingRulesModel;
import com.elvetor.boxunpark.model.entity.BookChargingRules;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.presenter.view.BookChargingRulesView;

public class BookChargingRulesPresenter extends BasePresenter {

    private BookChargingRulesView view;
    private BookChargingRulesModel model;

    public BookChargingRulesPresenter(Context context, BookChargingRulesView view) {
        super(context);
        this.view = view;
        this.model = new BookChargingRulesModel(this);
    }

    public void getBookChargingRule(ChargingDeviceDetail chargingDeviceDetail) {
        model.getBookChargingRule(chargingDeviceDetail);
    }

    public void getBookChargingRuleSuccess(BookChargingRules info) {
        // Results are dropped when the constructor got a null view, since nothing else sets the
        // field.
        if (view != null) {
            view.getBookChargingRuleSuccess(info);
        }
    }

    public void getBookChargingRuleFail(int code, String msg) {
        if (view != null) {
            view.getBookChargingRuleFail(code, msg);
        }
    }
}
