/*
 * Robolectric tests that drive the account screens the way a user would, starting from a logged-in
 * main screen. Each test checks the UI together with the state held by the test's api object
 * (accounts, OSS objects, recorded calls) and by Me.info(). Most tests open settings through
 * openSettings, click views, follow each newly started screen with next, and use waitUntil or
 * waitForCall for background requests before asserting. The FdImageDecoder shadow lets the avatar
 * test decode the picked image, and nextStarted and assertInstalls check that an update download
 * ends at the package installer.
 */
package com.elvetor.boxunpark;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.index.MainActivity;
import com.elvetor.boxunpark.jpush.JPushReceiver;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.update.DownAPKService;
import com.elvetor.boxunpark.view.activity.UIAboutActivity;
import com.elvetor.boxunpark.view.activity.UICancelAccountActivity;
import com.elvetor.boxunpark.view.activity.UIChangePhoneActivity;
import com.elvetor.boxunpark.view.activity.UIChangePwdActivity;
import com.elvetor.boxunpark.view.activity.UIEditImageActivity;
import com.elvetor.boxunpark.view.activity.UIImageCrop;
import com.elvetor.boxunpark.view.activity.UIMsgLogin;
import com.elvetor.boxunpark.view.activity.UISettingActivity;
import com.elvetor.boxunpark.view.activity.UIStaticWeb;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Avatar and nickname, password, phone, logout, account cancellation, about,
 * version update, push messages.
 */
@Config(shadows = AccountTest.FdImageDecoder.class)
public class AccountTest extends AppTest {

