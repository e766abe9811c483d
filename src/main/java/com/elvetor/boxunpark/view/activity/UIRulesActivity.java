/*
 * Shows the parking-fee rules for one park. onCreate requires the park id extra, initUI binds the
 * views and asks NearParkPresenter for the rule list, and getRuleListSuccess or getRuleListFailed
 * then fills mList and switches between the rule list with its tips and the empty view. The empty
 * view has a loading image and a message box: the image stays until a result arrives, and the box
 * then shows either "no content" or an error text. Only the rule-list callbacks change this
 * screen.
 */
package com.elvetor.boxunpark.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.model.entity.Rule;
import com.elvetor.boxunpark.presenter.NearParkPresenter;
import com.elvetor.boxunpark.presenter.view.NearParkView;
import com.elvetor.boxunpark.view.adapter.RuleAdapter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 车位收费 查看规则
 */
public class UIRulesActivity extends BaseActivity implements View.OnClickListener, NearParkView {

    /**
     * Intent extra key for the park id that onCreate requires before it inflates the layout.
     */
    public static final String QUERY_PARK_ID = "query_park_id";
    private TextView tv_title;
    private RecyclerView rcl_detail;
    //规则列表
    private List<Rule> mList = new ArrayList<>();
    //规则适配器
    private RuleAdapter adapter;
    //注意事项
    private LinearLayout ll_tip;
    //空数据视图
    private RelativeLayout rl_empty_view;
    /**
     * The animated loading image inside the empty view, hidden once a rule result or failure
     * arrives.
     */
    private ImageView iv_load;
    private LinearLayout check_empty_box;
    private TextView check_empty_msg;
    //车位ID
    private String parkId;
    private NearParkPresenter nearParkPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parkId= getIntent().getStringExtra(QUERY_PARK_ID);
        // Closing before setContentView means no views exist and no request is made when the id is
        // missing.
        if (TextUtils.isEmpty(parkId)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_ui_rules);
        initUI();
    }

    private void initUI() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("收费规则");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        rcl_detail = findViewById(R.id.rcl_detail);
        ll_tip = findViewById(R.id.ll_tip);
        rl_empty_view = findViewById(R.id.rl_empty_view);
        iv_load = (ImageView) findViewById(R.id.iv_load);
        check_empty_box = (LinearLayout) findViewById(R.id.check_empty_box);
        check_empty_msg = (TextView) findViewById(R.id.check_empty_msg);
        // The loading animation plays in the empty view until a result arrives.
        Glide.with(this).load(R.mipmap.page_load)
            .into(iv_load);
        //初始化RecycleView 设置布局
        rcl_detail.setLayoutManager(new LinearLayoutManager(this));
        //构建适配器
        adapter = new RuleAdapter(this, mList);
        //设置适配器
        rcl_detail.setAdapter(adapter);
        // The request starts only after the adapter and views exist, because both callbacks touch
        // them.
        nearParkPresenter = new NearParkPresenter(this, this);
        nearParkPresenter.getRuleList(parkId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            onBackPressed();
        }
    }


    @Override
    public void getNearParkSuccess(List<ParkInfoOrg> parkInfos, int pageNo) {

    }

    @Override
    public void getNearParkFailed(int code, String msg) {

    }

    @Override
    public void getMoreNearParkSuccess(List<ParkInfoOrg> parkInfoList, int pageNo) {

    }

    @Override
    public void getMoreNearParkFailed(int code, String msg) {

    }

    @Override
    public void getRuleListSuccess(ParkInfoOrg parkInfo, List<Rule> mListRule, int pageNo) {
        // Three cases: a non-empty list shows the rules and the tip box; an empty list shows the
        // empty view with a "no content" message; a null list shows it with a load-error message.
        // In both empty cases the loading image is replaced by the message box.
        if (mListRule != null) {
            mList.clear();
            mList.addAll(mListRule);
            if (mList.size() != 0){
                rl_empty_view.setVisibility(View.GONE);
                ll_tip.setVisibility(View.VISIBLE);
            }else {
                rl_empty_view.setVisibility(View.VISIBLE);
                iv_load.setVisibility(View.GONE);
                check_empty_box.setVisibility(View.VISIBLE);
                check_empty_msg.setText("未查询到相关内容…");
                ll_tip.setVisibility(View.GONE);
            }
        }else{
            rl_empty_view.setVisibility(View.VISIBLE);
            iv_load.setVisibility(View.GONE);
            check_empty_box.setVisibility(View.VISIBLE);
            check_empty_msg.setText("数据加载异常");
            ll_tip.setVisibility(View.GONE);
        }
        // Runs in every case, so a null or empty result also redraws the list as empty.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getRuleListFailed(int errorCode, String errorMsg) {
        // Puts the server's error text into the same empty view that a null result uses; mList and
        // the adapter are not touched.
        rl_empty_view.setVisibility(View.VISIBLE);
        iv_load.setVisibility(View.GONE);
        check_empty_box.setVisibility(View.VISIBLE);
        check_empty_msg.setText(errorMsg);
        ll_tip.setVisibility(View.GONE);
    }

    @Override
    public void getSearchParkSuccess(List<ParkInfoOrg> parkInfoList, int pageNo) {

    }

    @Override
    public void getSearchParkFailed(int code, String msg) {

    }

    @Override
    public void getMoreSearchParkSuccess(List<ParkInfoOrg> parkInfoList, int pageNo) {

    }

    @Override
    public void getMoreSearchParkFailed(int code, String msg) {

    }

    @Override
    public void getNearParkListSuccess(List<ParkInfoOrg> parkInfos, int pageNo) {

    }

    @Override
    public void getNearParkListFailed(int code, String msg) {

    }
}
