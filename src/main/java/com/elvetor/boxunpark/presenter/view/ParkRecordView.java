/*
 * Paged ParkRecord callbacks: onSuccess/onFail cover an initial load and onMoreSuccess/onMoreFail
 * cover a further page. Both successes report the current page.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.ParkRecord;

import java.util.List;

public interface ParkRecordView {
    void onSuccess(List<ParkRecord> orgs, int currentPage);

    void onFail(int code, String msg);

    void onMoreSuccess(List<ParkRecord> orgs, int currentPage);

    void onMoreFail(int code, String msg);
}
