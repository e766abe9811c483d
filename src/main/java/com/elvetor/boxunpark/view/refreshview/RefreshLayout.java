package com.elvetor.boxunpark.view.refreshview;

/**
 * A layout that refreshes and loads more on the user's pull; the listeners end each pull with
 * these calls.
 */
public interface RefreshLayout {

    void finishRefresh();

    void finishLoadmore();
}
