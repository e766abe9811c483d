/*
 * Drives the place screens end to end, from a fresh login through the main screen, against the
 * inherited `api` object. That object records each request as a "METHOD path" string and holds the
 * server-side accounts, cars and favourites. Most steps follow one pattern: count a request, act,
 * wait until that count rises, then `idle` so the answer's UI updates have run before anything is
 * asserted. Tests that use the map call `chooseCity` before `openMap`, so the map screen opens on
 * the chosen city's places. `loginWithCar` and `findCar` serve the find-car and favourite tests,
 * and `tabList` reads back what each favourites tab lists.
 */
package com.elvetor.boxunpark;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.elvetor.boxunpark.dialog.ChooseCarNoDlg;
import com.elvetor.boxunpark.index.MainActivity;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.view.activity.UIChargingDetailActivity;
import com.elvetor.boxunpark.view.activity.UICityChooseActivity;
import com.elvetor.boxunpark.view.activity.UICollectParkActivity;
import com.elvetor.boxunpark.view.activity.UIFindCarActivity;
import com.elvetor.boxunpark.view.activity.UIMapActivity;
import com.elvetor.boxunpark.view.activity.UIMapParkActivity;
import com.elvetor.boxunpark.view.activity.UIRulesActivity;
import com.elvetor.boxunpark.view.activity.UISearchParkActivity;
import com.elvetor.boxunpark.view.fragment.CollectChangingFragment;
import com.elvetor.boxunpark.view.fragment.CollectParkFragment;
import com.elvetor.boxunpark.view.fragment.CollectUpkeepFragment;
import com.elvetor.boxunpark.view.fragment.HomeFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nearby parks, stations and shops of a chosen city on the map screens; parks searched and a
 * park's fee rules; find my car; favourites. The maps are AMap's own views; a marker tap is
 * what the SDK hands the screen's listener, one of the markers the screen drew. Each screen is reached
 * from the start through the main screen: Home's city, map, tiles and search bar, Me's 我的收藏.
 */
public class PlaceTest extends AppTest {

    /**
     * Every test logs in with this account, and the favourite checks look the same account up
     * again on `api.accounts`.
     */
    private static final String PHONE = "13800000801";

    /** Logs in from the start and closes the dialogs the main screen brought up. */
    private MainActivity start() {
        MainActivity main = startLoggedIn(PHONE);
        // The dialogs the main screen raised at login are closed here, so each caller starts on a
        // bare main screen.
        closeDialogs();
        return main;
    }


    /** Home's city: the list it opens for a result, location refused; the city tapped comes back to Home. */
    private void chooseCity(MainActivity main, String name) {
        click(main, R.id.tv_location);
        UICityChooseActivity choose = next(main, UICityChooseActivity.class);
        // The city list raises a dialog of its own, which must be closed before a row can be
        // tapped.
        dialog().findViewById(R.id.iv_close).performClick();
        withText(rows(choose, R.id.rv_city_list), name).performClick();
        // Checked on the chooser before `returnResult` hands it to Home, so a chooser that
        // finished without `RESULT_OK` fails here rather than leaving Home on its old city.
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        returnResult(choose, main);
        // Lets Home finish reloading for the new city before the caller goes on.
        settle();
    }

    /** Home's map tapped on its tab: the map screen, on Home's city and tab. */
    private UIMapActivity openMap(MainActivity main, int tab) {
        HomeFragment home = tab(main, HomeFragment.class);
        clickText(home.getView().findViewById(R.id.near_info_tab_bar), HomeFragment.TITLES[tab]);
        // This array is indexed by the same `tab` as `HomeFragment.TITLES`, so its order must
        // follow the tab bar's: index 0 is parks, 1 charging piles, 2 shops. For example,
        // `openMap(main, 1)` waits on "POST app/pile/lngAndLatList".
        String call = new String[]{"POST app/park/lngAndLatList", "POST app/pile/lngAndLatList", "POST app/maintain/maintainShopLngAndLatList"}[tab];
        // Counted after the tab tap and before the map opens, so `answered` waits for the map
        // screen's own request and not one Home sent earlier.
        int before = count(call);
        // Home's map listener is called directly, as a tap on its map would call it.
        home.onMapClick(null);
        UIMapActivity map = next(main, UIMapActivity.class);
        answered(call, before);
        return map;
    }

