/*
 * Shows the result screen for a violation query that found no records, and puts the plate passed
 * in the intent in the title bar.
 */
package com.elvetor.boxunpark.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;

@Deprecated
public class UIQueryEmpty extends BaseActivity implements View.OnClickListener {

  /**
   * Has the same value as UIQueryDetail.QUERY_LICENCE, which is the key the caller uses.
   */
  public static final String LICENCE = "query_licence";
  private TextView topView;
  private String licenceCode;

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.iv_app_return) {
      finish();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.ui_query_empty);
    findViewById(R.id.iv_app_return).setOnClickListener(this);
    topView = (TextView) findViewById(R.id.tv_title);
    // The default title is replaced whenever a non-empty plate is supplied.
    topView.setText(this. getResources().getString(
        R.string.home_broke_title));
    licenceCode = getIntent().getStringExtra(LICENCE);
    if (!TextUtils.isEmpty(licenceCode)) {
      topView.setText(licenceCode);
    }
  }
}
