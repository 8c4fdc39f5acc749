/*
 * Runs the app's API wrappers end to end. Each call's parameters are put in a map, signed for the
 * signed-in user, sent through the wrapper's Observable and read with blockingFirst. The
 * BaseResponse code, message or data is then checked. The @Before sign-in makes every test start
 * as admin, so a test that switches user affects only its own later calls. Many calls write to the
 * server, so several checks compare against a value read before the write or use a name made
 * unique per run.
 */
package com.project.buxiaosheng.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.ApprovalPaymentEntity;
import com.project.buxiaosheng.Entity.BillHistoryPriceEntity;
import com.project.buxiaosheng.Entity.CustomerBillingOrderInfoEntity;
import com.project.buxiaosheng.Entity.CustomerFunListEntity;
import com.project.buxiaosheng.Entity.HistoryPriceEntity;
import com.project.buxiaosheng.Entity.OrderAdvanceInfoEntity;
import com.project.buxiaosheng.Entity.OrderDraftEntity;
import com.project.buxiaosheng.Entity.ProductCustomerColorEntity;
import com.project.buxiaosheng.Entity.ProductCustomerOrColorTotalEntity;
import com.project.buxiaosheng.Entity.RoleEntity;
import com.project.buxiaosheng.Entity.SimpleNotOutDetailEntity;
import com.project.buxiaosheng.api.analysis.ProductAnalysisService;
import com.project.buxiaosheng.api.common.CommonApi;
import com.project.buxiaosheng.api.customer.CustomerApi;
import com.project.buxiaosheng.api.order.OrderApi;
import com.project.buxiaosheng.api.order.OrderDraftRequest;
import com.project.buxiaosheng.api.pay.PayApi;
import com.project.buxiaosheng.api.product.ProductApi;
import com.project.buxiaosheng.api.stock.StockService;
import com.project.buxiaosheng.model.distribution.DistributionModel;
import com.project.buxiaosheng.model.order.OrderModel;
import com.project.buxiaosheng.model.sales.SalesModel;
import com.project.buxiaosheng.network.api.PaymentApi;
import com.project.buxiaosheng.request.RequestSigner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The Api classes, one test a group, against the stub server with the seed's data (stub-seed.json),
 * signed in as its "admin".
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClassesTest {

    /**
     * Template for one sale line with one product and one stock item. The placeholders are, in
     * order: receivablePrice, arrearsPrice, productId, productColorId, price, number, stockId,
     * item number and item value.
     */
    private static final String SALE_LINE = "[{\"type\":0,\"singleType\":0,\"receivablePrice\":\"%s\",\"arrearsPrice\":\"%s\","
            + "\"productList\":[{\"productId\":%d,\"productColorId\":%d,\"price\":\"%s\",\"number\":\"%s\",\"total\":1,\"unitName\":\"米\","
            + "\"itemList\":[{\"stockId\":%d,\"number\":\"%s\",\"value\":\"%s\",\"total\":1}]}]}]";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each test starts signed in as admin whatever user an earlier test
     * switched to.
     */
    @Before
    public void signIn() throws Exception {
        AppHost.signIn("admin", "123456");
    }

    /**
     * Pairs the varargs into a map and signs it. The returned map is what gets sent, so changing
     * it after signing, as the tampered case does, leaves its sign out of step with its values.
     */
    private Map<String, Object> signed(Object... keysAndValues) {
        return RequestSigner.getInstance().sign(context, params(keysAndValues));
    }

    /**
     * The price fills both receivablePrice and price, and the number fills the line number, the
     * item number and the item value. For example, saleLine(1, 13, "21.00", "30", 3, "630.00")
     * sends receivable 21.00, arrears 630.00, product 1, colour 13, number 30, and stock 3 with
     * number and value 30.
     */
    private static String saleLine(long productId, long colorId, String price, String number, long stockId, String arrears) {
        return String.format(SALE_LINE, price, arrears, productId, colorId, price, number, stockId, number, number);
    }

    /**
     * One stock pick as JSON: houseLine(3, "30") gives [{"stockId":3,"number":"30","total":1}].
     */
    private static String houseLine(long stockId, String number) {
        return "[{\"stockId\":" + stockId + ",\"number\":\"" + number + "\",\"total\":1}]";
    }

    /**
     * Fetches a URL with a new OkHttpClient and returns the body as text. It is used to read the
     * print pages.
     */
    private String page(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    @Test
    public void rolesUploadAndABadSignature() throws Exception {
        List<RoleEntity> roles = new CommonApi().getButtonRoles(signed("buttonId", 60, "buttonType", 0)).blockingFirst().getData();
        // Admin's roles for button 60 of type 0 have grossMargin as the second role code.
        assertEquals("grossMargin", roles.get(1).getRoleCode());

        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "a.jpg",
                RequestBody.create(MediaType.parse("application/octet-stream"), new byte[]{1, 2, 3}));
        // Three bytes are uploaded, and the returned path is fetched back and must also be three
        // bytes long.
        String path = new CommonApi().uploadFile(signed(), file).blockingFirst().getData().getPath();
        assertEquals(3, new OkHttpClient().newCall(new Request.Builder().url(path).build()).execute().body().bytes().length);

        Map<String, Object> tampered = signed("buttonId", 60, "buttonType", 0);
        // buttonId is changed after signing, so the sign no longer matches and the server answers
        // 401 with its signature-error message.
        tampered.put("buttonId", 25);
        BaseResponse<List<RoleEntity>> refused = new CommonApi().getButtonRoles(tampered).blockingFirst();
        assertEquals(401, refused.getCode());
        assertEquals("签名错误", refused.getMessage());

        // As the sales user, the same request returns a single role. This user stays signed in
        // only until the next test's @Before.
        AppHost.signIn("sales", "123456");
        assertEquals(1, new CommonApi().getButtonRoles(signed("buttonId", 60, "buttonType", 0)).blockingFirst().getData().size());
    }

    @Test
    public void aNewCustomerIsFoundAndNotAddedTwice() {
        // The nanoTime suffix keeps the name unique across runs against the same server. That
        // makes the first add succeed and the search find exactly one customer.
        String name = "测试客户" + System.nanoTime();
        long id = new CustomerApi().addCustomer(signed("name", name, "mobile", "13700000000", "quota", 0, "initialValue", 0))
                .blockingFirst().getData().getCustomerId();
        List<CustomerFunListEntity> found = new CustomerApi().searchCustomer(signed("searchName", name)).blockingFirst().getData();
        assertEquals(1, found.size());
        assertEquals(id, found.get(0).getId());
        // Adding a second customer with the same name is refused with 400.
        assertEquals(400, new CustomerApi().addCustomer(signed("name", name)).blockingFirst().getCode());
        assertEquals(2, new CustomerApi().getCustomerList(signed("companyShopId", 2, "searchName", "")).blockingFirst().getData().size());
    }

    @Test
    public void anAdvanceOrderReadsBackAndPrints() throws Exception {
        // One need line: product 3, colour 32, 40 units at 26.00. 40 × 26 = 1040, the
        // receivableAmount sent below and the amount the print page must show as 1040.00.
        String needs = "[{\"productId\":3,\"productColorId\":32,\"price\":\"26.00\",\"number\":\"40\",\"total\":2,\"unitName\":\"码\"}]";
        long orderId = new OrderApi().createOrder(signed("customerId", 2, "contactId", 3, "deposit", 100, "bankId", 2,
                "orderNeedItems", needs, "number", "40", "total", "2", "receivableAmount", "1040")).blockingFirst().getData().getOrderId();
        // The update changes the remark, which the read-back below checks.
        new OrderApi().updateOrder(signed("id", orderId, "customerId", 2, "contactId", 3, "remark", "改为周一发货", "orderNeedItems", needs))
                .blockingFirst();
        OrderAdvanceInfoEntity order = new OrderApi().getOrderDetail(signed("orderId", orderId)).blockingFirst().getData();
        assertEquals("锦程制衣", order.getOrder().getCustomerName());
        assertEquals("改为周一发货", order.getOrder().getRemark());
        assertEquals("浅灰", order.getOrderNeedResults().get(0).getProductColorName());
        // An unknown order id gives 404 in the response code rather than an error in the stream.
        assertEquals(404, new OrderApi().getOrderDetail(signed("orderId", 9999)).blockingFirst().getCode());

        // The preview call returns an order number string. That number is passed into the print
        // URL, and the page must contain the product name, the 1040.00 total and the page script's
        // function.
        String previewNo = new OrderApi().createPreviewOrder(signed("customerId", 2, "orderNeedItems", needs)).blockingFirst().getData();
        String html = page(PrintUrls.getOrderPrintUrl(context, 1, 0, 1, 2, previewNo, -1));
        assertTrue(html.contains("亚麻平纹") && html.contains("1040.00") && html.contains("function getimage()"));
    }

    @Test
    public void aDirectSaleTakesStockAndPrints() throws Exception {
        // Stock 3's quantity comes back as a string. It is compared as a double after selling 30,
        // within 0.001.
        String before = new StockService().getHouseProductDetail(signed("stockId", 3)).blockingFirst().getData().getNumber();
        String orderNo = new OrderApi().submitDirectOrder(signed("customerId", 4, "contactId", 5, "directType", 0,
                "orderDetailItems", saleLine(1, 13, "21.00", "30", 3, "630.00"), "orderHouseItems", houseLine(3, "30")))
                .blockingFirst().getData();
        assertEquals(Double.parseDouble(before) - 30,
                Double.parseDouble(new StockService().getHouseProductDetail(signed("stockId", 3)).blockingFirst().getData().getNumber()), 0.001);
        // The print page found by order number must show the 630.00 arrears of the sale.
        assertTrue(page(PrintUrls.getOrderNoPrintUrl(context, 1, orderNo, 2, 4, null, -1)).contains("630.00"));

        // Selling 9999 from stock 3 is refused with 400, and the message starts with the server's
        // stock-shortage text.
        BaseResponse<String> shortOfStock = new OrderApi().submitDirectOrder(signed("customerId", 4, "orderDetailItems",
                saleLine(1, 13, "21.00", "9999", 3, "0"), "orderHouseItems", houseLine(3, "9999"))).blockingFirst();
        assertEquals(400, shortOfStock.getCode());
        assertTrue(shortOfStock.getMessage().startsWith("库存不足"));
    }

    @Test
    public void historyPricesOfStoredSalesPageWithHighestAndLowest() {
        // Product 1, colour 11 at page size 2 has two records on page 1 and one on page 2, so
        // three stored sales in all. Highest is 19.20, lowest is 17.80, and the first listed price
        // is 19.20.
        HistoryPriceEntity first = new OrderApi().getHistoryPrice(signed("productId", 1, "productColorId", 11, "pageNo", 1, "pageSize", 2))
                .blockingFirst().getData();
        assertEquals("19.20", first.getHighestPrice());
        assertEquals("17.80", first.getMinimumPrice());
        assertEquals(2, first.getItemList().size());
        assertEquals("19.20", first.getItemList().get(0).getPrice());
        HistoryPriceEntity second = new OrderApi().getHistoryPrice(signed("productId", 1, "productColorId", 11, "pageNo", 2, "pageSize", 2))
                .blockingFirst().getData();
        assertEquals(1, second.getItemList().size());
        // Narrowed to customer 1 and the search text, the lowest price is 18.50.
        assertEquals("18.50", new OrderApi().getHistoryPrice(signed("productId", 1, "productColorId", 11, "customerId", 1, "pageNo", 1,
                "pageSize", 15, "search", "华美")).blockingFirst().getData().getMinimumPrice());

        // One entry comes back per requested product and colour pair, in request order. The pair
        // with no stored sale for the customer comes back as null.
        List<BillHistoryPriceEntity.HistoryListBean> last = new ProductApi().getBatchHistoryPrice(signed("customerId", 1, "singleType", 0,
                "jsonStr", "[{\"productId\":1,\"colorId\":11},{\"productId\":3,\"colorId\":31}]")).blockingFirst().getData();
        assertEquals("18.50", last.get(0).getPrice());
        assertNull(last.get(1));
    }

    @Test
    public void customerBillingOfAnAdvanceOrder() {
        // Order 1's not-yet-shipped detail, read before billing, is the baseline for the 50
        // shipped below.
        SimpleNotOutDetailEntity before = new SalesModel().getNotOutDetail(signed("orderId", 1)).blockingFirst().getData();
        assertEquals("涤纶雪纺", before.getItemList().get(0).getProductName());
        assertEquals("华美服饰", new OrderModel().getOutInfo(signed("orderId", 1)).blockingFirst().getData().getCustomerName());
        assertEquals(2, new DistributionModel().getDistributionDetail(signed("id", 1)).blockingFirst().getData().getDetailJson().size());

        String sale = saleLine(2, 21, "9.80", "50", 4, "0");
        // A draft bill of 50 from stock 4 is saved against order 1, and its id is read back
        // through getDraftDetail.
        CustomerBillingOrderInfoEntity draft = new OrderModel().saveDraft(signed("orderId", 1, "updateType", 0,
                "orderDetailItems", sale, "orderHouseItems", houseLine(4, "50"))).blockingFirst().getData();
        assertEquals("米白", new OrderModel().getDraftDetail(signed("id", draft.getOrder().getId())).blockingFirst().getData()
                .getOrderDetailItems().get(0).getOrderDetailProductList().get(0).getProductColorName());
        // Creating the bill from the draft cuts order 1's not-shipped number by 50 and removes the
        // draft, so the draft's detail then gives 404.
        new SalesModel().createOrder(signed("orderId", 1, "orderDraftId", draft.getOrder().getId(), "orderDetailItems", sale,
                "orderHouseItems", houseLine(4, "50"))).blockingFirst();
        assertEquals(Double.parseDouble(before.getNumber()) - 50,
                Double.parseDouble(new SalesModel().getNotOutDetail(signed("orderId", 1)).blockingFirst().getData().getNumber()), 0.001);
        assertEquals(404, new OrderModel().getDraftDetail(signed("id", draft.getOrder().getId())).blockingFirst().getCode());

        // Order 2 is updated with stockId 0 and no house items. The arrears sent, 700.00, are read
        // back from the order detail.
        new OrderModel().updateOrder(signed("orderId", 2, "orderDetailItems", saleLine(1, 11, "18.50", "100", 0, "700.00"),
                "orderHouseItems", "[]")).blockingFirst();
        assertEquals("700.00", new OrderModel().getOrderDetail(signed("orderId", 2)).blockingFirst().getData()
                .getOrderDetailItems().get(0).getArrearsPrice());
    }

    @Test
    public void directDraftsReadBackUpdated() {
        // A direct draft of type 1 is added with stock 6 in the line and no house items.
        OrderDraftEntity draft = new OrderDraftRequest().addDraft(signed("customerId", 2, "contactId", 3, "directType", 1,
                "orderDetailItems", saleLine(3, 31, "26.00", "10", 6, "0"), "orderHouseItems", "[]")).blockingFirst().getData();
        assertEquals("锦程制衣", new OrderDraftRequest().getOrderDraft(signed("id", draft.getOrder().getId())).blockingFirst().getData()
                .getCustomerName());
        // The update is sent with key orderId and read back through OrderApi.getOrderDraft. The
        // read-back must show the new contact and the house name for stock 6 in the line.
        new OrderDraftRequest().updateDraft(signed("orderId", draft.getOrder().getId(), "customerId", 1, "contactId", 2,
                "orderDetailItems", saleLine(3, 31, "26.00", "12", 6, "0"))).blockingFirst();
        OrderDraftEntity updated = new OrderApi().getOrderDraft(signed("orderId", draft.getOrder().getId())).blockingFirst().getData();
        assertEquals("陈会计", updated.getContactName());
        assertEquals("二号仓", updated.getOrderDetailItems().get(0).getOrderDetailProductList().get(0)
                .getOrderDetailProductItemList().get(0).getHouseName());
    }

    @Test
    public void approvalsPageAndAreDecidedOnce() {
        PaymentApi api = new PaymentApi();
        // Page 2 at size 1 of the waiting approvals holds one entry, so at least two approvals are
        // waiting.
        assertEquals(1, api.getApprovalList(signed("status", 0, "pageNo", 2, "pageSize", 1)).blockingFirst().getData().size());
        ApprovalPaymentEntity waiting = api.getApprovalList(signed("status", 0, "pageNo", 1, "pageSize", 15)).blockingFirst().getData().get(0);
        // Approving the first waiting payment sets handleStatus to 1 and fills the approver's
        // name.
        ApprovalPaymentEntity approved = api.approvePayment(signed("approvalId", waiting.getId(), "paymentId", waiting.getPaymentId(),
                "factoryId", waiting.getFactoryId())).blockingFirst().getData();
        assertEquals(1, approved.getHandleStatus());
        assertEquals("王经理", approved.getRealApproverName());
        // Rejecting the approval just approved is refused with 400, so a payment approval is
        // decided once.
        assertEquals(400, api.rejectPayment(signed("approvalId", waiting.getId(), "paymentId", waiting.getPaymentId()))
                .blockingFirst().getCode());
        // Rejecting income approval 2 gives handleStatus 2, and the agree call on approval 1 with
        // the same income is refused with 400.
        assertEquals(2, api.rejectIncomeApproval(signed("approvalId", 2, "incomeId", 202)).blockingFirst().getData().getHandleStatus());
        assertEquals(400, api.agreeIncomeApproval(signed("approvalId", 1, "incomeId", 202)).blockingFirst().getCode());
        assertEquals("华美服饰", api.getIncomeApprovalList(signed("status", 1, "startDate", "2024-05-21", "endDate", "2024-05-21"))
                .blockingFirst().getData().get(0).getName());
    }

    @Test
    public void productsPayTypesStockAndAnalysis() {
        assertEquals("现金", new PayApi().getPayList(signed()).blockingFirst().getData().get(0).getName());
        assertEquals(2, new ProductApi().searchProductList(signed("searchName", "雪纺")).blockingFirst().getData().get(0).getId());
        assertEquals("藏青", new StockService().getHouseProductDetail(signed("stockId", 2)).blockingFirst().getData().getProductColorName());

        // signWithShop's last argument becomes companyShopId, here 0. The shop filter is therefore
        // set by the caller rather than taken from the stored user.
        Map<String, Object> filter = RequestSigner.getInstance().signWithShop(context, params("productId", 1, "endDate", "2024-12-31"), 0);
        ProductCustomerOrColorTotalEntity total = new ProductAnalysisService().getColorTotal(filter).blockingFirst().getData();
        // The rate is margin over sales as a percentage: 2456 / 7136 = 0.34417, shown to two
        // places as 34.42.
        assertEquals("390", total.getTotalSales());
        assertEquals("7136.00", total.getTotalSaleAmount());
        assertEquals("2456.00", total.getTotalMaori());
        assertEquals("34.42", total.getSumRate());
        List<ProductCustomerColorEntity> colors = new ProductAnalysisService().getColorList(RequestSigner.getInstance()
                .signWithShop(context, params("productId", 1, "endDate", "2024-12-31", "pageNo", 1, "pageSize", 15), 0)).blockingFirst().getData();
        assertEquals("本白", colors.get(0).getName());
        assertEquals("1080.00", colors.get(1).getTurnover());
    }

    /**
     * Turns alternating keys and values into a map. An odd count throws on the missing value, a
     * non-String key throws on the cast, and a repeated key keeps its last value.
     */
    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }
}
