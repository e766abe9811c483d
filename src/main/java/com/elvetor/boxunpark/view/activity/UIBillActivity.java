/*
 * Runs three panes of the bill screen inside one activity: the consumption records that can be
 * invoiced, the paged list of past invoice applications, and the detail of one application. The
 * rg_bill_type radio group switches between the first two through show. Tapping an application
 * opens the detail pane, and mBill tracks it so the back button returns to the list. Applying
 * collects the records whose isSelect is "0", reads the header form and sends both through
 * ApplyBillPresenter; an item in the detail can be re-applied with the same form. Five presenters
 * report either to this activity or to anonymous views declared in onCreate.
 */
package com.elvetor.boxunpark.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.Bill;
import com.elvetor.boxunpark.model.entity.BillHeader;
import com.elvetor.boxunpark.model.entity.BillInfo;
import com.elvetor.boxunpark.model.entity.InvoiceRes;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.ApplyBillPresenter;
import com.elvetor.boxunpark.presenter.BillDetailPresenter;
import com.elvetor.boxunpark.presenter.BillInfoPresenter;
import com.elvetor.boxunpark.presenter.BillPresenter;
import com.elvetor.boxunpark.presenter.CanApplyBillPresenter;
import com.elvetor.boxunpark.presenter.view.ApplyBillView;
import com.elvetor.boxunpark.presenter.view.BillDetailView;
import com.elvetor.boxunpark.presenter.view.BillInfoView;
import com.elvetor.boxunpark.presenter.view.BillView;
import com.elvetor.boxunpark.presenter.view.CanApplyBillView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.adapter.BillInfoListAdapter;
import com.elvetor.boxunpark.view.adapter.BillListAdapter;
import com.elvetor.boxunpark.view.adapter.CanApplyBillListAdapter;
import com.elvetor.boxunpark.view.refreshview.OnRefreshLoadmoreListener;
import com.elvetor.boxunpark.view.refreshview.RefreshLayout;
import com.elvetor.boxunpark.view.refreshview.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账单：勾选可开票的消费记录、填写抬头申请开票；查看开票记录，以及一条记录的详情
 * （抬头、金额和各商户的开具情况，开票失败的可重新申请）。
 */
