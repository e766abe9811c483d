/*
 * Paged point-detail callbacks with separate initial and load-more pairs. Both successes report
 * the current page alongside the PointDetail list.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.PointDetail;

import java.util.List;

public interface PointDetailView {
    void onPointDetailListSuccess(List<PointDetail> details, int currentPager);

    void onPointDetailListFail(int code, String msg);

    void onPointDetailListMoreSuccess(List<PointDetail> details, int currentPager);

    void onPointDetailListMoreFail(int code, String msg);
}
