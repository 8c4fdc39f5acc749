/*
 * Edits the process steps of a schedule as a list the user can shrink and tag. Each row shows a
 * cycling palette colour, a step number kept in the entry's sort field, the factory, rate, unit,
 * prices, type and pricing mode. Deleting a row changes mData in place, refreshes every row and
 * posts an EventBus event under the tag cacl_profession_num. Type and add-factory taps pass the
 * row's current position to listeners set through the two setters.
 */
package com.project.buxiaosheng.View.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.SimpleFactoryInfoEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.callback.ColorPalette;
import com.project.buxiaosheng.utils.ToastUtils;

import java.util.List;
import java.util.Random;

import org.simple.eventbus.EventBus;

/**
 * 简单排程
 * Row layout: {@code R.layout.item_simple_schedule}.
 */
public class SimpleScheduleAdapter extends BaseQuickAdapter<SimpleFactoryInfoEntity, BaseViewHolder> {

    /**
     * Stays null until setOnTypeClickListener is called; taps on the type then do nothing.
     */
    private TypeClickListener onTypeClickListener;
    /**
     * Stays null until setOnAddFactoryClickListener is called; taps on the add icon then do
     * nothing.
     */
    private AddFactoryClickListener onAddFactoryClickListener;
    private Random random = new Random();

    public SimpleScheduleAdapter(int layoutResId, @Nullable List<SimpleFactoryInfoEntity> data) {
        super(layoutResId, data);
    }

    public void setOnAddFactoryClickListener(AddFactoryClickListener onAddFactoryClickListener) {
        this.onAddFactoryClickListener = onAddFactoryClickListener;
    }

    public void setOnTypeClickListener(TypeClickListener onTypeClickListener) {
        this.onTypeClickListener = onTypeClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleFactoryInfoEntity item) {
        ImageView ivColor = helper.getView(R.id.iv_color);

        TextView tvType = helper.getView(R.id.tv_type);

        helper.getView(R.id.ll_delete_process).setOnClickListener(view -> {
            // The first row cannot be deleted, so at least one step always remains; the position
            // is read at tap time, so it reflects earlier removals.
            if (helper.getLayoutPosition() != 0) {
                mData.remove(helper.getLayoutPosition());
                // notifyDataSetChanged rebinds every row, so colours and click positions follow
                // the shifted indices.
                notifyDataSetChanged();
                // Sends the event under the tag cacl_profession_num so subscribers of that tag
                // learn that the step count changed.
                EventBus.getDefault().post("", "cacl_profession_num");
            } else {
                ToastUtils.show(mContext, "最少需保留一道工序");
            }
        });

        // Colours cycle through the first ten palette entries, e.g. position 12 uses entry 2.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        ivColor.setBackgroundColor(Color.parseColor(ColorPalette.colors[helper.getLayoutPosition() % 10]));
        // The -1 placeholder is replaced once with a 1-based number from the row position, so row
        // 0 becomes step 1. The number is not recomputed later, so deleting step 2 of three leaves
        // steps 1 and 3.
        if (item.getSort() == -1) {
            mData.get(helper.getLayoutPosition()).setSort(helper.getLayoutPosition() + 1);
        }

        // When item is that same mData entry, the number written just above is the one shown here.
        helper.setText(R.id.tv_process_id, "工序" + item.getSort());

        tvType.setOnClickListener(view -> {
            if (onTypeClickListener != null) onTypeClickListener.onTypeClick(helper.getLayoutPosition());
        });

        View ivAdd = helper.getView(R.id.iv_add_factory);
        ivAdd.setOnClickListener(view -> {
            if (onAddFactoryClickListener != null) {
                onAddFactoryClickListener.onAddFactory(helper.getLayoutPosition(),item.getColor(), tvType.getText().toString());
            }
        });

        // The factory block is shown only when a factory name is set.
        if (!TextUtils.isEmpty(item.getFactoryName())) {
            helper.getView(R.id.ll_factory).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ll_factory).setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_factory_name, item.getFactoryName());


        // The rate gets a % suffix, e.g. 5 shows as 5%; an empty rate shows empty text.
        if (!TextUtils.isEmpty(item.getArrition())) {
            helper.setText(R.id.tv_sp, item.getArrition() + "%");
        } else {
            helper.setText(R.id.tv_sp, "");
        }


        helper.setText(R.id.tv_product_unit, item.getSalesUnit());

        helper.setText(R.id.tv_custom_product_price, item.getUnitPrice());

        helper.setText(R.id.tv_all_price, item.getOtherPrice());

        helper.setText(R.id.tv_type, item.getType());

        // Sales type 0 means pricing before production and 1 means pricing after production; any
        // other value leaves the view's current text.
        if (item.getSalesType() == 0) {
            helper.setText(R.id.tv_product_type, "产前计价");
        } else if (item.getSalesType() == 1) {
            helper.setText(R.id.tv_product_type, "产后计价");
        }

    }

    /**
     * Receives the current position of the row whose type was tapped.
     */
    public interface TypeClickListener {
        void onTypeClick(int pos);
    }

    /**
     * Receives the row position, the item's colour and the shown type text.
     */
    public interface AddFactoryClickListener {
        void onAddFactory(int pos, int color,String type);
    }
}
