/*
 * Shows an app update prompt whose button labels and cancel behaviour depend on a force flag, and
 * forwards the user's choice to a listener. The constructor loads a background image with Glide,
 * fills in the message and sets up both buttons. The four-argument show can later refresh the text
 * and labels before showing the dialog again. When the flag is "1", the second button means exit;
 * otherwise it means cancel. Either tap closes the dialog after the listener is told.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class VersionUpdateDlg extends Dialog implements View.OnClickListener {

    private TextView contentView, ok, cancel;
    private OnOperationListener listener;
    /**
     * Set only in the constructor and read in onClick. The four-argument show does not replace
     * them, so a tap reports the constructor's URL and flag even after a refresh.
     */
    private String downloadUrl, force;
    private ImageView iv_update_gif_bg;

    public VersionUpdateDlg(@NonNull Context context, String content, final String force, final String updateUrl, String mustUpdate) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.version_update_dlg);
        this.force = force;
        this.downloadUrl = updateUrl;

        iv_update_gif_bg = findViewById(R.id.iv_update_gif_bg);
        // Stores the transformed image in the disk cache, so later loads of the same resource can
        // reuse it.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        com.bumptech.glide.RequestBuilder<Drawable> request = Glide.with(context).load(R.mipmap.icon_update_gif_bg);
        request.apply(options);
        request.into(iv_update_gif_bg);

        contentView = findViewById(R.id.tv_version_content);
        ok = findViewById(R.id.ok);
        cancel = findViewById(R.id.cancel);

        contentView.setText(content);
        boolean isDismiss;

        // Only the exact string "1" counts as forced. Null, empty or any other value, such as "0",
        // gives the optional layout.
        if (!TextUtils.isEmpty(force) && force.equals("1")) {
            ok.setText("更新");
            cancel.setText("退出");
            isDismiss = false;

        } else {
            ok.setText("更新");
            cancel.setText("暂不升级");
            isDismiss = true;
        }
        // Both calls follow the same flag. A forced update blocks back-press and outside taps,
        // which leaves the two buttons as the only way out.
        setCanceledOnTouchOutside(isDismiss);
        setCancelable(isDismiss);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The labels set here differ from the constructor's, so the text shown depends on which show
     * was last called.
     */
    public void show(String content, final String force, final String updateUrl, String mustUpdate) {
        contentView.setText(content);
        boolean isDismiss;
        if (!TextUtils.isEmpty(force) && force.equals("1")) {
            ok.setText("强制更新");
            cancel.setText("退出");
            isDismiss = false;

        } else {
            ok.setText("立即更新");
            cancel.setText("取消");
            isDismiss = true;
        }
        setCanceledOnTouchOutside(isDismiss);
        setCancelable(isDismiss);
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {  //更新
            if (null != listener) {
                listener.onUpdate(downloadUrl, force);
            }
        } else { //强制更新时退出，否则取消
            if (null != listener) {
                if (!TextUtils.isEmpty(force) && force.equals("1")) {
                    listener.onExit();
                } else {
                    listener.onCancel();
                }
            }
        }
        dismiss();
    }

    public interface OnOperationListener {
        void onUpdate(String downloadUrl, String fore);

        void onExit();

        void onCancel();
    }

    public OnOperationListener getListener() {
        return listener;
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }
}
