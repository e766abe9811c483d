/*
 * Lists the coupons that can be used for a parking record passed in the launching intent, and
 * returns the one the user picks to the caller as an activity result. onCreate reads the
 * ParkRecord and closes the screen if it is missing. initUI then builds the list over the shared
 * coupons list and an inflated empty/error view, asks CouponPresenter for coupons and shows the
 * loading state. The presenter answers through onCouponReceiveSuccess or onCouponReceiveFailed,
 * which refill coupons and call hideLoading; when the icon is armed as a retry button, tapping it
 * repeats the same query. Tapping a list item sets RESULT_OK with the coupon under "CouponReceive"
 * and finishes.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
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
import com.elvetor.boxunpark.model.entity.CouponReceive;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.presenter.CouponPresenter;
import com.elvetor.boxunpark.presenter.view.CouponReceiveView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.adapter.UseCouponAdapter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class UIUseCouponActivity extends BaseActivity implements View.OnClickListener,
        CouponReceiveView, UseCouponAdapter.OnItemClickListener{

    /**
     * Extra key under which the caller must put a Serializable ParkRecord; onCreate finishes the
     * screen when it is absent.
     */
    public static final String QUERY_RECORD = "query_record";//优惠券界面传入的车位信息

    //parkRecord 用于查询可使用的优惠券
    private ParkRecord parkRecord;

    private CouponPresenter presenter;

    private TextView tv_title;
    private RecyclerView listView;

    private UseCouponAdapter adapter;
    /**
     * The adapter holds this same list, so the success callback clears and refills it in place and
     * then only needs notifyDataSetChanged.
     */
    private List<CouponReceive> coupons = new ArrayList<>();

    private View emptyView;
    private View emptyIcon;
    private ImageView iv_load;
    private TextView emptyMsgVew;
    private View emptyBox;
    private String defaultEmptyMsg;

    /**
     * Ends the loading state. It hides the spinner and shows the empty box only when isEmpty. It
     * replaces the message only when msg is non-empty, so null keeps the previous text. It makes
     * the empty icon a retry button only when isError.
     */
    private void hideLoading(boolean isEmpty, boolean isError, String msg) {
        if(iv_load.getVisibility() == View.VISIBLE){
            iv_load.setVisibility(View.INVISIBLE);
        }
        if (isEmpty) {
            if(emptyBox.getVisibility() != View.VISIBLE){
                emptyBox.setVisibility(View.VISIBLE);
            }
        } else {
            if(emptyBox.getVisibility() == View.VISIBLE){
                emptyBox.setVisibility(View.INVISIBLE);
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            emptyMsgVew.setText(msg);
        }
        if (isError) {
            emptyIcon.setOnClickListener(this);
        } else {
            emptyIcon.setOnClickListener(null);
        }
    }

    private void initUI(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("可使用优惠券");
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        listView = (RecyclerView) findViewById(R.id.list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);

        adapter = new UseCouponAdapter(this,coupons);
        adapter.setListener(this);

        // Inflated with no parent, so it gets no layout params of its own; the MATCH_PARENT
        // RecyclerView params set below let it fill the list area when the adapter shows it.
        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams (RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
        this.emptyView.setLayoutParams(params);
        iv_load = (ImageView) emptyView.findViewById(R.id.iv_load);
        //加载动画
        Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);
        adapter.setEmptyView(emptyView);
        listView.setAdapter(adapter);

        presenter = new CouponPresenter(this,this);
        // The query uses the literal "1" plus the record's park and record ids; the retry click
        // repeats exactly this call.
        presenter.getCouponList("1",parkRecord.getParkId(),parkRecord.getRecodeId());
        showLoading();
    }

    /**
     * Opposite of hideLoading: hides the empty box and shows the spinner. The visibility checks
     * skip redundant set calls.
     */
    private void showLoading() {
        if(emptyBox.getVisibility() == View.VISIBLE){
            emptyBox.setVisibility(View.INVISIBLE);
        }
        if(iv_load.getVisibility() != View.VISIBLE){
            iv_load.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.check_empty_icon:
                // Reachable only after hideLoading was called with isError true, since only then
                // does the icon carry this listener.
                presenter.getCouponList("1",parkRecord.getParkId(),parkRecord.getRecodeId());
                showLoading();
                break;
        }
    }

    @Override
    public void onCouponReceiveFailed(int code, String message) {
        hideLoading(true, true, message);
    }

    @Override
    public void onCouponReceiveSuccess(List<CouponReceive> datas, int page) {
        String msg;
        boolean empty = false;
        if (datas != null) {
            coupons.clear();
            coupons.addAll(datas);
            if (coupons.size() == 0) {
                msg = getString(R.string.default_empty_msg);
                //没有数据重置界面
                empty = true;
            } else {
                msg = null;
            }
        } else {
            msg = "数据加载异常";
            empty = true;
        }
        // Passing empty as isError too means an empty result can also be retried by tapping the
        // icon.
        hideLoading(empty, empty, msg);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreCouponReceiveFailed(int code, String message) {

    }

    @Override
    public void onMoreCouponReceiveSuccess(List<CouponReceive> datas, int page) {

    }

    @Override
    public void onReceiveFailed(int code, String message) {

    }

    @Override
    public void onReceiveSuccess(String message) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_use_coupon);
        // A missing extra yields null, and the check below finishes the screen before initUI,
        // which reads parkRecord's ids.
        parkRecord = (ParkRecord)getIntent().getSerializableExtra(QUERY_RECORD);

        if(parkRecord == null){
            ToastUtils.showToast(this,"数据异常");
            finish();
            return;
        }
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onItemClick(CouponReceive coupon) {

        if(coupon != null){
            Intent intent = new Intent();
            intent.putExtra("CouponReceive", coupon);
            setResult(RESULT_OK,intent);
            finish();
        }else{
            alert("数据异常", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
