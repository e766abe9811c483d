/*
 * Provides the common base for the app's activities. onCreate sets up a per-activity handler that
 * forwards messages to the overridable handleMsg, along with slide window transitions, status bar
 * styling and EventBus registration; onDestroy undoes these and dismisses any dialog that is
 * showing. EventBus delivers ForceUpdate and OnRequireLogin on the main thread, and each restarts
 * the task at the main or login screen. Alert, image and interactive dialogs are created once and
 * then refilled on each call. Permissions go either through requestMyPermissions(code), which
 * reports through onPermission or onPermissionNotAllow, or through the PermissionManager screen,
 * whose answer returns in onActivityResult.
 */
package com.elvetor.boxunpark.core.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.callback.OnDialogClickListener;
import com.elvetor.boxunpark.dialog.Alert;
import com.elvetor.boxunpark.dialog.ImgAlert;
import com.elvetor.boxunpark.dialog.InteractiveDialog;
import com.elvetor.boxunpark.index.MainActivity;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.event.ForceUpdate;
import com.elvetor.boxunpark.model.entity.event.OnRequireLogin;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.utils.StatusBarUtil;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.activity.UIMsgLogin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends AppCompatActivity {

    protected Handler handler;
    protected final Logger logger = new Logger(this);
    protected Alert mAlert;
    protected ImgAlert mImgAlert;
    protected InteractiveDialog mInteractiveDlg;

    /**
     * 未授予的权限
     */
    private List<String> deniedPermissions = new ArrayList<>();
    /**
     * Built on the first onOperateTip call and reused after that.
     */
    private Snackbar tipBar;

    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity in
     * memory; once the activity has been collected, messages are dropped.
     */
    static class IHandler extends Handler {

        private WeakReference<BaseActivity> ui;

        IHandler(BaseActivity activity) {
            ui =new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ui != null && ui.get() != null) ui.get().handleMsg(msg);
        }
    }

    /**
     * Below Android 6.0 runtime permissions do not exist and this returns true. Otherwise only
     * permissions[0] is checked, so the array must hold at least one entry.
     */
    protected boolean checkPermission(String[] permissions) {
            return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Empty hook, called on the main thread for each message sent to handler; subclasses override
     * it.
     */
    public void handleMsg(Message msg) {
    }

    /**
     * Returns the application-wide handler rather than this activity's handler field, so anything
     * posted through it is not removed by onDestroy.
     */
    protected final Handler getHandler() {
        return MyApplication.getHandler();
    }

    public final MyApplication getMyApplication() {
        return (MyApplication) getApplication();
    }

    /**
     * 以默认标题和按钮显示提示框
     * @param msg
     * @param listener
     */
    public void alert(String msg, View.OnClickListener listener) {
        // 当前的activity已经结束
        if (isFinishing()) {
            return;
        }
        // One Alert is kept per activity. Its width is set to the screen width only when it is
        // created, and a dialog already showing is dismissed so it can be shown again with the new
        // text.
        if (mAlert == null) {
            mAlert = new Alert(this);
            mAlert.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
        } else if (mAlert.isShowing()) {
            mAlert.dismiss();
        }
        // Title and button text come from string resources.
        mAlert.setTitle(getString(R.string.ui_alert_default_title));
        mAlert.setOk(getString(R.string.ui_alert_default_ok));
        mAlert.setMsg(msg);
        mAlert.setOnClickListener(listener);
        mAlert.show();
    }

    /**
     * 显示提示框
     * @param title
     * @param ok
     * @param msg
     * @param listener
     */
    public void alert(String title, String ok, String msg,
                      View.OnClickListener listener) {
        // 当前的activity已经结束
        if (isFinishing()) {
            return;
        }
        if (mAlert == null) {
            mAlert = new Alert(this);
            mAlert.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
        } else if (mAlert.isShowing()) {
            mAlert.dismiss();
        }
        // Same reuse rule as the one-argument overload, with the caller supplying the title and
        // button text.
        mAlert.setTitle(title);
        mAlert.setOk(ok);
        mAlert.setMsg(msg);
        mAlert.setOnClickListener(listener);
        mAlert.show();
    }

    /**
     * Runs on the main thread in every registered activity; NEW_TASK with CLEAR_TASK clears the
     * whole task and starts it again at MainActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void forceUpdate(ForceUpdate forceUpdate) {
        ToastUtils.showToast(this, "发现新版本啦");
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 要求重新登录时，退出登录并跳到登录界面
     *
     * @param onRequireLogin
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequireLogin(OnRequireLogin onRequireLogin) {
        // Logs out first, then opens the login screen, which again replaces the whole task.
        Me.info().logout();
        ToastUtils.showToast(this, onRequireLogin.getMsg());
        Intent intent = new Intent(this, UIMsgLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread, so it handles messages there; it exists once a subclass's
        // call to super.onCreate returns.
        handler = new IHandler(this);
        // On API 21 and above, windows slide in from the right on enter and out to the left on
        // return, 200 ms each way.
        if(Build.VERSION.SDK_INT>=21) {
            android.transition.Slide slide = new android.transition.Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            slide.setDuration(200);
            getWindow().setEnterTransition(slide);

            Slide _slideReturn = new Slide();
            _slideReturn.setMode(android.transition.Visibility.MODE_OUT);
            _slideReturn.setSlideEdge(android.view.Gravity.LEFT);
            _slideReturn.setDuration(200);
            getWindow().setReturnTransition(_slideReturn);
        }
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        StatusBarUtil.setTranslucentStatus(this);
        // If the dark status bar theme cannot be applied, the bar gets a semi-transparent black
        // color instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this,0x55000000);
        }
        // Needed for the two @Subscribe methods to receive events; it is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // A null token removes every pending callback and message, so handleMsg is not called
            // after this.
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        // Each dialog that is still showing is dismissed before the activity goes away.
        if (mAlert != null && mAlert.isShowing()) {
            mAlert.dismiss();
        }
        if (mImgAlert != null && mImgAlert.isShowing()) {
            mImgAlert.dismiss();
        }
        if (mInteractiveDlg != null && mInteractiveDlg.isShowing()) {
            mInteractiveDlg.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 在底部显示带"知道了"按钮的操作提示
     * @param parent
     * @param msg
     * @param listener
     */
    protected void onOperateTip(View parent, String msg, View.OnClickListener listener) {
        // Only the first call builds the Snackbar. Later calls show that same bar again, so their
        // parent, msg and listener are not applied.
        if (tipBar == null) {
            tipBar = Snackbar.make(parent, msg, Snackbar.LENGTH_LONG);
            tipBar.setAction("知道了",listener);
            View bar = tipBar.getView();
            bar.setBackgroundColor(getResources().getColor(R.color.main_color));
            TextView tv = bar.findViewById(R.id.snackbar_text);
            tv.setTextColor(getResources().getColor(R.color.white));
            tipBar.setActionTextColor(getResources().getColor(R.color.order_pro_selected));
        }
        tipBar.show();

    }

    /**
     * 可传递权限码来判断执行的一系列动作
     *
     * @param code
     */
    protected void onPermission(int code) {

    }

    /**
     * Default reaction to a denied request is a toast with the permission_title string; subclasses
     * may override it.
     */
    protected void onPermissionNotAllow(int code) {
        ToastUtils.showToast(this,
                getString(R.string.permission_title));
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * Returns this activity wherever an Activity or Context is needed, such as the intents built
     * in subclasses.
     */
    public BaseActivity getActivity() {
        return BaseActivity.this;
    }


    /**
     * Returns true for a null, finishing or (API 17 and above) destroyed activity; EntryActivity
     * checks it before touching views in a presenter callback.
     */
    public boolean isDestroy(Activity activity) {

        if (activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allAllow = grantResults.length > 0;
        // Empty grantResults leave allAllow false, so onPermissionNotAllow is called.
        if (grantResults.length > 0) {
            // A single denied result fails the whole request. For example, [GRANTED, DENIED] sets
            // allAllow false and calls onPermissionNotAllow with the same request code.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allAllow = false;
                    break;
                }
            }
        }
        if (allAllow) {
            onPermission(requestCode);
        } else {
            onPermissionNotAllow(requestCode);
        }

    }

    public void openActivity(Intent intent) {
        // On API 21 and above the activity is started with a scene-transition bundle, so the
        // window transitions set in onCreate play.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity()).toBundle());
        } else {
            startActivity(intent);
        }
    }

    /**
     * 以下为兼容6.0以上需要动态获取的权限，需要发送请求码
     */
    protected void requestMyPermissions(int requestCode) {
        // Each code maps to a PermissionManager group; 1004 and any other unlisted code do
        // nothing, and no callback follows.
        switch (requestCode) {
            case 1001:
                checkMyPermission(requestCode, PermissionManager.COMMON);
                break;

            case 1002:
                checkMyPermission(requestCode, PermissionManager.PHOTO);
                break;

            case 1003:
                checkMyPermission(requestCode, PermissionManager.STORE);
                break;
            case 1005:
                checkMyPermission(requestCode, PermissionManager.CAMERA);
                break;
            case 1006:
                checkMyPermission(requestCode, PermissionManager.LOCATION);
                break;
            case 1007:
                checkMyPermission(requestCode, PermissionManager.CALL);
                break;
        }
    }

    private final void checkMyPermission(int requestCode, String[] requests) {
        // The list is shared across calls and cleared first, so it holds only this request's
        // ungranted permissions.
        deniedPermissions.clear();
        if (getActivity() == null) {
            return;
        }
        for (String p : requests) {
            if (ContextCompat.checkSelfPermission(getActivity(), p) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(p);
            }
        }
        // Only ungranted permissions are requested, and the answer arrives in
        // onRequestPermissionsResult; if all are already granted, onPermission runs at once. An
        // exception from the request is printed and no callback follows.
        if (deniedPermissions.size() != 0) {
            try {
                requestPermissions(deniedPermissions.toArray(new String[1]), requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            onPermission(requestCode);
        }

    }

    /**
     * 通过PermissionManager页面申请权限
     */
    protected void requestMyPermissions(int requestCode, boolean required) {
        // Starts the PermissionManager screen with request code 273, which onActivityResult
        // matches; the code and the required flag travel as extras.
        Intent intent = new Intent(this, PermissionManager.class);
        intent.putExtra("permission_code", requestCode);
        intent.putExtra("is_required", required);
        startActivityForResult(intent, 273);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned data must carry permission_code; -1 means it is absent, and the result is
        // then ignored.
        if (requestCode == 273 && data != null) {
            int permissionCode = data.getIntExtra("permission_code", -1);
            if (permissionCode != -1) {
                boolean isRequired = data.getBooleanExtra("is_required", false);
                // A cancel on a required permission shows a toast and leaves through
                // onBackPressed; a cancel on an optional one does nothing.
                if (resultCode == RESULT_CANCELED && isRequired) {
                    Toast.makeText(this, "未获得操作权限!", Toast.LENGTH_LONG).show();
                    onBackPressed();
                }
                if (resultCode == RESULT_OK) {
                    onPermission(permissionCode);
                }
            }
        }
    }

    public void showToast(int msgId) {
        Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void imgAlert(String msg, View.OnClickListener listener) {
        // 当前的activity已经结束
        if (isFinishing()) {
            return;
        }
        if (mImgAlert == null) {
            mImgAlert = new ImgAlert(this);
            mImgAlert.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
        } else if (mImgAlert.isShowing()) {
            mImgAlert.dismiss();
        }
        // Default variant with the error icon and default button text; the same reuse rule as
        // alert applies.
        mImgAlert.setImg(R.mipmap.icon_charging_tip_error);
        mImgAlert.setOk(getString(R.string.ui_alert_default_ok));
        mImgAlert.setMsg(msg);
        mImgAlert.setOnClickListener(listener);
        mImgAlert.show();
    }

    public void imgAlert(int imgRid, String ok, String msg,
                      View.OnClickListener listener) {
        // 当前的activity已经结束
        if (isFinishing()) {
            return;
        }
        if (mImgAlert == null) {
            mImgAlert = new ImgAlert(this);
            mImgAlert.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
        } else if (mImgAlert.isShowing()) {
            mImgAlert.dismiss();
        }
        mImgAlert.setImg(imgRid);
        mImgAlert.setOk(ok);
        mImgAlert.setMsg(msg);
        mImgAlert.setOnClickListener(listener);
        mImgAlert.show();
    }

    /**
     * 弹出框
     * @param title
     * @param summary
     * @param listener
     */
    protected void interactiveDialog(String title,String summary,OnDialogClickListener listener) {
        // 当前的activity已经结束
        if (isFinishing()) {
            return;
        }
        // Width is set to the screen width only on creation; a showing dialog is dismissed and
        // refilled with the new title, summary and listener.
        if (mInteractiveDlg == null) {
            mInteractiveDlg = new InteractiveDialog(this);
            mInteractiveDlg.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
        } else if (mInteractiveDlg.isShowing()) {
            mInteractiveDlg.dismiss();
        }
        mInteractiveDlg.setTitle(title);
        mInteractiveDlg.setSummary(summary);
        mInteractiveDlg.setOnDialogClickListener(listener);
        mInteractiveDlg.show();
    }

    /**
     * 弹出框
     * @param title
     * @param summary
     * @param okTitle
     * @param cancelTitle
     * @param listener
     */
    protected void interactiveDialog(String title,String summary,String okTitle,String cancelTitle,OnDialogClickListener listener) {
        // 当前的activity已经结束
        if (isFinishing()) {
            return;
        }
        // Unlike the three-argument overload, a dialog first created here keeps its default window
        // width.
        if (mInteractiveDlg == null) {
            mInteractiveDlg = new InteractiveDialog(this);
        } else if (mInteractiveDlg.isShowing()) {
            mInteractiveDlg.dismiss();
        }
        mInteractiveDlg.setTitle(title);
        mInteractiveDlg.setSummary(summary);
        mInteractiveDlg.setOkTitle(okTitle);
        mInteractiveDlg.setCancelTitle(cancelTitle);
        mInteractiveDlg.setOnDialogClickListener(listener);
        mInteractiveDlg.show();
    }

}
