/*
 * Shows a paged, date-filterable list of payment approval records and, when the status argument is
 * 0, lets the user approve or reject each one after a confirmation dialog. Every list load runs
 * through loadApprovals, which reads the shared pageNo, status, startDate and endDate fields,
 * sends a signed request and merges the returned page into approvalList, the list the adapter also
 * displays. Pull-to-refresh, the date pickers and autoRefresh all restart at page 1, while
 * load-more increments pageNo. Approve and reject results are not applied to the list here; they
 * post an update_approval event instead.
 */
package com.project.buxiaosheng.View.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.Base.BaseFragment;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.ApprovalPaymentEntity;
import com.project.buxiaosheng.Entity.UserEntity;
import com.project.buxiaosheng.View.activity.finance.ReceiptOrderDetailActivity;
import com.project.buxiaosheng.View.adapter.ApprovalPaymentAdapter;
import com.project.buxiaosheng.View.pop.ConfirmDialog;
import com.project.buxiaosheng.View.pop.DateRangePopup;
import com.project.buxiaosheng.View.pop.DatePickerPopup;
import com.project.buxiaosheng.Widget.CustomerItemDecoration;
import com.project.buxiaosheng.callback.ErrorConsumer;
import com.project.buxiaosheng.callback.ProgressSubscriber;
import com.project.buxiaosheng.manager.UserManager;
import com.project.buxiaosheng.network.api.PaymentApi;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.util.DateFormatter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Relies on BaseFragment for activity, compositeDisposable, showToast, showLoading, dismissLoading
 * and openActivity, and calls getLayoutId, initViews and initData on it.
 */
