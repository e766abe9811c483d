/*
 * Shows rule text from its layout and closes when the acknowledgement view is tapped. The switch
 * falls through to default, so any click routed here dismisses.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

@Deprecated
public class BuyPointRuleDlg extends Dialog implements View.OnClickListener {
    private TextView tv_know ;
    public BuyPointRuleDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.buy_point_rule_dlg);
        tv_know = findViewById(R.id.tv_know) ;
        tv_know.setOnClickListener(this);
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }
    @Override
    public void show() {
        super.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_know:
            default:
                dismiss();
                break ;
        }
    }
}
