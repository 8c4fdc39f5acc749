/*
 * Edits the per-piece code rows of one product, which is passed in as JSON in the "entity" extra,
 * and shows running totals of out, label and settle numbers. The menu offers batch label or settle
 * edits through MultipleEditCodePop, applied row by row by index, followed by a refresh of the
 * totals. An "update_total" event bus message also refreshes the totals. Save writes the label
 * total and piece count back into the product and returns it as JSON with RESULT_OK. Reset returns
 * result code 100 with no entity. Both results echo the caller's parentPosition and position
 * extras.
 */
package com.project.buxiaosheng.View.activity.sales;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.buxiaosheng.R;
import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.View.adapter.MultipleEditCodeAdapter;
import com.project.buxiaosheng.View.pop.ActionListPopup;
import com.project.buxiaosheng.View.pop.ConfirmDialog;
import com.project.buxiaosheng.View.pop.MultipleEditCodePop;
import com.project.buxiaosheng.utils.EntityUtils;
import com.project.buxiaosheng.utils.JsonUtils;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;
import java.util.Locale;

import org.simple.eventbus.Subscriber;

public class MultipleEditCodeActivity extends BaseActivity {

    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_product_color)
    TextView tvProductColor;
    @BindView(R.id.tv_out_number)
    TextView tvOutNumber;
    @BindView(R.id.tv_label_number)
    TextView tvLabelNumber;
    @BindView(R.id.tv_settle_number)
    TextView tvSettleNumber;

    private DirectBillingOrderEntity.ProductListBean product;
    private MultipleEditCodeAdapter adapter;
    /**
     * 为 1 时不可批量修改标签数
     */
    private int editType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multiple_edit_code;
    }

    @Override
    protected void initData() {
        tvTitle.setText("修改细码");
        editType = getIntent().getIntExtra("type", 0);
        EntityUtils.print(getIntent().getStringExtra("entity"));
        // Whatever JsonUtils.fromJson returns is null-checked below. When product is null, no
        // totals or adapter are set up.
        product = JsonUtils.fromJson(getIntent().getStringExtra("entity"), DirectBillingOrderEntity.ProductListBean.class);
        rvList.setNestedScrollingEnabled(false);
        if (product != null) {
            tvProductName.setText(String.format("%s (%s)", product.getProductName(), product.getUnitBefore()));
            tvProductColor.setText(product.getProductColorName());
            // The piece count is summed as an int. The three quantities are summed as strings
            // through NumberUtils.add, starting from an empty string.
            int total = 0;
            String number = "";
            String label = "";
            String settle = "";
            for (int i = 0; i < product.getItemList().size(); i++) {
                total = total + product.getItemList().get(i).getTotal();
                number = NumberUtils.add(number, product.getItemList().get(i).getValue());
                label = NumberUtils.add(label, product.getItemList().get(i).getLabelNumber());
                settle = NumberUtils.add(settle, product.getItemList().get(i).getSettleNumber());
            }
            // Each line reads "value (pieces条/unit)". The out number uses getUnitBefore, while the
            // label and settle lines use getUnitName.
            tvOutNumber.setText(String.format(Locale.getDefault(), "%s (%d条/%s)", NumberUtils.format(1, number), total, product.getUnitBefore()));
            tvLabelNumber.setText(String.format(Locale.getDefault(), "%s (%d条/%s)", NumberUtils.format(1, label), total, product.getUnitName()));
            tvSettleNumber.setText(String.format(Locale.getDefault(), "%s (%d条/%s)", NumberUtils.format(1, settle), total, product.getUnitName()));
            adapter = new MultipleEditCodeAdapter(product.getItemList(), editType);
            rvList.setAdapter(adapter);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_more, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closePage();
                break;
            case R.id.iv_more:
                ActionListPopup actionListPopup = new ActionListPopup(this, "批量修改标签数", "批量修改结算数", "重置");
                actionListPopup.setOnClickListener(this::onMenuItemSelected);
                actionListPopup.showAsDropDown(ivMore);
                break;
            case R.id.tv_save:
                // Totals are synced first so the JSON returned to the caller carries the updated
                // number and total.
                syncProductTotals();
                // Positions default to -1 when the caller did not supply them.
                setResult(RESULT_OK, new Intent().putExtra("entity", JsonUtils.toJson(product))
                        .putExtra("parentPosition", getIntent().getIntExtra("parentPosition", -1))
                        .putExtra("position", getIntent().getIntExtra("position", -1)));
                closePage();
                break;
        }
    }

    /**
     * Describe: 更新标签数和结算数
     */
    private void updateNumberLabels() {
        // Recomputes only the label and settle lines. The out number line is left as set in
        // initData.
        int pieceCount = 0;
        String label = "";
        String settle = "";
        for (int i = 0; i < product.getItemList().size(); i++) {
            pieceCount = pieceCount + product.getItemList().get(i).getTotal();
            label = NumberUtils.add(label, product.getItemList().get(i).getLabelNumber());
            settle = NumberUtils.add(settle, product.getItemList().get(i).getSettleNumber());
        }
        tvLabelNumber.setText(String.format(Locale.getDefault(), "%s (%d条/%s)", NumberUtils.format(1, label), pieceCount, product.getUnitName()));
        tvSettleNumber.setText(String.format(Locale.getDefault(), "%s (%d条/%s)", NumberUtils.format(1, settle), pieceCount, product.getUnitName()));
    }

    /**
     * Describe: 更新结算数
     */
    private void updateSettleNumber() {
        int pieceCount = 0;
        String settle = "";
        for (int i = 0; i < product.getItemList().size(); i++) {
            pieceCount = pieceCount + product.getItemList().get(i).getTotal();
            settle = NumberUtils.add(settle, product.getItemList().get(i).getSettleNumber());
        }
        tvSettleNumber.setText(String.format(Locale.getDefault(), "%s (%d条/%s)", NumberUtils.format(1, settle), pieceCount, product.getUnitName()));
    }

    /**
     * Describe: 同步产品汇总数据
     */
    private void syncProductTotals() {
        if (product != null) {
            int pieceCount = 0;
            // Unlike the display sums, this starts from "0".
            String label = "0";
            for (int i = 0; i < product.getItemList().size(); i++) {
                pieceCount = pieceCount + product.getItemList().get(i).getTotal();
                label = NumberUtils.add(label, product.getItemList().get(i).getLabelNumber());
            }
            // The product's number is set to the label total, not to the out total.
            product.setNumber(label);
            product.setTotal(pieceCount);
        }
    }

    /**
     * Describe: 应用批量输入的标签
     * @param items 标签列表
     */
    private void applyLabelNumbers(List<DirectBillingOrderEntity.ProductListBean.ItemListBean> items) {
        // Items are matched by index, so items must not be longer than the product's item list.
        for (int i = 0; i < items.size(); i++) {
            product.getItemList().get(i).setLabelNumber(items.get(i).getLabelNumber());
            // A batch label edit also overwrites each row's settle number with the same label
            // value.
            product.getItemList().get(i).setSettleNumber(items.get(i).getLabelNumber());
        }
        updateNumberLabels();
        adapter.notifyDataSetChanged();
    }

    /**
     * Describe: 应用批量输入的结算数
     * @param items 结算数列表
     */
    private void applySettleNumbers(List<DirectBillingOrderEntity.ProductListBean.ItemListBean> items) {
        // Only settle numbers change here, so only the settle total is refreshed.
        for (int i = 0; i < items.size(); i++) {
            product.getItemList().get(i).setSettleNumber(items.get(i).getSettleNumber());
        }
        updateSettleNumber();
        adapter.notifyDataSetChanged();
    }

    /**
     * Describe: 重置并返回
     */
    private void finishWithResult() {
        // Code 100 rather than RESULT_OK, with no entity attached, tells the caller to reset
        // instead of applying edits.
        setResult(100, new Intent()
                .putExtra("parentPosition", getIntent().getIntExtra("parentPosition", -1))
                .putExtra("position", getIntent().getIntExtra("position", -1)));
        closePage();
    }

    /**
     * Describe: 处理菜单选项
     * @param action 点击的列表项
     */
    private void onMenuItemSelected(String action) {
        // The cases must match the exact strings given to ActionListPopup, because the chosen
        // item's text is what arrives here.
        switch (action) {
            case "批量修改标签数":
                // When editType is 1, the batch label item does nothing.
                if (editType == 1) return;
                // The second argument is 0 for label editing here and 1 for settle editing below.
                MultipleEditCodePop multipleEditCodePop = new MultipleEditCodePop(this, 0, product.getItemList());
                multipleEditCodePop.setOnConfirmResultListener(this::applyLabelNumbers);
                multipleEditCodePop.show(ivMore, Gravity.END);
                break;
            case "批量修改结算数":
                MultipleEditCodePop multipleEditCodePop1 = new MultipleEditCodePop(this, 1, product.getItemList());
                multipleEditCodePop1.setOnConfirmResultListener(this::applySettleNumbers);
                multipleEditCodePop1.show(ivMore, Gravity.END);
                break;
            case "重置":
                ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.setMessage("是否重置当前数据？");
                confirmDialog.setOnConfirmListener(this::finishWithResult);
                confirmDialog.setOnCancelListener(confirmDialog::dismiss);
                confirmDialog.show();
                break;
        }
    }

    /**
     * Event bus handler for "update_total". Type 0 refreshes the label and settle totals, and any
     * other value refreshes the settle total only.
     */
    @Subscriber(tag = "update_total")
    private void handlerCalculateNumber(int type) {
        if (type == 0) {
            updateNumberLabels();
        } else {
            updateSettleNumber();
        }
    }
}
