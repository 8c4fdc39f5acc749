/*
 * Drives the direct billing screen under Robolectric as a user would, against the stub server, and
 * checks both the screen and what the server then holds. Each test signs a member in and opens the
 * screen through open, which closes any earlier screen first because the event bus is shared
 * across the process. The test then taps, picks from popups and confirms dialogs through the
 * helpers at the bottom, each of which idles the main looper so that asynchronous responses land.
 * Results are read back from the server: stored finds a sale by its number, and stock reads a
 * product colour's remaining quantity.
 */
package com.project.buxiaosheng.View.activity.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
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
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.Entity.DistributionEntity;
import com.project.buxiaosheng.Entity.OrderDraftEntity;
import com.project.buxiaosheng.Entity.StockListEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.PhotoActivity;
import com.project.buxiaosheng.View.activity.setting.AddProductActivity;
import com.project.buxiaosheng.View.activity.distribution.DistributionListActivity;
import com.project.buxiaosheng.View.activity.print.PrintPerviewActivity;
import com.project.buxiaosheng.api.order.OrderApi;
import com.project.buxiaosheng.api.order.OrderDraftRequest;
import com.project.buxiaosheng.api.stock.StockService;
import com.project.buxiaosheng.model.distribution.DistributionModel;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.util.DateFormatter;
import com.project.buxiaosheng.utils.JsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The direct billing screen as a user runs it against the stub server: 锦程制衣 (no arrears, quota
 * 20000), 新丝路布行 (arrears 8600.50 over its quota 8000, blocked), 华美服饰 (arrears 3586, quota 5000, asks);
 * 全棉府绸 藏青 in stock 2 (210 米, 6 条, 一号仓) and 涤纶雪纺 墨绿 in stock 5 (80 米, 2 条, 二号仓).
 */
@RunWith(RobolectricTestRunner.class)
public class DirectBillingActivityTest {

    /**
     * The exact row text of stock 2 in the stock side panel, which pick matches against the popup.
     * It stands for 6 rolls and 210 米 in the first warehouse.
     */
    private static final String STOCK_2 = "一号仓  批号B240302  6条  210";

    /**
     * The activity under test, replaced each time open runs, so that helpers reading views always
     * see the latest screen.
     */
    private DirectBillingActivity screen;
    /**
     * Kept so that close can take the previous screen through pause, stop and destroy before
     * another one is built.
     */
    private ActivityController<DirectBillingActivity> controller;

