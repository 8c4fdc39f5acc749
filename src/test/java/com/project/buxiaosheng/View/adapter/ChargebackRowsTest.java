/*
 * Drives the factory chargeback adapters under Robolectric, starting with the document list's
 * texts, approval stamps and cancel button. It then takes an editable chargeback line through
 * choosing a product, colour and stock, editing price and settlement, deleting lines and a
 * read-only mode. While the edits run, the test instance is registered on the EventBus, so its
 * subscriber methods record the tags the adapter posts. Each test unregisters in a finally block
 * so a failing assertion leaves no subscriber behind.
 */
package com.project.buxiaosheng.View.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.Entity.FactoryChargebackEntity;
import com.project.buxiaosheng.Entity.FactoryRefundListEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.util.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The factory chargebacks: the list of documents and the editable lines of one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ChargebackRowsTest extends RowsHost {

    /**
     * Filled with 'total' and 'price' by the subscribers and with document ids by the cancel
     * listener, so its order shows the order of posts and clicks.
     */
    private final List<Object> heard = new ArrayList<>();

    @Subscriber(tag = "update_total")
    private void onTotal(String s) {
        heard.add("total");
    }

    @Subscriber(tag = "update_price")
    private void onPrice(String s) {
        heard.add("price");
    }

    @Test
    public void chargebackDocumentsShowTheirStampAndOfferCancelOnlyWhileAwaitingApproval() {
        FactoryChargeBackListAdapter adapter = show(new FactoryChargeBackListAdapter(R.layout.item_factory_charge_back_list, rows(FactoryRefundListEntity.class,
                "[{refundyId:51,drawerName:'欧阳文华',factoryName:'华丰织造',productName:'全棉府绸',number:'210.456',receivablePrice:'1000',createTime:1709256600000,"
                        + "status:0},{refundyId:52,drawerName:'李明',status:1,approvalStatus:0},{status:1,approvalStatus:1},{status:1,approvalStatus:2},"
                        + "{status:1,approvalStatus:3},{status:2},{status:3},{status:5}]")));
        adapter.setOnCancelClickListener(heard::add);
        // Row 0 expects the drawer name cut to its first three characters, the out total 210.456
        // rounded to 210.46 after its label, the price behind a currency sign and the time
        // formatted by DateFormatter; row 1's two-character name is shown whole.
        assertEquals(Arrays.asList("欧阳文", "华丰织造", "全棉府绸", "总出库量：210.46", "￥1000", DateFormatter.getInstance().format(1709256600000L)),
                Arrays.asList(text(0, R.id.tv_sign), text(0, R.id.tv_name), text(0, R.id.tv_product_name), text(0, R.id.tv_out_total),
                        text(0, R.id.tv_price), text(0, R.id.tv_time)));
        assertEquals("李明", text(1, R.id.tv_sign));
        // One expected stamp per row in the JSON order, with 0 meaning the stamp view is hidden;
        // only row 1 (status 1, approvalStatus 0) also shows the cancel button.
        int[] stamps = {R.mipmap.wqs, 0, R.mipmap.shtg, R.mipmap.yqs, R.mipmap.shjj, R.mipmap.ysx, R.mipmap.yqs, 0};
        for (int i = 0; i < stamps.length; i++) {
            assertEquals(i == 1, shown(i, R.id.tv_cancel));
            assertEquals(stamps[i] != 0, shown(i, R.id.iv_check));
            if (stamps[i] != 0) {
                assertEquals(stamps[i], image(i, R.id.iv_check));
            }
        }
        // Cancelling hands that document's refundyId, 52, to the listener.
        tap(1, R.id.tv_cancel);
        assertEquals(Arrays.asList(52), heard);
    }

    @Test
    public void aChargebackLineTakesItsProductColourAndStocksAndWorksOutItsRefund() throws Exception {
        AppHost.signIn("admin", "123456");
        List<FactoryChargebackEntity> lines = rows(FactoryChargebackEntity.class,
                "[{productId:1,productName:'全棉府绸',productColorId:12,productColorName:'藏青',unitName:'米',price:'2'},{price:'3'}]");
        show(new FactoryChargeBackAdapter(R.layout.item_factory_charge_back, lines, list, false));
        EventBus.getDefault().register(this);
        try {
            assertEquals(Arrays.asList("全棉府绸", "藏青", "米", "2", "0", "0", "0"), Arrays.asList(text(0, R.id.tv_product_name), text(0, R.id.tv_color),
                    text(0, R.id.tv_unit), text(0, R.id.et_price), text(0, R.id.tv_out_num), text(0, R.id.et_settlement_num), text(0, R.id.tv_refund_amount)));
            assertFalse(shown(0, R.id.ll_firm));
            tap(0, R.id.ll_extra_info);
            assertTrue(shown(0, R.id.ll_firm));
            assertEquals("隐藏信息", text(0, R.id.tv_extra_info));
            tap(1, R.id.iv_add);
            assertEquals("请先选择产品", ShadowToast.getTextOfLatestToast());
            tap(1, R.id.tv_color);
            assertEquals("请先选择品名", ShadowToast.getTextOfLatestToast());

            tap(0, R.id.iv_add);
            pick("一号仓  批号B240302  6条  210");
            pick("确定");
            // Picking the 210 stock and confirming fills out number, code cell, amount and
            // settlement with 210, and the refund is settlement times price: 210 × 2 = 420.0.
            assertEquals(Arrays.asList("210", "210", "210", "210", "420.0"), Arrays.asList(text(0, R.id.tv_out_num), text(0, R.id.tv_value),
                    text(0, R.id.tv_amount), text(0, R.id.et_settlement_num), text(0, R.id.tv_refund_amount)));
            assertEquals(2, lines.get(0).getItemList().get(0).getStockId());
            assertEquals("210", lines.get(0).getOutNumber());
            // With price 2.5 the refund becomes 210 × 2.5 = 525.0, and the typed settlement 200
            // then gives 200 × 2.5 = 500.0.
            type(0, R.id.et_price, "2.5");
            assertEquals("525.0", text(0, R.id.tv_refund_amount));
            type(0, R.id.et_settlement_num, "200");
            assertEquals("500.0", lines.get(0).getRefundAmount());
            ((EditText) nested(0, R.id.recycler_view, 0).findViewById(R.id.et_value)).setText("200.5");
            // Editing the code cell to 200.5 resets the settlement to 200.5 while the out number
            // stays 210, and the refund 200.5 × 2.5 = 501.25 is shown as 501.3.
            settle();
            assertEquals(Arrays.asList("210", "200.5", "200.5", "501.3"), Arrays.asList(text(0, R.id.tv_out_num), text(0, R.id.tv_value),
                    text(0, R.id.et_settlement_num), text(0, R.id.tv_refund_amount)));
            assertTrue(lines.get(0).isCanUpdate());
            assertEquals("200.5", lines.get(0).getSettlementNum());
            assertTrue(heard.containsAll(Arrays.asList("total", "price")));

            tap(1, R.id.tv_product_name);
            pick("涤纶雪纺");
            assertEquals(Arrays.asList("涤纶雪纺", "米", "0"), Arrays.asList(text(1, R.id.tv_product_name), text(1, R.id.tv_unit), text(1, R.id.et_price)));
            tap(1, R.id.tv_color);
            pick("墨绿");
            assertEquals("墨绿", text(1, R.id.tv_color));
            assertEquals(22, lines.get(1).getProductColorId());

            // Deleting works down to one line; the last line is kept and a toast is shown instead.
            tap(1, R.id.ll_delete);
            assertEquals(1, lines.size());
            tap(0, R.id.ll_delete);
            assertEquals("最少保留一条", ShadowToast.getTextOfLatestToast());
            assertEquals(1, lines.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }

        // Rebinding the same lines with the last flag true hides delete and makes add invisible,
        // and taps on product and colour open no popup, which the unchanged latest popup shows.
        show(new FactoryChargeBackAdapter(R.layout.item_factory_charge_back, lines, list, true));
        assertEquals(View.GONE, row(0).findViewById(R.id.ll_delete).getVisibility());
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.iv_add).getVisibility());
        PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(0, R.id.tv_product_name);
        tap(0, R.id.tv_color);
        assertSame(latest, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aRedrawnChargebackLinePostsNothingAndEachEditPostsOnce() {
        List<FactoryChargebackEntity> lines = rows(FactoryChargebackEntity.class, "[{productId:1,productColorId:12,price:'2',"
                + "itemList:[{value:'10',number:'10'},{value:'20',number:'20'},{value:'30',number:'30'}]}]");
        show(new FactoryChargeBackAdapter(R.layout.item_factory_charge_back, lines, list, false));
        EventBus.getDefault().register(this);
        try {
            // A redraw alone must post nothing and must leave the line updatable.
            list.getAdapter().notifyDataSetChanged();
            settle();
            assertTrue(heard.isEmpty());
            assertTrue(lines.get(0).isCanUpdate());
            // Removing the first cell posts price then total, and typing price 3 posts price
            // again; the settlement falls to 20 + 30 = 50 and the refund to 50 × 3 = 150.0.
            nested(0, R.id.recycler_view, 0).findViewById(R.id.tv_delete).performClick();
            settle();
            type(0, R.id.et_price, "3");
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(Arrays.asList("price", "total", "price"), heard);
        assertEquals("50 150.0", lines.get(0).getSettlementNum() + " " + lines.get(0).getRefundAmount());
    }
}
