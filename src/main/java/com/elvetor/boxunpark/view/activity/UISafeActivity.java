/*
 * Shows three two-column grids of safety phone numbers (police, insurance, complaint reporting),
 * fills them from bundled JSON, and dials whichever number is tapped. onCreate calls initUI, which
 * fills the three lists through loadSafeTel before building their adapters. A tap goes through
 * OnSafeTelItemClicked to call. If the call permission is missing, the number is kept in tel and a
 * permission dialog opens with request code 1007. The grant path ends in a handler message, and
 * handleMsg uses it to run call again with the stored number.
 */
package com.elvetor.boxunpark.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.dialog.PermissionInformDlg;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.model.entity.SafeTel;
import com.elvetor.boxunpark.model.entity.SafeTelType;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.utils.JsonRead;
import com.elvetor.boxunpark.view.adapter.SafeTelAdapter;
import com.elvetor.boxunpark.view.custom.MaxHeightRecyclerView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 安全助手
 */
public class UISafeActivity extends BaseActivity
        implements View.OnClickListener, PermissionInformDlg.OnPermissionApplyListener,
        SafeTelAdapter.OnSafeTelItemListener {


    //标题
    private TextView tv_title;
    //派出所工作电话
    private MaxHeightRecyclerView list_view_police;
    /**
     * Receives safeTelList in initUI; loadSafeTel changes these lists in place (clear, then
     * addAll) and never reassigns them, so each adapter keeps the same list reference.
     */
    private SafeTelAdapter safeTelAdapter;
    private List<SafeTel> safeTelList = new ArrayList<>();
    //保险公司电话
    private MaxHeightRecyclerView list_view_insurance;
    private SafeTelAdapter safeTelAdapter2;
    private List<SafeTel> safeTelList2 = new ArrayList<>();
    //投诉举报电话
    private MaxHeightRecyclerView list_view_report;
    private SafeTelAdapter safeTelAdapter3;
    private List<SafeTel> safeTelList3 = new ArrayList<>();
    /**
     * Number whose call was blocked for lack of permission; handleMsg reads it to redial once a
     * 1007 message arrives.
     */
    private String tel;
    //**************************呼叫电话*************************************//

    /**
     * 呼叫电话
     *
     * @param tel 电话号码
     */
    private void call(String tel) {
        // Permission check from BaseActivity; when it fails, the number is parked and the dialog
        // flow takes over instead of dialing.
        if (checkPermission(PermissionManager.CALL)) {
            //直接拨打电话
            Intent intent = new Intent(Intent.ACTION_CALL);
            // With the tel: scheme and ACTION_CALL, the number is dialed at once rather than shown
            // in the dialer.
            Uri data = Uri.parse("tel:" + tel);
            intent.setData(data);
            // Separate system check for CALL_PHONE, because starting ACTION_CALL without it raises
            // a SecurityException; here the method just returns without dialing or prompting.
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        } else {
            //记下号码，授权后再拨打
            this.tel = tel;
            //拨打电话申请权限
            showPermissionInformDlg(1007);
        }
    }

    //**************************初始化控件*************************************//

    /**
     * 初始化控件
     **/
    private void initUI() {
        //标题
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("安全助手");
        //返回键
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        list_view_police = (MaxHeightRecyclerView) findViewById(R.id.list_view_police);
        list_view_insurance = (MaxHeightRecyclerView) findViewById(R.id.list_view_insurance);
        list_view_report = (MaxHeightRecyclerView) findViewById(R.id.list_view_report);
        list_view_police.setLayoutManager(new LinearLayoutManager(this));
        list_view_insurance.setLayoutManager(new LinearLayoutManager(this));
        list_view_report.setLayoutManager(new LinearLayoutManager(this));
        //初始化安全助手数据
        loadSafeTel();
        //派出所工作电话
        safeTelAdapter = new SafeTelAdapter(this, safeTelList);
        safeTelAdapter.setListener(this);
        // Two columns with a span lookup: for a position the adapter reports as empty, getSpanSize
        // returns getSpanCount() (2), so that row fills the full width; other items return 1, so
        // two numbers sit side by side.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (safeTelAdapter.isEmptyPosition(position)) {
                    return gridLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        list_view_police.setLayoutManager(gridLayoutManager);
        list_view_police.setAdapter(safeTelAdapter);
        //保险公司电话
        safeTelAdapter2 = new SafeTelAdapter(this, safeTelList2);
        safeTelAdapter2.setListener(this);
        // Same two-column rule as the police grid, checked against the insurance adapter.
        final GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 2);
        gridLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (safeTelAdapter2.isEmptyPosition(position)) {
                    return gridLayoutManager2.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        list_view_insurance.setLayoutManager(gridLayoutManager2);
        list_view_insurance.setAdapter(safeTelAdapter2);
        //投诉举报电话
        safeTelAdapter3 = new SafeTelAdapter(this, safeTelList3);
        safeTelAdapter3.setListener(this);
        // Same two-column rule again, checked against the complaint adapter.
        final GridLayoutManager gridLayoutManager3 = new GridLayoutManager(this, 2);
        gridLayoutManager3.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (safeTelAdapter3.isEmptyPosition(position)) {
                    return gridLayoutManager3.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        list_view_report.setLayoutManager(gridLayoutManager3);
        list_view_report.setAdapter(safeTelAdapter3);
    }

    /**
     * 初始化安全助手数据
     */
    private void loadSafeTel() {
        Type type = new TypeToken<SafeTelType>() {
        }.getType();
        // Gson returns null for null or empty input, and the lists are left untouched in that
        // case, so the grids show whatever the lists already held (empty on first load).
        SafeTelType safeTelType = Http.GSON.fromJson(JsonRead.getSafeTelData(this), type);
        if (safeTelType != null) {
            // Clearing first means a repeated load replaces the entries instead of adding them a
            // second time.
            safeTelList.clear();
            safeTelList2.clear();
            safeTelList3.clear();
            safeTelList.addAll(safeTelType.getPoliceWorkTel());
            safeTelList2.addAll(safeTelType.getInsuranceCompanyTel());
            safeTelList3.addAll(safeTelType.getComplaintsReportTel());
        }
    }

    //**************************权限申请提示对话框***********************//

    private void showPermissionInformDlg(int requestCode) {
        // The request code goes to the dialog so that its apply callback can pass it back to
        // onPermissionApply.
        PermissionInformDlg dlg = new PermissionInformDlg(this, requestCode);
        dlg.setListener(this);
        // With both flags off, neither the back key nor a tap outside closes the dialog, so the
        // user has to answer it through the dialog itself.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    //**************************回调函数****************************************//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_safe);
        initUI();
    }

    @Override
    protected void onPermission(int requestCode) {
        super.onPermission(requestCode);
        // Sends the granted request code through the handler, so the retry runs in handleMsg
        // rather than inside this callback.
        handler.sendEmptyMessage(requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //**************************点击事件处理*************************************//

    @Override
    public void onClick(View v) {
        // Only the return arrow has this listener, so other ids do nothing.
        int id = v.getId();
        if (id == R.id.iv_app_return) {
            //返回键
            finish();
        }
    }

    @Override
    public void OnSafeTelItemClicked(SafeTel safeTel) {
        // Items that are null or have an empty number are ignored, so call never gets an empty
        // tel: URI.
        if (safeTel != null) {
            if (!TextUtils.isEmpty(safeTel.getTel())) {
                call(safeTel.getTel());
            }
        }
    }

    //**************************Handler**************************************//

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // The redial needs the 1007 code and a parked number; with an empty tel, such as a message
        // that no blocked call preceded, nothing is dialed.
        if (msg.what == 1007
                && !TextUtils.isEmpty(tel)) {
            call(tel);
        }
    }

    @Override
    public void onPermissionApply(int requestCode) {
        // From API 21 on, the request goes through requestMyPermissions. On older versions the
        // code message is posted directly, so handleMsg runs call again straight away.
        if (Build.VERSION.SDK_INT >= 21) {
            //API 21及以上调系统的申请权限
            requestMyPermissions(requestCode);
        } else {
            handler.sendEmptyMessage(requestCode);
        }
    }
}
