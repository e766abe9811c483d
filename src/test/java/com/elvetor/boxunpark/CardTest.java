/*
 * Drives the monthly-card, coupon and invoice screens end to end against the test API held in
 * `api`, asserting both what the screens show and what the API recorded. Each test seeds per-user
 * data through `api.accounts` and `api.cards.mine(uid)`, logs in through `start` or
 * `userWithPlate` (which sets `main`), then reaches its screen through the Home or Me tab. The
 * private helpers depend on that order: `openBuyCard` and `fromMe` need `main`, and `choosePark`
 * needs the area already picked by `openBuyCard`. Waits key on the endpoint strings that
 * `api.calls()` records, so a test only moves on once the app's request has been answered and
 * handled.
 */
package com.elvetor.boxunpark;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvetor.boxunpark.index.MainActivity;
import com.elvetor.boxunpark.standin.CardRoutes;
import com.elvetor.boxunpark.view.activity.UIBillActivity;
import com.elvetor.boxunpark.view.activity.UIBuyCardVipActivity;
import com.elvetor.boxunpark.view.activity.UIBuyCardVipRecordActivity;
import com.elvetor.boxunpark.view.activity.UICardParksInfoActivity;
import com.elvetor.boxunpark.view.activity.UICardVipActivity;
import com.elvetor.boxunpark.view.activity.UIChooseParkActivity;
import com.elvetor.boxunpark.view.activity.UICouponListActivity;
import com.elvetor.boxunpark.view.activity.UIIndoorUserActivity;
import com.elvetor.boxunpark.view.activity.UIWebView;
import com.elvetor.boxunpark.view.fragment.HomeFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying a monthly card up to the gateway's unpaid answer, my cards, a card's parks and
 * purchase records, coupons by state, bills and invoices. Each is reached from the app's
 * start through the main screen: Home's 月卡 tile, Me's 月卡, 优惠券 and 我的账单.
 */
public class CardTest extends AppTest {

    /**
     * Bound to every seeded user with a plate; orders and examine records are checked against it
     * to prove the app sent the bound plate.
     */
    private static final String PLATE = "贵A12345";

    /**
     * Set by `start`; null until a test logs in, so the tab and entry helpers must run after it.
     */
    private MainActivity main;

    /** Spinners notify as on a device: once the selection has changed (Robolectric's default notifies on every setSelection). */
    @Before
    public void realSpinners() {
        // With this property, a Spinner notifies its listener only when the selection actually
        // changes, which the branch-park step relies on to load cards exactly once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void fakeSpinners() {
        // The property is process-wide, so it is cleared after each test to leave Robolectric's
        // default for any other test class in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void buyingACardEndsAtTheGatewaysUnpaidAnswer() {
        // The user exists with a plate before login, so the buy screen finds a plate to order for.
        String uid = userWithPlate("13900000015");
        UIBuyCardVipActivity buy = openBuyCard();
        assertEquals("贵州省 贵阳市 南明区", text(buy, R.id.tv_choose_area));
        // The first park in the picker list is the plain park whose cards are loaded next.
        choosePark(buy, 0);
        assertEquals("筑城广场停车场", text(buy, R.id.tv_choose_park_name));
        waitForCall("POST app/coupon/monthlyAndSub");
        String cards = text(buy.findViewById(R.id.rcl_detail));
        assertTrue(cards, cards.contains("筑城广场月卡") && cards.contains("¥300.00") && cards.contains("城投区域月卡"));

        // Selecting the first card and pressing plus once takes the count from 1 to 2, so 2 ×
        // ¥300.00 gives the 600.00 asserted in the order.
        row(buy, R.id.rcl_detail, 0).performClick();
        click(buy, R.id.tv_plus);
        click(buy, R.id.btn_buy);
        waitForCall("POST app/coupon/handle/monthlyAndSub");
        JsonObject order = api.cards.mine(uid).orders.get(0);
        assertEquals(PLATE, order.get("carNumber").getAsString());
        assertEquals("600.00", order.get("chargeMoney").getAsString());
        // The pay-status check runs before the pay dialog appears, and the dialog repeats the
        // order total.
        assertTrue(api.calls().contains("GET clb/isPay"));
        assertTrue(dialogText(), dialogText().contains("¥600.00"));

        dialog().findViewById(R.id.tv_pay).performClick();
        // Paying asks the gateway for an order; the request carries the amount and the method
        // code, joined here with a space to assert both at once.
        waitForCall("POST api/gateway/unifiedorder");
        JsonObject asked = api.pay.orders.get(0).getAsJsonObject("request");
        assertEquals("600.00 10", asked.get("realAmt").getAsString() + " " + asked.get("method").getAsString());
        UIWebView cashier = next(buy, UIWebView.class);
        // The cashier web view is opened for the same order number the gateway returned, so its
        // later query refers to that order.
        assertEquals(api.pay.orders.get(0).get("orderNo").getAsString(), cashier.getIntent().getStringExtra("pay_id"));
        click(cashier, R.id.iv_app_return);
        // Leaving the cashier makes the app query the gateway, which answers unpaid.
        waitForCall("POST api/gateway/query");
        // The cashier's result is read when handed back, so the test waits for it to finish before
        // passing it to the buy screen.
        waitUntil(cashier::isFinishing);
        returnResult(cashier, buy);
        assertTrue("the gateway answers unpaid", dialogText().contains("支付失败"));
        // An unpaid answer adds no card to the user's list.
        assertTrue(api.cards.mine(uid).cards.isEmpty());
    }

