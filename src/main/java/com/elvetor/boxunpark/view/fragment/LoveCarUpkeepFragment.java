/*
 * Shows a list of nearby upkeep shops, at most ten, based on the device location. When the view is
 * created, it either asks for location permission or starts a single AMap fix. The fix, or fixed
 * fallback coordinates, triggers onRefresh, which asks NearUpkeepPresenter for shops. The
 * presenter answers through onUpKeepListSuccess or onUpKeepListFail, which fill the shared list
 * and switch between the loading image and the empty box. Permission grants come back as request
 * codes 1006 (location) and 1007 (phone) posted to the base fragment's handler, while a shop tap
 * opens its web detail page and the phone action dials after a confirmation dialog.
 */
package com.elvetor.boxunpark.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.callback.OnDialogClickListener;
import com.elvetor.boxunpark.core.app.BaseFragment;
import com.elvetor.boxunpark.dialog.PermissionInformDlg;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.UpkeepShop;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.presenter.NearUpkeepPresenter;
import com.elvetor.boxunpark.presenter.view.NearUpkeepView;
import com.elvetor.boxunpark.view.activity.UIWebViewUpkeep;
import com.elvetor.boxunpark.view.adapter.LoveCarUpkeepAdapter;
import com.elvetor.boxunpark.view.refreshview.OnRefreshListener;
import com.elvetor.boxunpark.view.refreshview.RefreshLayout;
import com.elvetor.boxunpark.view.refreshview.SmartRefreshLayout;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class LoveCarUpkeepFragment extends BaseFragment implements View.OnClickListener,
        OnRefreshListener, LoveCarUpkeepAdapter.OnItemListener, NearUpkeepView,
        AMapLocationListener, PermissionInformDlg.OnPermissionApplyListener {

    private SmartRefreshLayout refresh_layout;
    private RecyclerView rcl_detail;
    /**
     * Set while a shop request is in flight, so further refreshes only close the pull indicator;
     * both presenter callbacks clear it again.
     */
    private boolean isQuery = false;

    private View emptyView, emptyIcon, emptyBox;
    private ImageView iv_load;
    private TextView emptyMsgVew;
    private String defaultEmptyMsg;
    private LoveCarUpkeepAdapter loveCarUpkeepAdapter;
    /**
     * The adapter is built on this same list object, so results are cleared and refilled into it
     * rather than assigned as a new list.
     */
    private List<UpkeepShop> upkeepShopList = new ArrayList<>();
    private NearUpkeepPresenter nearUpkeepPresenter;

    //声明mlocationClient对象
    public AMapLocationClient mlocationClient;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Zero means no location yet; onRefresh checks the longitude for zero and sends no request
     * until a fix or the fallback has set it.
     */
    private double mCurrentLat = 0;
    private double mCurrentLon = 0;
    /**
     * Number chosen in the dial dialog, kept so the 1007 handler case can still dial it once phone
     * permission is granted.
     */
    private String shopTel = null;

    /**
     * Puts param1 into the argument bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static LoveCarUpkeepFragment newInstance(String param1) {
        LoveCarUpkeepFragment fragment = new LoveCarUpkeepFragment();
        Bundle args = new Bundle();
        args.putString("", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Only the empty-box icon is handled; hideLoading attaches this listener only after a
        // failure or an empty result, which turns the icon into a retry button.
        switch (v.getId()) {
            case R.id.check_empty_icon:
                onRefresh(refresh_layout);
                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_love_upkeep, container, false);
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // These codes match the ones passed to showPermissionInformDlg. They arrive here through
        // onPermission or, below Lollipop, straight from onPermissionApply.
        switch (msg.what) {
            // 定位权限已获得
            case 1006:
                initLocation();
                break;
            // 电话权限已获得
            case 1007:
                if (!TextUtils.isEmpty(shopTel)) {
                    call(shopTel);
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null or failed location falls back to fixed coordinates so the list can still load.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            mCurrentLat = amapLocation.getLatitude();
            mCurrentLon = amapLocation.getLongitude();
        } else {
            // 定位失败时使用默认坐标
            mCurrentLat = 26.639838;
            mCurrentLon = 106.646391;
        }

        // Both a real fix and the fallback go straight into a refresh, which now passes the
        // longitude check.
        onRefresh(refresh_layout);
    }

    @Override
    protected void onPermission(int requestCode) {
        super.onPermission(requestCode);
        // Forwards the granted request code to handleMsg, which starts location for 1006 or dials
        // the remembered number for 1007.
        handler.sendEmptyMessage(requestCode);
    }

    @Override
    public void onPermissionApply(int requestCode) {
        // Runtime permission requests are made only from Lollipop up; on older versions the code
        // is handled as if permission were already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestMyPermissions(requestCode);
        } else {
            handler.sendEmptyMessage(requestCode);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A second refresh while a request is pending only stops the indicator, so the presenter
        // is never asked twice at once.
        if (isQuery) {
            refreshLayout.finishRefresh();
        } else {
            if (mCurrentLon != 0) {
                // The presenter takes longitude first, then latitude, both as strings.
                nearUpkeepPresenter.onUpKeepListNoRound(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
                isQuery = true;
                showLoading();
            }
        }
    }

    @Override
    public void onUpKeepListFail(int etag, String msg) {
        isQuery = false;
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadmore();
        hideLoading(true, true, msg);
    }

    @Override
    public void onUpKeepListSuccess(List<UpkeepShop> upkeepShops) {
        // Cleared before the list is touched, so the next pull-to-refresh can query again.
        isQuery = false;
        refresh_layout.finishRefresh();
        if (upkeepShops != null) {
            if (upkeepShopList.size() > 0) {
                upkeepShopList.clear();
            }
            // 最多显示10家店铺
            if (upkeepShops.size() > 10) {
                // For example, 15 shops keep indices 0 to 9, while 7 shops are all added by addAll
                // below.
                for (int i = 0; i < 10; i++) {
                    upkeepShopList.add(upkeepShops.get(i));
                }
            } else {
                upkeepShopList.addAll(upkeepShops);
            }

            // An empty but non-null answer shows the retryable empty box with the default text; a
            // null answer shows a load error instead.
            if (upkeepShopList.size() == 0) {
                String emptyMsg = "暂未找到更多店铺，正在努力完善中…";
                hideLoading(true, true, emptyMsg);
            } else {
                hideLoading(false, false, null);
            }
            loveCarUpkeepAdapter.notifyDataSetChanged();
        } else {
            String emptyMsg = "数据加载异常";
            hideLoading(true, true, emptyMsg);
        }
    }

    @Override
    public void onUpkeepDetail(UpkeepShop upkeepShop) {
        if (upkeepShop != null) {
            // Without both a dept id and a logged-in user id, nothing happens and no alert is
            // shown.
            if (!TextUtils.isEmpty(upkeepShop.getDeptId()) && !TextUtils.isEmpty(Me.info().id)) {
                Intent intent = new Intent(getActivity(), UIWebViewUpkeep.class);
                intent.putExtra("web_title", "门店详情");
                // The page is identified by the user id, the shop's dept id and the user's token,
                // sent as query parameters.
                String url = "https://stores.example/stores/maintainShopDetail?type=2&userId=" + Me.info().id + "&deptId=" + upkeepShop.getDeptId() + "&token=" + Me.info().token;
                intent.putExtra("web_url", url);
                getActivity().startActivity(intent);
            }
        } else {
            alert("数据异常", null);
        }
    }

    @Override
    public void onUpkeepTel(UpkeepShop upkeepShop) {
        if (upkeepShop != null) {
            if (!TextUtils.isEmpty(upkeepShop.getTel())) {
                callPhone(upkeepShop.getTel());
            } else {
                alert("保养店电话异常", null);
            }
        } else {
            alert("数据异常", null);
        }
    }

    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        // Zero is PackageManager.PERMISSION_GRANTED; without CALL_PHONE the method returns before
        // starting the dial intent.
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.CALL_PHONE") != 0) {
            return;
        }
        startActivity(intent);
    }

    private void callPhone(final String phone) {
        // Stored before the dialog, so a later permission grant can still find the number.
        shopTel = phone;
        interactiveDialog("联系保养店", phone, "确定", "取消", new OnDialogClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk() {
                // Without phone permission, the inform dialog is shown instead, and dialing
                // resumes later from handleMsg case 1007.
                if (!checkPermission(PermissionManager.CALL)) {
                    showPermissionInformDlg(1007);
                    return;
                }
                call(phone);
            }
        });
    }

    private void showPermissionInformDlg(int requestCode) {
        PermissionInformDlg permissionInformDlg = new PermissionInformDlg(getActivity(), requestCode);
        permissionInformDlg.setListener(this);
        // The dialog cannot be dismissed by back or an outside touch, so the user goes through its
        // listener, which calls onPermissionApply.
        permissionInformDlg.setCancelable(false);
        permissionInformDlg.setCanceledOnTouchOutside(false);
        permissionInformDlg.show();
    }

    private void showLoading() {
        // INVISIBLE rather than GONE keeps the empty view's layout space while the loading image
        // shows.
        if (emptyBox.getVisibility() == View.VISIBLE) {
            emptyBox.setVisibility(View.INVISIBLE);
        }
        if (iv_load.getVisibility() != View.VISIBLE) {
            iv_load.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isShowEmptyBox toggles the empty box, and canClick decides whether its icon retries through
     * onClick. A null or empty message leaves the current text unchanged.
     */
    private void hideLoading(boolean isShowEmptyBox, boolean canClick, String message) {
        if (iv_load.getVisibility() == View.VISIBLE) {
            iv_load.setVisibility(View.INVISIBLE);
        }

        if (isShowEmptyBox) {
            if (emptyBox.getVisibility() != View.VISIBLE) {
                emptyBox.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyBox.getVisibility() == View.VISIBLE) {
                emptyBox.setVisibility(View.INVISIBLE);
            }
        }

        if (!TextUtils.isEmpty(message)) {
            emptyMsgVew.setText(message);
        }

        if (canClick) {
            emptyIcon.setOnClickListener(this);
        } else {
            emptyIcon.setOnClickListener(null);
        }
    }

    private void initUI(View view) {
        refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);

        rcl_detail = (RecyclerView) view.findViewById(R.id.rcl_detail);
        rcl_detail.setLayoutManager(new LinearLayoutManager(getActivity()));

        loveCarUpkeepAdapter = new LoveCarUpkeepAdapter(getActivity(), upkeepShopList);
        loveCarUpkeepAdapter.setListener(this);

        // 设置空对象布局及监听
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.check_list_empty_upkeep_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = "暂未找到更多店铺，正在努力完善中…";
        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        // The empty view fills the whole list area.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        iv_load = (ImageView) emptyView.findViewById(R.id.iv_load);
        Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);

        loveCarUpkeepAdapter.setEmptyView(emptyView);
        rcl_detail.setAdapter(loveCarUpkeepAdapter);

        // Location starts here directly only when permission is already held; otherwise it waits
        // for request code 1006.
        if (!checkPermission(PermissionManager.LOCATION)) {
            showPermissionInformDlg(1006);
        } else {
            initLocation();
        }

        // The presenter is created after location is started. The onRefresh below sends a request
        // only if a longitude is already known, for example when the view is rebuilt while the
        // fragment keeps its fields.
        nearUpkeepPresenter = new NearUpkeepPresenter(getActivity(), this);

        onRefresh(refresh_layout);
    }

    //初始化定位
    private void initLocation() {
        //初始化client
        mlocationClient = new AMapLocationClient(getActivity());

        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 单次定位
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI runs here because it needs the view inflated in onCreateView.
        initUI(view);
    }

    @Override
    public void onDestroyView() {
        // Stops and releases the location client together with the view, then nulls it so a later
        // destroy skips this block.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        super.onDestroyView();
    }
}