    /** The bus is the process's: a screen left open would take the next screens' events. */
    @After
    public void close() {
        // Null when a test never opened a screen, or when open already closed it.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /**
     * 6 rolls of 210 米 at 18 give 3780; with 3000 received the screen shows 780 owed. Billing
     * saves the sale and takes stock 2 down from 210 to 0.
     */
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

        // The next button first asks for confirmation; only after confirm taps yes is the sale
        // posted and the print preview started.
        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        Intent preview = started(PrintPerviewActivity.class);
        assertEquals("开单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The preview is opened as order type 2 for the selected customer, with the shipper shown.
        assertEquals("2 2 true", preview.getIntExtra("orderType", 0) + " " + preview.getLongExtra("customerId", 0) + " " + preview.getBooleanExtra("showShipper", false));
        OrderDraftEntity sale = stored(preview.getStringExtra("orderNo"));
        OrderDraftEntity.OrderDetailItemsBean detail = sale.getOrderDetailItems().get(0);
        // The fields are read from the server's copy: single type 0 for this bill type, 3780
        // receivable, 3000 received, 780 arrears, and payment account 2 for the method picked.
        assertEquals("2 0 3780 3000 780 2", sale.getCustomerId() + " " + detail.getSingleType() + " " + detail.getReceivablePrice() + " "
                + detail.getNetreceiptsPrice() + " " + detail.getArrearsPrice() + " " + detail.getBankId());
        assertEquals("藏青 18", detail.getOrderDetailProductList().get(0).getProductColorName() + " " + detail.getOrderDetailProductList().get(0).getPrice());
        // The bill consumed all 210 of stock 2.
        assertEquals("0", stock(1, 12).get(0).getValue());
    }

    /**
     * The draft path keeps the stock: saving a draft leaves 210 in stock 2, and only billing from
     * the reopened draft takes it to 0.
     */
    @Test
    public void aSavedDraftReopensWithItsFormAndIsBilledFromThere() throws Exception {
        open(new Intent());
        choose("锦程", "锦程制衣");
        tap(R.id.tv_bill_type);
        pick("板布");
        fillProduct(0, "全棉府绸", "藏青", STOCK_2, "18");
        ((EditText) screen.findViewById(R.id.et_remark)).setText("周五前送到");
        menu("选择发货地址");
        // The address screen's result hands back address id 7, which travels with the draft and
        // later with the sale.
        shadowOf(screen).receiveResult(started(DeliveryAddressManageActivity.class), Activity.RESULT_OK, new Intent().putExtra("id", 7));
        menu("保存草稿");
        // Saving is asynchronous, so the test waits for the success toast rather than checking at
        // once.
        assertTrue(AppHost.idleUntil(() -> "保存草稿成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(screen.isFinishing());
        assertEquals("210", stock(1, 12).get(0).getValue());

        // The seed holds no draft, so this one is draft 1.
        open(new Intent().putExtra("isDraft", true).putExtra("orderDraftId", 1L));
        // A reopened draft loads its form from the server; the customer name is the last field
        // filled, so the test waits on it.
        assertTrue(AppHost.idleUntil(() -> text(R.id.tv_customer).equals("锦程制衣")));
        assertEquals("修改直接开单草稿 板布 周五前送到", text(R.id.tv_title) + " " + text(R.id.tv_bill_type) + " " + text(R.id.et_remark));
        // No tally time was picked: the draft was saved with today's.
        assertEquals(DateFormatter.getInstance().getCurrentDate(), text(R.id.tv_tally_time));
        assertEquals("全棉府绸 藏青 18", text(product(0), R.id.tv_product_name) + " " + text(product(0), R.id.tv_color) + " "
                + text(product(0), R.id.et_price));
        assertEquals("6 210 3780", text(order(), R.id.tv_total) + " " + text(order(), R.id.tv_out) + " " + text(order(), R.id.tv_total_price));
        // A product deleted from a draft saves the draft at once.
        tap(order().findViewById(R.id.ll_add_product));
        tap(product(1).findViewById(R.id.tv_delete));
        assertTrue(AppHost.idleUntil(() -> "更新草稿成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!screen.isFinishing());

        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        OrderDraftEntity sale = stored(started(PrintPerviewActivity.class).getStringExtra("orderNo"));
        // The reopened draft keeps customer 2, address 7, single type 1 for this bill type, the
        // 3780 total and the remark.
        assertEquals("2 7 1 3780 周五前送到", sale.getCustomerId() + " " + sale.getDeliveryAddressId() + " " + sale.getOrderDetailItems().get(0).getSingleType() + " "
                + sale.getOrderDetailItems().get(0).getReceivablePrice() + " " + sale.getOrderDetailItems().get(0).getRemark());
        // Billing a draft removes it, so fetching draft 1 afterwards answers 404.
        assertEquals(404, new OrderDraftRequest().getOrderDraft(signed("id", 1)).blockingFirst().getCode());
        assertEquals("0", stock(1, 12).get(0).getValue());
    }

    /**
     * Edits to an existing sale replace it in place. Rows 150 at 17.80 and 60 at 18.00 give 2670
     * plus 1080, which is 3750. Raising the first row to 18.50 gives 2775 plus 1080, which is
     * 3855.
     */
    @Test
    public void anExistingBillLoadsAndItsChangesAndNewPictureReplaceIt() throws Exception {
        // Sale 3 of 锦程制衣: 全棉府绸 本白 150 at 17.80 from stock 1 and 藏青 60 at 18.00 from stock 2.
        open(new Intent().putExtra("orderId", 3L));
        assertTrue(AppHost.idleUntil(() -> text(R.id.tv_customer).equals("锦程制衣")));
        // An existing sale shows an edit title and hides the tally time row.
        assertEquals("修改直接开单 大货 false", text(R.id.tv_title) + " " + text(R.id.tv_bill_type) + " " + screen.findViewById(R.id.ll_tally_time).isShown());
        assertEquals("全棉府绸 本白 17.80", text(product(0), R.id.tv_product_name) + " " + text(product(0), R.id.tv_color) + " "
                + text(product(0), R.id.et_price));
        assertEquals("6 210 210 210 3750", text(order(), R.id.tv_total) + " " + text(order(), R.id.tv_out) + " " + text(order(), R.id.tv_label) + " "
                + text(order(), R.id.tv_settle) + " " + text(order(), R.id.tv_total_price));
        ((EditText) product(0).findViewById(R.id.et_price)).setText("18.50");
        assertEquals("3855", text(order(), R.id.tv_total_price));
        addPicture();

        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        assertTrue(AppHost.idleUntil(() -> "修改订单信息成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(screen.isFinishing());
        // A finished edit returns result code 1 to the caller.
        assertEquals(1, shadowOf(screen).getResultCode());
        OrderDraftEntity.OrderDetailItemsBean detail = new OrderApi().getDirectOrder(signed("id", 3)).blockingFirst().getData().getOrderDetailItems().get(0);
        assertEquals("3855 18.50", detail.getReceivablePrice() + " " + detail.getOrderDetailProductList().get(0).getPrice());
        // The new picture is uploaded to the stub server's file store before the sale is saved, so
        // the stored URL points at the local server.
        assertTrue(detail.getImgs(), detail.getImgs().matches("http://127\\.0\\.0\\.1:\\d+/files/1_.*"));
        // Re-saving puts each row's quantity back before taking it again, so the stock figures are
        // the same as before the edit.
        assertEquals("320.5 210", stock(1, 11).get(0).getValue() + " " + stock(1, 12).get(0).getValue());

        // Sale 4 of 华美服饰 (80 本白 from stock 1, unpaid) saved unchanged puts its stock back before taking it again.
        open(new Intent().putExtra("orderId", 4L));
        assertTrue(AppHost.idleUntil(() -> text(R.id.tv_customer).equals("华美服饰")));
        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        assertTrue(AppHost.idleUntil(() -> screen.isFinishing()));
        assertEquals("320.5", stock(1, 11).get(0).getValue());
    }

    /**
     * The menu and the screen itself depend on the roles of the signed-in member. The sales member
     * gets batch unit and batch history price, but not batch price or the rebate bill.
     */
    @Test
    public void theRolesDecideWhatTheScreenAndItsMenuOffer() throws Exception {
        open("sales", new Intent());
        tap(R.id.ivMore);
        View menu = AppHost.latestPopup();
        assertEquals("true true false false", (AppHost.find(menu, "批量修改单位") != null) + " " + (AppHost.find(menu, "批量历史单价") != null)
                + " " + (AppHost.find(menu, "批量修改单价") != null) + " " + (AppHost.find(menu, "开回扣单") != null));
        pick("草稿列表");
        // Screens opened from here are passed the same role list, which includes the draft
        // permission.
        assertTrue(started(DirectBillDraftListActivity.class).getStringExtra("roles").contains("saveDraft"));
        tap(R.id.iv_search);
        assertTrue(started(DirectBillingCompeleteActivity.class).getStringExtra("roles").contains("makeSureButton"));
        menu("新建品名");
        started(AddProductActivity.class);
        tap(R.id.ivBack);
        assertTrue(screen.isFinishing());

        close();
        // This screen is built directly rather than through open, because open waits for views
        // that this role hides.
        controller = Robolectric.buildActivity(DirectBillingActivity.class, new Intent(RuntimeEnvironment.getApplication(), DirectBillingActivity.class)
                .putExtra("roles", "[{\"roleCode\":\"menu\"}]")).setup();
        screen = controller.get();
        // A role list with only the menu code hides the form and the next button but leaves the
        // more menu.
        assertEquals("false false true", screen.findViewById(R.id.root).isShown() + " " + screen.findViewById(R.id.tv_next).isShown()
                + " " + screen.findViewById(R.id.ivMore).isShown());
    }

    /**
     * A batch price change or unit switch is applied to every row and the bill is recomputed. At
     * 20, the rows of 210 and 260 give 470 times 20, which is 9400.
     */
    @Test
    public void batchPriceAndUnitChangesRecomputeTheBillAndTheUnitGoesBack() throws Exception {
        open(new Intent());
        menu("批量修改单位");
        // The unit switch needs at least one product and refuses on an empty bill.
        assertEquals("请先选择产品", ShadowToast.getTextOfLatestToast());
        fillProduct(0, "全棉府绸", "藏青", STOCK_2, "18");
        tap(order().findViewById(R.id.ll_add_product));
        fillProduct(1, "亚麻平纹", "原色", "二号仓  批号B240401  7条  260", "25");
        menu("批量修改单价");
        shadowOf(Looper.getMainLooper()).idle();
        // The batch price dialog is the latest dialog; its input is filled before confirming.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("20");
        tap(dialog.findViewById(R.id.tv_confirm));
        assertEquals("20 20 9400", text(product(0), R.id.et_price) + " " + text(product(1), R.id.et_price) + " " + text(order(), R.id.tv_total_price));

        // 210 米 are 229.656 码, and 260 码 are 237.744 米.
        menu("批量修改单位");
        assertEquals("码 米 467.4 9348", text(product(0), R.id.tv_unit) + " " + text(product(1), R.id.tv_unit) + " " + text(order(), R.id.tv_label)
                + " " + text(order(), R.id.tv_total_price));
        menu("批量修改单位");
        assertEquals("米 码 470 9400", text(product(0), R.id.tv_unit) + " " + text(product(1), R.id.tv_unit) + " " + text(order(), R.id.tv_label)
                + " " + text(order(), R.id.tv_total_price));
    }

    /**
     * A sale saved in 米 for a product kept in 码 must reopen in 码, both on the row and on its item
     * list.
     */
    @Test
    public void aSavedBillInMetresOfAProductInYardsGoesBackToYardsItemsAndAll() throws Exception {
        // 亚麻平纹 (in 码) billed in 米, and 全棉府绸 in its own 米.
        open(new Intent());
        choose("锦程", "锦程制衣");
        tap(R.id.tv_bill_type);
        pick("大货");
        fillProduct(0, "亚麻平纹", "原色", "二号仓  批号B240401  7条  260", "25");
        menu("批量修改单位");
        tap(order().findViewById(R.id.ll_add_product));
        fillProduct(1, "全棉府绸", "藏青", STOCK_2, "18");
        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        // The sale's id is taken from the stored order so the same sale can be reopened for
        // editing.
        int id = stored(started(PrintPerviewActivity.class).getStringExtra("orderNo")).getOrder().getId();

        open(new Intent().putExtra("orderId", (long) id));
        assertTrue(AppHost.idleUntil(() -> text(R.id.tv_customer).equals("锦程制衣")));
        // After reopening, the unit switch runs once more before the row's code editor is opened,
        // and the entity handed to it is checked for 码 at the original 260.
        menu("批量修改单位");
        tap(product(0).findViewById(R.id.tv_count));
        DirectBillingOrderEntity.ProductListBean product = JsonUtils.fromJson(started(MultipleEditCodeActivity.class).getStringExtra("entity"),
                DirectBillingOrderEntity.ProductListBean.class);
        assertEquals("码 码 260", product.getUnitName() + " " + product.getItemList().get(0).getUnitName() + " " + product.getItemList().get(0).getNumber());
    }

    /**
     * Preview opens the print preview with the current form but saves nothing, so the screen stays
     * open and stock 2 keeps its 210.
     */
    @Test
    public void thePreviewShowsTheBillWithoutBillingIt() throws Exception {
        open(new Intent());
        choose("锦程", "锦程制衣");
        tap(R.id.tv_bill_type);
        pick("大货");
        fillProduct(0, "全棉府绸", "藏青", STOCK_2, "18");
        menu("预览电子单");
        Intent preview = started(PrintPerviewActivity.class);
        assertEquals("2 ", preview.getIntExtra("orderType", 0) + " " + preview.getStringExtra("orderNo"));
        assertTrue(!screen.isFinishing());
        assertEquals("210", stock(1, 12).get(0).getValue());

        // The preview screen loads a page from the server; its HTML is fetched to check that it
        // carries the preview number, the customer and the product.
        PrintPerviewActivity print = Robolectric.buildActivity(PrintPerviewActivity.class, preview).setup().get();
        String url = shadowOf((WebView) print.findViewById(R.id.web)).getLastLoadedUrl();
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            String html = page.next();
            assertTrue(html, html.contains(preview.getStringExtra("previewOrderNo")) && html.contains("锦程制衣") && html.contains("全棉府绸"));
        }
    }

    /**
     * A rebate bill copies the bill as a second block in the list, with the same 3780 total. Only
     * one may exist at a time.
     */
    @Test
    public void aRebateBillGoesWithTheBill() throws Exception {
        open(new Intent());
        choose("锦程", "锦程制衣");
        tap(R.id.tv_bill_type);
        pick("大货");
        fillProduct(0, "全棉府绸", "藏青", STOCK_2, "18");
        menu("开回扣单");
        assertTrue(AppHost.find(order(1), "回扣单") != null);
        assertEquals("3780", text(order(1), R.id.tv_total_price));
        menu("开回扣单");
        assertEquals("已存在回扣单", ShadowToast.getTextOfLatestToast());
        // Deleting the rebate block leaves only the bill in the list.
        tap(order(1).findViewById(R.id.btn_delete));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_list)).getChildCount());
        menu("开回扣单");
        // A product added after the rebate bill is the bill's own.
        tap(order().findViewById(R.id.ll_add_product));
        fillProduct(1, "涤纶雪纺", "墨绿", "二号仓  批号B240322  2条  80", "10");

        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        OrderDraftEntity sale = stored(started(PrintPerviewActivity.class).getStringExtra("orderNo"));
        assertEquals(2, sale.getOrderDetailItems().size());
        // The stored sale holds two detail items: type 0 for the bill and type 1 for the rebate,
        // which keeps 3780 even after a product was added to the bill.
        assertEquals("0 1 3780", sale.getOrderDetailItems().get(0).getType() + " " + sale.getOrderDetailItems().get(1).getType() + " "
                + sale.getOrderDetailItems().get(1).getReceivablePrice());
        assertEquals("0", stock(1, 12).get(0).getValue());
    }

    /**
     * A name with no match in the customer list warns when the field loses focus, and the customer
     * is created when the bill is saved.
     */
    @Test
    public void anUnknownNameBecomesANewCustomerOnSave() throws Exception {
        open(new Intent());
        EditText name = screen.findViewById(R.id.tv_customer);
        name.requestFocus();
        name.setText("恒信布业");
        screen.findViewById(R.id.et_remark).requestFocus();
        assertEquals("不存在此客户，保存单据后自动创建客户", ShadowToast.getTextOfLatestToast());
        tap(R.id.tv_bill_type);
        pick("大货");
        fillProduct(0, "全棉府绸", "藏青", STOCK_2, "18");
        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        OrderDraftEntity sale = stored(started(PrintPerviewActivity.class).getStringExtra("orderNo"));
        // The created customer is stored under id 5, as asserted.
        assertEquals("恒信布业 5", sale.getCustomerName() + " " + sale.getCustomerId());
    }

    /**
     * Over the credit quota, a customer's rule either blocks the save or asks first. 80 at 10 is
     * 800 left owing; with 8600.50 already owed this makes 9400.50, which is over 8000, so the
     * save is refused and nothing is started.
     */
    @Test
    public void overTheCreditQuotaTheCustomersRuleBlocksOrAsks() throws Exception {
        open(new Intent());
        choose("新丝路", "新丝路布行");
        tap(R.id.tv_bill_type);
        pick("大货");
        fillProduct(0, "涤纶雪纺", "墨绿", "二号仓  批号B240322  2条  80", "10");
        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        // Owed 8600.50, and 800 left owing by this bill: 9400.50 is over the quota of 8000.
        confirm("超过客户信用额度8000.0不能保存！");
        // After the block, the screen stays open and has started nothing.
        assertTrue(!screen.isFinishing() && shadowOf(screen).peekNextStartedActivity() == null);

        // 华美服饰: a bill of 4800 left owing makes 8386, over its quota of 5000.
        choose("华美", "华美服饰");
        ((EditText) product(0).findViewById(R.id.et_price)).setText("60");
        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        // The asking customer's dialog is a different layout from confirm's, so its message and
        // cancel are read directly.
        shadowOf(Looper.getMainLooper()).idle();
        View asked = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("超过客户信用额度5000.0继续保存吗？", text(asked, R.id.tv_message));
        tap(asked.findViewById(R.id.tv_cancel));
        // With 4000 received it leaves 800 owing: 4386 is within the quota and saved without asking.
        ((EditText) screen.findViewById(R.id.et_netreceipts_price)).setText("4000");
        tap(R.id.ll_select_pay_type);
        pick("微信");
        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        assertEquals(1, stored(started(PrintPerviewActivity.class).getStringExtra("orderNo")).getCustomerId());
    }

    /**
     * A trim lowers arrears on screen, in the quota check and in the stored sale alike. 80 at 60
     * is 4800.
     */
    @Test
    public void aTrimLowersWhatTheBillLeavesOwingShownCheckedAndSaved() throws Exception {
        open(new Intent());
        choose("华美", "华美服饰");
        tap(R.id.tv_bill_type);
        pick("大货");
        fillProduct(0, "涤纶雪纺", "墨绿", "二号仓  批号B240322  2条  80", "60");
        ((EditText) screen.findViewById(R.id.et_netreceipts_price)).setText("3380");
        tap(R.id.ll_select_pay_type);
        pick("微信");
        ((EditText) screen.findViewById(R.id.et_trim_price)).setText("10");
        // 4800 less 3380 received and 10 trimmed leaves 1410: with the 3586 owed, 4996 is within the quota of 5000.
        assertEquals("1410", text(R.id.tv_arrear_price));
        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        OrderDraftEntity.OrderDetailItemsBean detail = stored(started(PrintPerviewActivity.class).getStringExtra("orderNo")).getOrderDetailItems().get(0);
        assertEquals("4800 3380 10 1410", detail.getReceivablePrice() + " " + detail.getNetreceiptsPrice() + " " + detail.getTrimPrice() + " "
                + detail.getArrearsPrice());
    }

    /**
     * Batch history price needs a customer first, then sets each row to that customer's last
     * price. 80 at 9.80 is 784.
     */
    @Test
    public void theBatchHistoryPriceTakesTheCustomersLastPrice() throws Exception {
        open(new Intent());
        menu("批量历史单价");
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
        choose("华美", "华美服饰");
        tap(R.id.tv_bill_type);
        pick("大货");
        fillProduct(0, "涤纶雪纺", "墨绿", "二号仓  批号B240322  2条  80", "10");
        menu("批量历史单价");
        // 华美服饰 bought 涤纶雪纺 墨绿 last on 2024-07-31 at 9.80.
        assertTrue(AppHost.idleUntil(() -> text(product(0), R.id.et_price).equals("9.80")));
        assertEquals("784", text(order(), R.id.tv_total_price));
        // A single row's history list offers earlier prices; picking 9.50 gives 80 at 9.50, which
        // is 760.
        tap(product(0).findViewById(R.id.tv_history_price));
        pick("9.50/米  华美服饰  2024-07-11");
        assertEquals("9.50 760", text(product(0), R.id.et_price) + " " + text(order(), R.id.tv_total_price));
    }

    /**
     * Pictures uploaded before a refused save are kept and go with the next attempt instead of
     * being uploaded again. Each loop adds one picture and is refused for having no bill type.
     */
    @Test
    public void picturesUploadedForARefusedBillGoWithTheNextTry() throws Exception {
        open(new Intent());
        choose("锦程", "锦程制衣");
        fillProduct(0, "全棉府绸", "藏青", STOCK_2, "18");
        // No bill type: the pictures are uploaded, then the bill is refused.
        for (int i = 0; i < 2; i++) {
            addPicture();
            tap(R.id.tv_next);
            confirm("确认填写信息是否正确？");
            assertTrue(AppHost.idleUntil(() -> "请选择出货类型".equals(ShadowToast.getTextOfLatestToast())));
            // Resetting the toast lets the next loop wait for a fresh refusal rather than see the
            // old one.
            ShadowToast.reset();
        }
        // Tapping the second image slot opens the viewer at position 1 with the list of URLs.
        tap(((RecyclerView) screen.findViewById(R.id.rv_img)).getChildAt(1));
        Intent viewer = started(PhotoActivity.class);
        assertEquals("3 1", viewer.getStringArrayListExtra("urls").size() + " " + viewer.getIntExtra("position", -1));
        tap(R.id.tv_bill_type);
        pick("大货");
        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        String imgs = stored(started(PrintPerviewActivity.class).getStringExtra("orderNo")).getOrderDetailItems().get(0).getImgs();
        // The stored sale lists the two uploads in order, 1_ then 2_, joined by a comma.
        assertTrue(imgs, imgs.matches("http://[^,]*/files/1_[^,]*,http://[^,]*/files/2_[^,]*"));
    }

    /**
     * The contact, delivery address and tally time picked on the form are stored with the sale.
     */
    @Test
    public void theContactAddressAndTallyTimeGoWithTheBill() throws Exception {
        open(new Intent());
        tap(R.id.ll_select_pay_type);
        // A payment method cannot be chosen before a received amount greater than 0 is entered.
        assertEquals("实收不为空或大于0才可选择收款方式", ShadowToast.getTextOfLatestToast());
        choose("锦程", "锦程制衣");
        screen.findViewById(R.id.et_remark).requestFocus();
        tap(R.id.tv_contact);
        pick("周总  13900000003");
        assertEquals("周总 13900000003", text(R.id.tv_contact) + " " + text(R.id.tv_phone));
        menu("选择发货地址");
        Intent addresses = started(DeliveryAddressManageActivity.class);
        // The address screen is opened in select mode for customer 2.
        assertEquals("true 2", addresses.getBooleanExtra("select", false) + " " + addresses.getIntExtra("customerId", 0));
        shadowOf(screen).receiveResult(addresses, Activity.RESULT_OK, new Intent().putExtra("id", 7));
        tap(R.id.ll_sele_tally_time);
        shadowOf(Looper.getMainLooper()).idle();
        // The tally time dialog is confirmed as it opens, and the date it shows is compared,
        // digits only, with the start of the stored accounts date.
        tap(AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        String tally = text(R.id.tv_tally_time);
        tap(R.id.tv_bill_type);
        pick("大货");
        fillProduct(0, "全棉府绸", "藏青", STOCK_2, "18");

        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        OrderDraftEntity sale = stored(started(PrintPerviewActivity.class).getStringExtra("orderNo"));
        assertEquals("3 7", sale.getContactId() + " " + sale.getDeliveryAddressId());
        assertTrue(sale.getAccountsDate(), sale.getAccountsDate().startsWith(tally.replaceAll("[^0-9]", "")));
    }

    /**
     * Importing a distribution fills a product row from each of its entries, and a unit switch on
     * those rows can be undone. The entries of 60 and 200 give 260 in 6 rolls.
     */
    @Test
    public void anImportedDistributionFillsTheRowsAndItsUnitsGoBack() throws Exception {
        // A push opens the screen with the distribution list to import from.
        open(new Intent().putExtra("isToDistributionList", true));
        Intent list = started(DistributionListActivity.class);
        assertTrue(list.getBooleanExtra("isImport", false));
        // Distribution 1: 全棉府绸 本白 60 from stock 1 and 涤纶雪纺 米白 200 from stock 4.
        DistributionEntity distribution = new DistributionModel().getDistributionDetail(signed("id", 1)).blockingFirst().getData();
        shadowOf(screen).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("productInfo", distribution).putExtra("id", 1L));
        assertEquals("全棉府绸 本白 涤纶雪纺 米白", text(product(0), R.id.tv_product_name) + " " + text(product(0), R.id.tv_color) + " "
                + text(product(1), R.id.tv_product_name) + " " + text(product(1), R.id.tv_color));
        assertEquals("6 260", text(order(), R.id.tv_total) + " " + text(order(), R.id.tv_out));
        menu("批量修改单位");
        // In 码, 260 米 shows as 284.3, and switching back restores 260.
        assertEquals("码 284.3", text(product(0), R.id.tv_unit) + " " + text(order(), R.id.tv_label));
        menu("批量修改单位");
        assertEquals("米 260", text(product(0), R.id.tv_unit) + " " + text(order(), R.id.tv_label));
        choose("华美", "华美服饰");
        menu("导入配货单");
        Intent again = started(DistributionListActivity.class);
        // Importing again once a customer is chosen opens the list filtered to customer 1.
        assertEquals("true 1", again.getBooleanExtra("isImport", false) + " " + again.getLongExtra("customerId", 0));
        ((EditText) product(0).findViewById(R.id.et_price)).setText("18");
        ((EditText) product(1).findViewById(R.id.et_price)).setText("10");
        // 60 at 18 is 1080 and 200 at 10 is 2000, which gives 3080.
        assertEquals("3080", text(order(), R.id.tv_total_price));
        tap(R.id.tv_bill_type);
        pick("大货");
        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        // 华美服饰 owes 3586: with this bill's 3080 it is over its quota.
        confirm("超过客户信用额度5000.0继续保存吗？");
        stored(started(PrintPerviewActivity.class).getStringExtra("orderNo"));
        // Billing the imported rows takes 60 from stock 1's 320.5, leaving 260.5.
        assertEquals("260.5 300", stock(1, 11).get(0).getValue() + " " + stock(2, 21).get(0).getValue());
    }

    /**
     * Code edits come back from the code editor into the row, and a reset code restores the row.
     * Setting the label and settle numbers to 200 at 10 gives 2000.
     */
    @Test
    public void codeEditsComeBackIntoTheRowAndAResetRestoresIt() throws Exception {
        open(new Intent());
        fillProduct(0, "全棉府绸", "藏青", STOCK_2, "10");
        tap(product(0).findViewById(R.id.tv_count));
        Intent edit = started(MultipleEditCodeActivity.class);
        // The editor is told the order block, the row and the type, all 0 for the first row of the
        // bill.
        assertEquals("0 0 0", edit.getIntExtra("parentPosition", -1) + " " + edit.getIntExtra("position", -1) + " " + edit.getIntExtra("type", -1));
        DirectBillingOrderEntity.ProductListBean product = JsonUtils.fromJson(edit.getStringExtra("entity"), DirectBillingOrderEntity.ProductListBean.class);
        product.getItemList().get(0).setLabelNumber("200");
        product.getItemList().get(0).setSettleNumber("200");
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("entity", JsonUtils.toJson(product))
                .putExtra("parentPosition", 0).putExtra("position", 0));
        assertEquals("200 2000", text(order(), R.id.tv_label) + " " + text(order(), R.id.tv_total_price));
        // Result code 100, carrying only the position, restores the row to its original 210 and
        // 2100.
        shadowOf(screen).receiveResult(edit, 100, new Intent().putExtra("parentPosition", 0).putExtra("position", 0));
        assertEquals("210 2100", text(order(), R.id.tv_label) + " " + text(order(), R.id.tv_total_price));

        tap(order().findViewById(R.id.tv_label));
        View quantities = AppHost.latestPopup();
        ((EditText) quantities.findViewById(R.id.et_value)).setText("10");
        // The quantity popup's plus adds 10 to the label total only, giving 220 while the price
        // total stays 2100. Reset returns it to 210.
        tap(quantities.findViewById(R.id.tv_plus));
        assertEquals("220 2100", text(order(), R.id.tv_label) + " " + text(order(), R.id.tv_total_price));
        tap(quantities.findViewById(R.id.tv_reset));
        assertEquals("210", text(order(), R.id.tv_label));
    }

    /**
     * Each tap of next checks the form in a fixed order and stops at the first gap. The loop fills
     * that gap and expects the next message, ending with the payment method once a received amount
     * is entered.
     */
    @Test
    public void eachProductNeedsItsNameColourStockAndPriceAndAPaymentItsMethod() throws Exception {
        open(new Intent());
        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        assertEquals("请输入客户名称", ShadowToast.getTextOfLatestToast());
        choose("锦程", "锦程制衣");
        String[] expected = {"请输入第1条产品的品名", "请选择第1条产品的颜色", "请完善第1条产品的细码", "请输入第1条产品的单价", "请选择收款方式"};
        for (String message : expected) {
            tap(R.id.tv_next);
            confirm("确认填写信息是否正确？");
            assertEquals(message, ShadowToast.getTextOfLatestToast());
            if (message.equals(expected[0])) {
                tap(product(0).findViewById(R.id.tv_product_name));
                pick("全棉府绸");
            } else if (message.equals(expected[1])) {
                tap(product(0).findViewById(R.id.tv_color));
                pick("藏青");
            } else if (message.equals(expected[2])) {
                tap(product(0).findViewById(R.id.tv_select_stock));
                pick(STOCK_2);
                tap(AppHost.find(AppHost.latestPopup(), "确定"));
            } else if (message.equals(expected[3])) {
                ((EditText) product(0).findViewById(R.id.et_price)).setText("18");
                ((EditText) screen.findViewById(R.id.et_netreceipts_price)).setText("100");
            }
        }
        // No message was left to fix at the end, yet no payment method was picked, so nothing may
        // have been started.
        assertTrue(shadowOf(screen).peekNextStartedActivity() == null);
    }

    // ---- helpers

    private void open(Intent extras) throws Exception {
        // Opens the screen as the admin member, who holds every role these tests use.
        open("admin", extras);
    }

    private void open(String member, Intent extras) throws Exception {
        // Signs in before building the screen so that its requests carry this member's session.
        AppHost.signIn(member, "123456");
        close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectBillingActivity.class).putExtras(extras);
        controller = Robolectric.buildActivity(DirectBillingActivity.class, intent).setup();
        screen = controller.get();
        // The form appears only after the screen has loaded from the server, so the helper waits
        // until both the root and the next button are shown.
        assertTrue(AppHost.idleUntil(() -> screen.findViewById(R.id.root).isShown() && screen.findViewById(R.id.tv_next).isShown()));
    }

    private String text(int id) {
        // Searches the whole content view, not just the form, so that fields anywhere on the
        // screen can be read.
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
        // Settles before the click so that it does not fall in the same frame as an earlier one,
        // and after it so that its effects are visible.
        settle();
        view.performClick();
        settle();
    }

    private static void settle() {
        // Advances the main looper by 50 ms, which moves past the binding's window for repeated
        // taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The order block (0 the bill, 1 its rebate bill). */
    private View order(int position) {
        // Settles first so the RecyclerView has laid out its children before a child is taken by
        // position.
        settle();
        return ((RecyclerView) screen.findViewById(R.id.rv_list)).getChildAt(position);
    }

    private View order() {
        return order(0);
    }

    private View product(int position) {
        settle();
        // The product rows sit in the bill block's own list, which is nested inside rv_list.
        return ((RecyclerView) order().findViewById(R.id.rv_product)).getChildAt(position);
    }

    /** Types into the customer field, waits for the option in its dropdown and picks it. */
    private void choose(String typed, String option) throws Exception {
        AutoCompleteTextView field = screen.findViewById(R.id.tv_customer);
        field.requestFocus();
        field.setText(typed);
        // The dropdown is filled from a server search, so the helper waits until the option
        // appears in the adapter.
        assertTrue(AppHost.idleUntil(() -> position(field.getAdapter(), option) >= 0));
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // The dropdown's list is the latest popup window's content view, and its item is clicked
        // at the same index as in the adapter.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int position = position(field.getAdapter(), option);
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches by equality of the adapter's item with the option text, returning -1 when no item
     * matches.
     */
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
        // The rows are re-read after each tap, since picking in a panel can rebind them.
        tap(product(position).findViewById(R.id.tv_product_name));
        pick(product);
        tap(product(position).findViewById(R.id.tv_color));
        pick(colour);
        tap(product(position).findViewById(R.id.tv_select_stock));
        pick(stock);
        // The stock panel needs its confirm button before the chosen stock is applied to the row.
        tap(AppHost.find(AppHost.latestPopup(), "确定"));
        ((EditText) product(position).findViewById(R.id.et_price)).setText(price);
        settle();
    }

    /** Opens the more menu and taps the item. */
    private void menu(String item) throws Exception {
        tap(R.id.ivMore);
        pick(item);
    }

    /**
     * Adds a picture from the album through the add slot, as a user picks one. (The camera's path is
     * VirtualOrderActivityTest's.)
     */
    private void addPicture() throws Exception {
        RecyclerView pictures = screen.findViewById(R.id.rv_img);
        // The last image slot is the add slot, so the tap lands on it whatever the number of
        // pictures.
        tap(pictures.getChildAt(pictures.getAdapter().getItemCount() - 1));
        pick("从相册选择");
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        // The file name takes the slot count so that each added picture is written to a new file.
        File picture = new File(screen.getCacheDir(), "album" + pictures.getAdapter().getItemCount() + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the picture as the album's result, as a content picker would.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
    }

    /** Taps the option in the latest popup once it lists it. */
    private static void pick(String option) throws Exception {
        // Fails with the option's text as the message if the popup never lists it.
        assertTrue(option, AppHost.idleUntil(() -> AppHost.find(AppHost.latestPopup(), option) != null));
        tap(AppHost.find(AppHost.latestPopup(), option));
    }

    /** Checks the dialog's message and taps its confirm button. */
    private static void confirm(String message) {
        // Idles first so that a dialog posted by the last step is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        tap(dialog.findViewById(R.id.tv_confirm));
    }

    /** The screen the last tap started, once it has. */
    private Intent started(Class<?> target) throws Exception {
        // Pops the intent, so each started screen is consumed once and the next call sees the
        // following one.
        assertTrue(AppHost.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Map<String, Object> signed(String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        // Requests to the server carry signed parameters, signed here as the app does.
        return RequestSigner.getInstance().sign(RuntimeEnvironment.getApplication(), params);
    }

    /** The stored direct sale of that number. */
    private static OrderDraftEntity stored(String orderNo) {
        // Scans sale ids 1 to 99 and matches the order number, skipping ids the server does not
        // answer with code 200. If none matches, it fails the test.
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
        // Type 0 is passed to the stock list for the stock of this product and colour.
        params.put("type", 0);
        return new StockService().getStockList(RequestSigner.getInstance().sign(RuntimeEnvironment.getApplication(), params)).blockingFirst().getData();
    }
}
