/*
 * Holds fixed permission groups and an Activity that requests one group and reports the answer. A
 * caller starts it with the int extra "permission_code" and, optionally, the boolean
 * "is_required". onCreate sets no content view; it maps the code to a group and requests that
 * group at once. The result callback sends both extras back and then finishes the Activity, so the
 * whole screen lives only for one request.
 */
package com.elvetor.boxunpark.model.entity.singleton;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * The permission groups the screens ask for, by request code, and a screen without a view that asks
 * for one group and returns its code: RESULT_OK when all of it is granted, else RESULT_CANCELED.
 */
public class PermissionManager extends Activity {

    public static final String[] COMMON = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] PHOTO = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] STORE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] CALL = {Manifest.permission.CALL_PHONE};

    private int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which group() turns into COMMON; the same value is echoed back
        // to the caller in the result.
        code = getIntent().getIntExtra("permission_code", -1);
        requestPermissions(group(code), code);
    }

    /**
     * Codes other than 1002, 1003, 1005, 1006 and 1007 fall through to COMMON. For example, 1004
     * or -1 asks only for phone state.
     */
    private static String[] group(int code) {
        switch (code) {
            case 1002:
                return PHOTO;
            case 1003:
                return STORE;
            case 1005:
                return CAMERA;
            case 1006:
                return LOCATION;
            case 1007:
                return CALL;
            default:
                return COMMON;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, which the system gives when the request is interrupted, starts
        // the flag as false, so no answer counts as denied. After that, each non-granted entry
        // clears the flag.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        Intent data = new Intent();
        data.putExtra("permission_code", code);
        // Passed through unchanged, so the caller can tell which kind of request this answer
        // belongs to.
        data.putExtra("is_required", getIntent().getBooleanExtra("is_required", false));
        setResult(granted ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
