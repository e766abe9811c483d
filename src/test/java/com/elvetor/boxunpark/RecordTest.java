/*
 * Drives the app's parking-record, refund, illegal-parking fine and WeChat pay-callback screens
 * through Robolectric and checks each outcome against the server state and call log kept by the
 * inherited api object. Every test starts with loginWithPlates, which seeds cars for a fresh phone
 * number and stores the resulting main screen in the main field. The open helpers start from that
 * field, so they only work after a login. Assertions read the seeded records back through
 * record(), which picks a plate's records in seeding order. A test waits for the named request
 * with waitForCall before asserting on anything that request changes.
 */
package com.elvetor.boxunpark;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.index.MainActivity;
import com.elvetor.boxunpark.model.entity.CouponReceive;
import com.elvetor.boxunpark.model.entity.event.OnWXPayResult;
import com.elvetor.boxunpark.view.activity.UIIllegalPaySubmit;
import com.elvetor.boxunpark.view.activity.UIIllegalRecordInfoActivity;
import com.elvetor.boxunpark.view.activity.UIOrderManagerActivity;
import com.elvetor.boxunpark.view.activity.UIOrderPaySubmit;
import com.elvetor.boxunpark.view.activity.UIParkRecordActivity;
import com.elvetor.boxunpark.view.activity.UIParkRecordInfoActivity;
import com.elvetor.boxunpark.view.activity.UIPointActivity;
import com.elvetor.boxunpark.view.activity.UIUseCouponActivity;
import com.elvetor.boxunpark.view.activity.UIWebView;
import com.elvetor.boxunpark.view.fragment.IllegalRecordFragment;
import com.elvetor.boxunpark.view.fragment.OrderFragment;
import com.elvetor.boxunpark.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Parking records and one record's detail, paying a record (up to the gateway's unpaid
 * answer), refund of a prepayment, illegal-parking records and paying a fine; the
 * WeChat pay callback. Each job is reached from the app's start through the main screen: Me's 订单管理,
 * Me's 待缴费 (the orders tab on its unpaid page), and the points hub's parking-fee task; the
 * callback is opened by the WeChat app.
 */
public class RecordTest extends AppTest {

    /**
     * Main screen of the logged-in user, set by loginWithPlates and read by openOrders and
     * openUnpaid; it is null until a test logs in.
     */
    private MainActivity main;

