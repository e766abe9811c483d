/*
 * Searches charging piles through SearchChargingModel and relays the results to ChargingPileView.
 * First-page results and load-more results use separate success and fail methods. The nearby
 * search has no result method named for it in this class. Each result is forwarded only when the
 * view is non-null.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.SearchChargingModel;
import com.elvetor.boxunpark.model.entity.ChargingPile;
import com.elvetor.boxunpark.presenter.view.ChargingPileView;

import java.util.List;

public class SearchChargingPresenter extends BasePresenter {

    private SearchChargingModel model;
    private ChargingPileView view;

    public SearchChargingPresenter(Context mContext, ChargingPileView view) {
        super(mContext);
        this.view = view;
        model = new SearchChargingModel(this);
    }

    /**
     * Key, coordinates and area code are passed as strings, in this order, so swapped latitude and
     * longitude still compile.
     */
    public void onChargingPileList(String key, String latitude, String longitude, String areaCode, int page) {
        this.model.onChargingPileList(key, latitude, longitude, areaCode, page);
    }

    /**
     * First-page result, with the page echoed back so the view can tell the pages apart.
     */
    public void onChargingPileListSuccess(List<ChargingPile> chargingPileList, int page) {
        if (this.view != null)
            this.view.onChargingPileListSuccess(chargingPileList, page);
    }

    public void onChargingPileListFail(int code, String message) {
        if (this.view != null)
            this.view.onChargingPileListFail(code, message);
    }

    /**
     * Takes only coordinates, with no key, area code or page, unlike the paged search.
     */
    public void onNearChargingPileList(String latitude, String longitude) {
        this.model.onNearChargingPileList(latitude, longitude);
    }

    /**
     * Load-more result, kept apart from the first-page result so the view can append the piles
     * rather than replace its list.
     */
    public void onLoadMoreChargingPileListSuccess(List<ChargingPile> chargingPileList, int page) {
        if (this.view != null)
            this.view.onLoadMoreChargingPileListSuccess(chargingPileList, page);
    }

    public void onLoadMoreChargingPileListFail(int code, String message) {
        if (this.view != null)
            this.view.onLoadMoreChargingPileListFail(code, message);
    }
}
