/*
 * Flattens the products of every production plan from the server into one list shown with tick
 * boxes. Confirm reads isSelect from the same objects the adapter shows and wraps those ticked in
 * a new plan. The rootView passed in is only stored. A reload through fill clears the list, and
 * earlier ticks go with it.
 */
package com.project.buxiaosheng.View.pop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.project.buxiaosheng.Base.BasePopup;
import com.project.buxiaosheng.Entity.ProductionPlanEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.adapter.MergeProductPopAdapter;
import com.project.buxiaosheng.api.product.ProductApi;
import com.project.buxiaosheng.request.RequestSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the products of the production plans (name, colour, quantity, unit) with a box each.
 * Confirm closes it and hands a plan of the ticked products to the OnComfirmListener; unless
 * merge is allowed, exactly one must be ticked.
 */
public class ProductPickerPopup extends BasePopup {

    private final View rootView;
    private final boolean merge;
    private final List<ProductionPlanEntity.ProJsonBean> products = new ArrayList<>();
    private final MergeProductPopAdapter adapter;
    private OnComfirmListener onComfirmListener;

    public ProductPickerPopup(Context context, View rootView, boolean merge) {
        super(context);
        this.rootView = rootView;
        this.merge = merge;
        adapter = new MergeProductPopAdapter(R.layout.pop_item_merge_product, products);
        adapter.bindToRecyclerView((RecyclerView) getContentView().findViewById(R.id.rv_list));
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        View confirm = getContentView().findViewById(R.id.tv_confirm);
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(v -> confirm());
        fetch(new ProductApi().getProductionPlanList(RequestSigner.getInstance().sign(context, new HashMap<>())), this::fill);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_list;
    }

    private void confirm() {
        List<ProductionPlanEntity.ProJsonBean> picked = new ArrayList<>();
        for (ProductionPlanEntity.ProJsonBean product : products) {
            if (product.isSelect()) {
                picked.add(product);
            }
        }
        // Nothing ticked is always refused, and more than one is refused only when merge is false;
        // the toast wording follows merge.
        if (picked.isEmpty() || (!merge && picked.size() > 1)) {
            showToast(merge ? "请选择产品" : "请选择一个产品");
            return;
        }
        // The plan handed on carries only proJson; no other field of the source plans is copied
        // into it.
        ProductionPlanEntity plan = new ProductionPlanEntity();
        plan.setProJson(picked);
        // The dismiss happens only after the checks pass, so a refused confirm leaves the list
        // open for another try.
        dismiss();
        if (onComfirmListener != null) {
            onComfirmListener.onComfirm(plan);
        }
    }

    /**
     * Lists the production plans' products as the server answers them.
     */
    private void fill(List<ProductionPlanEntity> plans) {
        // Clearing first keeps a repeated load from duplicating rows.
        products.clear();
        for (ProductionPlanEntity plan : plans) {
            products.addAll(plan.getProJson());
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnComfirmListener(OnComfirmListener onComfirmListener) {
        this.onComfirmListener = onComfirmListener;
    }

    public interface OnComfirmListener {
        void onComfirm(ProductionPlanEntity plan);
    }
}
