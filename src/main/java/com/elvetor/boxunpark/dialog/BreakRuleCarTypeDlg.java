/*
 * Menu dialog offering three fixed vehicle types; tapping one passes its code and display name to
 * OnTypeChangedListener. Every registered click, including the root view and the close icon,
 * dismisses the dialog, whether or not a listener is set.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.elvetor.boxunpark.R;

@Deprecated
public class BreakRuleCarTypeDlg extends Dialog implements View.OnClickListener {
    private OnTypeChangedListener listener;

    public BreakRuleCarTypeDlg(@NonNull Context context) {
        super(context, R.style.menusDialog);
        setContentView(R.layout.break_rule_car_type_dlg);
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.type_1).setOnClickListener(this);
        findViewById(R.id.type_2).setOnClickListener(this);
        findViewById(R.id.type_3).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each code and name are sent together as a fixed pair; a type is reported only when a
        // listener is set.
        if(v.getId() == R.id.type_1) {
            if(listener != null) {
                listener.onCarTypeChanged("01", "大型车") ;
            }
        } else if(v.getId() == R.id.type_2) {
            if(listener != null) {
                listener.onCarTypeChanged("02", "小型车") ;
            }
        } else if(v.getId() == R.id.type_3) {
            if(listener != null) {
                listener.onCarTypeChanged("16", "教练车") ;
            }
        }
        dismiss();
    }
    public interface OnTypeChangedListener {
        void onCarTypeChanged(String type, String name);
    }
    public void setListener(OnTypeChangedListener l) {
        this.listener = l ;
    }
}
