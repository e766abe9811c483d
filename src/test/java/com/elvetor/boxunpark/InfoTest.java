/*
 * Robolectric tests that drive the logged-in app through its information screens: Home tiles that
 * open web pages, the car news list, the safety numbers and their call permission, notices,
 * feedback and the help centre. Each test starts from main(), which logs in with the fixed PHONE
 * and clears the arrival dialogs. It then taps views, waits on the fake server's recorded calls,
 * and checks what the screen shows or which URL the web view last loaded. Server-side state is
 * read back through api, and unread() calls CommonNoticePresenter.onNoRead directly to read the
 * unread flag.
 */
package com.elvetor.boxunpark;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.elvetor.boxunpark.index.MainActivity;
import com.elvetor.boxunpark.model.entity.CommonNotice;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.presenter.CommonNoticePresenter;
import com.elvetor.boxunpark.presenter.view.CommonNoticeView;
import com.elvetor.boxunpark.standin.AccountRoutes;
import com.elvetor.boxunpark.view.activity.UIHelpCenterActivity;
import com.elvetor.boxunpark.view.activity.UIHelpCenterDescActivity;
import com.elvetor.boxunpark.view.activity.UIHotInfoDesc;
import com.elvetor.boxunpark.view.activity.UINoticeActivity;
import com.elvetor.boxunpark.view.activity.UISafeActivity;
import com.elvetor.boxunpark.view.activity.UIUserWordsActivity;
import com.elvetor.boxunpark.view.activity.UIWeb;
import com.elvetor.boxunpark.view.activity.UIWebViewEDrive;
import com.elvetor.boxunpark.view.activity.UIWebViewInspect;
import com.elvetor.boxunpark.view.activity.UIWebViewUpkeep;
import com.elvetor.boxunpark.view.fragment.HomeFragment;
import com.elvetor.boxunpark.view.fragment.LoveCarHotInfoFragment;
import com.elvetor.boxunpark.view.fragment.LoveFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Upkeep pages (their web part), car news, web pages, safety numbers, notices,
 * feedback, help centre.
 */
public class InfoTest extends AppTest {

    /**
     * Every test logs in with this number, and the inspection URL and the api.accounts.user
     * lookups depend on it, so changing it changes those expectations.
     */
    private static final String PHONE = "13800000501";

    /** Logs in from the start and closes the dialogs the main screen brings up. */
    private MainActivity main() {
        MainActivity main = startLoggedIn(PHONE);
        // Left open, those dialogs would cover the views the tests go on to tap.
        closeDialogs();
        return main;
    }

    /** Taps a Home function tile. */
    private void tile(MainActivity main, String name) {
        // clickText looks for the tile by its label inside the Home tab's gv_function grid, and
        // the assertTrue makes a missing tile fail here rather than at a later next() call.
        assertTrue(clickText(tab(main, HomeFragment.class).getView().findViewById(R.id.gv_function), name));
    }

    private static String lastUrl(Activity a) {
        // Stays null until the activity has asked web_view to load something, which the violation
        // test uses to show that nothing loads before location is granted.
        return shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Taps the row view of a list's item, as a user would. */
    private void tapRow(RecyclerView list, int position, int rowId) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the list
        // must already be measured, as laidOut does in the news test; idle() then lets the click's
        // queued work run.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(rowId).performClick();
        idle();
    }

