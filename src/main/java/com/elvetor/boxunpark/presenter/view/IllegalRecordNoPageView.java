/*
 * A single success/failure pair for IllegalParkRecord lists. Unlike IllegalRecordView it has no
 * separate load-more callbacks, yet its success still reports the current page.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.IllegalParkRecord;

import java.util.List;

public interface IllegalRecordNoPageView {
    void onIllegalSuccess(List<IllegalParkRecord> orgs, int currentPage);

    void onIllegalFail(int code, String msg);
}
