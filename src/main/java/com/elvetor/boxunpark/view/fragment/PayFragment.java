/*
 * Shows a two-tab screen of unpaid parking orders and illegal-parking orders and starts their
 * payment flows. A ViewPager bound to a MagicIndicator title bar drives the field currentPage, and
 * each tab has its own RecyclerView, adapter, record list and empty view that holds a loading
 * indicator, a message and a retry icon. On resume, on a tab switch or on a retry tap, the
 * presenter for the current tab loads page 1, and its callbacks fill the list and call
 * hideLoading. Item pay clicks open UIPaySubmit, onPayType asks PayPresenter for pay info and then
 * opens UIWebView, and bank trial and cashier results open BankPaySubmitDlg or UIWebView.
 */
package com.elvetor.boxunpark.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseFragment;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.dialog.BankPaySubmitDlg;
import com.elvetor.boxunpark.dialog.ChoosePayTypeDlg;
import com.elvetor.boxunpark.model.entity.BankPay;
import com.elvetor.boxunpark.model.entity.IllegalParkRecord;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.PayWay;
import com.elvetor.boxunpark.model.entity.WXPayInfo;
import com.elvetor.boxunpark.presenter.BankTrialPresenter;
import com.elvetor.boxunpark.presenter.IllegalRecordPresenter;
import com.elvetor.boxunpark.presenter.ParkRecordPresenter;
import com.elvetor.boxunpark.presenter.PayPresenter;
import com.elvetor.boxunpark.presenter.view.BankTrialView;
import com.elvetor.boxunpark.presenter.view.IllegalRecordNoPageView;
import com.elvetor.boxunpark.presenter.view.ParkRecordView;
import com.elvetor.boxunpark.presenter.view.PayView;
import com.elvetor.boxunpark.utils.BigDecimalUtils;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.activity.UIPaySubmit;
import com.elvetor.boxunpark.view.activity.UIWebView;
import com.elvetor.boxunpark.view.adapter.BasePagerAdapter;
import com.elvetor.boxunpark.view.adapter.PayIllegalRecordListAdapter;
import com.elvetor.boxunpark.view.adapter.PayParkRecordListAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * The fragment is the view and listener for every presenter, adapter and dialog it creates, so
 * every result comes back through one of the callback methods below.
 */