    /**
     * Taps the tab titled `title` in tab bar `bar` and waits for that tab's request. A tab that
     * sends no new request leaves the wait unsatisfied.
     */
    private void tab(Activity a, int bar, String title, String call) {
        int before = count(call);
        withText(a.findViewById(bar), title).performClick();
        waitUntil(() -> count(call) > before);
        idle();
    }

    /** Taps the n-th marker the screen drew, as the map would. */
    private void tapMarker(UIMapActivity map, int n) {
        // The screen's private marker list, read by reflection in the order the screen added its
        // markers. An `n` past its end throws.
        List<Marker> markers = ReflectionHelpers.getField(map, "markerList");
        map.onMarkerClick(markers.get(n));
        idle();
    }

    private int count(String call) {
        // Only exact matches of the whole "METHOD path" string count, so "POST
        // app/user/enshrinePark/delete" is never counted as "POST app/user/enshrinePark".
        return (int) api.calls().stream().filter(call::equals).count();
    }

    private void answered(String call, int before) {
        // Holds until at least one more such request than `before` has been recorded.
        waitUntil(() -> count(call) > before);
        idle();
    }

    /** Logs in from the start as a user whose plate 贵A12345 (blue) the server already holds; returns the main screen. */
    private MainActivity loginWithCar() {
        JsonObject car = new JsonObject();
        car.addProperty("carNumber", "贵A12345");
        car.addProperty("colorType", "1");
        car.addProperty("carNormalType", "0");
        // The car is added to the server account before login, so the app meets it as an already
        // bound plate.
        api.accounts.register(PHONE).cars.add(car);
        return start();
    }

    /** Home's find-my-car tile: the plate picker, the lookup, then the screen it opens. */
    private UIFindCarActivity findCar(MainActivity main) {
        View grid = tab(main, HomeFragment.class).getView().findViewById(R.id.gv_function);
        clickText(grid, "一键找车");
        // The picker is submitted before any plate is chosen, and the toast checked next is its
        // refusal; the tile is then tapped again.
        dialog().findViewById(R.id.tv_submit).performClick();
        assertEquals("请先选择车牌", ShadowToast.getTextOfLatestToast());
        clickText(grid, "一键找车");
        ChooseCarNoDlg picker = (ChooseCarNoDlg) dialog();
        // `laidOut` is needed so the picker's list has row views before its first row is tapped.
        laidOut((RecyclerView) picker.findViewById(R.id.car_no_list)).getChildAt(0).performClick();
        int before = count("POST app/recode/query");
        picker.findViewById(R.id.tv_submit).performClick();
        answered("POST app/recode/query", before);
        UIFindCarActivity car = next(main, UIFindCarActivity.class);
        // The find-car screen opens with a dialog over it, closed here so its own views can be
        // used.
        dialog().findViewById(R.id.iv_close).performClick();
        return car;
    }

    /** A station of the map's station list, tapped: its detail screen, loaded. */
    private UIChargingDetailActivity openStation(UIMapActivity map, String name) {
        int before = count("POST app/pile/info");
        // `clickText` returns false when no row shows `name`, which fails the assertion.
        assertTrue(clickText(rows(map, R.id.charging_list), name));
        UIChargingDetailActivity station = next(map, UIChargingDetailActivity.class);
        answered("POST app/pile/info", before);
        return station;
    }

