/*
 * Shows per-color sales analysis for one product as a totals header and a paged color list, both
 * fetched with the same filters: date range, person, product, singleType, search text and shop.
 * initData reads the starting filters from the intent, binds the adapter over colorList and sends
 * the first totals and list requests. Each later filter change, whether from the search box, the
 * date popups or the filter popup, sets pageNo back to 1 and reloads both. The page-1 answer then
 * replaces the list, while load-more pages append to it. Tapping a color opens the sales
 * statistics screen with the current filters and that color.
 */
package com.project.buxiaosheng.View.activity.analysis;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.ProductCustomerColorEntity;
import com.project.buxiaosheng.Entity.ProductCustomerOrColorTotalEntity;
import com.project.buxiaosheng.View.activity.sales.SalesStatisticalActivity;
import com.project.buxiaosheng.View.adapter.PrincipalAnalysisAdapter;
import com.project.buxiaosheng.View.pop.DateRangePopup;
import com.project.buxiaosheng.View.pop.DatePickerPopup;
import com.project.buxiaosheng.View.pop.ProductFilterPopup;
import com.project.buxiaosheng.callback.ErrorConsumer;
import com.project.buxiaosheng.callback.ProgressSubscriber;
import com.project.buxiaosheng.manager.UserManager;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.api.analysis.ProductAnalysisService;
import com.project.buxiaosheng.util.DateFormatter;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrincipalProductColorAnalysisDetailActivity extends BaseActivity {
    @BindView(R.id.mToolbar)
    RelativeLayout mToolbar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private PrincipalAnalysisAdapter adapter;
    /**
     * Page index starting at 1. Every filter change resets it to 1, so the answer to that page-1
     * request replaces colorList instead of appending to it.
     */
    private int pageNo = 1;
    /**
     * Backing list of the adapter. A page-1 answer clears it and later pages append to it, and
     * click positions index into it.
     */
    private List<ProductCustomerColorEntity> colorList = new ArrayList<>();
    /**
     * Dates last picked, handed back to the date popups so they open with the current choice; one
     * entry means a single day and two mean a range.
     */
    private List<String> selectedDates = new ArrayList<>();
    /**
     * An empty value means no date bound, and the key is then left out of both requests.
     */
    private String startDate = "", endDate = "";
    /**
     * Shop handed to the request signer with every request; a 0 from the intent is replaced in
     * initData by the user's own shop unless the role type is 1.
     */
    private int companyShopId = 0;
    /**
     * A productId or personId of 0 is left out of both requests.
     */
    private int productId = 0;
    private int personId = 0;
    private String companyShopName = "";

    /**
     * -1 means no singleType filter, and the key is then left out of the requests.
     */
    private int singleType = -1;
    private boolean showMaori = false;//是否显示利润率

    @Override
    protected int getLayoutId() {
        return R.layout.activity_production_analysis;
    }

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvFilter)
    TextView tvFilter;
    @BindView(R.id.tvRate)
    TextView tvRate;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvOne)
    TextView tvOne;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tvSaleNum)
    TextView tvSaleNum;
    @BindView(R.id.tvSaleTotal)
    TextView tvSaleTotal;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvProfit)
    TextView tvProfit;

    @Override
    protected void initData() {
        // The flag decides whether rate and profit appear in the totals, and it is also handed to
        // the adapter.
        showMaori = getIntent().getBooleanExtra("showMaori", false);
        tvTitle.setText(getIntent().getStringExtra("title"));
        tvOne.setText("颜色");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        personId = getIntent().getIntExtra("personId", 0);
        productId = getIntent().getIntExtra("productId", 0);
        // A missing singleType defaults to -1, which means no filter.
        singleType = getIntent().getIntExtra("singleType", -1);
        adapter = new PrincipalAnalysisAdapter(colorList, showMaori);
        adapter.bindToRecyclerView(rvList);
        adapter.setEmptyView(R.layout.view_empty);
        // The adapter calls loadNextPage when the list is scrolled to its end, and loadNextPage
        // requests the next page.
        adapter.setOnLoadMoreListener(() -> {
            loadNextPage();
        }, rvList);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onColorItemClicked(baseQuickAdapter, view, position));
        etSearch.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        companyShopId = getIntent().getIntExtra("companyShopId", 0);
        companyShopName = getIntent().getStringExtra("companyShopName");
        // A shop of 0 with any role type other than 1 falls back to the user's own shop, and role
        // type 1 keeps 0. This must be settled before the two first requests below.
        if (companyShopId == 0 && UserManager.getInstance().getRoleType(this) != 1) {
            companyShopId = UserManager.getInstance().getCompanyShopId(this);
        }
        // Totals and list are separate requests, so their order does not matter.
        loadTotals();
        loadList();
    }

    /**
     * Fetches the summary for the current filters, without paging keys, and fills the header on
     * code 200; any other code shows the server message. The loading dialog shows on every call.
     */
    private void loadTotals() {
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(startDate)) {
            map.put("startDate", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            map.put("endDate", endDate);
        }
        if (personId != 0) {
            map.put("personId", personId);
        }
        if (productId != 0) {
            map.put("productId", productId);
        }
        if (singleType != -1) {
            map.put("singleType", singleType);
        }
        // The text is read from the box at call time, so a typed but unsubmitted search also
        // applies when another filter triggers a reload.
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            map.put("searchName", etSearch.getText().toString());
        }
        Map<String, Object> params = RequestSigner.getInstance().signWithShop(PrincipalProductColorAnalysisDetailActivity.this, map, companyShopId);
        compositeDisposable.add(new ProductAnalysisService().getColorTotal(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading(disposable))
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse<ProductCustomerOrColorTotalEntity>>(PrincipalProductColorAnalysisDetailActivity.this) {

                    @Override
                    public void onSuccess(BaseResponse<ProductCustomerOrColorTotalEntity> response) {
                        if (response.getCode() == 200) {
                            // %% prints a literal percent sign. A sumRate of 12.5 gives 盈利率12.5%,
                            // and with showMaori false the text is 盈利率-%.
                            tvRate.setText(String.format("盈利率%s%%", showMaori ? response.getData().getSumRate() : "-"));
                            tvSaleNum.setText(NumberUtils.format(response.getData().getTotalSales()));
                            tvSaleTotal.setText(String.format("条数%s", response.getData().getSalesTotal()));
                            tvMoney.setText(NumberUtils.format(response.getData().getTotalSaleAmount()));
                            tvProfit.setText(showMaori ? NumberUtils.format(response.getData().getTotalMaori()) : "-");
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(PrincipalProductColorAnalysisDetailActivity.this)));
    }

    /**
     * Requests page pageNo of 15 colors, sending the same filter keys as loadTotals plus the
     * paging keys.
     */
    private void loadList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", 15);
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            map.put("searchName", etSearch.getText().toString());
        }
        if (!TextUtils.isEmpty(startDate)) {
            map.put("startDate", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            map.put("endDate", endDate);
        }
        if (personId != 0) {
            map.put("personId", personId);
        }
        if (productId != 0) {
            map.put("productId", productId);
        }
        if (singleType != -1) {
            map.put("singleType", singleType);
        }
        Map<String, Object> params = RequestSigner.getInstance().signWithShop(PrincipalProductColorAnalysisDetailActivity.this, map, companyShopId);
        compositeDisposable.add(new ProductAnalysisService().getColorList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoadingOnFirstPage(disposable))
                .doOnComplete(() -> hideLoadingOnFirstPage())
                .subscribe(new ProgressSubscriber<BaseResponse<List<ProductCustomerColorEntity>>>(PrincipalProductColorAnalysisDetailActivity.this) {

                    @Override
                    public void onSuccess(BaseResponse<List<ProductCustomerColorEntity>> response) {
                        if (response.getCode() == 200) {
                            // An answer to page 1 replaces the list; later pages append to it.
                            if (params.get("pageNo").equals(1)) {
                                if (colorList.size() > 0) {
                                    colorList.clear();
                                }
                            }
                            colorList.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                            // A short page means there is no more data. With 37 colors the pages
                            // hold 15, 15 and 7, and the page of 7 ends load-more; a full page of
                            // 15 leaves load-more open even if nothing follows.
                            if (response.getData().size() < 15) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(PrincipalProductColorAnalysisDetailActivity.this)));
    }

    /**
     * Takes the Disposable only to fit doOnSubscribe, and always shows the dialog.
     */
    private void showLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    private void showLoadingOnFirstPage(Disposable disposable) throws Exception {
        if (pageNo == 1) {
            showLoading();
        }
    }

    /**
     * Checks pageNo at completion, matching the check that showLoadingOnFirstPage makes at
     * subscribe.
     */
    private void hideLoadingOnFirstPage() throws Exception {
        if (pageNo == 1) {
            dismissLoading();
        }
    }

    /**
     * Advances the page before loading; because pageNo is no longer 1, the answer is appended to
     * colorList.
     */
    private void loadNextPage() {
        pageNo++;
        loadList();
    }

    /**
     * Opens sales statistics for the tapped color. It passes the ids widened to long, plus the
     * current dates, singleType and shop; position indexes colorList, which is the list the
     * adapter shows.
     */
    private void onColorItemClicked(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        openActivity(new Intent(PrincipalProductColorAnalysisDetailActivity.this, SalesStatisticalActivity.class)
                .putExtra("productId", (long) productId)
                .putExtra("productName", getIntent().getStringExtra("productName"))
                .putExtra("colorId", (long) colorList.get(position).getColorId())
                .putExtra("colorName", colorList.get(position).getName())
                .putExtra("startDate", startDate)
                .putExtra("endDate", endDate)
                .putExtra("personId", (long) getIntent().getIntExtra("personId", 0))
                .putExtra("memberName", getIntent().getStringExtra("memberName"))
                .putExtra("refresh", true)
                .putExtra("singleType", singleType)
                .putExtra("companyShopId", companyShopId)
                .putExtra("companyShopName", companyShopName));
    }

    /**
     * Only the search action resets paging and reloads both. Every action returns true, so the
     * event is consumed either way.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            pageNo = 1;
            loadTotals();
            loadList();
        }
        return true;
    }

    /**
     * Reset returns the shop to the initData default (own shop, or 0 for role type 1), even if
     * the intent passed a shop. It also clears singleType.
     */
    private void onFilterReset() {
        if (UserManager.getInstance().getRoleType(PrincipalProductColorAnalysisDetailActivity.this) != 1) {
            companyShopId = UserManager.getInstance().getCompanyShopId(PrincipalProductColorAnalysisDetailActivity.this);
        } else {
            companyShopId = 0;
        }
        singleType = -1;
        pageNo = 1;
        loadList();
        loadTotals();
    }

    /**
     * Takes the popup's choice as the new filter, including a shop of 0 if one is chosen, and
     * restarts from page 1.
     */
    private void onFilterConfirmed(int singleType, int companyShopId) {
        this.companyShopId = companyShopId;
        this.singleType = singleType;
        pageNo = 1;
        loadList();
        loadTotals();
    }

    @OnClick({R.id.ivBack, R.id.ivDate, R.id.tvFilter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                closePage();
                break;
            case R.id.ivDate: {
                // The popup gets selectedDates so it opens with the current choice.
                DatePickerPopup datePickerPopup = new DatePickerPopup(PrincipalProductColorAnalysisDetailActivity.this, selectedDates);
                datePickerPopup.showAsDropDown(mToolbar);
                datePickerPopup.setOnDateListener(new DatePickerPopup.DatePickerListener() {
                    @Override
                    public void onDateSelected(List<String> alldate) {
                        // selectedDates is cleared before the count is checked. Any count other
                        // than one or two shows a prompt and returns without a reload, leaving
                        // startDate and endDate as they were.
                        selectedDates.clear();
                        if (alldate != null) {
                            selectedDates.addAll(alldate);
                            if (alldate.size() == 1) {
                                startDate = alldate.get(0);
                                endDate = alldate.get(0);
                                tvTime.setText(alldate.get(0));
                            } else if (alldate.size() == 2) {
                                startDate = alldate.get(0);
                                endDate = alldate.get(1);
                                tvTime.setText(String.format("%s 至 %s", alldate.get(0), alldate.get(1)));
                            } else {
                                showToast("请选择时间");
                                return;
                            }
                        } else {
                            startDate = "";
                            endDate = "";
                            tvTime.setText("全部");
                        }
                        // Any date change restarts from page 1 so the new answer replaces the
                        // list.
                        pageNo = 1;
                        loadTotals();
                        loadList();
                    }

                    @Override
                    public void onCustomRangeClick() {
                        // Replaces the preset picker with the range popup on the UI thread, seeded
                        // with the current dates.
                        runOnUiThread(() -> {
                            datePickerPopup.dismiss();
                            DateRangePopup dateRangePopup = new DateRangePopup(mContext, selectedDates);
                            dateRangePopup.showAsDropDown(mToolbar);
                            dateRangePopup.setOnResultListener(list -> {
                                // The result replaces selectedDates as a whole. One date gives a
                                // single-day range, two give start and end, and any other count
                                // clears both bounds.
                                selectedDates = list;
                                tvTime.setText(DateFormatter.getInstance().formatDateRange(selectedDates));
                                if (list.size() == 1) {
                                    startDate = list.get(0);
                                    endDate = startDate;
                                } else if (list.size() == 2) {
                                    startDate = list.get(0);
                                    endDate = list.get(1);
                                } else {
                                    startDate = "";
                                    endDate = "";
                                }
                                pageNo = 1;
                                loadTotals();
                                loadList();
                            });
                        });
                    }
                });
            }
            break;
            case R.id.tvFilter: {
                // The popup opens with the current singleType and shop; reset and confirm both
                // restart at page 1 and reload.
                ProductFilterPopup filterPopup = new ProductFilterPopup(PrincipalProductColorAnalysisDetailActivity.this, singleType, companyShopId);
                filterPopup.show(mRootView, Gravity.END);
                filterPopup.setOnResetClickListener(() -> onFilterReset());
                filterPopup.setOnConfirmClickListener((singleType, companyShopId) -> onFilterConfirmed(singleType, companyShopId));
            }
            break;
        }
    }
}