    /**
     * With two plates, the first page holds 20 records and loading more adds the last 6, so 26 is
     * the whole set. The 停车中 and 待支付 tabs then each narrow the list to 2.
     */
    @Test
    public void recordsAreListedByStateWithPagingAndRefresh() {
        loginWithPlates("13900000101", "贵A12345", "贵B67890");
        UIOrderManagerActivity orders = openOrders(0);
        View park = orders.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = park.findViewById(R.id.rcl_detail);
        View refresh = park.findViewById(R.id.refresh_layout);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertTrue(text(list).contains("停车中"));

        // The list is scrolled to its last loaded row first, so the upward drag is a load-more
        // gesture rather than a no-op.
        list.scrollToPosition(19);
        idle();
        drag(refresh, -300);
        waitUntil(() -> list.getAdapter().getItemCount() == 26);
        // The call count is taken once all 26 are loaded; a second load-more must leave it
        // unchanged because the list already holds every record.
        int calls = api.calls().size();
        drag(refresh, -300);
        idle();
        assertEquals("all 26 are held: no further page is asked for", calls, api.calls().size());

        clickText(park.findViewById(R.id.tab_bar), "待支付");
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(text(list).contains("喷水池地下停车场") && text(list).contains("待支付金额：¥12.00"));
        clickText(park.findViewById(R.id.tab_bar), "停车中");
        waitUntil(() -> text(list).contains("预缴金额：¥0.00"));
        assertEquals(2, list.getAdapter().getItemCount());

        // A downward drag refreshes the current tab. It must cost exactly three more calls and
        // keep the 2 rows, so a refresh replaces the list instead of appending to it.
        drag(refresh, 300);
        waitUntil(() -> api.calls().size() == calls + 3);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /**
     * Reaches the records from the points hub, whose parking-fee task is only enabled after the
     * userPayTask answer arrives, so the test waits for that call before checking the button.
     */
    @Test
    public void oneRecordOpensWithItsDetail() {
        loginWithPlates("13900000102", "贵A12345");
        click(main, R.id.rb_me);
        click(main, R.id.rl_menu_point);
        UIPointActivity points = next(main, UIPointActivity.class);
        waitForCall("GET app/payRegistration/userPayTask");
        assertTrue(points.findViewById(R.id.btn_task_car_fee).isEnabled());
        click(points, R.id.btn_task_car_fee);
        UIParkRecordActivity records = next(points, UIParkRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rcl_detail);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);

        // The first 查看详情 in the unfiltered list of 13 belongs to the parked record. Its detail
        // shows a duration and a ¥6.00 fee but no exit time, and still offers payment as a prepay.
        clickText(list, "查看详情");
        UIParkRecordInfoActivity parked = next(records, UIParkRecordInfoActivity.class);
        waitForCall("GET app/recode/orderDetail");
        assertTrue(text(parked.findViewById(R.id.tv_parking_time)).contains("2小时30分钟"));
        assertEquals("¥6.00", text(parked.findViewById(R.id.tv_fee_amount)).trim());
        assertFalse(parked.findViewById(R.id.ll_park_out_time).isShown());
        assertTrue("a parked car may prepay", parked.findViewById(R.id.rl_pay).isShown());

        // Back on the record list, the 待支付 tab leaves the single unpaid record, whose detail must
        // show its amount and the pay row but no refund row.
        clickText(records.findViewById(R.id.tab_bar), "待支付");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        clickText(list, "查看详情");
        UIParkRecordInfoActivity unpaid = next(records, UIParkRecordInfoActivity.class);
        waitUntil(() -> text(unpaid.findViewById(R.id.tv_park_name)).contains("喷水池地下停车场"));
        assertEquals("贵A12345(蓝)", text(unpaid.findViewById(R.id.tv_car_number)).trim());
        assertEquals("3小时20分钟", text(unpaid.findViewById(R.id.tv_parking_time)).trim());
        assertEquals("¥12.00", text(unpaid.findViewById(R.id.tv_payable_amount)).trim());
        assertTrue(unpaid.findViewById(R.id.rl_pay).isShown());
        assertFalse(unpaid.findViewById(R.id.rl_refund).isShown());
    }

    /**
     * Due is 12.00. A ¥3.00 coupon brings it to 9.00. Choosing the bank replaces the coupon with
     * the bank's own ¥1.50 trial discount, so the order goes out at 12.00 − 1.50 = 10.50.
     */
    @Test
    public void payingARecordEndsAtTheGatewaysUnpaidAnswer() {
        loginWithPlates("13900000103", "贵A12345");
        UIParkRecordInfoActivity info = openUnpaid();
        click(info, R.id.tv_pay);
        // The pay button first looks up any existing order for this record, addressed by its
        // recodeId, before the pay screen opens.
        waitForCall("GET app/order/recodeQueryOrder/" + record("贵A12345", "2").get("recodeId").getAsString());
        UIOrderPaySubmit pay = next(info, UIOrderPaySubmit.class);
        waitForCall("POST app/coupon/list");
        assertEquals("3小时20分钟", text(pay.findViewById(R.id.tv_stop_time)).trim());
        String channels = text(rows(pay, R.id.list_pay_way));
        assertTrue(channels, channels.contains("微信") && channels.contains("支付宝") && channels.contains("贵州银行"));
        assertEquals("12.00", text(pay.findViewById(R.id.tv_total_pay)).trim());

        // a coupon picked for WeChat, the first channel
        click(pay, R.id.rl_coupon);
        UIUseCouponActivity coupons = next(pay, UIUseCouponActivity.class);
        RecyclerView list = coupons.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Only the two coupons usable on 12.00 are listed; the 满30 one is left out.
        assertFalse("above the 12.00 due", text(list).contains("满30立减"));
        clickText(list, "立即使用");
        returnResult(coupons, pay);
        waitForCall("POST app/coupon/use/deductionAndReduction");
        assertEquals("优惠：¥3.00", text(pay.findViewById(R.id.tv_discount)).trim());
        assertEquals("9.00", text(pay.findViewById(R.id.tv_total_pay)).trim());

        // the bank's trial discount
        clickText(rows(pay, R.id.list_pay_way), "贵州银行");
        waitForCall("POST app/bank/amountTrial");
        assertEquals("优惠：¥1.50", text(pay.findViewById(R.id.tv_discount)).trim());
        assertEquals("10.50", text(pay.findViewById(R.id.tv_total_pay)).trim());

        click(pay, R.id.tv_order_pay);
        waitForCall("POST app/order/createOrderNew");
        // Orders created by the app are kept by the server under the record's recodeId, so the
        // created order is read back by that key.
        JsonObject order = api.records.orders.get(record("贵A12345", "2").get("recodeId").getAsString());
        assertEquals("23 10.50", order.get("method").getAsString() + " " + order.get("realAmt").getAsString());
        assertTrue(dialogText(), dialogText().contains("¥10.50"));
        dialog().findViewById(R.id.tv_pay).performClick();
        waitForCall("POST api/gateway/parkUnifiedorder");
        UIWebView bank = next(pay, UIWebView.class);
        // The bank page is opened on the qrCode that the gateway returned for the first gateway
        // order.
        assertEquals(api.pay.orders.get(0).get("qrCode").getAsString(), bank.getIntent().getStringExtra("pay_bank_url"));
        click(bank, R.id.iv_app_return);
        // Closing the bank page returns to the pay screen, which then asks the gateway for the
        // order status; the unpaid answer leaves the record's isFee at "2".
        returnResult(bank, pay);
        waitForCall("GET api/gateway/getOrderStatus");
        assertTrue(dialogText().contains("订单正在处理中，请稍后重试"));
        assertEquals("still unpaid", "2", record("贵A12345", "2").get("isFee").getAsString());
    }

