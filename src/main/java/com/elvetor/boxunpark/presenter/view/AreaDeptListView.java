/*
 * Receives the result of an area department list load: DeptInfo items, or a code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.DeptInfo;

import java.util.List;

public interface AreaDeptListView {
    void getAreaDeptListSuccess(List<DeptInfo> data);

    void getAreaDeptListFail(int code, String errorMsg);
}
