/*
 * Checks, under Robolectric, how the stock, stock-in, delivery and difference adapters fill their
 * rows from JSON. Each step builds entities with RowsHost.rows from lenient JSON, binds a fresh
 * adapter to the one list from RowsHost.setUpList through show, which idles the main looper, and
 * then reads texts, visibility, margins, colours and drawables back by position. Button callbacks
 * from several adapters all feed the shared heard list, so the order of taps in a test fixes the
 * sequence checked at its end. The tall-screen qualifier leaves room for every row, so
 * findViewHolderForAdapterPosition finds a holder for each position read.
 */
package com.project.buxiaosheng.View.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.buxiaosheng.Entity.AlreadyDeliveredEntity;
import com.project.buxiaosheng.Entity.AlreadyStorageListEntity;
import com.project.buxiaosheng.Entity.DirectStorageEntity;
import com.project.buxiaosheng.Entity.DirectStorageProductEntity;
import com.project.buxiaosheng.Entity.HouseProductDetailEntity;
import com.project.buxiaosheng.Entity.HouseStockIndexEntity;
import com.project.buxiaosheng.Entity.ShippedListEntity;
import com.project.buxiaosheng.Entity.StockCostEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.util.DateFormatter;
import com.project.buxiaosheng.utils.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The stock, stock-in and delivery lists on their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class StockRowsTest extends RowsHost {

    /**
     * A fixed instant in epoch milliseconds, and its text as DateFormatter renders it; the
     * expected date columns are built from the formatter, so they match whatever zone the test
     * runs in.
     */
    private static final long TIME = 1709256600000L;
    private final String date = DateFormatter.getInstance().format(TIME);
    /**
     * Whatever the adapters' button listeners hand back, in tap order; the last assert of the
     * second test compares the whole sequence.
     */
    private final List<Object> heard = new ArrayList<>();

    /**
     * The row's own layout params; a RecyclerView's LayoutParams extend MarginLayoutParams, so the
     * cast holds for any bound row.
     */
    private int bottomMargin(int position) {
        return ((ViewGroup.MarginLayoutParams) row(position).getLayoutParams()).bottomMargin;
    }

    @Test
    public void stockRowsShowTheirWarehousesQuantitiesAndMatches() {
        // Row 0 expects the first two characters of the house name as its type, '120.456' rounded
        // to "120.46", and the rest as given; row 1 has an empty house name, which leaves the type
        // empty, and an empty code, which shows "0".
        show(new StockAdapter(R.layout.item_stock, rows(HouseStockIndexEntity.ItemListBean.class,
                "[{houseName:'一号仓库',rice:'120.456',code:'131.7',kg:'50'},{houseName:'',rice:'8',code:'',kg:'8.5'}]")));
        assertEquals(Arrays.asList("一号", "一号仓库", "120.46", "131.7", "50"), Arrays.asList(text(0, R.id.tv_stock_type),
                text(0, R.id.tv_stock_name), text(0, R.id.tv_stock_price), text(0, R.id.tv_stock_num), text(0, R.id.tv_stock_kg)));
        assertEquals("", text(1, R.id.tv_stock_type));
        assertEquals("8", text(1, R.id.tv_stock_price));
        assertEquals("0", text(1, R.id.tv_stock_num));

        // '1.005' is expected as "1.01", two decimals. A two-character house name shows whole,
        // while the four-character name in row 1 shows its first two; row 1 has no kg, which shows
        // "0".
        show(new StockCostAdapter(R.layout.item_stock_cost, rows(StockCostEntity.ItemListBean.class,
                "[{houseName:'B仓',rice:'1.005',code:'2',kg:'3',costAmount:'1234.5'},{houseName:'二号仓库',costAmount:'7'}]")));
        assertEquals("B仓", text(0, R.id.tv_stock_type));
        assertEquals("1.01", text(0, R.id.tv_stock_price));
        assertEquals("1234.5", text(0, R.id.tv_stock_work_cost));
        assertEquals("二号", text(1, R.id.tv_stock_type));
        assertEquals("0", text(1, R.id.tv_stock_kg));

        // One createTime feeds both the storage-time and match-time columns, so date appears twice
        // in the expected list; row 1 carries only house, total and number.
        show(new MatchMainAdapter(R.layout.item_match_main, rows(HouseProductDetailEntity.class, "[{createTime:" + TIME
                + ",houseName:'一号仓',productName:'全棉府绸',productColorName:'藏青',total:6,number:'210',unitName:'米',"
                + "batchNumber:'B240302',shelvesNumber:'A-02'},{houseName:'二号仓',total:4,number:'150'}]")));
        assertEquals(Arrays.asList(date, "一号仓", "全棉府绸", "藏青", "6", "210", "米", "B240302", "A-02", date),
                Arrays.asList(text(0, R.id.tv_match_storage_time), text(0, R.id.tv_match_warehouse), text(0, R.id.tv_match_products),
                        text(0, R.id.tv_model), text(0, R.id.tv_match_total), text(0, R.id.tv_match_match_quantity), text(0, R.id.tv_unit),
                        text(0, R.id.tv_batch_number), text(0, R.id.tv_match_shelf), text(0, R.id.tv_match_match_time)));
        assertEquals("二号仓 4", text(1, R.id.tv_match_warehouse) + " " + text(1, R.id.tv_match_total));
        // Only the last row gets a bottom margin, 10dp converted through DensityUtil; the first
        // row's margin is 0.
        assertEquals(0, bottomMargin(0));
        assertEquals(DensityUtil.dip2px(activity, 10), bottomMargin(1));

        // The adapter takes plain strings; both rows are laid out, and the four fields read from
        // row 1 are all empty, since their joined text is "".
        show(new StockDemandDetailClothChildAdapter(R.layout.item_stock_demand_detail_cloth_child, Arrays.asList("布1", "布2")));
        assertEquals(2, list.getChildCount());
        assertEquals("", text(1, R.id.tv_temp_custom_cloth_color) + text(1, R.id.tv_cloth_multiple)
                + text(1, R.id.tv_cloth_required_demand) + text(1, R.id.tv_cloth_real_demand));
    }

    @Test
    public void stockInAndDeliveryRowsShowTheirStateAndHandTheirButtonsOn() {
        // A four-character drawer name shows its first three. The quality column joins number, two
        // spaces, "￥" and price: '3.5' and '9.8' give "3.5  ￥9.8".
        AlreadyDeliveredAdapter delivered = show(new AlreadyDeliveredAdapter(R.layout.item_already_delivered, rows(AlreadyDeliveredEntity.class,
                "[{id:7,drawerName:'欧阳文华',customerName:'客户甲',productName:'全棉府绸',number:'5',price:'20',createTime:" + TIME
                        + "},{id:8,drawerName:'李明',customerName:'客户乙',number:'3.5',price:'9.8'}]")));
        // The listener is set after binding; the tap on row 1 hands on 8, that row's id, which
        // becomes the first entry of heard.
        delivered.setOnBtnClick(heard::add);
        assertEquals(Arrays.asList("欧阳文", "客户甲", "全棉府绸", "5  ￥20", date, "完成"), Arrays.asList(text(0, R.id.tv_item_drawer),
                text(0, R.id.tv_item_customer), text(0, R.id.tv_item_info), text(0, R.id.tv_item_quality), text(0, R.id.tv_item_date),
                text(0, R.id.btn_item_running_out_or_complete)));
        assertEquals("李明 3.5  ￥9.8", text(1, R.id.tv_item_drawer) + " " + text(1, R.id.tv_item_quality));
        assertEquals(DensityUtil.dip2px(activity, 10), bottomMargin(1));
        tap(1, R.id.btn_item_running_out_or_complete);

        // The quality column shows number minus needTotal with its sign: 95 - 100 gives "-5", 52.5
        // - 50 gives "+2.5". orderStatus 1 shows its state in red with the complete icon and no
        // button; orderStatus 0 shows a "收货" button, whose tap hands on 12.
        AlreadyStorageAdapter stored = show(new AlreadyStorageAdapter(R.layout.item_already_storage, rows(AlreadyStorageListEntity.class,
                "[{id:11,drawerName:'王五',customerName:'客户甲',productName:'全棉府绸',needTotal:'100',price:'20',number:'95',orderStatus:1},"
                        + "{id:12,drawerName:'赵六',needTotal:'50',price:'9.8',number:'52.5',orderStatus:0}]")));
        stored.setOnBtnClick(heard::add);
        assertEquals(Arrays.asList("需求量：100", "￥20", "95  -5", "已出库待送货"), Arrays.asList(text(0, R.id.tv_item_unit),
                text(0, R.id.tv_item_price), text(0, R.id.tv_item_quality), text(0, R.id.tv_item_already_ship)));
        assertEquals(Color.parseColor("#ff6565"), ((TextView) row(0).findViewById(R.id.tv_item_already_ship)).getCurrentTextColor());
        assertTrue(shown(0, R.id.iv_complete));
        assertFalse(shown(0, R.id.btn_item_running_out_or_complete));
        assertEquals("已出库运输中 52.5  +2.5 收货", text(1, R.id.tv_item_already_ship) + " " + text(1, R.id.tv_item_quality)
                + " " + text(1, R.id.btn_item_running_out_or_complete));
        assertFalse(shown(1, R.id.iv_complete));
        tap(1, R.id.btn_item_running_out_or_complete);
        // Reversing the data and rebinding puts the orderStatus 0 line into the row that showed
        // status 1, so the asserts below check that binding resets the colour to text_dark and
        // clears the background rather than keeping the other state's styling.
        Collections.reverse(stored.getData());
        stored.notifyDataSetChanged();
        settle();
        TextView state = row(0).findViewById(R.id.tv_item_already_ship);
        assertEquals("已出库运输中", state.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.text_dark), state.getCurrentTextColor());
        assertNull(state.getBackground());

        // houseNum '300.50' is expected as "300.5", trailing zero dropped; purchaseType 0 shows
        // "采购" and 1 shows "加工". The four rows cover status -1, 0, 2 and 3.
        DirectStorageListAdapter storages = show(new DirectStorageListAdapter(R.layout.item_direct_storage_list, rows(DirectStorageEntity.class,
                "[{initiatorName:'钱七',productName:'全棉府绸',houseNum:'300.50',houseName:'一号仓',createTime:" + TIME + ",status:-1,purchaseType:0},"
                        + "{initiatorName:'孙八',status:0,purchaseType:1},{status:2,purchaseType:1},{status:3}]")));
        storages.setOnCancelClickListener(heard::add);
        assertEquals(Arrays.asList("钱七", "全棉府绸", "入库数：300.5", "入库仓：一号仓", date, "采购"), Arrays.asList(text(0, R.id.tv_accept_name),
                text(0, R.id.tv_product_name), text(0, R.id.tv_in_number), text(0, R.id.tv_in_type), text(0, R.id.tv_in_time), text(0, R.id.tv_type)));
        assertEquals("加工", text(1, R.id.tv_type));
        // The stamp expected per status: -1 rejected, 0 none, 2 right, 3 cancelled. Zero marks the
        // row whose status image is hidden, so its resource is not read; the cancel button shows
        // only for status 0 and 2.
        int[] stamps = {R.mipmap.instock_rejected, 0, R.mipmap.instock_right, R.mipmap.instock_already_cancel};
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 1 || i == 2, shown(i, R.id.btn_cancel));
            assertEquals(i != 1, shown(i, R.id.iv_status));
            if (stamps[i] != 0) {
                assertEquals(stamps[i], image(i, R.id.iv_status));
            }
        }
        // Row 2 has no id in its JSON; its tap hands on 2, its position.
        tap(2, R.id.btn_cancel);

        // '10.26' is expected as "10.3", one decimal. An empty pinNumber hides the pack column;
        // '3' shows as "(3)" right after the value.
        show(new DirectStorageItemAdapter(R.layout.item_direct_storage_item, rows(DirectStorageProductEntity.ItemListBean.class,
                "[{value:'10.26',pinNumber:''},{value:'9',pinNumber:'3'}]")));
        assertEquals("10.3", text(0, R.id.tv_number));
        assertFalse(shown(0, R.id.tv_pack_number));
        assertEquals("9(3)", text(1, R.id.tv_number) + text(1, R.id.tv_pack_number));
        assertTrue(shown(1, R.id.tv_pack_number));

        // The listener receives id, order number, customer id and name, drawer id and notice; row
        // 1 has no notice in its JSON, so its tap hands on 0 there. A four-character drawer name
        // again shows its first three.
        CorrelationOrderNumAdapter shipped = show(new CorrelationOrderNumAdapter(R.layout.item_correlation_order_num, rows(ShippedListEntity.class,
                "[{id:31,orderNo:'XS001',customerId:5,customerName:'客户甲',drawerId:9,drawerName:'周大福生',notice:1,productName:'全棉府绸',number:'12',createTime:"
                        + TIME + "},{id:32,orderNo:'XS002',customerId:6,customerName:'客户乙',drawerId:10,drawerName:'吴九',number:'7'}]")));
        shipped.setOnButtonClickListener((id, orderNo, clientId, clientName, storeId, notice) ->
                heard.add(id + " " + orderNo + " " + clientId + " " + clientName + " " + storeId + " " + notice));
        assertEquals(Arrays.asList("周大福", "XS001", "关联本单", "客户甲", "全棉府绸", "12", date), Arrays.asList(text(0, R.id.user_text),
                text(0, R.id.order_number), text(0, R.id.button), text(0, R.id.customer_name), text(0, R.id.product_name),
                text(0, R.id.number), text(0, R.id.create_time)));
        assertEquals("吴九 XS002", text(1, R.id.user_text) + " " + text(1, R.id.order_number));
        tap(1, R.id.button);
        // Three taps in this test hand on a single value each and the last a joined string, in the
        // order the taps were made.
        assertEquals(Arrays.asList(8, 12, 2, "32 XS002 6 客户乙 10 0"), heard);
    }

    @Test
    public void aDifferenceTakesTheColourAndIconOfItsSign() {
        // differNum -1, 0 and 2 cover a negative, zero and positive difference; the loop below
        // expects the less, equal and more colour and the down, equal and up icon in that order.
        List<DirectStorageProductEntity.NumberJsonEntity> values = rows(DirectStorageProductEntity.NumberJsonEntity.class,
                "[{deliveryValue:'10',value:'9.55',pinNumber:'匹',differNum:-1},{deliveryValue:'10',value:'10',differNum:0},"
                        + "{deliveryValue:'10.04',value:'12',differNum:2}]");
        show(new ValDetailsChildValAdapter(R.layout.item_val_details_child_val, values));

        int[] colours = {R.color.difference_less, R.color.difference_equal, R.color.difference_more};
        int[] icons = {R.mipmap.icon_difference_down, R.mipmap.icon_difference_equal, R.mipmap.icon_difference_up};
        for (int i = 0; i < 3; i++) {
            TextView state = row(i).findViewById(R.id.tv_state);
            assertEquals(ContextCompat.getColor(activity, colours[i]), state.getCurrentTextColor());
            // Index 2 of the relative compound drawables is the end drawable, where the icon for
            // the sign sits.
            assertEquals(icons[i], shadowOf(state.getCompoundDrawablesRelative()[2]).getCreatedFromResId());
        }
        // Row 0's pinNumber is shown as the unit of both delivery and receipt, and value '9.55' is
        // expected as "9.6", one decimal.
        assertEquals(Arrays.asList("10", "匹", "9.6", "匹", "-1"), Arrays.asList(text(0, R.id.tv_item_delivery), text(0, R.id.tv_delivery_unit),
                text(0, R.id.tv_item_receipt), text(0, R.id.tv_receipt_unit), text(0, R.id.tv_state)));
        // '10.04' shows "10" and '12' shows "12": one decimal, with a zero decimal dropped.
        assertEquals("10 12 2", text(2, R.id.tv_item_delivery) + " " + text(2, R.id.tv_item_receipt) + " " + text(2, R.id.tv_state));
    }
}
