/*
 * Part of the stand-in for the company's server (see StubServer): the print pages the app's
 * preview loads, plain HTML made from the store. Each page has the two script functions the
 * preview calls: getimage() draws the page's lines on a canvas and hands the PNG (a data URL) to
 * window.app.getImgs; printDeliveryOrder() prints the page without prices.
 */
package com.project.buxiaosheng.stub;

import static com.project.buxiaosheng.stub.Store.d;
import static com.project.buxiaosheng.stub.Store.date;
import static com.project.buxiaosheng.stub.Store.find;
import static com.project.buxiaosheng.stub.Store.l;
import static com.project.buxiaosheng.stub.Store.money;
import static com.project.buxiaosheng.stub.Store.need;
import static com.project.buxiaosheng.stub.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.project.buxiaosheng.stub.StubServer.Failure;
import com.project.buxiaosheng.stub.StubServer.Request;

import java.math.BigDecimal;

final class PrintPages {

    private static final String SCRIPT = "<script>\n"
            + "function getimage(){var rows=document.querySelectorAll('h2,p,tr');var c=document.createElement('canvas');"
            + "c.width=720;c.height=30+rows.length*30;var g=c.getContext('2d');g.fillStyle='#fff';g.fillRect(0,0,c.width,c.height);"
            + "g.fillStyle='#000';g.font='18px sans-serif';for(var i=0;i<rows.length;i++){var cells=rows[i].cells;"
            + "var text=cells?Array.prototype.map.call(cells,function(td){return td.innerText;}).join('  '):rows[i].innerText;"
            + "g.fillText(text,12,30+i*30);}window.app.getImgs(c.toDataURL('image/png'));}\n"
            + "function printDeliveryOrder(){document.body.className='delivery';window.print();}\n"
            + "</script>\n";

    private PrintPages() {
    }

    static String page(Store store, Request req) {
        switch (req.path) {
            case "print/order":
                return order(store, req);
            case "print/customerStatement":
                return customerStatement(store, req);
            case "print/returnOrder":
                return returnOrder(store, req);
            case "print/factoryStatement":
                return factoryStatement(store, req);
            default:
                throw new Failure(404, "页面不存在");
        }
    }

    /**
     * An order by number (a preview's or an order's, previewOrderNo first) or by orderId: its lines
     * with quantities, prices and amounts.
     */
    private static String order(Store store, Request req) {
        JsonObject order = null;
        String no = req.text("previewOrderNo").isEmpty() ? req.text("orderNo") : req.text("previewOrderNo");
        if (no.isEmpty()) {
            order = need(store.orders, "id", req.id("orderId"), "订单");
        } else if (store.previews.containsKey(no)) {
            order = store.previews.get(no);
        } else {
            for (JsonElement e : store.orders) {
                if (s(e.getAsJsonObject(), "orderNo").equals(no)) {
                    order = e.getAsJsonObject();
                }
            }
        }
        if (order == null) {
            throw new Failure(404, "订单不存在");
        }
        JsonObject customer = find(store.customers, "id", l(order, "customerId"));
        String customerName = customer != null ? s(customer, "name") : s(order, "customerName");
        String drawer = s(find(store.members, "id", l(order, "drawerId")), "userName");
        StringBuilder rows = new StringBuilder(row(true, "品名", "颜色", "数量", "单位", "条数", "单价", "金额"));
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal number = BigDecimal.ZERO;
        if (order.has("orderNeedItems")) {
            for (JsonElement e : order.getAsJsonArray("orderNeedItems")) {
                JsonObject item = e.getAsJsonObject();
                amount = amount.add(line(store, rows, item, "productColorId"));
                number = number.add(d(s(item, "number")));
            }
        } else {
            for (JsonElement de : order.getAsJsonArray("orderDetailItems")) {
                JsonObject detail = de.getAsJsonObject();
                if (detail.has("productList")) {
                    for (JsonElement pe : detail.getAsJsonArray("productList")) {
                        amount = amount.add(line(store, rows, pe.getAsJsonObject(), "productColorId"));
                        number = number.add(d(s(pe.getAsJsonObject(), "number")));
                    }
                }
            }
        }
        rows.append(row(true, "合计", "", number.stripTrailingZeros().toPlainString(), "", "", "", money(amount)));
        return html(order.has("orderNeedItems") ? "预订单" : "销售单",
                "单号：" + (s(order, "orderNo").isEmpty() ? s(order, "previewOrderNo") : s(order, "orderNo")), "客户：" + customerName, "日期：" + date(l(order, "createTime")),
                "开单人：" + (drawer.isEmpty() ? s(order, "drawerName") : drawer), rows.toString());
    }

    private static BigDecimal line(Store store, StringBuilder rows, JsonObject item, String colorKey) {
        BigDecimal amount = d(s(item, "number")).multiply(d(s(item, "price")));
        rows.append(row(true, s(find(store.products, "id", l(item, "productId")), "name"),
                store.colorName(l(item, "productId"), l(item, colorKey)), s(item, "number"), s(item, "unitName"),
                s(item, "total"), s(item, "price"), money(amount)));
        return amount;
    }

