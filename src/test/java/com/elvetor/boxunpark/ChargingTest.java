/*
 * Drives the charging screens under Robolectric, starting from a logged-in main screen and going
 * through Home's charging tile, and checks both what each screen shows and what the api object
 * recorded. The helpers build on each other: start or loginWithCar set up the user, openSearch
 * reaches the station search, inputCodeScreen and typeCode reach a pile, and orderCharge walks a
 * whole order up to the payment request. Screens load their data asynchronously, so the tests keep
 * pace by waiting for the recorded calls, either one by one or by comparing counts from count.
 * Tests that need data made earlier, such as a paid booking or a paid order, write it straight
 * into api's records before the list that shows it is opened.
 */
package com.elvetor.boxunpark;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.elvetor.boxunpark.index.MainActivity;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.utils.TimeUtiles;
import com.elvetor.boxunpark.view.activity.UIBookChangingRecordInfoActivity;
import com.elvetor.boxunpark.view.activity.UIBookChargingDeviceDetailActivity;
import com.elvetor.boxunpark.view.activity.UIBookChargingRecordActivity;
import com.elvetor.boxunpark.view.activity.UIChangingDeviceInputCodeActivity;
import com.elvetor.boxunpark.view.activity.UIChangingDeviceScanActivity;
import com.elvetor.boxunpark.view.activity.UIChangingEndActivity;
import com.elvetor.boxunpark.view.activity.UIChangingPayedChooseActivity;
import com.elvetor.boxunpark.view.activity.UIChangingPriceDetailActivity;
import com.elvetor.boxunpark.view.activity.UIChangingRecordInfoActivity;
import com.elvetor.boxunpark.view.activity.UIChangingStateDetailActivity;
import com.elvetor.boxunpark.view.activity.UIChargingDetailActivity;
import com.elvetor.boxunpark.view.activity.UIChargingDeviceDetailActivity;
import com.elvetor.boxunpark.view.activity.UIChargingRecordActivity;
import com.elvetor.boxunpark.view.activity.UISearchChargingActivity;
import com.elvetor.boxunpark.view.activity.UISearchChargingHistoryActivity;
import com.elvetor.boxunpark.view.activity.UIWebView;
import com.elvetor.boxunpark.view.fragment.HomeFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stations by area and keyword; a pile code typed, plate and amount, up to the unpaid
 * prepayment; a slot booked and ordered, up to the unpaid answer; booked orders, one
 * cancelled, one charged; charging history. Each is reached from the app's start through the
 * main screen: Home's 香宾充电 tile, then the station search's scan and records buttons.
 */
public class ChargingTest extends AppTest {

    /**
     * Every test logs in with this number, and loginWithCar registers its plate under the same
     * number, so the bound car belongs to the user that start() logs in.
     */
    private static final String PHONE = "13800000601";

    /**
     * Set by start(). Every helper navigates from this screen, so start() or loginWithCar must run
     * before openSearch or any flow built on it.
     */
    private MainActivity main;

    /** From the app's start to the main screen; the user closes the dialogs the start brought up. */
    private void start() {
        main = startLoggedIn(PHONE);
        // The dialogs opened on start are closed here, so that later dialog() lookups meet only
        // the dialogs the charging screens open.
        closeDialogs();
    }

    /** Starts the app as a user who bound one plate of the given colour earlier. */
    private void loginWithCar(String colorType) {
        JsonObject car = new JsonObject();
        car.addProperty("carNumber", "贵AD12345");
        car.addProperty("colorType", colorType);
        car.addProperty("carNormalType", "0");
        car.addProperty("authStatus", "0");
        // The car is registered before start(), so the plate list loaded on login already contains
        // it. orderCharge and the booking tests pass colorType "3";
        // onlyANewEnergyPlateCanBeChosenToCharge passes "1" and expects the plate to be refused.
        api.accounts.register(PHONE).cars.add(car);
        start();
    }

