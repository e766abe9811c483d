/*
 * Lets the user pick one of their cars and a region, then list and buy cards either for one chosen
 * park or for a group of parks under a department of that region, and hands payment off to a web
 * page. Region data and the device location arrive independently, and whichever arrives second
 * resolves mRegionArea and starts the department lookup. A purchase runs in a fixed order:
 * quantity check, checkDealState, dealCard, the pay-way dialog, onSubmitPay, the pay entry
 * request, and then UIWebView, whose result comes back in onActivityResult. Fields such as
 * mUserCar, mParkInfoOrg, mRegionArea, cardVip and supportPayWay carry state between these
 * asynchronous callbacks.
 */
package com.elvetor.boxunpark.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.callback.OnDialogClickListener;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.dialog.PayWayChooseDlg;
import com.elvetor.boxunpark.dialog.PermissionInformDlg;
import com.elvetor.boxunpark.model.entity.BuyCardVipRecord;
import com.elvetor.boxunpark.model.entity.CardVip;
import com.elvetor.boxunpark.model.entity.DeptInfo;
import com.elvetor.boxunpark.model.entity.IndoorVerify;
import com.elvetor.boxunpark.model.entity.IndoorVerifyErr;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.NewPayEntryResult;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.model.entity.PayWay;
import com.elvetor.boxunpark.model.entity.RegionArea;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.model.entity.WXPayInfo;
import com.elvetor.boxunpark.model.entity.event.OnWXPayResult;
import com.elvetor.boxunpark.model.entity.singleton.AMP;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.presenter.AreaDeptListPresenter;
import com.elvetor.boxunpark.presenter.BranchParkPresenter;
import com.elvetor.boxunpark.presenter.CardVipPresenter;
import com.elvetor.boxunpark.presenter.IndoorUserPresenter;
import com.elvetor.boxunpark.presenter.NewPayEntryPresenter;
import com.elvetor.boxunpark.presenter.PayPresenter;
import com.elvetor.boxunpark.presenter.RegionAreaPresenter;
import com.elvetor.boxunpark.presenter.view.AreaDeptListView;
import com.elvetor.boxunpark.presenter.view.BranchParkView;
import com.elvetor.boxunpark.presenter.view.CardVipView;
import com.elvetor.boxunpark.presenter.view.IndoorUserView;
import com.elvetor.boxunpark.presenter.view.NewPayEntryView;
import com.elvetor.boxunpark.presenter.view.PayView;
import com.elvetor.boxunpark.presenter.view.RegionAreaView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.adapter.BuyCardVipAdapter;
import com.elvetor.boxunpark.view.adapter.BuyCardVipOtherAdapter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the view for seven presenters and as the listener for its own clicks, spinners, radio
 * group, adapters, dialogs and location updates, so almost every entry point is a callback. The
 * checked radio button decides which list (rcl_detail or rcl_detail_2) and which request path is
 * live.
 */
