/*
 * Exercises the adapters for the pieces and code numbers of a billed product.
 * DirectQuantificationAdapter is checked for counts, unit switches and out numbers entered through
 * its dialogs, and the batch lists for folding and expanding their code cells. The last test
 * checks the spacing of code cells when batch rows are bound again. Unit changes are checked both
 * on screen and through the entity fields, which the pieces helper prints in one string per list.
 * The subscribers record the EventBus tags posted while a piece is deleted.
 */
package com.project.buxiaosheng.View.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.project.buxiaosheng.Entity.DirectBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean.JsonArrayBean;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity.ProductListBean.ItemListBean;
import com.project.buxiaosheng.Entity.OrderTrackingOutProductEntity.OutProductResultListBean.BatchNumberListBean;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pieces of a billed product and their code numbers: quantities, units and batches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CodeRowsTest extends RowsHost {

    /**
     * Collects 'total' and 'stock' as the adapter posts them; it is cleared just before the delete
     * so only the delete's posts are checked.
     */
    private final List<String> posted = new ArrayList<>();

    @Subscriber(tag = "update_total")
    private void onTotal(String s) {
        posted.add("total");
    }

    @Subscriber(tag = "update_stock")
    private void onStock(String s) {
        posted.add("stock");
    }

    /** Types into the input dialog opened last and confirms it. */
    private static void input(String value) {
        // Works on the dialog opened last, so it must follow directly on the tap that opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(value);
        dialog.findViewById(R.id.tv_confirm).performClick();
        settle();
    }

    /**
     * Prints each piece as total, unit, value, settle number, conversion flag and update flag,
     * ended by '; ', so a whole list compares as one string.
     */
    private static String pieces(List<ItemListBean> items) {
        StringBuilder out = new StringBuilder();
        for (ItemListBean item : items) {
            out.append(item.getTotal()).append(' ').append(item.getUnitName()).append(' ').append(item.getValue()).append(' ')
                    .append(item.getSettleNumber()).append(' ').append(item.isConversion()).append(' ').append(item.isCanUpdateData()).append("; ");
        }
        return out.toString();
    }

    @Test
    public void piecesTakeTheirCountsOutNumbersAndTheUnitChosenLast() throws Exception {
        List<ItemListBean> pieces = rows(ItemListBean.class, "[{stock:'S1',unitName:'米',total:2,houseName:'一号仓',number:'100.26',value:'100.26',"
                + "remark:'头匹'},{stock:'S2',unitName:'米',total:1,houseName:'二号仓',number:'50',value:'50',storageType:1},{stock:'S3',unitName:'公斤',value:'9'}]");
        show(new DirectQuantificationAdapter(R.layout.item_direct_quantification, pieces, new TextView(activity), 0, "", "米", 0));
        // Out number 100.26 is shown with one decimal as 100.3.
        assertEquals(Arrays.asList("S1", "米", "2", "一号仓", "100.3", "头匹"), Arrays.asList(text(0, R.id.tv_product_id), text(0, R.id.tv_unit_name),
                text(0, R.id.tv_number), text(0, R.id.tv_house_name), text(0, R.id.tv_out_number), text(0, R.id.tv_remark)));
        EventBus.getDefault().register(this);
        try {
            // Tapping the third piece's unit only raises a toast, while row 0's count opens an
            // input dialog with its own title.
            tap(2, R.id.tv_unit_name);
            assertEquals("当前产品并没有设置量化值", ShadowToast.getTextOfLatestToast());
            tap(0, R.id.tv_number);
            assertEquals("输入条数", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
            input("5");
            assertEquals("5", text(0, R.id.tv_number));
            // Picking 码 on row 0 converts every piece, not just row 0: each value stays and its
            // settle number becomes value × 1.0936, e.g. 100.26 × 1.0936 = 109.644336 and 50 ×
            // 1.0936 = 54.68, shown as 109.6 and 54.7.
            tap(0, R.id.tv_unit_name);
            pick("码");
            assertEquals("5 码 100.26 109.644336 true false; 1 码 50 54.68 true false; 0 码 9 9.8424 true false; ", pieces(pieces));
            assertEquals("码 109.6 54.7", text(0, R.id.tv_unit_name) + " " + text(0, R.id.tv_out_number) + " " + text(1, R.id.tv_out_number));
            // The entered 54.68 is held as 54.6 and the value is worked back from it, 54.6 /
            // 1.0936 ≈ 49.93, with the update flag now set.
            tap(1, R.id.tv_out_number);
            input("54.68");
            assertEquals("54.6", text(1, R.id.tv_out_number));
            assertEquals("1 码 49.93 54.6 true true; ", pieces(pieces.subList(1, 2)));
            posted.clear();
            // Deleting needs the confirm in the dialog that follows; afterwards S2 is the first
            // row and both tags have been posted.
            tap(0, R.id.iv_del);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            settle();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, pieces.size());
        assertEquals("S2", text(0, R.id.tv_product_id));
        assertTrue(posted.containsAll(Arrays.asList("total", "stock")));

        List<ItemListBean> weighed = rows(ItemListBean.class, "[{unitName:'公斤',total:1,number:'4',value:'4'},{unitName:'公斤',total:1,number:'6',value:'6'}]");
        // Here the count cannot be edited, and the settle numbers show a factor of 2.5. Switching
        // to 米 gives 4 × 2.5 = 10 and 6 × 2.5 = 15, and typing 12.5 sets the value back to 12.5 /
        // 2.5 = 5.
        show(new DirectQuantificationAdapter(R.layout.item_direct_quantification, weighed, new TextView(activity), 1, "2.5", "公斤", 1));
        assertFalse(row(0).findViewById(R.id.tv_number).isEnabled());
        tap(1, R.id.tv_unit_name);
        pick("米");
        assertEquals("1 米 4 10 true false; 1 米 6 15 true false; ", pieces(weighed));
        tap(0, R.id.tv_out_number);
        input("12.5");
        assertEquals("1 米 5 12.5 true true; ", pieces(weighed.subList(0, 1)));
    }

    @Test
    public void batchesFoldTheirCodeNumbersAndCodeCellsShowTheirSettledNumber() {
        List<BatchNumberListBean> batches = rows(BatchNumberListBean.class, "[{batchNumber:'B1',total:2,unitName:'米',itemList:[{labelNumber:'10.26'},"
                + "{labelNumber:'20'}]},{batchNumber:'B2',total:1,unitName:'码',expend:true,itemList:[{labelNumber:'5',select:true}]}]");
        // B1's code numbers 10.26 and 20 add up to 30.26, shown with one decimal; only B2 has
        // expend set, so it alone starts open with a down arrow and its selected cell.
        show(new ModifyNumAdapter(R.layout.item_modify_num, batches));
        assertEquals("B1 2条/30.3米 B2 1条/5码", text(0, R.id.tv_batch_number) + " " + text(0, R.id.tv_count) + " "
                + text(1, R.id.tv_batch_number) + " " + text(1, R.id.tv_count));
        assertFalse(shown(0, R.id.layout_child));
        assertEquals(R.drawable.icon_arrow_right, image(0, R.id.img_expend));
        assertTrue(shown(1, R.id.layout_child));
        assertEquals(R.drawable.icon_arrow_down, image(1, R.id.img_expend));
        TextView cell = nested(1, R.id.erv_tv_content_match, 0).findViewById(R.id.tv_item_grid_full_batch);
        assertEquals("5", cell.getText().toString());
        assertTrue(cell.isSelected());
        // Tapping B1's header sets its expend flag and shows its grid.
        tap(0, R.id.layout_father);
        assertTrue(batches.get(0).isExpend());
        assertTrue(shown(0, R.id.layout_child));
        TextView second = nested(0, R.id.erv_tv_content_match, 1).findViewById(R.id.tv_item_grid_full_batch);
        assertEquals("20", second.getText().toString());

        // Every child cell here is drawn selected, in white on the blue background, with its
        // settle number to one decimal: 10.26 becomes 10.3 and 7 stays 7.
        show(new DirectModifyNumChildAdapter(R.layout.item_direct_modify_num_child, rows(ItemListBean.class, "[{settleNumber:'10.26'},{settleNumber:'7'}]")));
        for (int i = 0; i < 2; i++) {
            TextView number = row(i).findViewById(R.id.tv_number);
            assertTrue(number.isSelected());
            assertEquals(Color.WHITE, number.getCurrentTextColor());
            assertEquals(R.drawable.rectangle_all_blue_all, shadowOf(number.getBackground()).getCreatedFromResId());
        }
        assertEquals("10.3 7", text(0, R.id.tv_number) + " " + text(1, R.id.tv_number));
    }

    @Test
    public void metrePiecesOfAWeighedProductGoToKilogramsAndBackAndTheirOutNumberTakesADecimal() throws Exception {
        List<ItemListBean> pieces = rows(ItemListBean.class, "[{unitName:'米',total:1,number:'10',value:'10'}]");
        // Going from metres to kilograms divides by 2.5 (10 / 2.5 = 4); going back to 米 restores
        // 10, clears the conversion flag and sets the update flag.
        show(new DirectQuantificationAdapter(R.layout.item_direct_quantification, pieces, new TextView(activity), 1, "2.5", "米", 0));
        tap(0, R.id.tv_unit_name);
        pick("公斤");
        assertEquals("1 公斤 10 4 true false; ", pieces(pieces));
        tap(0, R.id.tv_unit_name);
        pick("米");
        assertEquals("1 米 10 10 false true; ", pieces(pieces));
        tap(0, R.id.tv_out_number);
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.et_input);
        // Keys go through the dialog's field one by one, so the letter is refused and only the
        // digits and the decimal point remain.
        for (int key : new int[]{KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5}) {
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertEquals("2.5", field.getText().toString());
    }

    @Test
    public void batchRowsBoundAgainKeepTheSpacingOfTheirCodeCells() {
        List<JsonArrayBean> batches = rows(JsonArrayBean.class, "[{batchNumber:'B01',stockDetailInfo:[{value:'40.5'},{value:'41'}]}]");
        // The expected left gap of the second code cell, 10dp in pixels for this screen.
        int gap = DensityUtil.dip2px(activity, 10f);
        for (BaseQuickAdapter<?, ?> adapter : Arrays.asList(new CustomerBillingCodeColorBatchAdapter(batches), new DirectBillingCodeColorBatchAdapter(batches))) {
            // After a rebind of every row the gap must still be a single one, for both adapters,
            // each read from its own code list id.
            show(adapter).notifyDataSetChanged();
            settle();
            RecyclerView cells = row(0).findViewById(adapter instanceof DirectBillingCodeColorBatchAdapter ? R.id.rlv_code : R.id.rl_list_code);
            assertEquals(gap, cells.getLayoutManager().getLeftDecorationWidth(cells.getChildAt(1)));
        }
    }
}
