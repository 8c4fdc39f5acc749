/*
 * Drives the customer billing screen against the stub server, as the class note describes. It
 * covers filling rows from the product, colour and stock panels, money fields, drafts, edit mode,
 * distribution import, rebate orders, batch edits, the code editor and role rules. open() signs
 * in, builds the screen and waits for the customer header and any imported rows. tap(), type() and
 * settle() advance the main looper in 50 ms steps so lists lay out new rows. After a submit,
 * results are read back through the app's models with signed requests: sale() for the stored bill,
 * stock() for remaining stock, notOut() for what the order still waits for.
 */
package com.project.buxiaosheng.View.activity.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.Entity.CustomerBillingOrderInfoEntity;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.Entity.DistributionEntity;
import com.project.buxiaosheng.Entity.SimpleNotOutDetailEntity;
import com.project.buxiaosheng.Entity.StockListEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.distribution.DistributionListActivity;
import com.project.buxiaosheng.View.activity.print.PrintPerviewActivity;
import com.project.buxiaosheng.View.activity.setting.AddProductActivity;
import com.project.buxiaosheng.api.order.OrderApi;
import com.project.buxiaosheng.api.stock.StockService;
import com.project.buxiaosheng.model.distribution.DistributionModel;
import com.project.buxiaosheng.model.order.OrderModel;
import com.project.buxiaosheng.model.sales.SalesModel;
import com.project.buxiaosheng.request.RequestSigner;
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
import org.simple.eventbus.EventBus;

