/*
 * Gives the app's fragments a main-thread message path, permission requests by group code, and
 * dialogs borrowed from the hosting activity. onCreate builds a handler that holds the fragment
 * only weakly and passes each message to handleMsg, which subclasses override. onDestroy drops
 * queued messages. requestMyPermissions calls onPermission at once or asks the system, whose
 * answer reaches onPermission only when every permission was granted.
 */
package com.elvetor.boxunpark.core.app;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.elvetor.boxunpark.callback.OnDialogClickListener;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragments, with the same message handling, dialogs and runtime permissions as
 * BaseActivity; the dialogs are the hosting activity's.
 */
public class BaseFragment extends Fragment {

    /**
     * Created in onCreate, so it is null before then; messages posted to it arrive in handleMsg.
     */
    protected Handler handler;

    /**
     * Static, so it keeps no implicit reference to the fragment.
     */
    static class IHandler extends Handler {

        private WeakReference<BaseFragment> ui;

        IHandler(BaseFragment fragment) {
            ui = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after the fragment has been collected is dropped.
            if (ui.get() != null) ui.get().handleMsg(msg);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new IHandler(this);
    }

    @Override
    public void onDestroy() {
        // A null token clears every pending callback and message, so none reaches handleMsg after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void handleMsg(Message msg) {
    }

    protected void onPermission(int requestCode) {
    }

    /**
     * Below Android 6.0, permissions are granted at install, so this returns true; otherwise only
     * the first entry of the array is checked.
     */
    protected boolean checkPermission(String[] permissions) {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || ContextCompat.checkSelfPermission(getActivity(), permissions[0]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the group of the code as BaseActivity does; one already granted calls back at once.
     */
    protected void requestMyPermissions(int requestCode) {
        String[] group;
        // A code with no group here, such as 1004, returns without any callback.
        switch (requestCode) {
            case 1001:
                group = PermissionManager.COMMON;
                break;
            case 1002:
                group = PermissionManager.PHOTO;
                break;
            case 1003:
                group = PermissionManager.STORE;
                break;
            case 1005:
                group = PermissionManager.CAMERA;
                break;
            case 1006:
                group = PermissionManager.LOCATION;
                break;
            case 1007:
                group = PermissionManager.CALL;
                break;
            default:
                return;
        }
        // Only the missing ones are requested; for example, with two of three granted, the system
        // asks for just the third.
        List<String> denied = new ArrayList<>();
        for (String p : group) {
            if (ContextCompat.checkSelfPermission(getActivity(), p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            onPermission(requestCode);
        } else {
            // The answer comes back to this fragment's onRequestPermissionsResult with the same
            // code.
            requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted, and nothing is called back.
        if (grantResults.length == 0) {
            return;
        }
        // A single denial suppresses the callback, so onPermission means that all the requested
        // permissions were granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        onPermission(requestCode);
    }

    /**
     * If the host is not a BaseActivity, or getActivity is null, nothing is shown.
     */
    public void alert(String msg, View.OnClickListener listener) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).alert(msg, listener);
        }
    }

    public void alert(String title, String ok, String msg, View.OnClickListener listener) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).alert(title, ok, msg, listener);
        }
    }

    protected void interactiveDialog(String title, String summary, String okTitle, String cancelTitle, OnDialogClickListener listener) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).interactiveDialog(title, summary, okTitle, cancelTitle, listener);
        }
    }
}