    /**
     * A coupon taken while WeChat is selected must not carry over to Alipay: switching the channel
     * restores the total to 12.00, and the created order charges that full amount.
     */
    @Test
    public void alipayChosenAfterAWeChatCouponIsChargedTheFullFeeItShows() {
        loginWithPlates("13900000112", "贵A12345");
        UIParkRecordInfoActivity info = openUnpaid();
        click(info, R.id.tv_pay);
        waitForCall("GET app/order/recodeQueryOrder/" + record("贵A12345", "2").get("recodeId").getAsString());
        UIOrderPaySubmit pay = next(info, UIOrderPaySubmit.class);
        waitForCall("POST app/coupon/list");
        click(pay, R.id.rl_coupon);
        UIUseCouponActivity coupons = next(pay, UIUseCouponActivity.class);
        RecyclerView list = coupons.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        clickText(list, "立即使用");
        returnResult(coupons, pay);
        waitForCall("POST app/coupon/use/deductionAndReduction");
        clickText(rows(pay, R.id.list_pay_way), "支付宝");
        waitUntil(() -> text(pay.findViewById(R.id.tv_total_pay)).trim().equals("12.00"));
        click(pay, R.id.tv_order_pay);
        waitForCall("POST app/order/createOrderNew");
        assertEquals("12.00", api.records.orders.get(record("贵A12345", "2").get("recodeId").getAsString()).get("realAmt").getAsString());
    }

    /**
     * Only rows that are laid out are checked, and only the WeChat and bank rows: WeChat's radio
     * button must be enabled and the bank's disabled for a parked car's prepayment.
     */
    @Test
    public void aParkedCarPrepaysOnlineWithoutTheBank() {
        loginWithPlates("13900000110", "贵A12345");
        UIParkRecordInfoActivity info = openDetail(openOrders(0), "停车中");
        click(info, R.id.tv_pay);
        UIOrderPaySubmit pay = next(info, UIOrderPaySubmit.class);
        waitForCall("POST app/coupon/list");
        RecyclerView channels = rows(pay, R.id.list_pay_way);
        for (int i = 0; i < channels.getChildCount(); i++) {
            String row = text(channels.getChildAt(i));
            if (row.contains("微信") || row.contains("贵州银行")) {
                assertEquals("the bank takes no prepayment: " + row, row.contains("微信"), channels.getChildAt(i).findViewById(R.id.rb_pay_way).isEnabled());
            }
        }
        click(pay, R.id.tv_order_pay);
        waitForCall("POST app/order/createOrderNew");
        JsonObject order = api.records.orders.get(record("贵A12345", "1").get("recodeId").getAsString());
        // The order for the first (parked) record is flagged as a prepayment, and the web page is
        // opened with pay_type "0".
        assertEquals("10 true", order.get("method").getAsString() + " " + order.get("isPrepayment").getAsString());
        dialog().findViewById(R.id.tv_pay).performClick();
        waitForCall("POST api/gateway/parkUnifiedorder");
        UIWebView web = next(pay, UIWebView.class);
        assertEquals("0", web.getIntent().getStringExtra("pay_type"));
        click(web, R.id.iv_app_return);
        returnResult(web, pay);
        waitForCall("GET api/gateway/getOrderStatus");
        assertTrue(dialogText().contains("订单正在处理中，请稍后重试"));
    }