    /** The list of the favourites tab whose fragment is of the class. */
    private RecyclerView tabList(UICollectParkActivity favourites, Class<? extends Fragment> tab) {
        // Checks every fragment the favourites screen holds and returns the first of the given
        // class. A tab whose fragment has not been added yet ends in the `AssertionError`.
        for (Fragment f : favourites.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return laidOut(f.getView().findViewById(R.id.rcl_detail));
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    @Test
    public void nearbyPlacesOfAChosenCityAreListedAndMarkedOnEachTab() {
        MainActivity main = start();
        chooseCity(main, "贵阳");
        UIMapActivity map = openMap(main, 0);
        String shown = text(rows(map, R.id.park_list));
        // Distances under a kilometre are shown in metres ("2.0m"), larger ones in kilometres
        // ("2.66km").
        assertTrue(shown, shown.startsWith("筑城广场停车场\n城投停车\n剩余车位：86\n距离2.0m\n大约需要1分钟")
                && shown.contains("喷水池地下停车场") && shown.contains("花果园购物中心停车场\n花果园物业\n剩余车位：240\n距离2.66km\n大约需要4分钟"));
        // No park of the later map tap shows yet, so the list that tap brings is known to be new.
        assertFalse(shown, shown.contains("观山湖"));
        // One marker for each of the three listed parks.
        assertEquals(3, ((List<?>) ReflectionHelpers.getField(map, "markerList")).size());
        tapMarker(map, 1);
        // The bottom card writes "剩余车位:" with a plain colon, unlike the list rows' "剩余车位：".
        assertTrue(text(map.findViewById(R.id.ll_park_bottom)).startsWith("喷水池地下停车场\n城投停车\n剩余车位:12\n距离848.0m"));

        // A tab tapped while the map's own query is on its way is refused.
        int parks = count("POST app/park/lngAndLatList");
        // Tapping a point elsewhere on the map starts a fresh park query, and the tab tapped while
        // it is pending only brings the loading toast.
        map.onMapClick(new LatLng(26.6159, 106.6288));
        withText(map.findViewById(R.id.near_info_tab_bar), "充电站").performClick();
        assertEquals("加载中...", ShadowToast.getTextOfLatestToast());
        answered("POST app/park/lngAndLatList", parks);
        shown = text(rows(map, R.id.park_list));
        // Once that query is answered, the list shows parks near the tapped point.
        assertTrue(shown, shown.startsWith("观山湖公园东门停车场\n观山湖区城管\n剩余车位：150\n距离6.0m"));

        tab(map, R.id.near_info_tab_bar, "充电站", "POST app/pile/lngAndLatList");
        // Switching to stations shows the station list and hides the park list.
        assertEquals(View.VISIBLE, map.findViewById(R.id.rl_charging_list).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.rl_park_list).getVisibility());
        assertTrue(text(rows(map, R.id.charging_list)).startsWith("观山湖公园充电站"));
        tab(map, R.id.near_info_tab_bar, "保养店", "POST app/maintain/maintainShopLngAndLatList");
        assertTrue(text(rows(map, R.id.upkeep_list)).startsWith("观山湖汽车养护\n贵州省贵阳市观山湖区长岭北路18号\n已售47单"));
        tapMarker(map, 0);
        // A shop marker fills `ll_bottom`, not the park card `ll_park_bottom`.
        assertTrue(text(map.findViewById(R.id.ll_bottom)).startsWith("观山湖汽车养护"));
    }

    @Test
    public void aPlaceWithNothingNearbySaysSo() {
        MainActivity main = start();
        chooseCity(main, "北京");
        UIMapActivity map = openMap(main, 1);
        // With no stations nearby the list holds only its placeholder row, and no marker is drawn.
        assertEquals("附近暂无充电站…\n", text(rows(map, R.id.charging_list)));
        assertTrue(((List<?>) ReflectionHelpers.getField(map, "markerList")).isEmpty());
    }

    @Test
    public void parksAreSearchedByKeywordAndOnesFeeRulesOpened() {
        MainActivity main = start();
        chooseCity(main, "贵阳");
        // Counted before the 一键停车 tile, so the wait catches the query the park map screen sends.
        int near = count("POST app/park/lngAndLatList");
        clickText(tab(main, HomeFragment.class).getView().findViewById(R.id.gv_function), "一键停车");
        UIMapParkActivity parks = next(main, UIMapParkActivity.class);
        answered("POST app/park/lngAndLatList", near);
        click(parks, R.id.ll_search);
        UISearchParkActivity search = next(parks, UISearchParkActivity.class);
        click(search, R.id.tv_search);
        // An empty keyword is refused with a toast.
        assertEquals("请输入停车场或停车位附近街道", ShadowToast.getTextOfLatestToast());

        type(search, R.id.et_park_info, "机场");
        click(search, R.id.tv_search);
        // No park search has been sent yet, so the first one answers this wait; the next wait uses
        // 1 for the second.
        answered("POST app/park/list", 0);
        assertEquals("暂无数据\n", text(rows(search, R.id.park_list_view)));
        type(search, R.id.et_park_info, "南明区");
        click(search, R.id.tv_search);
        answered("POST app/park/list", 1);
        RecyclerView found = rows(search, R.id.park_list_view);
        assertEquals("筑城广场停车场\n城投停车\n剩余车位：86\n距离2.0m\n收费规则\n导航\n"
                + "花果园购物中心停车场\n花果园物业\n剩余车位：240\n距离2.66km\n收费规则\n导航\n", text(found));

        // Row 1 is the 花果园 park, and its fee rules are loaded through the request for P003.
        found.getChildAt(1).findViewById(R.id.tv_rules).performClick();
        UIRulesActivity rules = next(search, UIRulesActivity.class);
        waitForCall("GET app/park/rules/P003");
        // The rules list starts with an empty line, hence the leading "\n".
        assertEquals("\n免费60分钟，每日封顶25元\n08:00-22:00\n2元/60分钟（首60分钟）\n0元/60分钟（次60分钟）\n",
                text(rows(rules, R.id.rcl_detail)));
    }

    @Test
    public void searchesAreRememberedNewestFirstAndCanBeDeleted() {
        MainActivity main = start();
        click(main, R.id.rl_search);
        UISearchParkActivity search = next(main, UISearchParkActivity.class);
        // History trace: "筑城" gives "筑城", then "花果园" gives "花果园,筑城", and repeating "筑城" moves it
        // to the front to give "筑城,花果园".
        for (String key : new String[]{"筑城", "花果园", "筑城"}) {
            type(search, R.id.et_park_info, key);
            click(search, R.id.tv_search);
            answered("POST app/park/list", count("POST app/park/list") - 1);
        }
        assertEquals("筑城,花果园", Me.info().searchList);
        click(main, R.id.rl_search);
        search = next(main, UISearchParkActivity.class);
        RecyclerView history = rows(search, R.id.history_list_view);
        assertEquals("筑城\n花果园\n", text(history));
        history.getChildAt(1).performClick();
        // Three searches came before, so this waits for the fourth, the one the history row sends.
        answered("POST app/park/list", 3);
        assertTrue(text(rows(search, R.id.park_list_view)).startsWith("花果园购物中心停车场"));

        click(main, R.id.rl_search);
        search = next(main, UISearchParkActivity.class);
        // Deleting row 0 ("筑城") leaves only "花果园"; clearing then empties the list.
        rows(search, R.id.history_list_view).getChildAt(0).findViewById(R.id.iv_search_history_del).performClick();
        assertEquals("花果园\n", text(rows(search, R.id.history_list_view)));
        click(search, R.id.tv_clear_history);
        assertEquals("", text(rows(search, R.id.history_list_view)));
    }

    @Test
    public void theCarOfABoundPlateIsFoundWhereItIsParked() {
        UIFindCarActivity car = findCar(loginWithCar());
        // The text ends with an empty line, hence "\n\n".
        assertEquals("贵A12345(蓝)\n筑城广场停车场：\nA-012车位\n城投停车\n\n", text(car.findViewById(R.id.ll_car_text)));
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(26.5801);
        fix.setLongitude(106.7102);
        // The fix is handed to the screen as a location update would be, and the distance shown is
        // measured from it.
        car.onLocationChanged(fix);
        assertEquals("距离377.99米\n", text(car.findViewById(R.id.tv_car_distance)));
        click(car, R.id.tv_rules);
        UIRulesActivity rules = next(car, UIRulesActivity.class);
        waitForCall("GET app/park/rules/P001");
        assertTrue(text(rows(rules, R.id.rcl_detail)).startsWith("\n免费15分钟，每日封顶30元\n08:00-20:00\n3元/60分钟"));
    }

    @Test
    public void aParkAStationAndAShopAreCollectedListedAndOneRemoved() {
        MainActivity main = start();
        chooseCity(main, "贵阳");
        UIMapActivity map = openMap(main, 0);
        tapMarker(map, 0);
        click(map, R.id.tv_park_collect);
        waitForCall("POST app/user/enshrinePark");
        assertTrue(dialogText().contains("收藏成功"));
        // The star's image switches to the collected icon once the favourite is saved.
        assertEquals(R.mipmap.icon_collected, shadowOf(((ImageView) map.findViewById(R.id.iv_park_collect)).getDrawable()).getCreatedFromResId());
        tab(map, R.id.near_info_tab_bar, "保养店", "POST app/maintain/maintainShopLngAndLatList");
        tapMarker(map, 0);
        click(map, R.id.tv_collect);
        // The shop favourite uses its own request path, so the park favourite count is not raised
        // by it.
        waitForCall("POST app/user/enshrinePark/enshrineStore");
        assertTrue(dialogText().contains("收藏成功"));
        tab(map, R.id.near_info_tab_bar, "充电站", "POST app/pile/lngAndLatList");
        UIChargingDetailActivity station = openStation(map, "喷水池充电站");
        click(station, R.id.iv_collect_state);
        // The park favourite made earlier is the one previous "POST app/user/enshrinePark", so
        // this waits for the station's.
        answered("POST app/user/enshrinePark", 1);
        assertTrue(dialogText().contains("收藏成功"));
        station = openStation(map, "喷水池充电站");
        // The reopened station loads its favourite state from the server and shows the collected
        // icon.
        assertEquals(R.mipmap.icon_charing_collect, shadowOf(((ImageView) station.findViewById(R.id.iv_collect_state)).getDrawable()).getCreatedFromResId());

        click(main, R.id.rb_me);
        click(main, R.id.rl_me_collect);
        UICollectParkActivity favourites = next(main, UICollectParkActivity.class);
        answered("GET app/user/enshrinePark/list", 0);
        assertTrue(text(tabList(favourites, CollectParkFragment.class)).startsWith("筑城广场停车场\n城投停车\n剩余车位：86"));
        tab(favourites, R.id.tab_bar, "充电站", "GET app/user/enshrinePark/list");
        assertTrue(text(tabList(favourites, CollectChangingFragment.class)).startsWith("喷水池充电站\n快充 \n空2/2"));
        tab(favourites, R.id.tab_bar, "保养店", "GET app/user/enshrinePark/list");
        RecyclerView shops = tabList(favourites, CollectUpkeepFragment.class);
        assertEquals("筑城汽车保养中心\n贵州省贵阳市南明区中华南路128号\n导航\n", text(shops));
        shops.getChildAt(0).findViewById(R.id.iv_collect).performClick();
        assertTrue(dialogText().contains("确定取消收藏吗？"));
        dialog().findViewById(R.id.alert_ok).performClick();
        waitForCall("POST app/user/enshrinePark/deleteStore");
        // The three tabs each loaded the list once, so this waits for the fourth load, the one
        // after the delete.
        answered("GET app/user/enshrinePark/list", 3);
        assertEquals("暂无数据\n", text(tabList(favourites, CollectUpkeepFragment.class)));
        assertFalse(api.places.collected(api.accounts.user(PHONE), "1", "S01"));
        // Removing the shop leaves the park favourite in place.
        assertTrue(api.places.collected(api.accounts.user(PHONE), "0", "P001"));
    }

    @Test
    public void aParkCollectedTwiceIsRefusedAndItsStarTakesItBack() {
        MainActivity home = loginWithCar();
        UIFindCarActivity car = findCar(home);
        click(car, R.id.tv_collect);
        waitForCall("POST app/user/enshrinePark");
        assertTrue(dialogText().contains("收藏成功,请到个人中心查看"));
        // After a successful favourite the screen's collect button is disabled.
        assertFalse(car.findViewById(R.id.tv_collect).isEnabled());
        car = findCar(home);
        click(car, R.id.iv_collect);
        answered("POST app/user/enshrinePark", 1);
        // A second find-car screen for the same park is refused by the server as already
        // collected.
        assertTrue(dialogText().contains("您已收藏过该停车场"));

        chooseCity(home, "贵阳");
        UIMapActivity map = openMap(home, 0);
        tapMarker(map, 0);
        ImageView star = map.findViewById(R.id.iv_park_collect);
        // The map's star already shows the favourite made on the find-car screen, since both show
        // park P001.
        assertEquals(R.mipmap.icon_collected, shadowOf(star.getDrawable()).getCreatedFromResId());
        click(map, R.id.iv_park_collect);
        waitForCall("POST app/user/enshrinePark/delete");
        assertTrue(dialogText().contains("取消收藏成功"));
        assertEquals(R.mipmap.icon_no_collect, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertFalse(api.places.collected(api.accounts.user(PHONE), "0", "P001"));
    }
}
