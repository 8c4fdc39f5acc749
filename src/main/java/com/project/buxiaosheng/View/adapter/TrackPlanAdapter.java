/*
 * Binds each material row of a track plan: product name and color, an editable number, an
 * arrival-state label and a batch, count and value summary. Every edit goes straight into the
 * bound MaterielJson, through a popup for the product and the arrival state, or through a text
 * watcher for the number. Rows are deleted in place from mData. The host learns of a picked
 * product, and of taps on the summary, through OnInfoBtnClickListener with the row's layout
 * position; a summary tap is passed on only once a product color has been set.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.ProductionPlanEntity;
import com.project.buxiaosheng.Entity.TrackPlanEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.pop.MaterielTypePopup;
import com.project.buxiaosheng.View.pop.ProductPickerPopup;
import com.project.buxiaosheng.callback.TextWatcherAdapter;
import com.project.buxiaosheng.model.SelectItem;
import com.project.buxiaosheng.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for the materials of a track plan. Edits write straight into the bound items, so the list
 * passed in is changed in place.
 * Row layout: {@code R.layout.item_track_plan}.
 */
public class TrackPlanAdapter extends BaseQuickAdapter<TrackPlanEntity.MaterielJson, BaseViewHolder> {


    /**
     * Anchor view for the product picker popup, used both to build it and to show it at the
     * bottom.
     */
    private View mRootView;

    public TrackPlanAdapter(int layoutResId, @Nullable List<TrackPlanEntity.MaterielJson> data, View v) {
        super(layoutResId, data);
        mRootView = v;
    }

    public void setOnInfoBtnClickListener(OnInfoBtnClickListener onInfoBtnClickListener) {
        this.onInfoBtnClickListener = onInfoBtnClickListener;
    }

    /**
     * Optional; each place that calls it checks for null first, so rows work without a listener.
     */
    private OnInfoBtnClickListener onInfoBtnClickListener;

    @Override
    protected void convert(final BaseViewHolder helper, TrackPlanEntity.MaterielJson item) {
        final TextView productNameView = helper.getView(R.id.tv_productname);
        final TextView productColorNameView = helper.getView(R.id.tv_color_name);
        final EditText numberView = helper.getView(R.id.et_number);
        final TextView materielTypeView = helper.getView(R.id.tv_state);
        final TextView infoView = helper.getView(R.id.tv_info);


        productNameView.setText(item.getProductName());
        productColorNameView.setText(item.getProductColorName());
        // The watcher of the row's last bind goes before the number is shown, so watchers do not
        // pile up on a reused row.
        numberView.removeTextChangedListener((TextWatcher) numberView.getTag());
        numberView.setText(item.getNumber());

        // Arrival state codes 0 and 1 get their own labels; any other code, 2 or not, shows the
        // third label.
        materielTypeView.setText(item.getMaterielType() == 0 ? "未到工厂" : item.getMaterielType() == 1 ? "部分到厂" : "全部到厂");
        // An empty batch number or value is shown as 0, while the total is printed as it is; for
        // example, an empty batch, total 3 and value 12 give batch 0, count 3, quantity 12.
        infoView.setText("批号" + (TextUtils.isEmpty(item.getBatchNum()) ? "0" : item.getBatchNum()) + "  条数" + item.getTotal() + "  数量" + (!TextUtils.isEmpty(item.getValue()) ? item.getValue() : "0"));

        // Removes the item at the row's current layout position and redraws the whole list, so the
        // positions the other rows' listeners read stay right.
        helper.getView(R.id.tv_del).setOnClickListener(v -> {
            mData.remove(helper.getLayoutPosition());
            notifyDataSetChanged();
        });

        productNameView.setOnClickListener(v -> {
            ProductPickerPopup productPickerPopup = new ProductPickerPopup(mContext, mRootView, false);
            productPickerPopup.setOnComfirmListener(productionPlanEntity -> {
                // Only the first entry of the picked plan's product list is used, so the popup's
                // result must hold at least one; the item's number is replaced as well.
                item.setProductName(productionPlanEntity.getProJson().get(0).getProductName());
                item.setProductColorId(productionPlanEntity.getProJson().get(0).getProductColorId());
                item.setProductColorName(productionPlanEntity.getProJson().get(0).getProductColorName());
                item.setProductId(productionPlanEntity.getProJson().get(0).getProductId());
                item.setUnitName(productionPlanEntity.getProJson().get(0).getUnit());
                item.setNumber(productionPlanEntity.getProJson().get(0).getNumber());
                if (onInfoBtnClickListener != null) {
                    onInfoBtnClickListener.onProductPicked(helper.getLayoutPosition());
                }
                // Rebinding the row shows the new name, color and number from the item.
                notifyItemChanged(helper.getLayoutPosition());
            });
            productPickerPopup.show(mRootView, Gravity.BOTTOM);
        });

        TextWatcher watcher = new TextWatcherAdapter(2) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Writes to the item at the row's current layout position, so the list keeps up
                // with every keystroke.
                mData.get(helper.getLayoutPosition()).setNumber(s.toString());
            }
        };
        numberView.addTextChangedListener(watcher);
        numberView.setTag(watcher);

        materielTypeView.setOnClickListener(v -> {
            List<SelectItem> items = new ArrayList<>();
            items.add(new SelectItem("未到工厂", 0));
            items.add(new SelectItem("部分到厂", 1));
            items.add(new SelectItem("全部到厂", 2));
            MaterielTypePopup materielTypePopup = new MaterielTypePopup(mContext, items);
            // Updates the label and the item directly, without rebinding the row.
            materielTypePopup.setOnItemSelectedListener(selected -> {
                materielTypeView.setText(selected.getText());
                item.setMaterielType(selected.getValue());
            });
            materielTypePopup.show();
        });

        infoView.setOnClickListener(v -> {
            // A color id of 0 means no product has been picked yet, since picking one is what sets
            // it.
            if (item.getProductColorId() != 0) {
                if (onInfoBtnClickListener != null) {
                    onInfoBtnClickListener.onInfoClicked(helper.getLayoutPosition());
                }
            } else {
                ToastUtils.show(mContext, "请先选择投产物料信息");
            }
        });
    }

    /**
     * Both callbacks receive the row's layout position at the time of the event.
     */
    public interface OnInfoBtnClickListener {
        void onProductPicked(int position);

        void onInfoClicked(int position);
    }
}
