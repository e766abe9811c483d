/*
 * Callback for a dialog's confirm and cancel buttons.
 */
package com.elvetor.boxunpark.callback;

/**
 * 弹出框的接口
 */
public interface OnDialogClickListener {

    void onOk();

    void onCancel();
}
