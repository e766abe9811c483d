/*
 * Feedback form. The user picks a message type from a grid loaded through DictionaryPresenter with
 * "leave_message_type", types a description, and submits it through UserWordsPresenter. The submit
 * button stays disabled until text is entered: afterTextChanged switches it through btnState, and
 * isSubmitting freezes that switching while a request runs. Submitting requires a chosen type,
 * stored by onChecked, and non-empty text; it then hides the keyboard, calls onSubmit and shows a
 * spinner in the button. onSubmitSuccess re-enables the button and finishes, while onSubmitFailed
 * re-enables it so the user can try again.
 */
package com.elvetor.boxunpark.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.Dictionary;
import com.elvetor.boxunpark.presenter.DictionaryPresenter;
import com.elvetor.boxunpark.presenter.UserWordsPresenter;
import com.elvetor.boxunpark.presenter.view.DictionaryView;
import com.elvetor.boxunpark.presenter.view.UserWordsView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.adapter.AdapterDicType;
import com.elvetor.boxunpark.view.custom.CommonEditInput;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 用户留言
 */

public class UIUserWordsActivity extends BaseActivity implements View.OnClickListener, UserWordsView, AdapterDicType.OnCheckedListener, DictionaryView, TextWatcher {

    private TextView tv_title;
    private CommonEditInput ed_input;
    private RelativeLayout rl_submit;
    private TextView tv_submit;
    private AVLoadingIndicatorView submit_loading_view;
    private GridView gv_dic_type;

    private DictionaryPresenter dictionaryPresenter;
    private UserWordsPresenter userWordsPresenter;

    /**
     * Backing list of the grid adapter, filled in place by onDictTypeSuccess.
     */
    private List<Dictionary> dictionaryList;
    private AdapterDicType adapterDicType;
    /**
     * dictValue of the last checked type. It stays null until the user picks one, which blocks
     * submission.
     */
    private String dictionary = null;
    /**
     * True only between a submit and its result callback; only btnState sets it.
     */
    private boolean isSubmitting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_user_words);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("意见反馈");
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        gv_dic_type = (GridView) findViewById(R.id.gv_dic_type);
        dictionaryList = new ArrayList<Dictionary>();
        adapterDicType = new AdapterDicType(this, dictionaryList);
        adapterDicType.setListener(this);
        gv_dic_type.setAdapter(adapterDicType);

        ed_input = (CommonEditInput) findViewById(R.id.ed_input);
        ed_input.addTextChangedListener(this);

        rl_submit = (RelativeLayout) findViewById(R.id.rl_submit);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        submit_loading_view = (AVLoadingIndicatorView) findViewById(R.id.submit_loading_view);
        submit_loading_view.setIndicator("BallBeatIndicator");
        submit_loading_view.setIndicatorColor(getResources().getColor(R.color.app_color));
        submit_loading_view.hide();

        // Starts disabled without a spinner because the input is empty.
        btnState(false, false);
        dictionaryPresenter = new DictionaryPresenter(this, this);
        userWordsPresenter = new UserWordsPresenter(this, this);
        dictionaryPresenter.getDictType("leave_message_type");
    }

    /**
     * Has three states. (true, false) is enabled with the submit label. (false, true) is disabled
     * with the label cleared, the spinner shown and isSubmitting true. (false, false) is disabled
     * with the label shown. When isEnable is true, isLoad is ignored: (true, true) is still
     * enabled, with isSubmitting false.
     */
    private void btnState(boolean isEnable, boolean isLoad) {
        isSubmitting = !isEnable && isLoad;
        if (isEnable) {
            rl_submit.setEnabled(true);
            tv_submit.setEnabled(true);
            tv_submit.setText(getString(R.string.string_operation_submit));
            submit_loading_view.hide();
        } else {
            rl_submit.setEnabled(false);
            tv_submit.setEnabled(false);
            if (isLoad) {
                tv_submit.setText("");
                submit_loading_view.show();
            } else {
                tv_submit.setText(getString(R.string.string_operation_submit));
                submit_loading_view.hide();
            }
        }
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
     */
    public void hideKeyboard(Activity activity){
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            finish();
        } else if (v.getId() == R.id.tv_submit) {
            // The type is checked before the text, so with both missing only the type alert is
            // shown.
            if (!TextUtils.isEmpty(dictionary)) {
                if (!TextUtils.isEmpty(ed_input.getText().toString().trim())) {
                    hideKeyboard(this);
                    userWordsPresenter.onSubmit(dictionary, ed_input.getText().toString().trim());
                    // Sets isSubmitting, so edits made during the request cannot re-enable the
                    // button.
                    btnState(false, true);
                } else {
                    alert("问题描述不能为空", null);
                }
            } else {
                alert("问题类型不能为空，请选择问题类型。", null);
            }
        }
    }

    @Override
    public void onDictTypeSuccess(List<Dictionary> dictionaries, String message) {
        if (dictionaries != null) {
            if (dictionaries.size() != 0) {
                dictionaryList.addAll(dictionaries);
                adapterDicType.notifyDataSetChanged();
            }
        } else {
            ToastUtils.showToast(this, "获取用户留言类型数据异常");
        }
    }

    @Override
    public void onDictTypeFailed(int code, String msg) {
        ToastUtils.showToast(this, "获取用户留言类型" + msg);
    }

    @Override
    public void onSubmitSuccess(String message) {
        ToastUtils.showToast(this, "提交用户留言成功");
        // Clears isSubmitting and restores the label before the screen closes.
        btnState(true, false);
        this.finish();
    }

    @Override
    public void onSubmitFailed(int code, String msg) {
        ToastUtils.showToast(this, "提交用户留言" + msg);
        // Clears isSubmitting, so afterTextChanged controls the button again and the same text can
        // be resubmitted.
        btnState(true, false);
    }

    @Override
    public void onChecked(Dictionary dictionary) {
        // A null selection keeps the previously stored value.
        if (dictionary != null)
            this.dictionary = dictionary.getDictValue();
    }

    @Override
    public void onChecked(Dictionary dictionary, String date) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // While a request runs, the spinner state must stay; without this, any edit would
        // re-enable the button mid-request.
        if (isSubmitting) {
            return;
        }
        // Trimmed length, so whitespace-only input keeps the button disabled.
        if (ed_input.getText().toString().trim().length() > 0) {
            btnState(true, false);
        } else {
            btnState(false, false);
        }
    }
}
