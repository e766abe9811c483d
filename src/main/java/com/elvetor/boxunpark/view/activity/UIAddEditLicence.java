/*
 * Lets the user type a plate number into eight character cells through a custom keyboard, pick a
 * plate type and a colour from two server dictionaries, and submit the binding through
 * LicenceManagerPresenter. initUI wires the cells, the two grid adapters and both presenters, then
 * requests both dictionaries. onDictTypeSuccess fills the lists and preselects the first entry,
 * and the adapters' checked callbacks overwrite those choices. submit joins the cell texts and
 * validates them, then disables the submit button until onSubmitSuccess finishes the screen or
 * onSubmitFailed turns the button back on.
 */
package com.elvetor.boxunpark.view.activity;

import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.Dictionary;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.model.entity.UserInfo;
import com.elvetor.boxunpark.presenter.DictionaryPresenter;
import com.elvetor.boxunpark.presenter.LicenceManagerPresenter;
import com.elvetor.boxunpark.presenter.view.AddEditLicenceView;
import com.elvetor.boxunpark.presenter.view.DictionaryView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.utils.Util;
import com.elvetor.boxunpark.view.adapter.AdapterCarColorDicType;
import com.elvetor.boxunpark.view.adapter.AdapterCarNumDicType;
import com.elvetor.boxunpark.view.custom.LicenceKeyboard;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定车牌：车牌键盘逐格输入车牌号，从字典选车牌类型和颜色，提交绑定。绑定成功后以 RESULT_OK
 * 返回，此时 Me.info().licences 已是服务端返回的新列表。
 */
