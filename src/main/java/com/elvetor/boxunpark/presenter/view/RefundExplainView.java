/*
 * Two pairs whose successes carry no data: one for a refund and one for applying an explanation.
 */
package com.elvetor.boxunpark.presenter.view;

public interface RefundExplainView {
    void onRefundSuccess();

    void onRefundFail(int code, String msg);

    void onApplyExplainSuccess();

    void onApplyExplainFail(int code, String msg);
}
