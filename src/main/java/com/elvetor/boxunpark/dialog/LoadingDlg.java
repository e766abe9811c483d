/*
 * Shows a plain loading layout with no controls or callbacks; the overridden setContentView only
 * adds a guard that ignores a layout id of 0.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;

import com.elvetor.boxunpark.R;

public class LoadingDlg extends Dialog {

    public LoadingDlg(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.loading_dlg);
    }

    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID == 0) {
            return;
        }
        super.setContentView(layoutResID);
    }

}
