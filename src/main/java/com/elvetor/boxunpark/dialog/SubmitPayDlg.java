/*
 * Shows a payment summary built from the totalAmt and realAmt fields of a Gson JsonObject, and
 * passes that same object to an OnSubmitPayListener when tv_pay is clicked. Both amounts are
 * formatted at scale 2 through BigDecimalUtils, and the discount is computed from the two. A
 * missing field shows as ¥0.00.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.utils.BigDecimalUtils;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交支付
 */

public class SubmitPayDlg extends Dialog implements View.OnClickListener {

    private OnSubmitPayListener listener;
    private Context mContext;
    private JsonObject mJSONObject;
    private TextView tv_amount;
    private TextView tv_discount;
    private TextView tv_real_amount;

    public SubmitPayDlg(@NonNull Context context, JsonObject json) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.submit_pay_dlg);
        mContext = context;
        mJSONObject = json;

        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_real_amount = (TextView) findViewById(R.id.tv_real_amount);

        String totalAmt = null;
        String realAmt = null;
        try {
            // The Gson object is re-parsed with org.json through its string form. getString throws
            // when a key is absent, so a missing totalAmt leaves both values null even if realAmt
            // exists.
            JSONObject jsonObject = new JSONObject(json.toString());
            totalAmt = jsonObject.getString("totalAmt");
            realAmt = jsonObject.getString("realAmt");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tv_amount.setText(TextUtils.isEmpty(totalAmt) ? "¥0.00" : "¥" + BigDecimalUtils.add("0.00", totalAmt, 2));
        tv_real_amount.setText(!TextUtils.isEmpty(realAmt) ? "¥" + BigDecimalUtils.add("0.00", realAmt, 2) : "¥0.00");
        // The discount is BigDecimalUtils.sub of the normalized total and real amounts, with
        // "0.00" used for either one when it is empty.
        tv_discount.setText("¥" + BigDecimalUtils.sub(TextUtils.isEmpty(totalAmt) ? "0.00" : BigDecimalUtils.add("0.00", totalAmt, 2), !TextUtils.isEmpty(realAmt) ? BigDecimalUtils.add("0.00", realAmt, 2) : "0.00", 2));

        findViewById(R.id.tv_pay).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public OnSubmitPayListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pay) {
            // tv_pay is the only wired view, so every click reaching here submits the original
            // object and dismisses; this class has no cancel path.
            if (mJSONObject != null && listener != null) {
                listener.submitPay(mJSONObject);
            }
            dismiss();
        }
    }

    public void setListener(OnSubmitPayListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnSubmitPayListener {
        void submitPay(JsonObject payInfo);
    }

}
