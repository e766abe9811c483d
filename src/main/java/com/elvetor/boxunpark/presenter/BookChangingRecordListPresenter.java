/*
 * Pages through booking records via BookChangingRecordListModel. getBookChangingRecordList passes
 * the page number and page size to the model. Results come back through two callback pairs, one
 * for the first load and one for loading more, and each is relayed to the view when a view exists.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.BookChangingRecordListModel;
import com.elvetor.boxunpark.model.entity.BookChargingRecordInfo;
import com.elvetor.boxunpark.presenter.view.BookChangingRecordListView;

import java.util.List;

public class BookChangingRecordListPresenter extends BasePresenter {

    private BookChangingRecordListView view;
    private BookChangingRecordListModel model;

    public BookChangingRecordListPresenter(Context context, BookChangingRecordListView view) {
        super(context);
        this.view = view;
        this.model = new BookChangingRecordListModel(this);
    }

    public void getBookChangingRecordList(int page,int limitNum) {
        model.getBookChangingRecordList(page,limitNum);
    }

    /**
     * The request takes page and limitNum, but the result carries a search value, which is passed
     * to the view as received.
     */
    public void getBookChangingRecordListSuccess(List<BookChargingRecordInfo> info,int search) {
        if (view!=null){
            view.getBookChangingRecordListSuccess(info,search);
        }
    }

    public void getBookChangingRecordListFail(int code, String msg) {
        if (view!=null){
            view.getBookChangingRecordListFail(code,msg);
        }
    }
    public void getMoreBookChangingRecordListSuccess(List<BookChargingRecordInfo> info, int search) {
        if (view!=null){
            view.getMoreBookChangingRecordListSuccess(info,search);
        }
    }

    public void getMoreBookChangingRecordListFail(int code, String msg) {
        if (view!=null){
            view.getMoreBookChangingRecordListFail(code,msg);
        }
    }
}
