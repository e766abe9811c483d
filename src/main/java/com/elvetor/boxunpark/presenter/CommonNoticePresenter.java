/*
 * Drives a notice screen through CommonNoticeModel. It covers paged fetching, two edit requests
 * (one with no id and one for a single noticeId) and an unread check. Request methods forward to
 * the model, and each result reaches the CommonNoticeView only when the view is non-null. Paged
 * fetching has separate callbacks for a first page and for more pages, both carrying the notices
 * and a total count. The unread check reports a boolean flag.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.CommonNoticeModel;
import com.elvetor.boxunpark.model.entity.CommonNotice;
import com.elvetor.boxunpark.presenter.view.CommonNoticeView;

import java.util.List;

/**
 * 描述：公共消息
 */
public class CommonNoticePresenter extends BasePresenter {

    private CommonNoticeView view;
    private CommonNoticeModel model;

    public CommonNoticePresenter(Context context, CommonNoticeView view) {
        super(context);
        this.view = view;
        model = new CommonNoticeModel(this);
    }

    /**
     * Only the page number is passed; this class does not choose between the first-page and
     * more-page callbacks.
     */
    public void getNotices(int page){
        model.getNotices(page);
    }

    public void onCommonNoticeSuccess(List<CommonNotice> notices,int total){
        if(view != null){
            view.onCommonNoticeSuccess(notices, total);
        }
    }

    public void onCommonNoticeMoreSuccess(List<CommonNotice> notices,int total){
        if(view != null){
            view.onCommonNoticeMoreSuccess(notices, total);
        }
    }

    public void onCommonNoticeFailed(int code, String msg){
        if(view != null){
            view.onCommonNoticeFailed(code, msg);
        }
    }

    public void onCommonNoticeMoreFailed(int code, String msg){
        if(view != null){
            view.onCommonNoticeMoreFailed(code, msg);
        }
    }

    /**
     * Takes no id, unlike editNotice below.
     */
    public void editNoticeList(){
        model.editNoticeList();
    }

    public void onEditNoticeListSuccess(){
        if(view != null){
            view.onEditNoticeListSuccess();
        }
    }

    public void onEditNoticeListFailed(int code, String msg){
        if(view != null){
            view.onEditNoticeListFailed(code, msg);
        }
    }

    public void editNotice(String noticeId){
        model.editNotice(noticeId);
    }

    public void onEditNoticeSuccess(){
        if(view != null){
            view.onEditNoticeSuccess();
        }
    }

    public void onEditNoticeFailed(int code, String msg){
        if(view != null){
            view.onEditNoticeFailed(code, msg);
        }
    }

    public void onNoRead(){
        model.onNoRead();
    }

    /**
     * flag is passed on unchanged, and this class gives it no meaning.
     */
    public void onNoReadSuccess(boolean flag){
        if(view != null){
            view.onNoReadSuccess(flag);
        }
    }

    public void onNoReadFailed(int code, String msg){
        if(view != null){
            view.onNoReadFailed(code, msg);
        }
    }
}