@Deprecated
public class PayFragment extends BaseFragment implements View.OnClickListener, ParkRecordView, PayView,
        PayParkRecordListAdapter.OnPayListener, ViewPager.OnPageChangeListener,
        PayIllegalRecordListAdapter.OnIllegalPayListener,
        IllegalRecordNoPageView, ChoosePayTypeDlg.OnPayOperationListener,BankTrialView,BankPaySubmitDlg.OnPayListener{

    /**
     * Title bar whose selection follows the pager through ViewPagerHelper.bind in initTabBar.
     */
    MagicIndicator tabLayout;
    /**
     * Drives tab switching: onPageSelected copies the selected position into currentPage.
     */
    ViewPager pager;
    //停车rView
    private RecyclerView list_view;
    private PayParkRecordListAdapter payParkRecordListAdapter;
    /**
     * Read by onResume, onClick, showLoading, hideLoading and both success callbacks, so it must
     * be updated before a load starts for the new tab.
     */
    private int currentPage = 0;// 0 停车 1 违停
    /**
     * Passed to the parking adapter's constructor; the fragment clears and refills it in place and
     * then calls notifyDataSetChanged.
     */
    private List<ParkRecord> lists = new ArrayList<>();
    private ParkRecordPresenter parkRecordPresenter;
    //违停rView
    private RecyclerView illegal_list_view;
    private PayIllegalRecordListAdapter payIllegalRecordListAdapter;
    private List<IllegalParkRecord> illegalParkRecords = new ArrayList<>();
    private IllegalRecordPresenter illegalRecordPresenter;
    //支付相关
    private PayPresenter payPresenter;
    /**
     * Running pay amount kept as a decimal string and summed with BigDecimalUtils at scale 2. It
     * is reset to "0.00" in onResume, onSuccess, onIllegalSuccess and onPayType type 2; onPay adds
     * to whatever it already holds. For example, "0.00" plus records of 5.00 and 3.50 gives
     * "8.50".
     */
    private String total = "0.00";

    /**
     * Created with this fragment as its BankTrialView, so its results arrive in
     * onAmountTrialSuccess and onAmountTrialFail.
     */
    private BankTrialPresenter bankTrialPresenter;

    /**
     * Its length sets both the pager page count and the navigator title count; index 0 is the
     * parking tab and index 1 the illegal-parking tab, matching currentPage.
     */
    public static final String[] TITLES = { "停车订单", "违停订单"};

    /**
     * Fields without a suffix belong to the parking tab (currentPage 0); fields ending in 1 belong
     * to the illegal-parking tab (currentPage 1).
     */
    private View emptyView,emptyView1;
    private View emptyIcon,emptyIcon1;
    private AVLoadingIndicatorView loadingView,loadingView1;
    private View emptyBox,emptyBox1;
    private TextView emptyMsgVew,emptyMsgVew1;
    private String defaultEmptyMsg,defaultEmptyMsg1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has inflated fragment_pay, so the ids looked up in initUI exist
        // in view.
        initUI(view);
    }

    private void initUI(View view) {
        tabLayout = (MagicIndicator) view.findViewById(R.id.tab_bar);
        pager = (ViewPager) view.findViewById(R.id.view_pager);
        // The listener is registered before the adapter is set, so tab selections reach
        // onPageSelected from the first swipe or title tap.
        pager.addOnPageChangeListener(this);
        // The pager gets only a page count; both record lists are found in the fragment layout
        // itself and onPageSelected switches between them by visibility.
        pager.setAdapter(new BasePagerAdapter(TITLES.length));

        list_view = (RecyclerView) view.findViewById(R.id.list_view);
        list_view.setLayoutManager(new LinearLayoutManager(getActivity()));

        illegal_list_view = (RecyclerView) view.findViewById(R.id.illegal_list_view);
        illegal_list_view.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapters are built and given their listeners before being attached to the lists
        // below.
        payParkRecordListAdapter = new PayParkRecordListAdapter(getActivity(),lists);
        payParkRecordListAdapter.setListener(this);

        payIllegalRecordListAdapter = new PayIllegalRecordListAdapter(getActivity(),illegalParkRecords);
        payIllegalRecordListAdapter.setListener(this);

        /**
         * 停车空View
         */
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.check_list_empty_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        // The empty view was inflated without a parent, so it has no layout params; match-parent
        // params make it fill the list area.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);

        // The indicator starts visible and running because onResume begins a load as soon as the
        // fragment is shown.
        loadingView = (AVLoadingIndicatorView) emptyView.findViewById(R.id.check_loading_view);
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.setIndicatorColor(getResources().getColor(R.color.app_color));
        loadingView.show();

        // The empty view is handed to the adapter before the adapter is attached to the
        // RecyclerView.
        payParkRecordListAdapter.setEmptyView(emptyView);
        list_view.setAdapter(payParkRecordListAdapter);


        /**
         * 违停空View
         */
        emptyView1 = LayoutInflater.from(getActivity()).inflate(R.layout.check_list_empty_view, null, false);
        emptyIcon1 = emptyView1.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg1 = getString(R.string.default_empty_msg);
        emptyMsgVew1 = (TextView) emptyView1.findViewById(R.id.check_empty_msg);
        emptyMsgVew1.setText(defaultEmptyMsg1);
        emptyBox1 = emptyView1.findViewById(R.id.check_empty_box);
        // Same setup as the parking empty view, for the illegal-parking list.
        RecyclerView.LayoutParams layoutParams1 = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView1.setLayoutParams(layoutParams1);

        loadingView1 = (AVLoadingIndicatorView) emptyView1.findViewById(R.id.check_loading_view);
        loadingView1.setIndicator("BallBeatIndicator");
        loadingView1.setIndicatorColor(getResources().getColor(R.color.app_color));
        loadingView1.show();

        payIllegalRecordListAdapter.setEmptyView(emptyView1);
        illegal_list_view.setAdapter(payIllegalRecordListAdapter);

        // Each presenter gets this fragment as its view, so results come back through onSuccess,
        // onIllegalSuccess, onPayInfoSuccess and their failure methods.
        parkRecordPresenter = new ParkRecordPresenter(getActivity(),this);
        illegalRecordPresenter = new IllegalRecordPresenter(getActivity(),this);

        payPresenter = new PayPresenter(getActivity(),this);

        bankTrialPresenter = new BankTrialPresenter(getActivity(), this);

        // Called last, after the pager has its adapter, because initTabBar binds the title bar to
        // the pager.
        initTabBar();
    }

    /**
     * Builds one title per TITLES entry with a line indicator in the app color and binds the bar
     * to the pager.
     */
    private void initTabBar() {
        tabLayout.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES == null ? 0 : TITLES.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(context.getResources().getColor(R.color.app_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setNormalColor(context.getResources().getColor(R.color.font_important_color));
                titleView.setSelectedColor(context.getResources().getColor(R.color.app_color));
                titleView.setTextSize(16f);
                titleView.setText(TITLES[index]);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting the page with smooth scrolling fires onPageSelected, which
                        // starts the load for that tab.
                        pager.setCurrentItem(index, true);
                    }
                });

                return titleView;
            }
        });
        commonNavigator.setAdjustMode(true);
        tabLayout.setNavigator(commonNavigator);
        // Keeps the indicator line and title colors in step with pager scrolling and selection.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(tabLayout, pager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; all view wiring happens later in onViewCreated.
        return inflater.inflate(R.layout.fragment_pay, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        total = "0.00";
        if(currentPage == 0) {
            parkRecordPresenter.getParkRecord(1);
        }else if(currentPage == 1){
            //违停
            illegalRecordPresenter.getIllegalRecord(1);
        }

        showLoading();
    }

    /**
     * Stores param in the arguments Bundle under an empty-string key.
     */
    public static PayFragment newInstance(String param) {
        PayFragment badgeFragment = new PayFragment();
        Bundle args = new Bundle();
        args.putString("", param);
        badgeFragment.setArguments(args);
        return badgeFragment;
    }

    @Override
    public void onSuccess(List<ParkRecord> data, int currentPage) {
        // The currentPage parameter is not read here; a result that arrives after the parking tab
        // was left is dropped. A null list means a load error,
        // and an empty list shows the default empty message; either way the retry icon becomes
        // clickable.
        if(this.currentPage != 0) {
            return;
        }
        String emptyMsg = null;
        boolean showBtn = false;
        if(data != null) {
            total = "0.00";
            lists.clear();
            lists.addAll(data);
            if(lists.size() == 0) {
                showBtn = true;
                emptyMsg = getString(R.string.default_empty_msg);
            }
        }else{
            showBtn = true;
            emptyMsg = "数据加载异常";
        }
        // showBtn is passed for both showEmpty and showBtn: with records, (false, false, null)
        // hides the empty box, removes the retry listener and leaves the message unchanged; with
        // an empty or null list, (true, true, msg) shows the box with msg and makes the icon
        // retry.
        hideLoading(showBtn,showBtn,emptyMsg);
        payParkRecordListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(int code, String message) {
        ToastUtils.showToast(getActivity(),message);
        hideLoading(true,true,message);
    }

    @Override
    public void onIllegalSuccess(List<IllegalParkRecord> data, int currentPage) {
        // As in onSuccess, a result that arrives after the illegal-parking tab was left is dropped.
        if(this.currentPage != 1) {
            return;
        }
        String emptyMsg = null;
        boolean showBtn = false;
        if(data != null) {
            total = "0.00";
            illegalParkRecords.clear();
            illegalParkRecords.addAll(data);
            if(illegalParkRecords.size() == 0) {
                showBtn = true;
                emptyMsg = "空空如也";
            }
        }else{
            showBtn = true;
            emptyMsg = "数据加载异常";
        }
        hideLoading(showBtn,showBtn,emptyMsg);
        payIllegalRecordListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onIllegalFail(int code, String message) {
        ToastUtils.showToast(getActivity(),message);
        hideLoading(true,true,message);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        lists.clear();
        payParkRecordListAdapter.notifyDataSetChanged();
        illegalParkRecords.clear();
        payIllegalRecordListAdapter.notifyDataSetChanged();

        switch (currentPage){
            case 0:
                //停车
                list_view.setVisibility(View.VISIBLE);
                illegal_list_view.setVisibility(View.GONE);
                parkRecordPresenter.getParkRecord(1);
                break;
            case 1:
                //违停
                list_view.setVisibility(View.GONE);
                illegal_list_view.setVisibility(View.VISIBLE);
                illegalRecordPresenter.getIllegalRecord(1);
                break;
        }

        showLoading();
    }

    @Override
    public void onItemPayClicked(ParkRecord record) {
        if(record != null){
            Intent payIntent = new Intent();
            payIntent.setClass(getActivity(),UIPaySubmit.class);
            payIntent.putExtra("query_record",record);
            startActivity(payIntent);
        }else{
            alert("数据异常",null);
        }
    }

    @Override
    public void onIllegalItemPayClicked(IllegalParkRecord record) {
        if(record != null){
            Intent payIntent = new Intent();
            payIntent.setClass(getActivity(),UIPaySubmit.class);
            payIntent.putExtra("query_illegal_record",record);
            startActivity(payIntent);
        }else{
            alert("数据异常",null);
        }
    }

    @Override
    public void onPay(List<ParkRecord> lists) {
        if(lists != null) {
            //计算总金额
            for (ParkRecord park : lists) {
                total = BigDecimalUtils.add(total, park.getRealAmount(), 2);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onMoreSuccess(List<ParkRecord> data, int currentPage) {
    }

    @Override
    public void onMoreFail(int code, String message) {
    }

    /**
     * Opens the pay type dialog at the bottom of the screen at full screen width; the chosen type
     * comes back through onPayType.
     */
    private void showChoosePayType() {
        ChoosePayTypeDlg dlg = new ChoosePayTypeDlg(getActivity());
        dlg.setListener(this);
        Window window = dlg.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The width comes from MyApplication.screenWidth and is cast to int for the window
        // attributes.
        window.getAttributes().width = (int)MyApplication.screenWidth;
        dlg.show();
    }

    /**
     * Opens the bank pay confirmation dialog for the records and amount from the bank trial
     * result, with this fragment as its listener.
     */
    private void showCBankPaySubmit(List<ParkRecord> parkRecords,String amount) {
        BankPaySubmitDlg dlg = new BankPaySubmitDlg(getActivity(),parkRecords,amount);
        dlg.setListener(this);
        dlg.show();
    }

    @Override
    public void onPayType(int type) {
        // Only type 2 acts. It sets total to the sum of the fee amount (not the real amount) of every
        // loaded parking record and requests pay info for that sum. Type 1 and any other value do
        // nothing.
        switch (type){
            case 1:
                break;
            case 2:
                total = "0.00";
                for (ParkRecord record:lists) {
                    total = BigDecimalUtils.add(total,record.getFeeAmount(),2);
                }
                // total keeps this sum after the call, so onPayInfoSuccess sends the same figure
                // as pay_amount unless onResume or a load resets it in between.
                payPresenter.onPayInfo(total,lists,"");
                break;
        }
    }

    @Override
    public void onPayInfoSuccess(String tradeNo) {
        if(!TextUtils.isEmpty(tradeNo)){
            Intent intent = new Intent(getActivity(),UIWebView.class);
            intent.putExtra("pay_amount",total);
            intent.putExtra("pay_id",tradeNo);
            startActivity(intent);
        }else{
            ToastUtils.showToast(getActivity(), "获取支付流水失败,请重试...");
        }
    }

    @Override
    public void onPayInfoFail(int code, String message) {
        ToastUtils.showToast(getActivity(),message);
        hideLoading(true,true,message);
    }

    @Override
    public void onAliPaySuccess(String payId) {

    }

    @Override
    public void onAliPayFail(int code, String message) {

    }

    @Override
    public void onWXPaySuccess(WXPayInfo weChatPayInfo) {

    }

    @Override
    public void onWXPayFail(int code, String message) {

    }

    @Override
    public void onPayWaySuccess(PayWay payWay, String queryNo) {
    }

    @Override
    public void onPayWayFail(int code, String message) {
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.check_empty_icon){
            if(currentPage == 0){
                parkRecordPresenter.getParkRecord(1);
            }else if(currentPage == 1){
                illegalRecordPresenter.getIllegalRecord(1);
            }
            showLoading();
        }
    }

    /**
     * Hides the current tab's empty box and shows its loading indicator; INVISIBLE keeps the box's
     * layout space, and the visibility checks skip redundant setVisibility calls.
     */
    private void showLoading(){
        switch (currentPage){
            case 0:
                if(emptyBox.getVisibility() == View.VISIBLE) {
                    emptyBox.setVisibility(View.INVISIBLE);
                }
                if(loadingView.getVisibility() != View.VISIBLE){
                    loadingView.setVisibility(View.VISIBLE);
                }
                loadingView.show();
                break;
            case 1:
                if(emptyBox1.getVisibility() == View.VISIBLE) {
                    emptyBox1.setVisibility(View.INVISIBLE);
                }
                if(loadingView1.getVisibility() != View.VISIBLE){
                    loadingView1.setVisibility(View.VISIBLE);
                }
                loadingView1.show();
                break;
        }
    }

    /**
     * Hides the current tab's indicator, then shows or hides the empty box by showEmpty, sets msg
     * only when it is non-empty (so null keeps the previous text), and adds or removes the retry
     * listener by showBtn.
     */
    private void hideLoading(boolean showEmpty,boolean showBtn,String msg){
        switch (currentPage){
            case 0:
                if(loadingView.getVisibility() == View.VISIBLE){
                    loadingView.setVisibility(View.INVISIBLE);
                }
                loadingView.hide();
                if(showEmpty){
                    if(emptyBox.getVisibility() != View.VISIBLE) {
                        emptyBox.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(emptyBox.getVisibility() == View.VISIBLE) {
                        emptyBox.setVisibility(View.INVISIBLE);
                    }
                }
                if(!TextUtils.isEmpty(msg)){
                    emptyMsgVew.setText(msg);
                }
                if(showBtn){
                    emptyIcon.setOnClickListener(this);
                }else{
                    emptyIcon.setOnClickListener(null);
                }
                break;
            case 1:
                if(loadingView1.getVisibility() == View.VISIBLE){
                    loadingView1.setVisibility(View.INVISIBLE);
                }
                loadingView1.hide();
                if(showEmpty){
                    if(emptyBox1.getVisibility() != View.VISIBLE) {
                        emptyBox1.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(emptyBox1.getVisibility() == View.VISIBLE) {
                        emptyBox1.setVisibility(View.INVISIBLE);
                    }
                }
                if(!TextUtils.isEmpty(msg)){
                    emptyMsgVew1.setText(msg);
                }
                if(showBtn){
                    emptyIcon1.setOnClickListener(this);
                }else{
                    emptyIcon1.setOnClickListener(null);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAmountTrialSuccess(List<ParkRecord> parkRecords,String amount) {
        if(parkRecords == null){
            ToastUtils.showToast(getActivity(), "数据异常");
            return;
        }
        if(parkRecords.size() > 0) {
            showCBankPaySubmit(parkRecords,amount);
        }
    }

    @Override
    public void onAmountTrialFail(int code, String message) {
        ToastUtils.showToast(getActivity(),message);
    }

    @Override
    public void onBankCashierJumpSuccess(BankPay bankPay) {
        if(bankPay != null && !TextUtils.isEmpty(bankPay.getPageUrl())){
            Intent intent = new Intent(getActivity(),UIWebView.class);
            intent.putExtra("pay_bank_url",bankPay.getPageUrl());
            intent.putExtra("bank_pay", bankPay);
            startActivity(intent);
        }else{
            ToastUtils.showToast(getActivity(),"数据异常");
        }
    }

    @Override
    public void onBankCashierJumpFail(int code, String message) {
        ToastUtils.showToast(getActivity(),message);
    }

}