    @Test
    public void withOnlyATemporaryPlateNoCardScreenOpens() {
        // Same plate as `userWithPlate` but with `carNormalType` "1", which the app treats as a
        // temporary plate and refuses.
        api.accounts.register("13900000016").cars.add(obj("carNumber", PLATE, "colorType", "1", "carNormalType", "1"));
        start("13900000016");
        assertTrue(clickText(tab(main, HomeFragment.class).getView().findViewById(R.id.gv_function), "月卡"));
        assertTrue(dialogText().contains("临牌车不能购买停车卡"));
        // The tile only shows a refusal dialog; no card screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aParkInsideAParkSellsToResidentsOnce() {
        String uid = userWithPlate("13900000017");
        UIBuyCardVipActivity buy = openBuyCard();
        // The second park in the list is the one with parks inside it (P003), which requires the
        // user to be a registered resident.
        choosePark(buy, 1);
        waitForCall("GET app/indoor/checkIndoorUser");
        // Until residency is approved, the notice replaces the buy button.
        assertTrue(buy.findViewById(R.id.ll_no_indoor).isShown());
        assertFalse(buy.findViewById(R.id.rl_btn_buy).isShown());

        click(buy, R.id.tv_submit_indoor);
        UIIndoorUserActivity indoor = next(buy, UIIndoorUserActivity.class);
        assertEquals("花果园购物中心停车场", text(indoor, R.id.tv_park_name));
        type(indoor, R.id.et_tel, "13900000017");
        type(indoor, R.id.et_address, "花果园B区3栋2单元");
        // Submitting without a name is rejected with a prompt; the name is typed only after that
        // check.
        click(indoor, R.id.tv_submit);
        assertTrue(dialogText().contains("请输入姓名"));
        type(indoor, R.id.et_name, "张三");
        click(indoor, R.id.tv_submit);
        waitUntil(indoor::isFinishing);
        // The submitted form becomes an examine record for the park and the bound plate.
        JsonObject examine = api.cards.mine(uid).examines.get(0);
        assertEquals("P003", examine.get("parkId").getAsString());
        assertEquals(PLATE, examine.get("carNumber").getAsString());
        returnResult(indoor, buy);
        // Returning to the buy screen re-checks residency, now found pending, so the under-review
        // notice shows.
        waitUntil(() -> buy.findViewById(R.id.ll_under_review).isShown());

        // approved by the park: the parks inside it are offered, then their cards
        examine.addProperty("status", "1");
        // Picking the park again re-runs the check; with status "1" the app loads the parks inside
        // it instead of the notice.
        choosePark(buy, 1);
        waitForCall("GET app/indoor/node/parkList");
        ((Spinner) buy.findViewById(R.id.sp_choose_branch_park_name)).setSelection(1);
        waitForCall("POST app/coupon/monthlyAndSub");
        row(buy, R.id.rcl_detail, 0).performClick();
        click(buy, R.id.btn_buy);
        waitForCall("POST app/coupon/handle/monthlyAndSub");
        JsonObject order = api.cards.mine(uid).orders.get(0);
        // The order names the branch P003-B both as the park and as the node.
        assertEquals("P003-B", order.get("parkId").getAsString());
        assertEquals("P003-B", order.getAsJsonObject("nodeData").get("nodeId").getAsString());
    }

