package com.project.buxiaosheng.View.activity.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.OrderDraftEntity;
import com.project.buxiaosheng.Entity.StockListEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.print.PrintPerviewActivity;
import com.project.buxiaosheng.api.order.OrderApi;
import com.project.buxiaosheng.api.stock.StockService;
import com.project.buxiaosheng.request.RequestSigner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The direct billing screen as a user runs it against the stub server: 锦程制衣 (no arrears, quota
 * 20000), 新丝路布行 (arrears 8600.50 over its quota 8000, blocked), 春晓家纺 (quota 0, asks);
 * 全棉府绸 藏青 in stock 2 (210 米, 6 条, 一号仓) and 涤纶雪纺 墨绿 in stock 5 (80 米, 2 条, 二号仓).
 */
@RunWith(RobolectricTestRunner.class)
public class DirectBillingActivityTest {

    private static final String STOCK_2 = "一号仓  批号B240302  6条  210";

    private DirectBillingActivity screen;

    @Test
    public void aNewBillIsStoredTakesItsStockAndStartsThePrintPreview() throws Exception {
        open(new Intent());
        choose("锦程", "锦程制衣");
        assertEquals("13800000002", text(R.id.tv_phone));
        tap(R.id.tv_bill_type);
        pick("大货");
        fillProduct(0, "全棉府绸", "藏青", STOCK_2, "18");
        assertEquals("6 210 3780", text(order(), R.id.tv_total) + " " + text(order(), R.id.tv_out) + " " + text(order(), R.id.tv_total_price));
        ((EditText) screen.findViewById(R.id.et_netreceipts_price)).setText("3000");
        tap(R.id.ll_select_pay_type);
        pick("微信");
        assertEquals("780", text(R.id.tv_arrear_price));

        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        Intent preview = started(PrintPerviewActivity.class);
        assertEquals("开单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("2 2 true", preview.getIntExtra("orderType", 0) + " " + preview.getLongExtra("customerId", 0) + " " + preview.getBooleanExtra("showShipper", false));
        OrderDraftEntity sale = stored(preview.getStringExtra("orderNo"));
        OrderDraftEntity.OrderDetailItemsBean detail = sale.getOrderDetailItems().get(0);
        assertEquals("2 0 3780 3000 780 2", sale.getCustomerId() + " " + detail.getSingleType() + " " + detail.getReceivablePrice() + " "
                + detail.getNetreceiptsPrice() + " " + detail.getArrearsPrice() + " " + detail.getBankId());
        assertEquals("藏青 18", detail.getOrderDetailProductList().get(0).getProductColorName() + " " + detail.getOrderDetailProductList().get(0).getPrice());
        assertEquals("0", stock(1, 12).get(0).getValue());
    }

    // ---- helpers

    private void open(Intent extras) throws Exception {
        AppHost.signIn("admin", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectBillingActivity.class).putExtras(extras);
        screen = Robolectric.buildActivity(DirectBillingActivity.class, intent).setup().get();
        assertTrue(AppHost.idleUntil(() -> screen.findViewById(R.id.root).isShown() && screen.findViewById(R.id.tv_next).isShown()));
    }

    private String text(int id) {
        return text(screen.findViewById(android.R.id.content), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        tap(screen.findViewById(id));
    }

    /** A tap as a user makes it, after the last one has settled (the binding drops taps in the same frame). */
    private static void tap(View view) {
        settle();
        view.performClick();
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The order block (0 the bill, 1 its rebate bill). */
    private View order(int position) {
        settle();
        return ((RecyclerView) screen.findViewById(R.id.rv_list)).getChildAt(position);
    }

    private View order() {
        return order(0);
    }

    private View product(int position) {
        settle();
        return ((RecyclerView) order().findViewById(R.id.rv_product)).getChildAt(position);
    }

    /** Types into the customer field, waits for the option in its dropdown and picks it. */
    private void choose(String typed, String option) throws Exception {
        AutoCompleteTextView field = screen.findViewById(R.id.tv_customer);
        field.requestFocus();
        field.setText(typed);
        assertTrue(AppHost.idleUntil(() -> position(field.getAdapter(), option) >= 0));
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int position = position(field.getAdapter(), option);
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int position(ListAdapter adapter, String option) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (option.equals(adapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Picks the product, its colour and a stock in their side panels and types the price. */
    private void fillProduct(int position, String product, String colour, String stock, String price) throws Exception {
        tap(product(position).findViewById(R.id.tv_product_name));
        pick(product);
        tap(product(position).findViewById(R.id.tv_color));
        pick(colour);
        tap(product(position).findViewById(R.id.tv_select_stock));
        pick(stock);
        tap(AppHost.find(AppHost.latestPopup(), "确定"));
        ((EditText) product(position).findViewById(R.id.et_price)).setText(price);
        settle();
    }

    /** Taps the option in the latest popup once it lists it. */
    private static void pick(String option) throws Exception {
        assertTrue(option, AppHost.idleUntil(() -> AppHost.find(AppHost.latestPopup(), option) != null));
        tap(AppHost.find(AppHost.latestPopup(), option));
    }

    /** Checks the dialog's message and taps its confirm button. */
    private static void confirm(String message) {
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        tap(dialog.findViewById(R.id.tv_confirm));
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

    /** The stored direct sale of that number. */
    private static OrderDraftEntity stored(String orderNo) {
        for (long id = 1; id < 100; id++) {
            BaseResponse<OrderDraftEntity> sale = new OrderApi().getDirectOrder(signed("id", id)).blockingFirst();
            if (sale.getCode() == 200 && orderNo.equals(sale.getData().getOrder().getOrderNo())) {
                return sale.getData();
            }
        }
        throw new AssertionError("no sale " + orderNo);
    }

    private static List<StockListEntity> stock(long productId, long colorId) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        params.put("productColorId", colorId);
        params.put("type", 0);
        return new StockService().getStockList(RequestSigner.getInstance().sign(RuntimeEnvironment.getApplication(), params)).blockingFirst().getData();
    }
}