import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * The customer billing screen as a user runs it against the stub server: advance order 1 of 华美服饰
 * (deposit 500) still waits for 涤纶雪纺 米白 200, its 全棉府绸 本白 having gone out with sale 2;
 * stock 4 (B240320) holds 500 of that 米白 in 10 pieces; distribution 1 picks 60 本白 (2 pieces of
 * stock 1, B240301, 320.5) and 200 米白 (4 pieces of stock 4).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerBillingActivityTest {

    /**
     * The activity of the current controller.
     */
    private CustomerBillingActivity screen;
    /**
     * Kept so build() and close() can take the current screen through pause, stop and destroy.
     */
    private ActivityController<CustomerBillingActivity> controller;

    /** The bus outlives a test: a screen left open would take the next one's events. */
    @After
    public void close() {
        // build() ends only the screen before it, so the last screen of each test is ended here.
        controller.pause().stop().destroy();
    }

    @Test
    public void orderOneIsBilledOutOfStockAndItsPrintPreviewStarts() throws Exception {
        open(new Intent().putExtra("id", 1L));
        // The title and the order's customer header, joined so one assertion shows all five
        // fields.
        assertEquals("客户出单 华美服饰 13800000001 李经理 加急，周五前发货", text(R.id.tv_title) + " " + text(R.id.tv_custom_name) + " "
                + text(R.id.tv_phone) + " " + text(R.id.tv_contact) + " " + text(R.id.tv_attention));
        // The first pending row is the order's unmet need: 200 of 涤纶雪纺 米白.
        View pending = ((RecyclerView) screen.findViewById(R.id.rv_products)).getChildAt(0);
        assertEquals("涤纶雪纺 米白 200", text(pending, R.id.tv_product) + " " + text(pending, R.id.tv_color_name) + " " + text(pending, R.id.tv_number));
        // The order's deposit of 500 stands against a bill of nothing yet.
        assertEquals("500.0 -500", text(R.id.et_deposit) + " " + text(R.id.tv_arrear));

        // The stock line takes all 10 pieces and 500 of stock 4 (B240320).
        fillRow(0, "涤纶雪纺", "米白", "一号仓  批号B240320  10条  500");
        type(product(0, 0, R.id.et_price), "9.8");
        // 500 at 9.8 gives the bill's receivable of 4900.
        assertEquals("10条 500米 4900", text(product(0, 0, R.id.tv_count)) + " " + text(order(0, R.id.tv_receivable_price)));
        type(screen.findViewById(R.id.et_receivable), "1000");
        // A trim of 100 lowers what the bill leaves owing: 4900 - 100 - 1000 - 500.
        type(screen.findViewById(R.id.et_trim_price), "100");
        tap(R.id.tv_bank);
        pick("微信");
        tap(R.id.tv_bill_type);
        pick("大货");
        assertEquals("3300", text(R.id.tv_arrear));

        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        // The preview starts before the screen finishes; its extras are the ones
        // PrintPerviewActivityTest's bill() copies.
        Intent preview = started(PrintPerviewActivity.class);
        assertEquals("开单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("1 4 1 true", preview.getIntExtra("type", 0) + " " + preview.getIntExtra("orderType", 0) + " "
                + preview.getLongExtra("customerId", 0) + " " + preview.getBooleanExtra("showShipper", false));
        // sale() reads the new bill's id from the last four digits of its number.
        CustomerBillingOrderInfoEntity.OrderDetailItemsBean bill = sale(preview.getStringExtra("orderNo")).getOrderDetailItems().get(0);
        // The stored bill keeps the amounts entered on the screen and the deposit taken from the
        // order.
        assertEquals("4900 1000 100 微信 500.0 3300", bill.getReceivablePrice() + " " + bill.getNetreceiptsPrice() + " " + bill.getTrimPrice() + " "
                + bill.getBankName() + " " + bill.getDepositPrice() + " " + bill.getArrearsPrice());
        assertEquals("涤纶雪纺 米白 9.8 500", bill.getOrderDetailProductList().get(0).getProductName() + " "
                + bill.getOrderDetailProductList().get(0).getProductColorName() + " " + bill.getOrderDetailProductList().get(0).getPrice()
                + " " + bill.getOrderDetailProductList().get(0).getNumber());
        // No 米白 (product 2, colour 21) is left: the whole 500 of stock 4 went out with this bill.
        assertEquals("0", stock(2, 21));
        // The order waits for nothing more.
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
        // Back, then 保存并离开, saves a draft; the screen finishes with RESULT_OK once the server has
        // answered.
        leave("保存并离开");
        assertTrue(AppHost.idleUntil(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Opening with orderDraftId 1 loads the draft just saved, down to its remark.
        open(new Intent().putExtra("id", 1L).putExtra("orderDraftId", 1));
        assertEquals("涤纶雪纺 米白 B240320 10条 500米 9.8 4900 先发米白", text(product(0, 0, R.id.tv_product_name)) + " "
                + text(product(0, 0, R.id.tv_color)) + " " + text(product(0, 0, R.id.tv_stock)) + " " + text(product(0, 0, R.id.tv_count))
                + " " + text(product(0, 0, R.id.et_price)) + " " + text(order(0, R.id.tv_receivable_price)) + " " + text(R.id.et_remark));
        type(product(0, 0, R.id.et_price), "10");
        tap(R.id.iv_back);
        leave("保存并离开");
        assertTrue(AppHost.idleUntil(screen::isFinishing));
        // Saving again updates the same draft, whose stored price is now 10.
        assertEquals("10", new OrderModel().getDraftDetail(signed("id", 1)).blockingFirst().getData().getOrderDetailItems().get(0)
                .getOrderDetailProductList().get(0).getPrice());

        open(new Intent().putExtra("id", 1L).putExtra("orderDraftId", 1));
        menu("删除草稿");
        assertTrue(AppHost.idleUntil(screen::isFinishing));
        // Deleting through the menu finishes the screen, and the draft lookup then answers 404.
        assertEquals(404, new OrderModel().getDraftDetail(signed("id", 1)).blockingFirst().getCode());

        open(new Intent().putExtra("id", 1L));
        tap(R.id.iv_back);
        leave("不保存离开");
        // Leaving without saving finishes at once, with no server call to wait for.
        assertTrue(screen.isFinishing());
        // Leaving a new bill unsaved creates no draft, so the lookup still answers 404.
        assertEquals(404, new OrderModel().getDraftDetail(signed("id", 1)).blockingFirst().getCode());
    }

    @Test
    public void editModeLoadsSaleTwoAndUpdatesItWithTheChosenAddress() throws Exception {
        // isUpdate loads the stored sale 2 into the form, with its money fields and types.
        open(new Intent().putExtra("id", 2L).putExtra("isUpdate", true));
        assertEquals("修改客户出单 华美服饰 1000 现金 大货", text(R.id.tv_title) + " " + text(R.id.tv_custom_name) + " "
                + text(R.id.et_receivable) + " " + text(R.id.tv_bank) + " " + text(R.id.tv_bill_type));
        assertEquals("全棉府绸 本白 B240301 3条 100米 18.50", text(product(0, 0, R.id.tv_product_name)) + " "
                + text(product(0, 0, R.id.tv_color)) + " " + text(product(0, 0, R.id.tv_stock)) + " " + text(product(0, 0, R.id.tv_count))
                + " " + text(product(0, 0, R.id.et_price)));
        type(product(0, 0, R.id.et_price), "19");
        menu("选择发货地址");
        Intent addresses = started(DeliveryAddressManageActivity.class);
        // The address screen is opened in select mode for customer 1.
        assertEquals("true 1", addresses.getBooleanExtra("select", false) + " " + addresses.getIntExtra("customerId", 0));
        // The returned id 7 becomes the sale's delivery address, as read back below.
        shadowOf(screen).receiveResult(addresses, Activity.RESULT_OK, new Intent().putExtra("id", 7));

        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        // An update keeps the sale's existing number.
        assertEquals("XS202403060001", started(PrintPerviewActivity.class).getStringExtra("orderNo"));
        CustomerBillingOrderInfoEntity sale = new OrderModel().getOrderDetail(signed("orderId", 2L)).blockingFirst().getData();
        // 19 times 100 gives the new receivable of 1900.
        assertEquals("19 1900 7", sale.getOrderDetailItems().get(0).getOrderDetailProductList().get(0).getPrice() + " "
                + sale.getOrderDetailItems().get(0).getReceivablePrice() + " " + sale.getDeliveryAddressId());
        // Its 100 of stock 1 went back before the same 100 went out again.
        assertEquals("320.5", stock(1, 11));
    }

    @Test
    public void aDistributionPassedInOrPickedFromTheMenuFillsTheRows() throws Exception {
        open(new Intent().putExtra("id", 1L).putExtra("importId", 1L));
        // importId 1 fills the rows on open: 2 pieces and 60, then 4 pieces and 200, for totals of
        // 6 pieces and 260.
        assertEquals("全棉府绸 本白 B240301 2条 60米|涤纶雪纺 米白 B240320 4条 200米|6 260", rows());
        tap(R.id.iv_more);
        // With a distribution passed in, the menu offers no import.
        assertEquals(null, AppHost.find(AppHost.latestPopup(), "导入配货单"));

        open(new Intent().putExtra("id", 1L));
        menu("导入配货单");
        Intent lists = started(DistributionListActivity.class);
        // The list screen is opened in import mode for customer 1.
        assertEquals("true 1", lists.getBooleanExtra("isImport", false) + " " + lists.getLongExtra("customerId", 0));
        // Its result is given the distribution the server holds, fetched through the app's model.
        shadowOf(screen).receiveResult(lists, Activity.RESULT_OK, new Intent().putExtra("id", 1L)
                .putExtra("productInfo", new DistributionModel().getDistributionDetail(signed("id", 1L)).blockingFirst().getData()));
        settle();
        assertEquals("全棉府绸 本白 B240301 2条 60米|涤纶雪纺 米白 B240320 4条 200米|6 260", rows());

        batchPrice("10");
        tap(R.id.tv_bill_type);
        pick("板布");
        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        String orderNo = started(PrintPerviewActivity.class).getStringExtra("orderNo");
        // 260 at 10 gives 2600; with no money received, arrears are 2600 minus the 500 deposit,
        // 2100.
        assertEquals("2600 2100", sale(orderNo).getOrderDetailItems().get(0).getReceivablePrice() + " " + text(R.id.tv_arrear));
        // Stock 1 drops by 60, from 320.5 to 260.5, and 米白 drops by 200, from 500 to 300.
        assertEquals("260.5 300", stock(1, 11) + " " + stock(2, 21));
    }

    @Test
    public void aDistributionListingAProductColourTwiceFillsOneRowOfItAndTheRowsAfterIt() throws Exception {
        open(new Intent().putExtra("id", 1L));
        DistributionEntity picked = new DistributionModel().getDistributionDetail(signed("id", 1L)).blockingFirst().getData();
        // Inserts the first detail entry again at index 1, so 全棉府绸 本白 is listed twice before 米白;
        // the rows must come out as without the copy.
        picked.getDetailJson().add(1, picked.getDetailJson().get(0));
        menu("导入配货单");
        shadowOf(screen).receiveResult(started(DistributionListActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("id", 1L).putExtra("productInfo", picked));
        settle();
        assertEquals("全棉府绸 本白 B240301 2条 60米|涤纶雪纺 米白 B240320 4条 200米|6 260", rows());
    }

    @Test
    public void batchUnitTurnsMetresIntoYardsAndBackAndBatchPriceSetsEveryPrice() throws Exception {
        open(new Intent().putExtra("id", 1L));
        menu("批量修改单位");
        // With no product picked, the batch unit edit only toasts.
        assertEquals("请先选择产品", ShadowToast.getTextOfLatestToast());
        fillRow(0, "涤纶雪纺", "米白", "一号仓  批号B240320  10条  500");
        tap(order(0, R.id.add_product));
        tap(product(0, 1, R.id.tv_color));
        pick("墨绿");
        tap(product(0, 1, R.id.tv_stock));
        pick("二号仓  批号B240322  2条  80");
        // The second row takes 墨绿 from stock B240322, all 2 pieces and 80.
        tap(AppHost.latestPopup().findViewById(R.id.tv_confirm));
        batchPrice("10");
        // Both prices become 10, giving 500×10 plus 80×10, which is 5800.
        assertEquals("10 10 5800", text(product(0, 0, R.id.et_price)) + " " + text(product(0, 1, R.id.et_price)) + " "
                + text(order(0, R.id.tv_receivable_price)));

        menu("批量修改单位");
        // In yards, 500 m is 546.8 and 80 m is 87.5 (metres divided by 0.9144), while the out
        // total stays 580.
        assertEquals("涤纶雪纺 米白 B240320 10条 546.8码|涤纶雪纺 墨绿 B240322 2条 87.5码|12 580", rows());
        // The prices stay per unit, so 546.8×10 plus 87.5×10 gives 6343.
        assertEquals("6343", text(order(0, R.id.tv_receivable_price)));
        menu("批量修改单位");
        // Switching back restores the metre quantities and the 5800 receivable.
        assertEquals("涤纶雪纺 米白 B240320 10条 500米|涤纶雪纺 墨绿 B240322 2条 80米|12 580", rows());
        assertEquals("5800", text(order(0, R.id.tv_receivable_price)));
    }

    @Test
    public void anElectronicOrderPaysItsReceivableFromTheDepositField() throws Exception {
        open(new Intent().putExtra("id", 1L).putExtra("isElectronic", true));
        // In electronic mode the deposit field holds the receivable and is disabled, leaving
        // arrears of -1960.
        assertEquals("1960.00 false -1960", text(R.id.et_deposit) + " " + screen.findViewById(R.id.et_deposit).isEnabled() + " " + text(R.id.tv_arrear));
    }

    @Test
    public void theRolesDecideTheFormTheSubmitButtonAndTheMenu() throws Exception {
        open("sales", new Intent().putExtra("id", 1L));
        assertTrue(screen.findViewById(R.id.main_view).isShown() && screen.findViewById(R.id.tv_next).isShown());
        tap(R.id.iv_more);
        View menu = AppHost.latestPopup();
        // The menu's entries, tested as present or absent in one string: sales gets the batch unit
        // edit and new product, but no batch price and no rebate order.
        assertEquals("true false false true", (AppHost.find(menu, "批量修改单位") != null) + " " + (AppHost.find(menu, "批量修改单价") != null)
                + " " + (AppHost.find(menu, "开回扣单") != null) + " " + (AppHost.find(menu, "新建品名") != null));
        tap(AppHost.find(menu, "新建品名"));
        started(AddProductActivity.class);

        // A roles extra holding only custoOrder shows the form but neither the submit button nor
        // the menu.
        build(new Intent().putExtra("id", 1L).putExtra("roles", "[{\"roleCode\":\"custoOrder\"}]"));
        assertTrue(screen.findViewById(R.id.main_view).isShown() && !screen.findViewById(R.id.tv_next).isShown()
                && !screen.findViewById(R.id.iv_more).isShown());
        build(new Intent().putExtra("id", 1L).putExtra("roles", "[]"));
        // An empty roles extra hides the form.
        assertTrue(!screen.findViewById(R.id.main_view).isShown());
    }

    @Test
    public void anOrderFromAThirdPartyOffersNoRebateOrder() throws Exception {
        AppHost.signIn("admin", "123456");
        Map<String, Object> params = new HashMap<>();
        params.put("customerId", 1);
        params.put("thirdPartyOrderNo", "TB20240301");
        params.put("orderNeedItems", "[{\"productId\":2,\"productColorId\":21,\"price\":\"9.8\",\"number\":\"10\",\"total\":1,\"unitName\":\"米\"}]");
        // Creates an order carrying a third-party number through the app's own API and signer,
        // before the screen opens it.
        long id = new OrderApi().createOrder(RequestSigner.getInstance().sign(RuntimeEnvironment.getApplication(), params))
                .blockingFirst().getData().getOrderId();
        open(new Intent().putExtra("id", id));
        tap(R.id.iv_more);
        // The menu still opens but leaves out 开回扣单.
        assertEquals("true false", (AppHost.find(AppHost.latestPopup(), "批量修改单位") != null) + " " + (AppHost.find(AppHost.latestPopup(), "开回扣单") != null));
    }

    @Test
    public void aRebateOrderGoesWithTheBillAndCountsAsPaidOnceMoneyIsReceived() throws Exception {
        open(new Intent().putExtra("id", 1L).putExtra("importId", 1L));
        batchPrice("10");
        menu("开回扣单");
        // The rebate block shows its title but has neither an add button nor row delete buttons.
        assertTrue(order(1, R.id.ll_title).isShown() && !order(1, R.id.add_product).isShown() && !product(1, 0, R.id.tv_delete).isShown());
        type(product(1, 0, R.id.et_price), "8");
        type(product(1, 1, R.id.et_price), "8");
        // Rebate prices of 8 give 60×8 plus 200×8, which is 2080, beside the bill's 2600.
        assertEquals("2600 2080", text(order(0, R.id.tv_receivable_price)) + " " + text(order(1, R.id.tv_receivable_price)));
        type(screen.findViewById(R.id.et_receivable), "1000");
        tap(R.id.tv_bank);
        pick("现金");
        tap(R.id.tv_bill_type);
        pick("大货");
        // Arrears count the bill only: 2600 minus 1000 received minus the 500 deposit is 1100.
        assertEquals("1100", text(R.id.tv_arrear));
        // A product added after the rebate order is the bill's own.
        tap(order(0, R.id.add_product));
        // fillRow always fills the bill's block, here its third row.
        fillRow(2, "涤纶雪纺", "墨绿", "二号仓  批号B240322  2条  80");
        type(product(0, 2, R.id.et_price), "10");

        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        CustomerBillingOrderInfoEntity sale = sale(started(PrintPerviewActivity.class).getStringExtra("orderNo"));
        CustomerBillingOrderInfoEntity.OrderDetailItemsBean rebate = sale.getOrderDetailItems().get(1);
        // The bill grows to 2600 plus 80×10, which is 3400, over 3 rows. The rebate is stored with
        // type 1 and 2 rows, and counts its 2080 as received with no arrears.
        assertEquals("3400 3 1 2080 2080 0 8 2", sale.getOrderDetailItems().get(0).getReceivablePrice() + " "
                + sale.getOrderDetailItems().get(0).getOrderDetailProductList().size() + " " + rebate.getType() + " " + rebate.getReceivablePrice()
                + " " + rebate.getNetreceiptsPrice() + " " + rebate.getArrearsPrice() + " " + rebate.getOrderDetailProductList().get(0).getPrice()
                + " " + rebate.getOrderDetailProductList().size());
        // Only the bill takes stock.
        assertEquals("260.5 300 0", stock(1, 11) + " " + stock(2, 21) + " " + stock(2, 22));
    }

    @Test
    public void aRebateOrderWhoseBackupWasDroppedIsBackedUpAgainWhenStockIsPicked() throws Exception {
        open(new Intent().putExtra("id", 1L).putExtra("importId", 1L));
        menu("开回扣单");
        // The button event drops the rebate order's backup while the rebate order stays.
        EventBus.getDefault().post("", "update_direct_billing_btn");
        // Picking and confirming the bill's stock again is what backs the rebate order up anew.
        tap(product(0, 0, R.id.tv_stock));
        assertTrue(AppHost.idleUntil(() -> AppHost.find(AppHost.latestPopup(), "一号仓  批号B240301  8条  320.5") != null));
        tap(AppHost.latestPopup().findViewById(R.id.tv_confirm));
        // A cancelled code edit of the rebate order's second row restores it from the new backup.
        tap(product(1, 1, R.id.tv_count));
        // The code editor receives the row as JSON; the test edits that JSON and returns it.
        Intent editor = started(MultipleEditCodeActivity.class);
        DirectBillingOrderEntity.ProductListBean edited = JsonUtils.fromJson(editor.getStringExtra("entity"), DirectBillingOrderEntity.ProductListBean.class);
        edited.getItemList().get(0).setSettleNumber("190");
        shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("entity", JsonUtils.toJson(edited))
                .putExtra("parentPosition", 1).putExtra("position", 1));
        settle();
        // The returned 190 replaces the row's 200 and keeps its 4 pieces.
        assertEquals("4条 190米", text(product(1, 1, R.id.tv_count)));
        tap(product(1, 1, R.id.tv_count));
        // Result code 100 carries no entity, and the row goes back to the backup's 200.
        shadowOf(screen).receiveResult(started(MultipleEditCodeActivity.class), 100, new Intent().putExtra("parentPosition", 1).putExtra("position", 1));
        settle();
        assertEquals("4条 200米", text(product(1, 1, R.id.tv_count)));
    }

    @Test
    public void aRebateOrderOpenedBeforeTheStockIsPickedIsDeletedAndOpenedAgain() throws Exception {
        open(new Intent().putExtra("id", 1L));
        menu("开回扣单");
        fillRow(0, "涤纶雪纺", "米白", "一号仓  批号B240320  10条  500");
        // A rebate opened before any product was picked has an empty row.
        assertEquals("", text(product(1, 0, R.id.tv_product_name)));
        tap(order(1, R.id.delete));
        menu("开回扣单");
        // Deleting it and opening it again copies the now-picked product and colour.
        assertEquals("涤纶雪纺 米白", text(product(1, 0, R.id.tv_product_name)) + " " + text(product(1, 0, R.id.tv_color)));
    }

    @Test
    public void thePreviewKeepsTheBillOnTheServerWithoutSavingIt() throws Exception {
        open(new Intent().putExtra("id", 1L).putExtra("importId", 1L));
        menu("预览电子单");
        // The preview checks the bill type before the prices.
        assertEquals("请选择大货还是板布", ShadowToast.getTextOfLatestToast());
        tap(R.id.tv_bill_type);
        pick("大货");
        menu("预览电子单");
        assertEquals("请检查品名单价是否正确", ShadowToast.getTextOfLatestToast());
        // A long press on the price offers what this customer paid before.
        product(0, 0, R.id.et_price).performLongClick();
        pick("18.50/米  华美服饰  2024-03-06");
        type(product(0, 1, R.id.et_price), "9.8");
        // 60 at 18.5 plus 200 at 9.8 gives 1110 plus 1960, which is 3070.
        assertEquals("3070", text(order(0, R.id.tv_receivable_price)));
        menu("预览电子单");
        Intent preview = started(PrintPerviewActivity.class);
        // The preview uses orderType 2 and leaves the billing screen open.
        assertEquals("2 1", preview.getIntExtra("orderType", 0) + " " + preview.getLongExtra("customerId", 0));
        assertTrue(!screen.isFinishing());
        // Builds the preview from the started intent and fetches its page, which must show the
        // preview order number.
        PrintPerviewActivity print = Robolectric.buildActivity(PrintPerviewActivity.class, preview).setup().get();
        String url = shadowOf((WebView) print.findViewById(R.id.web)).getLastLoadedUrl();
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            String html = page.next();
            assertTrue(html, html.contains(preview.getStringExtra("previewOrderNo")) && html.contains("华美服饰") && html.contains("涤纶雪纺"));
        }
        // Stock is untouched, so the preview stored no sale.
        assertEquals("320.5 500", stock(1, 11) + " " + stock(2, 21));
    }

    @Test
    public void anOrderOfManyRowsShowsThreeUntilExpandedAndItsPictures() throws Exception {
        AppHost.signIn("admin", "123456");
        StringBuilder needs = new StringBuilder();
        for (long colour = 401; colour <= 404; colour++) {
            // Builds a JSON array of four colours, 401 to 404, each needing 10; the first element
            // opens with a bracket and each later one starts with a comma.
            needs.append(needs.length() > 0 ? "," : "[").append("{\"productId\":4,\"productColorId\":").append(colour)
                    .append(",\"price\":\"8\",\"number\":\"10\",\"total\":1,\"unitName\":\"米\"}");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("customerId", 2);
        params.put("orderNeedItems", needs + "]");
        // Two comma-separated image URLs become two items in the pictures list.
        params.put("imgs", "http://127.0.0.1/files/1.jpg,http://127.0.0.1/files/2.jpg");
        long id = new OrderApi().createOrder(RequestSigner.getInstance().sign(RuntimeEnvironment.getApplication(), params))
                .blockingFirst().getData().getOrderId();

        open(new Intent().putExtra("id", id));
        RecyclerView pending = screen.findViewById(R.id.rv_products);
        // Only 3 of the 4 pending rows show, and the quantity summary is hidden until the list is
        // expanded.
        assertEquals("锦程制衣 无 3 2 false", text(R.id.tv_custom_name) + " " + text(R.id.tv_attention) + " " + pending.getChildCount() + " "
                + ((RecyclerView) screen.findViewById(R.id.rv_imgs)).getAdapter().getItemCount() + " " + screen.findViewById(R.id.ll_number).isShown());
        tap(R.id.iv_expend);
        // Expanded: 4 rows, 4 in total and 4×10, which is 40.
        assertEquals("4 4 40 true", pending.getChildCount() + " " + text(R.id.tv_total) + " " + text(R.id.tv_count) + " "
                + screen.findViewById(R.id.ll_number).isShown());
        tap(R.id.iv_expend);
        assertEquals(3, pending.getChildCount());
    }

    @Test
    public void theQuantitiesOpenTheCodeEditorAndTheLabelPopupWhoseResultsCountAndWhoseCancelRestores() throws Exception {
        open(new Intent().putExtra("id", 1L).putExtra("importId", 1L));
        batchPrice("10");
        tap(product(0, 1, R.id.tv_count));
        Intent editor = started(MultipleEditCodeActivity.class);
        // The editor gets the block, the row and type 0.
        assertEquals("0 1 0", editor.getIntExtra("parentPosition", -1) + " " + editor.getIntExtra("position", -1) + " " + editor.getIntExtra("type", -1));
        DirectBillingOrderEntity.ProductListBean edited = JsonUtils.fromJson(editor.getStringExtra("entity"), DirectBillingOrderEntity.ProductListBean.class);
        edited.getItemList().get(0).setSettleNumber("190");
        shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("entity", JsonUtils.toJson(edited))
                .putExtra("parentPosition", 0).putExtra("position", 1));
        settle();
        // 60×10 plus 190×10 gives 2500.
        assertEquals("4条 190米 2500", text(product(0, 1, R.id.tv_count)) + " " + text(order(0, R.id.tv_receivable_price)));

        tap(product(0, 1, R.id.tv_count));
        // Cancelling with 100 restores 200, so the receivable returns to 2600.
        shadowOf(screen).receiveResult(started(MultipleEditCodeActivity.class), 100, new Intent().putExtra("parentPosition", 0).putExtra("position", 1));
        settle();
        assertEquals("4条 200米 2600", text(product(0, 1, R.id.tv_count)) + " " + text(order(0, R.id.tv_receivable_price)));

        // The bill's label number changes every line's at once, and reset restores them.
        tap(order(0, R.id.tv_label_number));
        View quantities = AppHost.latestPopup();
        type(quantities.findViewById(R.id.et_value), "5");
        tap(quantities.findViewById(R.id.tv_plus));
        // Adding 5 to each of the 2 rows takes 260 to 270; the receivable stays 2600, so the label
        // number does not change the price.
        assertEquals("270 2600", text(order(0, R.id.tv_label_number)) + " " + text(order(0, R.id.tv_receivable_price)));
        tap(quantities.findViewById(R.id.tv_reset));
        assertEquals("260", text(order(0, R.id.tv_label_number)));
    }

    @Test
    public void theRowsAreFilledInAnyOrder() throws Exception {
        open(new Intent().putExtra("id", 1L));
        // The second row takes its stock before the first has any, the third its price before its stock.
        tap(order(0, R.id.add_product));
        tap(product(0, 1, R.id.tv_product_name));
        pick("涤纶雪纺");
        tap(product(0, 1, R.id.tv_color));
        pick("墨绿");
        tap(product(0, 1, R.id.tv_stock));
        pick("二号仓  批号B240322  2条  80");
        tap(AppHost.latestPopup().findViewById(R.id.tv_confirm));
        type(product(0, 1, R.id.et_price), "9.5");
        tap(order(0, R.id.add_product));
        tap(product(0, 2, R.id.tv_product_name));
        pick("全棉府绸");
        tap(product(0, 2, R.id.tv_color));
        pick("本白");
        type(product(0, 2, R.id.et_price), "18.5");
        tap(product(0, 2, R.id.tv_stock));
        pick("一号仓  批号B240301  8条  320.5");
        tap(AppHost.latestPopup().findViewById(R.id.tv_confirm));
        fillRow(0, "涤纶雪纺", "米白", "一号仓  批号B240320  10条  500");
        type(product(0, 0, R.id.et_price), "9.8");
        // 10 plus 2 plus 8 pieces make 20, and 500 plus 80 plus 320.5 make 900.5. 500×9.8 plus
        // 80×9.5 plus 320.5×18.5 gives 11589.25, shown as 11589.3.
        assertEquals("20 900.5 11589.3", text(order(0, R.id.tv_total)) + " " + text(order(0, R.id.tv_out_number)) + " "
                + text(order(0, R.id.tv_receivable_price)));
    }

    @Test
    public void submittingNeedsATypeAPriceABankForMoneyReceivedAndStockLeft() throws Exception {
        open(new Intent().putExtra("id", 1L));
        tap(R.id.tv_bank);
        // The bank can be chosen only once the money-received field holds more than 0.
        assertEquals("实收不为空或大于0才可选择收款方式", ShadowToast.getTextOfLatestToast());
        String[] expected = {"请选择大货还是板布", "请检查品名单价是否正确", "请选择收款方式"};
        // Each submit shows the next missing field; the loop fixes the first two, leaving the bank
        // to be chosen after the loop.
        for (String message : expected) {
            tap(R.id.tv_next);
            confirm("确认填写信息是否正确？");
            assertEquals(message, ShadowToast.getTextOfLatestToast());
            if (message.equals(expected[0])) {
                tap(R.id.tv_bill_type);
                pick("板布");
            } else if (message.equals(expected[1])) {
                fillRow(0, "涤纶雪纺", "米白", "一号仓  批号B240320  10条  500");
                type(product(0, 0, R.id.et_price), "9.8");
                type(screen.findViewById(R.id.et_receivable), "100");
            }
        }
        tap(R.id.tv_bank);
        pick("现金");
        // A second row of the same product may not take a colour the bill holds; without one the server refuses the bill.
        tap(order(0, R.id.add_product));
        tap(product(0, 1, R.id.tv_color));
        pick("米白");
        // The second row keeps the product but no colour, so the colour text is empty after the
        // toast.
        assertEquals("该品名颜色已存在，请检查 涤纶雪纺 ", ShadowToast.getTextOfLatestToast() + " " + text(product(0, 1, R.id.tv_product_name))
                + " " + text(product(0, 1, R.id.tv_color)));
        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        // This refusal comes from the server, so it is waited for.
        assertTrue(AppHost.idleUntil(() -> "请选择产品和颜色".equals(ShadowToast.getTextOfLatestToast())));
        tap(product(0, 1, R.id.tv_delete));

        // Meanwhile another bill takes 450 of the 500 in stock.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", 1);
        params.put("orderDetailItems", "[{\"type\":0,\"productList\":[{\"productId\":2,\"productColorId\":21,\"price\":\"9.8\",\"number\":\"450\"}]}]");
        params.put("orderHouseItems", "[{\"stockId\":4,\"number\":\"450\",\"total\":9}]");
        // Sells 450 from stock 4 directly through the model, leaving 50 for the screen's 500.
        new SalesModel().createOrder(RequestSigner.getInstance().sign(RuntimeEnvironment.getApplication(), params)).blockingFirst();
        tap(R.id.tv_next);
        confirm("确认填写信息是否正确？");
        // The server names the short batch; the screen stays open.
        assertTrue(AppHost.idleUntil(() -> "库存不足：B240320".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!screen.isFinishing());
    }

    // ---- helpers

    private void open(Intent extras) throws Exception {
        // Most tests bill as admin.
        open("admin", extras);
    }

    private void open(String member, Intent extras) throws Exception {
        AppHost.signIn(member, "123456");
        build(extras);
        // Waits for both header fields, so the customer and the order have both arrived.
        assertTrue(AppHost.idleUntil(() -> text(R.id.tv_custom_name).length() > 0 && text(R.id.tv_attention).length() > 0));
        settle();
        // A distribution passed in comes in its own request, beside the customer's.
        if (extras.getLongExtra("importId", 0) != 0) {
            assertTrue(AppHost.idleUntil(() -> {
                settle();
                // rows() starts with a space while the first row's product name is still empty.
                return !rows().startsWith(" ");
            }));
        }
    }

    /** Opens the screen as the one before it is gone (closed screens are destroyed). */
    private void build(Intent extras) {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(CustomerBillingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerBillingActivity.class).putExtras(extras)).setup();
        screen = controller.get();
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
        // Setting the text triggers the field's watchers; settle lets the recalculated totals
        // show.
        settle();
    }

    /** A tap as a user makes it, after the last one has settled (the binding drops taps in the same frame). */
    private void tap(int id) {
        tap(screen.findViewById(id));
    }

    private static void tap(View view) {
        // Settling before the click keeps it out of the previous tap's frame; settling after lets
        // its result show.
        settle();
        view.performClick();
        settle();
    }

    /** Runs the main looper through the next frames, where lists lay out their new rows. */
    private static void settle() {
        // A short step, so delayed work like row layout runs without running every timer the
        // screen has queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The block of order position (0 the bill, 1 its rebate order). */
    private View order(int position) {
        // getChildAt counts only laid-out children, so both blocks must be showing on screen.
        return ((RecyclerView) screen.findViewById(R.id.rv_list)).getChildAt(position);
    }

    private View order(int position, int id) {
        return order(position).findViewById(id);
    }

    /** A view of product row position of the order's block. */
    private View product(int order, int position, int id) {
        // The order block's own product list holds the rows, indexed from 0.
        return ((RecyclerView) order(order).findViewById(R.id.req_item)).getChildAt(position).findViewById(id);
    }

    /** The bill's product rows (product, colour, stock, quantity), then its pieces and quantity out. */
    private String rows() {
        StringBuilder rows = new StringBuilder();
        RecyclerView products = order(0).findViewById(R.id.req_item);
        for (int i = 0; i < products.getChildCount(); i++) {
            rows.append(text(product(0, i, R.id.tv_product_name))).append(" ").append(text(product(0, i, R.id.tv_color))).append(" ")
                    .append(text(product(0, i, R.id.tv_stock))).append(" ").append(text(product(0, i, R.id.tv_count))).append("|");
        }
        // Each row ends with a pipe, then the order's piece total and quantity out are added.
        return rows + text(order(0, R.id.tv_total)) + " " + text(order(0, R.id.tv_out_number));
    }

    /** Picks the product row's product, colour and stock line in their side panels. */
    private void fillRow(int position, String product, String colour, String stock) throws Exception {
        tap(product(0, position, R.id.tv_product_name));
        pick(product);
        tap(product(0, position, R.id.tv_color));
        pick(colour);
        tap(product(0, position, R.id.tv_stock));
        pick(stock);
        // Confirming the stock panel commits the picked line to the row.
        tap(AppHost.latestPopup().findViewById(R.id.tv_confirm));
    }

    /** Taps the option in the latest popup once it lists it (some popups open when their list has come). */
    private static void pick(String option) throws Exception {
        // The option text is the failure message, so a missing choice is named.
        assertTrue(option, AppHost.idleUntil(() -> AppHost.find(AppHost.latestPopup(), option) != null));
        tap(AppHost.find(AppHost.latestPopup(), option));
    }

    /** Opens the menu and taps the entry. */
    private void menu(String entry) throws Exception {
        tap(R.id.iv_more);
        pick(entry);
    }

    /** Sets every price of the bill through the menu. */
    private void batchPrice(String price) throws Exception {
        menu("批量修改单价");
        // The price dialog's input is set, then confirmed.
        type(ShadowDialog.getLatestDialog().findViewById(R.id.et_input), price);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
    }

    /** Checks the dialog's message and taps its confirm button. */
    private static void confirm(String message) {
        // Idles so the dialog opened by the last tap is the latest one.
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
        // peek leaves the intent in place, so getNextStartedActivity below takes that same intent.
        assertTrue(AppHost.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Map<String, Object> signed(String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        // The app's signer adds what its server expects, so the stub answers these reads like the
        // screen's own requests.
        return RequestSigner.getInstance().sign(RuntimeEnvironment.getApplication(), params);
    }

    /** The stored sale of a bill number (the last four digits of a new one are its id). */
    private static CustomerBillingOrderInfoEntity sale(String orderNo) {
        // For example XS202403060001 ends in 0001, which reads sale 1.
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

    private static SimpleNotOutDetailEntity notOut(long orderId) {
        // What order orderId still waits for, used after a bill to see that nothing is left
        // outstanding.
        return new SalesModel().getNotOutDetail(signed("orderId", orderId)).blockingFirst().getData();
    }
}