    @Test
    public void newsItemOpensWithItsText() {
        MainActivity main = main();
        click(main, R.id.rb_love);
        LoveFragment love = tab(main, LoveFragment.class);
        clickText(love.getView().findViewById(R.id.tab_bar), "爱车资讯");
        waitForCall("POST apporder/order/ad/selectAllInformation");
        RecyclerView list = laidOut(find(love.getChildFragmentManager(), LoveCarHotInfoFragment.class).getView().findViewById(R.id.rcl_detail));
        // text() joins a row's texts with line breaks, so this one check covers the title,
        // category and date of a single row together.
        assertTrue(text(list).contains("冬季用车：电瓶保养要点\n爱车资讯\n2026-12-08"));
        // Position 1 is the second article, so the detail page must show that row's title and
        // date, not the first row's.
        tapRow(list, 1, R.id.cv_item);
        UIHotInfoDesc desc = next(main, UIHotInfoDesc.class);
        String shown = text(desc.getWindow().getDecorView());
        assertTrue(shown, shown.contains("轮胎气压多少合适？\n用车百科\n2026-12-03"));
        assertTrue(shown.contains("轮胎气压以车门框"));
    }

    @Test
    public void violationPageAsksLocationThenLoadsWithTheUser() {
        MainActivity main = main();
        tile(main, "违章查询");
        UIWeb web = next(main, UIWeb.class);
        assertEquals("违章查询", title(web));
        assertNull(lastUrl(web));
        assertTrue(dialog().findViewById(R.id.rl_location).isShown());
        dialog().findViewById(R.id.tv_ok).performClick();
        // The activity asks for location with request code 1006; the test grants the permission in
        // the shadow application and then delivers the result itself with that same code.
        assertEquals(1006, shadowOf(web).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(PermissionManager.LOCATION);
        web.onRequestPermissionsResult(1006, PermissionManager.LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        // The loaded URL carries the logged-in user's id and token from Me.info().
        assertEquals("http://violation.parking.example/#/home?userId=" + Me.info().id + "&token=" + Me.info().token, lastUrl(web));
    }

    @Test
    public void inspectionPageLoadsWithThePhone() {
        MainActivity main = main();
        tile(main, "车辆年检");
        UIWebViewInspect web = next(main, UIWebViewInspect.class);
        assertEquals("车辆年检", title(web));
        // The phone is the one used to log in, and platformLogo is expected as the literal text
        // null.
        assertEquals("https://inspect.parking.example/index.html?userPhone=" + PHONE + "&platformLogo=null#/", lastUrl(web));
    }

    @Test
    public void designatedDriverOpensWithTheTokenTheServerGave() {
        MainActivity main = main();
        tile(main, "e代驾");
        waitForCall("GET app/chauffeur/token");
        UIWebViewEDrive web = next(main, UIWebViewEDrive.class);
        assertEquals("e代驾", title(web));
        // The token comes from the fake server's chauffeur/token reply, so only its shape is
        // checked: 32 lowercase hex digits followed by a fixed from parameter.
        assertTrue(lastUrl(web), lastUrl(web).matches("https://h5\\.edaijia\\.cn/app/index\\.html\\?strategyToken=[0-9a-f]{32}&from=01050001"));
    }

    @Test
    public void upkeepPagesLoadTheAddressTheyAreGiven() {
        MainActivity main = main();
        tile(main, "爱车保养");
        UIWebViewUpkeep web = next(main, UIWebViewUpkeep.class);
        String url = "https://upkeep.parking.example/addModels?userId=" + Me.info().id + "&token=" + Me.info().token;
        assertEquals("爱车保养", title(web));
        assertEquals(url, lastUrl(web));
        // the 爱车 tab's 查看全部: the shop list, before any location fix
        click(main, R.id.rb_love);
        click(main, R.id.tv_show_all);
        // web is reassigned to the page opened from the 爱车 tab, which reuses the upkeep activity
        // with a different title and address.
        web = next(main, UIWebViewUpkeep.class);
        assertEquals("保养店列表", title(web));
        assertEquals("https://shop.example/stores/maintainShopList?type=2&userId=" + Me.info().id + "&token=" + Me.info().token, lastUrl(web));
    }

    @Test
    public void safetyNumbersListedAndDiallingAsksPermission() {
        MainActivity main = main();
        tile(main, "安全助手");
        UISafeActivity safe = next(main, UISafeActivity.class);
        assertEquals("安全助手", title(safe));
        String shown = text(safe.getWindow().getDecorView());
        assertTrue(shown, shown.contains("交通事故报警\n122"));
        assertTrue(shown.contains("中国平安\n95511"));
        // Row 1 of the police list is the entry whose number, 122, must end up in the tel: URI
        // below.
        tapRow(safe.findViewById(R.id.list_view_police), 1, R.id.rl_safe_tel);
        assertTrue(dialog().findViewById(R.id.rl_call).isShown());
        dialog().findViewById(R.id.tv_ok).performClick();
        // Dialling asks with request code 1007; ACTION_CALL is expected only after the granted
        // result is handed back.
        assertEquals(1007, shadowOf(safe).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(PermissionManager.CALL);
        safe.onRequestPermissionsResult(1007, PermissionManager.CALL, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        Intent call = shadowOf(safe).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:122", call.getDataString());
    }

    @Test
    public void refusedPermissionDialsNothing() {
        MainActivity main = main();
        tile(main, "安全助手");
        UISafeActivity safe = next(main, UISafeActivity.class);
        tapRow(safe.findViewById(R.id.list_view_police), 0, R.id.rl_safe_tel);
        dialog().findViewById(R.id.tv_ok).performClick();
        safe.onRequestPermissionsResult(1007, PermissionManager.CALL, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // Drains every started intent, because intents from earlier steps may sit in the queue
        // ahead of any call.
        for (Intent i; (i = shadowOf(safe).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_CALL.equals(i.getAction()));
        }
        // A denied result shows the permission_title string as a toast instead of dialling.
        assertEquals(app().getString(R.string.permission_title), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticesListedOneReadThenRemoved() {
        UINoticeActivity notices = notices(main());
        RecyclerView list = notices.findViewById(R.id.list_view);
        String shown = text(list);
        assertTrue(shown, shown.contains("系统维护通知"));
        // The freshly logged-in account starts with three notices.
        assertEquals(3, list.getAdapter().getItemCount());
        tapRow(list, 0, R.id.rl_notice);
        waitForCall("PUT app/notice");
        // Tapping the first row marks it read on the server, and its status turns to "1";
        // waitUntil polls because the PUT completes asynchronously.
        waitUntil(() -> "1".equals(api.info.notices(api.accounts.user(PHONE)).get(0).get("status").getAsString()));
        // Reading a notice sets RESULT_OK on the activity, while unread() stays true because the
        // other notices were not opened.
        assertEquals(Activity.RESULT_OK, shadowOf(notices).getResultCode());
        assertTrue(unread());

        click(notices, R.id.tv_clear);
        assertTrue(dialogText().contains("确定清空全部消息吗？"));
        dialog().findViewById(R.id.dialog_ok).performClick();
        waitForCall("GET app/notice/batchRemove");
        // After batchRemove the adapter keeps one row, the 暂无数据 placeholder, so a count of 1 means
        // the list is empty.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(text(list).contains("暂无数据"));
        // With every notice removed, the server no longer reports anything unread.
        assertFalse(unread());
    }

    /** Opens the notices from Home's bell. */
    private UINoticeActivity notices(MainActivity main) {
        click(main, R.id.iv_notice);
        UINoticeActivity notices = next(main, UINoticeActivity.class);
        waitForCall("GET app/notice/list");
        return notices;
    }

    /** The home tab's unread check. */
    private boolean unread() {
        // A one-slot array lets the anonymous callback store its answer, since a captured local
        // must be effectively final; null means the presenter has not answered yet.
        Boolean[] flag = new Boolean[1];
        new CommonNoticePresenter(app(), new NoticeViewAdapter() {
            @Override
            public void onNoReadSuccess(boolean hasUnread) {
                flag[0] = hasUnread;
            }
        }).onNoRead();
        waitUntil(() -> flag[0] != null);
        return flag[0];
    }

    @Test
    public void moreNoticesLoadOnTheNextPage() {
        MainActivity main = main();
        AccountRoutes.User user = api.accounts.user(PHONE);
        // Twenty new notices plus the three the account starts with make 23, so the first page
        // holds 20 and loading more brings the remaining three.
        for (int i = 1; i <= 20; i++) {
            api.info.send(user, "通知" + i, "内容" + i);
        }
        UINoticeActivity notices = notices(main);
        RecyclerView list = notices.findViewById(R.id.list_view);
        assertEquals(20, list.getAdapter().getItemCount());
        // onLoadmore is called directly with the refresh layout instead of simulating a swipe.
        notices.onLoadmore(notices.findViewById(R.id.refresh_layout));
        waitUntil(() -> list.getAdapter().getItemCount() == 23);
    }

    @Test
    public void feedbackSentWithACategory() {
        MainActivity main = main();
        click(main, R.id.rb_me);
        click(main, R.id.rl_feed_back);
        UIUserWordsActivity words = next(main, UIUserWordsActivity.class);
        waitForCall("GET app/message/dictType/leave_message_type");
        GridView types = words.findViewById(R.id.gv_dic_type);
        assertEquals(4, types.getAdapter().getCount());
        type(words, R.id.ed_input, "   ");
        // With only spaces typed and no category chosen, submit stays disabled.
        assertFalse(words.findViewById(R.id.tv_submit).isEnabled());
        // Index 2 is the third category, which the stored message records as type "3".
        types.getChildAt(2).findViewById(R.id.rb).performClick();
        idle();
        type(words, R.id.ed_input, "充电桩扫码后没有反应");
        assertTrue(words.findViewById(R.id.tv_submit).isEnabled());
        click(words, R.id.tv_submit);
        // The activity finishes once the message has been sent, so waiting on isFinishing ensures
        // api.info.messages holds it before the checks.
        waitUntil(words::isFinishing);
        assertEquals(1, api.info.messages.size());
        assertEquals("3", api.info.messages.get(0).get("type").getAsString());
        assertEquals("充电桩扫码后没有反应", api.info.messages.get(0).get("content").getAsString());
        assertEquals(Me.info().id, api.info.messages.get(0).get("userId").getAsString());
    }

    @Test
    public void helpArticleOpened() {
        MainActivity main = main();
        click(main, R.id.rb_me);
        click(main, R.id.rl_help);
        UIHelpCenterActivity help = next(main, UIHelpCenterActivity.class);
        waitForCall("GET pub/help/list");
        // The count line reflects the four articles that pub/help/list returns.
        assertTrue(text(help.findViewById(R.id.tv_total)).contains("共有4条帮助服务"));
        // Row 1 is the second article, whose question and answer the detail page must show.
        tapRow(help.findViewById(R.id.list_view), 1, R.id.rl_help_center_info);
        UIHelpCenterDescActivity desc = next(help, UIHelpCenterDescActivity.class);
        String shown = text(desc.getWindow().getDecorView());
        assertTrue(shown, shown.contains("停车费如何缴纳？"));
        assertTrue(shown.contains("选择支付方式后完成支付"));
    }

    /** CommonNoticeView with nothing to do. */
    private static class NoticeViewAdapter implements CommonNoticeView {
        public void onCommonNoticeSuccess(List<CommonNotice> data, int curPage) { }
        public void onCommonNoticeFailed(int code, String errorMsg) { }
        public void onCommonNoticeMoreSuccess(List<CommonNotice> data, int curPage) { }
        public void onCommonNoticeMoreFailed(int code, String errorMsg) { }
        public void onNoReadSuccess(boolean flag) { }
        public void onNoReadFailed(int code, String errorMsg) { }
        public void onEditNoticeSuccess() { }
        public void onEditNoticeFailed(int code, String errorMsg) { }
        public void onEditNoticeListSuccess() { }
        public void onEditNoticeListFailed(int code, String errorMsg) { }
    }
}