    @Test
    public void theCountOfACardStaysFromOneToFive() {
        userWithPlate("13900000018");
        UIBuyCardVipActivity buy = openBuyCard();
        choosePark(buy, 0);
        waitForCall("POST app/coupon/monthlyAndSub");
        row(buy, R.id.rcl_detail, 0).performClick();
        assertTrue(buy.findViewById(R.id.rl_num).isShown());
        // At the starting count of 1, reduce is refused with a warning.
        click(buy, R.id.tv_reduce);
        assertTrue(dialogText().contains("购买数量不能小于1"));
        // Four presses take the count from 1 to 5; the fifth is refused, so the count stays at 5
        // and the upper-limit warning shows.
        for (int i = 0; i < 5; i++) {
            click(buy, R.id.tv_plus);
        }
        assertEquals("5", text(buy, R.id.et_num));
        assertTrue(dialogText().contains("购买数量不能大于5"));

        // a card sold one at a time hides the count
        row(buy, R.id.rcl_detail, 1).performClick();
        assertFalse(buy.findViewById(R.id.rl_num).isShown());
        // Switching to a card sold one at a time also resets the count to 1.
        assertEquals("1", text(buy, R.id.et_num));
    }

    @Test
    public void aCardStillValidIsBoughtAgainOnlyAfterConfirming() {
        String uid = userWithPlate("13900000019");
        // A card for the same plate whose end date is far in the future is still valid when the
        // user buys again.
        api.cards.mine(uid).cards.add(obj("logId", "C001", "name", "筑城广场月卡", "type", "停车月卡", "carNumber", PLATE,
                "startValidity", "2020-01-01", "endValidity", "2099-12-31"));
        UIBuyCardVipActivity buy = openBuyCard();
        choosePark(buy, 0);
        waitForCall("POST app/coupon/monthlyAndSub");
        row(buy, R.id.rcl_detail, 0).performClick();
        click(buy, R.id.btn_buy);
        // The app checks for an existing card before ordering; the check's answer shows the end
        // date and no order is made yet.
        waitForCall("POST app/coupon/handle/checkMonthlyAndSub");
        assertTrue(dialogText(), dialogText().contains("有效期至2099-12-31"));
        assertTrue(api.cards.mine(uid).orders.isEmpty());
        // Confirming the dialog goes on to place the single order.
        dialog().findViewById(R.id.dialog_ok).performClick();
        waitForCall("POST app/coupon/handle/monthlyAndSub");
        assertEquals(1, api.cards.mine(uid).orders.size());
    }

    @Test
    public void aMerchantsCardForSeveralParksShowsItsParks() {
        String uid = userWithPlate("13900000020");
        UIBuyCardVipActivity buy = openBuyCard();
        // The merchant list for multi-park cards is fetched as soon as the buy screen opens.
        waitForCall("POST app/coupon/multiCardDeptInfoList");
        // Switching to multi-park cards loads them into the second list.
        click(buy, R.id.rb_park_no_single);
        waitForCall("POST app/coupon/monthlyAndSub4Many");
        assertTrue(text(buy, R.id.rcl_detail_2).contains("城投多场通用月卡"));
        // Tapping a card's park names opens the parks it covers, fetched by range.
        row(buy, R.id.rcl_detail_2, 0).findViewById(R.id.tv_park_names).performClick();
        UICardParksInfoActivity parks = next(buy, UICardParksInfoActivity.class);
        waitForCall("GET app/coupon/multiCardParkRange");
        String shown = text(parks.findViewById(R.id.rcl_detail));
        assertTrue(shown, shown.contains("筑城广场停车场") && shown.contains("喷水池地下停车场"));

        // The buy screen stays alive under the parks screen, so its row can still be selected and
        // bought.
        row(buy, R.id.rcl_detail_2, 0).performClick();
        click(buy, R.id.btn_buy);
        waitForCall("POST app/coupon/handle/monthlyAndSub4Many");
        // The order refers to the multi-park card by its id M001.
        assertEquals("M001", api.cards.mine(uid).orders.get(0).get("cardLogId").getAsString());
        assertTrue(dialogText().contains("¥600.00"));
    }

