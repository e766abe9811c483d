/*
 * A confirmation dialog holding a PrizeRecord. Submit hands that record to OnBackListener.onBack,
 * while cancel only closes the dialog. Both buttons share onClick, which dismisses after the
 * optional callback.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.PrizeRecord;

/**
 * 退回提示弹窗
 */
@Deprecated
public class GiftBackTipDlg extends Dialog implements View.OnClickListener {

    private TextView tv_submit;
    private OnBackListener listener;
    /**
     * Stored as passed, possibly null, and handed back unchanged on submit.
     */
    private PrizeRecord activityPrizes;

    public GiftBackTipDlg(@NonNull Context context, PrizeRecord activityPrizes) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.gift_back_tip_dlg);
        this.activityPrizes = activityPrizes;
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public OnBackListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        // tv_cancel fails this check and goes straight to dismiss.
        if (v.getId()==R.id.tv_submit){
            if(null!=listener){
                listener.onBack(activityPrizes);
            }
        }
        dismiss();
    }

    public void setListener(OnBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Receives the PrizeRecord given to the constructor.
     */
    public interface OnBackListener{
        void onBack(PrizeRecord activityPrizes);
    }
}
