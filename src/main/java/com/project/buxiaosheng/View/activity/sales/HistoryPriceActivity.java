/*
 * Looks up past unit prices for one product and color, optionally narrowed by customer and search
 * text, and shows them in a paged list with the highest and lowest price. Popups fill productId,
 * colorId and customerId. Picking a color, picking a customer once product and color are set, or
 * pressing search resets pageNo to 1 and calls loadPrices. loadPrices signs the parameters, runs
 * the request on an IO thread and handles the reply on the main thread. Page 1 replaces the shared
 * items list, and each load-more page is appended to it.
 */
package com.project.buxiaosheng.View.activity.sales;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.project.buxiaosheng.R;
import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.CustomerFunListEntity;
import com.project.buxiaosheng.Entity.FunColorListEntity;
import com.project.buxiaosheng.Entity.FunProductListEntity;
import com.project.buxiaosheng.Entity.HistoryPriceEntity;
import com.project.buxiaosheng.View.adapter.HistoryPriceAdapter;
import com.project.buxiaosheng.View.pop.ColorPickerPopup;
import com.project.buxiaosheng.View.pop.CustomerSelectPopup;
import com.project.buxiaosheng.View.pop.ProductSelectPopup;
import com.project.buxiaosheng.callback.ProgressSubscriber;
import com.project.buxiaosheng.callback.ErrorConsumer;
import com.project.buxiaosheng.callback.TextWatcherAdapter;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.api.order.OrderApi;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: 历史单价
 */