    /**
     * Robolectric's ImageDecoder lacks the SDK 35 form that decodes from a file descriptor (which
     * ImageView.setImageURI uses); this one reads the descriptor as a stream.
     */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FdImageDecoder extends ShadowImageDecoder {
        /**
         * Maps the file-descriptor form onto Robolectric's stream form, reading the descriptor
         * through a 16 KB buffer.
         */
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
            return nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, src);
        }
    }

    /**
     * Both storage permissions, granted wherever a test picks a file or downloads an update.
     */
    private static final String[] STORE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Settings, opened with the Me tab's settings icon by a user logged in from the start with an SMS code. */
    private UISettingActivity openSettings(String phone) {
        MainActivity main = startLoggedIn(phone);
        closeDialogs();
        click(main, R.id.rb_me);
        // Counting calls first means only a checkVersion sent after the settings tap satisfies the
        // wait below; one sent at app start does not.
        int calls = api.calls().size();
        click(main, R.id.iv_setting);
        UISettingActivity settings = next(main, UISettingActivity.class);
        // The version check's answer is awaited so that tests can use the update tip and the
        // update dialog right away.
        waitUntil(() -> api.calls().subList(calls, api.calls().size()).contains("POST app/user/checkVersion"));
        idle();
        return settings;
    }

    /** Confirms the dialog the screen shows (logout, cancellation). */
    private void confirm() {
        dialog().findViewById(R.id.dialog_ok).performClick();
    }

    /**
     * Text currently shown by the TextView with this id.
     */
    private String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndShown() throws Exception {
        UISettingActivity settings = openSettings("13800000011");
        click(settings, R.id.rl_user_image);
        UIEditImageActivity edit = next(settings, UIEditImageActivity.class);
        // Storage is granted before the album button is tapped.
        shadowOf(app()).grantPermissions(STORE);
        click(edit, R.id.tv_choose_album);
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());

        File photo = new File(app().getCacheDir(), "photo.png");
        // A 300x200 picture is not square, so the square upload checked below shows that the crop
        // was applied.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        UIImageCrop crop = next(edit, UIImageCrop.class);
        CropImageView cropView = crop.findViewById(R.id.cropImageView);
        // Waits until the crop view has an image before tapping to crop.
        waitUntil(() -> cropView.getCroppedImage() != null);
        click(crop, R.id.tv_operation);
        returnResult(crop, edit);
        assertNotNull(((ImageView) edit.findViewById(R.id.profile_avatar)).getDrawable());
        waitUntil(edit::isFinishing);

        // The object key is carloanUpload/ plus the file name at the end of the new avatar URL;
        // the same URL must also be saved as the user's headUrl on the server.
        String key = "carloanUpload/" + new File(Me.info().avatar).getName();
        assertEquals("http://demo-bucket.oss.example/" + key, Me.info().avatar);
        assertEquals(Me.info().avatar, api.accounts.user("13800000011").headUrl);
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(api.oss.object("demo-bucket", key)));
        // Width must equal height, for example a 300x200 source arriving as a square.
        assertEquals(uploaded.getWidth(), uploaded.getHeight());

        // Settings shows the avatar loaded from its new address.
        ImageView avatar = settings.findViewById(R.id.iv_user_image);
        // Kept so the wait below needs a new drawable, not just the one that was already there.
        Drawable before = avatar.getDrawable();
        returnResult(edit, settings);
        waitUntil(() -> avatar.getDrawable() != null && avatar.getDrawable() != before);
    }

    @Test
    public void nicknameIsSetAndAnEmptyOneRefused() {
        UISettingActivity settings = openSettings("13800000012");
        // The default nickname for this phone, before any change.
        assertEquals("用户0012", shown(settings, R.id.setting_nick_tv));
        click(settings, R.id.ll_nick);
        // Submitting with nothing typed must leave the dialog open.
        dialog().findViewById(R.id.tv_submit).performClick();
        assertTrue(dialog().isShowing());
        ((TextView) dialog().findViewById(R.id.et_nick)).setText("  老王  ");
        dialog().findViewById(R.id.tv_submit).performClick();
        assertEquals("老王", shown(settings, R.id.setting_nick_tv));
        assertEquals("老王", Me.info().nick);
    }

    @Test
    public void passwordIsChangedWithAnSmsCode() {
        UISettingActivity settings = openSettings("13800000013");
        click(settings, R.id.ll_pwd);
        UIChangePwdActivity pwd = next(settings, UIChangePwdActivity.class);
        type(pwd, R.id.tv_pwd, "newpass1");
        type(pwd, R.id.tv_repwd, "newpass2");
        click(pwd, R.id.tv_send_code);
        // Mismatched passwords stop the flow before any code is requested, so no code exists for
        // the phone.
        assertTrue(dialogText().contains("两次输入的密码不一样"));
        assertNull(api.accounts.lastCode("13800000013"));

        type(pwd, R.id.tv_repwd, "newpass1");
        click(pwd, R.id.tv_send_code);
        waitUntil(() -> api.accounts.lastCode("13800000013") != null);
        type(pwd, R.id.setting_code, api.accounts.lastCode("13800000013"));
        click(pwd, R.id.tv_save);
        waitUntil(pwd::isFinishing);

        // Logs out and back in with the new password to show that the change was saved.
        click(settings, R.id.setting_logout_rl);
        confirm();
        waitForCall("GET app/out");
        UIMsgLogin login = next(settings, UIMsgLogin.class);
        // tv_login_type is tapped before the password field is filled in.
        click(login, R.id.tv_login_type);
        type(login, R.id.phone_input, "13800000013");
        type(login, R.id.pwd_input, "newpass1");
        click(login, R.id.login_button);
        waitUntil(() -> Me.info().id != null);
        assertEquals(api.accounts.user("13800000013").userId, Me.info().id);
    }

    @Test
    public void wrongSmsCodeLeavesThePasswordAndLetsTheUserRetry() {
        UISettingActivity settings = openSettings("13800000021");
        click(settings, R.id.ll_pwd);
        UIChangePwdActivity pwd = next(settings, UIChangePwdActivity.class);
        type(pwd, R.id.tv_pwd, "newpass1");
        type(pwd, R.id.tv_repwd, "newpass1");
        click(pwd, R.id.tv_send_code);
        waitUntil(() -> api.accounts.lastCode("13800000021") != null);
        // Types whichever of 000000 and 111111 differs from the code that was sent, so the entered
        // code is always wrong.
        type(pwd, R.id.setting_code, "000000".equals(api.accounts.lastCode("13800000021")) ? "111111" : "000000");
        click(pwd, R.id.tv_save);
        waitForCall("PUT app/user");
        assertTrue(dialogText().contains("验证码错误"));
        // After the error the save button is usable again, the screen stays open, and the server
        // still holds no password.
        assertTrue(pwd.findViewById(R.id.tv_save).isEnabled());
        assertTrue(!pwd.isFinishing());
        assertNull(api.accounts.user("13800000021").password);
    }

    @Test
    public void phoneIsChangedToANewNumber() {
        UISettingActivity settings = openSettings("13800000014");
        String id = Me.info().id;
        click(settings, R.id.ll_phone);
        UIChangePhoneActivity change = next(settings, UIChangePhoneActivity.class);
        assertEquals("13800000014", shown(change, R.id.setting_phone_tv));
        // Ten digits, refused before any code is sent.
        type(change, R.id.phone_input, "1390000001");
        click(change, R.id.tv_send_code);
        assertTrue(dialogText().contains("请输入正确的手机号"));

        type(change, R.id.phone_input, "13900000014");
        click(change, R.id.tv_send_code);
        waitUntil(() -> api.accounts.lastCode("13900000014") != null);
        type(change, R.id.code_input, api.accounts.lastCode("13900000014"));
        click(change, R.id.tv_save);
        waitUntil(change::isFinishing);
        returnResult(change, settings);

        assertEquals("13900000014", shown(settings, R.id.setting_phone_tv));
        // The account keeps its id under the new number, and the old number no longer has a user.
        assertEquals(id, api.accounts.user("13900000014").userId);
        assertNull(api.accounts.user("13800000014"));
    }

    @Test
    public void logoutGoesBackToLoginAndDropsThePushAlias() {
        UISettingActivity settings = openSettings("13800000015");
        // Logging in sets the push alias to the user id.
        assertEquals(Me.info().id, JPushInterface.getAlias());
        click(settings, R.id.setting_logout_rl);
        assertTrue(dialogText().contains("确定退出当前账号吗？"));
        confirm();
        waitForCall("GET app/out");
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(UIMsgLogin.class.getName(), login.getComponent().getClassName());
        // assertEquals compares all the flags, so exactly NEW_TASK and CLEAR_TASK must be set,
        // letting the login screen replace the whole task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertNull(Me.info().id);
        assertNull(JPushInterface.getAlias());
    }

    @Test
    public void aFailedAliasDeleteIsSentAgainAndAFailedSetAMinuteLater() {
        startLoggedIn("13800000022");
        String id = Me.info().id;
        JPushReceiver receiver = new JPushReceiver();
        // A result with no alias; after the main looper runs, no alias is set.
        receiver.onAliasOperatorResult(app(), new JPushMessage(1002, null, 6002));
        idle();
        assertNull(JPushInterface.getAlias());

        // The same result with the user's id leaves the alias unset at first; only after the main
        // looper is advanced 60 seconds is the alias the user's id again.
        receiver.onAliasOperatorResult(app(), new JPushMessage(1002, id, 6002));
        idle();
        assertNull(JPushInterface.getAlias());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(id, JPushInterface.getAlias());
    }

    @Test
    public void cancelledAccountLogsInAgainAsANewUser() {
        UISettingActivity settings = openSettings("13800000016");
        String id = Me.info().id;
        click(settings, R.id.ll_cancel_account);
        UICancelAccountActivity cancel = next(settings, UICancelAccountActivity.class);
        click(cancel, R.id.tv_cancel_account);
        confirm();
        waitForCall("GET app/logoff");
        assertNull(Me.info().id);
        // Cancelling the account removes the user from the server as well as logging out locally.
        assertNull(api.accounts.user("13800000016"));

        // Logging in again with the same phone creates an account with a different id.
        login(next(cancel, UIMsgLogin.class), "13800000016");
        assertNotEquals(id, Me.info().id);
    }

    @Test
    public void aboutPageOffersTheUpdateAndOpensItsProtocolPages() {
        UISettingActivity settings = openSettings("13800000017");
        click(settings, R.id.ll_about);
        UIAboutActivity about = next(settings, UIAboutActivity.class);
        // The version line offers 4.4.0, the same version the download test fetches.
        waitUntil(() -> shown(about, R.id.tv_version).equals("发现新版本 4.4.0 啦，去更新"));
        // Parallel arrays: link i must open a page titled titles[i] whose URL starts with urls[i];
        // the filing link's page has an empty title.
        int[] links = {R.id.tip_msg_tip_protocol, R.id.tip_msg_tip_secret, R.id.tvFilings};
        String[] urls = {"http://docs.example/zhucexieyi.html", "http://docs.example/yinsizhengce.html", "http://beian.miit.gov.cn/"};
        String[] titles = {"用户协议", "隐私协议", ""};
        for (int i = 0; i < links.length; i++) {
            click(about, links[i]);
            UIStaticWeb page = next(about, UIStaticWeb.class);
            assertEquals(titles[i], shown(page, R.id.tv_title));
            WebView web = page.findViewById(R.id.web_view);
            // Each page URL carries the current user's id as the userId query parameter.
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(urls[i] + "?userId=" + Me.info().id));
        }
    }

    @Test
    public void updateIsDownloadedInTheBackgroundAndHandedToTheInstaller() throws Exception {
        UISettingActivity settings = openSettings("13800000018");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_version_tip).getVisibility());
        click(settings, R.id.tv_version);
        // The update dialog shows the new version's notes.
        assertTrue(dialogText().contains("新增充电预约提醒"));
        dialog().findViewById(R.id.ok).performClick();
        // Storage first: the app explains, then Android asks, and the user allows.
        dialog().findViewById(R.id.tv_ok).performClick();
        // The first permission Android is asked for is write storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app()).grantPermissions(STORE);
        // Robolectric only records the permission request, so the test grants it and calls the
        // result handler itself with request code 1003.
        settings.onRequestPermissionsResult(1003, STORE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        // Consumes the activity started after the grant so that it is not mistaken for the
        // installer later.
        shadowOf(settings).getNextStartedActivity();

        // Installs from this app are allowed before the download runs.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        Intent service = shadowOf(settings).getNextStartedService();
        assertEquals(DownAPKService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records started services, so the test builds DownAPKService from the
        // recorded intent and runs its start command itself.
        Robolectric.buildService(DownAPKService.class, service).create().startCommand(0, 1);
        waitUntil(() -> api.calls().contains("GET download/boxunpark-4.4.0.apk"));
        assertInstalls(nextStarted());
    }

    /** The next screen the app opens, once the download it waits for is done. */
    private Intent nextStarted() {
        // A one-element array, because the lambda can only capture effectively final locals.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The installer is handed the downloaded package, readable through the app's file provider. */
    private void assertInstalls(Intent install) throws Exception {
        assertNotNull("no installer opened", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI must come from the app's file provider, and read permission must be granted on
        // it.
        assertEquals("com.elvetor.boxunpark.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The installer's URI must open through the content resolver; the file is a zip whose
        // first entry is version.txt.
        try (InputStream in = app().getContentResolver().openInputStream(install.getData());
             ZipInputStream zip = new ZipInputStream(in)) {
            assertEquals("version.txt", zip.getNextEntry().getName());
        }
    }

    @Test
    public void forcedUpdateDownloadsInADialogAndAsksToAllowInstalling() throws Exception {
        // Set before settings opens, so the version check already answers with a forced update.
        api.profile.version.addProperty("updateForce", "1");
        shadowOf(app()).grantPermissions(STORE);
        UISettingActivity settings = openSettings("13800000019");
        click(settings, R.id.tv_version);
        // The forced-update dialog includes 退出.
        assertTrue(dialogText().contains("退出"));
        dialog().findViewById(R.id.ok).performClick();
        assertTrue(dialogText().contains("正在下载新版本"));
        // Installs are not allowed yet, so the app first opens the unknown-sources settings and
        // keeps the settings screen open.
        Intent allow = nextStarted();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.getAction());
        assertTrue(!settings.isFinishing());

        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        // Coming back from that screen with installs allowed leads to the installer, and the
        // settings screen then finishes.
        shadowOf(settings).receiveResult(allow, Activity.RESULT_OK, null);
        assertInstalls(shadowOf(settings).getNextStartedActivity());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void pushMessagesAreReadAndOpenNothing() {
        startLoggedIn("13800000020");
        assertEquals(Me.info().id, JPushInterface.getAlias());
        // A coupon payload, sent once as a notification's extras and once wrapped in data as a
        // custom message.
        String coupon = "{\"type\":\"1\",\"data\":{\"logId\":\"77\",\"name\":\"停车券\",\"value\":\"5\"}}";
        send(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "优惠券到账")
                .putExtra(JPushInterface.EXTRA_ALERT, "您获得一张5元停车券")
                .putExtra(JPushInterface.EXTRA_EXTRA, coupon));
        send(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "{\"data\":" + coupon + "}"));
        // A message that is not JSON is logged as it stands.
        send(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "不是JSON"));
        send(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));

        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("boxunpark")) {
            logs.add(item.msg);
        }
        // Each broadcast is logged under the boxunpark tag; none of them starts an activity or
        // queues a local notification.
        assertTrue(logs.contains("标题:【优惠券到账】，内容：【您获得一张5元停车券】，附加参数:【" + coupon + "】"));
        assertTrue(logs.contains("message:不是JSON"));
        assertTrue(logs.contains("用户正在打开通知"));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(JPushInterface.LOCAL_NOTIFICATIONS.isEmpty());
    }

    /** Hands the app's push receiver an intent as the push service would. */
    private void send(Intent intent) {
        // setPackage limits the broadcast to this app's own receivers.
        app().sendBroadcast(intent.setPackage(app().getPackageName()));
        idle();
    }
}
