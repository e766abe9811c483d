/*
 * Runs the draw screen for one point lottery, received as an intent extra, and finishes at once if
 * the extra is missing. initUI requests the prize list, and onActivityPrizesListSuccess builds the
 * prize board only when exactly ten prizes arrive. Tapping rl_lottery asks for a draw and disables
 * the button. onLotterySuccess finds the won prize's index, stores it in lotterySite and starts
 * the board animation, and onLuckAnimationEnd later reads that index to show the result dialog.
 * Each onResume refreshes prize records, remaining draws, points and, when cumulative status is
 * "0", the three reward tiers, which can be claimed through onRewardReceive.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.dialog.LotteryResultDlg;
import com.elvetor.boxunpark.dialog.TotalPointResultDlg;
import com.elvetor.boxunpark.model.entity.ActivityCumulativeRewardVo;
import com.elvetor.boxunpark.model.entity.ActivityPrizes;
import com.elvetor.boxunpark.model.entity.LotteryResult;
import com.elvetor.boxunpark.model.entity.PointInfo;
import com.elvetor.boxunpark.model.entity.PointLottery;
import com.elvetor.boxunpark.model.entity.PrizeRecord;
import com.elvetor.boxunpark.model.entity.UserCumulativeRewardVo;
import com.elvetor.boxunpark.presenter.LotteryPrizePresenter;
import com.elvetor.boxunpark.presenter.PointInfoPresenter;
import com.elvetor.boxunpark.presenter.view.LotteryPrizeView;
import com.elvetor.boxunpark.presenter.view.PointInfoView;
import com.elvetor.boxunpark.view.adapter.AutoPollAdapter;
import com.elvetor.boxunpark.view.adapter.LuckRecyclerViewAdapter;
import com.elvetor.boxunpark.view.custom.AutoPollRecyclerView;
import com.elvetor.boxunpark.view.custom.MultiMiyagiRaffle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class UIPointLotteryInfoActivity extends BaseActivity implements View.OnClickListener, MultiMiyagiRaffle.OnLuckAnimationEndListener, LotteryPrizeView, LotteryResultDlg.OnKnowListener, PointInfoView {
    /**
     * Extra key under which the list screen stores the PointLottery; onCreate reads it back with
     * getSerializableExtra.
     */
    public static final String POINT_LOTTERY = "point_lottery";
    /**
     * Request code for the point purchase screen, matched in onActivityResult.
     */
    public static final int BUY_POINT_CODE = 17;
    //积分抽奖活动
    private PointLottery pointLottery;
    private TextView tv_lottery_num;
    private AutoPollRecyclerView luck_gift_list;
    private AutoPollAdapter autoPollAdapter;
    private List<PrizeRecord> prizeRecordList = new ArrayList<>();

    private TextView tv_my_point;
    private TextView tv_per_lottery_num;
    private LotteryPrizePresenter lotteryPrizePresenter;
    private RelativeLayout rl_lottery;
    private RecyclerView luck_list_view;
    private LuckRecyclerViewAdapter adapter;
    private List<ActivityPrizes> activityPrizesList = new ArrayList<>();
    /**
     * Index into activityPrizesList of the prize from the latest draw. onLotterySuccess sets it,
     * and onLuckAnimationEnd uses it to pick the prize for the result dialog.
     */
    private int lotterySite = -1;
    private LinearLayout ll_add_point_info_2;
    private LinearLayout ll_add_point_info;
    private LinearLayout ll_add_point_bg;
    private RelativeLayout rl_big_point;
    private RelativeLayout rl_middle_point;
    private RelativeLayout rl_small_point;
    private TextView tv_small_point;
    private TextView tv_middle_point;
    private TextView tv_big_point;
    private TextView tv_add_point;
    private View v_line_1;
    private View v_line_2;
    private TextView tv_point_1;
    private TextView tv_point_2;
    private TextView tv_point_3;
    private PointInfoPresenter pointInfoPresenter;

    private View v_line_3;
    /**
     * Cumulative reward tiers from the last onRewardCumulativeSuccess. Positions 0, 1 and 2 drive
     * the small, middle and big tier views and their claim clicks.
     */
    private List<ActivityCumulativeRewardVo> activityCumulativeRewardVos = new ArrayList<>();

    private ImageView iv_lottery_bg;

    /**
     * Started for a result so onActivityResult can refresh the point balance after a successful
     * purchase.
     */
    private void gotoBugPoint() {
        startActivityForResult(new Intent(this, UIBuyPoint.class),BUY_POINT_CODE);
    }
    private void gotoPointGift() {
        startActivity(new Intent(this, UIPointGiftActivity.class));
    }
    private void initUI() {
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        findViewById(R.id.tv_operation).setOnClickListener(this);
        iv_lottery_bg = findViewById(R.id.iv_lottery_bg);
        tv_my_point = findViewById(R.id.tv_my_point);
        tv_lottery_num = findViewById(R.id.tv_lottery_num);
        ll_add_point_info_2 = findViewById(R.id.ll_add_point_info_2);
        ll_add_point_info = findViewById(R.id.ll_add_point_info);
        ll_add_point_bg = findViewById(R.id.ll_add_point_bg);

        // Only type 1 shows the remaining-draw counter that onLotterySuccess fills in; other types
        // hide it.
        if (pointLottery.getType() == 1) {
            tv_lottery_num.setVisibility(View.VISIBLE);
        } else {
            tv_lottery_num.setVisibility(View.GONE);
        }

        // Status "0" shows the cumulative reward panels and status "1" hides them. Any other or
        // empty value leaves the layout's own visibility. The same "0" check gates every
        // onRewardCumulative request in this class.
        if (!TextUtils.isEmpty(pointLottery.getCumulativeRewardStatus()) && pointLottery.getCumulativeRewardStatus().equals("0")) {
            ll_add_point_info.setVisibility(View.VISIBLE);
            ll_add_point_info_2.setVisibility(View.VISIBLE);
            ll_add_point_bg.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(pointLottery.getCumulativeRewardStatus()) && pointLottery.getCumulativeRewardStatus().equals("1")) {
            ll_add_point_info.setVisibility(View.GONE);
            ll_add_point_info_2.setVisibility(View.GONE);
            ll_add_point_bg.setVisibility(View.GONE);
        }

        findViewById(R.id.tv_my_point_buy).setOnClickListener(this);
        // DiskCacheStrategy.RESOURCE keeps the decoded, transformed background image in Glide's
        // disk cache.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(R.mipmap.icon_point_lottery_info_lottery_bg);
        requestBuilder.apply(requestOptions);
        requestBuilder.into(iv_lottery_bg);
        tv_per_lottery_num = findViewById(R.id.tv_per_lottery_num);
        // For example, a consume count of 20 is shown as "20宾点/次".
        tv_per_lottery_num.setText(pointLottery.getConsumeCount().intValue() + "宾点/次");
        luck_gift_list = findViewById(R.id.luck_gift_list);
        luck_gift_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        luck_list_view = findViewById(R.id.luck_list_view);
        rl_lottery = findViewById(R.id.rl_lottery);
        // Only rl_lottery gets its listener here. The three tier containers get theirs in
        // onRewardCumulativeSuccess, and only while a tier is claimable.
        rl_lottery.setOnClickListener(this);
        tv_add_point = findViewById(R.id.tv_add_point);
        v_line_1 = findViewById(R.id.v_line_1);
        v_line_2 = findViewById(R.id.v_line_2);
        v_line_3 = findViewById(R.id.v_line_3);

        rl_small_point = findViewById(R.id.rl_small_point);
        rl_middle_point = findViewById(R.id.rl_middle_point);
        rl_big_point = findViewById(R.id.rl_big_point);

        tv_small_point = findViewById(R.id.tv_small_point);
        tv_middle_point = findViewById(R.id.tv_middle_point);
        tv_big_point = findViewById(R.id.tv_big_point);

        tv_point_1 = findViewById(R.id.tv_point_1);
        tv_point_2 = findViewById(R.id.tv_point_2);
        tv_point_3 = findViewById(R.id.tv_point_3);

        lotteryPrizePresenter = new LotteryPrizePresenter(this, this);
        pointInfoPresenter = new PointInfoPresenter(this, this);
        // Only the prize list is requested here. Records, remaining draws, points and tiers are
        // requested in onResume, which runs after onCreate.
        lotteryPrizePresenter.onActivityPrizesList(pointLottery.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_point_lottery_info);
        //获取传递信息
        pointLottery = (PointLottery) getIntent().getSerializableExtra(POINT_LOTTERY);
        // Returning right after finish() keeps initUI from dereferencing a null pointLottery. An
        // activity finished inside onCreate goes to onDestroy without onResume, so onResume's uses
        // are not reached either.
        if (pointLottery == null) {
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
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_app_return:
                finish();
                break;
            case R.id.tv_operation:
                gotoPointGift();
                break;
            case R.id.tv_my_point_buy:
                gotoBugPoint();
                break;
            case R.id.rl_small_point:
                // Each tier claims its own list entry and needs the list to reach that position:
                // small uses entry 0, middle needs 2 entries, big needs 3. The lottery id, tier id
                // and reward count are sent together.
                if (activityCumulativeRewardVos != null && activityCumulativeRewardVos.size() > 0) {
                    lotteryPrizePresenter.onRewardReceive(pointLottery.getId(), activityCumulativeRewardVos.get(0).getCumulativeRewardId(), activityCumulativeRewardVos.get(0).getRewardCount());
                }
                break;
            case R.id.rl_middle_point:

                if (activityCumulativeRewardVos != null && activityCumulativeRewardVos.size() >= 2) {
                    lotteryPrizePresenter.onRewardReceive(pointLottery.getId(), activityCumulativeRewardVos.get(1).getCumulativeRewardId(), activityCumulativeRewardVos.get(1).getRewardCount());
                }
                break;
            case R.id.rl_big_point:

                if (activityCumulativeRewardVos != null && activityCumulativeRewardVos.size() >= 3) {
                    lotteryPrizePresenter.onRewardReceive(pointLottery.getId(), activityCumulativeRewardVos.get(2).getCumulativeRewardId(), activityCumulativeRewardVos.get(2).getRewardCount());
                }
                break;
            case R.id.rl_lottery:
                // With no prize board loaded, the draw is refused with an alert. Otherwise the
                // button is disabled to block repeat taps. It is re-enabled by onLotteryFail, by
                // onLotterySuccess when no animation starts, or by onLuckAnimationEnd.
                if (activityPrizesList == null || activityPrizesList.size() == 0) {
                    alert("奖品异常", null);
                    break;
                }
                lotteryPrizePresenter.onLottery(pointLottery.getId());
                rl_lottery.setEnabled(false);
                break;
        }
    }

    @Override
    public void onPrizeRecordSuccess(List<PrizeRecord> prizeRecords) {
        // The new adapter is built from the prizeRecords argument, not from prizeRecordList. That
        // field keeps growing, since onResume requests records again on every resume. Each
        // non-empty result replaces the adapter and restarts auto-scrolling.
        if (prizeRecords != null && prizeRecords.size() > 0) {
            prizeRecordList.addAll(prizeRecords);
            autoPollAdapter = new AutoPollAdapter(this, prizeRecords);
            luck_gift_list.setAdapter(autoPollAdapter);
            luck_gift_list.start();
        }
    }

    @Override
    public void onPrizeRecordFail(int errorCode, String msg) {
        alert(msg, null);
    }

    @Override
    public void onLotterySuccess(LotteryResult lotteryResult) {
        if (lotteryResult != null) {
            String format = getString(R.string.string_lottery_num);
            // An empty remaining count is shown as "0" through the string_lottery_num format.
            String lastNum = TextUtils.isEmpty(lotteryResult.getLastNum()) ? "0" : lotteryResult.getLastNum();
            format = String.format(format, lastNum);
            tv_lottery_num.setText(format);

            if (lotteryResult.getPrizes() != null) {
                ActivityPrizes prize = lotteryResult.getPrizes();
                // Linear search by prize id. For example, a returned prize whose id equals the
                // fourth board entry's id gives lotterySite 3, and startAnim uses that as the
                // target cell.
                for (int i = 0; i < activityPrizesList.size(); i++) {
                    if (activityPrizesList.get(i).getId().equals(prize.getId())) {
                        lotterySite = i;
                        break;
                    }
                }
                if (lotterySite != -1) {
                    adapter.multiMiyagiRaffle.startAnim(lotterySite);
                    // Returning here leaves the button disabled until onLuckAnimationEnd
                    // re-enables it.
                    return;
                }
            }
        }
        rl_lottery.setEnabled(true);
    }

    @Override
    public void onLotteryFail(int errorCode, String msg) {
        rl_lottery.setEnabled(true);
        alert(msg, null);
    }

    @Override
    public void onActivityPrizesListSuccess(List<ActivityPrizes> activityPrizesList) {
        // The board is built only for exactly ten prizes. With any other count, activityPrizesList
        // stays empty and the draw button shows the "奖品异常" alert. The static LINE and COLUMN
        // values are set before the adapter is built. A 4-row, 3-column grid has 2×3 + 2×2 = 10
        // edge cells, which matches the required count.
        if (activityPrizesList != null && activityPrizesList.size() == 10) {
            rl_lottery.setEnabled(true);
            this.activityPrizesList.addAll(activityPrizesList);
            MultiMiyagiRaffle.LINE = 4;
            MultiMiyagiRaffle.COLUMN = 3;
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            adapter = new LuckRecyclerViewAdapter(luck_list_view, this.activityPrizesList, this, this);
            luck_list_view.setLayoutManager(staggeredGridLayoutManager);
            luck_list_view.setAdapter(adapter);

        }
    }

    @Override
    public void onActivityPrizesListFail(int errorCode, String msg) {
        alert(msg, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a purchase that returns RESULT_OK triggers a point balance refresh.
        if(requestCode == BUY_POINT_CODE ){
            if(resultCode == RESULT_OK){
                pointInfoPresenter.onPointInfo();
            }
        }
    }

    @Override
    public void onLuckAnimationEnd(int index, String obj) {
        // The animation can end after the activity is destroyed. Returning here avoids enabling
        // views and showing a dialog for a dead screen.
        if (super.isDestroy(this)) {
            return;
        }
        //动画结束
        rl_lottery.setEnabled(true);
        // The dialog uses lotterySite from onLotterySuccess rather than the index argument. After
        // it is shown, the balance and, for status "0", the tiers are refreshed to reflect the
        // draw.
        LotteryResultDlg resultDlg = new LotteryResultDlg(this, activityPrizesList.get(lotterySite));
        resultDlg.setListener(this);
        resultDlg.show();
        pointInfoPresenter.onPointInfo();
        if (!TextUtils.isEmpty(pointLottery.getCumulativeRewardStatus()) && pointLottery.getCumulativeRewardStatus().equals("0")) {
            lotteryPrizePresenter.onRewardCumulative(pointLottery.getId());
        }
    }

    @Override
    public void onKnowClick(ActivityPrizes clickPrize) {
    }

    @Override
    public void onRewardCumulativeSuccess(UserCumulativeRewardVo userCumulativeRewardVo) {
        if (userCumulativeRewardVo != null) {
            tv_add_point.setText(String.valueOf(userCumulativeRewardVo.getTotalDrawCount()));
            activityCumulativeRewardVos.clear();
            activityCumulativeRewardVos.addAll(userCumulativeRewardVo.getCumulativeRewardList());
            if (activityCumulativeRewardVos != null && activityCumulativeRewardVos.size() > 0) {
                for (int i = 0; i < activityCumulativeRewardVos.size(); i++) {
                    ActivityCumulativeRewardVo activityCumulativeRewardVo = activityCumulativeRewardVos.get(i);
                    if (i == 0) {
                        if (activityCumulativeRewardVo.getReceiveStatus() == 1) {//可领取
                            v_line_1.setEnabled(true);
                            rl_small_point.setEnabled(true);
                            rl_small_point.setOnClickListener(this);
                            tv_small_point.setText("+" + activityCumulativeRewardVo.getRewardCount());
                            tv_point_1.setText(String.valueOf(activityCumulativeRewardVo.getDrawCount()) + "次");

                        } else if (activityCumulativeRewardVo.getReceiveStatus() == 2) {//已领取
                            v_line_1.setEnabled(true);
                            rl_small_point.setEnabled(false);
                            rl_small_point.setOnClickListener(null);
                            tv_small_point.setText("+" + activityCumulativeRewardVo.getRewardCount());
                            tv_point_1.setText(String.valueOf(activityCumulativeRewardVo.getDrawCount()) + "次");

                        } else if (activityCumulativeRewardVo.getReceiveStatus() == 3) {//暂未解锁
                            v_line_1.setEnabled(false);
                            rl_small_point.setEnabled(false);
                            rl_small_point.setOnClickListener(null);

                            tv_small_point.setText("+" + activityCumulativeRewardVo.getRewardCount());
                            tv_point_1.setText(String.valueOf(activityCumulativeRewardVo.getDrawCount()) + "次");
                        }


                    } else if (i == 1) {
                        if (activityCumulativeRewardVo.getReceiveStatus() == 1) {
                            v_line_2.setEnabled(true);
                            rl_middle_point.setEnabled(true);
                            rl_middle_point.setOnClickListener(this);

                            tv_middle_point.setText("+" + activityCumulativeRewardVo.getRewardCount());
                            tv_point_2.setText(String.valueOf(activityCumulativeRewardVo.getDrawCount()) + "次");
                        } else if (activityCumulativeRewardVo.getReceiveStatus() == 2) {
                            v_line_2.setEnabled(true);
                            rl_middle_point.setEnabled(false);
                            rl_middle_point.setOnClickListener(null);
                            tv_middle_point.setText("+" + activityCumulativeRewardVo.getRewardCount());
                            tv_point_2.setText(String.valueOf(activityCumulativeRewardVo.getDrawCount()) + "次");
                        } else if (activityCumulativeRewardVo.getReceiveStatus() == 3) {
                            v_line_2.setEnabled(false);
                            rl_middle_point.setEnabled(false);
                            rl_middle_point.setOnClickListener(null);

                            tv_middle_point.setText("+" + activityCumulativeRewardVo.getRewardCount());
                            tv_point_2.setText(String.valueOf(activityCumulativeRewardVo.getDrawCount()) + "次");
                        }
                    } else if (i == 2) {
                        if (activityCumulativeRewardVo.getReceiveStatus() == 1) {
                            v_line_3.setEnabled(true);
                            rl_big_point.setEnabled(true);
                            rl_big_point.setOnClickListener(this);

                            tv_big_point.setText("+" + activityCumulativeRewardVo.getRewardCount());
                            tv_point_3.setText(String.valueOf(activityCumulativeRewardVo.getDrawCount()) + "次");
                        } else if (activityCumulativeRewardVo.getReceiveStatus() == 2) {
                            v_line_3.setEnabled(true);
                            rl_big_point.setEnabled(false);
                            rl_big_point.setOnClickListener(null);
                            tv_big_point.setText("+" + activityCumulativeRewardVo.getRewardCount());
                            tv_point_3.setText(String.valueOf(activityCumulativeRewardVo.getDrawCount()) + "次");
                        } else if (activityCumulativeRewardVo.getReceiveStatus() == 3) {
                            v_line_3.setEnabled(false);
                            rl_big_point.setEnabled(false);
                            rl_big_point.setOnClickListener(null);
                            tv_big_point.setText("+" + activityCumulativeRewardVo.getRewardCount());
                            tv_point_3.setText(String.valueOf(activityCumulativeRewardVo.getDrawCount()) + "次");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRewardCumulativeFail(int errorCode, String msg) {
        alert(msg, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after the purchase screen, so records,
        // tiers, remaining draws and points are refreshed each time.
        lotteryPrizePresenter.onPrizeRecord();
        if (!TextUtils.isEmpty(pointLottery.getCumulativeRewardStatus()) && pointLottery.getCumulativeRewardStatus().equals("0")) {
            lotteryPrizePresenter.onRewardCumulative(pointLottery.getId());
        }

        lotteryPrizePresenter.onResidueDegree(pointLottery.getId());
        pointInfoPresenter.onPointInfo();
    }

    @Override
    public void onRewardReceiveSuccess(int i) {
        // Shows the claimed amount, then re-requests the tiers so the claimed tier is redrawn from
        // the server's status.
        TotalPointResultDlg pointResultDlg = new TotalPointResultDlg(this, i);
        pointResultDlg.show();
        if (!TextUtils.isEmpty(pointLottery.getCumulativeRewardStatus()) && pointLottery.getCumulativeRewardStatus().equals("0")) {
            lotteryPrizePresenter.onRewardCumulative(pointLottery.getId());
        }
    }

    @Override
    public void onRewardReceiveFail(int errorCode, String msg) {
        alert(msg, null);
    }

    @Override
    public void onPointInfoSuccess(PointInfo pointInfo) {
        // A null result shows a balance of 0.
        if (pointInfo != null) {
            tv_my_point.setText(String.valueOf(pointInfo.getUsableScore()));
        } else {
            tv_my_point.setText("0");
        }
    }

    @Override
    public void onPointInfoFail(int errorCode, String msg) {
        alert(msg, null);
    }
}
