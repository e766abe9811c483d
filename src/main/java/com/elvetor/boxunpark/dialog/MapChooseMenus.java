/*
 * Offers a menu of two map choices for one coordinate pair given at construction. Picking one
 * reports a type code and the coordinates to OnChooseListener, and every wired view closes the
 * menu.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.elvetor.boxunpark.R;

public class MapChooseMenus extends Dialog implements View.OnClickListener {
    private OnChooseListener listener;
    /**
     * lng and lat are kept as strings and passed to the listener unchanged; nothing here parses or
     * checks them.
     */
    private String lng;
    private String lat;

    public MapChooseMenus(@NonNull Context context, String lng, String lat) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.ui_map_choose_menus);
        this.lng = lng;
        this.lat = lat;
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.btn_map_baidu).setOnClickListener(this);
        findViewById(R.id.btn_map_gaode).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public OnChooseListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_map_baidu) {

            if (listener != null) {
                listener.mapChoose(0, lng, lat);
            }
        } else if (v.getId() == R.id.btn_map_gaode) {
            if (listener != null) {
                listener.mapChoose(1, lng, lat);
            }
        }
        dismiss();
    }

    public void setListener(OnChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnChooseListener {
        /**
         * @param type 0 百度，1 高德
         * */
        void mapChoose(int type, String lng, String lat);
    }
}
