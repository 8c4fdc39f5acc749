/*
 * Shows a popup for changing the label numbers (mode 0) or settle numbers (mode 1) of order items,
 * either for a batch of items or for one item. Each constructor fills selectedItems from a JSON
 * round trip of the given items and then calls initViews. That list is what the adapter shows and
 * what every arithmetic step edits. Arithmetic buttons go through onClick to
 * applyOperationWithValue, which changes each selected item's number and recomputes the total in
 * tvNumber, after which the click handler redraws the rows. Confirm hands the whole working list
 * to the ConfirmListener and closes the popup.
 */
package com.project.buxiaosheng.View.pop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.project.buxiaosheng.Base.BasePopup;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.adapter.MultipleEditCodePopAdapter;
import com.project.buxiaosheng.callback.TextWatcherAdapter;
import com.project.buxiaosheng.utils.JsonUtils;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class MultipleEditCodePop extends BasePopup {
    @BindView(R.id.rv_code)
    RecyclerView rvCode;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.iv_plus)
    ImageView ivPlus;
    @BindView(R.id.iv_less)
    ImageView ivLess;
    @BindView(R.id.iv_multiply)
    ImageView ivMultiply;
    @BindView(R.id.iv_except)
    ImageView ivExcept;
    @BindView(R.id.et_change_code)
    EditText etChangeCode;
    @BindView(R.id.ll_single_edit)
    LinearLayout llSingleEdit;
    @BindView(R.id.tv_original_code)
    TextView tvOriginalCode;
    @BindView(R.id.et_custom_num)
    EditText etCustomNum;
    @BindView(R.id.iv_plus_custom)
    ImageView ivPlusCustom;
    @BindView(R.id.iv_less_custom)
    ImageView ivLessCustom;
    @BindView(R.id.iv_multiply_custom)
    ImageView ivMultiplyCustom;
    @BindView(R.id.iv_except_custom)
    ImageView ivExceptCustom;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    /**
     * Optional; when it is null, confirm only dismisses the popup.
     */
    private ConfirmListener confirmListener;

    /**
     * Created in initViews over selectedItems itself, so a row position is also an index into that
     * list.
     */
    private MultipleEditCodePopAdapter adapter;

    private final int singleMode; // 0-批量、1-单选

    private final int mode; // 0-标识数、1-结算数
    /**
     * Working list, filled once by a constructor; being final, the adapter and every handler keep
     * seeing the same instance.
     */
    private final List<DirectBillingOrderEntity.ProductListBean.ItemListBean> selectedItems = new ArrayList<>();

    /**
     * 适用于批量编辑码数
     */
    public MultipleEditCodePop(Context context, int mode, List<DirectBillingOrderEntity.ProductListBean.ItemListBean> selectedItems) {
        super(context);
        this.mode = mode;
        this.singleMode = 0;
        // The list holds the items obtained by writing the given list to JSON and parsing it back,
        // so edits apply to those parsed items and reach the caller only through confirm.
        this.selectedItems.addAll(JsonUtils.fromJsonList(JsonUtils.toJson(selectedItems), DirectBillingOrderEntity.ProductListBean.ItemListBean.class));
        // Runs after mode, singleMode and the list are set because it reads all three; the bound
        // views must also be ready at this point.
        initViews();
    }

    /**
     * 适用于单行码数修改
     */
    public MultipleEditCodePop(Context context, int mode, DirectBillingOrderEntity.ProductListBean.ItemListBean selectedItem) {
        super(context);
        this.mode = mode;
        this.singleMode = 1;
        // Single mode keeps exactly one item, which initViews and the text watcher read at index
        // 0.
        this.selectedItems.add(JsonUtils.fromJson(JsonUtils.toJson(selectedItem), DirectBillingOrderEntity.ProductListBean.ItemListBean.class));
        initViews();
    }

    /**
     * Arithmetic that applyOperationWithValue applies to the chosen number of each selected item.
     */
    private enum Operation {
        ADD, SUB, MUL, DIV
    }

    /**
     * Sets the popup up for its mode; it runs once, from a constructor.
     */
    protected void initViews() {
        // The direct-entry row is shown only in single mode.
        llSingleEdit.setVisibility(this.singleMode == 0 ? View.GONE : View.VISIBLE);
        tvTitle.setText(this.mode == 0 ? "修改标签数" : "修改结算数");
        // 选中全部，并且求和
        String sumNumber = "";
        for (int i = 0; i < this.selectedItems.size(); i++) {
            // Every item starts selected, so in batch mode the buttons affect all items until some
            // are tapped to deselect them.
            this.selectedItems.get(i).setSelect(true);
            if (this.mode == 0) {
                sumNumber = NumberUtils.add(sumNumber, this.selectedItems.get(i).getLabelNumber());
            } else {
                sumNumber = NumberUtils.add(sumNumber, this.selectedItems.get(i).getSettleNumber());
            }
        }
        tvNumber.setText(NumberUtils.format(1, sumNumber));

        rvCode.setNestedScrollingEnabled(false);
        this.adapter = new MultipleEditCodePopAdapter(selectedItems, this.mode);
        // Tapping rows toggles selection only in batch mode; in single mode the lone item stays
        // selected, so the buttons always apply to it.
        if (this.singleMode == 0) {
            this.adapter.setOnItemClickListener((adapter, view, position) -> {
                toggleItemSelection(adapter, view, position);
            });
        }
        rvCode.setAdapter(adapter);

        if (this.singleMode == 1) { // 单一修改
            // Shows the item's number before any edit; nothing updates this label afterwards.
            tvOriginalCode.setText(this.mode == 0 ? NumberUtils.format(1, this.selectedItems.get(0).getLabelNumber()) : NumberUtils.format(1, this.selectedItems.get(0).getSettleNumber()));
            // Each keystroke writes the raw typed text straight into the item's label or settle
            // number and shows it unformatted in tvNumber, bypassing refreshTotal.
            etChangeCode.addTextChangedListener(new TextWatcherAdapter(1) {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    if (mode == 0) {
                        selectedItems.get(0).setLabelNumber(s.toString());
                    } else {
                        selectedItems.get(0).setSettleNumber(s.toString());
                    }
                    tvNumber.setText(s.toString());
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_multiple_edit_code;
    }

    @Override
    protected void initWindow() {
        setAnimationStyle(R.style.AnimationFade);
    }

    @OnClick({R.id.tv_confirm, R.id.iv_plus, R.id.iv_less, R.id.iv_multiply, R.id.iv_except, R.id.iv_plus_custom, R.id.iv_less_custom, R.id.iv_multiply_custom, R.id.iv_except_custom})
    public void onClick(View view) {
        switch (view.getId()) {
            // Passes every item, selected or not, and dismisses even when no listener is set.
            case R.id.tv_confirm:
                if (this.confirmListener != null) {
                    this.confirmListener.onConfirm(selectedItems);
                }
                dismiss();
                break;
            case R.id.iv_plus:
                // Each arithmetic case redraws the whole list because any number of rows may have
                // changed; the total is already refreshed inside applyOperationWithValue.
                applyOperation(Operation.ADD);
                this.adapter.notifyDataSetChanged();
                break;
            case R.id.iv_less:
                applyOperation(Operation.SUB);
                this.adapter.notifyDataSetChanged();
                break;
            case R.id.iv_multiply:
                applyOperation(Operation.MUL);
                this.adapter.notifyDataSetChanged();
                break;
            case R.id.iv_except:
                applyOperation(Operation.DIV);
                this.adapter.notifyDataSetChanged();
                break;
            case R.id.iv_plus_custom:
                // Custom buttons use the text of etCustomNum as the operand; an empty field is
                // rejected in applyOperationWithValue.
                applyOperationWithValue(Operation.ADD, etCustomNum.getText().toString());
                this.adapter.notifyDataSetChanged();
                break;
            case R.id.iv_less_custom:
                applyOperationWithValue(Operation.SUB, etCustomNum.getText().toString());
                this.adapter.notifyDataSetChanged();
                break;
            case R.id.iv_multiply_custom:
                applyOperationWithValue(Operation.MUL, etCustomNum.getText().toString());
                this.adapter.notifyDataSetChanged();
                break;
            case R.id.iv_except_custom:
                applyOperationWithValue(Operation.DIV, etCustomNum.getText().toString());
                this.adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Preset buttons use fixed operands: 1 for add and subtract, 0.99 for multiply and divide. For
     * example, plus with two selected items holding 10 and 5 passes 10 and "1", then 5 and "1", to
     * NumberUtils.add.
     */
    private void applyOperation(Operation operation) {
        switch (operation) {
            case ADD:
            case SUB:
                applyOperationWithValue(operation, "1");
                break;
            case MUL:
            case DIV:
                applyOperationWithValue(operation, "0.99");
                break;
        }
    }

    /**
     * Empty input shows a toast and returns before any item or the total changes.
     */
    private void applyOperationWithValue(Operation operation, String value) {
        if (TextUtils.isEmpty(value)) {
            showToast("请先输入自定义数值");
            return;
        }
        // Each branch walks the list in order and rewrites only the number picked by mode, and
        // only on items whose select flag is set; unselected items keep their values.
        switch (operation) {
            case ADD:
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (selectedItems.get(i).isSelect()) {
                        if (this.mode == 0) {
                            selectedItems.get(i).setLabelNumber(NumberUtils.add(selectedItems.get(i).getLabelNumber(), value));
                        } else {
                            selectedItems.get(i).setSettleNumber(NumberUtils.add(selectedItems.get(i).getSettleNumber(), value));
                        }
                    }
                }
                break;
            case SUB:
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (selectedItems.get(i).isSelect()) {
                        if (this.mode == 0) {
                            selectedItems.get(i).setLabelNumber(NumberUtils.subtract(selectedItems.get(i).getLabelNumber(), value));
                        } else {
                            selectedItems.get(i).setSettleNumber(NumberUtils.subtract(selectedItems.get(i).getSettleNumber(), value));
                        }
                    }
                }
                break;
            case MUL:
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (selectedItems.get(i).isSelect()) {
                        if (this.mode == 0) {
                            selectedItems.get(i).setLabelNumber(NumberUtils.multiply(selectedItems.get(i).getLabelNumber(), value, 1));
                        } else {
                            selectedItems.get(i).setSettleNumber(NumberUtils.multiply(selectedItems.get(i).getSettleNumber(), value, 1));
                        }
                    }
                }
                break;
            case DIV:
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (selectedItems.get(i).isSelect()) {
                        if (this.mode == 0) {
                            selectedItems.get(i).setLabelNumber(NumberUtils.divide(selectedItems.get(i).getLabelNumber(), value, 1));
                        } else {
                            selectedItems.get(i).setSettleNumber(NumberUtils.divide(selectedItems.get(i).getSettleNumber(), value, 1));
                        }
                    }
                }
            default:
                break;
        }
        // Recomputed after each applied operation so the header matches the edited items.
        refreshTotal();
    }

    /**
     * position indexes selectedItems directly, which holds because the adapter was built on that
     * same list; only that row is redrawn.
     */
    private void toggleItemSelection(BaseQuickAdapter adapter, View view, int position) {
        this.selectedItems.get(position).setSelect(!this.selectedItems.get(position).isSelect());
        this.adapter.notifyItemChanged(position);
    }

    /**
     * Sums the current number of all items, selected or not, and shows the result through
     * NumberUtils.format(1, …).
     */
    private void refreshTotal() {
        String sumNumber = "";
        for (int i = 0; i < this.selectedItems.size(); i++) {
            if (this.mode == 0) {
                sumNumber = NumberUtils.add(sumNumber, this.selectedItems.get(i).getLabelNumber());
            } else {
                sumNumber = NumberUtils.add(sumNumber, this.selectedItems.get(i).getSettleNumber());
            }
        }
        tvNumber.setText(NumberUtils.format(1, sumNumber));
    }

    /**
     * A later call replaces the earlier listener.
     */
    public void setOnConfirmResultListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Receives the full working list when confirm is tapped.
     */
    public interface ConfirmListener {
        void onConfirm(List<DirectBillingOrderEntity.ProductListBean.ItemListBean> entities);
    }

}
