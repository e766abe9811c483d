/*
 * Deprecated card-wallet menu screen whose three rows open the membership card, coupon list and
 * bank card screens through BaseActivity.openActivity, while the return icon closes it.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;

/**
 * @Des :暂不用
 */
@Deprecated
public class UICouponActivity extends BaseActivity implements View.OnClickListener {
  private   TextView tv_title;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ui_coupon);
    initUI();
  }

  /**
   * 初始化主界面
   */
  private void initUI() {
    tv_title= (TextView) findViewById(R.id.tv_title);
    tv_title.setText("卡包");
    findViewById(R.id.iv_app_return).setOnClickListener(this);
    findViewById(R.id.rl_vip).setOnClickListener(this);
    findViewById(R.id.rl_coupon).setOnClickListener(this);
    findViewById(R.id.rl_bank_card).setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    // One Intent variable serves every case; each row builds an explicit Intent for its own screen
    // and hands it to the base class to start.
    Intent intent;
    switch (view.getId()){
      case R.id.iv_app_return:
        finish();
        break;
      case R.id.rl_vip://会员卡
       intent=new Intent(UICouponActivity.this,UICardVipActivity.class);
        super.openActivity(intent);
        break;
      case R.id.rl_coupon://优惠券
        intent=new Intent(UICouponActivity.this,UICouponListActivity.class);
        super.openActivity(intent);
        break;
      case R.id.rl_bank_card://银行卡
        intent=new Intent(UICouponActivity.this,UIBankCardActivity.class);
        super.openActivity(intent);
        break;
    }
  }
}
