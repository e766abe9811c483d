/*
 * Mediates the park lookups of a nearby-parks screen: nearby lists by longitude and latitude,
 * paged nearby info, text search, and rule lists for one park. Each request method only hands its
 * arguments to NearParkModel, which is created with this presenter. Each result arrives through a
 * matching success or failed method that forwards to the view when the view is not null. Success
 * callbacks carry the parks plus a total page count, except the load-more search callback, which
 * carries a page.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.NearParkModel;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.model.entity.RegionArea;
import com.elvetor.boxunpark.model.entity.Rule;
import com.elvetor.boxunpark.presenter.view.NearParkView;

import java.util.List;

public class NearParkPresenter extends BasePresenter {

    private NearParkModel model;
    private NearParkView nearParkView;

    public NearParkPresenter(Context context, NearParkView nearParkView) {
        super(context);
        this.nearParkView = nearParkView;
        model = new NearParkModel(this);
    }

    /**
     * Coordinates stay strings and are passed through unchanged, so any parsing or format check
     * happens in the model.
     */
    public void getNearParkList(String longitude, String latitude) {
        model.getNearParkList(longitude, latitude);
    }

    public void getNearParkListSuccess(List<ParkInfoOrg> parks, int totalPage) {
        if (null != nearParkView) {
            nearParkView.getNearParkListSuccess(parks, totalPage);
        }
    }

    public void getNearParkListFailed(int code, String error) {
        if (null != nearParkView) {
            nearParkView.getNearParkListFailed(code, error);
        }
    }

    /**
     * Two overloads search parks: this one by a RegionArea object and a name, the next by separate
     * city, distrinct and houseNoOrPark strings. Both take a page, and the caller's argument types
     * choose between them.
     */
    public void getSearchParkList(RegionArea regionArea, String name, int page) {
        model.getSearchParkList(regionArea, name, page);
    }

    public void getSearchParkList(String city, String distrinct,String houseNoOrPark, int page) {
        model.getSearchParkList(city, distrinct, houseNoOrPark, page);
    }

    /**
     * Paged form of the nearby lookup; the presenter stores no page, so callers pass the next page
     * number themselves.
     */
    public void getNearParkInfo(String longitude, String latitude, int page) {
        model.getNearParkInfo(longitude, latitude, page);
    }

    public void getMoreNearParkSuccess(List<ParkInfoOrg> parks, int totalPage) {
        if (null != nearParkView) {
            nearParkView.getMoreNearParkSuccess(parks, totalPage);
        }
    }

    public void getMoreNearParkFailed(int code, String error) {
        if (null != nearParkView) {
            nearParkView.getMoreNearParkFailed(code, error);
        }
    }

    public void getNearParkSuccess(List<ParkInfoOrg> parks, int totalPage) {
        if (null != nearParkView) {
            nearParkView.getNearParkSuccess(parks, totalPage);
        }
    }

    public void getNearParkFailed(int code, String error) {
        if (null != nearParkView) {
            nearParkView.getNearParkFailed(code, error);
        }
    }

    public void getSearchParkSuccess(List<ParkInfoOrg> parks, int totalPage) {
        if (null != nearParkView) {
            nearParkView.getSearchParkSuccess(parks, totalPage);
        }
    }

    public void getSearchParkFailed(int code, String error) {
        if (null != nearParkView) {
            nearParkView.getSearchParkFailed(code, error);
        }
    }

    /**
     * The second argument is named page, not totalPage as in the other list callbacks, and the
     * view receives whatever value the model supplies here.
     */
    public void getMoreSearchParkSuccess(List<ParkInfoOrg> parks, int page) {
        if (null != nearParkView) {
            nearParkView.getMoreSearchParkSuccess(parks, page);
        }
    }

    public void getMoreSearchParkFailed(int code, String error) {
        if (null != nearParkView) {
            nearParkView.getMoreSearchParkFailed(code, error);
        }
    }

    /**
     * Rules can be requested by a park id string or by a whole ParkInfoOrg; getRuleListSuccess
     * returns a ParkInfoOrg alongside the rules and the total page count.
     */
    public void getRuleList(String jhtParkId) {
        model.getRuleList(jhtParkId);
    }

    public void getRuleList(ParkInfoOrg parkInfoOrg) {
        model.getRuleList(parkInfoOrg);
    }

    public void getRuleListSuccess(ParkInfoOrg jhtPark, List<Rule> rules, int totalPage) {
        if (null != nearParkView) {
            nearParkView.getRuleListSuccess(jhtPark, rules, totalPage);
        }
    }

    public void getRuleListFailed(int code, String error) {
        if (null != nearParkView) {
            nearParkView.getRuleListFailed(code, error);
        }
    }
}
