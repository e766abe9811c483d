/*
 * Callbacks for parking-lot lookups: nearby and search results each have an initial pair and a
 * load-more pair, plus a separate nearby-list pair and a rule-list pair. Every success reports the
 * current page, and each has a matching failure with a code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.model.entity.Rule;

import java.util.List;

public interface NearParkView {
    void getNearParkSuccess(List<ParkInfoOrg> orgs, int currentPage);

    void getNearParkFailed(int code, String msg);

    void getSearchParkSuccess(List<ParkInfoOrg> orgs, int currentPage);

    void getSearchParkFailed(int code, String msg);

    void getMoreNearParkSuccess(List<ParkInfoOrg> orgs, int currentPage);

    void getMoreNearParkFailed(int code, String msg);

    void getMoreSearchParkSuccess(List<ParkInfoOrg> orgs, int currentPage);

    void getMoreSearchParkFailed(int code, String msg);

    void getNearParkListSuccess(List<ParkInfoOrg> orgs, int currentPage);

    void getNearParkListFailed(int code, String msg);

    /**
     * The rule success passes a ParkInfoOrg together with the Rule list and the page.
     */
    void getRuleListSuccess(ParkInfoOrg org, List<Rule> rules, int currentPage);

    void getRuleListFailed(int code, String msg);
}
