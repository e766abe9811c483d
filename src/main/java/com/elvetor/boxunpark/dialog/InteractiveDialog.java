/*
 * Two-button confirm dialog: the constructor's call to the overridden setContentView binds the
 * title, description and both buttons, the setters relabel them, and OnDialogClickListener hears
 * the outcome. Every wired view closes the dialog after notifying the listener.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.callback.OnDialogClickListener;

public class InteractiveDialog extends Dialog implements View.OnClickListener{
    
    private TextView titleView;
    private TextView descView;
    private Button cancelBtn;
    private Button okBtn;
    private OnDialogClickListener mClickListener;

    public InteractiveDialog(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dialog);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_ok) {
            if (mClickListener != null) {
                mClickListener.onOk();
            }
        } else {
            if (mClickListener != null) {
                mClickListener.onCancel();
            }
        }
        dismiss();
    }

    public void setCancelTitle(String title) {
        if (cancelBtn != null) {
            cancelBtn.setText(title);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID == 0) {
            return;
        }
        super.setContentView(layoutResID);
        findViewById(R.id.root_view).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.dialog_title);
        descView = (TextView) findViewById(R.id.dialog_description);
        cancelBtn = (Button) findViewById(R.id.dialog_cancel);
        cancelBtn.setOnClickListener(this);
        okBtn = (Button) findViewById(R.id.dialog_ok);
        okBtn.setOnClickListener(this);
    }

    public void setOkTitle(String title) {
        if (okBtn != null) {
            okBtn.setText(title);
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener l) {
        mClickListener = l;
    }

    public void setSummary(String summary) {
        if (descView != null) {
            descView.setText(summary);
        }
    }

    /**
     * Overloads rather than overrides Dialog's CharSequence setTitle: a String argument lands here
     * and writes into dialog_title, while a CharSequence argument goes to the framework's window
     * title.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
    
}