public class UIAddEditLicence extends BaseActivity implements View.OnClickListener, AddEditLicenceView,
        DictionaryView, AdapterCarNumDicType.OnCheckedListener, AdapterCarColorDicType.OnCheckedListener {

    /** 字典类型：车牌类型（0 正常车牌，1 临时车牌）、车牌颜色（1 蓝 … 6 黄绿）。 */
    public static final String DICT_CAR_NORMAL_TYPE = "car_normal_type";
    public static final String DICT_CAR_COLOR_TYPE = "car_color_type";

    private TextView tv_title;
    private TextView tv_submit;
    /**
     * One TextView per plate character, in the order of the ids array in initUI; submit
     * concatenates their texts in that same order.
     */
    private TextView[] inputs;
    private LicenceKeyboard keyboard;

    /**
     * Backing lists handed to the two adapters; onDictTypeSuccess refills them in place, so the
     * adapters are never recreated.
     */
    private List<Dictionary> carNumTypes = new ArrayList<>();
    private List<Dictionary> carColorTypes = new ArrayList<>();
    private AdapterCarNumDicType carNumTypeAdapter;
    private AdapterCarColorDicType carColorAdapter;
    //选中的车牌类型、颜色
    private String carNormalType;
    /**
     * Both stay null until a dictionary response or a grid tap sets them, and submit refuses while
     * either is empty.
     */
    private String colorType;

    private LicenceManagerPresenter licenceManagerPresenter;
    private DictionaryPresenter dictionaryPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_add_edit_licence);
        initUI();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.string_bind_car_num_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        // 顺序即车牌字符顺序：省份、字母、其后各位；第8格用于新能源车牌。
        int[] ids = {R.id.province_view, R.id.code_view, R.id.first_view, R.id.second_view,
                R.id.third_view, R.id.fourth_view, R.id.fifth_view, R.id.sixth_view};
        inputs = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            inputs[i] = (TextView) findViewById(ids[i]);
            inputs[i].setOnClickListener(this);
        }
        // The keyboard is given the same cell array; maxIndex 7 equals ids.length - 1, the index
        // of the eighth cell.
        keyboard = new LicenceKeyboard(this, (KeyboardView) findViewById(R.id.keyboard_view), inputs);
        keyboard.setMaxIndex(7);

        GridView gv_car_num_type = (GridView) findViewById(R.id.gv_car_num_type);
        carNumTypeAdapter = new AdapterCarNumDicType(this, carNumTypes);
        carNumTypeAdapter.setListener(this);
        gv_car_num_type.setAdapter(carNumTypeAdapter);

        GridView gv_car_color = (GridView) findViewById(R.id.gv_car_color);
        carColorAdapter = new AdapterCarColorDicType(this, carColorTypes);
        carColorAdapter.setListener(this);
        gv_car_color.setAdapter(carColorAdapter);

        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        // Both presenters report back to this activity, which implements AddEditLicenceView and
        // DictionaryView.
        licenceManagerPresenter = new LicenceManagerPresenter(this, this);
        dictionaryPresenter = new DictionaryPresenter(this, this);
        // The two requests are independent; onDictTypeSuccess tells the responses apart by their
        // type argument, so the order they arrive in does not matter.
        dictionaryPresenter.getDictType(DICT_CAR_NORMAL_TYPE);
        dictionaryPresenter.getDictType(DICT_CAR_COLOR_TYPE);

        // 页面建好后在第一格打开车牌键盘
        handler.post(new Runnable() {
            @Override
            public void run() {
                keyboard.toggleIndex(0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_submit) {
            keyboard.hideKeyboard();
            submit();
        } else {
            // Any other click must be one of the plate cells; the loop finds its index by identity
            // and moves the keyboard there.
            for (int i = 0; i < inputs.length; i++) {
                if (inputs[i] == v) {
                    keyboard.toggleIndex(i);
                }
            }
        }
    }

    /**
     * 车牌号须通过 Util.isCarNumber；类型和颜色取自字典，未取到时不能提交。
     */
    private void submit() {
        // Empty cells add empty text, so a seven-character plate leaves the eighth cell blank and
        // the joined string is seven characters long.
        StringBuilder carNo = new StringBuilder();
        for (TextView input : inputs) {
            carNo.append(input.getText());
        }
        if (!Util.isCarNumber(carNo.toString())) {
            alert("您输入的车牌号不正确，请输入正确车牌号。", null);
            return;
        }
        if (TextUtils.isEmpty(carNormalType) || TextUtils.isEmpty(colorType)) {
            alert("请选择车牌类型和颜色", null);
            return;
        }
        // Disabled to block repeat submissions; only onSubmitFailed turns it back on, because
        // success finishes the activity.
        tv_submit.setEnabled(false);
        licenceManagerPresenter.onSubmit(carNo.toString(), colorType, carNormalType);
    }

    @Override
    public void onDictTypeSuccess(List<Dictionary> data, String type) {
        // A null or empty list leaves the previous selection untouched, so submit keeps refusing
        // if that dictionary never loaded.
        if (data == null || data.size() == 0) {
            return;
        }
        // 适配器默认选中第一项，所以第一项即默认值
        if (DICT_CAR_NORMAL_TYPE.equals(type)) {
            carNumTypes.clear();
            carNumTypes.addAll(data);
            carNormalType = data.get(0).getDictValue();
            carNumTypeAdapter.changeState(0);
        } else if (DICT_CAR_COLOR_TYPE.equals(type)) {
            carColorTypes.clear();
            carColorTypes.addAll(data);
            colorType = data.get(0).getDictValue();
            carColorAdapter.changeState(0);
        }
    }

    @Override
    public void onDictTypeFailed(int code, String errorMsg) {
        // The failure does not say which dictionary failed; the matching selection stays null and
        // submit shows its prompt.
        alert(errorMsg, null);
    }

    @Override
    public void onCarNumChecked(Dictionary dictionary) {
        // Replaces the default picked in onDictTypeSuccess with the value of the tapped entry.
        carNormalType = dictionary.getDictValue();
    }

    @Override
    public void onCarNumColorChecked(Dictionary dictionary) {
        colorType = dictionary.getDictValue();
    }

    @Override
    public void onSubmitSuccess(UserInfo info) {
        ToastUtils.showToast(this, "绑定成功");
        // The caller sees RESULT_OK only on this path; leaving with back keeps the default
        // canceled result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSubmitFailed(int code, String errorMsg) {
        tv_submit.setEnabled(true);
        alert(errorMsg, null);
    }

    /**
     * Left empty: this screen only sends submit requests through the presenter, so list and unbind
     * responses need no handling.
     */
    @Override
    public void onUserCarListSuccess(List<UserCar> info) {

    }

    @Override
    public void onUserCarListFailed(int code, String errorMsg) {

    }

    @Override
    public void onUnbindSuccess(UserInfo info) {

    }

    @Override
    public void onUnbindFailed(int code, String errorMsg) {

    }
}