    @Test
    public void myCardsAndPurchaseRecordsWithTheParksACardCovers() {
        String uid = userWithPlate("13900000021");
        CardRoutes.Mine mine = api.cards.mine(uid);
        // Seeded before opening the list: a monthly card shown by its validity range, and a count
        // card shown by its remaining uses.
        mine.cards.add(obj("logId", "C001", "name", "筑城广场月卡", "type", "停车月卡", "carNumber", PLATE, "parkName", "筑城广场停车场",
                "startValidity", "2026-12-01", "endValidity", "2027-01-01"));
        mine.cards.add(obj("logId", "C002", "name", "筑城广场十次卡", "type", "停车次卡", "num", "7", "carNumber", PLATE, "parkName", "筑城广场停车场",
                "startValidity", "2026-11-01", "endValidity", "2027-11-01"));
        // A paid purchase record with `isColor` "1", which the records list shows under the blue
        // colour label.
        mine.orders.add(obj("logId", "O9", "cardLogId", "C003", "parkName", "筑城广场停车场", "parkingRange", "1", "carNumber", PLATE,
                "isColor", "1", "typeName", "城投区域月卡", "chargeMoney", "450.00", "createTime", "2026-12-01 09:00:00", "paid", "true"));

        UICardVipActivity my = fromMe(R.id.rl_month_card_vip, UICardVipActivity.class);
        waitForCall("GET app/coupon/cardList");
        String cards = text(my.findViewById(R.id.rcl_detail));
        assertTrue(cards, cards.contains("筑城广场月卡") && cards.contains("有效期：2026-12-01~2027-01-01") && cards.contains("剩余次数：7"));

        UIBuyCardVipActivity buy = openBuyCard();
        // The records screen is reached from the buy screen's operation link, not from the Me tab.
        click(buy, R.id.tv_operation);
        UIBuyCardVipRecordActivity records = next(buy, UIBuyCardVipRecordActivity.class);
        waitForCall("POST app/coupon/cardChargeList");
        String shown = text(records.findViewById(R.id.rcl_detail));
        assertTrue(shown, shown.contains("城投区域月卡") && shown.contains("¥450.00") && shown.contains("车牌号码:" + PLATE) && shown.contains("蓝"));
        // The more-parks icon on a record opens the same park-range screen as the buy screen's
        // park names.
        row(records, R.id.rcl_detail, 0).findViewById(R.id.iv_more_park).performClick();
        UICardParksInfoActivity parks = next(records, UICardParksInfoActivity.class);
        waitForCall("GET app/coupon/multiCardParkRange");
        assertTrue(text(parks.findViewById(R.id.rcl_detail)).contains("喷水池地下停车场"));
    }

    @Test
    public void couponsAreListedByStateWithTheirUsageTip() {
        start("13900000022");
        CardRoutes.Mine mine = api.cards.mine(api.accounts.user("13900000022").userId);
        // Q1 and Q3 both have status "2", but Q3's end date has passed, so only Q1 should appear
        // under unused.
        mine.coupons.add(obj("logId", "Q1", "name", "停车抵扣券", "value", "5", "limitedNum", "1", "status", "2", "endValidity", "2099-12-31 23:59:59"));
        // Status "3" with a `full` threshold is shown under used, with its threshold tip.
        mine.coupons.add(obj("logId", "Q2", "name", "满减券", "value", "10", "full", "50", "status", "3", "endValidity", "2099-12-31 23:59:59"));
        mine.coupons.add(obj("logId", "Q3", "name", "春节券", "value", "3", "status", "2", "endValidity", "2020-02-01 00:00:00"));

        UICouponListActivity coupons = fromMe(R.id.rl_coupon, UICouponListActivity.class);
        waitForCall("POST app/coupon/list");
        String unused = text(coupons.findViewById(R.id.rcl_detail));
        assertTrue(unused, unused.contains("停车抵扣券") && unused.contains("¥5.00") && !unused.contains("春节券"));
        // The tip dialog combines a fixed exclusivity note with the coupon's per-use limit from
        // `limitedNum`.
        row(coupons, R.id.rcl_detail, 0).findViewById(R.id.tv_use_tip).performClick();
        assertTrue(dialogText(), dialogText().contains("此券不可与其他优惠同时使用") && dialogText().contains("每次限用1张"));
        dialog().findViewById(R.id.tv_submit).performClick();

        tab(coupons, "已使用");
        assertTrue(text(coupons.findViewById(R.id.rcl_detail)).contains("订单满¥50可使用"));
        tab(coupons, "已过期");
        assertTrue(text(coupons.findViewById(R.id.rcl_detail)).contains("春节券"));
    }

