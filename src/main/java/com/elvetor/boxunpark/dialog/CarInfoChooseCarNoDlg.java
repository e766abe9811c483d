/*
 * Lists the user's cars in a RecyclerView through CarInfoListAdapter, which also receives the
 * currently chosen car, and reports the tapped car to OnOperationListener. The dialog keeps a
 * reference to the caller's list and closes after any item tap.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.view.adapter.CarInfoListAdapter;

import java.util.List;

public class CarInfoChooseCarNoDlg extends Dialog implements View.OnClickListener, CarInfoListAdapter.OnItemClickListener {
    private Context mContext;
    private RecyclerView car_no_list ;
    private List<UserCar> carNoList ;
    private CarInfoListAdapter adapter ;
    private OnOperationListener listener ;

    public CarInfoChooseCarNoDlg(@NonNull Context context, List<UserCar> list, UserCar userCar) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.car_info_choose_car_no_dlg);
        this.mContext = context;
        car_no_list = findViewById(R.id.car_no_list) ;
        this.carNoList = list ;
        car_no_list.setLayoutManager(new LinearLayoutManager(mContext));
        // userCar goes only to the adapter; the dialog itself does not keep it.
        adapter = new CarInfoListAdapter(mContext, this.carNoList, userCar) ;
        adapter.setListener(this);
        car_no_list.setAdapter(adapter);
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
        // Every id reaches default, so any click routed here dismisses.
        switch (v.getId()){
            default:
                dismiss();
                break ;
        }
    }

    @Override
    public void onItemClick(UserCar userCar) {
        // A null car or a missing listener skips the callback, but the dialog still dismisses.
        if(userCar != null && listener != null) {
            listener.onCarNoClick(userCar);
        }
        dismiss();
    }

    public interface OnOperationListener {
        void onCarNoClick(UserCar s);
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }
}
