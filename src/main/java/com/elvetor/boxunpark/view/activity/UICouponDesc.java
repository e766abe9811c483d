/*
 * Deprecated coupon detail screen that expects a CouponReceive under the QUERY_COUPON extra and
 * only sets up its title and back button.
 */
package com.elvetor.boxunpark.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.CouponReceive;

/**
 * @Des :暂不用
 */
@Deprecated
public class UICouponDesc extends BaseActivity implements View.OnClickListener {
  public static final String QUERY_COUPON="query_coupon";
  private CouponReceive coupon;
  private   TextView tv_title;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The coupon is read before any layout; when the extra is absent it finishes and returns
    // before setContentView, so nothing is inflated and initUI never runs.
    coupon = (CouponReceive) getIntent().getSerializableExtra(QUERY_COUPON);
    if (coupon == null) {
      finish();
      return;
    }
    setContentView(R.layout.ui_coupon_desc);
    initUI();
  }
  /**
   * 初始化主界面
   */
  private void initUI() {
    tv_title= (TextView) findViewById(R.id.tv_title);
    tv_title.setText("优惠券详情");
    findViewById(R.id.iv_app_return).setOnClickListener(this);
  }
  @Override
  public void onClick(View view) {
    switch (view.getId()){
      case R.id.iv_app_return:
        // Back goes through onBackPressed rather than finish, so it behaves like the system back
        // key.
        onBackPressed();
        break;
    }
  }
}
