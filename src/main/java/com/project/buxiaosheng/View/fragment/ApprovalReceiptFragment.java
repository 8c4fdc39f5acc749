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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.Base.BaseFragment;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.ApprovalInComeEntity;
import com.project.buxiaosheng.View.activity.finance.ReceiptDetailActivity;
import com.project.buxiaosheng.View.activity.sales.ElectronicOrderReceiveDetailActivity;
import com.project.buxiaosheng.View.adapter.ApprovalInComeAdapter;
import com.project.buxiaosheng.View.pop.ConfirmDialog;
import com.project.buxiaosheng.View.pop.DateRangePopup;
import com.project.buxiaosheng.View.pop.DatePickerPopup;
import com.project.buxiaosheng.Widget.CustomerItemDecoration;
import com.project.buxiaosheng.observer.BaseObserver;
import com.project.buxiaosheng.manager.UserManager;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.network.api.PaymentApi;
import com.project.buxiaosheng.util.DateFormatter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

/**
 * Lists income (receipt) approvals for one status, with paging, pull-to-refresh and a date filter.
 * Status 0 shows the approve/reject buttons; any other status uses the recall layout, which has no
 * button handler.
 */
public class ApprovalReceiptFragment extends BaseFragment {
    @BindView(R.id.rv_approval)
    RecyclerView rvApproval;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private ApprovalInComeAdapter adapter;
    /**
     * Adapter data. It is cleared and appended in place and never reassigned.
     */
    private List<ApprovalInComeEntity> incomeList = new ArrayList<>();
    /**
     * Read from the fragment arguments in initView. Only 0 and "not 0" lead to different behaviour
     * here.
     */
    private int status = 0;
    /**
     * 1-based page index. A refresh sets it to 1 and load-more increments it before the request is
     * sent.
     */
    private int pageNo = 1;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Holds 0, 1 or 2 date strings. One date means a single day, and two dates mean start and end.
     */
    private List<String> dateRange = new ArrayList<>();
    /**
     * Null or empty means no lower bound is sent. The same applies to endDate.
     */
    private String startDate;
    private String endDate;

