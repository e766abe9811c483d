package com.elvetor.boxunpark.view.refreshview;

/**
 * Told when the user pulls the list down to refresh it, or up at its end to load more.
 */
public interface OnRefreshLoadmoreListener extends OnRefreshListener {

    void onLoadmore(RefreshLayout refreshlayout);
}