    /**
     * The fourth channel row is the points channel, 宾点. It becomes enabled only once the user's
     * points cover the fee, so the test waits for it before choosing it.
     */
    @Test
    public void pointsThatCoverTheFeeEndAtTheGatewaysUnpaidAnswer() {
        loginWithPlates("13900000111", "贵A12345");
        UIParkRecordInfoActivity info = openDetail(openOrders(0), "停车中");
        click(info, R.id.tv_pay);
        UIOrderPaySubmit pay = next(info, UIOrderPaySubmit.class);
        RecyclerView channels = rows(pay, R.id.list_pay_way);
        waitUntil(() -> channels.getChildCount() == 4 && channels.getChildAt(3).findViewById(R.id.rb_pay_way).isEnabled());
        clickText(channels, "宾点");
        click(pay, R.id.tv_order_pay);
        waitForCall("POST app/order/createOrderNew");
        assertEquals("26", api.records.orders.get(record("贵A12345", "1").get("recodeId").getAsString()).get("method").getAsString());
        dialog().findViewById(R.id.tv_pay).performClick();
        waitForCall("POST api/gateway/parkUnifiedorder");
        // The gateway's unpaid answer must leave the pay screen open, the user's 100 usable points
        // untouched and the parked record's isFee at "0".
        waitUntil(() -> dialogText().contains("订单未支付"));
        assertFalse(pay.isFinishing());
        assertEquals(100, api.points.account(api.accounts.user("13900000111")).usable);
        assertEquals("still unpaid", "0", record("贵A12345", "1").get("isFee").getAsString());
    }

    /**
     * An order already stored under the unpaid record's recodeId with orderStatus "2" makes the
     * pay button show the 正在处理 dialog. After OK, the app checks the gateway instead of opening the
     * pay screen.
     */
    @Test
    public void anOrderBeingPaidIsCheckedWithTheGatewayInsteadOfPaidAgain() {
        loginWithPlates("13900000104", "贵A12345");
        UIParkRecordInfoActivity info = openUnpaid();
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "OD900001");
        order.addProperty("orderStatus", "2");
        api.records.orders.put(record("贵A12345", "2").get("recodeId").getAsString(), order);

