/*
 * Shows a dialog that explains one permission, picked by the integer code given to the
 * constructor, and passes that code back when the user confirms. The constructor hides all four
 * RelativeLayout sections and then shows at most one of them; a code other than 1006, 1005, 1003
 * or 1007 leaves every section hidden. Tapping iv_close or tv_ok always dismisses the dialog, but
 * only tv_ok calls onPermissionApply, so the listener must be set before the user confirms.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvetor.boxunpark.R;

/**
 * 权限说明
 */

public class PermissionInformDlg extends Dialog implements View.OnClickListener {

    private Context mContext;
    private OnPermissionApplyListener listener;
    private RelativeLayout rl_location;
    private RelativeLayout rl_carmer;
    /**
     * Kept so onClick can pass back the same code that chose the visible section.
     */
    private int mApplyCode;
    private RelativeLayout rl_store;
    private RelativeLayout rl_call;

    public PermissionInformDlg(@NonNull Context context, int code) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.permission_inform_dlg);
        mContext = context;
        mApplyCode = code;
        rl_location = (RelativeLayout) findViewById(R.id.rl_location);
        rl_carmer = (RelativeLayout) findViewById(R.id.rl_carmer);
        rl_store = (RelativeLayout) findViewById(R.id.rl_store);
        rl_call = (RelativeLayout) findViewById(R.id.rl_call);

        // Every section starts hidden, so the else-if chain below leaves at most one visible.
        rl_location.setVisibility(View.GONE);
        rl_carmer.setVisibility(View.GONE);
        rl_store.setVisibility(View.GONE);
        rl_call.setVisibility(View.GONE);

        // Show only the section for the requested permission
        if (code == 1006) {
            rl_location.setVisibility(View.VISIBLE);
        } else if (code == 1005) {
            rl_carmer.setVisibility(View.VISIBLE);
        } else if (code == 1003) {
            rl_store.setVisibility(View.VISIBLE);
        } else if (code == 1007) {
            rl_call.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public OnPermissionApplyListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        // iv_close skips this branch and only dismisses, without notifying the listener.
        if (v.getId() == R.id.tv_ok) {
            if (listener != null) listener.onPermissionApply(mApplyCode);
        }
        dismiss();
    }

    public void setListener(OnPermissionApplyListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnPermissionApplyListener {
        void onPermissionApply(int code);
    }

}
