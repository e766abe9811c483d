/*
 * Exercises the main screen's tabs under Robolectric from a logged-in start, checking the views
 * and the intents each click starts against data held in the api object. start() registers plates,
 * logs in and waits for the requests the tabs make on start, so each test reads views only after
 * that data has arrived. shown, allowLocation, answerPermissionScreen and fix supply dialog
 * lookups, permission answers and an AMap location fix. Several tests change api data partway
 * through, such as ending a charge, adding a card or binding plates, and then refresh or reselect
 * a tab to see the change.
 */
package com.elvetor.boxunpark;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.elvetor.boxunpark.dialog.*;
import com.elvetor.boxunpark.index.MainActivity;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.view.activity.*;
import com.elvetor.boxunpark.view.fragment.*;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen and its tabs, from the app's start: home (banner, tiles, the plates' card,
 * notices, coupons), nearby places and the city on home, the orders tab, customer
 * service, the me tab, and the 爱车 tab.
 */
public class HomeTest extends AppTest {

    /**
     * Builds a flat JsonObject from alternating keys and values, all stored as strings. An odd
     * number of arguments fails on the missing last value.
     */
    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Logs in from the start as a user with the plates (blue, ordinary); waits for what the tabs load on start. */
    private MainActivity start(String phone, String... plates) {
        for (String plate : plates) {
            // Plates are added before login so the car list loaded on start already holds them.
            // Every plate here gets colour "1".
            api.accounts.register(phone).cars.add(obj("carNumber", plate, "colorType", "1", "carNormalType", "0"));
        }
        MainActivity main = startLoggedIn(phone);
        // Each start waits for all of these requests, so coupons, notices, cars, statistics and
        // records are loaded before a test reads a view.
        for (String call : new String[]{"POST app/coupon/couponList", "GET app/coupon/message/list", "GET app/user/checkNotice",
                "GET app/notice/judgeNotice", "GET app/user/car/list", "GET app/user/statistics", "POST app/recode/list"}) {
            waitForCall(call);
        }
        if (plates.length > 0) {
            // The home card's parking request is only awaited when a plate is bound, so plateless
            // starts skip this wait.
            waitForCall("POST app/homePage/userCarParkRecode");
        }
        return main;
    }


    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return (T) d;
            }
        }
        return null;
    }

    /** Answers the location question the main screen asked on start: allowed. */
    private void allowLocation(MainActivity main) {
        shadowOf(app()).grantPermissions(PermissionManager.LOCATION);
        // The permission is granted first, then the callback runs with request code 1006 and
        // results of 0, which is PERMISSION_GRANTED.
        main.onRequestPermissionsResult(1006, PermissionManager.LOCATION, new int[]{0, 0});
        idle();
    }

    /** Answers a permission question on the permission screen that the asking screen opened. */
    private void answerPermissionScreen(Activity asking, Intent ask, int result) {
        // Answers the request intent the way the system permission screen does: the same names
        // come back with one result per name, every result set to the given one.
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        shadowOf(asking).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    /** A fix in Guiyang, as AMap hands a location client's listener. */
    private static AMapLocation fix() {
        // Only coordinates, district and area code are set. 106.71, 26.58 and 南明区 show up again in
        // the upkeep link that loveTab checks.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(26.58);
        fix.setLongitude(106.71);
        fix.setDistrict("南明区");
        fix.setAdCode("520102");
        return fix;
    }

    @Test
    public void homeCardShowsEachPlatesLiveParkingOrChargingAndTheBannerComesWithTheLocation() {
        // A charge in progress, status 2, on the second plate. Its userId comes from registering
        // the number that start() then logs in with.
        JsonObject charge = obj("recodeId", "CR9", "orderNo", "CD9", "carNumber", "贵B67890", "chargestationId", "CS01", "deviceId", "P0101",
                "muzzleId", "G010101", "muzzleSn", "CD010101", "chargingStatus", "2", "isFee", "1", "chargingTime", "0",
                "userId", api.accounts.register("13700000001").userId);
        api.charging.records.add(charge);
        MainActivity main = start("13700000001", "贵A12345", "贵B67890");
        closeDialogs();
        View home = tab(main, HomeFragment.class).getView();
        assertEquals("贵A12345", text(home.findViewById(R.id.tv_car_number)).trim());
        // The first plate's card shows the live parking: 2 hours 30 minutes with 6.00 due, and a
        // pay button.
        assertEquals("2小时30分钟\n¥6.00\n去缴费\n", text(home.findViewById(R.id.rl_record_pay)));
        assertTrue(home.findViewById(R.id.rl_record_pay).isShown());
        click(main, R.id.tv_pay);
        // The record handed to the detail screen is the first plate's.
        assertEquals("贵A12345", ((ParkRecord) started(main, UIParkRecordInfoActivity.class)
                .getSerializableExtra(UIParkRecordInfoActivity.QUERY_RECORD)).getCarNumber());

        click(main, R.id.ll_car_info);
        // Picking the second plate in the plate dialog switches the card to that plate's charge.
        clickText(((CarInfoChooseCarNoDlg) dialog()).getWindow().getDecorView(), "贵B67890");
        waitUntil(() -> home.findViewById(R.id.rl_changing_record).isShown());
        assertEquals("贵B67890", text(home.findViewById(R.id.tv_car_number)).trim());
        click(main, R.id.tv_changing_record);
        Intent state = started(main, UIChangingStateDetailActivity.class);
        assertEquals("CR9", state.getStringExtra(UIChangingStateDetailActivity.QUERY_CHANGING_RECORD_ID));
        // The charge card opens the live state screen with the record id and the gun id from the
        // charge record.
        assertEquals("G010101", state.getStringExtra(UIChangingStateDetailActivity.QUERY_PORT_ID));

        // the charge ends; pulling the page down shows the car parked
        charge.addProperty("chargingStatus", "3");
        drag(home.findViewById(R.id.refresh_layout), 300);
        // Once the charge has ended, refreshing turns the second plate's card back into a parking
        // card.
        waitUntil(() -> home.findViewById(R.id.rl_record_pay).isShown() && !home.findViewById(R.id.rl_changing_record).isShown());

        allowLocation(main);
        closeDialogs();
        tab(main, HomeFragment.class).onLocationChanged(fix());
        // Location is allowed and a fix delivered before the banner request is awaited.
        waitForCall("GET app/homePage/banner");
        idle();
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        Intent web = started(main, UIWeb.class);
        assertEquals("月卡限时优惠", web.getStringExtra("web_title"));
        assertEquals("https://h5.parking.example/activity/2", web.getStringExtra("web_url"));
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity main = start("13700000002", "贵A12345");
        closeDialogs();
        View grid = tab(main, HomeFragment.class).getView().findViewById(R.id.gv_function);
        // Each pair is a tile label and the activity its click must start.
        Object[][] tiles = {{"一键停车", UIMapParkActivity.class}, {"月卡", UIBuyCardVipActivity.class}, {"爱车保养", UIWebViewUpkeep.class},
                {"香宾充电", UISearchChargingActivity.class}, {"违章查询", UIWeb.class}, {"车辆年检", UIWebViewInspect.class}, {"安全助手", UISafeActivity.class}};
        Map<String, Intent> opened = new HashMap<>();
        for (Object[] tile : tiles) {
            assertTrue(clickText(grid, (String) tile[0]));
            opened.put((String) tile[0], started(main, (Class<?>) tile[1]));
        }
        // The upkeep link carries the logged-in user's id and token from Me.info().
        assertEquals("https://upkeep.parking.example/addModels?userId=" + Me.info().id + "&token=" + Me.info().token,
                opened.get("爱车保养").getStringExtra("web_url"));
        assertEquals("http://violation.parking.example/#/home", opened.get("违章查询").getStringExtra("web_url"));
        assertEquals("13700000002", opened.get("车辆年检").getStringExtra("user_phone"));

        clickText(grid, "e代驾");
        waitForCall("GET app/chauffeur/token");
        // e代驾 first fetches a token, which then goes into the link of the page it starts.
        assertTrue(started(main, UIWebViewEDrive.class).getStringExtra("web_url").startsWith("https://h5.edaijia.cn/app/index.html?strategyToken="));

        clickText(grid, "一键找车");
        clickText(((ChooseCarNoDlg) dialog()).getWindow().getDecorView(), "贵A12345");
        dialog().findViewById(R.id.tv_submit).performClick();
        waitForCall("POST app/recode/query");
        // 一键找车 asks which plate to use, queries its parking record, and opens the find-car screen
        // with that plate.
        assertEquals("贵A12345", started(main, UIFindCarActivity.class).getStringExtra(UIFindCarActivity.QUERY_CARNO));
    }

    @Test
    public void couponsGrantedAndOfferedOnStartAndTheNewUserTipAreShownOnce() {
        // A coupon granted before login, with a far-off end date, is announced in a dialog on
        // start.
        api.home.grant(api.accounts.register("13700000003").userId, obj("logId", "G1", "name", "停车满8减2元券", "value", "2", "full", "8",
                "status", "2", "endValidity", "2099-12-31 23:59:59"));
        MainActivity main = start("13700000003");
        CouponGrantDlg grant = shown(CouponGrantDlg.class);
        assertTrue(text(grant.getWindow().getDecorView()).contains("恭喜获得1张优惠券\n¥2\n停车满8减2元券\n满8可用"));
        grant.findViewById(R.id.tv_look_over).performClick();
        // Viewing the coupon marks its message read and opens the coupon list.
        waitForCall("PUT app/coupon/message");
        started(main, UICouponListActivity.class);

        CouponReceiveDlg offer = shown(CouponReceiveDlg.class);
        // A second dialog offers the new-user coupon worth 5.
        assertTrue(text(offer.getWindow().getDecorView()).contains("5\n新用户停车满20减5元券\n满20立减"));
        offer.findViewById(R.id.tv_receive).performClick();
        waitForCall("POST app/coupon/receive/deductionAndReduction");
        started(main, UICouponListActivity.class);
        UICouponListActivity list = Robolectric.buildActivity(UICouponListActivity.class, new Intent()).setup().get();
        waitForCall("POST app/coupon/list");
        // A newly built coupon list shows the coupon just received.
        assertTrue(text(list.findViewById(R.id.rcl_detail)).contains("新用户停车满20减5元券"));

        // The points tip is acknowledged through the notice-flag update and opens the points
        // screen.
        shown(HomePointTipDlg.class).findViewById(R.id.tv_submit).performClick();
        waitForCall("GET app/user/updateNoticeFlag");
        started(main, UIPointActivity.class);

        // the app opened again: splash, then the main screen
        closeDialogs();
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        waitUntil(() -> entry.findViewById(R.id.tv_countdown).isShown());
        // The app is opened again through the splash screen, and tapping the countdown skips to
        // the main screen.
        click(entry, R.id.tv_countdown);
        next(entry, MainActivity.class);
        waitForCall("GET app/user/checkNotice");
        idle();
        // Once seen, none of the three start dialogs appears again on the second start.
        assertNull(shown(CouponGrantDlg.class));
        assertNull(shown(CouponReceiveDlg.class));
        assertNull(shown(HomePointTipDlg.class));
    }

    @Test
    public void theNoticeDotClearsOnceTheNoticesAreRead() {
        MainActivity main = start("13700000004");
        closeDialogs();
        View dot = tab(main, HomeFragment.class).getView().findViewById(R.id.iv_no_read);
        // The unread dot shows on start.
        assertTrue(dot.isShown());
        click(main, R.id.iv_notice);
        UINoticeActivity notices = next(main, UINoticeActivity.class);
        waitForCall("GET app/notice/list");
        click(notices, R.id.tv_clear);
        dialog().findViewById(R.id.dialog_ok).performClick();
        waitForCall("GET app/notice/batchRemove");
        returnResult(notices, main);
        // It hides after the notices are cleared and the notice screen returns.
        waitUntil(() -> !dot.isShown());
    }

    @Test
    public void nearbyPlacesFollowTheReportedLocationThenTheChosenCity() {
        MainActivity main = start("13700000005");
        closeDialogs();
        HomeFragment home = tab(main, HomeFragment.class);
        // No location client exists before permission. Allowing it creates clients on both the
        // home and love tabs.
        assertNull("no locating before the user allows it", home.mlocationClient);
        allowLocation(main);
        assertNotNull(home.mlocationClient);
        assertNotNull(tab(main, LoveFragment.class).mlocationClient);
        // Allowing location is followed by the version dialog, which is closed before the fix
        // arrives.
        assertTrue(dialog() instanceof VersionUpdateDlg);
        closeDialogs();
        View view = home.getView();
        home.onLocationChanged(fix());
        // A fix sends three nearby requests: parks, charging piles and maintenance shops.
        for (String call : new String[]{"POST app/park/lngAndLatList", "POST app/pile/lngAndLatList", "POST app/maintain/maintainShopLngAndLatList"}) {
            waitForCall(call);
        }
        assertEquals("南明区", text(view.findViewById(R.id.tv_location)).trim());
        // Each nearby tab reports 3 places near the fix.
        assertEquals("附近有3个停车场", text(view.findViewById(R.id.tv_near_park_num)).trim());
        clickText(view.findViewById(R.id.near_info_tab_bar), "充电站");
        assertEquals("附近有3个充电站", text(view.findViewById(R.id.tv_near_park_num)).trim());
        clickText(view.findViewById(R.id.near_info_tab_bar), "保养店");
        assertEquals("附近有3个保养店", text(view.findViewById(R.id.tv_near_park_num)).trim());
        home.onMapClick(null);
        // A click on the map opens the map screen with choose_type 2.
        assertEquals(2, started(main, UIMapActivity.class).getIntExtra("choose_type", -1));

        click(main, R.id.tv_location);
        UICityChooseActivity choose = next(main, UICityChooseActivity.class);
        // laidOut lays out the city list so that 北京's row exists and can be clicked.
        assertTrue(clickText(laidOut(choose.findViewById(R.id.rv_city_list)), "北京"));
        // The call count is taken before the result is returned, so the wait counts only the
        // requests the city change causes, at least four of them.
        int calls = api.calls().size();
        returnResult(choose, main);
        waitUntil(() -> api.calls().size() >= calls + 4);
        settle();
        assertEquals("北京", text(view.findViewById(R.id.tv_location)).trim());
        // Near 北京 there are no shops, and the 保养店 tab stays selected across the city change.
        assertEquals("附近有0个保养店", text(view.findViewById(R.id.tv_near_park_num)).trim());
    }

    @Test
    public void ordersTabPagesRecordsByStateAndMesRecordEntriesOpenItOnTheirPage() {
        MainActivity main = start("13700000006", "贵A12345", "贵B67890");
        closeDialogs();
        click(main, R.id.rb_order);
        View orders = tab(main, OrderFragment.class).getView();
        RecyclerView list = orders.findViewById(R.id.rcl_detail);
        View refresh = orders.findViewById(R.id.refresh_layout);
        // The first page holds 20 records.
        waitUntil(() -> orders.isShown() && list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        idle();
        // Dragging up at the end of the list loads the next page, 26 records in all.
        drag(refresh, -300);
        waitUntil(() -> list.getAdapter().getItemCount() == 26);
        String[] titles = {"待支付", "停车中", "已完成"};
        int[] counts = {2, 2, 20};
        for (int i = 0; i < titles.length; i++) {
            // n copies counts[i] because the lambda below cannot capture the changing i.
            int n = counts[i];
            clickText(orders.findViewById(R.id.tab_bar), titles[i]);
            // Each state tab shows its own count: 2 unpaid, 2 parking, and a first page of 20
            // completed.
            waitUntil(() -> list.getAdapter().getItemCount() == n);
        }
        int calls = api.calls().size();
        drag(refresh, 300);
        // Refreshing on the completed tab reloads its first page of 20.
        waitUntil(() -> api.calls().size() > calls && list.getAdapter().getItemCount() == 20);
        assertTrue(text(list).contains("已完成") && text(list).contains("实付："));

        ViewPager pages = orders.findViewById(R.id.view_pager);
        click(main, R.id.rb_me);
        click(main, R.id.rl_parking_record_no_fee);
        waitUntil(() -> orders.isShown() && list.getAdapter().getItemCount() == 2);
        // The me tab's unpaid entry switches to the orders tab on page 1, showing its 2 records.
        assertEquals(1, pages.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_order)).isChecked());
        click(main, R.id.rb_me);
        click(main, R.id.rl_parking_record);
        waitUntil(() -> orders.isShown() && list.getAdapter().getItemCount() == 20);
        // The records entry opens page 0, showing the first 20 records.
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void customerServiceIsDialledOnceConfirmedAndAllowed() {
        MainActivity main = start("13700000008");
        closeDialogs();
        // The location request made on start is denied first, so the next started intent is the
        // one the service flow opens.
        answerPermissionScreen(main, locationQuestion, PackageManager.PERMISSION_DENIED);
        click(main, R.id.rb_me);
        click(main, R.id.rl_user_service);
        assertTrue(dialogText().contains("4000000000"));
        dialog().findViewById(R.id.dialog_cancel).performClick();
        // Cancelling the number dialog dials nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        click(main, R.id.rl_user_service);
        dialog().findViewById(R.id.dialog_ok).performClick();
        // Confirming shows a second call prompt, and its OK asks for the call permission.
        assertTrue(dialog().findViewById(R.id.rl_call).isShown());
        dialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(app()).grantPermissions(PermissionManager.CALL);
        answerPermissionScreen(main, shadowOf(main).getNextStartedActivity(), PackageManager.PERMISSION_GRANTED);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Once the permission screen answers granted, a dial intent with the service number
        // follows.
        assertEquals("tel:" + main.getString(R.string.me_menu_service_num), dial.getDataString());
    }

    @Test
    public void meTabShowsTheProfileAndCountsRefreshedWhenShownAgainAndEachEntryOpensItsScreen() {
        MainActivity main = start("13700000009", "贵A12345");
        closeDialogs();
        click(main, R.id.rb_me);
        View me = tab(main, MeFragment.class).getView();
        // The phone number is shown with its middle four digits masked.
        assertEquals("137****0009\n普通用户\n", text(me.findViewById(R.id.tv_user_phone)) + text(me.findViewById(R.id.intro_view)));
        // The counts are 0 cards, 13 parking records, 1 unpaid record and 100 points.
        assertEquals("0张\n13次\n1次\n100个\n", text(me.findViewById(R.id.tv_month_num)) + text(me.findViewById(R.id.tv_parking_record_num))
                + text(me.findViewById(R.id.tv_parking_record_no_fee_num)) + text(me.findViewById(R.id.tv_menu_point_num)));

        api.cards.mine(Me.info().id).cards.add(new JsonObject());
        click(main, R.id.rb_home);
        click(main, R.id.rb_me);
        // A card added on the api side shows as 1张 once the me tab is shown again.
        waitUntil(() -> "1张".equals(text(me.findViewById(R.id.tv_month_num)).trim()));

        // Each pair is an entry view and the screen it must start. Some screens are reached from
        // two entries: settings, points and UIUserWordsActivity.
        Object[][] entries = {{R.id.profile_avatar, UIEditImageActivity.class}, {R.id.tv_user_phone, UISettingActivity.class},
                {R.id.iv_setting, UISettingActivity.class}, {R.id.rl_top_menu_point, UIPointActivity.class}, {R.id.rl_menu_point, UIPointActivity.class},
                {R.id.rl_month_card_vip, UICardVipActivity.class}, {R.id.rl_coupon, UICouponListActivity.class}, {R.id.rl_bill, UIBillActivity.class},
                {R.id.rl_order_manager, UIOrderManagerActivity.class}, {R.id.rl_menu_car_num, UILicenceManager.class},
                {R.id.rl_me_collect, UICollectParkActivity.class}, {R.id.rl_feed_back, UIUserWordsActivity.class},
                {R.id.rl_user_words, UIUserWordsActivity.class}, {R.id.rl_help, UIHelpCenterActivity.class}};
        for (Object[] entry : entries) {
            click(main, (Integer) entry[0]);
            started(main, (Class<?>) entry[1]);
        }
    }

    @Test
    public void loveTabShowsTheCarsAsPagesNearbyShopsAndCarNews() {
        MainActivity main = start("13700000010");
        allowLocation(main);
        // Allowing location also shows a permission notice, which is closed by its OK.
        shown(PermissionInformDlg.class).findViewById(R.id.tv_ok).performClick();
        closeDialogs();
        click(main, R.id.rb_love);
        LoveFragment love = tab(main, LoveFragment.class);
        ViewPager cars = love.getView().findViewById(R.id.vp_car);
        assertEquals(1, cars.getAdapter().getCount());
        // With no car, the pager has a single page with an add button.
        assertTrue(text(cars).startsWith("暂无绑定车辆"));
        clickText(cars, "+ 添加车辆");
        started(main, UIAddEditLicence.class);

        // two plates bound meanwhile, as the plate list shows them
        for (String plate : new String[]{"贵A12345", "贵B67890"}) {
            // Plates with colorType "2" are shown as 黄牌 below.
            api.accounts.user("13700000010").cars.add(obj("carNumber", plate, "colorType", "2", "carNormalType", "0"));
        }
        Robolectric.buildActivity(UILicenceManager.class, new Intent(app(), UILicenceManager.class)).setup();
        // Building the plate manager refreshes Me.info().licences, and the love tab shows both
        // plates after it is reselected.
        waitUntil(() -> Me.info().licences.size() == 2);
        click(main, R.id.rb_home);
        click(main, R.id.rb_love);
        assertEquals(2, cars.getAdapter().getCount());
        assertTrue(text(cars), text(cars).startsWith("贵A12345\n黄牌"));

        LoveCarUpkeepFragment shops = find(love.getChildFragmentManager(), LoveCarUpkeepFragment.class);
        shops.onLocationChanged(fix());
        love.onLocationChanged(fix());
        RecyclerView list = shops.getView().findViewById(R.id.rcl_detail);
        // The shop list and the love tab both get the fix, and the list then loads five shops, the
        // first 26.0m away.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertTrue(text(laidOut(list)).startsWith("筑城汽车保养中心\n贵州省贵阳市南明区中华南路128号\n已售326单\n距离26.0m"));
        clickText(list, "店铺详情");
        // The shop details link carries that shop's deptId.
        assertTrue(started(main, UIWebViewUpkeep.class).getStringExtra("web_url").contains("&deptId=S01&"));
        click(main, R.id.tv_show_all);
        // Show all passes the fix's longitude, latitude and district name.
        assertTrue(started(main, UIWebViewUpkeep.class).getStringExtra("web_url").endsWith("&lng=106.71&lat=26.58&locationName=南明区"));

        clickText(love.getView().findViewById(R.id.tab_bar), "爱车资讯");
        waitForCall("POST apporder/order/ad/selectAllInformation");
        View news = find(love.getChildFragmentManager(), LoveCarHotInfoFragment.class).getView();
        // The news tab loads the information list and shows its first article.
        assertTrue(text(laidOut(news)).startsWith("冬季用车：电瓶保养要点\n爱车资讯"));
    }

    @Test
    public void withoutAPlateTheCardTilesAndOrderManagerAskForOne() {
        MainActivity main = start("13700000011");
        closeDialogs();
        View home = tab(main, HomeFragment.class).getView();
        // Without a plate, home shows an add-plate card.
        assertTrue(home.findViewById(R.id.rl_no_car).isShown());
        click(main, R.id.tv_add_car_num);
        started(main, UIAddEditLicence.class);
        clickText(home.findViewById(R.id.gv_function), "一键找车");
        assertTrue(dialogText().contains("您还未绑定车牌号，无法为您一键找车，请先去绑定车牌。"));
        dialog().findViewById(R.id.alert_ok).performClick();
        started(main, UIAddEditLicence.class);
        clickText(home.findViewById(R.id.gv_function), "月卡");
        assertTrue(dialogText().contains("您还未绑定车牌号，请先去绑定车牌。"));
        click(main, R.id.rb_me);
        click(main, R.id.rl_order_manager);
        assertTrue(dialogText().contains("你还没有绑定车牌，请先绑定车牌"));
        // Order manager shows a dialog asking for a plate and starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
