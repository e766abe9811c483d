/*
 * Shows one illegal-parking record passed in the intent, and can start its payment. The record is
 * read in onCreate. If it is missing, the screen shows a toast and finishes before any view is
 * filled. initUI fills the text fields and appends a plate-colour suffix to the car number. It
 * loads both photos through Glide and chooses between a paid section and a pay bar based on isFee.
 * The pay button starts the payment screen for a result, and RESULT_OK hides the pay bar.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.IllegalParkRecord;
import com.elvetor.boxunpark.utils.BigDecimalUtils;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.wang.avi.AVLoadingIndicatorView;

public class UIIllegalRecordInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The list screen uses this key to pass the record; the payment intent below uses the same
     * string literally.
     */
    public static String QUERY_ILLEGAL_RECORD = "query_illegal_record";
    /**
     * Request code for the payment screen, matched in onActivityResult.
     */
    public static final int REQUEST_PAY = 0x12;
    private TextView tv_title,tv_park_name,tv_car_number,tv_park_in_time,tv_fee_amount,tv_pay_type,tv_pay;
    private ImageView iv_parking_pic,iv_full_pic;
    private RequestOptions options;
    private RequestManager manager;
    private RelativeLayout rl_pay;
    private LinearLayout ll_pay_type;
    private IllegalParkRecord illegalParkRecord;
    private AVLoadingIndicatorView av_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_illegal_record_info);
        illegalParkRecord = (IllegalParkRecord) getIntent().getSerializableExtra(QUERY_ILLEGAL_RECORD);
        // initUI reads the record without null checks, so a missing extra must stop here before it
        // runs.
        if(illegalParkRecord==null){
            ToastUtils.showToast(this,"订单数据错误");
            finish();
            return;
        }
        initUI();
    }

    private void initUI() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("订单详情");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        tv_park_name = findViewById(R.id.tv_park_name);
        tv_car_number = findViewById(R.id.tv_car_number);
        tv_park_in_time = findViewById(R.id.tv_park_in_time);

        iv_parking_pic = findViewById(R.id.iv_parking_pic);
        iv_full_pic = findViewById(R.id.iv_full_pic);

        tv_fee_amount = findViewById(R.id.tv_fee_amount);
        ll_pay_type = findViewById(R.id.ll_pay_type);
        tv_pay_type = findViewById(R.id.tv_pay_type);
        tv_pay = findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
        av_loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        av_loading.hide();
        rl_pay = findViewById(R.id.rl_pay);

        tv_park_name.setText(illegalParkRecord.getParkName());
        // Empty number gives blank text; number with no colour code is shown plain; codes "1" to
        // "6" append a colour suffix, for example "3" gives the number plus "(绿)", and any other
        // code appends nothing.
        if (TextUtils.isEmpty(illegalParkRecord.getCarNumber())) {
            tv_car_number.setText("");
        } else {
            if (TextUtils.isEmpty(illegalParkRecord.getColorType())) {
                tv_car_number.setText(illegalParkRecord.getCarNumber());
            } else {
                String colorDes = "";
                if (illegalParkRecord.getColorType().equals("1"))
                    colorDes = "(蓝)";
                else if (illegalParkRecord.getColorType().equals("2"))
                    colorDes = "(黄)";
                else if (illegalParkRecord.getColorType().equals("3"))
                    colorDes = "(绿)";
                else if (illegalParkRecord.getColorType().equals("4"))
                    colorDes = "(黑)";
                else if (illegalParkRecord.getColorType().equals("5"))
                    colorDes = "(白)";
                else if (illegalParkRecord.getColorType().equals("6"))
                    colorDes = "(黄绿)";
                tv_car_number.setText(illegalParkRecord.getCarNumber() + colorDes);
            }
        }
        tv_park_in_time.setText(illegalParkRecord.getInSiteTime());
        // Both images use the launcher icon while loading and on error, and are requested at half
        // size.
        options = new RequestOptions()
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .centerInside()
                .sizeMultiplier(0.5f)
                .dontTransform();

        manager = Glide.with(this);
        // Setting these as the manager's defaults makes both image loads below use them without
        // passing options each time.
        manager.applyDefaultRequestOptions(options);

        // An empty URL loads the launcher icon so the view never keeps a previous image.
        if (TextUtils.isEmpty(illegalParkRecord.getCarNoUrl())) {
            manager.load(R.mipmap.ic_launcher).into(iv_parking_pic);
        } else {
            manager.load(illegalParkRecord.getCarNoUrl()).into(iv_parking_pic);
        }
        if (TextUtils.isEmpty(illegalParkRecord.getPanoramaUrl())) {
            manager.load(R.mipmap.ic_launcher).into(iv_full_pic);
        } else {
            manager.load(illegalParkRecord.getPanoramaUrl()).into(iv_full_pic);
        }

        // isFee equal to "1" is treated as already paid: the payment method is shown, the pay bar
        // hidden and the real amount displayed; any other value shows the fee amount and the pay
        // bar.
        if (!TextUtils.isEmpty(illegalParkRecord.getIsFee()) && illegalParkRecord.getIsFee().equals("1")) {
            ll_pay_type.setVisibility(View.VISIBLE);
            // payStatus selects the method label for "0", "1", "3" and "9"; an empty or other
            // value falls through to "其他支付".
            if (!TextUtils.isEmpty(illegalParkRecord.getPayStatus()) && illegalParkRecord.getPayStatus().equals("0"))
                tv_pay_type.setText("微信支付");
            else if (!TextUtils.isEmpty(illegalParkRecord.getPayStatus()) && illegalParkRecord.getPayStatus().equals("1"))
                tv_pay_type.setText("支付宝支付");
            else if (!TextUtils.isEmpty(illegalParkRecord.getPayStatus()) && illegalParkRecord.getPayStatus().equals("3"))
                tv_pay_type.setText("宾点支付");
            else if (!TextUtils.isEmpty(illegalParkRecord.getPayStatus()) && illegalParkRecord.getPayStatus().equals("9"))
                tv_pay_type.setText("贵州银行支付");
            else
                tv_pay_type.setText("其他支付");

            rl_pay.setVisibility(View.GONE);

            // When the amount is empty the text view keeps its layout default.
            if (!TextUtils.isEmpty(illegalParkRecord.getRealAmount())) {
                tv_fee_amount.setText("¥：" + BigDecimalUtils.add(illegalParkRecord.getRealAmount(), "0.00", 2));
            }
        } else {
            ll_pay_type.setVisibility(View.GONE);
            rl_pay.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(illegalParkRecord.getFeeAmount())) {
                tv_fee_amount.setText("¥：" + BigDecimalUtils.add(illegalParkRecord.getFeeAmount(), "0.00", 2));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_app_return) {
            finish();
        }else if(id == R.id.tv_pay){
           onGotoPay();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful payment result hides the pay bar; the other fields are not reloaded.
        if(requestCode == REQUEST_PAY && resultCode == RESULT_OK){
            // 支付成功刷新UI
            rl_pay.setVisibility(View.GONE);
       }
    }

    private void onGotoPay(){
        Intent intent = new Intent();
        intent.setClass(this.getActivity(), UIIllegalPaySubmit.class);
        intent.putExtra("query_illegal_record", illegalParkRecord);
        startActivityForResult(intent,REQUEST_PAY);
    }


}
