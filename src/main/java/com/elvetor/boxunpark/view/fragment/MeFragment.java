/*
 * Builds the "me" tab of a parking app: it shows the signed-in user's masked phone, intro text and
 * round avatar, plus counts for month cards, parking records, unpaid records and usable points.
 * initUI binds the views, routes every tap to onClick and creates three presenters whose
 * asynchronous answers come back through the FindCarView, UserStatisticsView and PointInfoView
 * callbacks to fill those counts. Most menu taps first check Me.info().id and open the login
 * screen when it is empty. Screens started for a result come back through onActivityResult, which
 * decides whether to redraw the user header or reload counts. The support-line dial goes through a
 * permission chain: callPhone, showPermissionInformDlg, onPermissionApply, onPermission, handleMsg
 * and finally call.
 */
package com.elvetor.boxunpark.view.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.callback.OnDialogClickListener;
import com.elvetor.boxunpark.core.app.BaseFragment;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.dialog.ChooseCarNoDlg;
import com.elvetor.boxunpark.dialog.PermissionInformDlg;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.PointInfo;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.model.entity.UserStatistics;
import com.elvetor.boxunpark.model.entity.event.OnSwitchOrder;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.presenter.FindCarPresenter;
import com.elvetor.boxunpark.presenter.PointInfoPresenter;
import com.elvetor.boxunpark.presenter.UserStatisticsPresenter;
import com.elvetor.boxunpark.presenter.view.FindCarView;
import com.elvetor.boxunpark.presenter.view.PointInfoView;
import com.elvetor.boxunpark.presenter.view.UserStatisticsView;
import com.elvetor.boxunpark.view.activity.UIAddEditLicence;
import com.elvetor.boxunpark.view.activity.UIBillActivity;
import com.elvetor.boxunpark.view.activity.UICardVipActivity;
import com.elvetor.boxunpark.view.activity.UICollectParkActivity;
import com.elvetor.boxunpark.view.activity.UICouponListActivity;
import com.elvetor.boxunpark.view.activity.UIEditImageActivity;
import com.elvetor.boxunpark.view.activity.UIEditUserActivity;
import com.elvetor.boxunpark.view.activity.UIFindCarActivity;
import com.elvetor.boxunpark.view.activity.UIHelpCenterActivity;
import com.elvetor.boxunpark.view.activity.UIIllegalRecordActivity;
import com.elvetor.boxunpark.view.activity.UILicenceManager;
import com.elvetor.boxunpark.view.activity.UIMsgLogin;
import com.elvetor.boxunpark.view.activity.UIOrderManagerActivity;
import com.elvetor.boxunpark.view.activity.UIParkRecordActivity;
import com.elvetor.boxunpark.view.activity.UIPointActivity;
import com.elvetor.boxunpark.view.activity.UISettingActivity;
import com.elvetor.boxunpark.view.activity.UIUserWordsActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class MeFragment extends BaseFragment implements
        View.OnClickListener,
        ChooseCarNoDlg.OnOperationListener,
        FindCarView,
        UserStatisticsView,
        PointInfoView,
        PermissionInformDlg.OnPermissionApplyListener {

    /**
     * Request codes for startActivityForResult; each must stay distinct because onActivityResult
     * dispatches on them to pick what to refresh.
     */
    private static final int REQUEST_LOGIN_CODE = 0x102;
    private static final int REQUEST_UPDATE_IMAGE = 0x103;
    private static final int REQUEST_LICENSE_LIST = 0x104;
    private static final int REQUEST_SETTING_CODE = 0x105;
    private static final int REQUEST_POINT_CODE = 0x106;
    /**
     * View references are bound once in initUI and written by refreshUser and the presenter
     * callbacks, so those callbacks rely on initUI having run.
     */
    private ImageView profile_avatar;
    private ImageView iv_setting;
    private TextView intro_view;
    private TextView tv_user_phone;
    private TextView tv_month_num;
    private TextView tv_parking_record_num;
    private TextView tv_parking_record_no_fee_num;
    private TextView tv_menu_point_num;

    /**
     * Presenters are created in initUI; every method that calls them, including onHiddenChanged
     * and onActivityResult, depends on that having happened first.
     */
    private FindCarPresenter findCarPresenter;
    private UserStatisticsPresenter userStatisticsPresenter;
    private PointInfoPresenter pointInfoPresenter;

    public static MeFragment newInstance(String param_param) {
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        args.putString("", param_param);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
    }

    /**
     * Forwards the permission request code to the handler, so handleMsg receives it as msg.what;
     * code 1007 ends in the dial call.
     */
    @Override
    protected void onPermission(int requestCode) {
        super.onPermission(requestCode);
        handler.sendEmptyMessage(requestCode);
    }

    @Override
    public void onPermissionApply(int requestCode) {
        if (Build.VERSION.SDK_INT >= 21) {
            requestMyPermissions(requestCode);
        } else {
            handler.sendEmptyMessage(requestCode);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        if (msg.what == 1007) {
            //播打电话
            call();
        }
    }

    /**
     * Binds views, draws the header from the current user, wires every tappable row to onClick,
     * then creates the presenters and starts the first statistics and points loads.
     */
    private void initUI(View view) {
        profile_avatar = view.findViewById(R.id.profile_avatar);
        iv_setting = view.findViewById(R.id.iv_setting);
        tv_user_phone = view.findViewById(R.id.tv_user_phone);
        intro_view = view.findViewById(R.id.intro_view);
        tv_month_num = view.findViewById(R.id.tv_month_num);
        tv_parking_record_num = view.findViewById(R.id.tv_parking_record_num);
        tv_parking_record_no_fee_num = view.findViewById(R.id.tv_parking_record_no_fee_num);
        tv_menu_point_num = view.findViewById(R.id.tv_menu_point_num);
        // Called before the presenters exist because it only reads Me.info() and needs no network
        // data.
        refreshUser();

        iv_setting.setOnClickListener(this);
        tv_user_phone.setOnClickListener(this);
        intro_view.setOnClickListener(this);
        profile_avatar.setOnClickListener(this);
        view.findViewById(R.id.rl_top_menu_point).setOnClickListener(this);
        view.findViewById(R.id.rl_menu_point).setOnClickListener(this);
        view.findViewById(R.id.rl_month_card_vip).setOnClickListener(this);
        view.findViewById(R.id.rl_parking_record_no_fee).setOnClickListener(this);
        view.findViewById(R.id.rl_parking_record).setOnClickListener(this);
        view.findViewById(R.id.rl_coupon).setOnClickListener(this);
        view.findViewById(R.id.rl_bill).setOnClickListener(this);
        view.findViewById(R.id.rl_order_manager).setOnClickListener(this);
        view.findViewById(R.id.rl_menu_car_num).setOnClickListener(this);
        view.findViewById(R.id.rl_user_service).setOnClickListener(this);
        view.findViewById(R.id.iv_service_phone).setOnClickListener(this);
        view.findViewById(R.id.rl_feed_back).setOnClickListener(this);
        view.findViewById(R.id.rl_user_words).setOnClickListener(this);
        view.findViewById(R.id.rl_help).setOnClickListener(this);
        view.findViewById(R.id.rl_me_collect).setOnClickListener(this);

        findCarPresenter = new FindCarPresenter(getActivity(), this);
        userStatisticsPresenter = new UserStatisticsPresenter(getActivity(), this);
        pointInfoPresenter = new PointInfoPresenter(getActivity(), this);
        // Both loads are asynchronous; their results land in
        // onUserStatisticsSuccess/onPointInfoSuccess or the matching failure callbacks.
        userStatisticsPresenter.onUserStatistics();
        pointInfoPresenter.onPointInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            //统计信息
            userStatisticsPresenter.onUserStatistics();
            pointInfoPresenter.onPointInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_avatar:
                if (TextUtils.isEmpty(Me.info().id)) {
                    gotoLogin();
                    return;
                }
                gotoEditImage();
                return;
            // intro_view and iv_setting have no break, so once logged in they fall through to the
            // tv_user_phone branch and also open the settings screen.
            case R.id.intro_view:
                if (TextUtils.isEmpty(Me.info().id)) {
                    gotoLogin();
                    return;
                }
            case R.id.iv_setting:
                if (TextUtils.isEmpty(Me.info().id)) {
                    gotoLogin();
                    return;
                }
            case R.id.tv_user_phone:
                if (TextUtils.isEmpty(Me.info().id)) {
                    gotoLogin();
                    return;
                }
                gotoSetting();
                break;
            case R.id.rl_me_collect: //我的收藏
                if (TextUtils.isEmpty(Me.info().id)) {
                    gotoLogin();
                    return;
                }
                gotoCollect();
                break;
            case R.id.rl_bill: //我的账单
                if (TextUtils.isEmpty(Me.info().id)) {
                    gotoLogin();
                    return;
                }
                gotoMyBills();
                break;
            case R.id.rl_top_menu_point:
            case R.id.rl_menu_point:
                if (TextUtils.isEmpty(Me.info().id)) {
                    gotoLogin();
                    return;
                }
                gotoMyPoints();
                break;
            case R.id.rl_month_card_vip:
                if (TextUtils.isEmpty(Me.info().id)) {
                    gotoLogin();
                    return;
                }
                gotoMonthCardVip();
                break;
            case R.id.rl_coupon: //优惠卷
                if (TextUtils.isEmpty(Me.info().id)) {
                    gotoLogin();
                    return;
                }
                gotoCoupon();
                break;
            case R.id.rl_parking_record: //停车记录
                if (TextUtils.isEmpty(Me.info().id)) {
                    gotoLogin();
                    return;
                }
                // Posts an OnSwitchOrder event with "0" on the default EventBus rather than
                // starting an activity here; the unpaid-records row below posts "1".
                org.greenrobot.eventbus.EventBus.getDefault().post(new OnSwitchOrder("0"));
                break;
            case R.id.rl_parking_record_no_fee:
                if (TextUtils.isEmpty(Me.info().id)) {
                    gotoLogin();
                    return;
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new OnSwitchOrder("1"));
                break;
            case R.id.rl_menu_car_num: //我的车牌
                if (TextUtils.isEmpty(Me.info().id)) {
                    gotoLogin();
                    return;
                }
                // Returns instead of breaking; both leave the switch without further work.
                onOpenMyCarNum();
                return;
            case R.id.rl_order_manager: //我的订单管理
                // Checks the bound licence list rather than the login id: with no licences an
                // alert is shown and the order screen is not opened; a non-empty list opens it
                // with choose_type 0.
                if(Me.info().licences.size()>0){
                    onOpenMyOrderManager(0);
                }else {
                    alert("你还没有绑定车牌，请先绑定车牌",null);
                }
                break;
            case R.id.iv_service_phone:
            case R.id.rl_user_service: //客户服务电话
                callPhone();
                break;
            // Feedback and suggestions open the same UIUserWordsActivity.
            case R.id.rl_feed_back:
                if (TextUtils.isEmpty(Me.info().id)) {
                    gotoLogin();
                    return;
                }
                gotoUserWords();
                break;
            case R.id.rl_user_words: //意见建议
                if (TextUtils.isEmpty(Me.info().id)) {
                    gotoLogin();
                    return;
                }
                gotoUserWords();
                break;
            case R.id.rl_help: //帮助中心
                gotoHelpCenter();
                break;
        }
    }

    /**
     * 收藏
     */
    private void gotoCollect() {
        Intent intent = new Intent(getActivity(), UICollectParkActivity.class);
        startActivity(intent);
    }

    /**
     * 拨打电话
     */
    private void callPhone() {
        interactiveDialog("拨号", getResources().getString(R.string.me_menu_service_num), "确定", "取消", new OnDialogClickListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onOk() {
                if (!checkPermission(PermissionManager.CALL)) {
                    showPermissionInformDlg(1007);
                } else {
                    //播打电话
                    call();
                }
            }
        });
    }

    /**
     * Builds an ACTION_DIAL intent for the resource number but starts it only when CALL_PHONE is
     * granted; without the grant it returns silently and nothing opens.
     */
    private void call() {
        String phone = getResources().getString(R.string.me_menu_service_num);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    private void gotoUserWords() {
        Intent intent = new Intent(getActivity(), UIUserWordsActivity.class);
        startActivity(intent);
    }

    private void gotoHelpCenter() {
        Intent intent = new Intent(getActivity(), UIHelpCenterActivity.class);
        startActivity(intent);
    }

    private void onOpenMyParkRecord() {
        Intent intent = new Intent(getActivity(), UIParkRecordActivity.class);
        startActivity(intent);
    }

    private void onOpenMyParkIllegal() {
        Intent intent = new Intent(getActivity(), UIIllegalRecordActivity.class);
        startActivity(intent);
    }

    //打开车牌绑定列表
    private void onOpenMyCarNum() {
        Intent intent = new Intent(getActivity(), UILicenceManager.class);
        startActivityForResult(intent, REQUEST_LICENSE_LIST);
    }

    /**
     * 打开订单管理
     */
    private void onOpenMyOrderManager(int type) {
        Intent intent = new Intent(getActivity(), UIOrderManagerActivity.class);
        intent.putExtra("choose_type", type);
        startActivity(intent);
    }

    /**
     * On API 21 and later, with an attached activity, the login screen opens with a scene
     * transition; otherwise a plain start for result is used, and both use REQUEST_LOGIN_CODE.
     */
    @SuppressLint("RestrictedApi")
    private void gotoLogin() {
        Intent intent = new Intent(getActivity(), UIMsgLogin.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
            startActivityForResult(intent, REQUEST_LOGIN_CODE, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity()).toBundle());
        } else {
            startActivityForResult(intent, REQUEST_LOGIN_CODE);
        }
    }

    private void gotoMyBills() {
        Intent intent = new Intent(getActivity(), UIBillActivity.class);
        startActivity(intent);
    }

    private void gotoCoupon() {
        Intent intent = new Intent(getActivity(), UICouponListActivity.class);
        startActivity(intent);
    }

    private void gotoMonthCardVip() {
        Intent intent = new Intent(getActivity(), UICardVipActivity.class);
        startActivity(intent);
    }


    private void gotoEditUserInfo() {
        Intent intent = new Intent(getActivity(), UIEditUserActivity.class);
        startActivity(intent);
    }

    /**
     * Same transition choice as gotoLogin, using REQUEST_UPDATE_IMAGE so a successful avatar
     * change redraws the header.
     */
    private void gotoEditImage() {
        Intent intent = new Intent(getActivity(), UIEditImageActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
            startActivityForResult(intent, REQUEST_UPDATE_IMAGE, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity()).toBundle());
        } else {
            startActivityForResult(intent, REQUEST_UPDATE_IMAGE);
        }
    }

    private void gotoSetting() {
        Intent intent = new Intent(getActivity(), UISettingActivity.class);
        startActivityForResult(intent, REQUEST_SETTING_CODE);
    }

    private void gotoMyPoints() {
        Intent intent = new Intent(getActivity(), UIPointActivity.class);
        startActivityForResult(intent, REQUEST_POINT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // With RESULT_OK a login result passes through the settings and image checks, which
            // read the same resultCode, so it also ends at refreshUser.
            case REQUEST_LOGIN_CODE:
                if (resultCode == Activity.RESULT_OK) {
                } else {
                    return;
                }
            case REQUEST_SETTING_CODE: //设置返回
                if (resultCode == Activity.RESULT_OK) {
                } else {
                    return;
                }
            case REQUEST_UPDATE_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                } else {
                    return;
                }
                break;
            // A successful licence-list return reloads statistics and points but returns before
            // refreshUser, leaving the header as it was.
            case REQUEST_LICENSE_LIST:
                if (resultCode == Activity.RESULT_OK) {

                } else {
                    return;
                }
                //统计信息重新刷新
                userStatisticsPresenter.onUserStatistics();
                pointInfoPresenter.onPointInfo();
                return;
            // A successful points-screen return reloads only the points count.
            case REQUEST_POINT_CODE:
                if (resultCode == Activity.RESULT_OK) {

                } else {
                    return;
                }
                //刷新使用积分
                pointInfoPresenter.onPointInfo();
                return;
            default:
                return;
        }
        refreshUser();
    }


    /**
     * Redraws the header from Me.info(): with no id the intro is hidden and a sign-in prompt is
     * shown; otherwise intro, masked phone and avatar are set.
     */
    private void refreshUser() {
        if (TextUtils.isEmpty(Me.info().id)) {
            intro_view.setVisibility(View.INVISIBLE);
            tv_user_phone.setText("暂未登录，请登录...");
        } else {
            intro_view.setVisibility(View.VISIBLE);
            // An empty intro shows the default label for an ordinary user.
            intro_view.setText(TextUtils.isEmpty(Me.info().intro) ? "普通用户" : Me.info().intro);
            // Keeps the first three and the last four of eleven digits, e.g. 13812345678 gives
            // 138****5678; the phone must have at least 11 characters or substring throws.
            tv_user_phone.setText(Me.info().phone.substring(0, 3) + "****" + Me.info().phone.substring(7, 11));
            RequestBuilder request;
            // An empty avatar loads the bundled default image; either source goes through a circle
            // crop into profile_avatar.
            if (TextUtils.isEmpty(Me.info().avatar)) {
                request = Glide.with(this).load(R.mipmap.user_avatar);
            } else {
                String url_ = Me.info().avatar;
                request = Glide.with(this).load(url_);
            }
            request.apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()));
            request.into(profile_avatar);
        }

    }

    /**
     * 绑定车牌
     */
    @Override
    public void onBindClick() {
        Intent intent = new Intent(getActivity(), UIAddEditLicence.class);
        startActivity(intent);
    }

    /**
     * 选择车牌
     *
     * @param userCar
     * @param type
     */
    @Override
    public void onCarNoClick(UserCar userCar, String type) {
        // Only type "1" with a non-null car starts a lookup; its answer comes back through
        // onSuccess or onFail below.
        if (!TextUtils.isEmpty(type) && type.equals("1") && userCar != null) {
            findCarPresenter.onFindCar(userCar.getCarNumber(), userCar.getColorType(), userCar.getCarNormalType());
        }
    }


    /**
     * Copies the licence list into a new ArrayList, which the dialog constructor needs, then shows
     * the chooser pinned to the bottom at full screen width.
     */
    private void showChooseCarNo(String type) {
        List<UserCar> list = new ArrayList<>();
        list.addAll(Me.info().licences);
        ChooseCarNoDlg dlg = new ChooseCarNoDlg(getActivity(), (ArrayList<UserCar>) list, type);
        dlg.setListener(this);
        dlg.getWindow().setGravity(Gravity.BOTTOM);
        dlg.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
        dlg.show();
    }

    /**
     * The notice cannot be dismissed by back or outside touch, so the user must act on its button,
     * which leads to onPermissionApply with the same type.
     */
    private void showPermissionInformDlg(int type) {
        PermissionInformDlg dlg = new PermissionInformDlg(getActivity(), type);
        dlg.setListener(this);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    @Override
    public void onSuccess(ParkRecord info) {
        if (info != null) {
            Intent intent = new Intent(getActivity(), UIFindCarActivity.class);
            intent.putExtra("query_carno", info.getCarNumber());
            intent.putExtra("query_record", info);
            startActivity(intent);
        } else {
            alert("未找到您的车辆，请查看车牌是否正确。", null);
        }
    }

    @Override
    public void onFail(int code, String msg) {
        alert(msg, null);
    }

    @Override
    public void onUserStatisticsFailed(int code, String msg) {
        alert(msg, null);
    }

    @Override
    public void onUserStatisticsSuccess(UserStatistics result) {
        if (result != null) {
            tv_month_num.setText(TextUtils.isEmpty(result.getTotalCardNum()) ? "" : result.getTotalCardNum() + "张");
            tv_parking_record_no_fee_num.setText(TextUtils.isEmpty(result.getTotalEmpasisNum()) ? "" : result.getTotalEmpasisNum() + "次");
            tv_parking_record_num.setText(TextUtils.isEmpty(result.getTotalRecodeNum()) ? "" : result.getTotalRecodeNum() + "次");
        }
    }

    @Override
    public void onPointInfoFail(int code, String msg) {
        alert(msg, null);
    }

    @Override
    public void onPointInfoSuccess(PointInfo info) {
        if (info != null) {
            tv_menu_point_num.setText(info.getUsableScore() + "个");
        } else {
            tv_menu_point_num.setText("0个");
        }
    }
}
