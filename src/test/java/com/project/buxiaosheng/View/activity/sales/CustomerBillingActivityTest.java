package com.project.buxiaosheng.View.activity.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.CustomerBillingOrderInfoEntity;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.Entity.OrderDraftEntity;
import com.project.buxiaosheng.Entity.StockListEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.distribution.DistributionListActivity;
import com.project.buxiaosheng.View.activity.print.PrintPerviewActivity;
import com.project.buxiaosheng.api.stock.StockService;
import com.project.buxiaosheng.model.distribution.DistributionModel;
import com.project.buxiaosheng.model.order.OrderModel;
import com.project.buxiaosheng.model.sales.SalesModel;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The customer billing screen as a user runs it against the stub server: advance order 1 of 华美服饰
 * (deposit 500) still waits for 涤纶雪纺 米白 200, its 全棉府绸 本白 having gone out with sale 2;
 * stock 4 (B240320) holds 500 of that 米白 in 10 pieces; distribution 1 picks 60 本白 (2 pieces of
 * stock 1, B240301, 320.5) and 200 米白 (4 pieces of stock 4).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerBillingActivityTest {

    private CustomerBillingActivity screen;

    @Test
    public void orderOneIsBilledOutOfStockAndItsPrintPreviewStarts() throws Exception {
        open(new Intent().putExtra("id", 1L));
        assertEquals("客户出单 华美服饰 13800000001 李经理 加急，周五前发货", text(R.id.tv_title) + " " + text(R.id.tv_custom_name) + " "
                + text(R.id.tv_phone) + " " + text(R.id.tv_contact) + " " + text(R.id.tv_attention));
        View pending = ((RecyclerView) screen.findViewById(R.id.rv_products)).getChildAt(0);
        assertEquals("涤纶雪纺 米白 200", text(pending, R.id.tv_product) + " " + text(pending, R.id.tv_color_name) + " " + text(pending, R.id.tv_number));
        // The order's deposit of 500 stands against a bill of nothing yet.
        assertEquals("500.0 -500", text(R.id.et_deposit) + " " + text(R.id.tv_arrear));

        fillRow(0, "涤纶雪纺", "米白", "一号仓  批号B240320  10条  500");
        type(product(0, 0, R.id.et_price), "9.8");
        assertEquals("10条 500米 4900", text(product(0, 0, R.id.tv_count)) + " " + text(order(0, R.id.tv_receivable_price)));
        type(screen.findViewById(R.id.et_receivable), "1000");
        tap(R.id.tv_bank);
        pick("微信");
        tap(R.id.tv_bill_type);
        pick("大货");
        assertEquals("3400", text(R.id.tv_arrear));

        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        Intent preview = started(PrintPerviewActivity.class);
        assertEquals("开单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("1 4 1 true", preview.getIntExtra("type", 0) + " " + preview.getIntExtra("orderType", 0) + " "
                + preview.getLongExtra("customerId", 0) + " " + preview.getBooleanExtra("showShipper", false));
        CustomerBillingOrderInfoEntity.OrderDetailItemsBean bill = sale(preview.getStringExtra("orderNo")).getOrderDetailItems().get(0);
        assertEquals("4900 1000 微信 500.0 3400", bill.getReceivablePrice() + " " + bill.getNetreceiptsPrice() + " " + bill.getBankName() + " "
                + bill.getDepositPrice() + " " + bill.getArrearsPrice());
        assertEquals("涤纶雪纺 米白 9.8 500", bill.getOrderDetailProductList().get(0).getProductName() + " "
                + bill.getOrderDetailProductList().get(0).getProductColorName() + " " + bill.getOrderDetailProductList().get(0).getPrice()
                + " " + bill.getOrderDetailProductList().get(0).getNumber());
        assertEquals("0", stock(2, 21));
        assertEquals(0, notOut(1).getItemList().size());
        // The deposit went with this bill, so the order has none left for the next.
        assertEquals("0", new OrderModel().getOutInfo(signed("orderId", 1L)).blockingFirst().getData().getDeposit());
    }

    @Test
    public void leavingSavesADraftThatOpensAgainAndCanBeDeleted() throws Exception {
        open(new Intent().putExtra("id", 1L));
        fillRow(0, "涤纶雪纺", "米白", "一号仓  批号B240320  10条  500");
        type(product(0, 0, R.id.et_price), "9.8");
        type(screen.findViewById(R.id.et_remark), "先发米白");
        screen.onBackPressed();
        leave("保存并离开");
        assertTrue(AppHost.idleUntil(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        open(new Intent().putExtra("id", 1L).putExtra("orderDraftId", 1));
        assertEquals("涤纶雪纺 米白 B240320 10条 500米 9.8 4900 先发米白", text(product(0, 0, R.id.tv_product_name)) + " "
                + text(product(0, 0, R.id.tv_color)) + " " + text(product(0, 0, R.id.tv_stock)) + " " + text(product(0, 0, R.id.tv_count))
                + " " + text(product(0, 0, R.id.et_price)) + " " + text(order(0, R.id.tv_receivable_price)) + " " + text(R.id.et_remark));
        menu("删除草稿");
        assertTrue(AppHost.idleUntil(screen::isFinishing));
        assertEquals(404, new OrderModel().getDraftDetail(signed("id", 1)).blockingFirst().getCode());

        open(new Intent().putExtra("id", 1L));
        tap(R.id.iv_back);
        leave("不保存离开");
        assertTrue(screen.isFinishing());
        assertEquals(404, new OrderModel().getDraftDetail(signed("id", 1)).blockingFirst().getCode());
    }

    // ---- helpers

    private void open(Intent extras) throws Exception {
        open("admin", extras);
    }

    private void open(String member, Intent extras) throws Exception {
        AppHost.signIn(member, "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerBillingActivity.class).putExtras(extras);
        screen = Robolectric.buildActivity(CustomerBillingActivity.class, intent).setup().get();
        assertTrue(AppHost.idleUntil(() -> text(R.id.tv_custom_name).length() > 0 && text(R.id.tv_attention).length() > 0));
        settle();
    }

    private String text(int id) {
        return text(screen.findViewById(id));
    }

    private static String text(View row, int id) {
        return text(row.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void type(View field, String text) {
        ((EditText) field).setText(text);
        settle();
    }

    /** A tap as a user makes it, after the last one has settled (the binding drops taps in the same frame). */
    private void tap(int id) {
        tap(screen.findViewById(id));
    }

    private static void tap(View view) {
        settle();
        view.performClick();
        settle();
    }

    /** Runs the main looper through the next frames, where lists lay out their new rows. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The block of order position (0 the bill, 1 its rebate order). */
    private View order(int position) {
        return ((RecyclerView) screen.findViewById(R.id.rv_list)).getChildAt(position);
    }

    private View order(int position, int id) {
        return order(position).findViewById(id);
    }

    /** A view of product row position of the order's block. */
    private View product(int order, int position, int id) {
        return ((RecyclerView) order(order).findViewById(R.id.req_item)).getChildAt(position).findViewById(id);
    }

    /** Picks the product row's product, colour and stock line in their side panels. */
    private void fillRow(int position, String product, String colour, String stock) throws Exception {
        tap(product(0, position, R.id.tv_product_name));
        pick(product);
        tap(product(0, position, R.id.tv_color));
        pick(colour);
        tap(product(0, position, R.id.tv_stock));
        pick(stock);
        tap(AppHost.latestPopup().findViewById(R.id.tv_confirm));
    }

    /** Taps the option in the latest popup once it lists it (some popups open when their list has come). */
    private static void pick(String option) throws Exception {
        assertTrue(option, AppHost.idleUntil(() -> AppHost.find(AppHost.latestPopup(), option) != null));
        tap(AppHost.find(AppHost.latestPopup(), option));
    }

    /** Opens the menu and taps the entry. */
    private void menu(String entry) throws Exception {
        tap(R.id.iv_more);
        pick(entry);
    }

    /** Checks the dialog's message and taps its confirm button. */
    private static void confirm(String message) {
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        tap(dialog.findViewById(R.id.tv_confirm));
    }

    /** Taps the button of the leave dialog. */
    private static void leave(String button) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(AppHost.find(dialog, button));
    }

    /** The screen the last tap started, once it has. */
    private Intent started(Class<?> target) throws Exception {
        assertTrue(AppHost.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Map<String, Object> signed(String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        return RequestSigner.getInstance().sign(RuntimeEnvironment.getApplication(), params);
    }

    /** The stored sale of a bill number (the last four digits of a new one are its id). */
    private static CustomerBillingOrderInfoEntity sale(String orderNo) {
        return new OrderModel().getOrderDetail(signed("orderId", Long.parseLong(orderNo.substring(orderNo.length() - 4)))).blockingFirst().getData();
    }

    /** What is left in stock of the product colour. */
    private static String stock(long productId, long colorId) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        params.put("productColorId", colorId);
        StockListEntity stock = new StockService().getStockList(RequestSigner.getInstance().sign(RuntimeEnvironment.getApplication(), params))
                .blockingFirst().getData().get(0);
        return stock.getValue();
    }

    private static com.project.buxiaosheng.Entity.SimpleNotOutDetailEntity notOut(long orderId) {
        return new SalesModel().getNotOutDetail(signed("orderId", orderId)).blockingFirst().getData();
    }
}
