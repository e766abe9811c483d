/*
 * Asks the user to confirm unbinding a car. The constructor inflates the layout and sends both the
 * ok and cancel taps to onClick. onClick reports the action to the OnOperationListener and then
 * always dismisses. The listener has to be set before a tap to be told anything. show(String) puts
 * the prompt text in before the dialog appears.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.UserCar;

@Deprecated
public class CarUnbindDlg extends Dialog implements View.OnClickListener{

    private OnOperationListener listener;
    private TextView msgView;
    /**
     * The car given at construction; this same object is what onOk receives.
     */
    private UserCar userCar;

    public CarUnbindDlg(@NonNull Context context, UserCar userCar) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.car_unbind_dlg);
        this.userCar=userCar;
        msgView = (TextView) findViewById(R.id.tip_msg_view);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public OnOperationListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            // With no listener or a null car, an ok tap only closes the dialog.
            if (listener != null&&userCar!=null) {
                listener.onOk(userCar);
            }
        }else {
            // Any click other than ok, which here can only be cancel, reports onCancel.
            if (listener != null) {
                listener.onCancel();
            }
        }
        dismiss();
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The text is set before super.show(), so the dialog first appears with the message already in
     * place.
     */
    public void show(String msg) {
        if (msgView!=null){
            msgView.setText(msg);
        }
        super.show();
    }

    public interface OnOperationListener{
        void onOk(UserCar userCar);
        void onCancel();
    }

}