public class UIBillActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        BillView, ApplyBillView, CanApplyBillListAdapter.OnBillDetailListener, BillListAdapter.OnBillDetailListener,
        BillInfoListAdapter.OnBillInfoDetailListener, OnRefreshLoadmoreListener {

    /**
     * show hides sv_bill only for the application list pane and makes it visible for the apply and
     * detail panes.
     */
    private View sv_bill, ll_can_apply, ll_bill_list, ll_bill_detail, ll_header;
    private EditText et_header_name, et_tax_no, et_email;
    private RadioGroup rg_header_type;
    private TextView tv_apply;
    private TextView tv_detail_header, tv_detail_amount, tv_detail_time, tv_detail_email;
    private ImageView iv_bill_pic;
    private SmartRefreshLayout refreshLayout;

    /**
     * Backing lists handed to the three adapters; every update changes them in place and then
     * notifies the adapter.
     */
    private List<InvoiceRes> canApplyList = new ArrayList<>();
    private List<Bill> billList = new ArrayList<>();
    private List<BillInfo> billInfoList = new ArrayList<>();
    private CanApplyBillListAdapter canApplyAdapter;
    private BillListAdapter billAdapter;
    private BillInfoListAdapter billInfoAdapter;
    /**
     * Message views inside the two lists' empty views; they are rewritten with the load result or
     * the error text.
     */
    private TextView canApplyEmptyMsg, billEmptyMsg;

    private CanApplyBillPresenter canApplyBillPresenter;
    private ApplyBillPresenter applyBillPresenter;
    private BillPresenter billPresenter;
    private BillDetailPresenter billDetailPresenter;
    private BillInfoPresenter billInfoPresenter;
    /**
     * 正在查看详情的开票记录；为 null 时不在详情中
     */
    private Bill mBill;
    /**
     * Next page to request; onRefresh resets it to 1, and it only advances when a response shows
     * that more rows remain.
     */
    private int pageNum = 1;
    /**
     * True while a bill list request is in flight; refresh and load-more return early while it is
     * set, and every success or failure callback clears it.
     */
    private boolean isQuery = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_bill);
        ((TextView) findViewById(R.id.tv_title)).setText("我的账单");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        sv_bill = findViewById(R.id.sv_bill);
        ll_can_apply = findViewById(R.id.ll_can_apply);
        ll_bill_list = findViewById(R.id.ll_bill_list);
        ll_bill_detail = findViewById(R.id.ll_bill_detail);
        ll_header = findViewById(R.id.ll_header);
        rg_header_type = findViewById(R.id.rg_header_type);
        et_header_name = findViewById(R.id.et_header_name);
        et_tax_no = findViewById(R.id.et_tax_no);
        et_email = findViewById(R.id.et_email);
        tv_apply = findViewById(R.id.tv_apply);
        tv_apply.setOnClickListener(this);
        tv_detail_header = findViewById(R.id.tv_detail_header);
        tv_detail_amount = findViewById(R.id.tv_detail_amount);
        tv_detail_time = findViewById(R.id.tv_detail_time);
        tv_detail_email = findViewById(R.id.tv_detail_email);
        iv_bill_pic = findViewById(R.id.iv_bill_pic);

        RecyclerView rcl_can_apply = findViewById(R.id.rcl_can_apply);
        rcl_can_apply.setLayoutManager(new LinearLayoutManager(this));
        canApplyAdapter = new CanApplyBillListAdapter(this, canApplyList);
        canApplyAdapter.setListener(this);
        View canApplyEmpty = emptyView();
        canApplyEmptyMsg = canApplyEmpty.findViewById(R.id.check_empty_msg);
        canApplyAdapter.setEmptyView(canApplyEmpty);
        rcl_can_apply.setAdapter(canApplyAdapter);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        RecyclerView rcl_bill = findViewById(R.id.rcl_bill);
        rcl_bill.setLayoutManager(new LinearLayoutManager(this));
        billAdapter = new BillListAdapter(this, billList);
        billAdapter.setListener(this);
        View billEmpty = emptyView();
        billEmptyMsg = billEmpty.findViewById(R.id.check_empty_msg);
        billAdapter.setEmptyView(billEmpty);
        rcl_bill.setAdapter(billAdapter);

        RecyclerView rcl_bill_info = findViewById(R.id.rcl_bill_info);
        rcl_bill_info.setLayoutManager(new LinearLayoutManager(this));
        billInfoAdapter = new BillInfoListAdapter(this, billInfoList);
        billInfoAdapter.setListener(this);
        rcl_bill_info.setAdapter(billInfoAdapter);

        canApplyBillPresenter = new CanApplyBillPresenter(this, new CanApplyBillView() {
            @Override
            public void getBillListSuccess(List<InvoiceRes> data) {
                // Each load replaces the whole can-apply list; a null result empties it and shows
                // the load-error text, and an empty one shows the no-records message.
                canApplyList.clear();
                if (data != null) {
                    canApplyList.addAll(data);
                }
                canApplyEmptyMsg.setText(data == null ? "数据加载异常" : "暂无可开票记录");
                canApplyAdapter.notifyDataSetChanged();
            }

            @Override
            public void getBillListFail(int code, String errorMsg) {
                // On failure the earlier rows stay, and only the empty view text is replaced.
                canApplyEmptyMsg.setText(errorMsg);
            }
        });
        applyBillPresenter = new ApplyBillPresenter(this, this);
        billPresenter = new BillPresenter(this, this);
        billDetailPresenter = new BillDetailPresenter(this, new BillDetailView() {
            @Override
            public void getBillListSuccess(Bill data) {
                if (data != null) {
                    // Missing fields print as blank and the amount as 0.00, and the tax part is
                    // added only when present, e.g. header X with tax number 123 gives 发票抬头：X（税号
                    // 123）.
                    tv_detail_header.setText("发票抬头：" + (TextUtils.isEmpty(data.getHeaderName()) ? "" : data.getHeaderName())
                            + (TextUtils.isEmpty(data.getTaxNo()) ? "" : "（税号 " + data.getTaxNo() + "）"));
                    tv_detail_amount.setText("开票金额：¥" + (TextUtils.isEmpty(data.getAmount()) ? "0.00" : data.getAmount()));
                    tv_detail_time.setText("申请时间：" + (TextUtils.isEmpty(data.getInvoiceTime()) ? "" : data.getInvoiceTime()));
                    tv_detail_email.setText("接收邮箱：" + (TextUtils.isEmpty(data.getEmail()) ? "" : data.getEmail()));
                }
            }

            @Override
            public void getBillListFail(int code, String errorMsg) {
                alert(errorMsg, null);
            }
        });
        billInfoPresenter = new BillInfoPresenter(this, new BillInfoView() {
            @Override
            public void getBillInfoListSuccess(List<BillInfo> data) {
                billInfoList.clear();
                if (data != null) {
                    billInfoList.addAll(data);
                }
                // Status "2" counts as failed here; one such item is enough to show the header
                // form again, which show hid for the detail pane.
                boolean failed = false;
                for (BillInfo info : billInfoList) {
                    failed |= "2".equals(info.getStatus());
                }
                ll_header.setVisibility(failed ? View.VISIBLE : View.GONE);
                billInfoAdapter.notifyDataSetChanged();
            }

            @Override
            public void getBillInfoListFail(int code, String errorMsg) {
                ToastUtils.showToast(UIBillActivity.this, errorMsg);
            }
        });

        ((RadioGroup) findViewById(R.id.rg_bill_type)).setOnCheckedChangeListener(this);
        // performClick checks the radio button, which fires onCheckedChanged and loads the
        // can-apply list, so the listener has to be set on the line above first.
        findViewById(R.id.rb_can_apply).performClick();
        // 用过的抬头带入表单
        fillHeader();
        // Fetches the saved headers; getBillHeaderListSuccess caches them in Me and fills the form
        // if the name field is still empty.
        applyBillPresenter.getBillHeader();
    }

    private View emptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
        // The layout params are set here because the view is inflated without a parent.
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        ((TextView) emptyView.findViewById(R.id.check_empty_msg)).setText(getString(R.string.default_empty_msg));
        emptyView.findViewById(R.id.iv_load).setVisibility(View.GONE);
        return emptyView;
    }

    /**
     * 申请开票、开票记录、记录详情三者择一显示；抬头表单随申请开票显示，详情中有开票失败的才显示（重新申请用）
     */
    private void show(View part) {
        sv_bill.setVisibility(part == ll_bill_list ? View.GONE : View.VISIBLE);
        ll_can_apply.setVisibility(part == ll_can_apply ? View.VISIBLE : View.GONE);
        tv_apply.setVisibility(part == ll_can_apply ? View.VISIBLE : View.GONE);
        ll_bill_list.setVisibility(part == ll_bill_list ? View.VISIBLE : View.GONE);
        ll_bill_detail.setVisibility(part == ll_bill_detail ? View.VISIBLE : View.GONE);
        // For the detail pane the form starts hidden; getBillInfoListSuccess shows it again when a
        // failed item arrives.
        ll_header.setVisibility(part == ll_can_apply ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching tabs always leaves the detail, so the back button then finishes the activity
        // instead of returning to the list.
        mBill = null;
        if (checkedId == R.id.rb_can_apply) {
            show(ll_can_apply);
            canApplyBillPresenter.getBillList(null);
        } else if (checkedId == R.id.rb_bill_list) {
            show(ll_bill_list);
            // Reuses the pull-to-refresh path, so page numbering restarts at 1; nothing is sent if
            // a request is already running.
            onRefresh(refreshLayout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                // 详情中先回到开票记录
                if (mBill != null) {
                    mBill = null;
                    show(ll_bill_list);
                } else {
                    finish();
                }
                break;
            case R.id.tv_apply://申请开票
                List<InvoiceRes> selected = new ArrayList<>();
                // Rows whose isSelect is "0" count as selected; onItemSelectClicked flips that
                // flag on tap.
                for (InvoiceRes re : canApplyList) {
                    if ("0".equals(re.getIsSelect())) {
                        selected.add(re);
                    }
                }
                if (selected.size() == 0) {
                    alert("请选择开票记录", null);
                    return;
                }
                BillHeader header = header();
                if (header == null) {
                    return;
                }
                // Re-enabled by applySuccess or applyFail.
                tv_apply.setEnabled(false);
                // 所选消费记录以 recodeIds 随申请发出，不另指定订单号、订单类型
                applyBillPresenter.applyBill(null, null, null, header, et_email.getText().toString().trim(), selected);
                break;
        }
    }

    /**
     * 表单里的发票抬头；未填抬头时提示并返回 null
     */
    private BillHeader header() {
        // Shared by apply and re-apply, so both send the same form values; this method shows the
        // alert itself, and callers just return on null.
        String headerName = et_header_name.getText().toString().trim();
        if (TextUtils.isEmpty(headerName)) {
            alert("请填写发票抬头", null);
            return null;
        }
        BillHeader header = new BillHeader();
        // 1 企业，2 个人；个人抬头不带税号
        header.setHeaderType(rg_header_type.getCheckedRadioButtonId() == R.id.rb_header_person ? "2" : "1");
        header.setHeaderName(headerName);
        // A person header sends an empty tax number even if the tax field still holds text from a
        // company header.
        header.setTaxNo(rg_header_type.getCheckedRadioButtonId() == R.id.rb_header_person ? "" : et_tax_no.getText().toString().trim());
        return header;
    }

    private void fillHeader() {
        // Copies only the first saved header, and only while the name field is empty, so it does
        // not replace a name the user typed; it runs once with cached data in onCreate and again
        // after the fetch.
        if (Me.info().list != null && Me.info().list.size() > 0 && TextUtils.isEmpty(et_header_name.getText())) {
            BillHeader header = Me.info().list.get(0);
            rg_header_type.check("2".equals(header.getHeaderType()) ? R.id.rb_header_person : R.id.rb_header_company);
            et_header_name.setText(header.getHeaderName());
            et_tax_no.setText(header.getTaxNo());
        }
    }

    @Override
    public void onItemSelectClicked(InvoiceRes re) {
        if (re != null) {
            // "0" 选中，"1" 未选中
            re.setIsSelect("0".equals(re.getIsSelect()) ? "1" : "0");
            canApplyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getBillHeaderListSuccess(List<BillHeader> data) {
        // Caches the headers in Me before fillHeader reads Me.info().list.
        Me.info().setDataList(Me.USER_BILL_HEADER_LIST, data);
        fillHeader();
    }

    /**
     * The failure is ignored; the form keeps whatever fillHeader put there earlier.
     */
    @Override
    public void getBillHeaderListFail(int code, String errorMsg) {

    }

    @Override
    public void applySuccess() {
        tv_apply.setEnabled(true);
        ToastUtils.showToast(this, "开票申请已提交");
        applyBillPresenter.getBillHeader();
        // mBill tells a re-apply from the detail pane apart from a new apply on the can-apply tab.
        if (mBill != null) {
            // 重新申请后刷新详情中各商户的开具情况
            billInfoPresenter.getBillInfoList(mBill.getId());
        } else {
            // Checking the list tab runs onCheckedChanged, which shows the application list and
            // refreshes it from page 1.
            findViewById(R.id.rb_bill_list).performClick();
        }
    }

    @Override
    public void applyFail(int code, String errorMsg) {
        tv_apply.setEnabled(true);
        alert(errorMsg, null);
    }

    @Override
    public void onItemBillDetailClicked(Bill bill) {
        if (bill == null) {
            return;
        }
        // Set before show, so that the back button and applySuccess know the detail is open.
        mBill = bill;
        show(ll_bill_detail);
        // Hides any invoice image left from a previous detail and clears the old items, so stale
        // rows are not shown while both requests run.
        iv_bill_pic.setVisibility(View.GONE);
        billInfoList.clear();
        billInfoAdapter.notifyDataSetChanged();
        billDetailPresenter.getBillList(bill.getId());
        billInfoPresenter.getBillInfoList(bill.getId());
    }

    @Override
    public void onItemBillInfoDetailClicked(BillInfo billInfo) {

    }

    @Override
    public void onItemReApplyClicked(BillInfo billInfo) {
        BillHeader header = header();
        if (billInfo == null || header == null) {
            return;
        }
        // Uses the form under the detail pane, which appears only when a failed item exists; the
        // phone number comes from Me.
        applyBillPresenter.reApplyBill(null, null, null, billInfo.getId(), header, et_email.getText().toString().trim(), Me.info().phone);
    }

    @Override
    public void onItemLinkDeptClicked(BillInfo billInfo) {

    }

    @Override
    public void onItemBillPicClicked(BillInfo billInfo) {
        // The image view stays hidden when the item has no invoice URL; Glide loads the invoice
        // into the detail pane.
        if (billInfo != null && !TextUtils.isEmpty(billInfo.getInvoiceUrl())) {
            iv_bill_pic.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(billInfo.getInvoiceUrl()).into(iv_bill_pic);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // While a request runs, a new pull only stops the spinner instead of sending a second
        // request.
        if (isQuery) {
            refreshlayout.finishRefresh();
            return;
        }
        isQuery = true;
        pageNum = 1;
        billPresenter.getBillList(Me.info().id, pageNum);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (isQuery) {
            refreshlayout.finishLoadmore();
            return;
        }
        isQuery = true;
        // pageNum already points at the next page, because the previous success advanced it.
        billPresenter.getBillList(Me.info().id, pageNum);
    }

    @Override
    public void getBillListSuccess(List<Bill> data, int total) {
        isQuery = false;
        refreshLayout.finishRefresh();
        // A refresh replaces the list, while getMoreBillListSuccess appends to it.
        billList.clear();
        if (data != null) {
            billList.addAll(data);
        }
        billEmptyMsg.setText(data == null ? "数据加载异常" : getString(R.string.default_empty_msg));
        // total 为总条数：尚未取完时才可继续加载下一页
        if (total > billList.size()) {
            // E.g. total 25 with 10 rows loaded from page 1 sets pageNum to 2 and keeps load-more
            // open.
            pageNum += 1;
            refreshLayout.setLoadmoreFinished(false);
        } else {
            refreshLayout.setLoadmoreFinished(true);
        }
        billAdapter.notifyDataSetChanged();
    }

    @Override
    public void getBillListFail(int code, String errorMsg) {
        // A failed refresh keeps the old rows and leaves pageNum and the load-more state as they
        // were.
        isQuery = false;
        refreshLayout.finishRefresh();
        billEmptyMsg.setText(errorMsg);
    }

    @Override
    public void getMoreBillListSuccess(List<Bill> data, int total) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        if (data != null) {
            billList.addAll(data);
        }
        // Compared against the accumulated size: with total 25 and 10-row pages, page 3 brings the
        // list to 25 and closes load-more.
        if (total > billList.size()) {
            pageNum += 1;
            refreshLayout.setLoadmoreFinished(false);
        } else {
            refreshLayout.setLoadmoreFinished(true);
        }
        billAdapter.notifyDataSetChanged();
    }

    @Override
    public void getMoreBillListFail(int code, String errorMsg) {
        // pageNum is not advanced, so the next load-more asks for the same page again.
        isQuery = false;
        refreshLayout.finishLoadmore();
        ToastUtils.showToast(this, errorMsg);
    }
}
