/*
 * Form for publishing a car listing. It checks six CommonEditInput fields and, after the user
 * confirms, returns a new UsedCar as RESULT_OK under the "used_car" extra. The caller must pass
 * TYPE, "1" for second-hand or "2" for rental. onCreate closes the screen when TYPE is empty, and
 * initUI uses it to label the price field and prefill the phone from Me.info(). onClick checks the
 * fields in a fixed order and reports only the first empty one, then checks the phone format
 * before showing a confirm dialog.
 */
package com.elvetor.boxunpark.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.UsedCar;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.utils.Util;
import com.elvetor.boxunpark.view.custom.CommonEditInput;

public class UIUsedCarPublishActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key read in onCreate; UIUsedCarActivity passes "1" under it.
     */
    public static final String TYPE = "type";

    /**
     * With any value other than "1" or "2", the price label keeps its layout default and the
     * confirm message stays empty.
     */
    private String type;

    private TextView tv_title;

    private TextView tv_type;
    private CommonEditInput tv_used_car_brand;
    private CommonEditInput tv_used_car_type;
    private CommonEditInput tv_used_car_year;
    private CommonEditInput tv_used_car_money;
    private CommonEditInput tv_used_car_person;
    private CommonEditInput tv_used_car_tele;

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.used_car_publish_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        tv_type = (TextView) findViewById(R.id.tv_type);

        tv_used_car_brand = (CommonEditInput) findViewById(R.id.tv_used_car_brand);

        tv_used_car_type = (CommonEditInput) findViewById(R.id.tv_used_car_type);

        tv_used_car_year = (CommonEditInput) findViewById(R.id.tv_used_car_year);

        tv_used_car_money = (CommonEditInput) findViewById(R.id.tv_used_car_money);

        tv_used_car_person = (CommonEditInput) findViewById(R.id.tv_used_car_person);

        tv_used_car_tele = (CommonEditInput) findViewById(R.id.tv_used_car_tele);

        // type is non-empty here because onCreate returns before initUI otherwise, so equals is
        // never called on null.
        if (type.equals("1")) {//二手车
            tv_type.setText("预估价格");
            tv_used_car_money.setHint("请输入预估价格");
        } else if (type.equals("2")) {//租赁车
            tv_type.setText("租赁价格");
            tv_used_car_money.setHint("租赁价格");
        }

        tv_used_car_tele.setText(Me.info().phone);

        findViewById(R.id.tv_publish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish:
                // Holds the one message to show. Every branch that does not return reaches the
                // toast after the if-chain.
                String toast = "";
                // Fields are checked in form order, and trim makes whitespace-only count as empty:
                // a brand of "  " gives "车辆品牌不能为空...".
                if (TextUtils.isEmpty(tv_used_car_brand.getText().toString().trim())) {
                    toast = "车辆品牌不能为空...";
                } else if (TextUtils.isEmpty(tv_used_car_type.getText().toString().trim())) {
                    toast = "车辆型号不能为空...";
                } else if (TextUtils.isEmpty(tv_used_car_year.getText().toString().trim())) {
                    toast = "车辆使用年限不能为空...";
                } else if (TextUtils.isEmpty(tv_used_car_money.getText().toString().trim())) {
                    toast = "车辆预估价格不能为空...";
                } else if (TextUtils.isEmpty(tv_used_car_person.getText().toString().trim())) {
                    toast = "联系人不能为空...";
                } else if (TextUtils.isEmpty(tv_used_car_tele.getText().toString().trim())) {
                    toast = "联系电话不能为空...";
                } else {
                    // Util.isMobileNo must accept the trimmed phone; otherwise the format error
                    // replaces the dialog.
                    if (Util.isMobileNo(tv_used_car_tele.getText().toString().trim())) {
                        String message = "";
                        if (type.equals("1")) {
                            message = "确定发布该二手车信息";
                        } else if (type.equals("2")) {
                            message = "确定发布该租赁信息";
                        }

                        // The UsedCar is built only when the user confirms, from the field values
                        // at that moment. The return below skips the toast, so no message appears
                        // next to the dialog.
                        alert("发布信息", "确定", message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UsedCar usedCar = new UsedCar();
                                // The id comes from Util.getNum(0, 20000); nothing here compares
                                // it with ids already in the list.
                                usedCar.setId(String.valueOf(Util.getNum(0, 20000)));
                                usedCar.setBrand(tv_used_car_brand.getText().toString().trim());
                                usedCar.setType(tv_used_car_type.getText().toString().trim());

                                usedCar.setPerson(tv_used_car_person.getText().toString().trim());
                                usedCar.setTele(tv_used_car_tele.getText().toString().trim());
                                usedCar.setMoney(tv_used_car_money.getText().toString().trim());
                                // "年" is appended to match the entries getData produces, so an
                                // input of "3" is stored as "3年".
                                usedCar.setUsedYear(tv_used_car_year.getText().toString().trim() + "年");

                                Intent intent = new Intent();
                                intent.putExtra("used_car", usedCar);
                                // RESULT_OK plus the "used_car" extra is exactly what
                                // UIUsedCarActivity.onActivityResult checks before appending.
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                        return;
                    } else {
                        toast = "联系电话输入有误请重新输入...";
                    }
                }
                ToastUtils.showToast(UIUsedCarPublishActivity.this, toast);
                break;
            case R.id.iv_app_return:
                finish();
                break;
        }
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since window features cannot be requested once content is
        // set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ui_used_car_publish);
        type = getIntent().getStringExtra(TYPE);
        if (TextUtils.isEmpty(type)) {
            ToastUtils.showToast(this, "数据异常");
            finish();
            return;
        }
        initUI();
    }
}