    @Test
    public void anInvoiceIsAppliedForWithATitleAndItsDetailShown() {
        start("13900000023");
        CardRoutes.Mine mine = api.cards.mine(api.accounts.user("13900000023").userId);
        // Two invoiceable records of different types; together they sum to 12.5 + 300 = ¥312.50 on
        // the resulting bill.
        mine.invoiceable.add(obj("recodeId", "R1", "type", "0", "amount", "12.5", "deptId", "D001", "deptName", "城投停车",
                "parkName", "筑城广场停车场", "orderTime", "2026-12-10 10:00:00"));
        mine.invoiceable.add(obj("recodeId", "R2", "type", "1", "amount", "300", "deptId", "D001", "deptName", "城投停车",
                "parkName", "筑城广场停车场", "orderTime", "2026-12-11 10:00:00"));

        UIBillActivity bill = fromMe(R.id.rl_bill, UIBillActivity.class);
        waitForCall("GET app/invoice/queryInvoiced");
        assertTrue(text(bill, R.id.rcl_can_apply).contains("月卡订单："));
        // Applying with nothing checked is refused before any title check.
        click(bill, R.id.tv_apply);
        assertTrue(dialogText().contains("请选择开票记录"));
        row(bill, R.id.rcl_can_apply, 0).findViewById(R.id.rb_check).performClick();
        row(bill, R.id.rcl_can_apply, 1).findViewById(R.id.rb_check).performClick();
        click(bill, R.id.tv_apply);
        // With records checked but no title, the app refuses locally and makes no add call.
        assertTrue(dialogText().contains("请填写发票抬头"));
        assertFalse(api.calls().contains("POST app/invoice/add"));

        type(bill, R.id.et_header_name, "贵阳某某科技有限公司");
        type(bill, R.id.et_tax_no, "91520100MA6DXXXX1X");
        type(bill, R.id.et_email, "fp@example.com");
        click(bill, R.id.tv_apply);
        // A full title submits the application; the app then reloads the bill list, and the test
        // API has moved the records out of the invoiceable list.
        waitForCall("GET app/invoice/list");
        assertTrue(mine.invoiceable.isEmpty());
        assertTrue(text(bill, R.id.rcl_bill).contains("¥312.50"));

        row(bill, R.id.rcl_bill, 0).performClick();
        waitForCall("GET app/invoice/detailInfo");
        assertTrue(text(bill, R.id.ll_bill_detail).contains("发票抬头：贵阳某某科技有限公司"));
        String part = text(bill, R.id.rcl_bill_info);
        assertTrue(part, part.contains("待开票") && part.contains("商户名称：城投停车") && part.contains("¥312.50"));
        // A pending invoice hides the title section in its detail.
        assertFalse(bill.findViewById(R.id.ll_header).isShown());
    }

    @Test
    public void aFailedInvoiceIsAppliedForAgainUnderTheTitleUsedBefore() {
        start("13900000024");
        CardRoutes.Mine mine = api.cards.mine(api.accounts.user("13900000024").userId);
        // A saved title is prefilled into the form when the bill screen opens.
        mine.headers.add(obj("headerType", "2", "headerName", "李四", "taxNo", ""));
        mine.bills.add(obj("id", "B7", "amount", "40.00", "invoiceTime", "2026-12-01 10:00:00", "headerName", "李四", "email", "li@example.com"));
        // Status "2" is a failed part of bill B7, whose remark gives the reason shown in the
        // detail.
        mine.billInfos.add(obj("id", "BI8", "billId", "B7", "amount", "40.00", "deptName", "快充科技", "status", "2", "remark", "抬头与税号不符"));

        UIBillActivity bill = fromMe(R.id.rl_bill, UIBillActivity.class);
        waitForCall("GET app/invoice/queryHeaderInfo");
        assertEquals("李四", text(bill, R.id.et_header_name));
        click(bill, R.id.rb_bill_list);
        waitForCall("GET app/invoice/list");
        row(bill, R.id.rcl_bill, 0).performClick();
        waitForCall("GET app/invoice/detailInfo");
        String part = text(bill, R.id.rcl_bill_info);
        assertTrue(part, part.contains("开票失败") && part.contains("抬头与税号不符"));
        // A failed invoice shows the title section, unlike the pending one in the previous test.
        assertTrue(bill.findViewById(R.id.ll_header).isShown());

        // Re-applying reopens the failed part; the test API sets its status to "0", which the
        // detail then shows as pending.
        row(bill, R.id.rcl_bill_info, 0).findViewById(R.id.tv_re_apply).performClick();
        waitForCall("POST app/invoice/reopen");
        waitUntil(() -> text(bill, R.id.rcl_bill_info).contains("待开票"));
        assertEquals("0", mine.billInfos.get(0).get("status").getAsString());
    }