    /** The station search opened by Home's charging tile, location refused. */
    private UISearchChargingActivity openSearch() {
        // clickText reports whether the tile label was found in the function grid. Asserting it
        // makes a missing tile fail here rather than later at next().
        assertTrue(clickText(tab(main, HomeFragment.class).getView().findViewById(R.id.gv_function), "香宾充电"));
        UISearchChargingActivity search = next(main, UISearchChargingActivity.class);
        // The search screen requests the area list first. Waiting for that request keeps the
        // dialog lookup below from running before the dialog exists.
        waitForCall("GET app/region/areaList");
        // This closes the location prompt, so the search has no location fix unless a test passes
        // one to onLocationChanged itself, as aLocationFixChoosesItsCityAndGivesDistances does.
        dialog().findViewById(R.id.iv_close).performClick();
        return search;
    }

    /**
     * Counts how often the exact method-and-path string appears in api's call log. Comparing a
     * count taken before an action with one taken after shows that a repeated request has been
     * sent again.
     */
    private int count(String call) {
        return (int) api.calls().stream().filter(call::equals).count();
    }

    /** Types a pile's code on the input screen (reached from the scan screen) and sends it. */
    private UIChangingDeviceInputCodeActivity typeCode(UIChangingDeviceInputCodeActivity in, String code) {
        type(in, R.id.et_input_sn, code);
        // The count is taken before the click, so the wait below passes only on the request this
        // click sends. This matters when typeCode runs several times on the same screen, as in
        // aPilesStateDecidesWhereItsCodeLeads.
        int before = count("POST app/charging/scanCode");
        click(in, R.id.tv_changing);
        waitUntil(() -> count("POST app/charging/scanCode") > before);
        // Lets the response be handled, so the dialog or next screen it leads to exists by the
        // time the caller looks for it.
        idle();
        return in;
    }

    private UIChangingDeviceInputCodeActivity inputCodeScreen() {
        // Camera permission is granted before the scan screen is opened; this helper then leaves
        // that screen through its manual code entry.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        UISearchChargingActivity search = openSearch();
        click(search, R.id.iv_scan);
        UIChangingDeviceScanActivity scan = next(search, UIChangingDeviceScanActivity.class);
        click(scan, R.id.ll_input_code);
        return next(scan, UIChangingDeviceInputCodeActivity.class);
    }

    /** Up to the order: pile CD010101, the bound plate, 50 yuan, both notices accepted. */
    private UIChargingDeviceDetailActivity orderCharge() {
        loginWithCar("3");
        UIChangingDeviceInputCodeActivity in = typeCode(inputCodeScreen(), "CD010101");
        UIChargingDeviceDetailActivity device = next(in, UIChargingDeviceDetailActivity.class);
        // startsWith leaves the rest of the name text unchecked and only requires the pile and gun
        // label with code CD010101.
        assertTrue(text(device.findViewById(R.id.tv_device_name)).startsWith("1号桩1枪(CD010101)"));
        click(device, R.id.tv_car_number);
        ((RecyclerView) dialog().findViewById(R.id.car_no_list)).getChildAt(0).performClick();
        dialog().findViewById(R.id.tv_submit).performClick();
        click(device, R.id.tv_payable);
        UIChangingPayedChooseActivity amount = next(device, UIChangingPayedChooseActivity.class);
        waitForCall("GET app/rechergeAmount/info");
        ((GridView) amount.findViewById(R.id.gv_payed_choose)).getChildAt(1).findViewById(R.id.rl_payed_choose).performClick();
        click(amount, R.id.tv_submit);
        // returnResult hands the chosen amount back to the device screen. Both fields are then
        // checked against the texts text() returns, which end in a newline.
        returnResult(amount, device);
        assertEquals("贵AD12345\n", text(device.findViewById(R.id.tv_car_number)));
        assertEquals("￥50\n", text(device.findViewById(R.id.tv_payable)));
        // Starting asks for two confirmations in order, first the plug-in reminder and then the
        // prepayment notice. Both must be accepted before the order request is sent.
        click(device, R.id.tv_start_changing);
        assertTrue(dialogText().contains("请确认充电枪已插好"));
        dialog().findViewById(R.id.alert_ok).performClick();
        assertTrue(dialogText().contains("预付充电费"));
        dialog().findViewById(R.id.dialog_ok).performClick();
        // The flow stops at the payment request; callers pick up the payment web screen from the
        // returned device screen.
        waitForCall("POST api/gateway/parkUnifiedorder");
        return device;
    }

