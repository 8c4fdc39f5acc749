/*
 * Builds a bill of two products, each with the same two colours, and binds the detail adapters on
 * the screens that host them. Each screen is started once with the showPrice role and once with
 * list. Without the price role, money fields show a dash or hide, while quantities and the higher
 * "false" figures keep showing. Nested lists are read through row, first down to the colours, then
 * to the batches and codes. The 4000dp height keeps every nested row laid out.
 */
package com.project.buxiaosheng.View.adapter;

import static com.project.buxiaosheng.View.adapter.RowsHost.row;
import static com.project.buxiaosheng.View.adapter.RowsHost.show;
import static com.project.buxiaosheng.View.adapter.RowsHost.shown;
import static com.project.buxiaosheng.View.adapter.RowsHost.start;
import static com.project.buxiaosheng.View.adapter.RowsHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.project.buxiaosheng.Entity.DirectBillingDetailEntity.OrderInfosBean;
import com.project.buxiaosheng.Entity.DirectBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean;
import com.project.buxiaosheng.Entity.DirectBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean.JsonArrayBean;
import com.project.buxiaosheng.Entity.DirectBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean.JsonArrayBean.StockDetailInfoBean;
import com.project.buxiaosheng.Entity.NeedOrderDetailEntity.ProductDtoListBean.ItemListBean;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.sales.CustomerBillingCodeDetailActivity;
import com.project.buxiaosheng.View.activity.sales.DirectBillingCodeDetailActivity;
import com.project.buxiaosheng.View.activity.sales.DirectBillingDetailActivity;
import com.project.buxiaosheng.View.activity.sales.VirtualOrderDetailActivity;
import com.project.buxiaosheng.View.activity.warehouse.CustomerBillingDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A bill's detail on the screens its rows cast to: products, their colours and the colours' codes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class BillDetailRowsTest {

    /** 大红 plain; 藏青 settled in 码 with a higher bill beside it (false price, number and amount) and its codes. */
    private static List<OrderDetailInfosBean> colours() {
        OrderDetailInfosBean red = colour("大红", "米", "2", "80", "0", "12.5", "0", "1000", "0", "0");
        OrderDetailInfosBean navy = colour("藏青", "码", "1", "40.5", "44", "12.5", "13", "506.25", "572", "65.75");
        // Navy gets one batch, B01, holding one piece of 40.50 with pin P-7; the code screens show
        // it down to its bar code.
        StockDetailInfoBean piece = new StockDetailInfoBean();
        piece.setValue("40.50");
        piece.setPinNumber("P-7");
        JsonArrayBean batch = new JsonArrayBean();
        batch.setBatchNumber("B01");
        batch.setStockDetailInfo(Collections.singletonList(piece));
        navy.setJsonArray(Collections.singletonList(batch));
        navy.setLabelNumber("41");
        navy.setOutNumber("40.50");
        // Navy is expanded, while red stays collapsed with an empty batch list; the code tests
        // expect red's batch list to be hidden.
        navy.setExpend(true);
        red.setJsonArray(new ArrayList<>());
        // Each call builds new colour objects and a new mutable list, so no two adapters share
        // colour entities.
        return new ArrayList<>(Arrays.asList(red, navy));
    }

    /**
     * Values are positional: total, settle number, its false counterpart, price, false price,
     * payment amount, false payment amount and rebate. A false figure of 0 marks a colour with no
     * higher bill.
     */
    private static OrderDetailInfosBean colour(String name, String unit, String... values) {
        OrderDetailInfosBean c = new OrderDetailInfosBean();
        c.setColorName(name);
        c.setSettleUnitName(unit);
        c.setTotal(values[0]);
        c.setSettleNumber(values[1]);
        c.setSettleNumberFalse(values[2]);
        c.setPrice(values[3]);
        c.setPriceFalse(values[4]);
        c.setPaymentAmount(values[5]);
        c.setPaymentAmountFalse(values[6]);
        c.setRebateAmount(values[7]);
        return c;
    }

    private static List<OrderInfosBean> products() {
        List<OrderInfosBean> products = new ArrayList<>();
        // The first product has false figures of 0. The second carries a higher bill of 33 settled
        // and 330 paid.
        for (String[] p : new String[][]{{"色丁", "米", "3", "120.50", "0", "1506.25", "0"}, {"雪纺", "码", "1", "30", "33", "300", "330"}}) {
            OrderInfosBean product = new OrderInfosBean();
            product.setProductName(p[0]);
            product.setUnitName(p[1]);
            product.setTotal(p[2]);
            product.setSettleNumber(p[3]);
            product.setSettleNumberFalse(p[4]);
            product.setPaymentAmount(p[5]);
            product.setPaymentAmountFalse(p[6]);
            product.setOrderDetailInfos(colours());
            products.add(product);
        }
        return products;
    }

    @Test
    public void productsAndTheirColoursShowMoneyOnlyWithThePriceRole() {
        for (boolean priced : new boolean[]{true, false}) {
            // showPrice is the role that reveals money; list serves as a role without it.
            String role = priced ? "showPrice" : "list";
            RecyclerView list = show(start(CustomerBillingDetailActivity.class, role), new CustomerBillingDetailAdapter(products()));
            View plain = row(list, 0);
            View higher = row(list, 1);
            // The unit goes after the product name in full-width brackets.
            assertEquals("色丁（米）", text(plain, R.id.tv_product_name));
            // Quantities drop trailing zeros, so 120.50 shows as 120.5.
            assertEquals("120.5", text(plain, R.id.tv_number_settlement));
            assertEquals(priced ? "1506.25" : "-", text(plain, R.id.tv_payment_amount));
            // The payable column shows the false settle number only for a product that has one,
            // and it shows with or without the price role.
            assertFalse(shown(plain, R.id.tv_payable));
            assertEquals("33", text(higher, R.id.tv_payable));
            assertTrue(shown(higher, R.id.tv_payable));
            // The false payment amount shows only with the price role.
            assertEquals(priced, shown(higher, R.id.tv_payment_amount_false));
            View navy = row(higher, R.id.rl_list_color, 1);
            assertEquals("藏青", text(navy, R.id.tv_color_name));
            assertEquals("结算单位 码", text(navy, R.id.tv_unit));
            assertEquals("44", text(navy, R.id.tv_payable));
            // This adapter prefixes money with the half-width ¥, while the direct billing adapters
            // use the full-width ￥.
            assertEquals(priced ? "¥12.5" : "-", text(navy, R.id.tv_price));
            assertEquals(priced ? "¥506.25" : "-", text(navy, R.id.tv_amount));
            // The rebate text is the false amount followed by the rebate with a plus sign. It is
            // filled even without the role; only its visibility follows the role.
            assertEquals("¥572(+65.75)", text(navy, R.id.tv_payment_amount_rebate));
            assertEquals(priced, shown(navy, R.id.tv_payment_amount_rebate));
            assertEquals(priced, shown(navy, R.id.tv_price_false));
            // Red has no false figures, so its payable column stays hidden.
            assertFalse(shown(row(higher, R.id.rl_list_color, 0), R.id.tv_payable));

            list = show(start(DirectBillingDetailActivity.class, role), new DirectBillingDetailAdapter(products()));
            higher = row(list, 1);
            assertEquals("雪纺（码）", text(higher, R.id.tv_product_unit_name));
            assertEquals(priced ? "300" : "-", text(higher, R.id.tv_payment_amount));
            assertEquals(priced, shown(higher, R.id.tv_payment_amount_falsity));
            navy = row(higher, R.id.rlv_colour, 1);
            assertEquals("结算单位 码", text(navy, R.id.tv_settle_name));
            assertEquals(priced ? "￥506.25" : "-", text(navy, R.id.tv_amount));
            assertEquals(priced, shown(navy, R.id.tv_rebate_falsity));
            // The direct screen uses the same rebate format as the customer screen, but with the
            // full-width sign.
            assertEquals("￥572(+65.75)", text(navy, R.id.tv_rebate_falsity));
        }
    }

    @Test
    public void codeRowsListTheExpandedColoursBatchesAndHidePricesWithoutTheRole() {
        for (boolean priced : new boolean[]{true, false}) {
            String role = priced ? "showPrice" : "list";
            RecyclerView list = show(start(CustomerBillingCodeDetailActivity.class, role), new CustomerBillingCodeColorAdapter(colours()));
            assertFalse(shown(row(list, 0), R.id.rl_list));
            View navy = row(list, 1);
            assertEquals("41", text(navy, R.id.tv_label_number));
            // The out quantity drops trailing zeros, so 40.50 shows as 40.5.
            assertEquals("40.5", text(navy, R.id.tv_out));
            assertEquals(priced ? "¥506.25" : "-", text(navy, R.id.tv_payment_amount));
            // On the code screen the rebate goes in brackets without the plus sign.
            assertEquals("¥572(65.75)", text(navy, R.id.tv_payment_amount_false));
            assertEquals(priced, shown(navy, R.id.tv_payment_amount_false));
            View batch = row(navy, R.id.rl_list, 0);
            assertEquals("批号 B01", text(batch, R.id.tv_batch_name));
            assertEquals("40.5", text(row(batch, R.id.rl_list_code, 0), R.id.tv_value));

            list = show(start(DirectBillingCodeDetailActivity.class, role), new DirectBillingCodeColorAdapter(colours()));
            assertFalse(shown(row(list, 0), R.id.rlv_size));
            navy = row(list, 1);
            assertEquals("40.5", text(navy, R.id.tv_out_number));
            assertEquals(priced ? "￥12.5" : "-", text(navy, R.id.tv_price));
            assertEquals(priced, shown(navy, R.id.tv_price_falsity));
            // The pin number serves as the bar code, two lists down: first the batch, then the
            // code.
            assertEquals("P-7", text(row(row(navy, R.id.rlv_size, 0), R.id.rlv_code, 0), R.id.tv_bar_code));

            List<ItemListBean> items = new ArrayList<>();
            for (String name : new String[]{"大红", "藏青"}) {
                ItemListBean item = new ItemListBean();
                item.setProductColorName(name);
                item.setUnitName("米");
                item.setTotal("3");
                item.setPrice("12.5");
                // The colour's name sits among the code values, and the third code row checks that
                // such a non-numeric value is shown as is.
                item.setCodeValueArr(Arrays.asList("40", "41.5", name));
                items.add(item);
            }
            list = show(start(VirtualOrderDetailActivity.class, role), new VirtualOrderCodeDetailAdapter(R.layout.item_virtual_order_code_detail, items));
            View second = row(list, 1);
            assertEquals("藏青", text(second, R.id.tv_product_color));
            assertEquals("3", text(second, R.id.tv_num));
            assertEquals(priced, shown(second, R.id.tv_price_item));
            // The view_code_detail_hidden view stays hidden on the second item.
            assertFalse(shown(second, R.id.view_code_detail_hidden));
            assertEquals("41.5", text(row(second, R.id.rv_productcodelist, 1), R.id.tv_code));
            assertEquals("藏青", text(row(second, R.id.rv_productcodelist, 2), R.id.tv_code));
        }
    }
}
