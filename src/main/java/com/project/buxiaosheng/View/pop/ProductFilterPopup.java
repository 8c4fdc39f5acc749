/*
 * Starts with a single bill-type group whose selected row is singleType plus one, then appends a
 * shop group once the shop list arrives. Confirm reads each group's selection back from the items'
 * select flags: the bill-type row minus one, and the id at the selected shop row in shopIds, or
 * else the shopId given at construction. Reset only closes the panel and runs the caller's
 * Runnable.
 */
package com.project.buxiaosheng.View.pop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.project.buxiaosheng.Base.BasePopup;
import com.project.buxiaosheng.Entity.CommonFilterEntity;
import com.project.buxiaosheng.Entity.ShopEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.adapter.CommonFilterHeadAdapter;
import com.project.buxiaosheng.api.common.CommonApi;
import com.project.buxiaosheng.request.RequestSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A side panel filtering an analysis by bill type (all, 大货 0, 板布 1, 送客户板布 2) and shop,
 * starting from the current ones. Confirm hands both on; reset asks the caller to restore its
 * defaults. Either closes the panel.
 */
public class ProductFilterPopup extends BasePopup {

    /**
     * Row i stands for bill type i - 1, so 全部 at row 0 stands for -1.
     */
    private static final String[] TYPES = {"全部", "大货", "板布", "送客户板布"};

    private final List<CommonFilterEntity> groups = new ArrayList<>();
    private final List<Integer> shopIds = new ArrayList<>();
    private final int shopId;
    private final CommonFilterHeadAdapter adapter;
    private Runnable onResetClickListener;
    private OnConfirmClickListener onConfirmClickListener;

    public ProductFilterPopup(Context context, int singleType, int shopId) {
        super(context);
        this.shopId = shopId;
        List<String> types = new ArrayList<>();
        for (String type : TYPES) {
            types.add(type);
        }
        // singleType + 1 turns the bill type into its row: -1 selects 全部 and 2 selects 送客户板布,
        // while a value outside -1..2 selects no row.
        groups.add(group("单据类型", types, singleType + 1));
        adapter = new CommonFilterHeadAdapter(groups);
        adapter.bindToRecyclerView((RecyclerView) getContentView().findViewById(R.id.rv_list));
        TextView reset = getContentView().findViewById(R.id.tv_cancel);
        // The layout's cancel button is reused as reset.
        reset.setText("重置");
        reset.setOnClickListener(v -> {
            dismiss();
            if (onResetClickListener != null) {
                onResetClickListener.run();
            }
        });
        TextView confirm = getContentView().findViewById(R.id.tv_confirm);
        confirm.setVisibility(TextView.VISIBLE);
        confirm.setOnClickListener(v -> {
            dismiss();
            if (onConfirmClickListener != null) {
                // Before the shop list arrives groups has one entry, so shop is -1 and the
                // construction shopId is passed through; the same happens when no shop row is
                // selected.
                int shop = groups.size() > 1 ? picked(groups.get(1)) : -1;
                // Math.max turns no selection (-1) into 0 before the minus one, so an empty
                // bill-type group reports -1 like 全部; selecting 板布 at row 2 reports 1.
                onConfirmClickListener.onConfirm(Math.max(picked(groups.get(0)), 0) - 1, shop < 0 ? this.shopId : shopIds.get(shop));
            }
        });
        fetch(new CommonApi().getShopList(RequestSigner.getInstance().sign(context, new HashMap<>())), data -> {
            List<Integer> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (ShopEntity shop : data) {
                ids.add(shop.getId());
                names.add(shop.getName());
            }
            fillShops(ids, names);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_list;
    }

    /**
     * Marks as selected only the item at index selected; -1 or an index past the end leaves none
     * selected.
     */
    private static CommonFilterEntity group(String title, List<String> texts, int selected) {
        CommonFilterEntity group = new CommonFilterEntity();
        group.setTitle(title);
        List<CommonFilterEntity.CommonFilterItemsEntity> items = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            CommonFilterEntity.CommonFilterItemsEntity item = new CommonFilterEntity.CommonFilterItemsEntity();
            item.setText(texts.get(i));
            item.setSelect(i == selected);
            items.add(item);
        }
        group.setItems(items);
        return group;
    }

    /**
     * Returns the first selected index, or -1 when none is selected.
     */
    private static int picked(CommonFilterEntity group) {
        for (int i = 0; i < group.getItems().size(); i++) {
            if (group.getItems().get(i).isSelect()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds the company's shops (ids and names as the server answers them) as the second group.
     */
    private void fillShops(List<Integer> ids, List<String> names) {
        // shopIds keeps the server's order so a selected row index maps to its shop id.
        shopIds.addAll(ids);
        // indexOf gives -1 when the current shopId is not among the shops, leaving the group
        // without a selection, which confirm treats as the original shopId.
        groups.add(group("门店", names, ids.indexOf(shopId)));
        adapter.notifyDataSetChanged();
    }

    public void setOnResetClickListener(Runnable onResetClickListener) {
        this.onResetClickListener = onResetClickListener;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void onConfirm(int singleType, int companyShopId);
    }
}