    @Test
    public void stationsAreSearchedByAreaAndKeywordAndOneOpensWithPilesAndPrices() {
        start();
        UISearchChargingActivity search = openSearch();
        click(search, R.id.rl_city);
        // 确定 confirms the city the picker had preselected, which the assertion below shows is 贵阳市.
        // The station request that follows is the first of two in this test.
        withText(dialog().getWindow().getDecorView(), "确定").performClick();
        waitForCall("POST app/pile/list");
        String shown = text(rows(search, R.id.charging_list_view));
        assertEquals("贵阳市\n", text(search.findViewById(R.id.tv_city)));
        // Only stations of the chosen city may be listed, so a 遵义 entry here would mean the area
        // filter was ignored.
        assertTrue(shown, shown.contains("筑城广场充电站") && shown.contains("观山湖公园充电站") && !shown.contains("遵义"));

        click(search, R.id.tv_charging_info);
        UISearchChargingHistoryActivity history = next(search, UISearchChargingHistoryActivity.class);
        click(history, R.id.tv_search);
        // An empty keyword is refused with an alert, and no search is made.
        assertTrue(dialogText().contains("目的地/充电站不能为空"));
        dialog().findViewById(R.id.alert_ok).performClick();
        type(history, R.id.et_charging_info, "喷水池");
        click(history, R.id.tv_search);
        returnResult(history, search);
        // The keyword search is the second station-list request, after the one sent when the area
        // was confirmed, hence the count of 2.
        waitUntil(() -> count("POST app/pile/list") == 2);
        // The keyword is stored on Me.info() as well as used for the query.
        assertEquals("喷水池", Me.info().searchChargingList);
        RecyclerView list = rows(search, R.id.charging_list_view);
        assertEquals(1, list.getChildCount());
        // One station matches. Its row begins with the name, the fast-charge type and 2 of 2 free.
        assertTrue(text(list).startsWith("喷水池充电站\n快充 \n空2/2"));

        list.getChildAt(0).findViewById(R.id.ll_charging_info).performClick();
        UIChargingDetailActivity station = next(search, UIChargingDetailActivity.class);
        waitForCall("POST app/pile/info");
        shown = text(station.findViewById(R.id.contentRLayout));
        // The detail screen shows the opening hours and an operator line with a 1.20 reference
        // price, then each fast gun code with its free state.
        assertTrue(shown, shown.contains("营业时间：周一至周五、07:00-22:00") && shown.contains("特来电\n参考价：\n1.20"));
        assertTrue(shown, shown.contains("CD020101\n空闲\nCD020102\n空闲"));
        click(station, R.id.rb_speed_slow);
        // The station has no slow guns, so switching to the slow tab shows the empty view.
        assertEquals(View.VISIBLE, station.findViewById(R.id.ll_data_empty).getVisibility());
        click(station, R.id.tv_charging_price_detail);
        UIChangingPriceDetailActivity prices = next(station, UIChangingPriceDetailActivity.class);
        // The price detail lists a single all-day band, 00:00-24:00.
        assertTrue(text(rows(prices, R.id.rcl_detail)).contains("00:00-24:00"));
    }

