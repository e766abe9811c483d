/*
 * Shows a three-column grid of past charging-destination searches, lets the user type a new query,
 * tap a past entry or delete one, and hands the chosen text back to the caller. History is kept in
 * Me.info().searchChargingList as one comma-separated string and written back through
 * update("user_search_charging_list", ...). The search button, the keyboard search action and a
 * history tap all follow the same path: reload the full stored string, move the chosen text to the
 * front, save it, return it as extra "searchHistory" with RESULT_OK, and finish. The adapter
 * shares the historys list, so every change mutates that list in place and then calls
 * notifyDataSetChanged.
 */
package com.elvetor.boxunpark.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.view.adapter.SearchHistoryAdapter;
import com.elvetor.boxunpark.view.custom.CommonEditInput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * One instance serves as click listener, editor-action listener, adapter callback and text
 * watcher, so onClick switches on the view id.
 */
public class UISearchChargingHistoryActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, SearchHistoryAdapter.OnItemClickListener,
        TextWatcher {
    //UI
    private CommonEditInput et_charging_info;
    /**
     * Visible only while the trimmed input is non-empty, as kept by afterTextChanged.
     */
    private ImageView iv_input_del;
    private ImageView tv_clear_history;
    private TextView tv_search;
    private RecyclerView history_list_view;
    /**
     * Holds a reference to historys, so the list must be cleared and refilled rather than
     * reassigned, or the grid would keep showing the old list.
     */
    private SearchHistoryAdapter searchHistoryAdapter;
    //data
    private List<String> historys = new ArrayList<>();
    /**
     * Raw comma-separated string last read from Me.info(), refreshed at the start of each path
     * that uses it.
     */
    private String history = "";

    /**
     * Looks up views by id, so onCreate must call it only after setContentView.
     */
    private void initUI() {

        View iv = findViewById(R.id.iv_app_return);
        iv.setOnClickListener(this);
        et_charging_info = (CommonEditInput) findViewById(R.id.et_charging_info);
        et_charging_info.setOnEditorActionListener(this);
        et_charging_info.addTextChangedListener(this);

        iv_input_del = (ImageView) findViewById(R.id.iv_input_del);
        iv_input_del.setOnClickListener(this);

        tv_clear_history = (ImageView) findViewById(R.id.tv_clear_history);
        tv_clear_history.setOnClickListener(this);

        history_list_view = (RecyclerView) findViewById(R.id.history_list_view);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        history_list_view.setLayoutManager(manager);

        searchHistoryAdapter = new SearchHistoryAdapter(this, historys);
        searchHistoryAdapter.setListener(this);

        // This grid manager replaces the linear one set just above, so the grid is what is
        // displayed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        history_list_view.setLayoutManager(gridLayoutManager);
        history_list_view.setAdapter(searchHistoryAdapter);

        // Only the first six stored entries are displayed; for "a,b,c,d,e,f,g" the grid shows a to
        // f, while the stored string keeps all seven.
        history = Me.info().searchChargingList;
        //加载搜索历史数据
        if (!TextUtils.isEmpty(history)) {
            if ((Arrays.asList(history.split(","))).size() > 6) {
                for (int i = 0; i < 6; i++) {
                    historys.add(Arrays.asList(history.split(",")).get(i));
                }
            } else {
                historys.addAll(Arrays.asList(history.split(",")));
            }
        }

        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
    }

    //监听EditView变化
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means whitespace-only input also hides the delete icon.
        if (et_charging_info.getText().toString().trim().length() > 0) {
            iv_input_del.setVisibility(View.VISIBLE);
        } else {
            iv_input_del.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Collects the rebuilt comma-separated history in the search branch.
        String buf = "";
        switch (v.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.iv_input_del:
                et_charging_info.setText("");
                break;
            case R.id.tv_clear_history:
                //清除历史信息
                Me.info().update("user_search_charging_list", null);
                if (null != historys) {
                    historys.clear();
                }
                history = Me.info().searchChargingList;
                //加载搜索历史数据
                if (!TextUtils.isEmpty(history)) {
                    historys.addAll(Arrays.asList(history.split(",")));
                }
                searchHistoryAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_search:
                hideKeyboard(this);
                // Blank input only raises an alert and the screen stays open; nothing is saved.
                String s = et_charging_info.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    alert("目的地/充电站不能为空，请输入", null);
                } else {
                    //数据为列表， 逗号分隔
                    if (null != historys) {
                        historys.clear();
                    }
                    // Rebuilds from the full stored string, not the capped displayed list, so
                    // entries beyond the sixth survive the rewrite.
                    history = Me.info().searchChargingList;
                    //加载搜索历史数据
                    if (!TextUtils.isEmpty(history)) {
                        historys.addAll(Arrays.asList(history.split(",")));
                    }
                    if (null != historys && historys.size() > 0) {
                        Iterator<String> iterator = historys.iterator();
                        while (iterator.hasNext()) {
                            // Removes only the first equal entry, then the query is put at the
                            // front; with stored "x,y,z" and query "y" the result is "y,x,z".
                            if (iterator.next().equals(s)) {
                                iterator.remove();
                                break;
                            }
                        }
                        historys.add(0, s);
                        for (String str : historys) {
                            buf = buf + str + ",";
                        }
                        // Strips the trailing comma; the list is non-empty here because the query
                        // was just inserted.
                        buf = buf.substring(0, buf.length() - 1);
                        Me.info().update("user_search_charging_list", buf);
                    } else {
                        // With no stored history, the query alone becomes the new stored string.
                        Me.info().update("user_search_charging_list", s);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("searchHistory", s);
                    // The caller reads the chosen text from extra "searchHistory".
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initUI looks up its views.
        setContentView(R.layout.activity_ui_search_charging_history);
        initUI();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the keyboard's search action is handled; any other action returns false so default
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(this);
            String s = et_charging_info.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                alert("目的地/充电站不能为空，请输入", null);
                // Returns true, consuming the action, even when input is blank and only the alert
                // is shown.
                return true;
            } else {
                //数据为列表， 逗号分隔
                if (null != historys) {
                    historys.clear();
                }
                history = Me.info().searchChargingList;
                //加载搜索历史数据
                if (!TextUtils.isEmpty(history)) {
                    historys.addAll(Arrays.asList(history.split(",")));
                }
                // Same move-to-front and save logic as the search button in onClick.
                if (null != historys && historys.size() > 0) {

                    String buf = "";
                    Iterator<String> iterator = historys.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().equals(s)) {
                            iterator.remove();
                            break;
                        }
                    }
                    historys.add(0, s);
                    for (String str : historys) {
                        buf = buf + str + ",";
                    }
                    buf = buf.substring(0, buf.length() - 1);

                    Me.info().update("user_search_charging_list", buf);
                } else {
                    Me.info().update("user_search_charging_list", s);
                }

                //result
                Intent intent = new Intent();
                intent.putExtra("searchHistory", s);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }

        }

        return false;
    }

    /**
     * Deletes the first matching entry from the stored string, saves the result, then rebuilds the
     * displayed list. The local historys declared below shadows the field, so this.historys is
     * used to refer to the displayed list.
     */
    @Override
    public void onHistoryItemDel(String historyStr) {
        if (!TextUtils.isEmpty(historyStr)) {
            String buf = "";
            String searchChargingList = Me.info().searchChargingList;
            List<String> historys = new ArrayList<>();
            historys.addAll(Arrays.asList(searchChargingList.split(",")));

            Iterator<String> iterator = historys.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().equals(historyStr)) {
                    iterator.remove();
                    break;
                }
            }
            for (String str : historys) {
                buf = buf + str + ",";
            }
            // Deleting the only entry leaves buf empty; the guard skips the comma trim, which
            // would otherwise throw, and stores "".
            if (!TextUtils.isEmpty(buf))
                buf = buf.substring(0, buf.length() - 1);

            Me.info().update("user_search_charging_list", buf);

            this.historys.clear();
            //加载搜索历史数据
            history = Me.info().searchChargingList;
            if (!TextUtils.isEmpty(history)) {
                // The six-entry cap is reapplied, so with seven stored entries, deleting a shown
                // one brings the seventh into view.
                if ((Arrays.asList(history.split(","))).size() > 6) {
                    for (int i = 0; i < 6; i++) {
                        this.historys.add(Arrays.asList(history.split(",")).get(i));
                    }
                } else {
                    this.historys.addAll(Arrays.asList(history.split(",")));
                }
            }

            searchHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHistoryItemClick(String historyStr) {
        if (!TextUtils.isEmpty(historyStr)) {
            hideKeyboard(this);
            //数据为列表， 逗号分隔
            if (null != historys) {
                historys.clear();
            }
            String history = Me.info().searchChargingList;
            //加载搜索历史数据
            if (!TextUtils.isEmpty(history)) {
                historys.addAll(Arrays.asList(history.split(",")));
            }
            // The tapped entry normally exists in the store, so this usually just moves it to the
            // front; for "a,b,c" tapping "c" saves "c,a,b".
            if (null != historys && historys.size() > 0) {

                String buf = "";
                Iterator<String> iterator = historys.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().equals(historyStr)) {
                        iterator.remove();
                        break;
                    }
                }
                historys.add(0, historyStr);
                for (String str : historys) {
                    buf = buf + str + ",";
                }
                buf = buf.substring(0, buf.length() - 1);

                Me.info().update("user_search_charging_list", buf);
            } else {
                Me.info().update("user_search_charging_list", historyStr);
            }

            //result
            Intent intent = new Intent();
            // Returns the tapped text under the same "searchHistory" key used by typed searches.
            intent.putExtra("searchHistory", historyStr);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 隐藏键盘
     */

    public void hideKeyboard(Activity activity) {
        /*如果软键盘开着的话就隐藏*/
        ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken
                        (), 0);
    }

}
