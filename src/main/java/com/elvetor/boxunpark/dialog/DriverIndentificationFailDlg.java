/*
 * Shows a message passed by the caller and closes when the change button is tapped; no result is
 * reported back.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

/**
 * 司机认证失败弹窗
 */
@Deprecated
public class DriverIndentificationFailDlg extends Dialog implements View.OnClickListener {

    private TextView tv_content;
    private TextView tv_change;

    public DriverIndentificationFailDlg(@NonNull Context context, String message) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.driver_identification_fail_dlg);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_change = (TextView) findViewById(R.id.tv_change);
        // The text is set only here and no setter exists, so showing a different message needs a
        // new instance.
        tv_content.setText(message);
        tv_change.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Only tv_change is wired to this handler.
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
