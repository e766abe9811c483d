/*
 * Displays an integer point amount followed by a fixed suffix and closes when tv_know is tapped.
 * It reports nothing back, so callers only construct and show it.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

/**
 * 中奖结果
 */

public class TotalPointResultDlg extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView iv_lottery_result_name;

    public TotalPointResultDlg(@NonNull Context context, int point) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.total_point_result_dlg);
        mContext = context;

        iv_lottery_result_name = (TextView) findViewById(R.id.iv_lottery_result_name);
        // Plain int concatenation: a point value of 30 shows as "30" followed by the suffix, with
        // no formatting or sign.
        iv_lottery_result_name.setText(point + "宾点");

        findViewById(R.id.tv_know).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

}