public class AppraovalPaymentFragment extends BaseFragment {
    @BindView(R.id.rvApproval)
    RecyclerView rvApproval;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.llTime)
    LinearLayout llTime;
    @BindView(R.id.tvTime)
    TextView tvTime;


    private ApprovalPaymentAdapter approvalAdapter;
    /**
     * The adapter is built around this same list instance, so the fragment changes the list in
     * place and then notifies the adapter; replacing the reference would leave the adapter showing
     * the old list.
     */
    private List<ApprovalPaymentEntity> approvalList = new ArrayList<>();

    /**
     * Read from the arguments in initViews and sent as the status request parameter; 0 also
     * selects the layout with action buttons.
     */
    private int status = 0;
    /**
     * Page number starting at 1, sent as pageNo; page 1 replaces the list and any later page
     * appends to it.
     */
    private int pageNo = 1;
    /**
     * Dates chosen last, handed to both popups so they can open with the current selection.
     */
    private List<String> dateRange = new ArrayList<>();
    /**
     * Empty or null means no bound, and the key is then left out of the request.
     */
    private String startDate;
    private String endDate;


    /**
     * The fragment should be created here, because initViews reads status from the arguments and
     * getArguments() would otherwise return null.
     */
    public static AppraovalPaymentFragment newInstance(int status) {
        AppraovalPaymentFragment fragment = new AppraovalPaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_appraoval_payment;
    }

    @Override
    protected void initViews() {
        status = getArguments().getInt("status");
        rvApproval.setLayoutManager(new LinearLayoutManager(activity));
        // Takes the value stored by newInstance.
        rvApproval.addItemDecoration(new CustomerItemDecoration(activity, 10.0F, true));

        // Only status 0 gets the button layout and the approve/reject listener; any other status
        // uses the done-item layout with no buttons wired.
        if (status == 0) {
            approvalAdapter = new ApprovalPaymentAdapter(R.layout.item_approval_payment, approvalList, status);
            approvalAdapter.setOnBtnClick(new ApprovalPaymentAdapter.ApprovalButtonListener() {
                @Override
                public void onRejectClick(long approvalId, long paymentId, long factoryId, int position) {
                    ConfirmDialog dialog = new ConfirmDialog(activity);
                    // Cancel only closes the dialog. Confirm sends the request with the ids that
                    // the adapter passed for this row.
                    dialog.setOnCancelListener(dialog::dismiss);
                    dialog.setOnConfirmListener(() -> rejectRecord(approvalId, paymentId, factoryId));
                    // The payment type chooses the party named in the prompt (0 supplier, 1
                    // producer, 2 processor, 6 customer refund). For those types a paymentStatus
                    // of 0 asks about the approval itself and any other value asks about a
                    // revocation approval; types 3 to 5 have one wording each. A type outside 0 to
                    // 6 sets no message.
                    switch (approvalList.get(position).getPaymentType()) {
                        case 0:
                            if (approvalList.get(position).getPaymentStatus() == 0) {
                                dialog.setMessage("是否拒绝供货商付款单审批？");
                            } else {
                                dialog.setMessage("是否拒绝供货商付款单撤销审批？");
                            }
                            break;
                        case 1:
                            if (approvalList.get(position).getPaymentStatus() == 0) {
                                dialog.setMessage("是否拒绝生产商付款单审批？");
                            } else {
                                dialog.setMessage("是否拒绝生产商付款单撤销审批？");
                            }
                            break;
                        case 2:
                            if (approvalList.get(position).getPaymentStatus() == 0) {
                                dialog.setMessage("是否拒绝加工商付款单审批？");
                            } else {
                                dialog.setMessage("是否拒绝加工商付款单撤销审批？");
                            }
                            break;
                        case 3:
                            dialog.setMessage("是否拒绝调整金额审批？");
                            break;
                        case 4:
                            dialog.setMessage("是否拒绝资产管理审批？");
                            break;
                        case 5:
                            dialog.setMessage("是否拒绝筹资管理审批？");
                            break;
                        case 6:
                            if (approvalList.get(position).getPaymentStatus() == 0) {
                                dialog.setMessage("是否拒绝客户退款单审批？");
                            } else {
                                dialog.setMessage("是否拒绝客户退款单撤销审批？");
                            }
                            break;
                    }
                    dialog.show();
                }

                @Override
                public void onApproveClick(long approvalId, long paymentId, long factoryId, int position) {
                    ConfirmDialog dialog = new ConfirmDialog(activity);
                    dialog.setOnCancelListener(dialog::dismiss);
                    dialog.setOnConfirmListener(() -> approveRecord(approvalId, paymentId, factoryId));
                    // Uses the same type and paymentStatus mapping as the reject prompt, with
                    // wording that asks for agreement instead of refusal.
                    switch (approvalList.get(position).getPaymentType()) {
                        case 0:
                            if (approvalList.get(position).getPaymentStatus() == 0) {
                                dialog.setMessage("是否同意供货商付款单审批？");
                            } else {
                                dialog.setMessage("是否同意供货商付款单撤销审批？");
                            }
                            break;
                        case 1:
                            if (approvalList.get(position).getPaymentStatus() == 0) {
                                dialog.setMessage("是否同意生产商付款单审批？");
                            } else {
                                dialog.setMessage("是否同意生产商付款单撤销审批？");
                            }
                            break;
                        case 2:
                            if (approvalList.get(position).getPaymentStatus() == 0) {
                                dialog.setMessage("是否同意加工商付款单审批？");
                            } else {
                                dialog.setMessage("是否同意加工商付款单撤销审批？");
                            }
                            break;
                        case 3:
                            dialog.setMessage("是否同意调整金额审批？");
                            break;
                        case 4:
                            dialog.setMessage("是否同意资产管理审批？");
                            break;
                        case 5:
                            dialog.setMessage("是否同意筹资管理审批？");
                            break;
                        case 6:
                            if (approvalList.get(position).getPaymentStatus() == 0) {
                                dialog.setMessage("是否同意客户退款单审批？");
                            } else {
                                dialog.setMessage("是否同意客户退款单撤销审批？");
                            }
                            break;
                    }
                    dialog.show();
                }
            });
        } else {
            approvalAdapter = new ApprovalPaymentAdapter(R.layout.item_approval_payment_done, approvalList, status);
        }

        // Rows open the detail screen whatever the status, so processed records can be viewed as
        // well.
        approvalAdapter.setOnItemClickListener((adapter, view, position) -> openDetail(adapter, view, position));
        approvalAdapter.bindToRecyclerView(rvApproval);
        // Load-more continues on pageNo + 1 with the current filters; loadApprovals ends it with
        // loadMoreEnd once an empty page arrives.
        approvalAdapter.setOnLoadMoreListener(() -> loadNextPage(), rvApproval);
        approvalAdapter.setEmptyView(R.layout.view_no_data);

        // Pull-to-refresh goes back to page 1 so the list is replaced instead of appended to.
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));


        llTime.setOnClickListener(view -> showDatePicker(view));
    }


    @Override
    protected void initData() {
        // The first load uses pageNo 1 and no date bounds, because both dates are still unset.
        loadApprovals();
    }

    /**
     * Lets the host trigger the same page-1 reload as a pull-down gesture, with refresh animation,
     * for example after an update_approval event.
     */
    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    private void approveRecord(long approvalId, long paymentId, long factoryId) {
        approve(approvalId, paymentId, factoryId);
    }

    private void rejectRecord(long approvalId, long paymentId, long factoryId) {
        reject(approvalId, paymentId, factoryId);
    }

    /**
     * Builds the query from the current fields, signs it, and on code 200 puts the page into
     * approvalList. On any other code it ends the refresh as failed and shows the server message,
     * leaving the list as it was.
     */
    private void loadApprovals() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("companyId", ((UserEntity) UserManager.getInstance().getUserInfo(activity).getData()).getCompanyId());
        params.put("pageNo", pageNo);
        // Page size is fixed at 15. A page with rows keeps load-more enabled even when it has
        // fewer than 15 of them; only an empty page stops it.
        params.put("pageSize", 15);
        params.put("status", status);
        // A single picked day is sent as equal start and end dates.
        if (!TextUtils.isEmpty(startDate)) {
            params.put("startDate", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.put("endDate", endDate);
        }
        // The signed map is what is sent, so every parameter has to be in params before this call.
        Map<String, Object> param = RequestSigner.getInstance().sign(activity, params);
        // Runs on the io scheduler and delivers on the main thread, because the callbacks touch
        // views. The refresh indicator is also stopped on completion, which covers a non-200 reply
        // as well.
        compositeDisposable.add(new PaymentApi().getApprovalList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() ->
                        refreshLayout.finishRefresh()
                ).subscribe(new ProgressSubscriber<BaseResponse<List<ApprovalPaymentEntity>>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<List<ApprovalPaymentEntity>> response) {
                        if (response.getCode() == 200) {
                            // pageNo is boxed as an Integer, so equals(1) is true only for the
                            // first page. Example: refreshing after loading pages 1–3 clears the
                            // 45 rows and then adds the new first 15.
                            if (params.get("pageNo").equals(1) && approvalList.size() > 0) {
                                approvalList.clear();
                            }
                            approvalList.addAll(response.getData());
                            approvalAdapter.notifyDataSetChanged();

                            // An empty page marks the end of the data so that load-more stops
                            // firing; this also happens when page 1 itself comes back empty.
                            if (response.getData().size() > 0) {
                                approvalAdapter.loadMoreComplete();
                            } else {
                                approvalAdapter.loadMoreEnd();
                            }
                            refreshLayout.finishRefresh();
                        } else {
                            // Passing false ends the refresh animation in its failed state.
                            refreshLayout.finishRefresh(false);
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(activity)));
    }

    /**
     * Sends approvalId, companyId, paymentId and factoryId signed like the list query. Between
     * subscribe and completion a loading indicator is shown.
     */
    private void approve(long approvalId, long paymentId, long factoryId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("approvalId", approvalId);
        params.put("companyId", ((UserEntity) UserManager.getInstance().getUserInfo(activity).getData()).getCompanyId());
        params.put("paymentId", paymentId);
        params.put("factoryId", factoryId);
        Map<String, Object> param = RequestSigner.getInstance().sign(activity, params);
        compositeDisposable.add(new PaymentApi().approvePayment(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showApproveLoading(disposable))
                .doOnComplete(() ->
                        dismissLoading()
                ).subscribe(new ProgressSubscriber<BaseResponse>(activity) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response.getCode() == 200) {
                            showToast("已同意");
                            // Posts under tag update_approval and does not touch approvalList, so
                            // the row changes only when a subscriber reloads.
                            EventBus.getDefault().post(5, "update_approval");
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(activity)));
    }

    /**
     * The parameter and throws clause match the RxJava Consumer that doOnSubscribe expects; the
     * disposable itself is not used.
     */
    private void showApproveLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Same parameters and flow as approve, but calls the reject endpoint and toasts a rejection.
     */
    private void reject(long approvalId, long paymentId, long factoryId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("approvalId", approvalId);
        params.put("companyId", ((UserEntity) UserManager.getInstance().getUserInfo(activity).getData()).getCompanyId());
        params.put("paymentId", paymentId);
        params.put("factoryId", factoryId);
        Map<String, Object> param = RequestSigner.getInstance().sign(activity, params);
        compositeDisposable.add(new PaymentApi().rejectPayment(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showRejectLoading(disposable))
                .doOnComplete(() ->
                        dismissLoading()
                ).subscribe(new ProgressSubscriber<BaseResponse>(activity) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response.getCode() == 200) {
                            showToast("已拒绝");
                            EventBus.getDefault().post(5, "update_approval");
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(activity)));
    }

    private void showRejectLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Passes the record's paymentId as id and its own id as approvalId; the position indexes
     * approvalList, which the adapter shares.
     */
    private void openDetail(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(activity, ReceiptOrderDetailActivity.class);
        intent.putExtra("id", approvalList.get(position).getPaymentId());
        intent.putExtra("approvalId", approvalList.get(position).getId());
        openActivity(intent);
    }

    /**
     * Advances the page before the request, so the new value is the one that goes into params.
     */
    private void loadNextPage() {
        pageNo++;
        loadApprovals();
    }

    /**
     * Resetting to 1 makes loadApprovals clear the list when the response arrives.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        pageNo = 1;
        loadApprovals();
    }

    /**
     * 选择时间
     */
    private void showDatePicker(View view) {
        // Opens with the current dateRange preselected.
        DatePickerPopup popup = new DatePickerPopup(activity, dateRange);
        popup.setOnDateListener(new DatePickerPopup.DatePickerListener() {
            @Override
            public void onDateSelected(List<String> result) {
                // Clearing first means a null result or an unsupported size leaves no stale
                // selection behind.
                dateRange.clear();
                // A null result means no date filter: both dates become empty, so they are left
                // out of the request, and the label reads "全部".
                if (result != null) {
                    dateRange.addAll(result);
                    // One date becomes both bounds, e.g. ["2020-05-01"] is sent as startDate =
                    // endDate = "2020-05-01".
                    if (dateRange.size() == 1) {
                        startDate = dateRange.get(0);
                        endDate = dateRange.get(0);
                        tvTime.setText(dateRange.get(0));
                        pageNo = 1;

                        refreshLayout.autoRefresh();
                    } else if (dateRange.size() == 2) {
                        startDate = dateRange.get(0);
                        endDate = dateRange.get(1);
                        tvTime.setText(String.format("%s 至 %s", dateRange.get(0), dateRange.get(1)));
                        pageNo = 1;

                        refreshLayout.autoRefresh();
                    } else {
                        // Any other count (0 or more than 2) changes neither the dates nor the
                        // list and only asks for a choice.
                        showToast("请选择时间");
                    }
                } else {
                    startDate = "";
                    endDate = "";
                    tvTime.setText("全部");
                    pageNo = 1;

                    refreshLayout.autoRefresh();
                }
            }

            @Override
            public void onCustomRangeClick() {
                // The switch to the range popup is posted to the UI thread, since it dismisses and
                // shows popup windows.
                activity.runOnUiThread(() -> {
                    showRangePopup(popup);
                });
            }

            private void showRangePopup(DatePickerPopup popup) {
                // The quick picker is closed before the range popup is anchored to the same llTime
                // view.
                popup.dismiss();

                DateRangePopup rangePopup = new DateRangePopup(activity, dateRange);
                rangePopup.showAsDropDown(llTime);
                rangePopup.setOnResultListener(result -> {
                    applyRange(result);
                });

            }

            private void applyRange(List<String> result) {
                // The range popup's list becomes the current selection and is what the next popup
                // receives.
                dateRange = result;
                // The label comes from the range formatter rather than the "%s 至 %s" format used
                // in onDateSelected.
                tvTime.setText(DateFormatter.getInstance().formatDateRange(dateRange));
                // Same 1-date and 2-date rules as onDateSelected; any other size clears both
                // bounds instead of prompting.
                if (dateRange.size() == 1) {
                    startDate = dateRange.get(0);
                    endDate = startDate;
                } else if (dateRange.size() == 2) {
                    startDate = dateRange.get(0);
                    endDate = dateRange.get(1);
                } else {
                    startDate = "";
                    endDate = "";
                }

                // pageNo is not reset here; the refresh listener that autoRefresh triggers sets it
                // to 1 before loading.
                refreshLayout.autoRefresh();
            }

        });
        // The listener is attached before the popup is shown.
        popup.showAsDropDown(llTime);
    }
}
