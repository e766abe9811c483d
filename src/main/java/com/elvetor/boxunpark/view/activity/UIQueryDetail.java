/*
 * Shows the traffic-violation query result for one licence plate. onCreate reads the query extras,
 * initUI binds the views and starts the presenter request, and the AutoServiceView callbacks fill
 * recordList, the header totals and the list adapter. A query with no records hands off to
 * UIQueryEmpty and closes this screen. When unprocessed records carry points, a delayed handler
 * message opens BreakInfoPostDlg, and its post callback sends the name and phone with the query id
 * through the presenter. The dialog, post and result callbacks all show or hide tv_operation, so a
 * change on one path should be matched on the others.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.dialog.BreakInfoPostDlg;
import com.elvetor.boxunpark.http.response.CarIllegalDetailResponse;
import com.elvetor.boxunpark.http.response.CarIllegalListResponse;
import com.elvetor.boxunpark.http.response.CarIllegalPoolListResponse;
import com.elvetor.boxunpark.model.entity.BreakRuleRecord;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.result.BreakResult;
import com.elvetor.boxunpark.presenter.AutoServicePresenter;
import com.elvetor.boxunpark.presenter.view.AutoServiceView;
import com.elvetor.boxunpark.view.adapter.BreakRuleListAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class UIQueryDetail extends BaseActivity implements View.OnClickListener,
    AutoServiceView, RequestListener, BreakInfoPostDlg.OnPostBreakRuleListener {
  /**
   * Intent extra keys that onCreate reads; QUERY_LICENCE has the same value as
   * UIQueryEmpty.LICENCE, so showEmptyResult can pass the plate across with this constant.
   */
  public static final String QUERY_TYPE = "query_type";
  public static final String QUERY_CODE = "query_code";

  public static final String QUERY_ENGINE = "query_engine";
  public static final String QUERY_LICENCE = "query_licence";
  /**
   * Drops trailing zeros and keeps at most two decimals, so 200.0 shows as "200" and 150.5 as
   * "150.5".
   */
  public static final DecimalFormat FORMAT = new DecimalFormat("#.##");
  private String licenceCode;
  private String engineCode;
  private String typeCode;
  private String code;
  private TextView tv_title;
  private TextView tv_operation;
  private ImageView avatarView;
  private TextView licenceView;
  private TextView breakCountView;
  private TextView amountView;
  private RecyclerView listView;
  private BreakRuleListAdapter adapter;
  private List<BreakRuleRecord> recordList = new ArrayList<>();
  private AutoServicePresenter presenter;
  private BreakInfoPostDlg dlg;
  /**
   * Set from BreakResult.getId() when a query succeeds, and later passed to presenter.postMyInfo
   * when the user posts contact details.
   */
  private String id;
  private AVLoadingIndicatorView loadingView;
  private View loadingBox;
  private View postLoadingBox;
  private AVLoadingIndicatorView postLoading;
  private TextView unProcessView;
  /**
   * Prompt text handed to the post dialog each time showTip opens it.
   */
  private String msg = "您当前存在违章记录未处理，是否需要发布信息，寻求专业人士处理？";

  /**
   * Hides both the loading box and its indicator; every result and failure callback calls this
   * before alerting or showing data.
   */
  private void hideLoading() {
    if (loadingBox.getVisibility() == View.VISIBLE) {
      loadingBox.setVisibility(View.INVISIBLE);
    }
    loadingView.hide();
  }

  private void initUI() {
    tv_title = findViewById(R.id.tv_title);
    tv_title.setText(this.getResources().getString(
        R.string.home_broke_title));
    findViewById(R.id.iv_app_return).setOnClickListener(this);
    tv_operation = findViewById(R.id.tv_operation);
    tv_operation.setText(getResources().getString(
        R.string.break_detail_operation));
    tv_operation.setVisibility(View.VISIBLE);
    tv_operation.setOnClickListener(this);

    avatarView = findViewById(R.id.avatar_view);
    // An empty avatar URL loads the bundled default image, and the same default is also the error
    // fallback for a remote URL.
    if (TextUtils.isEmpty(Me.info().avatar)) {
      Glide.with(this).load(R.mipmap.user_avatar)
          .apply(new RequestOptions().error(R.mipmap.user_avatar))
          .into(avatarView);
    } else {
      Glide.with(this).load(Me.info().avatar)
          .apply(new RequestOptions().error(R.mipmap.user_avatar))
          .into(avatarView);
    }
    licenceView = findViewById(R.id.licence_view);
    licenceView.setText(licenceCode);
    unProcessView = findViewById(R.id.break_count_un_process);
    breakCountView = findViewById(R.id.break_count);
    amountView = findViewById(R.id.amount_count);


    listView = findViewById(R.id.list_view);
    adapter = new BreakRuleListAdapter(this, recordList);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    listView.setLayoutManager(linearLayoutManager);
    listView.setAdapter(adapter);
    loadingBox = findViewById(R.id.loading_box);
    postLoadingBox = findViewById(R.id.post_loading_box);
    loadingView = findViewById(R.id.loading_view);
    // The post indicator gets the same style but starts hidden, so only the initial query shows a
    // spinner.
    loadingView.setIndicator("BallBeatIndicator");
    loadingView.setIndicatorColor(getResources().getColor(R.color.red));
    loadingView.show();

    postLoading = findViewById(R.id.post_loading_view);
    postLoading.setIndicator("BallBeatIndicator");
    postLoading.setIndicatorColor(getResources().getColor(R.color.red));
    postLoading.hide();

    presenter = new AutoServicePresenter(this, this);
    // With an id, this loads the stored detail and hides the operation button; otherwise it runs
    // the violation query with the licence, engine, type and code extras, and onCreate has already
    // made sure the licence is not empty.
    if (!TextUtils.isEmpty(id)) {
      presenter.getMyDetail(id);
      tv_operation.setVisibility(View.INVISIBLE);
    } else if (!TextUtils.isEmpty(licenceCode)) {
      presenter.queryBreak(engineCode, null, typeCode, code, licenceCode);
    }
  }

  /**
   * Passes the plate to UIQueryEmpty, then leaves this screen so that Back from the empty screen
   * skips it.
   */
  private void showEmptyResult() {
    Intent intent = new Intent(this, UIQueryEmpty.class);
    intent.putExtra(QUERY_LICENCE, licenceCode);
    startActivity(intent);
    onBackPressed();
  }

  /**
   * Creates the dialog once and reuses it, with the listener attached and the width set to the
   * screen width. tv_operation stays hidden while the dialog is open, and onPostBreakCancel brings
   * it back. Type 1 comes from the delayed handler message and type 2 from the operation button.
   */
  private void showTip(int type) {
    if (dlg == null) {
      dlg = new BreakInfoPostDlg(this);
      dlg.setListener(this);
      dlg.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
    }
    if (tv_operation.getVisibility() == View.VISIBLE) {
      tv_operation.setVisibility(View.INVISIBLE);
    }
    dlg.show(msg, type);
  }

  /**
   * Recomputes the header totals from recordList. Example: records (handled 1, fen 2, money 200)
   * and (handled 0, fen 0, money 50.5) give 1 unprocessed, 2 points and "250.5". With unprocessed
   * records and zero points, the operation button is shown. With points, the dialog opens after
   * three seconds.
   */
  private void staticsHeadCount() {
    int fen = 0;
    double money = 0;
    int unProcessCount = 0;
    for (BreakRuleRecord po : recordList) {
      // Any value other than 1 counts as unprocessed.
      if (po.getHandled() != 1) {
        unProcessCount++;
      }
      fen += po.getFen();
      money += po.getMoney();
    }
    unProcessView.setText(String.valueOf(unProcessCount));
    breakCountView.setText(String.valueOf(fen));
    amountView.setText(FORMAT.format(money));
    if (unProcessCount != 0) {
      if (fen == 0) {
        if (tv_operation.getVisibility() != View.VISIBLE) {
          tv_operation.setVisibility(View.VISIBLE);
        }
      } else {
        handler.sendEmptyMessageDelayed(101, 3 * 1000);
      }
    }
  }

  @Override
  public void finish() {
    // The dialog is dismissed before super.finish() so its window does not outlive the activity;
    // onDestroy repeats the check for teardown that does not pass through finish.
    if (dlg != null && dlg.isShowing()) {
      dlg.dismiss();
      dlg.onDestroy();
    }
    super.finish();
  }

  @Override
  public void handleMsg(Message msg) {
    super.handleMsg(msg);
    // Message 101 is the code staticsHeadCount posts on handler with a three-second delay.
    if (msg.what == 101) {
      showTip(1);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.iv_app_return) {
      finish();
    } else if (v.getId() == R.id.tv_operation) {
      showTip(2);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.ui_query_detail);

    licenceCode = getIntent().getStringExtra(QUERY_LICENCE);
    engineCode = getIntent().getStringExtra(QUERY_ENGINE);
    typeCode = getIntent().getStringExtra(QUERY_TYPE);
    code = getIntent().getStringExtra(QUERY_CODE);
    // Without a plate there is nothing to query, so the activity closes before initUI inflates any
    // views or starts a request.
    if (TextUtils.isEmpty(licenceCode)) {
      finish();
      return;
    }
    initUI();
  }

  @Override
  public void onDelFailed(String errCode, String errMsg) {

  }

  @Override
  public void onDelSuccess(String result) {

  }

  @Override
  protected void onDestroy() {
    if (dlg != null && dlg.isShowing()) {
      dlg.dismiss();
      dlg.onDestroy();
    }
    super.onDestroy();
  }

  @Override
  public void onGetAllListSuccess(int page, CarIllegalPoolListResponse allListResponse) {

  }

  @Override
  public void onGetBuyDetailFailed(String errCode, String errMsg) {

  }

  @Override
  public void onGetBuyListSuccess(int page, CarIllegalPoolListResponse listResponse) {

  }

  @Override
  public void onGetMyBuyDetailSuccess(CarIllegalDetailResponse detailResponse) {

  }

  @Override
  public void onGetMyDetailFailed(String errCode, String errMsg) {
    hideLoading();
    // With an empty message the loading is hidden but no alert appears and the screen stays open.
    if (!TextUtils.isEmpty(errMsg)) {
      alert(errMsg, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onBackPressed();
        }
      });
    }
  }

  @Override
  public void onGetMyDetailSuccess(CarIllegalDetailResponse detailResponse) {
    recordList.clear();
    // A null response, a null list and an empty list all count as a failed query, and tapping the
    // alert leaves the screen.
    if (detailResponse == null || detailResponse.getInsCarIllegalInfoList() == null ||
        detailResponse.getInsCarIllegalInfoList().size() <= 0) {
      hideLoading();
      //查询异常
      alert("查询失败", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onBackPressed();
        }
      });
    } else {
      recordList.addAll(detailResponse.getInsCarIllegalInfoList());
      // This path shows the server's totals instead of recomputing them with staticsHeadCount, and
      // the response plate replaces the one from the intent.
      licenceCode = detailResponse.getCarNumber();
      licenceView.setText(licenceCode);
      unProcessView.setText(String.valueOf(detailResponse.getCount()));
      breakCountView.setText(String.valueOf(detailResponse.getFen()));
      amountView.setText(FORMAT.format(detailResponse.getMoney()));
      adapter.notifyDataSetChanged();
      // A count of zero means nothing is left to post, so the operation button is hidden.
      if (detailResponse.getCount() == 0) {
        if (tv_operation.getVisibility() == View.VISIBLE) {
          tv_operation.setVisibility(View.INVISIBLE);
        }
      }
      hideLoading();
    }

  }

  @Override
  public void onGetMyListFailed(String errCode, String errMsg) {

  }

  @Override
  public void onGetMyListSuccess(int page, CarIllegalListResponse myListResponse) {

  }

  @Override
  public void onGetSumListFailed(String errCode, String errMsg) {

  }

  @Override
  public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                              boolean isFirstResource) {
    return false;
  }

  @Override
  public void onPostBreakCancel() {
    // Cancelling the dialog restores the button that showTip hid.
    tv_operation.setVisibility(View.VISIBLE);

  }

  @Override
  public void onPostBreakRule(String name, String phone) {
    tv_operation.setVisibility(View.INVISIBLE);
    // Uses the id saved from the last successful query.
    presenter.postMyInfo(id, name, phone);
  }

  @Override
  public void onPostFailed(String errCode, String errMsg) {
    if (postLoadingBox.getVisibility() == View.VISIBLE) {
      postLoadingBox.setVisibility(View.INVISIBLE);
    }
    // After a failed post, the operation button comes back so the user can try again.
    if (tv_operation.getVisibility() != View.VISIBLE) {
      tv_operation.setVisibility(View.VISIBLE);
    }
    postLoading.hide();
    alert(errMsg, null);

  }

  @Override
  public void onPostSuccess() {
    if (postLoadingBox.getVisibility() == View.VISIBLE) {
      postLoadingBox.setVisibility(View.INVISIBLE);
    }
    postLoading.hide();
    alert("发布成功!", null);
  }

  @Override
  public void onQueryBreakResultFailed(int code, String msg) {
    hideLoading();
    // An empty message leaves the screen open with only the loading hidden.
    if (!TextUtils.isEmpty(msg)) {
      alert(msg, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onBackPressed();
        }
      });
    }
  }

  @Override
  public void onQueryBreakRuleSuccess(BreakResult result) {
    recordList.clear();
    // No records hand off to UIQueryEmpty. Otherwise the query id is stored for posting, and the
    // header is rebuilt from the new list.
    if (result == null || result.getLists() == null || result.getLists().size() <= 0) {
      //未查到违章信息
      hideLoading();
      showEmptyResult();
    } else {
      id = result.getId();
      recordList.addAll(result.getLists());
      //累计
      staticsHeadCount();
      hideLoading();
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onRepostFailed(String errCode, String errMsg) {

  }

  @Override
  public void onRepostSuccess(String id) {

  }

  @Override
  public boolean onResourceReady(Object resource, Object model, Target target,
                                 DataSource dataSource, boolean isFirstResource) {
    return false;
  }
}
