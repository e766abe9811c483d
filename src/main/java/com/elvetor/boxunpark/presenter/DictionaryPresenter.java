/*
 * Looks up dictionary entries of a given dictType through DictionaryModel. It relays them to a
 * DictionaryView, or relays an error code and message on failure.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.DictionaryModel;
import com.elvetor.boxunpark.model.entity.Dictionary;
import com.elvetor.boxunpark.presenter.view.DictionaryView;

import java.util.List;

/**
 * 描述：字典项
 */
public class DictionaryPresenter extends BasePresenter {

    private DictionaryView view;
    private DictionaryModel model;

    public DictionaryPresenter(Context context, DictionaryView view) {
        super(context);
        this.view = view;
        this.model = new DictionaryModel(this);
    }

    public void getDictType(String dictType){
        this.model.getDictType(dictType);
    }

    /**
     * dictType is handed back with the entries, which lets one view tell apart the results of
     * several getDictType calls.
     */
    public void onDictTypeSuccess(List<Dictionary> dictionaries, String dictType){
        if(this.view != null){
            view.onDictTypeSuccess(dictionaries, dictType);
        }
    }

    public void onDictTypeFailed(int errorCode, String msg){
        if(this.view != null){
            view.onDictTypeFailed(errorCode, msg);
        }
    }
}
