/*
 * Displays one ActivityPrizes: its photo loaded with Glide into a circle-cropped image, its name,
 * and a tv_know button. The button hands the same prize back to OnKnowListener before the dialog
 * closes.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.ActivityPrizes;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class LotteryResultDlg extends Dialog implements View.OnClickListener {
    private OnKnowListener listener;
    private ImageView iv_lottery_result_pic;
    private TextView iv_lottery_result_name;
    private Context mContext;
    private ActivityPrizes activityPrizes;

    /**
     * activityPrizes is dereferenced here, so it must not be null. The layout is set first so that
     * findViewById finds the image and name views, and mContext is assigned before Glide.with uses
     * it. A null or empty name is shown as an empty string.
     */
    public LotteryResultDlg(@NonNull Context context, ActivityPrizes activityPrizes) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.lottery_result_dlg);
        this.mContext = context;
        this.activityPrizes = activityPrizes;
        iv_lottery_result_pic = (ImageView) findViewById(R.id.iv_lottery_result_pic);
        RequestBuilder<Drawable> load = Glide.with(mContext).load(activityPrizes.getPhoto());
        load.apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()));
        load.into(iv_lottery_result_pic);
        iv_lottery_result_name = (TextView) findViewById(R.id.iv_lottery_result_name);
        iv_lottery_result_name.setText(TextUtils.isEmpty(activityPrizes.getName()) ? "" : activityPrizes.getName());
        findViewById(R.id.tv_know).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public OnKnowListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_know) {

            if (listener != null) {
                listener.onKnowClick(activityPrizes);
            }
        }
        dismiss();
    }

    public void setListener(OnKnowListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnKnowListener {
        void onKnowClick(ActivityPrizes activityPrizes);
    }
}