    @Test
    public void aKeywordSearchedBeforeAnAreaIsChosenAsksForTheAreaFirst() {
        start();
        UISearchChargingActivity search = openSearch();
        click(search, R.id.tv_charging_info);
        UISearchChargingHistoryActivity history = next(search, UISearchChargingHistoryActivity.class);
        type(history, R.id.et_charging_info, "喷水池");
        click(history, R.id.tv_search);
        returnResult(history, search);
        idle();
        // Without a confirmed area, the returned keyword only produces this toast.
        assertEquals("区域尚未确定，请稍后重试", ShadowToast.getTextOfLatestToast());
        // Zero station requests shows that the keyword was dropped rather than queued until an
        // area arrives.
        assertEquals(0, count("POST app/pile/list"));
    }

    @Test
    public void aLocationFixChoosesItsCityAndGivesDistances() {
        start();
        UISearchChargingActivity search = openSearch();
        AMapLocation fix = new AMapLocation("gps");
        fix.setProvince("贵州省");
        fix.setCity("遵义市");
        fix.setLatitude(27.6917);
        fix.setLongitude(106.9237);
        // The fix goes straight to the search activity's location callback, and its city replaces
        // the area choice without opening the city picker.
        search.onLocationChanged(fix);
        waitForCall("POST app/pile/list");
        assertEquals("遵义市\n", text(search.findViewById(R.id.tv_city)));
        String shown = text(rows(search, R.id.charging_list_view));
        // The first row must be the 遵义 station, showing 47.0m as its distance from this fix,
        // followed by the navigation label.
        assertTrue(shown, shown.startsWith("遵义会议会址充电站") && shown.contains("\n47.0m\n导航"));
    }

    @Test
    public void aTypedPileCodeGoesAsFarAsTheUnpaidPrepayment() {
        UIChargingDeviceDetailActivity device = orderCharge();
        JsonObject order = api.charging.records.get(0);
        // The saved order must hold the bound plate, a 50 yuan prepayment, charging status 1 and
        // isFee 0, which is the unpaid state this test stops at.
        assertEquals("贵AD12345 50 1 0", order.get("carNumber").getAsString() + " " + order.get("prepaidAmt").getAsString()
                + " " + order.get("chargingStatus").getAsString() + " " + order.get("isFee").getAsString());
        UIWebView pay = next(device, UIWebView.class);
        // The payment page receives the pay id that the order request returned.
        assertEquals("PAY100001", pay.getIntent().getStringExtra("pay_id"));
        click(pay, R.id.iv_app_return);
        // Coming back from the payment page without paying makes the device screen query the order
        // status.
        returnResult(pay, device);
        waitForCall("GET api/gateway/getOrderStatus");
        assertTrue(dialogText().contains("订单正在处理中，请稍后重试"));
        // The status query reports the order as still being processed, so no start request is sent
        // and no further screen opens.
        assertFalse(api.calls().contains("POST app/charging/start"));
        assertEquals(null, shadowOf(device).getNextStartedActivity());
    }

    @Test
    public void aPilesStateDecidesWhereItsCodeLeads() {
        // A code's outcome follows its pile's state. Unknown, busy and faulty codes each show a
        // dialog and stay on the input screen, while CD010501 opens the booking screen instead of
        // the direct charge screen.
        loginWithCar("3");
        UIChangingDeviceInputCodeActivity in = typeCode(inputCodeScreen(), "CD999999");
        assertTrue(dialogText().contains("未查询到该充电设备"));
        typeCode(in, "CD010201");
        assertTrue(dialogText().contains("该充电枪正在充电中"));
        typeCode(in, "CD010401");
        assertTrue(dialogText().contains("该充电枪故障"));
        // Checked after all three refusals, so none of them started a screen.
        assertEquals(null, shadowOf(in).getNextStartedActivity());
        typeCode(in, "CD010501");
        next(in, UIBookChargingDeviceDetailActivity.class);
    }

