/*
 * Plate selection dialog. The constructor fills a RecyclerView through CarNoListAdapter with the
 * given cars. The adapter's item clicks store the chosen car in mUserCar. On submit, that car and
 * the type code go to onCarNoClick, or onBindClick is called when there are no cars. Every click
 * on cancel or submit closes the dialog.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.adapter.CarNoListAdapter;

import java.util.List;

/**
 * 车牌选择弹窗
 */

public class ChooseCarNoDlg extends Dialog implements View.OnClickListener, CarNoListAdapter.OnItemClickListener {
    private OnOperationListener listener;
    private CarNoListAdapter adapter;
    private RecyclerView car_no_list;
    private List<UserCar> carNoList;
    /**
     * The last car the adapter reported; it is null until an item is tapped, and a null report
     * does not clear it.
     */
    private UserCar mUserCar;
    private Context mContext;
    private TextView tv_submit;
    /**
     * Type code from the caller that decides the submit rules; equals is called on it, so it must
     * not be null when there are cars and one is selected.
     */
    private String type;
    private LinearLayout ll_empty_car_num;

    public ChooseCarNoDlg(@NonNull Context context, List<UserCar> userCars, String type) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.choose_car_no_dlg);
        this.mContext = context;
        car_no_list = (RecyclerView) findViewById(R.id.car_no_list);
        ll_empty_car_num = (LinearLayout) findViewById(R.id.ll_empty_car_num);
        this.carNoList = userCars;
        this.type = type;
        car_no_list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CarNoListAdapter(context, carNoList);
        adapter.setListener(this);
        car_no_list.setAdapter(adapter);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        // With no cars, the list is hidden, the empty-state view is shown and submit is relabelled
        // as a bind prompt, which onClick honours by calling onBindClick.
        if (carNoList != null && carNoList.size() > 0) {
            car_no_list.setVisibility(View.VISIBLE);
            ll_empty_car_num.setVisibility(View.GONE);
            tv_submit.setText(mContext.getResources().getString(R.string.submit));
        } else {
            car_no_list.setVisibility(View.GONE);
            ll_empty_car_num.setVisibility(View.VISIBLE);
            tv_submit.setText("去绑定");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public OnOperationListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                if (listener != null) {
                    // Repeats the constructor's emptiness test, so the button's label and its
                    // action always agree.
                    if (carNoList != null && carNoList.size() > 0) {
                        if (mUserCar != null) {
                            // Type "2" rejects a car whose carNormalType is "1" with a toast
                            // instead of the callback. Type "1" accepts any selected car. Any
                            // other type passes nothing on.
                            if (type.equals("2")) {
                                if (!TextUtils.isEmpty(mUserCar.getCarNormalType()) && mUserCar.getCarNormalType().equals("1")) {
                                    ToastUtils.showToast(mContext, "临牌车不能购买月卡");
                                } else {
                                    listener.onCarNoClick(mUserCar, type);
                                }
                            } else if (type.equals("1")) {
                                listener.onCarNoClick(mUserCar, type);
                            }
                        } else {
                            // Cars exist but none has been tapped yet, so a toast asks for a
                            // selection.
                            ToastUtils.showToast(mContext, "请先选择车牌");
                        }
                    } else {
                        listener.onBindClick();
                    }
                }
                break;
        }
        // This also runs after the toast paths, so a rejected submit still closes the dialog.
        dismiss();
    }

    @Override
    public void onItemClick(UserCar userCar) {
        if (userCar != null) {
            mUserCar = userCar;
        }
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnOperationListener {
        void onCarNoClick(UserCar userCar, String type);

        void onBindClick();
    }
}
