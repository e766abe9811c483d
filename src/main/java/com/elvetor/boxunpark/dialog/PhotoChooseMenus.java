/*
 * Offers a camera-or-album choice and forwards it, together with the caller's index, to an
 * OnChooseListener. The type argument is 0 for btn_camera and 1 for btn_album. The index is the
 * constructor value, returned unchanged, so one listener can serve several callers that pass
 * different indexes.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.elvetor.boxunpark.R;

/**
 * 图片选择菜单
 */

public class PhotoChooseMenus extends Dialog implements View.OnClickListener {

    private OnChooseListener listener;

    private int index = -1;

    public PhotoChooseMenus(@NonNull Context context, int index) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.ui_photo_choose_menus);

        this.index = index;
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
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
        if (v.getId() == R.id.btn_camera) {
            if (null != listener)
                listener.PhotoTypeChoose(0, index);
        } else if (v.getId() == R.id.btn_album) {
            if (null != listener)
                listener.PhotoTypeChoose(1, index);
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
        void PhotoTypeChoose(int type, int index);
    }

}
