/*
 * Shows the parking state of one car. It has three views: a not-logged-in prompt, an add-car
 * prompt, or the plate with the current parking record and fee status. The car arrives in the
 * "CarInfo" argument and is kept in mUserCar. Whenever mUserCar is non-null, the fragment asks
 * CarParkingRecordPresenter for the record, and the presenter answers through
 * onParkingRecordSuccess or onParkingRecordFail. When the add-licence screen returns OK, the car
 * is re-read from Me.info().licences at this fragment's "index" argument. Showing the fragment
 * again fetches the record anew, and the pay button posts an OnSwitchOrder event on EventBus
 * instead of opening a screen.
 */
package com.elvetor.boxunpark.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseFragment;
import com.elvetor.boxunpark.model.entity.HomeCarInfo;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.model.entity.event.OnSwitchOrder;
import com.elvetor.boxunpark.presenter.CarParkingRecordPresenter;
import com.elvetor.boxunpark.presenter.view.CarParkingRecordView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.activity.UIAddEditLicence;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class CarInfoFragment extends BaseFragment implements View.OnClickListener, CarParkingRecordView {

    private TextView tv_car_number;
    private TextView tv_park_name;
    private TextView tv_go_pay;
    private TextView tv_fee;
    private TextView tv_stop_time;
    private TextView tv_tips;
    private TextView tv_tips_3;
    private TextView tv_tips_4;
    private TextView tv_no_car_tip;
    private RelativeLayout rl_car_info;
    private RelativeLayout rl_no_car;
    private RelativeLayout rl_add_car;
    private RelativeLayout rl_need_pay;
    private RelativeLayout rl_bind_car;
    private RelativeLayout rl_no_fee;
    private LinearLayout ll_park_name;
    private LinearLayout ll_no_record;
    private RelativeLayout rl_record;
    //车辆信息，如果为空则是没有绑定车辆
    private UserCar mUserCar;
    /**
     * Public, static and non-final; the same value starts UIAddEditLicence and matches its result
     * in onActivityResult.
     */
    public static int REQUEST_ADD_LICENSE_CODE = 21;

    /**
     * Created in initUI, so onActivityResult and onHiddenChanged depend on initUI having run
     * first.
     */
    private CarParkingRecordPresenter carParkingRecordPresenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be read before initUI, which branches on it.
        mUserCar = (UserCar) getArguments().getSerializable("CarInfo");
        initUI(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_info, container, false);
    }

    private void initUI(View view) {
        rl_car_info = view.findViewById(R.id.rl_car_info);
        rl_no_car = view.findViewById(R.id.rl_no_car);
        tv_no_car_tip = view.findViewById(R.id.tv_no_car_tip);
        rl_add_car = view.findViewById(R.id.rl_add_car);
        rl_add_car.setOnClickListener(this);
        rl_bind_car = view.findViewById(R.id.rl_bind_car);
        tv_car_number = view.findViewById(R.id.tv_car_number);
        ll_park_name = view.findViewById(R.id.ll_park_name);
        tv_park_name = view.findViewById(R.id.tv_park_name);
        tv_stop_time = view.findViewById(R.id.tv_stop_time);
        ll_no_record = view.findViewById(R.id.ll_no_record);
        rl_record = view.findViewById(R.id.rl_record);
        rl_no_fee = view.findViewById(R.id.rl_no_fee);
        tv_tips = view.findViewById(R.id.tv_tips);
        rl_need_pay = view.findViewById(R.id.rl_need_pay);
        tv_fee = view.findViewById(R.id.tv_fee);
        tv_go_pay = view.findViewById(R.id.tv_go_pay);
        tv_go_pay.setOnClickListener(this);
        tv_tips_3 = view.findViewById(R.id.tv_tips_3);
        tv_tips_4 = view.findViewById(R.id.tv_tips_4);
        carParkingRecordPresenter = new CarParkingRecordPresenter(getActivity(), this);
        // Login is judged by an empty Me.info().id; when logged out the add-car button and
        // bound-car panel are hidden whatever mUserCar holds.
        if (TextUtils.isEmpty(Me.info().id)) {
            rl_no_car.setVisibility(View.VISIBLE);
            tv_no_car_tip.setText("未登录，登录后方可查看这牌信息");
            rl_add_car.setVisibility(View.GONE);
        } else {
            if (mUserCar != null) {
                rl_no_car.setVisibility(View.GONE);
                rl_bind_car.setVisibility(View.VISIBLE);
                carParkingRecordPresenter.getParkingRecord(mUserCar);
                // Returning here keeps rl_bind_car visible; both other branches fall through to
                // the last line, which hides it.
                return;
            } else {
                rl_no_car.setVisibility(View.VISIBLE);
                rl_add_car.setVisibility(View.VISIBLE);
            }
        }
        rl_bind_car.setVisibility(View.GONE);
    }

    public static CarInfoFragment newInstance(int index, UserCar userCar) {
        CarInfoFragment fragment = new CarInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putSerializable("CarInfo", userCar);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_pay:
                if (!TextUtils.isEmpty(Me.info().id)) {
                    // Only a logged-in user triggers the switch, and "1" is handed to
                    // OnSwitchOrder as is.
                    EventBus.getDefault().post(new OnSwitchOrder("1"));
                }
                break;
            case R.id.rl_add_car:
                // Started from the fragment, not the activity, so the result comes back to this
                // fragment's onActivityResult with this request code.
                startActivityForResult(new Intent(getContext(), UIAddEditLicence.class), REQUEST_ADD_LICENSE_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ADD_LICENSE_CODE) {
                if (Me.info().licences != null) {
                    // This fragment's "index" argument is taken as the car's position in
                    // Me.info().licences.
                    mUserCar = Me.info().licences.get(getArguments().getInt("index"));
                    if (mUserCar != null) {
                        rl_no_car.setVisibility(View.GONE);
                        rl_bind_car.setVisibility(View.VISIBLE);
                        carParkingRecordPresenter.getParkingRecord(mUserCar);
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible, the panels are rebuilt from mUserCar and a bound
        // car's record is fetched again; unlike initUI, this path does not check login.
        if (!hidden) {
            if (mUserCar == null) {
                rl_no_car.setVisibility(View.VISIBLE);
                rl_add_car.setVisibility(View.VISIBLE);
                rl_bind_car.setVisibility(View.GONE);
            } else {
                rl_no_car.setVisibility(View.GONE);
                rl_bind_car.setVisibility(View.VISIBLE);
                carParkingRecordPresenter.getParkingRecord(mUserCar);
            }
        }
    }

    @Override
    public void onParkingRecordSuccess(HomeCarInfo homeCarInfo, UserCar userCar) {
        // A null homeCarInfo leaves parkRecord null, which later selects the no-record layout.
        ParkRecord parkRecord = null;
        if (homeCarInfo != null) {
            parkRecord = homeCarInfo.getRecode();
        }
        userCar.setParkRecord(parkRecord);
        // The car handed back by the presenter, now carrying its record, replaces the stored one.
        mUserCar = userCar;
        tv_car_number.setVisibility(View.VISIBLE);
        String typeCarNumber = "";
        // Plate suffix: for car type "0" the colour codes "1" to "6" each map to a colour word and
        // any other code leaves it empty; type "1" gives the temporary mark; other types add
        // nothing. For example, type "0" with colour "2" shows the number, a space, then the word
        // for code 2.
        if (!TextUtils.isEmpty(mUserCar.getCarNormalType()) && mUserCar.getCarNormalType().equals("0")) {//正牌
            if (!TextUtils.isEmpty(mUserCar.getColorType())) {
                if (mUserCar.getColorType().equals("1")) {
                    typeCarNumber = "蓝";
                } else if (mUserCar.getColorType().equals("2")) {
                    typeCarNumber = "黄";
                } else if (mUserCar.getColorType().equals("3")) {
                    typeCarNumber = "绿";
                } else if (mUserCar.getColorType().equals("4")) {
                    typeCarNumber = "黑";
                } else if (mUserCar.getColorType().equals("5")) {
                    typeCarNumber = "白";
                } else if (mUserCar.getColorType().equals("6")) {
                    typeCarNumber = "黄绿";
                }
            }
        } else if (!TextUtils.isEmpty(mUserCar.getCarNormalType()) && mUserCar.getCarNormalType().equals("1")) {//临牌
            typeCarNumber = "临";
        }
        tv_car_number.setText(mUserCar.getCarNumber() + " " + typeCarNumber);
        if (mUserCar.getParkRecord() == null) {
            ll_park_name.setVisibility(View.GONE);
            tv_stop_time.setVisibility(View.GONE);
            ll_no_record.setVisibility(View.VISIBLE);
            rl_record.setVisibility(View.GONE);
        } else {
            ParkRecord record = mUserCar.getParkRecord();
            ll_no_record.setVisibility(View.GONE);
            rl_record.setVisibility(View.VISIBLE);
            ll_park_name.setVisibility(View.VISIBLE);
            tv_park_name.setText(!TextUtils.isEmpty(record.getParkName()) ? record.getParkName() : "");
            tv_stop_time.setVisibility(View.VISIBLE);
            long stopMin = 0;
            try {
                // Stop time is a count of minutes held as a string; an empty value counts as 0.
                stopMin = Long.valueOf(TextUtils.isEmpty(record.getStopTime()) ? "0" : record.getStopTime());
            } catch (NumberFormatException e) {
                // unparseable stop time counts as 0 minutes
            }
            String time;
            // Example: 1565 minutes is at least 1440, so day = 1, hour = (1565 - 1440) / 60 = 2,
            // minutes = 1565 % 60 = 5. 125 minutes gives 2 hours 5 minutes, and 45 gives just 45
            // minutes.
            if (stopMin >= 24 * 60) {
                long day = stopMin / (24 * 60);
                long hour = (stopMin - (day * 24 * 60)) / 60;
                time = day + "天" + hour + "小时" + (stopMin % 60) + "分钟";
            } else {
                if (stopMin >= 60) {
                    time = stopMin / 60 + "小时" + stopMin % 60 + "分钟";
                } else {
                    time = stopMin + "分钟";
                }
            }
            // The duration text fills the format placeholder in the parking_time_tips string
            // resource.
            time = String.format(getActivity().getResources().getString(R.string.parking_time_tips), time);
            tv_stop_time.setText(time);
            // Checked in order: whitelist "1", then card type "1", then card type "2"; each shows
            // the no-fee panel, and only records matching none go on to the fee checks.
            if (!TextUtils.isEmpty(record.getIsWhite()) && record.getIsWhite().equals("1")) {
                rl_no_fee.setVisibility(View.VISIBLE);
                rl_need_pay.setVisibility(View.GONE);
                tv_tips.setText("该车是白名单车辆，无需缴费");
            } else if (!TextUtils.isEmpty(record.getIsCard()) && record.getIsCard().equals("1")) {
                rl_no_fee.setVisibility(View.VISIBLE);
                rl_need_pay.setVisibility(View.GONE);
                tv_tips.setText("该车为月卡车辆，无需缴费");
            } else if (!TextUtils.isEmpty(record.getIsCard()) && record.getIsCard().equals("2")) {
                rl_no_fee.setVisibility(View.VISIBLE);
                rl_need_pay.setVisibility(View.GONE);
                tv_tips.setText("该车为次卡车辆，无需缴费");
            } else {
                // Free time is in minutes, and an empty value counts as 0. homeCarInfo is non-null
                // on this path because the record was taken from it above.
                long freetime = Long.valueOf(TextUtils.isEmpty(homeCarInfo.getFreeTime()) ? "0" : homeCarInfo.getFreeTime());
                // A stay equal to the free time already counts as chargeable: with 15 free
                // minutes, a 15-minute stay shows the fee panel and a 14-minute stay shows the
                // free notice.
                if (stopMin >= freetime) {
                    rl_no_fee.setVisibility(View.GONE);
                    rl_need_pay.setVisibility(View.VISIBLE);
                    // Out-of-site "1" shows the arrears amount and "0" shows the current fee; any
                    // other value leaves tv_fee with its earlier text.
                    if (!TextUtils.isEmpty(record.getIsOutSite()) && record.getIsOutSite().equals("1")) {//已欠费
                        tv_fee.setText("¥" + record.getArrearsAmount());
                    } else if (!TextUtils.isEmpty(record.getIsOutSite()) && record.getIsOutSite().equals("0")) {
                        tv_fee.setText("¥" + record.getFeeAmount());
                    }
                    // The checks below run in order and each returns: contactless payment first,
                    // then arrears, then the lot-specific case.
                    if (!TextUtils.isEmpty(record.getNoFeelPayment()) && record.getNoFeelPayment().equals("1")) {//无感支付
                        tv_go_pay.setVisibility(View.GONE);
                        tv_tips_4.setVisibility(View.VISIBLE);
                        tv_tips_4.setText("已开通无感支付");
                        tv_tips_3.setVisibility(View.VISIBLE);
                        tv_tips_3.setText("将在离场后进行扣费，有问题请联系客服");
                        tv_tips_3.setTextColor(getResources().getColor(R.color.grey));
                        return;
                    }
                    if (!TextUtils.isEmpty(record.getIsOutSite()) && record.getIsOutSite().equals("1")) {
                        tv_go_pay.setVisibility(View.VISIBLE);
                        tv_go_pay.setText("去缴费");
                        tv_tips_4.setVisibility(View.GONE);
                        tv_tips_3.setVisibility(View.VISIBLE);
                        tv_tips_3.setText("您已欠缴，请尽快支付");
                        tv_tips_3.setTextColor(getResources().getColor(R.color.red));
                        return;
                    }
                    // Only lot "ZSLOT1001" offers the in-app pay button. For that lot, IsFee other
                    // than "1" shows the button with a pay-within-24-hours note, while "1"
                    // switches to the no-fee panel with a leave-within-free-time notice. Other
                    // lots hide the button and show a contact-the-attendant note.
                    if ("ZSLOT1001".equals(record.getLotNumber())) {
                        if (TextUtils.isEmpty(record.getIsFee()) || !record.getIsFee().equals("1")) {
                            tv_go_pay.setVisibility(View.VISIBLE);
                            tv_go_pay.setText("去缴费");
                            tv_tips_4.setVisibility(View.GONE);
                            tv_tips_3.setVisibility(View.VISIBLE);
                            tv_tips_3.setText("为避免影响您下次使用，请在24小时内支付");
                            tv_tips_3.setTextColor(getResources().getColor(R.color.grey));
                        } else {
                            rl_no_fee.setVisibility(View.VISIBLE);
                            rl_need_pay.setVisibility(View.GONE);
                            tv_tips.setText("缴费完成，请在" + freetime + "分钟内离场");
                        }
                    } else {
                        tv_go_pay.setVisibility(View.GONE);
                        tv_tips_4.setVisibility(View.VISIBLE);
                        tv_tips_4.setText("缴费请联系收费员");
                        tv_tips_3.setVisibility(View.GONE);
                    }
                } else {
                    // Still within the free time, the no-fee panel shows how many minutes are
                    // free.
                    rl_no_fee.setVisibility(View.VISIBLE);
                    rl_need_pay.setVisibility(View.GONE);
                    tv_tips.setText("入场" + freetime + "分钟内，免费停车");
                }
            }
        }
    }

    @Override
    public void onParkingRecordFail(int code, String msg) {
        // Failure only shows the message; the panels keep whatever state they had.
        ToastUtils.showToast(getActivity(), msg);
    }

}
