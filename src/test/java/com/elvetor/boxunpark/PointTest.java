/*
 * Tests the points hub and the pages it opens, logging in fresh each time and reaching the hub
 * through the Me tab. Waits count requests from the start of the test (`waitForCalls` takes an
 * absolute total), and `points()` reads the usable balance from the server's account. `draw` sets
 * the next prize on the server, then steps the main looper until the result dialog shows. A new
 * account starts at 100 points, and each draw costs 20, so balances below are traced from those
 * figures.
 */
package com.elvetor.boxunpark;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.elvetor.boxunpark.dialog.LotteryResultDlg;
import com.elvetor.boxunpark.index.MainActivity;
import com.elvetor.boxunpark.standin.AccountRoutes;
import com.elvetor.boxunpark.view.activity.UIBuyPoint;
import com.elvetor.boxunpark.view.activity.UIGiftGetActivity;
import com.elvetor.boxunpark.view.activity.UILicenceManager;
import com.elvetor.boxunpark.view.activity.UIParkRecordActivity;
import com.elvetor.boxunpark.view.activity.UIPointActivity;
import com.elvetor.boxunpark.view.activity.UIPointDetailActivity;
import com.elvetor.boxunpark.view.activity.UIPointGiftActivity;
import com.elvetor.boxunpark.view.activity.UIPointLotteryActivity;
import com.elvetor.boxunpark.view.activity.UIPointLotteryInfoActivity;
import com.elvetor.boxunpark.view.activity.UIPointRuleActivity;
import com.elvetor.boxunpark.view.activity.UIShareActivity;
import com.elvetor.boxunpark.view.activity.UIShareUserActivity;
import com.elvetor.boxunpark.view.activity.UISign;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The points hub, history by tab and rules page; daily sign-in; buying points (up to
 * the unpaid answer); a lottery draw and its prize claimed or returned;
 * the invite page and today's invited friends. The hub is reached from the start through Me's 宾点
 * row, the sign-in page also through Home's sign-in row.
 */
public class PointTest extends AppTest {

    /**
     * The account whose balance, prizes and invites every test reads.
     */
    private static final String PHONE = "13900001001";

    /** Logs in from the start and closes the dialogs the main screen brought up. */
    private MainActivity start() {
        MainActivity main = startLoggedIn(PHONE);
        closeDialogs();
        return main;
    }

    /** Logs in and opens the points hub from Me's 宾点 row. */
    private UIPointActivity openHub() {
        return openHub(start());
    }

    /**
     * Takes a main screen already started, for tests that act before the hub opens.
     */
    private UIPointActivity openHub(MainActivity main) {
        click(main, R.id.rb_me);
        click(main, R.id.rl_menu_point);
        UIPointActivity hub = next(main, UIPointActivity.class);
        // The hub counts as loaded once today's invite count is answered.
        waitForCall("GET app/account/todayInviteCount");
        return hub;
    }

    private void waitForCalls(String call, int n) {
        // `n` is a total for the whole test, not a rise over some earlier count.
        waitUntil(() -> count(call) >= n);
        idle();
    }

    private int count(String call) {
        return (int) api.calls().stream().filter(call::equals).count();
    }

    private int points() {
        // The usable points held by the server's account for this phone.
        return api.points.account(api.accounts.user(PHONE)).usable;
    }

    /** Opens the first lottery of the list, from the hub. */
    private UIPointLotteryInfoActivity openLottery(UIPointActivity hub) {
        click(hub, R.id.rl_point_gift);
        UIPointLotteryActivity list = next(hub, UIPointLotteryActivity.class);
        waitForCall("GET app/activity/list");
        ((RecyclerView) list.findViewById(R.id.list_view)).getChildAt(0).performClick();
        UIPointLotteryInfoActivity info = next(list, UIPointLotteryInfoActivity.class);
        // The lottery screen sends two requests on opening; both must be answered before a draw.
        waitForCall("GET app/prizes/userInitTime");
        waitForCall("POST app/reward/cumulative");
        return info;
    }

