/*
 * Builds the full URLs of the server's print pages. Each public method fills a parameter map, and
 * url signs it with RequestSigner, turns it into text fields with ApiClient.fields and appends
 * them as query parameters to the server address plus the page path. The two order methods share
 * their fields through order and differ only in whether orderId or orderNo identifies the order.
 */
package com.project.buxiaosheng.net;

import android.content.Context;

import com.project.buxiaosheng.request.RequestSigner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * The addresses of the server's print pages, on the server setting (ApiClient), with the page's
 * parameters signed as a query. The pages answer getimage() and printDeliveryOrder().
 */
public final class PrintUrls {

    private PrintUrls() {
    }

    /** An order by id, or the preview previewOrderNo. */
    public static String getOrderPrintUrl(Context context, long companyId, long orderId, int orderType, long customerId,
                                          String previewOrderNo, int showType) {
        // The id is added after the shared fields, and both order methods target the same
        // print/order page.
        Map<String, Object> params = order(companyId, orderType, customerId, previewOrderNo, showType);
        params.put("orderId", orderId);
        return url(context, "print/order", params);
    }

    /** An order by number, or the preview previewOrderNo. */
    public static String getOrderNoPrintUrl(Context context, long companyId, String orderNo, int orderType, long customerId,
                                            String previewOrderNo, int showType) {
        Map<String, Object> params = order(companyId, orderType, customerId, previewOrderNo, showType);
        params.put("orderNo", orderNo);
        return url(context, "print/order", params);
    }

    /** A customer's sales and arrears between two dates (yyyy-MM-dd). */
    public static String getCustomerStatementUrl(Context context, long companyId, long customerId, String startDate, String endDate) {
        // The date strings go into the query unchecked.
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", companyId);
        params.put("customerId", customerId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        return url(context, "print/customerStatement", params);
    }

    /** A return order by number. */
    public static String getReturnOrderPrintUrl(Context context, long companyId, String orderNo, int orderType, int customerId,
                                                int factoryId, int condition) {
        // Customer and factory ids are both sent, and condition is passed through unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", companyId);
        params.put("orderNo", orderNo);
        params.put("orderType", orderType);
        params.put("customerId", customerId);
        params.put("factoryId", factoryId);
        params.put("condition", condition);
        return url(context, "print/returnOrder", params);
    }

    /** The payments to a factory between two dates (yyyy-MM-dd). */
    public static String getFactoryStatementUrl(Context context, long companyId, long factoryId, String startDate, String endDate) {
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", companyId);
        params.put("factoryId", factoryId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        return url(context, "print/factoryStatement", params);
    }

    /**
     * previewOrderNo may be null, and after signing ApiClient.fields leaves it out of the query.
     */
    private static Map<String, Object> order(long companyId, int orderType, long customerId, String previewOrderNo, int showType) {
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", companyId);
        params.put("orderType", orderType);
        params.put("customerId", customerId);
        params.put("previewOrderNo", previewOrderNo);
        params.put("showType", showType);
        return params;
    }

    private static String url(Context context, String page, Map<String, Object> params) {
        // serverUrl always ends in "/", so the page joins as a path segment. HttpUrl.get throws
        // IllegalArgumentException if the stored address is not a valid http or https URL.
        HttpUrl.Builder url = HttpUrl.get(ApiClient.serverUrl(context) + page).newBuilder();
        // Signing runs on the object map before it is turned into text. addQueryParameter
        // percent-encodes each key and value, and their order follows the map's iteration.
        for (Map.Entry<String, String> field : ApiClient.fields(RequestSigner.getInstance().sign(context, params)).entrySet()) {
            url.addQueryParameter(field.getKey(), field.getValue());
        }
        return url.build().toString();
    }
}
