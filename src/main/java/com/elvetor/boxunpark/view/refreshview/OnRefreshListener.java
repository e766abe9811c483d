package com.elvetor.boxunpark.view.refreshview;

/**
 * Told when the user pulls the list down to refresh it.
 */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