    @Test
    public void onlyANewEnergyPlateCanBeChosenToCharge() {
        loginWithCar("1");
        UIChangingDeviceInputCodeActivity in = typeCode(inputCodeScreen(), "CD010101");
        UIChargingDeviceDetailActivity device = next(in, UIChargingDeviceDetailActivity.class);
        click(device, R.id.tv_car_number);
        // With only a colour "1" plate bound, the plate picker is replaced by this notice.
        assertTrue(dialogText().contains("您还没有可用于充电的新能源车牌"));
        // The plate field stays blank, so no plate is preselected for charging.
        assertEquals("", text(device.findViewById(R.id.tv_car_number)).trim());
    }

    /** Picks a time in the open start or end picker, on the tab of its day (the first slot's day or the next). */
    private void pickTime(long millis, long first) {
        // getDateTime turns the millis into a date-time string whose characters 11 to 16 are the
        // HH:mm shown on each picker row.
        String time = TimeUtiles.getDateTime(String.valueOf(millis));
        // The day tab is chosen by comparing the wanted time's date with the first slot's date. A
        // range that runs past midnight therefore lands on the tomorrow tab.
        View tab = dialog().findViewById(time.startsWith(TimeUtiles.getDate(String.valueOf(first))) ? R.id.rb_today : R.id.rb_tomorrow);
        // When the tab is hidden it is not clicked, and the rows already listed are searched as
        // they are.
        if (tab.isShown()) {
            tab.performClick();
        }
        RecyclerView list = dialog().findViewById(R.id.list);
        list.measure(0, 0);
        // The list is measured and laid out by hand in a tall 1080 by 8000 frame, because
        // RecyclerView only creates child views for rows inside its bounds. Without this, later
        // times would have no child to match.
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched on their full text, the HH:mm followed by a newline.
            if (text(list.getChildAt(i)).equals(time.substring(11, 16) + "\n")) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        // The error lists what the picker did show, so a missing time is easy to diagnose.
        throw new AssertionError("no " + time + " in " + text(list));
    }

    /** Opens the slot, start and end pickers and picks a start after the first and an end minutes later. */
    private void pickSlot(UIBookChargingDeviceDetailActivity book, int after, int minutes) {
        click(book, R.id.tv_book_start_time);
        RecyclerView slots = dialog().findViewById(R.id.list_time_internal);
        slots.measure(0, 0);
        // Laid out by hand for the same reason as in pickTime. Row 0 is the slot range that gets
        // opened.
        slots.layout(0, 0, 1080, 2000);
        slots.getChildAt(0).performClick();
        idle();
        // first is the current time rounded up to the next half hour. 1800000 ms is 30 minutes, so
        // integer division drops the partial half hour and +1 moves on to the next one: 10:07
        // gives 10:30, and exactly 10:30 gives 11:00.
        long first = (System.currentTimeMillis() / 1800000 + 1) * 1800000;
        // after and minutes are counts of minutes. The long literal 60000L makes each product a
        // long, so it cannot overflow int.
        long start = first + after * 60000L;
        pickTime(start, first);
        pickTime(start + minutes * 60000L, first);
    }

