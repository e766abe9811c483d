/*
 * A rules notice whose content comes entirely from its layout. Its single interaction is the know
 * button, which closes it.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

/**
 * 司机认证规则弹窗
 */
@Deprecated
public class DriverIndentificationRuleDlg extends Dialog implements View.OnClickListener {

    private TextView tv_know;

    public DriverIndentificationRuleDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.driver_identification_rule_dlg);
        tv_know = (TextView) findViewById(R.id.tv_know);
        tv_know.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * tv_know is the only view routed here, so each call closes the dialog without notifying
     * anyone.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
}
