/*
 * Collects a licence plate, an engine code, a vehicle type and a captcha answer, then passes them
 * to UIQueryDetail. The plate is typed into eight one-character boxes through a custom
 * LicenceKeyboard, or picked from UILicenceManager. Every text change rebuilds licenceCode from
 * the boxes, and that string drives both validation and the captcha request. The captcha image is
 * loaded with Glide from a URL built from the plate, and a retry link appears when loading fails.
 * The vehicle type comes from a lazily built BreakRuleCarTypeDlg that reports back through
 * onCarTypeChanged.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.dialog.BreakRuleCarTypeDlg;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.utils.Util;
import com.elvetor.boxunpark.view.custom.CommonEditInput;
import com.elvetor.boxunpark.view.custom.LicenceKeyboard;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

@Deprecated
public class UIBreakActivity extends BaseActivity implements View.OnClickListener, TextWatcher, RequestListener, BreakRuleCarTypeDlg.OnTypeChangedListener {

    public static final int SELECT_LICENCE_REQUEST_CODE = 1;
    public static final int QUERY_REQUEST_CODE = 2;

    private TextView tv_title;
    private TextView pInput, cInput, firstInput, secondInput, thirdInput, fourthInput, fifthInput, sixthInput;
    /**
     * Ordered plate boxes, province first; an index into this array is the position used by
     * LicenceKeyboard and by showLicenceKeyBoard.
     */
    private TextView[] inputs;
    private EditText engineCodeInput, codeInput;
    private TextView typeView;
    private ImageView codeView;
    private View selectLicenceView, msgLinkView;


    private KeyboardView keyboardView;
    private LicenceKeyboard keyboard;

    private RequestOptions options;
    private RequestManager manager;

    private BreakRuleCarTypeDlg dlg;

    /**
     * Concatenation of all eight boxes, rewritten by onLicenceChanged on every text change; null
     * until the first change.
     */
    private String licenceCode = null;
    /**
     * Vehicle type code sent with the query. It starts at "02", so a query can be made without
     * opening the type dialog, and onCarTypeChanged replaces it.
     */
    private String typeCode = "02";

    private void hideSoft() {
        //隐藏输入
        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the engine field's window token, which belongs to this activity's window, so the
        // soft keyboard is hidden whichever field has focus.
        m.hideSoftInputFromWindow(engineCodeInput.getApplicationWindowToken(), 0);
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.home_broke_title));

        findViewById(R.id.iv_app_return).setOnClickListener(this);

        pInput = (TextView) findViewById(R.id.province_view);
        // Listeners are attached before inputs is built, so onLicenceChanged has to tolerate a
        // null array while this method runs.
        pInput.addTextChangedListener(this);
        pInput.setOnClickListener(this);
        cInput = (TextView) findViewById(R.id.code_view);
        cInput.addTextChangedListener(this);
        cInput.setOnClickListener(this);
        firstInput = (TextView) findViewById(R.id.first_view);
        firstInput.addTextChangedListener(this);
        firstInput.setOnClickListener(this);
        secondInput = (TextView) findViewById(R.id.second_view);
        secondInput.addTextChangedListener(this);
        secondInput.setOnClickListener(this);
        thirdInput = (TextView) findViewById(R.id.third_view);
        thirdInput.addTextChangedListener(this);
        thirdInput.setOnClickListener(this);
        fourthInput = (TextView) findViewById(R.id.fourth_view);
        fourthInput.addTextChangedListener(this);
        fourthInput.setOnClickListener(this);
        fifthInput = (TextView) findViewById(R.id.fifth_view);
        fifthInput.addTextChangedListener(this);
        fifthInput.setOnClickListener(this);
        sixthInput = (TextView) findViewById(R.id.sixth_view);
        sixthInput.addTextChangedListener(this);
        sixthInput.setOnClickListener(this);

        inputs = new TextView[]{pInput, cInput, firstInput, secondInput, thirdInput, fourthInput, fifthInput, sixthInput};


        // Copies each character of an existing plate into the box at the same position, which
        // assumes the plate has at most eight characters.
        if (!TextUtils.isEmpty(licenceCode)) {
            char[] chs = licenceCode.toCharArray();
            int i = 0;
            for (char c : chs) {
                inputs[i].setText(String.valueOf(c));
                i++;
            }
        }


        keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
        keyboard = new LicenceKeyboard(this, keyboardView, inputs);
        // 7 is the last index of the eight boxes.
        keyboard.setMaxIndex(7);

        selectLicenceView = findViewById(R.id.select_licence);
        // Picking a saved plate is offered only when a login token is present.
        if (!TextUtils.isEmpty(Me.info().token)) {
            selectLicenceView.setVisibility(View.VISIBLE);
            findViewById(R.id.select_licence_link).setOnClickListener(this);
        }
        engineCodeInput = (CommonEditInput) findViewById(R.id.engine_code_input);
        engineCodeInput.requestFocus();
        findViewById(R.id.type_link).setOnClickListener(this);
        typeView = (TextView) findViewById(R.id.type_view);
        codeInput = (CommonEditInput) findViewById(R.id.code_input);
        codeInput.requestFocus();
        codeView = (ImageView) findViewById(R.id.code_image_view);
        codeView.setOnClickListener(this);
        msgLinkView = findViewById(R.id.msg_code_link);
        msgLinkView.setOnClickListener(this);

        findViewById(R.id.query_btn).setOnClickListener(this);

        //默认显示的验证码
        if (!TextUtils.isEmpty(licenceCode)) {
            // Fetches only when a plate is already known, because refreshCodeImage shows an alert
            // for an invalid or empty plate.
            refreshCodeImage();
        }


        // Posting defers opening the plate keyboard on the first box until the current message is
        // done, after onCreate has returned and the views are attached.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (keyboard != null)
                    keyboard.toggleIndex(0);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Captcha images load at half the target size, with no animation and no transformation;
        // setDefaultRequestOptions makes these the defaults for every request made through
        // manager.
        options = new RequestOptions()
                .sizeMultiplier(0.5F)
                .dontAnimate()
                .dontTransform();
        manager = Glide.with(this);
        manager.setDefaultRequestOptions(options);
        setContentView(R.layout.activity_ui_break);
        initUI();
    }

    private void onLicenceChanged() {
        if (inputs != null) {
            // Empty boxes add nothing, so a partly filled plate gives a shorter string; three
            // filled boxes give a three-character code.
            StringBuffer buffer = new StringBuffer();
            for (TextView input : inputs) {
                buffer.append(input.getText());
            }
            licenceCode = buffer.toString();
        }
    }

    private void refreshCodeImage() {
        // Checks the plate before any network request, so nothing is loaded for a malformed plate.
        if (!Util.isCarNumber(licenceCode)) {
            alert("您输入的车牌号不正确，请输入正确车牌号。", null);
            return;
        }
        // Hides the retry link while a new request is in flight; onLoadFailed shows it again.
        if (msgLinkView.getVisibility() == View.VISIBLE) {
            msgLinkView.setVisibility(View.INVISIBLE);
        }
        // The current time makes each URL different, so Glide does not serve the previous captcha
        // from its cache.
        RequestBuilder<Drawable> request = manager.load("https://api.parking.example/apporder/order/index/VerificationCode?carNum=" + licenceCode + "&timeStamp=" + System.currentTimeMillis());
        request.listener(this);
        request.into(codeView);
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        if (msgLinkView.getVisibility() != View.VISIBLE) {
            msgLinkView.setVisibility(View.VISIBLE);
        }
        // Returning false lets Glide continue with its normal failure handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide put the image into codeView itself.
        return false;
    }

    private void selectLicence() {
        Intent intent = new Intent(this, UILicenceManager.class);
        intent.setAction("select_result");
        // Scene transitions need Lollipop; if starting with them throws, the exception is printed
        // and the picker is not opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                startActivityForResult(intent,
                        SELECT_LICENCE_REQUEST_CODE,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startActivityForResult(intent, SELECT_LICENCE_REQUEST_CODE);
        }
    }

    private void showTypeSelector() {
        // Built once and reused; its width is set to the screen width before it is first shown.
        if (dlg == null) {
            dlg = new BreakRuleCarTypeDlg(this);
            dlg.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
            dlg.setListener(this);
        }
        dlg.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_LICENCE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // UILicenceManager returns the chosen UserCar under the same key as the action
                // string.
                UserCar car = (UserCar) data.getSerializableExtra("select_result");
                if (car != null) {
                    licenceCode = car.getCarNumber();
                    // Each setText fires afterTextChanged, so licenceCode is rebuilt from all
                    // eight boxes after this loop.
                    char[] chs = licenceCode.toCharArray();
                    int i = 0;
                    for (char c : chs) {
                        inputs[i].setText(String.valueOf(c));
                        i++;
                    }
                    if (!TextUtils.isEmpty(licenceCode))
                        refreshCodeImage();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every branch ends with hideSoft, so the system keyboard does not stay open beside the
        // plate keyboard, a dialog or the next screen.
        switch (view.getId()) {
            case R.id.iv_app_return:
                finish();
                hideSoft();
                break;
            // Each plate box opens the plate keyboard at its own position, from 0 for the province
            // up to 7 for the last box.
            case R.id.province_view:
                showLicenceKeyBoard(0);
                hideSoft();
                break;
            case R.id.code_view:
                showLicenceKeyBoard(1);
                hideSoft();
                break;
            case R.id.first_view:
                showLicenceKeyBoard(2);
                hideSoft();
                break;
            case R.id.second_view:
                showLicenceKeyBoard(3);
                hideSoft();
                break;
            case R.id.third_view:
                showLicenceKeyBoard(4);
                hideSoft();
                break;
            case R.id.fourth_view:
                showLicenceKeyBoard(5);
                hideSoft();
                break;
            case R.id.fifth_view:
                showLicenceKeyBoard(6);
                hideSoft();
                break;
            case R.id.sixth_view:
                showLicenceKeyBoard(7);
                hideSoft();
                break;
            case R.id.select_licence_link:
                selectLicence();
                hideLicenceKeyboard();
                hideSoft();
                break;
            // Tapping the image or the retry link both request a new captcha.
            case R.id.code_image_view:
            case R.id.msg_code_link:
                refreshCodeImage();
                hideLicenceKeyboard();
                hideSoft();
                break;
            case R.id.query_btn:
                showQueryResult();
                hideSoft();
                break;
            case R.id.type_link:
                showTypeSelector();
                hideLicenceKeyboard();
                hideSoft();
                break;
            default:
                hideSoft();
                break;
        }
    }

    private void showLicenceKeyBoard(int index) {
        if (keyboard != null)
            keyboard.toggleIndex(index);
    }

    public void hideLicenceKeyboard() {
        if (keyboard != null)
            keyboard.hideKeyboard();
    }


    private void showQueryResult() {
        // Checks the plate, engine code, type and captcha in that order; the first failure shows
        // an alert and nothing is launched.
        if (!Util.isCarNumber(licenceCode)) {
            alert("您输入的车牌号不正确，请输入正确车牌号。", null);
            return;
        }
        if (TextUtils.isEmpty(engineCodeInput.getText())) {
            alert("请输入发动机后6位号", null);
            return;
        }
        if (TextUtils.isEmpty(typeCode)) {
            alert("请选择车型", null);
            return;
        }
        if (TextUtils.isEmpty(codeInput.getText())) {
            alert("请输入验证码", null);
            return;
        }


        // Passes the four values as string extras.
        Intent i = new Intent(this, UIQueryDetail.class);
        i.putExtra("query_licence", licenceCode);
        i.putExtra("query_engine", engineCodeInput.getText().toString());
        i.putExtra("query_type", typeCode);
        i.putExtra("query_code", codeInput.getText().toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                startActivityForResult(i,
                        QUERY_REQUEST_CODE,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startActivityForResult(i, QUERY_REQUEST_CODE);
        }

        // Runs after the launch, so a new captcha is requested while the result screen is open.
        refreshCodeImage();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This one watcher is shared by all eight boxes, so a change in any box rebuilds
        // licenceCode.
        onLicenceChanged();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }


    @Override
    public void onCarTypeChanged(String code, String name) {
        // Called by the dialog; stores the code for the query and shows the name.
        typeCode = code;
        typeView.setText(name);
    }
}