    @Test
    public void aSlotIsBookedOnABookablePileAfterATooShortOneIsRefused() {
        loginWithCar("3");
        UIChangingDeviceInputCodeActivity in = typeCode(inputCodeScreen(), "CD010501");
        UIBookChargingDeviceDetailActivity book = next(in, UIBookChargingDeviceDetailActivity.class);
        // The booking screen loads the pile's booked sections before anything is picked.
        waitForCall("POST app/bookCharging/sectionDate");
        // The only bound plate is preselected here, unlike on the direct charge screen, where it
        // is picked from a dialog.
        assertEquals("贵AD12345\n", text(book.findViewById(R.id.tv_car_number)));
        pickSlot(book, 0, 30);
        // A 30 minute range is under the 60 minute minimum and is refused.
        assertTrue(dialogText().contains("预约时段不能少于60分钟"));
        dialog().findViewById(R.id.alert_ok).performClick();
        pickSlot(book, 0, 90);
        // A 90 minute range passes and asks for confirmation.
        assertTrue(dialogText().contains("确定预约吗"));
        dialog().findViewById(R.id.dialog_ok).performClick();
        waitForCall("POST app/bookCharging/chackSectionDate");
        waitUntil(() -> count("POST app/bookCharging/sectionDate") == 2);
        // Confirming checks the section once, then reloads the sections; the reload is the second
        // sectionDate request.
        assertEquals(1, count("POST app/bookCharging/chackSectionDate"));
        assertEquals("1.50小时\n", text(book.findViewById(R.id.tv_book_time_internal)));
        // 90 minutes is shown as 1.50 hours and costs 15.00, which is 10.00 per hour.
        assertEquals("￥15.00\n", text(book.findViewById(R.id.tv_book_fee)));
        // The booking is saved at status 1, and it keeps that status while unpaid, as the last
        // assertion of this test shows.
        assertEquals("1", api.charging.bookings.get(0).get("orderStatus").getAsString());

        click(book, R.id.tv_book_changing);
        // Booking is refused until the agreement box is ticked.
        assertTrue(dialogText().contains("请勾选阅读并同意"));
        ((CheckBox) book.findViewById(R.id.cb_agree)).setChecked(true);
        click(book, R.id.tv_book_changing);
        waitForCall("POST api/gateway/parkUnifiedorder");
        // The payment request carries the booking's own order number.
        assertEquals(api.charging.bookings.get(0).get("orderNo"), api.pay.orders.get(0).getAsJsonObject("request").get("orderNo"));
        UIWebView pay = next(book, UIWebView.class);
        click(pay, R.id.iv_app_return);
        returnResult(pay, book);
        waitForCall("GET api/gateway/getOrderStatus");
        assertTrue(dialogText().contains("订单正在处理中，请稍后重试"));
        // Leaving the payment page without paying leaves the booking at status 1.
        assertEquals("still unpaid", "1", api.charging.bookings.get(0).get("orderStatus").getAsString());
    }

    @Test
    public void aRefusedSlotAfterAnAcceptedOneLeavesNoFeeToBook() {
        loginWithCar("3");
        UIChangingDeviceInputCodeActivity in = typeCode(inputCodeScreen(), "CD010501");
        UIBookChargingDeviceDetailActivity book = next(in, UIBookChargingDeviceDetailActivity.class);
        waitForCall("POST app/bookCharging/sectionDate");
        // A 90 minute range is accepted first, so a fee is shown before the refused pick.
        pickSlot(book, 0, 90);
        dialog().findViewById(R.id.dialog_ok).performClick();
        waitUntil(() -> count("POST app/bookCharging/sectionDate") == 2);
        assertEquals("￥15.00\n", text(book.findViewById(R.id.tv_book_fee)));
        closeDialogs();
        // after=90 starts the new range where the accepted one ended, and its 30 minutes are too
        // short.
        pickSlot(book, 90, 30);
        assertTrue(dialogText().contains("预约时段不能少于60分钟"));
        // The refusal clears the fee of the earlier accepted range, so no stale fee is left to
        // book.
        assertEquals("", text(book.findViewById(R.id.tv_book_fee)).trim());
    }

    /**
     * Opens the booked-orders list through the records chooser on the search screen and waits for
     * the list's first load.
     */
    private UIBookChargingRecordActivity bookedOrders() {
        UISearchChargingActivity search = openSearch();
        click(search, R.id.iv_charging_record);
        dialog().findViewById(R.id.tv_book_changing_record).performClick();
        UIBookChargingRecordActivity list = next(search, UIBookChargingRecordActivity.class);
        waitForCall("POST app/bookCharging/recode/list");
        return list;
    }