    /**
     * 获取收款单列表
     */
    private void requestReceiptList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("companyId", UserManager.getInstance().getUserInfo(activity).getData().getCompanyId());
        params.put("pageNo", pageNo);
        // Fixed page size, so page 3 asks for rows 31–45.
        params.put("pageSize", 15);
        params.put("status", status);
        // Empty or null dates are left out of the request rather than sent as blank values.
        if (!TextUtils.isEmpty(startDate)) {
            params.put("startDate", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.put("endDate", endDate);
        }
        // Every parameter goes in before signing, and only the signed map is sent.
        Map<String, Object> body = RequestSigner.getInstance().sign(activity, params);
        new PaymentApi()
                .getIncomeApprovalList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<ApprovalInComeEntity>>>(activity) {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<List<ApprovalInComeEntity>> listBaseResponse) {
                        super.onNext(listBaseResponse);
                        if (listBaseResponse != null && listBaseResponse.getData() != null) {
                            if (listBaseResponse.getCode() == 200) {
                                // Page 1 replaces the list and later pages append to it. With 15
                                // rows on page 1 and 15 on page 2 the list holds 30, and the next
                                // refresh drops it back to 15.
                                if (params.get("pageNo").equals(1) && incomeList.size() > 0) {
                                    incomeList.clear();
                                }
                                incomeList.addAll(listBaseResponse.getData());
                                adapter.notifyDataSetChanged();
                                // Only an empty page ends load-more. A short page such as 7 rows
                                // still allows one more request, which then comes back empty.
                                if (listBaseResponse.getData().size() > 0) {
                                    adapter.loadMoreComplete();
                                } else {
                                    adapter.loadMoreEnd();
                                }
                                // The view fields are nulled on unbind, and this callback can
                                // arrive after that.
                                if (null != refreshLayout) {
                                    refreshLayout.finishRefresh();
                                }
                            } else {
                                if (null != refreshLayout) {
                                    refreshLayout.finishRefresh(false);
                                }
                                showToast(listBaseResponse.getMessage());
                            }
                        } else {
                            if (null != refreshLayout) {
                                refreshLayout.finishRefresh(false);
                            }
                            showToast("获取收款单列表失败");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (null != refreshLayout) {
                            refreshLayout.finishRefresh(false);
                        }
                        showToast("获取收款单列表失败");
                    }
                });
    }

    /**
     * item点击事件
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Type 3 (electronic order) has its own detail screen. All other types share the receipt
        // detail screen, which also gets the type and the approval id.
        if (incomeList.get(position).getType() != 3) {
            Intent intent = new Intent(activity, ReceiptDetailActivity.class);
            intent.putExtra("id", incomeList.get(position).getIncomeId());
            intent.putExtra("type", incomeList.get(position).getType());
            intent.putExtra("approvalId", incomeList.get(position).getId());
            openActivity(intent);
        } else {
            // The id is narrowed to int only for this screen. The other branch passes it
            // unchanged.
            openActivity(new Intent(activity, ElectronicOrderReceiveDetailActivity.class).putExtra("id", (int) incomeList.get(position).getIncomeId()));
        }
    }

    /**
     * 加载更多
     */
    private void loadNextPage() {
        // Incremented before the request, so the callback in requestReceiptList sees the page it
        // asked for.
        pageNo++;
        requestReceiptList();
    }

    /**
     * 下拉刷新
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        pageNo = 1;
        requestReceiptList();
    }

    /**
     * 时间筛选
     */
    private void showTimeFilter(View view) {
        DatePickerPopup pop = new DatePickerPopup(activity, dateRange);
        pop.setOnDateListener(new DatePickerPopup.DatePickerListener() {
            @Override
            public void onCustomRangeClick() {
                // The popups are dismissed, created and shown on the UI thread whichever thread
                // delivers this callback.
                activity.runOnUiThread(() -> {
                    pop.dismiss();
                    DateRangePopup dateRangePopup = new DateRangePopup(activity, dateRange);
                    dateRangePopup.showAsDropDown(llTime);
                    dateRangePopup.setOnResultListener(dates -> {
                        // The list from the range popup replaces dateRange. It is not copied into
                        // it.
                        dateRange = dates;
                        tvTime.setText(DateFormatter.getInstance().formatDateRange(dateRange));
                        // One date filters a single day, with start equal to end. Any size other
                        // than 1 or 2 clears both bounds, so nothing is sent.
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
                        refreshLayout.autoRefresh();
                    });
                });
            }

            @Override
            public void onDateSelected(List<String> list) {
                // Emptied before the size check. A list of 3 or more entries therefore leaves
                // dateRange empty, while startDate and endDate keep their previous values.
                dateRange.clear();
                if (list != null) {
                    dateRange.addAll(list);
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
        });
        pop.showAsDropDown(llTime);
    }

    /**
     * The only construction path that sets the "status" argument. initView reads it without a null
     * check.
     */
    public static ApprovalReceiptFragment newInstance(int status) {

        Bundle args = new Bundle();
        args.putInt("status", status);
        ApprovalReceiptFragment fragment = new ApprovalReceiptFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 同意收款单审批
     */
    private void agreeApproval(long approvalId, long incomeId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("approvalId", approvalId);
        params.put("companyId", UserManager.getInstance().getUserInfo(activity).getData().getCompanyId());
        params.put("incomeId", incomeId);

        Map<String, Object> body = RequestSigner.getInstance().sign(activity, params);
        new PaymentApi()
                .agreeIncomeApproval(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse>(activity) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // The loading indicator is closed first, so it goes away whatever the
                        // response holds.
                        dismissLoading();
                        super.onNext(baseResponse);
                        if (baseResponse != null) {
                            if (baseResponse.getCode() == 200) {
                                showToast("已同意");
                                // Both approval outcomes post the same tagged event, so listeners
                                // on "update_approval" cannot tell agree from reject.
                                EventBus.getDefault().post(4, "update_approval");
                            } else {
                                showToast(baseResponse.getMessage());
                            }
                        } else {
                            showToast("更新审批状态失败");
                        }
                    }
                });
    }

    /**
     * 拒绝收款单审批
     */
    private void rejectApproval(long approvalId, long incomeId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("approvalId", approvalId);
        params.put("companyId", UserManager.getInstance().getUserInfo(activity).getData().getCompanyId());
        params.put("incomeId", incomeId);

        Map<String, Object> body = RequestSigner.getInstance().sign(activity, params);
        new PaymentApi()
                .rejectIncomeApproval(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse>(activity) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        dismissLoading();
                        super.onNext(baseResponse);
                        if (baseResponse != null) {
                            if (baseResponse.getCode() == 200) {
                                showToast("已拒绝");
                                EventBus.getDefault().post(4, "update_approval");
                            } else {
                                showToast(baseResponse.getMessage());
                            }
                        } else {
                            showToast("更新审批状态失败");
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_approval_receipt;
    }

    @Override
    protected void initViews() {
        // getArguments() is non-null only when the fragment was built through newInstance.
        status = getArguments().getInt("status");
        rvApproval.setLayoutManager(new LinearLayoutManager(activity));
        rvApproval.addItemDecoration(new CustomerItemDecoration(activity, 10.0F, true));
        // Only status 0 wires the approval button callbacks.
        if (status == 0) {
            adapter = new ApprovalInComeAdapter(R.layout.item_approval_income, incomeList, status);
            adapter.setOnBtnClick(new ApprovalInComeAdapter.IncomeClickListener() {
                @Override
                public void onReject(long approvalId, long incomeId, int position) {
                    ConfirmDialog dialog = new ConfirmDialog(activity);
                    // receiptStatus 0 picks the plain approval text, and any other value picks the
                    // revocation text. A type outside 0–4 leaves the dialog message unset.
                    switch (incomeList.get(position).getType()) {
                        case 0:
                            //客户收款单
                            if (incomeList.get(position).getReceiptStatus() == 0) {
                                dialog.setMessage("确认拒绝客户收款单审批？");
                            } else {
                                dialog.setMessage("确认拒绝客户收款单撤销审批？");
                            }
                            break;
                        case 1:
                            //调整金额
                            if (incomeList.get(position).getReceiptStatus() == 0) {
                                dialog.setMessage("确认拒绝调整金额审批？");
                            } else {
                                dialog.setMessage("确认拒绝调整金额撤销审批？");
                            }
                            break;
                        case 2:
                            //其他收入
                            if (incomeList.get(position).getReceiptStatus() == 0) {
                                dialog.setMessage("确认拒绝其他收入审批？");
                            } else {
                                dialog.setMessage("确认拒绝其他收入撤销审批？");
                            }
                            break;
                        case 3:
                            //电子码单
                            if (incomeList.get(position).getReceiptStatus() == 0) {
                                dialog.setMessage("确认拒绝电子码单收款审批？");
                            } else {
                                dialog.setMessage("确认拒绝电子码单撤销审批？");
                            }
                            break;
                        case 4:
                            //厂商收款单
                            if (incomeList.get(position).getReceiptStatus() == 0) {
                                dialog.setMessage("确认拒绝厂商收款单审批？");
                            } else {
                                dialog.setMessage("确认拒绝厂商收款单撤销审批？");
                            }
                            break;
                    }
                    dialog.setOnConfirmListener(() -> rejectApproval(approvalId, incomeId));
                    dialog.show();
                    dialog.setOnCancelListener(dialog::dismiss);
                }

                @Override
                public void onAgree(long approvalId, long incomeId, int position) {
                    ConfirmDialog dialog = new ConfirmDialog(activity);
                    switch (incomeList.get(position).getType()) {
                        case 0:
                            //客户收款单
                            if (incomeList.get(position).getReceiptStatus() == 0) {
                                dialog.setMessage("确认同意客户收款单审批？");
                            } else {
                                dialog.setMessage("确认同意客户收款单撤销审批？");
                            }
                            break;
                        case 1:
                            //调整金额
                            if (incomeList.get(position).getReceiptStatus() == 0) {
                                dialog.setMessage("确认同意调整金额审批？");
                            } else {
                                dialog.setMessage("确认同意调整金额撤销审批？");
                            }
                            break;
                        case 2:
                            //其他收入
                            if (incomeList.get(position).getReceiptStatus() == 0) {
                                dialog.setMessage("确认同意其他收入审批？");
                            } else {
                                dialog.setMessage("确认同意其他收入撤销审批？");
                            }
                            break;
                        case 3:
                            //电子码单
                            if (incomeList.get(position).getReceiptStatus() == 0) {
                                dialog.setMessage("确认同意电子码单收款审批？");
                            } else {
                                dialog.setMessage("确认同意电子码单撤销审批？");
                            }
                            break;
                        case 4:
                            //厂商收款单
                            if (incomeList.get(position).getReceiptStatus() == 0) {
                                dialog.setMessage("确认同意厂商收款单审批？");
                            } else {
                                dialog.setMessage("确认同意厂商收款单撤销审批？");
                            }
                            break;
                    }
                    dialog.setOnConfirmListener(() -> agreeApproval(approvalId, incomeId));
                    dialog.show();
                    dialog.setOnCancelListener(dialog::dismiss);
                }
            });
        } else {
            // No button listener is set here, so this layout takes item clicks only.
            adapter = new ApprovalInComeAdapter(R.layout.item_approval_recall_income, incomeList, status);
        }
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // The adapter is bound before setEmptyView with a layout id, which needs the attached
        // RecyclerView.
        adapter.bindToRecyclerView(rvApproval);
        adapter.setOnLoadMoreListener(() -> loadNextPage(), rvApproval);
        adapter.setEmptyView(R.layout.view_empty);

        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));

        llTime.setOnClickListener(v -> showTimeFilter(v));
    }

    /**
     * Public so the containing screen can trigger the same call the date filter uses.
     */
    public void refreshData() {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initData() {
        // Requests whatever page pageNo holds, which is 1 on a fresh instance.
        requestReceiptList();
    }
}
