/*
 * Callbacks for paged IllegalParkRecord lists: onSuccess/onFail cover an initial load and
 * onMoreSuccess/onMoreFail cover a further load. Both successes report the current page.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.IllegalParkRecord;

import java.util.List;

public interface IllegalRecordView {
    void onSuccess(List<IllegalParkRecord> orgs, int currentPage);

    void onFail(int code, String msg);

    void onMoreSuccess(List<IllegalParkRecord> orgs, int currentPage);

    void onMoreFail(int code, String msg);
}
