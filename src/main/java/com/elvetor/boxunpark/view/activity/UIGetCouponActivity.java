/*
 * Shows the coupons the user can claim and lets them claim one; the class is marked deprecated.
 * initUI builds the list with an adapter whose empty view holds both a Glide-loaded loading image
 * and an empty or error box, then requests the list from CouponPresenter. showLoading and
 * hideLoading switch between those two states, and the empty icon works as a retry button only
 * while the box is shown. Claiming goes through onGetCoupon to the presenter; a successful claim
 * reloads the list and shows GetCouponSuccessDlg with the amount.
 */
package com.elvetor.boxunpark.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.dialog.GetCouponSuccessDlg;
import com.elvetor.boxunpark.model.entity.CouponReceive;
import com.elvetor.boxunpark.presenter.CouponPresenter;
import com.elvetor.boxunpark.presenter.view.CouponReceiveView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.adapter.GetCouponListAdapter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取优惠券界面Activity
 */
@Deprecated
public class UIGetCouponActivity extends BaseActivity implements View.OnClickListener, GetCouponSuccessDlg.OnOperationListener, CouponReceiveView, GetCouponListAdapter.OnCouponItemOperateListener {
    private TextView tv_title;//标题
    private ImageView iv_load;

    private RecyclerView listView;
    private GetCouponListAdapter adapter;

    private CouponPresenter presenter;

    /**
     * Refilled in place on each successful load, after which the adapter is notified.
     */
    private List<CouponReceive> coupons = new ArrayList<>();

    private View emptyView;
    private TextView emptyMsgVew;
    private View emptyIcon;
    private View emptyBox;
    private String defaultEmptyMsg;


    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.get_coupon_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        listView = (RecyclerView) findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GetCouponListAdapter(this, coupons);
        adapter.setListener(this);

        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        // -1 for both sizes is MATCH_PARENT, so the empty view fills the list area.
        RecyclerView.LayoutParams emptyParams = new RecyclerView.LayoutParams(-1, -1);
        emptyView.setLayoutParams(emptyParams);

        iv_load = (ImageView) emptyView.findViewById(R.id.iv_load);
        Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);

        adapter.setEmptyView(emptyView);
        listView.setAdapter(adapter);

        presenter = new CouponPresenter(this, this);
        // The request goes out first; the loading image then stays visible until a callback calls
        // hideLoading.
        presenter.receiveCouponList();
        showLoading();
    }

    /**
     * Hides the loading image, shows or hides the empty box, and attaches the retry click to the
     * empty icon only when emptyIconClick is true. A null or empty emptyMsg keeps the message
     * already displayed.
     */
    private void hideLoading(boolean isEmptyVisible, boolean emptyIconClick, String emptyMsg) {
        if (iv_load.getVisibility() == View.VISIBLE) {
            iv_load.setVisibility(View.INVISIBLE);
        }
        if (isEmptyVisible) {
            if (emptyBox.getVisibility() != View.VISIBLE) {
                emptyBox.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyBox.getVisibility() == View.VISIBLE) {
                emptyBox.setVisibility(View.INVISIBLE);
            }
        }
        if (!TextUtils.isEmpty(emptyMsg)) {
            emptyMsgVew.setText(emptyMsg);
        }
        if (emptyIconClick) {
            emptyIcon.setOnClickListener(this);
        } else {
            emptyIcon.setOnClickListener(null);
        }
    }

    private void showLoading() {
        if (emptyBox.getVisibility() == View.VISIBLE) {
            emptyBox.setVisibility(View.INVISIBLE);
        }
        if (iv_load.getVisibility() != View.VISIBLE) {
            iv_load.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_get_coupon);
        initUI();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            finish();
        } else if (v.getId() == R.id.check_empty_icon) {
            presenter.receiveCouponList();
            showLoading();
        }
    }


    @Override
    public void onCouponReceiveSuccess(List<CouponReceive> couponReceives, int type) {
        // Worked cases: a list of 3 hides the box and removes the retry click; an empty list shows
        // the default message with retry; null shows a load-error message with retry and leaves
        // the previous coupons in place. One flag drives both box visibility and retry.
        boolean isEmptyVisible = true;
        String emptyMsg = null;
        if (couponReceives != null) {
            coupons.clear();
            coupons.addAll(couponReceives);

            if (coupons.size() == 0) {
                isEmptyVisible = true;
                emptyMsg = getString(R.string.default_empty_msg);
            } else {
                isEmptyVisible = false;
            }
        } else {
            isEmptyVisible = true;
            emptyMsg = "数据加载异常";
        }
        hideLoading(isEmptyVisible, isEmptyVisible, emptyMsg);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onCouponReceiveFailed(int code, String msg) {
        // A failed load shows the presenter's message in the empty box with retry enabled.
        hideLoading(true, true, msg);
    }

    @Override
    public void onMoreCouponReceiveSuccess(List<CouponReceive> couponReceives, int foresWhat) {

    }

    @Override
    public void onMoreCouponReceiveFailed(int code, String msg) {

    }

    @Override
    public void onReceiveSuccess(String amount) {
        // Reloads the list behind the dialog, which shows the amount returned for the claim.
        presenter.receiveCouponList();
        showLoading();
        GetCouponSuccessDlg dlg = new GetCouponSuccessDlg(this, amount);
        dlg.setListener(this);
        dlg.show();
    }

    @Override
    public void onReceiveFailed(int code, String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onGetCoupon(CouponReceive item) {
        // A null item only shows a toast; otherwise the item's log id and value are sent to claim
        // it.
        if (item != null) {
            presenter.receiveCoupon(item.getLogId(), item.getValue());
        } else {
            ToastUtils.showToast(this, "数据异常");
        }
    }
}