    /** Confirms the dialog a row's button opens, and the result, and waits for the list to reload. */
    private void confirm(UIBookChargingRecordActivity list, String call) {
        // The count is taken before confirming, so the wait below ends only on the reload this
        // action causes.
        int before = count("POST app/bookCharging/recode/list");
        dialog().findViewById(R.id.dialog_ok).performClick();
        waitForCall(call);
        // Each row action follows the same steps: a confirmation, the request, and then a result
        // alert. The list reloads after that alert is dismissed.
        dialog().findViewById(R.id.alert_ok).performClick();
        waitUntil(() -> count("POST app/bookCharging/recode/list") > before);
        idle();
    }

    /** A booking the user paid for earlier: the pay stand-in never says so, only this test does. */
    private JsonObject paidBooking() {
        // The booking is made on the pile and plate the booking tests use. The lines below mark it
        // paid: 20.00 prepaid, prepay and pay times equal to its order time, and status 2.
        JsonObject b = api.charging.heldBooking(api.accounts.user(PHONE), "CD010501", "贵AD12345");
        b.addProperty("prepaidAmt", "20.00");
        b.addProperty("prepaidTime", b.get("orderTime").getAsString());
        b.addProperty("payTime", b.get("orderTime").getAsString());
        b.addProperty("orderStatus", "2");
        return b;
    }

    @Test
    public void bookedOrdersAreListedAndOneIsCancelledWithAReason() {
        start();
        // The object is kept because cancelling writes its results into it.
        JsonObject booking = paidBooking();
        UIBookChargingRecordActivity list = bookedOrders();
        View row = rows(list, R.id.rcl_detail).getChildAt(0);
        assertTrue(text(row).startsWith("筑城广场充电站\n预约中"));
        row.findViewById(R.id.tv_cancel_book_changing).performClick();
        dialog().findViewById(R.id.ok).performClick();
        // Confirming without a reason is refused with this toast.
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        ((Spinner) dialog().findViewById(R.id.sp_reason)).setSelection(1);
        dialog().findViewById(R.id.ok).performClick();
        waitForCall("POST app/bookCharging/cancelBookOrder");
        assertTrue(dialogText().contains("预约已取消"));
        dialog().findViewById(R.id.alert_ok).performClick();
        waitUntil(() -> count("POST app/bookCharging/recode/list") == 2);
        assertTrue(text(rows(list, R.id.rcl_detail)).startsWith("筑城广场充电站\n预约取消"));
        // Cancelling stores status 11 and the chosen reason, and refunds the full 20.00
        // prepayment.
        assertEquals("11 行程有变 20.00", booking.get("orderStatus").getAsString() + " "
                + booking.get("bookingCancelReason").getAsString() + " " + booking.get("refundAmt").getAsString());
    }

    @Test
    public void aBookedChargeIsStartedWatchedAndStopped() {
        start();
        paidBooking();
        UIBookChargingRecordActivity list = bookedOrders();
        // The row is looked up again before each action, because every confirmation reloads the
        // list. The lock is opened first and charging started second.
        rows(list, R.id.rcl_detail).getChildAt(0).findViewById(R.id.tv_open_lock).performClick();
        confirm(list, "POST app/bookCharging/lot/unlock");
        rows(list, R.id.rcl_detail).getChildAt(0).findViewById(R.id.tv_start_changing).performClick();
        confirm(list, "POST app/charging/start");
        View row = rows(list, R.id.rcl_detail).getChildAt(0);
        // Once charging has started, the reloaded row reports 充电中.
        assertTrue(text(row).startsWith("筑城广场充电站\n充电中"));

        row.findViewById(R.id.ll_charging_record).performClick();
        UIChangingStateDetailActivity state = next(list, UIChangingStateDetailActivity.class);
        waitForCall("POST app/charging/realTime");
        assertEquals("00:10:00\n", text(state.findViewById(R.id.tv_time_duration)));
        // The live screen shows 10 minutes elapsed and 10.00 used.
        assertEquals("10.00\n", text(state.findViewById(R.id.tv_used_dosage)));
        click(state, R.id.tv_stop);
        UIChangingEndActivity end = next(state, UIChangingEndActivity.class);
        waitForCall("POST app/charging/stop");
        // Advances the main looper by three seconds, after which the end screen opens the record
        // detail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        UIBookChangingRecordInfoActivity info = next(end, UIBookChangingRecordInfoActivity.class);
        waitForCall("GET app/bookCharging/recode/detail");
        assertEquals("已完成\n", text(info.findViewById(R.id.tv_record_state)));
        // The finished record shows the same 10 minutes as 10分钟.
        assertEquals("10分钟\n", text(info.findViewById(R.id.tv_charging_time)));
    }

