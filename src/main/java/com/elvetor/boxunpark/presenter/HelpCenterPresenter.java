/*
 * Loads HelpCenter entries page by page: getHelpCenter hands a page number to a HelpCenterModel
 * made with this presenter. Results come back through two pairs of callbacks, one for a first load
 * and one for further pages, and all of them are relayed to the view. Each success carries the
 * entry list and a page size, and each failure carries a reason code and error.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.HelpCenterModel;
import com.elvetor.boxunpark.model.entity.HelpCenter;
import com.elvetor.boxunpark.presenter.view.HelpCenterView;

import java.util.List;

public class HelpCenterPresenter extends BasePresenter {

    /**
     * This is null only if a null view was given to the constructor, and in that case all four
     * callbacks do nothing.
     */
    private HelpCenterView mview;
    private HelpCenterModel model;

    public HelpCenterPresenter(Context ctx, HelpCenterView mview){
        super(ctx);
        this.mview = mview;
        this.model = new HelpCenterModel(this);
    }

    /**
     * This method does not choose between the first-load and the more-page callbacks; it only
     * passes the page number on.
     */
    public void getHelpCenter(int page){
        this.model.getHelpCenter(page);
    }

    public void onHelpCenterFailed(int reasonCode, String error) {
        if (this.mview != null){
            this.mview.onHelpCenterFailed(reasonCode,error);
        }
    }

    public void onHelpCenterSuccess(List<HelpCenter> mHelpDatas, int pageSize) {
        if (this.mview != null){
            this.mview.onHelpCenterSuccess(mHelpDatas,pageSize);
        }
    }

    public void onMoreHelpCenterSuccess(List<HelpCenter> mHelpDatas, int pageSize) {
        if (this.mview != null){
            this.mview.onMoreHelpCenterSuccess(mHelpDatas,pageSize);
        }
    }

    public void onMoreHelpCenterFailed(int reasonCode, String error) {
        if (this.mview != null){
            this.mview.onMoreHelpCenterFailed(reasonCode,error);
        }
    }
}
