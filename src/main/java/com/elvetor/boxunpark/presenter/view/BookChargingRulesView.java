/*
 * Receives booking charging rules as a BookChargingRules, or an int code and error message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.BookChargingRules;

public interface BookChargingRulesView {
    void getBookChargingRuleSuccess(BookChargingRules data);

    void getBookChargingRuleFail(int code, String errorMsg);

}
