/*
 * Fetches a share URL through ShareUrlModel and passes it, or an error code and message, on to
 * ShareUrlView if a view is set.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.ShareUrlModel;
import com.elvetor.boxunpark.presenter.view.ShareUrlView;

/**
 * @describe描述 获取分享url
 */
public class ShareUrlPresenter extends BasePresenter {
    private ShareUrlModel model;
    private ShareUrlView view;

    public ShareUrlPresenter(Context mContext, ShareUrlView view) {
        super(mContext);
        this.view = view;
        model = new ShareUrlModel(this);
    }

    public void onShareUrl() {
        this.model.onShareUrl();
    }

    /**
     * The URL string is forwarded unchanged, and only while the view is non-null.
     */
    public void onShareUrlSuccess(String shareUrl) {
        if (this.view != null)
            this.view.onShareUrlSuccess(shareUrl);
    }

    public void onShareUrlFail(int code, String message) {
        if (this.view != null)
            this.view.onShareUrlFail(code, message);
    }
}
