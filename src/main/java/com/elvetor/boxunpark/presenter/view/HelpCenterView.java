/*
 * Callbacks for a paged help list, split into initial-load and load-more outcomes. Each outcome
 * has its own failure method, so the view can tell which request failed, and each success reports
 * the current page.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.HelpCenter;

import java.util.List;

public interface HelpCenterView {
    void onHelpCenterSuccess(List<HelpCenter> helpCenters, int currentPager);

    void onHelpCenterFailed(int code, String msg);

    void onMoreHelpCenterSuccess(List<HelpCenter> helpCenters, int currentPager);

    void onMoreHelpCenterFailed(int code, String msg);
}
