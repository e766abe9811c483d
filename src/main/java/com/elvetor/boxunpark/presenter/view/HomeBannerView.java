/*
 * Callback pair that delivers a list of HomeBanner on success, or an error code and message on
 * failure.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.HomeBanner;

import java.util.List;

public interface HomeBannerView {
    void onBannerListSuccess(List<HomeBanner> banners);

    void onBannerListFail(int code, String msg);
}