    /** Draws the prize and lets the wheel turn until it stops and shows it. */
    private void draw(UIPointLotteryInfoActivity info, String prizeId) {
        // The server hands out this prize on the next draw.
        api.points.nextPrize = prizeId;
        int draws = count("GET app/prizes/drawPrize");
        click(info, R.id.rl_lottery);
        waitForCalls("GET app/prizes/drawPrize", draws + 1);
        // Steps at most ten times 500 ms of looper time, letting the wheel turn until the result
        // dialog is the latest and is showing.
        for (int i = 0; i < 10 && !(ShadowDialog.getLatestDialog() instanceof LotteryResultDlg && dialog().isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(dialog() instanceof LotteryResultDlg);
    }

    @Test
    public void hubShowsBalanceTasksHistoryByTabAndRules() {
        UIPointActivity hub = openHub();
        String shown = text(hub.getWindow().getDecorView());
        // The new account's 100 points and no invites yet (0/10).
        assertTrue(shown, shown.contains("100") && shown.contains("邀请好友注册(0/10)"));

        click(hub, R.id.ll_point_detail);
        UIPointDetailActivity detail = next(hub, UIPointDetailActivity.class);
        waitForCall("GET app/integralRecord/list");
        RecyclerView rows = detail.findViewById(R.id.rcl_detail);
        assertTrue(text(rows).contains("新用户注册奖励") && text(rows).contains("+100.0"));
        clickText(detail.findViewById(R.id.tab_bar), "支出");
        waitForCalls("GET app/integralRecord/list", 2);
        // The registration reward is income, so the 支出 tab no longer lists it.
        assertFalse(text(rows).contains("新用户注册奖励"));

        click(hub, R.id.iv_tip);
        assertTrue(dialogText().contains("车辆认证说明"));
        click(hub, R.id.tv_operation);
        UIPointRuleActivity rules = next(hub, UIPointRuleActivity.class);
        assertTrue(text(rules.getWindow().getDecorView()).contains("每日签到：每天可签到一次"));
    }

    @Test
    public void tasksOpenTheirPagesAndCloseWhenDone() {
        // Three verified cars and ten invited registrations complete the identification and share
        // tasks, which disables their buttons; the fee task stays open.
        for (int i = 0; i < 3; i++) {
            JsonObject car = new JsonObject();
            car.addProperty("carNumber", "贵A1234" + i);
            car.addProperty("authStatus", "1");
            api.accounts.register(PHONE).cars.add(car);
        }
        for (int i = 0; i < 10; i++) {
            api.points.registerByInvite(api.accounts.register(PHONE), "1390000200" + i);
        }
        UIPointActivity hub = openHub();
        assertFalse(hub.findViewById(R.id.btn_task_car_identification).isEnabled());
        assertFalse(hub.findViewById(R.id.btn_task_car_share).isEnabled());
        assertTrue(hub.findViewById(R.id.btn_task_car_fee).isEnabled());
        assertTrue(text(hub.getWindow().getDecorView()).contains("邀请好友注册(10/10)"));

        click(hub, R.id.btn_task_car_identification);
        next(hub, UILicenceManager.class);
        click(hub, R.id.btn_task_car_fee);
        next(hub, UIParkRecordActivity.class);
    }

    @Test
    public void signsInOnceADay() {
        MainActivity main = start();
        click(main, R.id.rl_point_sign);
        // Opened from Home before signing in, and kept to show that a stale screen is refused
        // later.
        UISign earlier = next(main, UISign.class);
        UIPointActivity hub = openHub(main);
        click(hub, R.id.rl_point_sign);
        UISign sign = next(hub, UISign.class);
        // One info load for each of the two sign-in screens.
        waitForCalls("GET app/signIn/info/1001", 2);
        assertEquals("签到领5宾点", text(sign.findViewById(R.id.tv_sign)).trim());

        click(sign, R.id.tv_sign);
        waitForCalls("GET app/signIn/info/1001", 3);
        assertTrue(dialogText().contains("签到成功，宾点+5"));
        String shown = text(sign.getWindow().getDecorView());
        // 105 = 100 + 5 for the first sign-in.
        assertTrue(shown, shown.contains("已连续签到1天") && shown.contains("105宾点") && shown.contains("已签") && shown.contains("今日已签到"));
        assertFalse(sign.findViewById(R.id.tv_sign).isEnabled());

        // A screen opened before signing still offers it: the server refuses the second sign-in.
        click(earlier, R.id.tv_sign);
        // The stale screen's request reaches the server, which refuses it, so the balance stays
        // 105.
        waitForCalls("GET app/signIn/1001", 2);
        assertTrue(dialogText().contains("今日已签到，请明天再来"));
        assertEquals(105, points());
    }

    @Test
    public void topUpEndsAtTheUnpaidAnswer() {
        UIPointActivity hub = openHub();
        click(hub, R.id.rl_point_bug);
        UIBuyPoint buy = next(hub, UIBuyPoint.class);
        waitForCall("GET clb/isPay");
        waitForCall("GET app/rechargeConfig/list");
        click(buy, R.id.btn_buy);
        // An empty amount is refused before any request.
        assertTrue(dialogText().contains("充值金额不能为空"));

        click(buy, R.id.et_input);
        type(buy, R.id.et_input, "30");
        // Advances the looper 800 ms after typing, past the pause before the amount is converted
        // to points by the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        waitForCall("GET app/rechargeConfig/30/toBinDian");
        assertEquals("+320", text(buy.findViewById(R.id.tv_buy_point)).trim());
        click(buy, R.id.btn_buy);
        assertTrue(dialogText().contains("30.00元"));
        // The `rb_wx` option starts checked; `rl_ali` switches the method before paying.
        assertTrue(dialog().<android.widget.RadioButton>findViewById(R.id.rb_wx).isChecked());
        dialog().findViewById(R.id.rl_ali).performClick();
        dialog().findViewById(R.id.tv_pay).performClick();
        waitForCall("POST api/gateway/unifiedorder");
        JsonObject asked = api.pay.orders.get(0).getAsJsonObject("request");
        // The order carries the amount with two decimals and the chosen method's code.
        assertEquals("30.00 18", asked.get("realAmt").getAsString() + " " + asked.get("method").getAsString());
        // The order is never paid, so the flow ends at the failure dialog.
        waitUntil(() -> dialogText().contains("支付失败"));

        // A package opens the pay dialog at once; a zero amount is refused before signing.
        ((GridView) buy.findViewById(R.id.gv_bug_choose)).getChildAt(3).findViewById(R.id.rl_buy_point).performClick();
        assertTrue(dialogText().contains("100.00元"));
        dialog().dismiss();
        click(buy, R.id.et_input);
        type(buy, R.id.et_input, "0");
        click(buy, R.id.btn_buy);
        dialog().findViewById(R.id.rl_ali).performClick();
        dialog().findViewById(R.id.tv_pay).performClick();
        idle();
        assertTrue(dialogText().contains("订单金额不能为空"));
        // The zero amount stops before ordering, so there is still one order and the balance is
        // untouched.
        assertEquals(1, api.pay.orders.size());
        assertEquals(100, points());
    }

    @Test
    public void lotteryIsDrawnAndItsPrizeClaimed() {
        UIPointActivity hub = openHub();
        UIPointLotteryInfoActivity info = openLottery(hub);
        assertTrue(text(info.findViewById(R.id.tv_lottery_num)).contains("剩余抽奖次数：5"));
        settle();
        // Counted before the draw so the wait catches the balance reload after the result dialog
        // closes.
        int balances = count("GET app/userInfo/1001");
        draw(info, "P13");
        assertTrue(dialogText().contains("车载香薰"));
        dialog().findViewById(R.id.tv_know).performClick();
        waitForCalls("GET app/userInfo/1001", balances + 1);
        // 80 = 100 − 20 for one draw, with one draw fewer left.
        assertEquals("80", text(info.findViewById(R.id.tv_my_point)).trim());
        assertTrue(text(info.findViewById(R.id.tv_lottery_num)).contains("剩余抽奖次数：4"));

        click(info, R.id.tv_operation);
        UIPointGiftActivity gifts = next(info, UIPointGiftActivity.class);
        waitForCall("GET app/prizeRecord/userPrizeList");
        RecyclerView rows = gifts.findViewById(R.id.rcl_detail);
        assertTrue(text(rows).contains("车载香薰"));
        rows.getChildAt(0).findViewById(R.id.tv_get).performClick();
        UIGiftGetActivity get = next(gifts, UIGiftGetActivity.class);
        type(get, R.id.et_name, "张三");
        type(get, R.id.et_phone, "1390000");
        // Submit stays disabled while the address is empty.
        assertFalse("an empty address keeps submit off", get.findViewById(R.id.btn_submit).isEnabled());
        type(get, R.id.et_addr, "北京市朝阳区建国路1号");
        click(get, R.id.btn_submit);
        // The short phone number passes the enabled check but is refused on submit.
        assertTrue(dialogText().contains("请填写正确的手机号"));
        type(get, R.id.et_phone, PHONE);
        click(get, R.id.btn_submit);
        waitForCall("POST app/prizeRecord/userLedPrize");
        assertTrue(dialogText().contains("领取成功"));
        dialog().findViewById(R.id.alert_ok).performClick();
        // The result sent back makes the prize list reload.
        returnResult(get, gifts);
        waitForCalls("GET app/prizeRecord/userPrizeList", 2);
        assertFalse(text(rows).contains("车载香薰"));
        clickText(gifts.findViewById(R.id.tab_bar), "已领取");
        waitForCalls("GET app/prizeRecord/userPrizeList", 3);
        // A claimed prize leaves the unclaimed tab and shows under 已领取.
        assertTrue(text(rows).contains("车载香薰") && text(rows).contains("已领取"));
        assertEquals("北京市朝阳区建国路1号", api.points.prizeRecords.get(0).get("address").getAsString());
    }

    @Test
    public void returnedPrizesAndDrawRewardsGivePointsBack() {
        UIPointActivity hub = openHub();
        UIPointLotteryInfoActivity info = openLottery(hub);
        draw(info, "P15");
        dialog().findViewById(R.id.tv_know).performClick();
        draw(info, "P11");
        dialog().findViewById(R.id.tv_know).performClick();
        // The two draws bring the reward status requests to three in total.
        waitForCalls("POST app/reward/cumulative", 3);
        // 60 = 100 − 2 × 20 for two draws.
        assertEquals(60, points());
        assertTrue(info.findViewById(R.id.rl_small_point).isEnabled());
        // Only the smallest reward is open at this spend.
        assertFalse(info.findViewById(R.id.rl_middle_point).isEnabled());
        click(info, R.id.rl_small_point);
        waitForCalls("POST app/reward/cumulative", 4);
        assertTrue(dialogText().contains("10宾点"));
        // Taking it adds 10 points and disables it.
        assertFalse("a reward is taken once", info.findViewById(R.id.rl_small_point).isEnabled());

        click(info, R.id.tv_operation);
        UIPointGiftActivity gifts = next(info, UIPointGiftActivity.class);
        waitForCall("GET app/prizeRecord/userPrizeList");
        RecyclerView rows = gifts.findViewById(R.id.rcl_detail);
        // Row 1 holds the prize that is returned, the one gone from the list afterwards.
        rows.getChildAt(1).findViewById(R.id.tv_back).performClick();
        assertTrue(dialogText().contains("退回后奖品将转为宾点返还"));
        dialog().findViewById(R.id.dialog_ok).performClick();
        waitForCall("POST app/prizeRecord/userFallbackPrize");
        dialog().findViewById(R.id.alert_ok).performClick();
        waitForCalls("GET app/prizeRecord/userPrizeList", 2);
        assertTrue(text(rows).contains("洗车券") && !text(rows).contains("保温杯"));
        // 60 after the draws, plus 10 from the reward, plus 80 from the returned prize.
        assertEquals(60 + 10 + 80, points());

        click(hub, R.id.ll_point_detail);
        UIPointDetailActivity detail = next(hub, UIPointDetailActivity.class);
        clickText(detail.findViewById(R.id.tab_bar), "支出");
        waitForCalls("GET app/integralRecord/list", 2);
        // The draws' spending shows under 支出.
        assertTrue(text(detail.findViewById(R.id.rcl_detail)).contains("宾点抽奖：宾点大转盘"));
    }

    @Test
    public void drawWithoutEnoughPointsIsRefused() {
        UIPointActivity hub = openHub();
        // Lowered before the lottery opens, so the draw is refused.
        api.points.account(api.accounts.user(PHONE)).usable = 10;
        UIPointLotteryInfoActivity info = openLottery(hub);
        click(info, R.id.rl_lottery);
        waitForCall("GET app/prizes/drawPrize");
        assertTrue(dialogText().contains("宾点不足，请先充值"));
        assertTrue(info.findViewById(R.id.rl_lottery).isEnabled());
        // The refused draw leaves the button enabled and the balance at 10.
        assertEquals(10, points());
    }

    @Test
    public void invitePageShowsTheQrCodeAndTodaysFriends() throws Exception {
        MainActivity main = start();
        AccountRoutes.User me = api.accounts.user(PHONE);
        // Two friends registered through this user's invite today.
        api.points.registerByInvite(me, "13900002001");
        api.points.registerByInvite(me, "13900002002");
        UIPointActivity hub = openHub(main);
        assertTrue(text(hub.getWindow().getDecorView()).contains("邀请好友注册(2/10)"));

        click(hub, R.id.btn_task_car_share);
        UIShareActivity share = next(hub, UIShareActivity.class);
        waitForCall("GET img/share_bg.png");
        // The QR bitmap's pixels are decoded with ZXing; the link must carry this user's id as
        // `shareUserId`.
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_share_bacode)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals("https://h5.example/#/register?shareUserId=" + me.userId, link);

        click(hub, R.id.tv_task_car_share);
        UIShareUserActivity friends = next(hub, UIShareUserActivity.class);
        waitForCall("GET app/account/todayInvite");
        String shown = text(friends.getWindow().getDecorView());
        // The friends page shows the same count as the hub and lists both phones.
        assertTrue(shown, shown.contains("邀请好友注册(2/10)") && shown.contains("13900002001") && shown.contains("13900002002"));
    }
}
