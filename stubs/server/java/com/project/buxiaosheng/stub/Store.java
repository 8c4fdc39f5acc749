/*
 * Part of the stand-in for the company's server (see StubServer): the in-memory store, seeded
 * from stub-seed.json, and what each endpoint does with it.
 */
package com.project.buxiaosheng.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.project.buxiaosheng.stub.StubServer.Failure;
import com.project.buxiaosheng.stub.StubServer.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class Store {

    private final JsonObject seed;
    final JsonArray members;
    final JsonArray customers;
    final JsonArray products;
    final JsonArray stock;
    final JsonArray banks;
    final JsonArray houses;
    final JsonArray factories;
    final JsonArray orders;
    final JsonArray drafts;
    final JsonArray distributions;
    final JsonArray returnOrders;
    final JsonArray paymentApprovals;
    final JsonArray incomeApprovals;
    final Map<String, JsonObject> previews = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** Set when the update file is taken off the server: its download is refused. */
    volatile boolean updateWithdrawn;

    Store() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/stub-seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        members = seed.getAsJsonArray("members");
        customers = seed.getAsJsonArray("customers");
        products = seed.getAsJsonArray("products");
        stock = seed.getAsJsonArray("stock");
        banks = seed.getAsJsonArray("banks");
        houses = seed.getAsJsonArray("houses");
        factories = seed.getAsJsonArray("factories");
        orders = seed.getAsJsonArray("orders");
        drafts = seed.getAsJsonArray("drafts");
        distributions = seed.getAsJsonArray("distributions");
        returnOrders = seed.getAsJsonArray("returnOrders");
        paymentApprovals = seed.getAsJsonArray("paymentApprovals");
        incomeApprovals = seed.getAsJsonArray("incomeApprovals");
    }

    /** The data of the answer to an Api request. */
    synchronized JsonElement answer(Request req) {
        if (req.path.equals("member/login")) {
            return login(req);
        }
        JsonObject member = member(req);
        switch (req.path) {
            case "common/buttonRoles":
                return buttonRoles(req, member);
            case "common/upload":
                return upload(req);
            case "common/shops":
                return seed.getAsJsonArray("shops");
            case "common/version":
                JsonObject update = new JsonObject();
                update.addProperty("version", s(seed.getAsJsonObject("update"), "version"));
                update.addProperty("url", req.base + "update/" + s(seed.getAsJsonObject("update"), "file"));
                return update;
            case "customer/list":
                return customerList(req);
            case "customer/add":
                return addCustomer(req, member);
            case "customer/contacts":
                return need(customers, "id", req.id("customerId"), "客户").getAsJsonArray("contacts");
            case "pay/list":
                return banks;
            case "product/list":
                return productList(req);
            case "product/plans":
                return plans(req);
            case "product/batchHistoryPrice":
                return batchHistoryPrice(req);
            case "product/colorList":
                return need(products, "id", req.id("productId"), "品名").getAsJsonArray("colors");
            case "order/historyPrice":
                return historyPrice(req);
            case "order/create":
                return saveAdvanceOrder(req, member, null);
            case "order/update":
                return saveAdvanceOrder(req, member, need(orders, "id", req.id("id"), "订单"));
            case "order/detail":
                return advanceOrderDetail(need(orders, "id", req.id("orderId"), "订单"));
            case "order/preview":
                return preview(req, member, "orderNeedItems");
            case "order/direct/submit":
                // The electronic bill's preview sends the names it prints (drawerName ...): it is kept as a preview.
                return req.params.containsKey("drawerName") ? preview(req, member, "orderDetailItems") : createSale(req, member, 2, null);
            case "order/direct/update":
                return updateSale(req);
            case "order/direct/detail":
                return billShape(sale(req.id("id")));
            case "order/draft":
                return billShape(need(drafts, "id", req.id("orderId"), "草稿"));
            case "draft/detail":
            case "sales/draft/detail":
                return billShape(need(drafts, "id", req.id("id"), "草稿"));
            case "draft/add":
                return saveDraft(req, new JsonObject());
            case "draft/update":
                return saveDraft(req, need(drafts, "id", req.id("orderId"), "草稿"));
            case "sales/order/detail":
                return billShape(sale(req.id("orderId")));
            case "sales/order/outInfo":
                return outInfo(need(orders, "id", req.id("orderId"), "订单"));
            case "sales/order/notOut":
                return notOut(need(orders, "id", req.id("orderId"), "订单"));
            case "sales/order/create":
                return createSale(req, member, 4, need(orders, "id", req.id("orderId"), "订单"));
            case "sales/order/update":
                return updateSale(req);
            case "sales/order/preview":
                return preview(req, member, "orderDetailItems");
            case "sales/draft/save":
                JsonObject draft = new JsonObject();
                draft.addProperty("orderId", req.id("orderId"));
                return saveDraft(req, draft);
            case "sales/draft/update":
                return saveDraft(req, need(drafts, "id", req.id("orderDraftId"), "草稿"));
            case "sales/draft/delete":
                JsonObject deleted = billShape(need(drafts, "id", req.id("id"), "草稿"));
                remove(drafts, "id", req.id("id"));
                return deleted;
            case "distribution/detail":
                return distribution(need(distributions, "id", req.id("id"), "配货单"));
            case "stock/detail":
                return stockDetail(need(stock, "stockId", req.id("stockId"), "库存"));
            case "stock/list":
                return stockList(req);
            case "approval/payment/list":
                return approvals(req, paymentApprovals);
            case "approval/payment/approve":
                return decide(req, member, paymentApprovals, "paymentId", 1);
            case "approval/payment/reject":
                return decide(req, member, paymentApprovals, "paymentId", 2);
            case "approval/income/list":
                return approvals(req, incomeApprovals);
            case "approval/income/agree":
                return decide(req, member, incomeApprovals, "incomeId", 1);
            case "approval/income/reject":
                return decide(req, member, incomeApprovals, "incomeId", 2);
            case "analysis/color/total":
                return colorTotal(req);
            case "analysis/color/list":
                return colorList(req);
            case "supplier/list":
                return seed.getAsJsonArray("suppliers");
            case "purchase/receipt/add":
                return addPurchaseReceipt(req, member);
            case "purchase/receipt/detail":
                return need(seed.getAsJsonArray("purchaseReceipts"), "id", req.id("id"), "收货单");
            default:
                throw new Failure(404, "接口不存在");
        }
    }

    synchronized String printPage(Request req) {
        member(req);
        return PrintPages.page(this, req);
    }

    synchronized byte[] file(String name) {
        byte[] file = files.get(name);
        if (file == null) {
            throw new Failure(404, "文件不存在");
        }
        return file;
    }

    byte[] updateFile(String name) throws IOException {
        if (updateWithdrawn || !name.equals(s(seed.getAsJsonObject("update"), "file"))) {
            throw new Failure(404, "文件不存在");
        }
        try (InputStream in = Store.class.getResourceAsStream("/update/" + name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    // ---- members and roles

    private JsonObject login(Request req) {
        for (JsonElement e : members) {
            JsonObject m = e.getAsJsonObject();
            if (s(m, "name").equals(req.text("name")) && s(m, "password").equals(req.text("password"))) {
                JsonObject user = new JsonObject();
                user.addProperty("companyId", l(seed.getAsJsonObject("company"), "id"));
                user.addProperty("memberId", l(m, "id"));
                user.addProperty("companyShopId", l(m, "companyShopId"));
                user.addProperty("role_type", l(m, "role_type"));
                user.addProperty("userName", s(m, "userName"));
                return user;
            }
        }
        throw new Failure(400, "用户名或密码错误");
    }

    /** The signed-in member the request names; 401 when it names none of this company's. */
    private JsonObject member(Request req) {
        JsonObject m = find(members, "id", req.number("memberId", 0));
        if (m == null || req.number("companyId", 0) != l(seed.getAsJsonObject("company"), "id")) {
            throw new Failure(401, "请先登录");
        }
        return m;
    }

    private JsonArray buttonRoles(Request req, JsonObject member) {
        JsonArray button = seed.getAsJsonObject("buttons").getAsJsonArray(String.valueOf(req.id("buttonId")));
        if (button == null) {
            throw new Failure(404, "按钮不存在");
        }
        JsonArray roles = new JsonArray();
        for (JsonElement e : button) {
            JsonArray role = e.getAsJsonArray();
            if (member.getAsJsonArray("roles").contains(role.get(0))) {
                JsonObject out = new JsonObject();
                out.add("roleCode", role.get(0));
                out.add("name", role.get(1));
                out.addProperty("logo", "");
                roles.add(out);
            }
        }
        return roles;
    }

    private JsonObject upload(Request req) {
        byte[] file = req.files.get("file");
        if (file == null || file.length == 0) {
            throw new Failure(400, "请选择文件");
        }
        String name = (files.size() + 1) + "_" + String.valueOf(req.fileNames.get("file")).replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, file);
        JsonObject out = new JsonObject();
        out.addProperty("path", req.base + "files/" + name);
        return out;
    }

    // ---- customers and products

    private JsonArray customerList(Request req) {
        long shop = req.number("companyShopId", 0);
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : customers) {
            JsonObject c = e.getAsJsonObject();
            if (s(c, "name").contains(req.text("searchName")) && (shop == 0 || l(c, "companyShopId") == shop)) {
                JsonObject out = new JsonObject();
                out.add("id", c.get("id"));
                out.add("name", c.get("name"));
                out.add("mobile", c.get("mobile"));
                out.addProperty("arrear", arrear(c));
                out.addProperty("quota", d(s(c, "quota")));
                out.add("excessOperation", c.get("excessOperation"));
                list.add(out);
            }
        }
        return page(list, req);
    }

    /** The opening arrears plus the arrears of every stored sale of the customer. */
    BigDecimal arrear(JsonObject customer) {
        BigDecimal arrear = d(s(customer, "arrear"));
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "kind").equals("sale") && l(o, "customerId") == l(customer, "id")) {
                for (JsonElement detail : o.getAsJsonArray("orderDetailItems")) {
                    arrear = arrear.add(d(s(detail.getAsJsonObject(), "arrearsPrice")));
                }
            }
        }
        return arrear;
    }

    private JsonObject addCustomer(Request req, JsonObject member) {
        String name = req.text("name");
        if (name.isEmpty()) {
            throw new Failure(400, "请输入客户名称");
        }
        for (JsonElement e : customers) {
            if (s(e.getAsJsonObject(), "name").equals(name)) {
                throw new Failure(400, "客户" + name + "已存在");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId(customers, "id"));
        c.addProperty("name", name);
        c.addProperty("mobile", req.text("mobile"));
        c.addProperty("arrear", d(req.text("initialValue")).toPlainString());
        c.addProperty("quota", d(req.text("quota")).toPlainString());
        c.addProperty("excessOperation", "0");
        c.addProperty("companyShopId", req.number("companyShopId", l(member, "companyShopId")));
        c.addProperty("memberId", l(member, "id"));
        JsonObject contact = new JsonObject();
        long contactId = 0;
        for (JsonElement e : customers) {
            for (JsonElement ct : e.getAsJsonObject().getAsJsonArray("contacts")) {
                contactId = Math.max(contactId, l(ct.getAsJsonObject(), "contactId"));
            }
        }
        contact.addProperty("contactId", contactId + 1);
        contact.addProperty("contactName", name);
        contact.addProperty("contactPhone", req.text("mobile"));
        JsonArray contacts = new JsonArray();
        contacts.add(contact);
        c.add("contacts", contacts);
        customers.add(c);
        JsonObject out = new JsonObject();
        out.add("customerId", c.get("id"));
        return out;
    }

    private JsonArray productList(Request req) {
        String search = req.text("searchName");
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "name").contains(search) || s(p, "alias").contains(search)) {
                JsonObject out = new JsonObject();
                for (String key : new String[]{"id", "name", "alias", "shearPrice", "unitName"}) {
                    out.add(key, p.get(key));
                }
                list.add(out);
            }
        }
        return page(list, req);
    }

    /** The production plans, each product with its name, colour and unit. */
    private JsonArray plans(Request req) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("plans")) {
            JsonObject plan = e.getAsJsonObject().deepCopy();
            for (JsonElement pe : plan.getAsJsonArray("proJson")) {
                JsonObject p = pe.getAsJsonObject();
                p.addProperty("productName", s(find(products, "id", l(p, "productId")), "name"));
                p.addProperty("productColorName", colorName(l(p, "productId"), l(p, "productColorId")));
                p.addProperty("unit", s(find(products, "id", l(p, "productId")), "unitName"));
            }
            list.add(plan);
        }
        return page(list, req);
    }

    // ---- sales lines, history prices and analysis

    /** One line per product of every stored sale, newest first. */
    List<JsonObject> saleLines() {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (!s(o, "kind").equals("sale")) {
                continue;
            }
            for (JsonElement de : o.getAsJsonArray("orderDetailItems")) {
                JsonObject detail = de.getAsJsonObject();
                for (JsonElement pe : array(detail, "productList")) {
                    JsonObject p = pe.getAsJsonObject();
                    JsonObject line = new JsonObject();
                    line.add("orderId", o.get("id"));
                    line.add("sourceOrderId", o.get("sourceOrderId"));
                    line.add("createTime", o.get("createTime"));
                    line.add("customerId", o.get("customerId"));
                    line.add("drawerId", o.get("drawerId"));
                    line.add("companyShopId", o.get("companyShopId"));
                    line.addProperty("singleType", l(detail, "singleType"));
                    line.addProperty("productId", l(p, "productId"));
                    line.addProperty("productColorId", l(p, "productColorId"));
                    line.addProperty("price", s(p, "price"));
                    line.addProperty("number", s(p, "number"));
                    line.addProperty("total", l(p, "total"));
                    line.addProperty("unitName", s(p, "unitName"));
                    lines.add(line);
                }
            }
        }
        lines.sort(Comparator.comparingLong((JsonObject line) -> l(line, "createTime")).reversed());
        return lines;
    }

    private JsonObject historyLine(JsonObject line) {
        JsonObject out = new JsonObject();
        out.addProperty("createTime", date(l(line, "createTime")));
        out.addProperty("customerName", s(find(customers, "id", l(line, "customerId")), "name"));
        out.addProperty("price", s(line, "price"));
        out.addProperty("singleType", l(line, "singleType"));
        out.addProperty("colorName", colorName(l(line, "productId"), l(line, "productColorId")));
        out.addProperty("unitName", s(line, "unitName"));
        return out;
    }

    private JsonObject historyPrice(Request req) {
        long productId = req.id("productId");
        long colorId = req.number("productColorId", 0);
        long customerId = req.number("customerId", 0);
        List<JsonElement> items = new ArrayList<>();
        BigDecimal highest = null;
        BigDecimal lowest = null;
        for (JsonObject line : saleLines()) {
            JsonObject item = historyLine(line);
            if (l(line, "productId") != productId || (colorId > 0 && l(line, "productColorId") != colorId)
                    || (customerId > 0 && l(line, "customerId") != customerId) || !s(item, "customerName").contains(req.text("search"))) {
                continue;
            }
            BigDecimal price = d(s(line, "price"));
            highest = highest == null || price.compareTo(highest) > 0 ? price : highest;
            lowest = lowest == null || price.compareTo(lowest) < 0 ? price : lowest;
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("highestPrice", money(highest == null ? BigDecimal.ZERO : highest));
        out.addProperty("minimumPrice", money(lowest == null ? BigDecimal.ZERO : lowest));
        out.add("itemList", page(items, req));
        return out;
    }

    private JsonArray batchHistoryPrice(Request req) {
        long customerId = req.id("customerId");
        long singleType = req.number("singleType", -1);
        JsonArray out = new JsonArray();
        for (JsonElement e : json(req, "jsonStr")) {
            JsonObject wanted = e.getAsJsonObject();
            JsonElement last = JsonNull.INSTANCE;
            for (JsonObject line : saleLines()) {
                if (l(line, "customerId") == customerId && l(line, "productId") == l(wanted, "productId")
                        && l(line, "productColorId") == l(wanted, "colorId") && (singleType < 0 || l(line, "singleType") == singleType)) {
                    last = historyLine(line);
                    break;
                }
            }
            out.add(last);
        }
        return out;
    }

    /** The sales lines of a product analysis: by product, drawer, shop, bill type, colour name and dates. */
    private List<JsonObject> analysisLines(Request req) {
        List<JsonObject> lines = new ArrayList<>();
        long productId = req.number("productId", 0);
        long personId = req.number("personId", 0);
        long shop = req.number("companyShopId", 0);
        long singleType = req.number("singleType", -1);
        for (JsonObject line : saleLines()) {
            if ((productId == 0 || l(line, "productId") == productId) && (personId == 0 || l(line, "drawerId") == personId)
                    && (shop == 0 || l(line, "companyShopId") == shop) && (singleType < 0 || l(line, "singleType") == singleType)
                    && colorName(l(line, "productId"), l(line, "productColorId")).contains(req.text("searchName"))
                    && inDates(l(line, "createTime"), req)) {
                lines.add(line);
            }
        }
        return lines;
    }

    private JsonObject colorTotal(Request req) {
        JsonObject sum = sums(analysisLines(req));
        JsonObject out = new JsonObject();
        out.add("totalSales", sum.get("number"));
        out.add("salesTotal", sum.get("total"));
        out.add("totalSaleAmount", sum.get("turnover"));
        out.add("totalMaori", sum.get("maori"));
        out.add("sumRate", sum.get("rate"));
        return out;
    }

    private JsonArray colorList(Request req) {
        Map<Long, List<JsonObject>> byColor = new LinkedHashMap<>();
        for (JsonObject line : analysisLines(req)) {
            byColor.computeIfAbsent(l(line, "productColorId"), k -> new ArrayList<>()).add(line);
        }
        List<JsonElement> rows = new ArrayList<>();
        for (Map.Entry<Long, List<JsonObject>> color : byColor.entrySet()) {
            JsonObject row = sums(color.getValue());
            row.addProperty("colorId", color.getKey());
            row.addProperty("name", colorName(l(color.getValue().get(0), "productId"), color.getKey()));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonElement row) -> d(s(row.getAsJsonObject(), "turnover"))).reversed());
        return page(rows, req);
    }

    /** Quantity, pieces, turnover, gross profit (turnover less cost) and its rate in percent. */
    private JsonObject sums(List<JsonObject> lines) {
        BigDecimal number = BigDecimal.ZERO;
        BigDecimal turnover = BigDecimal.ZERO;
        BigDecimal cost = BigDecimal.ZERO;
        long total = 0;
        for (JsonObject line : lines) {
            BigDecimal quantity = d(s(line, "number"));
            number = number.add(quantity);
            total += l(line, "total");
            turnover = turnover.add(quantity.multiply(d(s(line, "price"))));
            cost = cost.add(quantity.multiply(d(s(find(products, "id", l(line, "productId")), "costPrice"))));
        }
        BigDecimal maori = turnover.subtract(cost);
        JsonObject out = new JsonObject();
        out.addProperty("number", number.stripTrailingZeros().toPlainString());
        out.addProperty("total", total);
        out.addProperty("turnover", money(turnover));
        out.addProperty("maori", money(maori));
        out.addProperty("rate", turnover.signum() == 0 ? "0.00"
                : money(maori.multiply(BigDecimal.valueOf(100)).divide(turnover, 2, RoundingMode.HALF_UP)));
        return out;
    }

    // ---- advance orders and previews

    private JsonObject saveAdvanceOrder(Request req, JsonObject member, JsonObject order) {
        JsonObject customer = need(customers, "id", req.id("customerId"), "客户");
        JsonArray items = json(req, "orderNeedItems");
        if (items.size() == 0) {
            throw new Failure(400, "请添加产品条目");
        }
        for (JsonElement e : items) {
            if (l(e.getAsJsonObject(), "productId") <= 0) {
                throw new Failure(400, "请选择产品");
            }
        }
        if (order == null) {
            order = new JsonObject();
            order.addProperty("id", nextId(orders, "id"));
            order.addProperty("kind", "advance");
            order.addProperty("orderNo", number("YD", orders));
            order.addProperty("orderType", 1);
            order.addProperty("drawerId", l(member, "id"));
            order.addProperty("createTime", System.currentTimeMillis());
            // An order taken from a third party comes with its number there, which stays.
            order.addProperty("thirdPartyOrderNo", req.text("thirdPartyOrderNo"));
            orders.add(order);
        }
        order.add("customerId", customer.get("id"));
        order.addProperty("contactId", req.number("contactId", 0));
        order.addProperty("deposit", d(req.text("deposit")).toPlainString());
        order.addProperty("bankId", req.number("bankId", 0));
        order.addProperty("deliveryAddressId", req.number("deliveryAddressId", 0));
        for (String key : new String[]{"matter", "remark", "imgs", "number", "total", "receivableAmount"}) {
            order.addProperty(key, req.text(key));
        }
        order.add("orderNeedItems", items);
        JsonObject out = new JsonObject();
        out.add("orderId", order.get("id"));
        return out;
    }

    private JsonObject advanceOrderDetail(JsonObject order) {
        JsonObject customer = find(customers, "id", l(order, "customerId"));
        JsonObject contact = contact(customer, l(order, "contactId"));
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"id", "orderNo", "orderType", "customerId", "contactId", "bankId", "deliveryAddressId", "drawerId",
                "deposit", "imgs", "matter", "number", "total", "remark", "receivableAmount"}) {
            bean.add(key, order.get(key));
        }
        bean.addProperty("companyId", l(seed.getAsJsonObject("company"), "id"));
        bean.addProperty("customerName", s(customer, "name"));
        bean.addProperty("phone", contact != null ? s(contact, "contactPhone") : s(customer, "mobile"));
        bean.addProperty("bankName", s(find(banks, "id", l(order, "bankId")), "name"));
        bean.addProperty("depositPrice", s(order, "deposit"));
        bean.addProperty("createdBy", s(find(members, "id", l(order, "drawerId")), "userName"));
        bean.addProperty("accountsDate", date(l(order, "createTime")));
        JsonArray needs = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("orderNeedItems")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject need = new JsonObject();
            need.add("productId", item.get("productId"));
            need.add("productColorId", item.get("productColorId"));
            need.addProperty("productName", s(find(products, "id", l(item, "productId")), "name"));
            need.addProperty("productColorName", colorName(l(item, "productId"), l(item, "productColorId")));
            need.add("price", item.get("price"));
            need.add("number", item.get("number"));
            need.add("total", item.get("total"));
            need.add("unitName", item.get("unitName"));
            needs.add(need);
        }
        JsonObject out = new JsonObject();
        out.add("order", bean);
        out.add("orderNeedResults", needs);
        return out;
    }

    /** Keeps the request's order (its items under itemsKey) as a preview; the answer is its number. */
    private JsonPrimitive preview(Request req, JsonObject member, String itemsKey) {
        if (json(req, itemsKey).size() == 0) {
            throw new Failure(400, "请添加产品条目");
        }
        JsonObject preview = new JsonObject();
        for (Map.Entry<String, String> param : req.params.entrySet()) {
            preview.addProperty(param.getKey(), param.getValue());
        }
        String no = "YL" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + String.format(Locale.ROOT, "%04d", previews.size() + 1);
        preview.addProperty("previewOrderNo", no);
        preview.add(itemsKey, json(req, itemsKey));
        preview.addProperty("createTime", System.currentTimeMillis());
        preview.addProperty("drawerId", l(member, "id"));
        previews.put(no, preview);
        return new JsonPrimitive(no);
    }

    // ---- sales (billing out of stock) and drafts

    private JsonObject sale(long id) {
        JsonObject sale = need(orders, "id", id, "订单");
        if (!s(sale, "kind").equals("sale")) {
            throw new Failure(400, "该订单不是出货单");
        }
        return sale;
    }

    /** A new sale of type 2 (direct) or 4 (billing order "source"); the answer is its number. */
    private JsonPrimitive createSale(Request req, JsonObject member, int orderType, JsonObject source) {
        JsonObject customer = need(customers, "id", source != null ? l(source, "customerId") : req.id("customerId"), "客户");
        JsonArray details = details(req);
        JsonArray houseItems = json(req, "orderHouseItems");
        takeStock(new JsonArray(), houseItems);
        JsonObject sale = new JsonObject();
        sale.addProperty("id", nextId(orders, "id"));
        sale.addProperty("kind", "sale");
        sale.addProperty("orderNo", number("XS", orders));
        sale.addProperty("orderType", orderType);
        sale.addProperty("sourceOrderId", source != null ? l(source, "id") : 0);
        sale.add("customerId", customer.get("id"));
        sale.addProperty("contactId", source != null ? l(source, "contactId") : req.number("contactId", 0));
        sale.add("companyShopId", customer.get("companyShopId"));
        sale.addProperty("drawerId", l(member, "id"));
        sale.addProperty("createTime", System.currentTimeMillis());
        String accountsDate = req.text("accountsDate");
        sale.addProperty("accountsDate", accountsDate.isEmpty() ? date(System.currentTimeMillis()) : accountsDate);
        sale.addProperty("deliveryAddressId", req.number("deliveryAddressId", 0));
        sale.addProperty("importId", req.number("importId", 0));
        sale.addProperty("fictitiousOrder", req.number("fictitiousOrder", 0));
        sale.addProperty("electronicOrder", req.number("electronicOrder", 0));
        sale.add("orderDetailItems", details);
        sale.add("orderHouseItems", houseItems);
        orders.add(sale);
        if (req.number("orderDraftId", 0) > 0) {
            remove(drafts, "id", req.number("orderDraftId", 0));
        }
        return sale.get("orderNo").getAsJsonPrimitive();
    }

    /** New items for sale "orderId": its old stock goes back before the new is taken. */
    private JsonPrimitive updateSale(Request req) {
        JsonObject sale = sale(req.id("orderId"));
        JsonArray details = details(req);
        JsonArray houseItems = json(req, "orderHouseItems");
        takeStock(sale.getAsJsonArray("orderHouseItems"), houseItems);
        sale.add("orderDetailItems", details);
        sale.add("orderHouseItems", houseItems);
        if (req.number("customerId", 0) > 0) {
            sale.add("customerId", need(customers, "id", req.number("customerId", 0), "客户").get("id"));
            sale.addProperty("contactId", req.number("contactId", 0));
        }
        if (req.number("deliveryAddressId", 0) > 0) {
            sale.addProperty("deliveryAddressId", req.number("deliveryAddressId", 0));
        }
        return sale.get("orderNo").getAsJsonPrimitive();
    }

    /** The orderDetailItems of a sale: at least one order with products, each product chosen and priced. */
    private JsonArray details(Request req) {
        JsonArray details = json(req, "orderDetailItems");
        if (details.size() == 0) {
            throw new Failure(400, "请添加产品");
        }
        for (JsonElement de : details) {
            for (JsonElement pe : array(de.getAsJsonObject(), "productList")) {
                JsonObject p = pe.getAsJsonObject();
                if (find(products, "id", l(p, "productId")) == null || colorName(l(p, "productId"), l(p, "productColorId")).isEmpty()) {
                    throw new Failure(400, "请选择产品和颜色");
                }
                if (d(s(p, "price")).signum() < 0) {
                    throw new Failure(400, "单价有误");
                }
            }
        }
        return details;
    }

    /** Puts back the stock of the old lines and takes that of the new; nothing changes when a stock is short. */
    private void takeStock(JsonArray oldLines, JsonArray newLines) {
        Map<Long, BigDecimal> change = new HashMap<>();
        Map<Long, Long> pieces = new HashMap<>();
        for (int sign = -1; sign <= 1; sign += 2) {
            for (JsonElement e : sign < 0 ? oldLines : newLines) {
                JsonObject line = e.getAsJsonObject();
                long stockId = l(line, "stockId");
                if (stockId > 0) {
                    need(stock, "stockId", stockId, "库存");
                    change.merge(stockId, d(s(line, "number")).multiply(BigDecimal.valueOf(sign)), BigDecimal::add);
                    pieces.merge(stockId, sign * l(line, "total"), Long::sum);
                }
            }
        }
        for (Map.Entry<Long, BigDecimal> entry : change.entrySet()) {
            JsonObject item = find(stock, "stockId", entry.getKey());
            if (d(s(item, "number")).compareTo(entry.getValue()) < 0) {
                throw new Failure(400, "库存不足：" + s(item, "batchNumber"));
            }
        }
        for (Map.Entry<Long, BigDecimal> entry : change.entrySet()) {
            JsonObject item = find(stock, "stockId", entry.getKey());
            item.addProperty("number", d(s(item, "number")).subtract(entry.getValue()).stripTrailingZeros().toPlainString());
            item.addProperty("total", Math.max(0, l(item, "total") - pieces.get(entry.getKey())));
        }
    }

    /** A draft keeps whatever the form holds; the answer is the draft as stored. */
    private JsonObject saveDraft(Request req, JsonObject draft) {
        if (!draft.has("id")) {
            draft.addProperty("id", nextId(drafts, "id"));
            drafts.add(draft);
        }
        JsonObject source = find(orders, "id", l(draft, "orderId"));
        long customerId = source != null ? l(source, "customerId") : req.number("customerId", 0);
        if (customerId > 0) {
            need(customers, "id", customerId, "客户");
        }
        draft.addProperty("customerId", customerId);
        draft.addProperty("contactId", source != null ? l(source, "contactId") : req.number("contactId", 0));
        draft.addProperty("deliveryAddressId", req.number("deliveryAddressId", 0));
        draft.addProperty("accountsDate", req.text("accountsDate"));
        draft.addProperty("directType", req.number("directType", 0));
        draft.addProperty("updateType", req.number("updateType", 0));
        draft.addProperty("importId", req.number("importId", 0));
        draft.addProperty("createTime", System.currentTimeMillis());
        draft.add("orderDetailItems", req.text("orderDetailItems").isEmpty() ? new JsonArray() : json(req, "orderDetailItems"));
        draft.add("orderHouseItems", req.text("orderHouseItems").isEmpty() ? new JsonArray() : json(req, "orderHouseItems"));
        return billShape(draft);
    }

    /** A sale or draft as the billing screens read it (OrderDraftEntity). */
    private JsonObject billShape(JsonObject bill) {
        JsonObject customer = find(customers, "id", l(bill, "customerId"));
        JsonObject contact = contact(customer, l(bill, "contactId"));
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"id", "orderNo", "createTime", "customerId", "contactId", "orderType", "accountsDate", "fictitiousOrder",
                "electronicOrder", "drawerId"}) {
            bean.add(key, bill.get(key));
        }
        JsonObject out = new JsonObject();
        out.add("order", bean);
        out.add("customerId", bill.get("customerId"));
        out.addProperty("customerName", s(customer, "name"));
        out.addProperty("customerMobile", s(customer, "mobile"));
        out.add("contactId", bill.get("contactId"));
        out.addProperty("contactName", s(contact, "contactName"));
        out.add("deliveryAddressId", bill.get("deliveryAddressId"));
        out.add("accountsDate", bill.get("accountsDate"));
        JsonArray details = new JsonArray();
        long houseId = 0;
        for (JsonElement de : bill.getAsJsonArray("orderDetailItems")) {
            JsonObject d = de.getAsJsonObject().deepCopy();
            d.remove("productList");
            d.add("orderId", bill.get("id"));
            d.addProperty("bankName", s(find(banks, "id", l(d, "bankId")), "name"));
            JsonArray productList = new JsonArray();
            for (JsonElement pe : array(de.getAsJsonObject(), "productList")) {
                JsonObject p = pe.getAsJsonObject().deepCopy();
                p.remove("itemList");
                p.addProperty("productName", s(find(products, "id", l(p, "productId")), "name"));
                p.addProperty("productColorName", colorName(l(p, "productId"), l(p, "productColorId")));
                p.addProperty("unit", s(find(products, "id", l(p, "productId")), "unitName"));
                JsonArray items = new JsonArray();
                for (JsonElement ie : array(pe.getAsJsonObject(), "itemList")) {
                    JsonObject item = ie.getAsJsonObject().deepCopy();
                    JsonObject stockItem = find(stock, "stockId", l(item, "stockId"));
                    if (stockItem != null) {
                        houseId = l(stockItem, "houseId");
                        item.addProperty("houseId", houseId);
                        item.addProperty("houseName", s(find(houses, "id", houseId), "name"));
                        item.addProperty("stockNum", s(stockItem, "number"));
                    }
                    items.add(item);
                }
                p.add("orderDetailProductItemList", items);
                productList.add(p);
            }
            d.add("orderDetailProductList", productList);
            details.add(d);
        }
        out.addProperty("houseId", houseId);
        out.add("orderDetailItems", details);
        return out;
    }

    /**
     * The customer of an advance order or of a sale of one, and what is left of the advance order's
     * deposit after the deposits its other sales took (their main orders, type 0).
     */
    private JsonObject outInfo(JsonObject order) {
        JsonObject customer = find(customers, "id", l(order, "customerId"));
        JsonObject advance = s(order, "kind").equals("sale") ? find(orders, "id", l(order, "sourceOrderId")) : order;
        BigDecimal deposit = d(s(advance, "deposit"));
        for (JsonElement e : orders) {
            JsonObject sale = e.getAsJsonObject();
            if (advance != null && sale != order && s(sale, "kind").equals("sale") && l(sale, "sourceOrderId") == l(advance, "id")) {
                for (JsonElement detail : sale.getAsJsonArray("orderDetailItems")) {
                    deposit = l(detail.getAsJsonObject(), "type") == 0 ? deposit.subtract(d(s(detail.getAsJsonObject(), "depositPrice"))) : deposit;
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("thirdPartyOrderNo", s(order, "thirdPartyOrderNo"));
        out.add("customerId", order.get("customerId"));
        out.addProperty("customerName", s(customer, "name"));
        out.addProperty("customerMobile", s(customer, "mobile"));
        out.addProperty("contactName", s(contact(customer, l(order, "contactId")), "contactName"));
        out.addProperty("deposit", deposit.stripTrailingZeros().toPlainString());
        return out;
    }

    /** What of an advance order has not gone out yet: each need less what its sales took. */
    private JsonObject notOut(JsonObject order) {
        JsonArray items = new JsonArray();
        BigDecimal number = BigDecimal.ZERO;
        BigDecimal amount = BigDecimal.ZERO;
        long total = 0;
        List<JsonObject> lines = saleLines();
        for (JsonElement e : array(order, "orderNeedItems")) {
            JsonObject need = e.getAsJsonObject();
            BigDecimal left = d(s(need, "number"));
            long piecesLeft = l(need, "total");
            for (JsonObject line : lines) {
                if (l(line, "sourceOrderId") == l(order, "id") && l(line, "productId") == l(need, "productId")
                        && l(line, "productColorId") == l(need, "productColorId")) {
                    left = left.subtract(d(s(line, "number")));
                    piecesLeft -= l(line, "total");
                }
            }
            if (left.signum() > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("productName", s(find(products, "id", l(need, "productId")), "name"));
                item.addProperty("productColorName", colorName(l(need, "productId"), l(need, "productColorId")));
                item.addProperty("number", left.stripTrailingZeros().toPlainString());
                item.addProperty("price", s(need, "price"));
                item.addProperty("unitName", s(need, "unitName"));
                item.addProperty("hide", false);
                items.add(item);
                number = number.add(left);
                amount = amount.add(left.multiply(d(s(need, "price"))));
                total += Math.max(0, piecesLeft);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("matter", s(order, "matter"));
        out.addProperty("imgs", s(order, "imgs"));
        out.addProperty("total", String.valueOf(total));
        out.addProperty("number", number.stripTrailingZeros().toPlainString());
        out.addProperty("receivableAmount", money(amount));
        out.addProperty("deliveryAddressId", l(order, "deliveryAddressId"));
        out.add("itemList", items);
        return out;
    }

    // ---- distribution and stock

    private JsonObject distribution(JsonObject dist) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "orderNo", "orderId", "customerId", "drawerId", "assignId", "remark", "imgs"}) {
            out.add(key, dist.get(key));
        }
        out.addProperty("customerName", s(find(customers, "id", l(dist, "customerId")), "name"));
        out.addProperty("drawerName", s(find(members, "id", l(dist, "drawerId")), "userName"));
        out.addProperty("assignName", s(find(members, "id", l(dist, "assignId")), "userName"));
        Map<String, JsonObject> byProduct = new LinkedHashMap<>();
        BigDecimal number = BigDecimal.ZERO;
        long total = 0;
        List<Long> housesUsed = new ArrayList<>();
        for (JsonElement e : dist.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = need(stock, "stockId", l(line, "stockId"), "库存");
            JsonObject product = find(products, "id", l(item, "productId"));
            String houseName = s(find(houses, "id", l(item, "houseId")), "name");
            JsonObject detail = byProduct.get(l(item, "productId") + "/" + l(item, "productColorId"));
            if (detail == null) {
                detail = new JsonObject();
                detail.add("productId", item.get("productId"));
                detail.addProperty("productName", s(product, "name"));
                detail.add("productColorId", item.get("productColorId"));
                detail.addProperty("productColorName", colorName(l(item, "productId"), l(item, "productColorId")));
                detail.addProperty("unitName", s(product, "unitName"));
                detail.add("houseId", item.get("houseId"));
                detail.addProperty("houseName", houseName);
                detail.addProperty("number", "0");
                detail.addProperty("total", 0);
                detail.add("batchJson", new JsonArray());
                detail.add("houseJson", new JsonArray());
                byProduct.put(l(item, "productId") + "/" + l(item, "productColorId"), detail);
            }
            JsonObject piece = new JsonObject();
            piece.add("bhsId", item.get("stockId"));
            piece.add("houseId", item.get("houseId"));
            piece.addProperty("houseName", houseName);
            piece.add("batchNumber", item.get("batchNumber"));
            piece.add("productId", item.get("productId"));
            piece.add("productColorId", item.get("productColorId"));
            piece.addProperty("unitName", s(product, "unitName"));
            piece.add("stockOutNum", line.get("stockOutNum"));
            piece.add("originStockNum", item.get("number"));
            piece.add("total", line.get("total"));
            piece.add("storageType", item.get("storageType"));
            JsonObject batch = new JsonObject();
            batch.add("batchNumber", item.get("batchNumber"));
            batch.add("productColorId", item.get("productColorId"));
            batch.add("number", line.get("stockOutNum"));
            batch.add("total", line.get("total"));
            JsonArray pieces = new JsonArray();
            pieces.add(piece);
            batch.add("numberJson", pieces);
            detail.getAsJsonArray("batchJson").add(batch);
            detail.addProperty("number", d(s(detail, "number")).add(d(s(line, "stockOutNum"))).toPlainString());
            detail.addProperty("total", l(detail, "total") + l(line, "total"));
            number = number.add(d(s(line, "stockOutNum")));
            total += l(line, "total");
            if (!housesUsed.contains(l(item, "houseId"))) {
                housesUsed.add(l(item, "houseId"));
            }
        }
        JsonArray details = new JsonArray();
        for (JsonObject detail : byProduct.values()) {
            details.add(detail);
        }
        out.add("detailJson", details);
        out.addProperty("number", number.toPlainString());
        out.addProperty("total", total);
        out.addProperty("productNum", String.valueOf(byProduct.size()));
        out.addProperty("houseNum", String.valueOf(housesUsed.size()));
        return out;
    }

    private JsonObject stockDetail(JsonObject item) {
        JsonObject out = item.deepCopy();
        JsonObject product = find(products, "id", l(item, "productId"));
        out.addProperty("productName", s(product, "name"));
        out.addProperty("productColorName", colorName(l(item, "productId"), l(item, "productColorId")));
        out.addProperty("unitName", s(product, "unitName"));
        out.addProperty("houseName", s(find(houses, "id", l(item, "houseId")), "name"));
        return out;
    }

    /** The stocks of a product colour of one storage type, with their warehouses. */
    private JsonArray stockList(Request req) {
        long productId = req.id("productId");
        long colorId = req.id("productColorId");
        long type = req.number("type", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : stock) {
            JsonObject item = e.getAsJsonObject();
            if (l(item, "productId") == productId && l(item, "productColorId") == colorId && l(item, "storageType") == type) {
                JsonObject row = new JsonObject();
                row.add("stockId", item.get("stockId"));
                row.add("houseId", item.get("houseId"));
                row.addProperty("houseName", s(find(houses, "id", l(item, "houseId")), "name"));
                row.add("batchNum", item.get("batchNumber"));
                row.add("value", item.get("number"));
                row.add("total", item.get("total"));
                out.add(row);
            }
        }
        return out;
    }

    // ---- approvals

    private JsonArray approvals(Request req, JsonArray approvals) {
        long status = req.number("status", 0);
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : approvals) {
            JsonObject a = e.getAsJsonObject();
            if ((status == 0) == (l(a, "handleStatus") == 0) && inDates(l(a, "createTime"), req)) {
                list.add(approval(a));
            }
        }
        list.sort(Comparator.comparingLong((JsonElement a) -> l(a.getAsJsonObject(), "createTime")).reversed());
        return page(list, req);
    }

    /** Sets handleStatus (1 agreed, 2 refused) of a waiting approval whose payment or income is idKey. */
    private JsonObject decide(Request req, JsonObject member, JsonArray approvals, String idKey, int handleStatus) {
        JsonObject a = need(approvals, "id", req.id("approvalId"), "审批");
        if (l(a, idKey) != req.id(idKey)) {
            throw new Failure(400, "审批与单据不符");
        }
        if (l(a, "handleStatus") != 0) {
            throw new Failure(400, "该审批已处理");
        }
        a.addProperty("handleStatus", handleStatus);
        a.add("realApproverId", member.get("id"));
        return approval(a);
    }

    private JsonObject approval(JsonObject a) {
        JsonObject out = a.deepCopy();
        String approver = s(find(members, "id", l(a, "approverId")), "userName");
        out.addProperty("approverName", approver);
        out.addProperty("approvalName", approver);
        out.addProperty("initiatorName", s(find(members, "id", l(a, "initiatorId")), "userName"));
        out.addProperty("realApproverName", s(find(members, "id", l(a, "realApproverId")), "userName"));
        out.addProperty("customerName", s(find(customers, "id", l(a, "customerId")), "name"));
        out.addProperty("name", s(find(customers, "id", l(a, "customerId")), "name"));
        out.addProperty("factoryName", s(find(factories, "id", l(a, "factoryId")), "name"));
        out.addProperty("bankName", s(find(banks, "id", l(a, "bankId")), "name"));
        return out;
    }

    // ---- purchase receipts

    /** A new receipt from a stored supplier, its arrears payable less paid; the answer is its id. */
    private JsonPrimitive addPurchaseReceipt(Request req, JsonObject member) {
        JsonArray receipts = seed.getAsJsonArray("purchaseReceipts");
        JsonObject supplier = need(seed.getAsJsonArray("suppliers"), "id", req.id("supplierId"), "供应商");
        if (req.text("payable").isEmpty()) {
            throw new Failure(400, "请输入应付金额");
        }
        BigDecimal payable = d(req.text("payable"));
        BigDecimal paid = d(req.text("paid"));
        JsonObject bank = find(banks, "id", req.number("bankId", 0));
        if (paid.signum() > 0 && bank == null) {
            throw new Failure(400, "请选择付款方式");
        }
        JsonObject receipt = new JsonObject();
        receipt.addProperty("id", nextId(receipts, "id"));
        receipt.addProperty("orderNo", number("CG", receipts));
        receipt.addProperty("createTime", System.currentTimeMillis());
        receipt.add("supplierId", supplier.get("id"));
        receipt.add("supplierName", supplier.get("name"));
        for (String key : new String[]{"supplierNo", "contactName", "phone", "address", "houseName", "remark", "total"}) {
            receipt.addProperty(key, req.text(key));
        }
        receipt.addProperty("bankName", s(bank, "name"));
        receipt.addProperty("payable", money(payable));
        receipt.addProperty("paid", money(paid));
        receipt.addProperty("arrears", money(payable.subtract(paid)));
        receipt.addProperty("trimPrice", money(d(req.text("trimPrice"))));
        receipt.addProperty("drawerName", s(member, "userName"));
        receipts.add(receipt);
        return receipt.get("id").getAsJsonPrimitive();
    }

    // ---- helpers

    JsonObject contact(JsonObject customer, long contactId) {
        if (customer != null) {
            for (JsonElement e : customer.getAsJsonArray("contacts")) {
                if (l(e.getAsJsonObject(), "contactId") == contactId) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    String colorName(long productId, long colorId) {
        JsonObject product = find(products, "id", productId);
        return product == null ? "" : s(find(product.getAsJsonArray("colors"), "id", colorId), "name");
    }

    static JsonObject find(JsonArray list, String key, long id) {
        for (JsonElement e : list) {
            if (l(e.getAsJsonObject(), key) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject need(JsonArray list, String key, long id, String what) {
        JsonObject found = find(list, key, id);
        if (found == null) {
            throw new Failure(404, what + "不存在");
        }
        return found;
    }

    private static void remove(JsonArray list, String key, long id) {
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            if (l(it.next().getAsJsonObject(), key) == id) {
                it.remove();
            }
        }
    }

    private static long nextId(JsonArray list, String key) {
        long max = 0;
        for (JsonElement e : list) {
            max = Math.max(max, l(e.getAsJsonObject(), key));
        }
        return max + 1;
    }

    /** prefix, today's date and a running number: XS202405200003. */
    private static String number(String prefix, JsonArray orders) {
        return prefix + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())
                + String.format(Locale.ROOT, "%04d", nextId(orders, "id"));
    }

    /** The page pageNo (from 1) of pageSize rows; the whole list without pageNo. */
    private static JsonArray page(List<JsonElement> list, Request req) {
        long pageNo = req.number("pageNo", 0);
        long pageSize = req.number("pageSize", 15);
        if (pageNo < 0 || pageSize <= 0) {
            throw new Failure(400, "分页参数有误");
        }
        JsonArray out = new JsonArray();
        long from = pageNo == 0 ? 0 : (pageNo - 1) * pageSize;
        long to = pageNo == 0 ? list.size() : Math.min(list.size(), from + pageSize);
        for (long i = from; i < to; i++) {
            out.add(list.get((int) i));
        }
        return out;
    }

    /** The JSON array a parameter carries; 400 when it is missing or no array. */
    private static JsonArray json(Request req, String key) {
        try {
            return new JsonParser().parse(req.text(key)).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            throw new Failure(400, "参数" + key + "有误");
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static boolean inDates(long time, Request req) {
        String day = date(time);
        return (req.text("startDate").isEmpty() || day.compareTo(req.text("startDate")) >= 0)
                && (req.text("endDate").isEmpty() || day.compareTo(req.text("endDate")) <= 0);
    }

    static String date(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(time));
    }

    static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static long l(JsonObject o, String key) {
        String value = s(o, key);
        try {
            return value.isEmpty() ? 0 : new BigDecimal(value).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static BigDecimal d(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