    @Test
    public void chargingHistoryListsTheOrderAndOpensItsDetail() {
        // The order from orderCharge is the only charge record, so the history lists exactly one
        // row for its station.
        UIChargingDeviceDetailActivity device = orderCharge();
        UISearchChargingActivity search = openSearch();
        click(search, R.id.iv_charging_record);
        dialog().findViewById(R.id.tv_changing_record).performClick();
        UIChargingRecordActivity history = next(search, UIChargingRecordActivity.class);
        waitForCall("POST app/charging/recode/list");
        RecyclerView list = rows(history, R.id.rcl_detail);
        assertEquals(1, list.getChildCount());
        assertTrue(text(list).startsWith("筑城广场充电站\n"));
        list.getChildAt(0).findViewById(R.id.ll_charging_record).performClick();
        UIChangingRecordInfoActivity info = next(history, UIChangingRecordInfoActivity.class);
        waitForCall("GET app/charging/recode/detail");
        // The detail shows the stored order number, the pile name with its type, and the 50 that
        // was prepaid.
        assertEquals(api.charging.records.get(0).get("orderNo").getAsString() + "\n", text(info.findViewById(R.id.tv_order_no)));
        assertEquals("1号桩1枪(直流桩)\n", text(info.findViewById(R.id.tv_device_name)));
        assertEquals("50\n", text(info.findViewById(R.id.tv_payed_fee)));
    }

    @Test
    public void aWaitingOrderOffersToStartChargingOnlyOncePaid() {
        orderCharge();
        JsonObject paid = api.charging.records.get(0);
        // The order is marked paid directly in the records, and with isFee 1 its row offers a
        // start button.
        paid.addProperty("isFee", "1");
        UISearchChargingActivity search = openSearch();
        click(search, R.id.iv_charging_record);
        dialog().findViewById(R.id.tv_changing_record).performClick();
        UIChargingRecordActivity history = next(search, UIChargingRecordActivity.class);
        waitForCall("POST app/charging/recode/list");
        RecyclerView list = rows(history, R.id.rcl_detail);
        assertTrue(list.getChildAt(0).findViewById(R.id.tv_start_changing).isShown());

        // a second order, not paid yet, is listed first after a pull
        JsonObject unpaid = paid.deepCopy();
        // A distinct recodeId keeps the copy a separate record, and isFee 0 makes it unpaid.
        unpaid.addProperty("recodeId", paid.get("recodeId").getAsString() + "2");
        unpaid.addProperty("isFee", "0");
        api.charging.records.add(unpaid);
        // Dragging down by 300 pulls the list to refresh.
        drag(history.findViewById(R.id.refresh_layout), 300);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // rows() is called again after the reload, before the view holders are read by position.
        rows(history, R.id.rcl_detail);
        // Position 0 is the new unpaid copy, listed first, and has no start button; the paid order
        // at position 1 still has one.
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_start_changing).isShown());
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_start_changing).isShown());
    }

    @Test
    public void anEmptyHistorySaysSo() {
        start();
        UISearchChargingActivity search = openSearch();
        click(search, R.id.iv_charging_record);
        dialog().findViewById(R.id.tv_changing_record).performClick();
        UIChargingRecordActivity history = next(search, UIChargingRecordActivity.class);
        waitForCall("POST app/charging/recode/list");
        // With no records, the list shows its empty message.
        assertTrue(text(rows(history, R.id.rcl_detail)).contains("暂无订单信息哦！"));
    }
}