public class UIBuyCardVipActivity extends BaseActivity
        implements View.OnClickListener, BuyCardVipAdapter.OnItemClickListener,
        CardVipView, PayView, PayWayChooseDlg.OnPayWayOperationListener, AdapterView.OnItemSelectedListener, BranchParkView, IndoorUserView, NewPayEntryView, RegionAreaView, AMapLocationListener, RadioGroup.OnCheckedChangeListener, BuyCardVipOtherAdapter.OnItemClickListener, AreaDeptListView, PermissionInformDlg.OnPermissionApplyListener {

    /**
     * et_num holds the purchase quantity as text. The plus, minus and buy clicks each parse it
     * again, so the text shown is the quantity the requests send.
     */
    private TextView tv_operation,tv_choose_park_name,et_num;
    private TextView tv_call_service;
    private ImageView iv_load,tv_reduce,tv_plus;
    private ImageView iv_load2;
    /**
     * Shows single-park cards from mList in a three-column grid. rcl_detail_2 below shows
     * department cards from mList2 as a vertical list.
     */
    RecyclerView rcl_detail;
    private BuyCardVipAdapter adapter;
    private View emptyView;
    private View emptyBox;
    private TextView emptyMsgVew;
    private String defaultEmptyMsg;
    private View emptyIcon;
    private TextView tv_title;
    RecyclerView rcl_detail_2;
    private BuyCardVipOtherAdapter adapter2;
    private View emptyView2;
    private View emptyBox2;
    private TextView emptyMsgVew2;
    private String defaultEmptyMsg2;
    private View emptyIcon2;
    private TextView btn_buy;
    private AVLoadingIndicatorView buy_loading_view;
    private CardVipPresenter cardVipPresenter;
    /**
     * Both lists are the ones handed to the adapters, so they are cleared and refilled in place
     * and followed by notifyDataSetChanged rather than being replaced.
     */
    private List<CardVip> mList = new ArrayList<>();
    private List<CardVip> mList2 = new ArrayList<>();
    /**
     * 支付对象
     */
    private PayPresenter payPresenter;
    /**
     * Pay methods from the last onPayWaySuccess, for either the chosen park or the selected
     * department. While it is null, both deal-success callbacks show a toast instead of the
     * pay-way dialog.
     */
    private PayWay supportPayWay = null;
    /**
     * 室内用户判断缴费项
     */
    private IndoorUserPresenter indoorUserPresenter;
    private NewPayEntryPresenter newPayEntryPresenter;
    private TextView tv_car_number;
    private ParkInfoOrg mParkInfoOrg;
    /**
     * The card the user tapped. Every list reload sets it to null, so a purchase cannot use a card
     * from an earlier list, and btn_buy refuses to proceed while it is null.
     */
    private CardVip cardVip;
    private String mPayWay;
    private Spinner sp_car_num;
    /**
     * The user's cars minus those whose normal type is "1". carNumColor is filled in the same
     * order, so a spinner position maps straight to carList.get(position).
     */
    private List<UserCar> carList = new ArrayList<>();
    private List<String> carNumColor = new ArrayList<>();
    private ArrayAdapter<String> spinnerCarNoListAdapter;
    private UserCar mUserCar = null;
    private RelativeLayout rl_indoor_result,rl_park_combination_info,rl_single_park_info;
    private LinearLayout ll_no_indoor, ll_failed, ll_under_review;
    private TextView tv_submit_indoor;
    /**
     * The three request codes tell apart the activities started for a result, which
     * onActivityResult then handles.
     */
    private static final int REQUEST_INDOOR = 0x103;
    private RadioButton rb_park_single, rb_park_no_single;
    private RadioGroup rg_park_type;
    public static final int REQUEST_CHOOSE_PARK = 0x101;
    private static final int REQUEST_PAY_RESULT = 0x102;
    private BranchParkPresenter branchParkPresenter;
    private LinearLayout ll_choose_branch_park;
    private Spinner sp_choose_branch_park_name;
    /**
     * branchParkName starts with a placeholder entry, so the name at spinner position p belongs to
     * branchParkList.get(p - 1).
     */
    private List<ParkInfoOrg> branchParkList = new ArrayList<>();
    private List<String> branchParkName = new ArrayList<>();
    private ParkInfoOrg mBranchPark = null;
    private ArrayAdapter<String> spinnerAdapter;
    //区域列表
    private ArrayList<RegionArea> AreaList = new ArrayList<>();
    private ArrayList<String> options1ItemsString = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2ItemsString = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3ItemsString = new ArrayList<>();
    //移动依赖定位服务
    public AMapLocationClient mlocationClient;
    /**
     * Last location fix, kept so that a region list arriving later can still be matched against
     * it.
     */
    private AMapLocation mAMapLocation;
    private TextView tv_choose_area;
    //当前区域
    private RegionArea mRegionArea = null;
    private RegionAreaPresenter regionAreaPresenter;
    //符合条件的区域列表
    private AreaDeptListPresenter areaDeptListPresenter;
    /**
     * Index-aligned with deptList, which feeds sp_deptId, so the spinner position selects the
     * matching DeptInfo.
     */
    private List<DeptInfo> deptInfos = new ArrayList<>();
    private List<String> deptList = new ArrayList<>();
    private Spinner sp_deptId;
    private ArrayAdapter<String> spinnerDeptListAdapter;
    private LinearLayout ll_choose_park, ll_choose_park_combination;
    private int buyNum = 0;
    private RelativeLayout rl_btn_buy, rl_num;

    /**
     * Binds views and wires listeners in an order that matters. All lists, adapters and panels
     * must exist before rb_park_single.performClick, which fires onCheckedChanged and then
     * resetData. The region and location requests start early so the region data can be matched to
     * the fix.
     */
    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("月卡");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        tv_operation = (TextView) findViewById(R.id.tv_operation);
        tv_operation.setText("购买记录");
        tv_operation.setVisibility(View.VISIBLE);
        tv_operation.setOnClickListener(this);

        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        sp_car_num = (Spinner) findViewById(R.id.sp_car_num);


        // Walks the list backwards so that removing an item does not shift the indexes still to be
        // visited. Cars whose normal type is "1" are never offered for purchase.
        carList.addAll(Me.info().licences);
        int size = carList.size();
        for (int i = size - 1; i >= 0; i--) {
            if (carList.get(i).getCarNormalType().equals("1")) {
                carList.remove(i);
            }
        }

        //车牌及颜色
        for (UserCar userCar : carList) {
            String colorType = "";
            if (!TextUtils.isEmpty(userCar.getCarNormalType())) {
                if (userCar.getCarNormalType().equals("0")) {
                    if (!TextUtils.isEmpty(userCar.getColorType())) {
                        if (userCar.getColorType().equals("1")) {
                            colorType = "蓝";
                        } else if (userCar.getColorType().equals("2")) {
                            colorType = "黄";
                        } else if (userCar.getColorType().equals("3")) {
                            colorType = "绿";
                        } else if (userCar.getColorType().equals("4")) {
                            colorType = "黑";
                        } else if (userCar.getColorType().equals("5")) {
                            colorType = "白";
                        } else if (userCar.getColorType().equals("6")) {
                            colorType = "黄绿";
                        }
                    }
                }
            }
            carNumColor.add(userCar.getCarNumber() + "   " + colorType);
        }


        spinnerCarNoListAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_select,carNumColor);
        spinnerCarNoListAdapter
                .setDropDownViewResource(R.layout.item_spinner_dropdown);
        // 将adapter 添加到spinner中
        sp_car_num.setAdapter(spinnerCarNoListAdapter);

        sp_car_num.setOnItemSelectedListener(this);


        //查询区域
        tv_choose_area = (TextView) findViewById(R.id.tv_choose_area);
        tv_choose_area.setOnClickListener(this);
        // The area presenters are created before getAreaList, because the region and location
        // callbacks call areaDeptListPresenter.
        areaDeptListPresenter = new AreaDeptListPresenter(this, this);
        regionAreaPresenter = new RegionAreaPresenter(this, this);
        regionAreaPresenter.getAreaList();

        // Location needs the permission. Without it, an explanation dialog opens with request code
        // 1006, and location starts later through onPermissionApply and handleMsg.
        if (!checkPermission(PermissionManager.LOCATION)) {
            showPermissionInformDlg(1006);
        } else {
            if (mlocationClient == null) {
                mlocationClient = AMP.getAmp().createClient();
                mlocationClient.setLocationListener(UIBuyCardVipActivity.this);
            }
            mlocationClient.startLocation();
        }


        rg_park_type = (RadioGroup) findViewById(R.id.rg_park_type);
        rg_park_type.setOnCheckedChangeListener(this);

        rl_park_combination_info = (RelativeLayout) findViewById(R.id.rl_park_combination_info);
        rl_single_park_info = (RelativeLayout) findViewById(R.id.rl_single_park_info);
        rb_park_single = (RadioButton) findViewById(R.id.rb_park_single);
        rb_park_no_single = (RadioButton) findViewById(R.id.rb_park_no_single);


        ll_choose_park = (LinearLayout) findViewById(R.id.ll_choose_park);
        ll_choose_park_combination = (LinearLayout) findViewById(R.id.ll_choose_park_combination);


        sp_deptId = (Spinner) findViewById(R.id.sp_deptId);
        spinnerDeptListAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_select,deptList);
        spinnerDeptListAdapter
                .setDropDownViewResource(R.layout.item_spinner_dropdown);
        // 将adapter 添加到spinner中
        sp_deptId.setAdapter(spinnerDeptListAdapter);

        sp_deptId.setOnItemSelectedListener(this);

        rl_num = (RelativeLayout) findViewById(R.id.rl_num);
        tv_reduce = (ImageView) findViewById(R.id.tv_reduce);
        tv_plus = (ImageView) findViewById(R.id.tv_plus);
        et_num = (TextView) findViewById(R.id.et_num);
        tv_reduce.setOnClickListener(this);
        tv_plus.setOnClickListener(this);


        tv_choose_park_name = (TextView) findViewById(R.id.tv_choose_park_name);
        tv_choose_park_name.setOnClickListener(this);

        ll_choose_branch_park = (LinearLayout) findViewById(R.id.ll_choose_branch_park);
        sp_choose_branch_park_name = (Spinner) findViewById(R.id.sp_choose_branch_park_name);
        spinnerAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_select,
                branchParkName);
        spinnerAdapter
                .setDropDownViewResource(R.layout.item_spinner_dropdown);
        // 将adapter 添加到spinner中
        sp_choose_branch_park_name.setAdapter(spinnerAdapter);

        sp_choose_branch_park_name.setOnItemSelectedListener(this);

        rl_btn_buy = (RelativeLayout) findViewById(R.id.rl_btn_buy);
        rl_btn_buy.setVisibility(View.GONE);
        btn_buy = (TextView) findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(this);

        buy_loading_view = (AVLoadingIndicatorView) findViewById(R.id.buy_loading_view);
        buy_loading_view.setIndicator("BallBeatIndicator");
        buy_loading_view.setIndicatorColor(getResources().getColor(R.color.app_color));
        buy_loading_view.hide();

        rcl_detail = (RecyclerView) findViewById(R.id.rcl_detail);
        adapter = new BuyCardVipAdapter(this, mList);
        adapter.setListener(this);
        // Shared empty and error layout holding a loader image, a message and a retry icon. The
        // adapter shows it when its list is empty, and showLoading and hideLoading switch its
        // parts.
        this.emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        this.defaultEmptyMsg = this.getString(R.string.default_empty_msg);
        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        this.emptyBox = this.emptyView.findViewById(R.id.check_empty_box);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);


        this.iv_load = (ImageView)emptyView.findViewById(R.id.iv_load);
        Glide.with(getActivity()).load(R.mipmap.page_load).into(this.iv_load);
        adapter.setEmptyView(emptyView);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,3);
        // The empty view spans all three columns so it fills the row, while each card takes one
        // cell.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                //空显示时占满整行
                return adapter.isEmptyPosition(i)?gridLayoutManager.getSpanCount():1;
            }
        });
        rcl_detail.setLayoutManager(gridLayoutManager);
        rcl_detail.setAdapter(adapter);


        rcl_detail_2 = (RecyclerView) findViewById(R.id.rcl_detail_2);
        adapter2 = new BuyCardVipOtherAdapter(this, mList2);
        adapter2.setListener(this);
        // The second list gets its own copy of the empty layout, because one view cannot be
        // attached to two RecyclerViews. hideLoading updates both copies together.
        this.emptyView2 = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyIcon2 = emptyView2.findViewById(R.id.check_empty_icon);
        this.defaultEmptyMsg2 = this.getString(R.string.default_empty_msg);
        emptyMsgVew2 = (TextView) emptyView2.findViewById(R.id.check_empty_msg);
        emptyMsgVew2.setText(defaultEmptyMsg2);
        this.emptyBox2 = this.emptyView2.findViewById(R.id.check_empty_box);
        RecyclerView.LayoutParams layoutParams2 = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView2.setLayoutParams(layoutParams2);
        this.iv_load2 = (ImageView)emptyView2.findViewById(R.id.iv_load);
        Glide.with(getActivity()).load(R.mipmap.page_load).into(this.iv_load2);
        adapter2.setEmptyView(emptyView2);
        rcl_detail_2.setLayoutManager(new LinearLayoutManager(this));
        rcl_detail_2.setAdapter(adapter2);



        rl_indoor_result = (RelativeLayout) findViewById(R.id.rl_indoor_result);
        ll_no_indoor = (LinearLayout) findViewById(R.id.ll_no_indoor);
        ll_failed = (LinearLayout) findViewById(R.id.ll_failed);
        ll_under_review = (LinearLayout) findViewById(R.id.ll_under_review);
        tv_submit_indoor = (TextView) findViewById(R.id.tv_submit_indoor);
        tv_submit_indoor.setOnClickListener(this);


        tv_call_service = (TextView) findViewById(R.id.tv_call_service);
        tv_call_service.setOnClickListener(this);

        //单个停车场
        rb_park_single.performClick();

        this.cardVipPresenter = new CardVipPresenter(this, this);
        this.payPresenter = new PayPresenter(this, this);
        this.indoorUserPresenter = new IndoorUserPresenter(
                this, this);
        this.branchParkPresenter = new BranchParkPresenter(this, this);
        this.newPayEntryPresenter = new NewPayEntryPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_buy_card_vip);
        initUI();

    }

    @Override
    public void onItemClicked(CardVip cardVip) {
        if (cardVip != null) {
            this.cardVip = cardVip;
            buyNum = 1;
            et_num.setText(String.valueOf(1));
            if (!TextUtils.isEmpty(cardVip.getComboType()) && cardVip.getComboType().equals("1")) {
                //套餐
                rl_num.setVisibility(View.VISIBLE);
            } else {
                rl_num.setVisibility(View.GONE);
            }

        } else {
            ToastUtils.showToast(this, "数据异常");
        }
    }

    @Override
    public void onItemParkNamesClicked(CardVip cardVip) {
        if (cardVip != null) {
            Intent intent = new Intent(this, UICardParksInfoActivity.class);
            intent.putExtra("query_card_id", cardVip.getLogId());
            super.openActivity(intent);
        }
    }

    @Override
    public void onCardVipSuccess(List<CardVip> cardVipList, String errMsg) {
        mList.clear();
        boolean hide = false;
        if (cardVipList != null) {
            mList.addAll(cardVipList);
            if (mList.size() == 0) {
                this.btn_buy.setVisibility(View.GONE);
                errMsg = this.getString(R.string.default_empty_msg);
                hide = true;
            } else {
                this.btn_buy.setVisibility(View.VISIBLE);
                errMsg = null;
            }
        } else {
            errMsg = "数据加载异常";
            hide = true;
        }

        this.hideLoading(hide, hide, errMsg);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCardVipFailed(int errCode, String errMsg) {
        mList.clear();
        this.hideLoading(true, true, errMsg);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        String toastMsg = null;
        switch (v.getId()) {
            case R.id.iv_app_return://返回
                finish();
                break;
            case R.id.btn_buy://购买
                // The quantity must parse to a number from 1 to 5, so "0" and "6" are rejected
                // while "3" goes on.
                String num = et_num.getText().toString().trim();
                if (TextUtils.isEmpty(num)) {
                    alert("购买数量不能为空", null);
                    return;
                }
                //判断是否大于5 或者小于1
                if (Integer.valueOf(num) > 5 || Integer.valueOf(num) < 1) {
                    alert("购买数量不能大于5或者小于1", null);
                    return;
                }
                // In single-park mode, once branch parks are loaded, one of them must be picked.
                // Both modes call checkDealState first; dealCard runs only from
                // onCheckDealStateSuccess or after the user confirms a code-205 failure.
                if (cardVip != null) {
                    if (rg_park_type.getCheckedRadioButtonId() == R.id.rb_park_single) {
                        if (branchParkList != null && branchParkList.size() > 0 && mBranchPark == null) {
                            ToastUtils.showToast(this, "请选择场中场");
                            return;
                        }
                        cardVipPresenter.checkDealState(cardVip.getLogId(), mUserCar.getCarNumber(), mUserCar.getColorType(), et_num.getText().toString().trim());
                    } else if (rg_park_type.getCheckedRadioButtonId() == R.id.rb_park_no_single) {
                        cardVipPresenter.checkDealState(cardVip.getLogId(), mUserCar.getCarNumber(), mUserCar.getColorType(), et_num.getText().toString().trim());
                    }
                    // The button stays disabled behind the loading indicator until a
                    // checkDealState callback restores it, which blocks repeat submissions.
                    btn_buy.setText("");
                    btn_buy.setEnabled(false);
                    buy_loading_view.setVisibility(View.VISIBLE);
                    return;
                } else {
                    toastMsg = "请先选择购买内容...";
                }
                break;
            // Reached only when hideLoading has attached this listener after an error or an empty
            // result. It reloads the list for the active mode; single mode first requires a chosen
            // park.
            case R.id.check_empty_icon://加载错误事件
                if (rg_park_type.getCheckedRadioButtonId() == R.id.rb_park_single) {
                    if (mParkInfoOrg == null) {
                        toastMsg = "请选择停车场";
                        break;
                    }
                    this.cardVip = null;
                    cardVipPresenter.getBuyCardVipList(mParkInfoOrg.getParkId(), mUserCar.getCarNumber(), mUserCar.getColorType());
                } else if (rg_park_type.getCheckedRadioButtonId() == R.id.rb_park_no_single) {

                    // Uses the selected department and the region code prefixes. For a code
                    // "123456789012" the arguments are "12", "123400000000" and "123456789012".
                    cardVipPresenter.getBuyManyParkCardVipList(deptInfos.get(sp_deptId.getSelectedItemPosition()).getDeptId(), mRegionArea.getCode().substring(0, 2), mRegionArea.getCode().substring(0, 4) + "00000000", mRegionArea.getCode(), mUserCar.getCarNumber(), mUserCar.getColorType());
                } else {
                    return;
                }
                this.showLoading();
                break;
            case R.id.tv_operation: //购买记录
                gotoBuyRecord();
                break;
            case R.id.tv_call_service://拨打客服电话
                callPhone();
                break;
            case R.id.tv_submit_indoor://提交室内用户
                // Sends the current car and park to the indoor-user form. Its REQUEST_INDOOR
                // result triggers a new verification.
                Intent intent = new Intent(this, UIIndoorUserActivity.class);
                intent.putExtra("user_car", mUserCar);
                intent.putExtra("park_info", mParkInfoOrg);
                startActivityForResult(intent, REQUEST_INDOOR);
                break;
            // Requires a selected car. While mRegionArea is still unresolved, the click does
            // nothing.
            case R.id.tv_choose_park_name://选择停车场
                if (mUserCar == null) {
                    alert("请选择车牌", null);
                    return;
                } else {
                    if (mRegionArea != null) {
                        gotoChoosePark();
                    }
                }


                break;
            case R.id.tv_choose_area://选择区域
                showPickerView();
                break;
            case R.id.tv_reduce:  //减
                // An empty field counts as 0, and the value never goes below 1: "2" becomes "1",
                // while "1" only shows an alert.
                String num_reduce = et_num.getText().toString().trim();
                int reduce_num = Integer.valueOf(!TextUtils.isEmpty(num_reduce) ? et_num.getText().toString().trim() : "0");
                if (reduce_num > 1) {
                    reduce_num = reduce_num - 1;
                    et_num.setText(String.valueOf(reduce_num));
                } else {
                    alert("购买数量不能小于1", null);
                }
                break;
            case R.id.tv_plus:  //加
                // The value never goes above 5: "4" becomes "5", "5" only shows an alert, and an
                // empty field becomes "1".
                String num_plus = et_num.getText().toString().trim();
                int plus_num = Integer.valueOf(!TextUtils.isEmpty(num_plus) ? et_num.getText().toString().trim() : "0");
                if (plus_num < 5) {
                    plus_num = plus_num + 1;
                    et_num.setText(String.valueOf(plus_num));
                } else {
                    alert("购买数量不能大于5", null);
                }

                break;

        }

        if (!TextUtils.isEmpty(toastMsg)) {
            ToastUtils.showToast(this, toastMsg);
        }

    }

    /**
     * 跳转购买记录
     */
    private void gotoBuyRecord() {
        super.openActivity(new Intent(this, UIBuyCardVipRecordActivity.class));
    }

    @Override
    public void onWXPayFail(int errCode, String errMsg) {

    }

    @Override
    public void onWXPaySuccess(WXPayInfo wxPayInfo) {

    }

    /**
     * EventBus subscriber delivered on the main thread. Result 0 shows a success alert and closes
     * the screen once it is dismissed; any other result is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXPayResult(OnWXPayResult result) {
        if (result != null && result.getResult() == 0) {
            alert("支付成功", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onAliPayFail(int errCode, String errMsg) {

    }

    @Override
    public void onAliPaySuccess(String aliPayInfo) {

    }

    @Override
    public void onPayInfoFail(int errCode, String errMsg) {

    }

    @Override
    public void onPayInfoSuccess(String payInfo) {

    }


    @Override
    public void onSubmitPay(BuyCardVipRecord buyCardVipRecord,
                            String payWay, String finalPrice2) {
        if (buyCardVipRecord == null) {
            return;
        }
        if (!TextUtils.isEmpty(payWay)) {
            mPayWay = payWay;
        }
        if (!TextUtils.isEmpty(payWay) && payWay.equals("1")) {
            this.newPayEntryPresenter.onNewPayEntry(cardVip, buyCardVipRecord, finalPrice2, "10");
        } else if (!TextUtils.isEmpty(payWay) && payWay.equals("2")) {
            this.newPayEntryPresenter.onNewPayEntry(cardVip, buyCardVipRecord, finalPrice2, "17");
        }
    }

    /**
     * 提交购买
     */
    private void dealCard() {
        if (rg_park_type.getCheckedRadioButtonId() == R.id.rb_park_single) {
            if (branchParkList != null && branchParkList.size() > 0) {
                //场中场
                if (!TextUtils.isEmpty(mBranchPark.getParentType()) && mBranchPark.getParentType().equals("1")) {
                    cardVipPresenter.dealCardVip(cardVip.getLogId(), mUserCar.getCarNumber(), mUserCar.getColorType(), et_num.getText().toString().trim(), mBranchPark.getParkId(), mBranchPark.getName(), mParkInfoOrg.getParkType(), mBranchPark.getParentType());
                } else {
                    cardVipPresenter.dealCardVip(cardVip.getLogId(), mUserCar.getCarNumber(), mUserCar.getColorType(), et_num.getText().toString().trim(), mBranchPark.getParkId(), mBranchPark.getName(), mParkInfoOrg.getParkType(), "");
                }
            } else {
                cardVipPresenter.dealCardVip(cardVip.getLogId(), mUserCar.getCarNumber(), mUserCar.getColorType(), et_num.getText().toString().trim(), null, null, mParkInfoOrg.getParkType(), "");
            }
        } else if (rg_park_type.getCheckedRadioButtonId() == R.id.rb_park_no_single) {
            cardVipPresenter.dealManyCardVip(cardVip.getLogId(), mUserCar.getCarNumber(), mUserCar.getColorType(), et_num.getText().toString().trim());
        }
    }

    @Override
    public void onCheckDealStateSuccess() {
        btn_buy.setText(getString(R.string.string_operation_promptly_bug));
        btn_buy.setEnabled(true);
        buy_loading_view.hide();
        dealCard();
    }

    @Override
    public void onCheckDealStateFailed(int errCode, String errMsg) {
        btn_buy.setText(getString(R.string.string_operation_promptly_bug));
        btn_buy.setEnabled(true);
        buy_loading_view.hide();
        // Code 205 asks the user to confirm with the server message and, on OK, places the deal
        // anyway; cancel does nothing. Any other code shows a toast.
        if (errCode == 205) {
            String title = this.getString(R.string.ui_alert_default_title);
            String msg = errMsg;
            String ok = this.getString(R.string.dialog_ok);
            String cancel = this.getString(R.string.dialog_cancel);
            interactiveDialog(title, msg, ok, cancel, new OnDialogClickListener() {
                @Override
                public void onOk() {
                    dealCard();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            ToastUtils.showToast(this, errMsg);
        }
    }

    @Override
    public void onDealCardVipSuccess(BuyCardVipRecord buyCardVipRecord, String nodeDealCount) {
        btn_buy.setText(getString(R.string.string_operation_promptly_bug));
        btn_buy.setEnabled(true);
        buy_loading_view.setVisibility(View.INVISIBLE);
        String msg = null;
        if (buyCardVipRecord != null) {
            if (supportPayWay != null) {
                //弹出支付方式选择对话框
                PayWayChooseDlg dlg = new PayWayChooseDlg(
                        UIBuyCardVipActivity.this, buyCardVipRecord, nodeDealCount, supportPayWay);
                dlg.setListener(UIBuyCardVipActivity.this);
                Window dlgWindow = dlg.getWindow();
                dlgWindow.setGravity(Gravity.BOTTOM);
                int dlgWidth = (int) MyApplication.screenWidth;
                dlgWindow.getAttributes().width = dlgWidth;
                dlg.show();
                return;
            } else {
                msg = "该商户支付方式未配置，请联系管理员";
            }
        } else {
            msg = "数据异常";
        }

        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onDealCardVipFailed(int errCode, String errMsg) {
        btn_buy.setText(getString(R.string.string_operation_promptly_bug));
        btn_buy.setEnabled(true);
        buy_loading_view.hide();
        ToastUtils.showToast(this, errMsg);
    }

    @Override
    public void onPayWaySuccess(PayWay payWay, String serviceTel) {
        if (payWay != null) {
            supportPayWay = payWay;
        }
    }

    @Override
    public void onPayWayFail(int errCode, String errMsg) {//支付方式配置失败
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // Changing the car drops the current park and list. In department mode it also switches
        // back to single mode through performClick. mUserCar is assigned only after that reset.
        if (parent == sp_car_num) {
            if (rg_park_type.getCheckedRadioButtonId() == R.id.rb_park_single) {
                resetData();
            } else if (rg_park_type.getCheckedRadioButtonId() == R.id.rb_park_no_single) {

                initStyleAndData();
            }
            mUserCar = carList.get(position);
        } else if (parent == sp_choose_branch_park_name) {
            sp_choose_branch_park_name.setSelection(position);

            // Position 0 is the placeholder and clears the branch choice. Position 2, for example,
            // picks branchParkList.get(1). The card list is still requested with the parent park
            // id in mParkInfoOrg.
            if (position > 0) {
                mBranchPark = branchParkList.get(position - 1);

                rcl_detail.setVisibility(View.VISIBLE);
                rl_btn_buy.setVisibility(View.VISIBLE);
                rl_indoor_result.setVisibility(View.GONE);
                cardVip = null;
                cardVipPresenter.getBuyCardVipList(mParkInfoOrg.getParkId(), mUserCar.getCarNumber(), mUserCar.getColorType());
                this.showLoading();
            } else {
                mBranchPark = null;
            }
        } else if (parent == sp_deptId) {
            // A department change fetches that department's pay ways and its card list, and drops
            // any selected card.
            String deptId = null;

            if (deptInfos.get(position) != null) {
                deptId = deptInfos.get(position).getDeptId();
            }
            //根据支付方式再次调取支付方式接口
            payPresenter.onPayWay(deptId);
            cardVip = null;
            //直接调用套餐列表数据
            cardVipPresenter.getBuyManyParkCardVipList(deptId, mRegionArea.getCode().substring(0, 2), mRegionArea.getCode().substring(0, 4) + "00000000", mRegionArea.getCode(), mUserCar.getCarNumber(), mUserCar.getColorType());

        }
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            mAMapLocation = aMapLocation;

            mRegionArea = null;
            tv_choose_area.setText(aMapLocation.getProvince() + " " + aMapLocation.getCity() + " " + aMapLocation.getDistrict());
            //区域列表尚未加载时，由区域列表回调处理
            if (AreaList != null && !AreaList.isEmpty()) {
                // The labelled break leaves all three loops at the first district whose province,
                // city and district names equal those of the fix.
                A1:
                for (RegionArea area : AreaList) {

                    if (!TextUtils.isEmpty(area.getName()) && area.getName().equals(aMapLocation.getProvince())) {
                        for (RegionArea area2 : area.getChildrens()) {

                            if (!TextUtils.isEmpty(area2.getName()) && area2.getName().equals(aMapLocation.getCity())) {
                                for (RegionArea area3 : area2.getChildrens()) {

                                    if (!TextUtils.isEmpty(area2.getName()) && area3.getName().equals(aMapLocation.getDistrict())) {
                                        mRegionArea = area3;
                                        break A1;
                                    }

                                }
                            }
                        }

                    }
                }
                // Falls back to the first district of the first city of the first province, which
                // needs every one of these levels to be non-empty.
                if (mRegionArea == null) {
                    mRegionArea = AreaList.get(0).getChildrens().get(0).getChildrens().get(0);
                }

                areaDeptListPresenter.getAreaDeptList(mRegionArea.getCode().substring(0, 2), mRegionArea.getCode().substring(0, 4) + "00000000", mRegionArea.getCode());
            }


        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    private void showPickerView() {// 弹出选择器

        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = AreaList.get(options1).getName()
                        + " " + AreaList.get(options1).getChildrens().get(option2).getName()
                        + " " + AreaList.get(options1).getChildrens().get(option2).getChildrens().get(options3)
                        .getName();

                tv_choose_area.setText(tx);
                mRegionArea = AreaList.get(options1).getChildrens().get(option2).getChildrens().get(options3);

                // A new region reloads its departments and resets whichever mode is active, so a
                // park or list from the old region cannot remain.
                areaDeptListPresenter.getAreaDeptList(mRegionArea.getCode().substring(0, 2), mRegionArea.getCode().substring(0, 4) + "00000000", mRegionArea.getCode());
                if (rg_park_type.getCheckedRadioButtonId() == R.id.rb_park_single) {
                    resetData();
                } else if (rg_park_type.getCheckedRadioButtonId() == R.id.rb_park_no_single) {

                    initStyleAndData();
                }
            }
        });
        pickerBuilder.setTitleText("区域选择");
        pickerBuilder.setDividerColor(getResources().getColor(R.color.black));
        pickerBuilder.setTextColorCenter(getResources().getColor(R.color.black));
        pickerBuilder.setTitleSize(18);
        pickerBuilder.setContentTextSize(16);
        OptionsPickerView pickerView = pickerBuilder.build();
        pickerView.setPicker(options1ItemsString, options2ItemsString, options3ItemsString);
        pickerView.show();
    }


    /**
     * 跳转选择停车场
     */
    private void gotoChoosePark() {
        // Passes the region object and the text shown for it to the park chooser.
        Intent intent_choose_park = new Intent(this, UIChooseParkActivity.class);
        intent_choose_park.putExtra("query_area", mRegionArea);
        intent_choose_park.putExtra("query_area_string", tv_choose_area.getText().toString().trim());

        startActivityForResult(intent_choose_park, REQUEST_CHOOSE_PARK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The string "success" shows a success alert and then returns RESULT_OK and finishes.
            // Any other string shows a failure alert, and a cancel or missing data does nothing.
            case REQUEST_PAY_RESULT:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String payResult = data.getStringExtra("payResult");
                    if (!TextUtils.isEmpty(payResult) && payResult.equals("success")) {
                        alert("支付成功", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        return;
                    }
                    alert("支付失败", null);
                }
                return;
            case REQUEST_INDOOR:
                // After the indoor form returns OK, verification runs again for the same park and
                // car.
                if (resultCode == Activity.RESULT_OK) {//判断用户是否为室内用户
                    indoorUserPresenter.getIndoorVerify(mParkInfoOrg.getParkId(), mUserCar.getCarNumber(), mUserCar.getColorType());
                }
                return;
            case REQUEST_CHOOSE_PARK: //选择停车场
                // Branch park state is cleared before the new park is read, so a branch choice
                // cannot carry over to a different park.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                ll_choose_branch_park.setVisibility(View.GONE);
                branchParkList.clear();
                branchParkName.clear();
                mBranchPark = null;
                spinnerAdapter.clear();
                spinnerAdapter.notifyDataSetChanged();

                //1、停车场的信息
                ParkInfoOrg parkInfoOrg = (ParkInfoOrg) data.getSerializableExtra("parkInfo");
                if (parkInfoOrg == null) {
                    return;
                }
                mParkInfoOrg = parkInfoOrg;

                //根据选中的停车场，加载停车场支持的支付方式
                payPresenter.onPayWay(parkInfoOrg);

                tv_choose_park_name.setText(parkInfoOrg.getName());

                // Park type "2" (场中场) and owner-audited type "1" parks hide the card list and buy
                // row and check the indoor (resident) user first; onIndoorVerifySuccess decides what
                // follows.
                if (!TextUtils.isEmpty(mParkInfoOrg.getParkType()) && mParkInfoOrg.getParkType().equals("2")) {
                    ///场中场


                    rcl_detail.setVisibility(View.GONE);
                    rl_btn_buy.setVisibility(View.GONE);
                    rl_num.setVisibility(View.GONE);
                    rl_indoor_result.setVisibility(View.GONE);
                    indoorUserPresenter.getIndoorVerify(mParkInfoOrg.getParkId(), mUserCar.getCarNumber(), mUserCar.getColorType());
                    return;
                } else if (!TextUtils.isEmpty(mParkInfoOrg.getParkType()) && mParkInfoOrg.getParkType().equals("1") && !TextUtils.isEmpty(mParkInfoOrg.getOwnerAudit()) && mParkInfoOrg.getOwnerAudit().equals("1")) {
                    //业主认证停车场


                    rcl_detail.setVisibility(View.GONE);
                    rl_btn_buy.setVisibility(View.GONE);
                    rl_num.setVisibility(View.GONE);
                    rl_indoor_result.setVisibility(View.GONE);
                    indoorUserPresenter.getIndoorVerify(mParkInfoOrg.getParkId(), mUserCar.getCarNumber(), mUserCar.getColorType());
                    return;
                }

                // Ordinary park: the card list and buy row are shown, and the quantity row stays
                // hidden until a combo card is picked.
                rcl_detail.setVisibility(View.VISIBLE);
                rl_btn_buy.setVisibility(View.VISIBLE);
                rl_num.setVisibility(View.GONE);
                rl_indoor_result.setVisibility(View.GONE);

                cardVip = null;
                cardVipPresenter.getBuyCardVipList(parkInfoOrg.getParkId(), mUserCar.getCarNumber(), mUserCar.getColorType());
                this.showLoading();
                break;
        }
    }

    /**
     * 显示loading界面
     */
    private void showLoading() {
        if (emptyBox.getVisibility() == View.VISIBLE) {
            emptyBox.setVisibility(View.INVISIBLE);
        }

        if (iv_load.getVisibility() != View.VISIBLE) {
            iv_load.setVisibility(View.VISIBLE);
        }
        if (emptyBox2.getVisibility() == View.VISIBLE) {
            emptyBox2.setVisibility(View.INVISIBLE);
        }

        if (iv_load2.getVisibility() != View.VISIBLE) {
            iv_load2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏loading界面
     *
     * @param hide     true:显示空界面.false:隐藏空界面
     * @param retry    true:出错，需要重试
     * @param errorMsg 提示信息
     */
    private void hideLoading(boolean hide, boolean retry, String errorMsg) {
        // Updates both empty views together. A null or empty message keeps the previous text.
        // retry attaches or removes this activity as the icon's click listener, which routes taps
        // to the check_empty_icon case of onClick.
        if (iv_load.getVisibility() == View.VISIBLE) {
            iv_load.setVisibility(View.INVISIBLE);
        }

        if (iv_load2.getVisibility() == View.VISIBLE) {
            iv_load2.setVisibility(View.INVISIBLE);
        }


        if (hide) {
            if (emptyBox.getVisibility() != View.VISIBLE) {
                emptyBox.setVisibility(View.VISIBLE);
            }
            if (emptyBox2.getVisibility() != View.VISIBLE) {
                emptyBox2.setVisibility(View.VISIBLE);
            }

        } else {
            if (emptyBox.getVisibility() == View.VISIBLE) {
                emptyBox.setVisibility(View.INVISIBLE);
            }

            if (emptyBox2.getVisibility() == View.VISIBLE) {
                emptyBox2.setVisibility(View.INVISIBLE);
            }
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            emptyMsgVew.setText(errorMsg);
            emptyMsgVew2.setText(errorMsg);
        }

        if (retry) {
            emptyIcon.setOnClickListener(this);
            emptyIcon2.setOnClickListener(this);
        } else {
            emptyIcon.setOnClickListener(null);
            emptyIcon2.setOnClickListener(null);
        }
    }

    @Override
    public void onIndoorVerifySuccess(IndoorVerify indoorUserCheckList) {
        if (indoorUserCheckList != null) {
            if (indoorUserCheckList.isFlag()) {

                if (!TextUtils.isEmpty(mParkInfoOrg.getParkType()) && mParkInfoOrg.getParkType().equals("2")) {
                    ///场中场
                    branchParkPresenter.getBranchParkList(mParkInfoOrg, mUserCar.getCarNumber(), mUserCar.getColorType());
                    return;
                } else {
                    rcl_detail.setVisibility(View.VISIBLE);
                    rl_btn_buy.setVisibility(View.VISIBLE);
                    rl_indoor_result.setVisibility(View.GONE);

                    cardVip = null;
                    cardVipPresenter.getBuyCardVipList(mParkInfoOrg.getParkId(), mUserCar.getCarNumber(), mUserCar.getColorType());
                    this.showLoading();
                }


            } else {
                // Not verified: the list and buy row are hidden and a result panel is shown. Null
                // data means not registered, status "0" means under review and "2" means failed;
                // any other status leaves the three panels as they were.
                rcl_detail.setVisibility(View.GONE);
                rl_btn_buy.setVisibility(View.GONE);
                rl_indoor_result.setVisibility(View.VISIBLE);
                if (indoorUserCheckList.getData() == null) {
                    ll_no_indoor.setVisibility(View.VISIBLE);
                    ll_failed.setVisibility(View.GONE);
                    ll_under_review.setVisibility(View.GONE);
                } else {
                    IndoorVerifyErr indoorVerifyErr = indoorUserCheckList.getData();
                    if (!TextUtils.isEmpty(indoorVerifyErr.getStatus()) && indoorVerifyErr.getStatus().equals("0")) {
                        //审核中
                        ll_no_indoor.setVisibility(View.GONE);
                        ll_failed.setVisibility(View.GONE);
                        ll_under_review.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(indoorVerifyErr.getStatus()) && indoorVerifyErr.getStatus().equals("2")) {
                        //失败
                        ll_no_indoor.setVisibility(View.GONE);
                        ll_failed.setVisibility(View.VISIBLE);
                        ll_under_review.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onIndoorVerifyFailed(int errCode, String errMsg) {
        alert(errMsg, null);
    }

    @Override
    public void onIndoorUserSuccess() {

    }

    @Override
    public void onIndoorUserFailed(int errCode, String errMsg) {

    }

    @Override
    public void onNewPayEntrySuccess(NewPayEntryResult newPayEntryResult, String finalPrice, String payWay) {
        if (newPayEntryResult != null) {
            Intent web_intent = new Intent(this, UIWebView.class);
            web_intent.putExtra("pay_amount", TextUtils.isEmpty(finalPrice) ? cardVip.getFee() : finalPrice);
            web_intent.putExtra("pay_dept_id", cardVip.getDeptId());
            if (payWay.equals("10")) {
                web_intent.putExtra("pay_type", "0");
            } else if (payWay.equals("17")) {
                web_intent.putExtra("pay_type", "1");
            }
            web_intent.putExtra("pay_id", newPayEntryResult.getOrderNo());
            startActivityForResult(web_intent, REQUEST_PAY_RESULT);
        } else {
            alert("数据异常", null);
        }
    }

    @Override
    public void onNewPayEntryFail(int errCode, String errMsg) {
        alert(errMsg, null);
    }

    /**
     * 拨打客服电话
     */
    private void call() {
        String serviceTel = this.getResources().getString(R.string.me_menu_service_num);
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + serviceTel);
        intent.setData(data);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    /**
     * Asks for confirmation and shows the service number. On OK, a missing permission opens the
     * inform dialog with code 1007, which leads to call through handleMsg.
     */
    private void callPhone() {
        String title = "拨号";
        String msg = this.getResources().getString(R.string.me_menu_service_num);
        String ok = "确定";
        String cancel = "取消";
        interactiveDialog(title, msg, ok, cancel, new OnDialogClickListener() {
            @Override
            public void onOk() {
                if (!checkPermission(PermissionManager.CALL)) {
                    showPermissionInformDlg(1007);
                } else {
                    call();
                }

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the user has to go through onPermissionApply to get past
     * it.
     */
    private void showPermissionInformDlg(int requestCode) {
        PermissionInformDlg dlg = new PermissionInformDlg(this, requestCode);
        dlg.setListener(this);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    @Override
    public void onPermissionApply(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.requestMyPermissions(requestCode);
        } else {
            handler.sendEmptyMessage(requestCode);
        }
    }


    @Override
    protected void onPermission(int requestCode) {
        super.onPermission(requestCode);
        handler.sendEmptyMessage(requestCode);
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 1006:
                if (mlocationClient == null) {
                    mlocationClient = AMP.getAmp().createClient();
                    mlocationClient.setLocationListener(UIBuyCardVipActivity.this);
                }
                mlocationClient.startLocation();
                break;
            case 1007:
                call();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void getBranchParkSuccess(List<ParkInfoOrg> data) {
        if (data != null && data.size() > 0) {
            ll_choose_branch_park.setVisibility(View.VISIBLE);
            branchParkList.clear();
            branchParkList.addAll(data);

            branchParkName.clear();
            branchParkName.add("请选择场中场");
            for (ParkInfoOrg parkInfoOrg : data) {
                branchParkName.add(parkInfoOrg.getName());
            }

            spinnerAdapter.notifyDataSetChanged();

            sp_choose_branch_park_name.setSelection(0);
        } else {
            ll_choose_branch_park.setVisibility(View.GONE);
        }
    }

    @Override
    public void getBranchParkFailed(int errorCode, String errorMsg) {
        super.alert(errorMsg, null);
    }


    @Override
    public void getRegionAreaListSuccess(List<RegionArea> regionAreaList) {
        if (regionAreaList != null) {
            //获取所有一级区域信息
            List<RegionArea> listlevel1 = new ArrayList<>();
            ArrayList<ArrayList<RegionArea>> temp1Secondlevel = new ArrayList<>();
            ArrayList<ArrayList<ArrayList<RegionArea>>> temp1Thirdlevel = new ArrayList<>();

            for (RegionArea region : regionAreaList) {
                if (!TextUtils.isEmpty(region.getPid()) && region.getPid().equals("0")) {
                    listlevel1.add(region);

                    options1ItemsString.add(region.getName());
                }
            }

            //获取所有二级区域信息
            for (RegionArea region : listlevel1) {
                ArrayList<RegionArea> options2Items_01_child = new ArrayList<>();
                ArrayList<String> options2ItemsString_01_child = new ArrayList<>();
                for (RegionArea region2 : regionAreaList) {
                    if (region2.getPid().equals(region.getId())) {
                        options2Items_01_child.add(region2);
                        options2ItemsString_01_child.add(region2.getName());
                    }
                }
                temp1Secondlevel.add(options2Items_01_child);
                options2ItemsString.add(options2ItemsString_01_child);
                region.setChildrens(options2Items_01_child);
            }

            //获取所有三级区域信息
            for (RegionArea region : listlevel1) {
                ArrayList<ArrayList<RegionArea>> options3Items_01_child = new ArrayList<>();
                ArrayList<ArrayList<String>> options3ItemsString_01_child = new ArrayList<>();
                for (RegionArea region2 : region.getChildrens()) {
                    ArrayList<RegionArea> options3Items_01_child_1 = new ArrayList<>();
                    ArrayList<String> options3ItemsString_01_child_1 = new ArrayList<>();

                    for (RegionArea region3 : regionAreaList) {
                        if (region3.getPid().equals(region2.getId())) {
                            options3Items_01_child_1.add(region3);
                            options3ItemsString_01_child_1.add(region3.getName());
                        }
                    }
                    options3Items_01_child.add(options3Items_01_child_1);
                    options3ItemsString_01_child.add(options3ItemsString_01_child_1);

                    region2.setChildrens(options3Items_01_child_1);
                }
                temp1Thirdlevel.add(options3Items_01_child);
                options3ItemsString.add(options3ItemsString_01_child);
            }


            // The tree is published only after all three levels are linked, because
            // onLocationChanged treats a non-empty AreaList as ready to search.
            AreaList.addAll(listlevel1);

            //获取对应区域
            if (mAMapLocation != null) {
                A1:
                for (RegionArea area : AreaList) {

                    if (!TextUtils.isEmpty(area.getName()) && area.getName().equals(mAMapLocation.getProvince())) {
                        for (RegionArea area2 : area.getChildrens()) {

                            if (!TextUtils.isEmpty(area2.getName()) && area2.getName().equals(mAMapLocation.getCity())) {
                                for (RegionArea area3 : area2.getChildrens()) {

                                    if (!TextUtils.isEmpty(area2.getName()) && area3.getName().equals(mAMapLocation.getDistrict())) {
                                        mRegionArea = area3;
                                        break A1;
                                    }

                                }
                            }
                        }

                    }
                }
                if (mRegionArea == null) {
                    mRegionArea = AreaList.get(0).getChildrens().get(0).getChildrens().get(0);
                }
                areaDeptListPresenter.getAreaDeptList(mRegionArea.getCode().substring(0, 2), mRegionArea.getCode().substring(0, 4) + "00000000", mRegionArea.getCode());
            }

        }
    }

    @Override
    public void getRegionAreaListFail(int code, String msg) {

    }

    @Override
    public void getAreaDeptListSuccess(List<DeptInfo> infos) {
        if (infos != null) {
            deptInfos.clear();
            deptList.clear();
            deptInfos.addAll(infos);
            for (DeptInfo deptInfo : deptInfos) {
                deptList.add(deptInfo.getDisplayName());
            }

            spinnerDeptListAdapter.notifyDataSetChanged();

            if (deptList.size() > 0) {
                rb_park_no_single.setVisibility(View.VISIBLE);
                sp_deptId.setSelection(0);
            } else {
                rb_park_no_single.setVisibility(View.GONE);
                rl_park_combination_info.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void getAreaDeptListFail(int code, String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_park_single:
                //单个停车场
                rl_single_park_info.setVisibility(View.VISIBLE);
                rl_park_combination_info.setVisibility(View.GONE);
                resetData();
                break;

            case R.id.rb_park_no_single:
                rl_single_park_info.setVisibility(View.GONE);
                rl_park_combination_info.setVisibility(View.VISIBLE);
                payPresenter.onPayWay(deptInfos.get(sp_deptId.getSelectedItemPosition()).getDeptId());
                resetOtherData();
                break;
        }
    }

    /**
     * 切换到单个停车场
     */
    private void initStyleAndData() {
        rb_park_single.performClick();
    }

    /**
     * 刷新单个停车场界面数据
     */
    private void resetData() {


        rcl_detail.setVisibility(View.GONE);
        mList.clear();
        adapter.notifyDataSetChanged();
        rl_btn_buy.setVisibility(View.GONE);
        rl_num.setVisibility(View.GONE);
        rl_indoor_result.setVisibility(View.GONE);

        ll_choose_branch_park.setVisibility(View.GONE);
        branchParkList.clear();
        branchParkName.clear();
        mBranchPark = null;
        spinnerAdapter.clear();
        spinnerAdapter.notifyDataSetChanged();

        tv_choose_park_name.setHint("请选择停车场");
        tv_choose_park_name.setText("");
        mParkInfoOrg = null;
    }

    /**
     * 刷新部门界面数据
     */
    private void resetOtherData() {

        rcl_detail_2.setVisibility(View.VISIBLE);
        mList2.clear();
        adapter2.notifyDataSetChanged();
        rl_btn_buy.setVisibility(View.VISIBLE);
        rl_num.setVisibility(View.GONE);

        cardVip = null;
        cardVipPresenter.getBuyManyParkCardVipList(deptInfos.get(sp_deptId.getSelectedItemPosition()).getDeptId(), mRegionArea.getCode().substring(0, 2), mRegionArea.getCode().substring(0, 4) + "00000000", mRegionArea.getCode(), mUserCar.getCarNumber(), mUserCar.getColorType());
    }


    @Override
    public void onManyParkCardVipSuccess(List<CardVip> cardVipList) {
        mList2.clear();
        boolean hide = false;
        String errMsg = null;
        if (cardVipList != null) {
            mList2.addAll(cardVipList);
            if (mList2.size() == 0) {
                this.btn_buy.setVisibility(View.GONE);
                errMsg = this.getString(R.string.default_empty_msg);
                hide = true;
            } else {
                this.btn_buy.setVisibility(View.VISIBLE);
            }
        } else {
            errMsg = "数据加载异常";
            hide = true;
        }

        this.hideLoading(hide, hide, errMsg);

        adapter2.notifyDataSetChanged();
    }

    @Override
    public void onManyParkCardVipFailed(int errCode, String errMsg) {
        mList2.clear();
        this.hideLoading(true, true, errMsg);
        adapter2.notifyDataSetChanged();
    }

    @Override
    public void onDealManyCardVipSuccess(BuyCardVipRecord buyCardVipRecord) {
        btn_buy.setText(getString(R.string.string_operation_promptly_bug));
        btn_buy.setEnabled(true);
        buy_loading_view.setVisibility(View.INVISIBLE);
        String msg = null;
        if (buyCardVipRecord != null) {
            if (supportPayWay != null) {
                //弹出支付方式选择对话框
                PayWayChooseDlg dlg = new PayWayChooseDlg(
                        UIBuyCardVipActivity.this, buyCardVipRecord, null, supportPayWay);
                dlg.setListener(UIBuyCardVipActivity.this);
                Window dlgWindow = dlg.getWindow();
                dlgWindow.setGravity(Gravity.BOTTOM);
                int dlgWidth = (int) MyApplication.screenWidth;
                dlgWindow.getAttributes().width = dlgWidth;
                dlg.show();
                return;
            } else {
                msg = "该商户支付方式未配置，请联系管理员";
            }
        } else {
            msg = "数据异常";
        }

        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onDealManyCardVipFailed(int errCode, String errMsg) {
        btn_buy.setText("购买");
        btn_buy.setEnabled(true);
        buy_loading_view.hide();
        ToastUtils.showToast(this, errMsg);
    }

    @Override
    public void onOtherItemClicked(CardVip cardVip) {
        if (cardVip != null) {
            this.cardVip = cardVip;
            buyNum = 1;
            et_num.setText(String.valueOf(1));
            if (!TextUtils.isEmpty(cardVip.getComboType()) && cardVip.getComboType().equals("1")) {
                //套餐
                rl_num.setVisibility(View.VISIBLE);
            } else {
                rl_num.setVisibility(View.GONE);
            }

        } else {
            ToastUtils.showToast(this, "数据异常");
        }
    }
}