    /** A customer's sales between startDate and endDate with what was paid, and the arrears now. */
    private static String customerStatement(Store store, Request req) {
        JsonObject customer = need(store.customers, "id", req.id("customerId"), "客户");
        StringBuilder rows = new StringBuilder(row(false, "日期", "单号", "应收", "实收", "欠款"));
        BigDecimal receivable = BigDecimal.ZERO;
        BigDecimal received = BigDecimal.ZERO;
        BigDecimal arrears = BigDecimal.ZERO;
        for (JsonElement e : store.orders) {
            JsonObject o = e.getAsJsonObject();
            if (!s(o, "kind").equals("sale") || l(o, "customerId") != l(customer, "id") || !Store.inDates(l(o, "createTime"), req)) {
                continue;
            }
            for (JsonElement de : o.getAsJsonArray("orderDetailItems")) {
                JsonObject detail = de.getAsJsonObject();
                receivable = receivable.add(d(s(detail, "receivablePrice")));
                received = received.add(d(s(detail, "netreceiptsPrice")));
                arrears = arrears.add(d(s(detail, "arrearsPrice")));
                rows.append(row(false, date(l(o, "createTime")), s(o, "orderNo"), s(detail, "receivablePrice"),
                        s(detail, "netreceiptsPrice"), s(detail, "arrearsPrice")));
            }
        }
        rows.append(row(false, "合计", "", money(receivable), money(received), money(arrears)));
        return html("客户对账表", "客户：" + s(customer, "name"), "期间：" + req.text("startDate") + " 至 " + req.text("endDate"),
                "当前欠款：" + money(store.arrear(customer)), "", rows.toString());
    }

    /** A return order by number. */
    private static String returnOrder(Store store, Request req) {
        JsonObject order = null;
        for (JsonElement e : store.returnOrders) {
            if (s(e.getAsJsonObject(), "orderNo").equals(req.text("orderNo"))) {
                order = e.getAsJsonObject();
            }
        }
        if (order == null) {
            throw new Failure(404, "退货单不存在");
        }
        StringBuilder rows = new StringBuilder(row(true, "品名", "颜色", "数量", "单位", "条数", "单价", "金额"));
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("unitName", s(find(store.products, "id", l(item, "productId")), "unitName"));
            amount = amount.add(line(store, rows, item, "productColorId"));
        }
        rows.append(row(true, "合计", "", "", "", "", "", money(amount)));
        String party = l(order, "factoryId") > 0 ? "厂商：" + s(find(store.factories, "id", l(order, "factoryId")), "name")
                : "客户：" + s(find(store.customers, "id", l(order, "customerId")), "name");
        return html("退货单", "单号：" + s(order, "orderNo"), party, "日期：" + date(l(order, "createTime")),
                "备注：" + s(order, "remark"), rows.toString());
    }

    /** The payments to a factory between startDate and endDate, with their approval. */
    private static String factoryStatement(Store store, Request req) {
        JsonObject factory = need(store.factories, "id", req.id("factoryId"), "厂商");
        StringBuilder rows = new StringBuilder(row(false, "日期", "金额", "付款方式", "审批"));
        BigDecimal paid = BigDecimal.ZERO;
        for (JsonElement e : store.paymentApprovals) {
            JsonObject a = e.getAsJsonObject();
            if (l(a, "factoryId") != l(factory, "id") || !Store.inDates(l(a, "createTime"), req)) {
                continue;
            }
            long status = l(a, "handleStatus");
            if (status == 1) {
                paid = paid.add(d(s(a, "amount")));
            }
            rows.append(row(false, date(l(a, "createTime")), s(a, "amount"), s(find(store.banks, "id", l(a, "bankId")), "name"),
                    status == 0 ? "待审批" : status == 1 ? "已同意" : "已拒绝"));
        }
        rows.append(row(false, "已付合计", money(paid), "", ""));
        return html("厂商对账单", "厂商：" + s(factory, "name"), "期间：" + req.text("startDate") + " 至 " + req.text("endDate"),
                "", "", rows.toString());
    }

    /** A table row; with prices, the last two cells are prices that the delivery print leaves out. */
    private static String row(boolean prices, String... cells) {
        StringBuilder row = new StringBuilder("<tr>");
        for (int i = 0; i < cells.length; i++) {
            row.append(prices && i >= cells.length - 2 ? "<td class=\"price\">" : "<td>").append(escape(cells[i])).append("</td>");
        }
        return row.append("</tr>\n").toString();
    }

    private static String html(String title, String line1, String line2, String line3, String line4, String rows) {
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>").append(escape(title)).append("</title>\n"
                + "<style>body{font-family:sans-serif;margin:12px}table{width:100%;border-collapse:collapse}"
                + "td{border:1px solid #333;padding:4px;font-size:13px}.delivery .price{display:none}</style>\n")
                .append(SCRIPT).append("</head><body>\n<h2>").append(escape(title)).append("</h2>\n");
        for (String line : new String[]{line1, line2, line3, line4}) {
            if (!line.isEmpty()) {
                page.append("<p>").append(escape(line)).append("</p>\n");
            }
        }
        return page.append("<table>\n").append(rows).append("</table>\n</body></html>\n").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
