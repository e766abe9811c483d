/*
 * Deprecated screen for the user's bank card, with card views from the layout, an add button, an
 * unbind link and a back arrow. Adding opens UIAddBankCardActivity for a result under request code
 * 0x11. Unbinding asks for confirmation through interactiveDialog.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.callback.OnDialogClickListener;
import com.elvetor.boxunpark.core.app.BaseActivity;

@Deprecated
public class UIBankCardActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private RelativeLayout rl_bank_card;
    private ImageView iv_bank_logo;
    private TextView tv_bank_name;
    private TextView tv_bank_no;
    private TextView tv_operation;
    private ImageView iv_add_bank_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_bank_card);

        initUI();
    }

    private void initUI() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("银行卡");

        findViewById(R.id.iv_app_return).setOnClickListener(this);

        rl_bank_card = findViewById(R.id.rl_bank_card);

        iv_bank_logo = findViewById(R.id.iv_bank_logo);

        tv_bank_name = findViewById(R.id.tv_bank_name);
        tv_bank_no = findViewById(R.id.tv_bank_no);

        findViewById(R.id.tv_un_bind).setOnClickListener(this);

        findViewById(R.id.iv_add_bank_card).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add_bank_card:
                Intent intent = new Intent(this, UIAddBankCardActivity.class);
                // ADD_BANK_NO_REQUEST_CODE is 0x11, which is 17. The result comes back to
                // onActivityResult below, which only passes it on to the superclass.
                super.startActivityForResult(intent, ADD_BANK_NO_REQUEST_CODE);
                break;
            case R.id.tv_un_bind:
                // The dialog takes a title, a message, confirm and cancel labels, and a listener
                // that receives the user's choice.
                interactiveDialog("解绑银行卡", "确定解绑当前银行卡吗？", "确定", "取消", new OnDialogClickListener() {
                    @Override
                    public void onOk() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.iv_app_return:
                this.finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Public so that callers can match results from the add-card screen; 0x11 is 17 in decimal.
     */
    public static final int ADD_BANK_NO_REQUEST_CODE = 0x11;
}