    /** From the app's start to the main screen; the user closes the dialogs the start brought up. */
    private void start(String phone) {
        // Fills the field the tab helpers use; dialogs from the start would otherwise stay over
        // the main screen.
        main = startLoggedIn(phone);
        closeDialogs();
    }

    /** Starts the app as a user who bound a plate (blue, ordinary) earlier; returns the user's id. */
    private String userWithPlate(String phone) {
        // Registers the account with its car before login, so the login answer already carries the
        // plate; `carNormalType` "0" is the ordinary plate.
        api.accounts.register(phone).cars.add(obj("carNumber", PLATE, "colorType", "1", "carNormalType", "0"));
        start(phone);
        return api.accounts.user(phone).userId;
    }

    /** Opens the screen of an entry on the Me tab. */
    private <T extends Activity> T fromMe(int entry, Class<T> screen) {
        // The Me tab must be shown first, so that the entry view is attached and clickable.
        click(main, R.id.rb_me);
        click(main, entry);
        // Asserts the entry opened exactly the expected screen class, then builds and starts it.
        return next(main, screen);
    }

    /** Opens the card screen by Home's 月卡 tile, declines location, and picks the first district. */
    private UIBuyCardVipActivity openBuyCard() {
        click(main, R.id.rb_home);
        assertTrue(clickText(tab(main, HomeFragment.class).getView().findViewById(R.id.gv_function), "月卡"));
        UIBuyCardVipActivity buy = next(main, UIBuyCardVipActivity.class);
        // The buy screen opens with a location dialog, which is closed before the area list
        // arrives.
        dialog().findViewById(R.id.iv_close).performClick();
        waitForCall("GET app/region/areaList");
        click(buy, R.id.tv_choose_area);
        // Confirming the area picker without moving it keeps its initial choice, which the first
        // test asserts as the shown district.
        labelled(dialog().getWindow().getDecorView(), "确定").performClick();
        idle();
        return buy;
    }

    private void choosePark(UIBuyCardVipActivity buy, int index) {
        // Only calls made after this point count, so a park list fetched by an earlier pick cannot
        // satisfy the wait.
        int before = api.calls().size();
        click(buy, R.id.tv_choose_park_name);
        UIChooseParkActivity choose = next(buy, UIChooseParkActivity.class);
        waitUntil(() -> api.calls().subList(before, api.calls().size()).contains("POST app/park/month/list"));
        idle();
        // The list is shown once its answer is handled; the row index selects the park by its
        // order in the test API's list.
        row(choose, R.id.rcl_detail, index).performClick();
        returnResult(choose, buy);
        idle();
    }

    private void tab(UICouponListActivity coupons, String title) {
        // Any new call after the tab tap means the tab has requested its coupons; the following
        // idle lets the answer be shown.
        int before = api.calls().size();
        labelled(coupons.findViewById(R.id.tab_bar), title).performClick();
        waitUntil(() -> api.calls().size() > before);
        idle();
    }

    /**
     * Idles first so pending adapter updates are bound; a row that is not bound yet gives no
     * holder and fails the assertion.
     */
    private View row(Activity a, int list, int position) {
        idle();
        RecyclerView.ViewHolder holder = ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static String text(Activity a, int id) {
        View v = a.findViewById(id);
        // A TextView gives its exact text for equality checks; any other view gives the
        // newline-joined text of its visible TextViews.
        return v instanceof TextView ? ((TextView) v).getText().toString() : text(v);
    }

    /** The view showing the label. */
    private static View labelled(View v, String label) {
        // Matches the whole text exactly and ignores visibility; the search is depth-first in
        // child order, so the first match wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = labelled(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view shows the label; callers use the result directly.
        return null;
    }

    /**
     * Takes key, value, key, value and stores every value as a JSON string, counts and flags
     * included; an even number of arguments is expected.
     */
    private static JsonObject obj(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }
}