public class HistoryPriceActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.tv_product)
    TextView tvProduct;
    @BindView(R.id.tv_color)
    TextView tvColor;
    @BindView(R.id.tv_customer)
    TextView tvCustomer;
    @BindView(R.id.tv_max_price)
    TextView tvMaxPrice;
    @BindView(R.id.tv_min_price)
    TextView tvMinPrice;
    @BindView(R.id.root_view)
    View mRootView;
    @BindView(R.id.tv_expend)
    TextView tvExpend;
    @BindView(R.id.iv_expend)
    ImageView ivExpend;
    @BindView(R.id.expend_view)
    View expendView;
    @BindView(R.id.et_search)
    EditText etSearch;

    /**
     * Built over the items list, so adding rows to items and calling notifyDataSetChanged is how
     * new rows reach the screen.
     */
    private HistoryPriceAdapter adapter;
    /**
     * For productId, colorId and customerId, 0 means nothing is chosen. Search and
     * customer-triggered loads refuse to run while product or color is 0.
     */
    private long productId = 0;
    private long colorId = 0;
    private long customerId = 0;
    /**
     * One-based page index. Page 1 replaces the list and higher pages append to it.
     */
    private int pageNo = 1;
    private List<HistoryPriceEntity.ItemListBean> items = new ArrayList<>();
    /**
     * Only updated when the search key is pressed, so later pages keep the text that was last
     * submitted, not whatever is typed now.
     */
    private String searchText = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_price;
    }

    @Override
    protected void initData() {
        tvTitle.setText("历史单价查询");
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistoryPriceAdapter(R.layout.item_history_price, items);
        adapter.bindToRecyclerView(rvList);
        // The adapter calls loadNextPage when the list scrolls to its end, until loadMoreEnd is
        // called.
        adapter.setOnLoadMoreListener(this::loadNextPage, rvList);
        etSearch.setOnEditorActionListener(this::onSearchAction);
        // Clearing the customer text resets customerId to 0, so the next request leaves out the
        // customer filter.
        tvCustomer.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) customerId = 0;
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_product, R.id.tv_color, R.id.ll_expend, R.id.tv_customer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_product:
                ProductSelectPopup productSelectPopup = new ProductSelectPopup(this);
                productSelectPopup.setOnProductSelectListener(this::onProductSelected);
                productSelectPopup.show(mRootView, Gravity.END);
                break;
            case R.id.tv_color:
                // Colors are looked up per product, so the color picker needs a product first.
                if (productId == 0) {
                    showToast("请选择品名");
                    return;
                }
                ColorPickerPopup colorPickerPopup = new ColorPickerPopup(mContext, productId);
                colorPickerPopup.showAtLocation(mRootView, Gravity.END, 0, 0);
                colorPickerPopup.setOnColorSelectListener(this::onColorSelected);
                break;
            case R.id.tv_customer:
                CustomerSelectPopup customerSelectPopup = new CustomerSelectPopup(this);
                customerSelectPopup.setOnCustomerSelectListener(this::onCustomerSelected);
                customerSelectPopup.show(mRootView, Gravity.END);
                break;
            // Toggles the extended info panel and swaps its label and arrow to match.
            case R.id.ll_expend:
                if (expendView.getVisibility() == View.VISIBLE) {
                    expendView.setVisibility(View.GONE);
                    tvExpend.setText("扩展信息");
                    ivExpend.setImageResource(R.mipmap.down_grey);
                } else {
                    expendView.setVisibility(View.VISIBLE);
                    tvExpend.setText("隐藏信息");
                    ivExpend.setImageResource(R.mipmap.up_grey);
                }
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void loadPrices() {
        Map<String, Object> params = new HashMap<>();
        // The customer filter is sent only when one is chosen. Product and color ids are always
        // sent, even when they are 0.
        if (customerId != 0) params.put("customerId", customerId);
        params.put("pageNo", pageNo);
        // Fixed page size of 15 rows.
        params.put("pageSize", 15);
        params.put("productColorId", colorId);
        params.put("productId", productId);
        if (!TextUtils.isEmpty(searchText)) {
            params.put("search", searchText);
        }
        // The signed map returned here is what is sent, not params itself.
        Map<String, Object> map = RequestSigner.getInstance().sign(this, params);
        compositeDisposable.add(new OrderApi().getHistoryPrice(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onRequestStart)
                .doOnComplete(this::onRequestComplete)
                .subscribe(new ProgressSubscriber<BaseResponse<HistoryPriceEntity>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<HistoryPriceEntity> response) {
                        if (response.getCode() == 200) {
                            // A fresh query (pageNo 1) drops the old rows. For example, searching
                            // again after three pages replaces all 45 rows with the new first
                            // page.
                            if (pageNo == 1 && items.size() > 0) items.clear();
                            items.addAll(response.getData().getItemList());
                            adapter.notifyDataSetChanged();
                            // The max and min labels are overwritten by every page with the values
                            // from the latest reply.
                            tvMaxPrice.setText(NumberUtils.format(response.getData().getHighestPrice()));
                            tvMinPrice.setText(NumberUtils.format(response.getData().getMinimumPrice()));
                            // A non-empty page lets the adapter ask for more. An empty page stops
                            // paging. So a final page of 15 rows still leads to one more request,
                            // which comes back empty.
                            if (response.getData().getItemList().size() > 0) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // Any code other than 200 shows the server message and leaves the list
                            // and paging state as they are.
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    /**
     * Describe: 开始请求，显示进度
     */
    private void onRequestStart(Disposable disposable) throws Exception {
        // Only first-page loads show the loading dialog. Load-more requests run without it.
        if (pageNo == 1) showLoading();
    }

    /**
     * Describe: 结束请求
     */
    private void onRequestComplete() throws Exception {
        // Hides the dialog under the same page-1 condition that showed it.
        if (pageNo == 1) dismissLoading();
    }

    private void loadNextPage() {
        // The page number is advanced before the request, and loadPrices reads it both when
        // building params and when deciding whether to append.
        pageNo = pageNo + 1;
        loadPrices();
    }

    /**
     * Describe: 处理搜索事件
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Only the search IME action is handled. The method returns false on every path, so the
        // default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (productId == 0) {
                showToast("请选择产品");
                return false;
            }
            if (colorId == 0) {
                showToast("请选择颜色");
                return false;
            }
            // Saved so that loadNextPage reuses the same search text.
            searchText = etSearch.getText().toString();
            pageNo = 1;
            loadPrices();
        }
        return false;
    }

    /**
     * Describe: 处理品名选择
     * @param productListEntity 品名实体
     */
    private void onProductSelected(FunProductListEntity productListEntity) {
        tvProduct.setText(productListEntity.getName());
        productId = productListEntity.getId();
        // Colors belong to a product, so the old color is cleared. No request is made here, and
        // loadMoreEnd stops paging the old results until a new color triggers a fresh load.
        colorId = 0;
        tvColor.setText("");
        adapter.loadMoreEnd();
    }

    /**
     * Describe: 处理颜色选择
     * @param productColorListBean 产品颜色实体
     */
    private void onColorSelected(FunColorListEntity productColorListBean) {
        // A null selection changes nothing.
        if (productColorListBean != null) {
            tvColor.setText(productColorListBean.getName());
            colorId = productColorListBean.getId();
            // A new color starts a fresh query from page 1.
            pageNo = 1;
            loadPrices();
        }
    }

    /**
     * Describe: 处理选择客户事件
     */
    private void onCustomerSelected(CustomerFunListEntity customerListEntity) {
        // The customer is stored before the checks, so it is kept for the next load even when this
        // one is blocked.
        tvCustomer.setText(customerListEntity.getName());
        customerId = customerListEntity.getId();
        if (productId == 0) {
            showToast("请选择产品");
            return;
        }
        if (colorId == 0) {
            showToast("请选择颜色");
            return;
        }
        pageNo = 1;
        loadPrices();
    }
}