        click(info, R.id.tv_pay);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogText().contains("该订单正在处理，请稍后重试"));
        dialog().findViewById(R.id.alert_ok).performClick();
        waitForCall("GET api/gateway/getOrderStatus");
        // Once the status check ends the pay button is enabled again, and no further screen was
        // started.
        waitUntil(() -> info.findViewById(R.id.tv_pay).isEnabled());
        assertTrue(shadowOf(info).getNextStartedActivity() == null);
    }

    @Test
    public void vehiclesThatNeedNotPayAreNotAskedTo() {
        loginWithPlates("13900000105", "贵A12345");
        UIOrderManagerActivity orders = openOrders(0);
        // The record is turned into a card vehicle only after the first list load. openDetail then
        // switches tabs, which reloads the list, so both the reloaded row and the detail see
        // isCard "1".
        waitForCall("POST app/recode/list");
        record("贵A12345", "2").addProperty("isCard", "1");
        UIParkRecordInfoActivity info = openDetail(orders, "待支付");
        RecyclerView list = orders.findViewById(R.id.rcl_detail);
        assertTrue(text(list).contains("待支付金额：¥12.00"));
        // The row keeps showing the amount due but hides its own pay button; the detail replaces
        // the pay row with the no-fee tip.
        assertFalse(list.getChildAt(0).findViewById(R.id.tv_order_pay).isShown());
        waitUntil(() -> text(info.findViewById(R.id.tv_pay_tips)).contains("该车为月卡车辆，无需缴费!"));
        assertFalse(info.findViewById(R.id.rl_pay).isShown());
    }

    /**
     * The paid record (the plate's third) shows ¥10.00 paid and ¥2.00 refundable, and iv_more
     * expands the list of payment channels used.
     */
    @Test
    public void refundOfAPrepaymentIsAskedAndAnswered() {
        loginWithPlates("13900000106", "贵A12345");
        UIParkRecordInfoActivity info = openDetail(openOrders(0), "已支付");
        waitUntil(() -> info.findViewById(R.id.rl_refund).isShown());
        assertEquals("¥10.00", text(info.findViewById(R.id.tv_payed_amount)).trim());
        assertEquals("¥2.00", text(info.findViewById(R.id.tv_refund_amount)).trim());
        click(info, R.id.iv_more);
        assertTrue(text(info.findViewById(R.id.list_view)).contains("微信支付"));

        // Submitting the refund marks the server record with preRefundStatus "1" and turns the
        // button into a disabled 退款中.
        click(info, R.id.tv_refund);
        waitForCall("POST app/refund/v1");
        waitUntil(() -> "退款中".contentEquals(((TextView) info.findViewById(R.id.tv_refund)).getText()));
        assertTrue(dialogText().contains("退款申请已提交"));
        assertFalse(info.findViewById(R.id.tv_refund).isEnabled());
        assertEquals("1", record("贵A12345", "3").get("preRefundStatus").getAsString());
    }

    /**
     * The refund row is loaded while the record still allows a refund. The server record is then
     * changed to preRefundStatus "1", so the submit is refused, yet the button still ends disabled
     * as 退款中.
     */
    @Test
    public void aRefundTheServerNoLongerAllowsIsRefused() {
        loginWithPlates("13900000107", "贵A12345");
        UIParkRecordInfoActivity info = openDetail(openOrders(0), "已支付");
        waitUntil(() -> info.findViewById(R.id.tv_refund).isEnabled() && info.findViewById(R.id.rl_refund).isShown());
        // asked meanwhile from another phone
        record("贵A12345", "3").addProperty("preRefundStatus", "1");

        click(info, R.id.tv_refund);
        waitForCall("POST app/refund/v1");
        waitUntil(() -> "退款中".contentEquals(((TextView) info.findViewById(R.id.tv_refund)).getText()));
        assertTrue(dialogText().contains("该订单不可退款"));
        assertFalse(info.findViewById(R.id.tv_refund).isEnabled());
    }

    /**
     * Of the two fines, the 已支付 and 未支付 tabs each show one, told apart by their car park names.
     * The unpaid one is opened and paid.
     */
    @Test
    public void anIllegalParkingFineIsListedOpenedAndItsPaymentStarted() {
        loginWithPlates("13900000108", "贵A12345");
        UIOrderManagerActivity orders = openOrders(1);
        View illegal = find(orders.getSupportFragmentManager(), IllegalRecordFragment.class).getView();
        RecyclerView list = illegal.findViewById(R.id.rcl_detail);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        clickText(illegal.findViewById(R.id.tab_bar), "已支付");
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && text(list).contains("观山湖公园东门停车场"));
        clickText(illegal.findViewById(R.id.tab_bar), "未支付");
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && text(list).contains("花果园购物中心停车场"));

        clickText(list, "查看详情");
        UIIllegalRecordInfoActivity info = next(orders, UIIllegalRecordInfoActivity.class);
        assertEquals("¥：50.00", text(info.findViewById(R.id.tv_fee_amount)).trim());
        click(info, R.id.tv_pay);
        UIIllegalPaySubmit pay = next(info, UIIllegalPaySubmit.class);
        // Paying before any channel is picked only brings up the 请选择支付方式 dialog, which is
        // dismissed before WeChat is chosen.
        click(pay, R.id.tv_order_pay);
        assertTrue(dialogText().contains("请选择支付方式"));
        dialog().dismiss();

        click(pay, R.id.rl_wx);
        click(pay, R.id.tv_order_pay);
        waitForCall("POST clb/createInfo");
        UIWebView web = next(pay, UIWebView.class);
        // The request behind the first gateway order carries the merchant id D003 and the 50.00
        // fine. The web page URL repeats the order number, paytype=0 and the same deptId.
        JsonObject asked = api.pay.orders.get(0).getAsJsonObject("request");
        assertEquals("D003", asked.get("mchId").getAsString());
        assertEquals("50.00", asked.get("totalAmount").getAsString());
        String page = shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(page, page.contains("id=" + api.pay.orders.get(0).get("orderNo").getAsString())
                && page.contains("paytype=0") && page.contains("deptId=D003"));

        // Leaving the web page finishes it and triggers the gateway query. The query answers
        // unpaid, so the pay screen shows 支付失败 and stays open.
        click(web, R.id.iv_app_return);
        waitUntil(web::isFinishing);
        waitForCall("POST api/gateway/query");
        returnResult(web, pay);
        assertTrue("no payment here: the result query ends unpaid", dialogText().contains("支付失败"));
        assertFalse(pay.isFinishing());
    }

    /**
     * The fine is marked paid on the server after the pay screen has opened. The isPayment check
     * made when paying therefore finds it paid, closes the pay screen and creates no gateway
     * order.
     */
    @Test
    public void aFineAlreadyPaidIsNotPaidAgain() {
        loginWithPlates("13900000109", "贵A12345");
        UIOrderManagerActivity orders = openOrders(1);
        RecyclerView list = find(orders.getSupportFragmentManager(), IllegalRecordFragment.class).getView().findViewById(R.id.rcl_detail);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        clickText(list, "查看详情");
        UIIllegalRecordInfoActivity info = next(orders, UIIllegalRecordInfoActivity.class);
        click(info, R.id.tv_pay);
        UIIllegalPaySubmit pay = next(info, UIIllegalPaySubmit.class);
        api.records.illegal.get(0).addProperty("isFee", "1");

        click(pay, R.id.rl_ali);
        click(pay, R.id.tv_order_pay);
        waitForCall("GET app/recode/isPayment");
        assertTrue(dialogText().contains("该订单已支付"));
        dialog().findViewById(R.id.alert_ok).performClick();
        assertTrue(pay.isFinishing());
        returnResult(pay, info);
        // Returning to the detail screen hides its pay row.
        assertFalse(info.findViewById(R.id.rl_pay).isShown());
        assertTrue(api.pay.orders.isEmpty());
    }

    /**
     * The bank choice requests the bank's cashier page. That request fails here, and the pay
     * button must come back enabled with its 立即支付 label.
     */
    @Test
    public void theBankChoiceAsksForTheBankPageAndAFinePaidFromTheListShowsPaid() {
        loginWithPlates("13900000113", "贵A12345");
        UIOrderManagerActivity orders = openOrders(1);
        RecyclerView list = find(orders.getSupportFragmentManager(), IllegalRecordFragment.class).getView().findViewById(R.id.rcl_detail);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        clickText(list, "去缴费");
        UIIllegalPaySubmit pay = next(orders, UIIllegalPaySubmit.class);
        click(pay, R.id.rl_gz_bank);
        click(pay, R.id.tv_order_pay);
        waitForCall("POST app/bank/bankCashierJump");
        // the stand-in has no bank cashier: the request fails and the button comes back
        waitUntil(() -> pay.findViewById(R.id.tv_order_pay).isEnabled());
        assertEquals("立即支付\n", text(pay.findViewById(R.id.tv_order_pay)));

        // paid meanwhile
        api.records.illegal.forEach(r -> r.addProperty("isFee", "1"));
        click(pay, R.id.rl_ali);
        click(pay, R.id.tv_order_pay);
        // The wait is for two isPayment calls in total, so it also counts the check made earlier
        // in this test; idle then lets the dialog appear.
        waitUntil(() -> api.calls().stream().filter("GET app/recode/isPayment"::equals).count() == 2);
        idle();
        assertTrue(dialogText().contains("该订单已支付"));
        dialog().findViewById(R.id.alert_ok).performClick();
        // Returning to the list reloads it, so it shows 已支付 and no 去缴费 button remains.
        returnResult(pay, orders);
        waitUntil(() -> text(list).contains("已支付") && !text(list).contains("去缴费"));
    }

    /**
     * Results of OnWXPayResult events, in order of arrival. It is filled only while the test has
     * registered this instance on the default EventBus.
     */
    public final List<Integer> wxResults = new ArrayList<>();

    /**
     * EventBus subscriber for the pay-result event; it records each event's result code in
     * wxResults.
     */
    @Subscribe
    public void onWXPayResult(OnWXPayResult result) {
        wxResults.add(result.getResult());
    }

    /**
     * Builds the message the WeChat SDK sends to the app's WXPayEntryActivity and checks that the
     * activity posts the result code and finishes. Registration is undone in finally so later
     * tests get no events.
     */
    @Test
    public void wechatPayResultIsPassedOnToTheScreensWaitingForIt() {
        EventBus.getDefault().register(this);
        try {
            // what the WeChat app sends after the user backs out of paying
            PayResp resp = new PayResp();
            resp.errCode = -2;
            Bundle bundle = new Bundle();
            // The response is written into a bundle together with the token key that the SDK's
            // message channel expects.
            resp.toBundle(bundle);
            bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = app().getPackageName();
            args.targetClassName = WXPayEntryActivity.class.getName();
            args.bundle = bundle;
            args.content = "weixin://sendresp?appid=" + com.elvetor.boxunpark.http.Http.WXAPPID;
            // send is given a context reporting the WeChat app's package name, so the message
            // carries that package as its sender.
            assertTrue(MMessageActV2.send(new ContextWrapper(app()) {
                @Override
                public String getPackageName() {
                    return "com.tencent.mm";
                }
            }, args));
            // The intent that send started is taken from the application and used to build the
            // entry activity, as if WeChat had opened it.
            Intent sent = shadowOf(app()).getNextStartedActivity();
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup().get();
            idle();
            // Exactly one event with the -2 code must have reached the subscriber.
            assertEquals(java.util.Collections.singletonList(-2), wxResults);
            assertTrue(entry.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Each plate becomes an authenticated car on the account registered for the phone. Its logId
     * is derived from the plate's hashCode, so it may carry a minus sign. Then the app is started
     * logged in and main is stored.
     */
    private void loginWithPlates(String phone, String... plates) {
        for (String plate : plates) {
            JsonObject car = new JsonObject();
            car.addProperty("logId", "L" + plate.hashCode());
            car.addProperty("carNumber", plate);
            car.addProperty("colorType", "1");
            car.addProperty("carNormalType", "0");
            car.addProperty("authStatus", "1");
            api.accounts.register(phone).cars.add(car);
        }
        main = startLoggedIn(phone);
        // the user closes the dialogs the start brought up
        closeDialogs();
    }

    /** The order screen opened by Me's 订单管理, on its park (0) or illegal-parking (1) tab. */
    private UIOrderManagerActivity openOrders(int tab) {
        click(main, R.id.rb_me);
        click(main, R.id.rl_order_manager);
        UIOrderManagerActivity orders = next(main, UIOrderManagerActivity.class);
        // Tab 0 is the order screen's default, so only the illegal-parking tab needs a click,
        // found by its title in TITLES.
        if (tab == 1) {
            clickText(orders.findViewById(R.id.tab_bar), UIOrderManagerActivity.TITLES[1]);
        }
        return orders;
    }

    /** The detail of the unpaid record, opened from the orders tab that Me's 待缴费 turns to. */
    private UIParkRecordInfoActivity openUnpaid() {
        click(main, R.id.rb_me);
        click(main, R.id.rl_parking_record_no_fee);
        // Me's 待缴费 switches main's own orders tab rather than starting a screen, so the list is
        // found in that fragment.
        View orders = tab(main, OrderFragment.class).getView();
        RecyclerView list = orders.findViewById(R.id.rcl_detail);
        // The fragment must be visible and hold exactly the one unpaid record before its row can
        // be clicked.
        waitUntil(() -> orders.isShown() && list.getAdapter().getItemCount() == 1 && text(list).contains("待支付"));
        clickText(laidOut(list), "查看详情");
        UIParkRecordInfoActivity info = next(main, UIParkRecordInfoActivity.class);
        waitForCall("GET app/recode/orderDetail");
        return info;
    }

    /** The detail of the first parking record on the state tab. */
    private UIParkRecordInfoActivity openDetail(UIOrderManagerActivity orders, String state) {
        View park = orders.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = park.findViewById(R.id.rcl_detail);
        // More than one row means the first load has finished, so the tab click is not overwritten
        // by it. The paid tab then holds 11 records and each other tab 1.
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        clickText(park.findViewById(R.id.tab_bar), state);
        waitUntil(() -> list.getAdapter().getItemCount() == ("已支付".equals(state) ? 11 : 1));
        clickText(list, "查看详情");
        UIParkRecordInfoActivity info = next(orders, UIParkRecordInfoActivity.class);
        waitForCall("GET app/recode/orderDetail");
        return info;
    }

    /** The stand-in's seeded record of the plate: 1 parking, 2 unpaid, 3 finished. */
    private JsonObject record(String plate, String which) {
        // Collects the plate's records in the order the server holds them; which is 1-based, so an
        // index past the last of them throws.
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : api.records.records) {
            if (plate.equals(r.get("carNumber").getAsString())) {
                mine.add(r);
            }
        }
        return mine.get(Integer.parseInt(which) - 1);
    }
}
