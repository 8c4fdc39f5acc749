/*
 * Robolectric tests that bind order-list adapters inside the screens they run on, then check which
 * row views show, what text and icons they carry, and what their buttons do. Each screen is
 * started through RowsHost.start with role names. The same entity lists are then shown again on a
 * screen started with none, so each role-gated view is checked both ways. Button taps go to
 * listeners that append strings to the shared taps list. Print-log links are checked by reading
 * the next intent the host activity started, and one test signs in instead of passing roles and
 * waits for the screen to learn them itself.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.Entity.ApprovalFactoryReturnEntity;
import com.project.buxiaosheng.Entity.CompeleteOutOrderEntity;
import com.project.buxiaosheng.Entity.DirectBillingCompeleteEntity;
import com.project.buxiaosheng.Entity.ShippedListEntity;
import com.project.buxiaosheng.Entity.SimpleNeedEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.sales.DirectBillingCompeleteActivity;
import com.project.buxiaosheng.View.activity.sales.PrintLogActivity;
import com.project.buxiaosheng.View.activity.sales.VirtualOrderListActivity;
import com.project.buxiaosheng.View.activity.warehouse.CompeleteOutOrderActivity;
import com.project.buxiaosheng.View.activity.warehouse.CustomerOutOrderActivity;
import com.project.buxiaosheng.View.activity.warehouse.FactoryChargeBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Order lists on the screens their rows cast to: what the member's roles and each order's state show, and the rows' buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class OrderListRowsTest {

    /**
     * Each listener appends one string per tap, so the assertions check both the calls and their
     * order. Within one test the list keeps growing across sections, which is why later checks
     * read it with get(2) or subList(3, 5) instead of comparing the whole list.
     */
    private final List<String> taps = new ArrayList<>();

    /**
     * Takes the next intent from the host's started-activity queue, so each call consumes one
     * start and must follow the click that caused it. The -1 defaults make a missing extra fail
     * the check. In the calls below, the sale print links pass type 0 and the warehouse print
     * links pass type 1.
     */
    private static void assertPrintLog(Activity host, int type, int orderId, String orderNo) {
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PrintLogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(type, started.getIntExtra("type", -1));
        assertEquals(orderId, started.getIntExtra("orderId", -1));
        assertEquals(orderNo, started.getStringExtra("orderNo"));
    }

    /**
     * Resolves the resource id the ImageView's drawable was loaded from through Robolectric's
     * drawable shadow, so an icon can be compared with an R.mipmap constant.
     */
    private static int image(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Order number and customer id are derived from the id: id 11 gives order XS11 and customer 1,
     * which is what the assignment-detail callback later reports. assignState starts at 1, and the
     * first test later sets it to 2 to see revoking disappear.
     */
    private static ShippedListEntity shipped(long id, String drawer, long importId, long draftId, int electronic, int printSale) {
        ShippedListEntity order = new ShippedListEntity();
        order.setId(id);
        order.setDrawerName(drawer);
        order.setOrderNo("XS" + id);
        order.setCustomerId(id - 10);
        order.setCustomerName("华美服饰");
        order.setProductName("色丁");
        order.setNumber("120.50");
        order.setImportId(importId);
        order.setAssignState(1);
        order.setOrderDraftId(draftId);
        order.setElectronicOrder(electronic);
        order.setPrintSaleCount(printSale);
        return order;
    }

    @Test
    public void outOrdersOfferBillingAndTheirAssignmentsByRoleAndFactoryReturnsTheirApprovals() {
        // The first order is an assigned paper order with import 5 that has been printed for sale
        // twice. The second is an electronic draft (draft 7) with no import and no prints, and it
        // gets a third-party number on the next line.
        List<ShippedListEntity> orders = new ArrayList<>(Arrays.asList(shipped(11, "王经理助理", 5, 0, 0, 2), shipped(12, "李小红", 0, 7, 1, 0)));
        orders.get(1).setThirdPartyOrderNo("TB9");
        // The rows in this section are bound under the four role names given after the screen
        // class; the rebinding at the end of the section starts the same screen with none.
        CustomerOutOrderActivity host = start(CustomerOutOrderActivity.class, "showCustomer", "revokeAssign", "assignDetail", "custoOrder");
        CustomerOutOrderAdapter adapter = new CustomerOutOrderAdapter(R.layout.item_customer_out_order, orders);
        adapter.setOnButtonClickListener(new CustomerOutOrderAdapter.OnOrderButtonClickListener() {
            @Override
            public void onOrderClick(long orderId, int position) {
                taps.add("bill " + orderId + " at " + position);
            }

            @Override
            public void onRevokeAssignClick(long importId) {
                taps.add("revoke " + importId);
            }

            @Override
            public void onAssignDetailClick(long orderImportId, long customerId, String customerName, long orderId, String orderNo) {
                taps.add("assignment " + orderImportId + " " + customerId + " " + customerName + " " + orderId + " " + orderNo);
            }
        });
        RecyclerView list = show(host, adapter);
        View assigned = row(list, 0);
        View draft = row(list, 1);
        // The five-character drawer name is cut to its first three characters on the row.
        assertEquals("王经理", text(assigned, R.id.tv_name));
        assertEquals("开单", text(assigned, R.id.tv_button));
        // printSaleCount 2 is shown as the count. The warehouse count is never set here, so it
        // shows the unprinted label and its print-log link stays hidden.
        assertEquals("2", text(assigned, R.id.tv_counts));
        assertEquals("未打印", text(assigned, R.id.tv_warehouse_counts));
        assertFalse(shown(assigned, R.id.tv_warehouse_print_log));
        assertTrue(shown(assigned, R.id.tv_customer_name) && shown(assigned, R.id.tv_order_import) && shown(assigned, R.id.tv_detail));
        // On the draft row the button text changes to the draft label even though the button
        // itself stays hidden. The electronic flag adds the pending-payment label.
        assertEquals("草稿", text(draft, R.id.tv_button));
        assertEquals("电子码单-待收款", text(draft, R.id.tv_elec));
        assertTrue(shown(draft, R.id.view_circle));
        assertFalse(shown(draft, R.id.tv_button) || shown(draft, R.id.tv_order_import) || shown(draft, R.id.tv_detail));
        // The clicks run in a fixed order, so the taps list reads billing, revoke, then assignment
        // detail. The detail callback receives import 5, customer 1 (11 − 10), the customer name,
        // order 11 and its number.
        assigned.findViewById(R.id.tv_button).performClick();
        assigned.findViewById(R.id.tv_order_import).performClick();
        assigned.findViewById(R.id.tv_detail).performClick();
        assertEquals(Arrays.asList("bill 11 at 0", "revoke 5", "assignment 5 1 华美服饰 11 XS11"), taps);
        // The sale print-log link opens the print log with type 0 for this order.
        assigned.findViewById(R.id.tv_sale_print_log).performClick();
        assertPrintLog(host, 0, 11, "XS11");
        // Setting assignState to 2 and notifying one item rebinds row 0. The item animator is
        // removed first so the changed view replaces the old one at once, and settle() can lay it
        // out before row(list, 0) reads it.
        orders.get(0).setAssignState(2);
        list.setItemAnimator(null);
        adapter.notifyItemChanged(0);
        RowsHost.settle();
        assertFalse("a revoked assignment's row no longer offers revoking", shown(row(list, 0), R.id.tv_order_import));

        // A fresh adapter over the same orders on a screen started with no roles: the customer
        // name, billing button and detail link are all hidden.
        assigned = row(show(start(CustomerOutOrderActivity.class), new CustomerOutOrderAdapter(R.layout.item_customer_out_order, orders)), 0);
        assertFalse(shown(assigned, R.id.tv_customer_name) || shown(assigned, R.id.tv_button) || shown(assigned, R.id.tv_detail));

        // Builds two approvals: ids 21 and 22, refund orders 31 and 32, returnStatus 0 and 1, both
        // with handleStatus 1.
        List<ApprovalFactoryReturnEntity> returns = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ApprovalFactoryReturnEntity approval = new ApprovalFactoryReturnEntity();
            approval.setId(21 + i);
            approval.setRefundyOrderId(31 + i);
            approval.setReturnStatus(i);
            approval.setHandleStatus(1);
            approval.setInitiatorName("李小红");
            approval.setApproverName("王经理");
            approval.setRealApproverName("赵主管");
            approval.setOutNumber("80");
            approval.setReceivablePrice("960");
            returns.add(approval);
        }
        Activity approvals = start(Activity.class);
        // The third argument selects the list mode: 0 here and 1 for the second list below. The
        // mode changes whose name heads each row and what the buttons show.
        ApprovalFactoryReturnAdapter pending = new ApprovalFactoryReturnAdapter(R.layout.item_approval_factory_return, returns, 0);
        pending.setOnBtnClickListener((id, refundOrderId) -> taps.add("reject " + id + " " + refundOrderId));
        pending.setOnApprovalListener((agree, refundOrderId) -> taps.add("revoke " + agree + " " + refundOrderId));
        list = show(approvals, pending);
        // In mode 0 the title uses the approver's name, and the outbound quantity "80" gets its
        // label as a prefix.
        assertEquals("王经理的审批", text(row(list, 0), R.id.tv_approval_title));
        assertEquals("出库量：80", text(row(list, 0), R.id.tv_item_purchase_num));
        // returnStatus 1 marks a revoke request, so the row names the revoke-approval type and its
        // submit button offers to agree to revoking.
        assertEquals("厂商退单撤销审批", text(row(list, 1), R.id.tv_item_return_type));
        assertEquals("同意撤销", text(row(list, 1), R.id.tv_item_charge_back_submit));
        taps.clear();
        // Reject on the plain return row goes to the button listener with approval 21 and refund
        // order 31. On the revoke row, submit and reject both go to the approval listener, with
        // agree 1 and 0 respectively and refund order 32.
        row(list, 0).findViewById(R.id.tv_item_reject).performClick();
        row(list, 1).findViewById(R.id.tv_item_charge_back_submit).performClick();
        row(list, 1).findViewById(R.id.tv_item_reject).performClick();
        assertEquals(Arrays.asList("reject 21 31", "revoke 1 32", "revoke 0 32"), taps);
        // Submitting a plain return calls no listener. Instead it opens the charge-back screen in
        // approval mode, with the refund order as "id" and the approval id as "approvalId".
        row(list, 0).findViewById(R.id.tv_item_charge_back_submit).performClick();
        Intent started = shadowOf(approvals).getNextStartedActivity();
        assertEquals(FactoryChargeBackActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isApproval", false));
        assertEquals(31, started.getLongExtra("id", 0));
        assertEquals(21, started.getLongExtra("approvalId", 0));

        // In mode 1 the title uses the real approver's name, and handleStatus 1 shows the agreed
        // icon with an empty submit label.
        list = show(start(Activity.class), new ApprovalFactoryReturnAdapter(R.layout.item_approval_factory_return, returns, 1));
        assertEquals("赵主管的审批", text(row(list, 1), R.id.tv_approval_title));
        assertEquals(R.mipmap.icon_delete_already_agree, image(row(list, 1), R.id.iv_finish));
        assertEquals("", text(row(list, 1), R.id.tv_item_charge_back_submit));
    }

    @Test
    public void completedOrdersShowOperatorsCustomersAndPricesByRoleAndStateByStatus() {
        List<CompeleteOutOrderEntity> outOrders = new ArrayList<>();
        // Statuses 5, 1 and 3 give ids 45, 41 and 43 and order numbers CK5, CK1 and CK3. Each
        // order also gets as many warehouse prints as its status number.
        for (int status : new int[]{5, 1, 3}) {
            CompeleteOutOrderEntity order = new CompeleteOutOrderEntity();
            order.setId(40 + status);
            order.setOrderNo("CK" + status);
            order.setCustomerName("华美服饰");
            order.setNumber("60.0");
            order.setPrice("720.50");
            order.setApprovalStatus(status);
            order.setPrintHouseCount(status);
            outOrders.add(order);
        }
        outOrders.get(2).setThirdPartyOrderNo("TB3");
        String[] allRoles = {"showCustomer", "modifyOrder", "cancelOrder", "showPrice"};
        CompeleteOutOrderActivity outHost = start(CompeleteOutOrderActivity.class, allRoles);
        CompeleteOutOrderAdapter outAdapter = new CompeleteOutOrderAdapter(R.layout.item_compelete_out_order, outOrders);
        outAdapter.setOnOperatorClickListener((id, type) -> taps.add("operator " + id + " " + type));
        RecyclerView list = show(outHost, outAdapter);
        View open = row(list, 0);
        // "60.0" is shown as 60 and "720.50" as ￥720.5, so trailing decimal zeros are dropped from
        // both the quantity and the price.
        assertEquals("总数量:60", text(open, R.id.total_number));
        assertEquals("￥720.5", text(open, R.id.price));
        assertTrue(shown(open, R.id.first_operator) && shown(open, R.id.second_operator) && shown(open, R.id.customer_name));
        // Status 5 shows no status icon and keeps both operator buttons, while status 1 shows the
        // agreed icon and drops the first operator.
        assertFalse(shown(open, R.id.status_image));
        assertEquals(R.mipmap.ic_yitongyi, image(row(list, 1), R.id.status_image));
        assertFalse(shown(row(list, 1), R.id.first_operator));
        // The status-3 row also has a third-party number: it shows the third-party flag and hides
        // both the content and the modify hint.
        assertTrue(shown(row(list, 2), R.id.third_order_flag));
        assertFalse(shown(row(list, 2), R.id.content) || shown(row(list, 2), R.id.modify_hint));
        // Both operator buttons report to one listener, and the type tells them apart: 0 for the
        // first button, 1 for the second.
        open.findViewById(R.id.first_operator).performClick();
        open.findViewById(R.id.second_operator).performClick();
        assertEquals(Arrays.asList("operator 45 0", "operator 45 1"), taps);
        // The warehouse print area opens the print log with type 1.
        open.findViewById(R.id.print_house_layout).performClick();
        assertPrintLog(outHost, 1, 45, "CK5");
        // Without roles, neither operator button, the customer name nor the price is shown.
        open = row(show(start(CompeleteOutOrderActivity.class), new CompeleteOutOrderAdapter(R.layout.item_compelete_out_order, outOrders)), 0);
        assertFalse(shown(open, R.id.first_operator) || shown(open, R.id.second_operator) || shown(open, R.id.customer_name) || shown(open, R.id.price));

        List<DirectBillingCompeleteEntity> bills = new ArrayList<>();
        // Ids and order numbers come from the list size before each add: 50/ZK0, 51/ZK1 and
        // 52/ZK2, with statuses 5, -1 and 5.
        for (int status : new int[]{5, -1, 5}) {
            DirectBillingCompeleteEntity bill = new DirectBillingCompeleteEntity();
            bill.setId(50 + bills.size());
            bill.setOrderNo("ZK" + bills.size());
            bill.setNumber("30");
            bill.setPrice("360");
            bill.setOrderStatus(status);
            bill.setPrintHouseCount(1);
            bills.add(bill);
        }
        // newType "0" on the third bill hides both its operate bar and its audit status.
        bills.get(2).setNewType("0");
        // Only showPrice and cancelOrder are given, so the price and the cancel button show while
        // the customer name and the modify button stay hidden.
        DirectBillingCompeleteActivity billHost = start(DirectBillingCompeleteActivity.class, "showPrice", "cancelOrder");
        DirectBillingCompeleteAdapter billAdapter = new DirectBillingCompeleteAdapter(R.layout.item_direct_billing_compelete, bills);
        billAdapter.setOnOperateClick((id, type) -> taps.add("bill " + id + " " + type));
        list = show(billHost, billAdapter);
        View bill = row(list, 0);
        assertEquals("出库数：30", text(bill, R.id.tv_num));
        assertEquals("￥360", text(bill, R.id.tv_price));
        assertFalse(shown(bill, R.id.tv_customer_name) || shown(bill, R.id.tv_modify));
        assertTrue(shown(bill, R.id.tv_cancel));
        // Status -1 shows the revoke-pending text and hides the operate bar.
        assertEquals("撤销审批中", text(row(list, 1), R.id.tv_audit_status));
        assertFalse(shown(row(list, 1), R.id.ll_operate));
        assertFalse(shown(row(list, 2), R.id.ll_operate) || shown(row(list, 2), R.id.tv_audit_status));
        // Two operator taps were recorded earlier in this test, so the cancel tap lands at index
        // 2, with type 1 for cancelling.
        bill.findViewById(R.id.tv_cancel).performClick();
        assertEquals("bill 50 1", taps.get(2));
        // Tapping the outbound-number area opens the warehouse print log (type 1) for bill 50.
        bill.findViewById(R.id.ll_detail_num).performClick();
        assertPrintLog(billHost, 1, 50, "ZK0");

        List<SimpleNeedEntity> needs = new ArrayList<>();
        // Statuses 0, -2 and 0 give ids 60 to 62 and order numbers YK0 to YK2. Each need's
        // sale-print count equals its index.
        for (int status : new int[]{0, -2, 0}) {
            SimpleNeedEntity need = new SimpleNeedEntity();
            need.setId(60 + needs.size());
            need.setOrderNo("YK" + needs.size());
            need.setCustomerName("华美服饰");
            need.setNumber("12");
            need.setPrice("144");
            need.setOrderStatus(status);
            need.setDepositStatus(1);
            need.setPrintSaleCount(needs.size());
            needs.add(need);
        }
        needs.get(2).setThirdPartyOrderNo("TB5");
        // The deposit role together with depositStatus 1 is what shows the deposit tag on row 0.
        VirtualOrderListActivity needHost = start(VirtualOrderListActivity.class, "cancelOrder", "modifyOrder", "deposit");
        SimpleNeedAdapter needAdapter = new SimpleNeedAdapter(R.layout.item_simple_need, needs);
        needAdapter.setOnCancelClick(id -> taps.add("cancel " + id));
        needAdapter.setOnModifyClick(id -> taps.add("modify " + id));
        list = show(needHost, needAdapter);
        View need = row(list, 0);
        // The order number is shown wrapped in parentheses.
        assertEquals("(YK0)", text(need, R.id.tv_order_code));
        assertEquals("￥144", text(need, R.id.tv_product_price));
        assertTrue(shown(need, R.id.tv_cancel) && shown(need, R.id.tv_modify) && shown(need, R.id.v_tag_deposit));
        // Row 0 has no third-party number, so its arrears label is hidden. Row 2 has one, so it
        // shows arrears and loses its cancel button.
        assertFalse(shown(need, R.id.v_tag_return) || shown(need, R.id.tv_arrears));
        // Status -2 shows the deposit-not-returned text and the cancelled icon.
        assertEquals("未退定金", text(row(list, 1), R.id.tv_wait_audit));
        assertEquals(R.mipmap.ic_cancel, image(row(list, 1), R.id.iv_simple_need_status));
        assertTrue(shown(row(list, 2), R.id.tv_arrears));
        assertFalse(shown(row(list, 2), R.id.tv_cancel));
        need.findViewById(R.id.tv_cancel).performClick();
        need.findViewById(R.id.tv_modify).performClick();
        // The first three taps in this test are the two operator taps and the bill cancel, so this
        // cancel/modify pair starts at index 3.
        assertEquals(Arrays.asList("cancel 60", "modify 60"), taps.subList(3, 5));
        // Row 1's sale print link opens the print log with type 0 for need 61.
        row(list, 1).findViewById(R.id.v_print_sale_order).performClick();
        assertPrintLog(needHost, 0, 61, "YK1");
        // With no roles, the cancel and modify buttons and the deposit tag are all hidden.
        need = row(show(start(VirtualOrderListActivity.class), new SimpleNeedAdapter(R.layout.item_simple_need, needs)), 0);
        assertFalse(shown(need, R.id.tv_cancel) || shown(need, R.id.tv_modify) || shown(need, R.id.v_tag_deposit));
    }

    @Test
    public void withoutRolesInItsExtrasAScreenAsksTheServerForItsButtonsRoles() throws Exception {
        // The screen is signed in through AppHost but gets only an order id in its extras, with no
        // role names.
        AppHost.signIn("admin", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerOutOrderActivity.class).putExtra("id", 42);
        CustomerOutOrderActivity screen = Robolectric.buildActivity(CustomerOutOrderActivity.class, intent).setup().get();
        // idleUntil keeps running queued work until canOpenOrder turns true, that is until the
        // screen has applied the roles it asked for. Revoking stays unavailable for this account.
        assertTrue(AppHost.idleUntil(screen::canOpenOrder));
        assertFalse(screen.canRevokeAssign());
    }

    @Test
    public void aCompletedOrderRowShowsNoStatusIconWhenRecycledForAChangeOrAThirdPartyOrder() {
        // The orders start with statuses 1 and 2, and both statuses show a status icon.
        List<CompeleteOutOrderEntity> outOrders = new ArrayList<>();
        for (int status : new int[]{1, 2}) {
            CompeleteOutOrderEntity order = new CompeleteOutOrderEntity();
            order.setNumber("60");
            order.setPrice("720");
            order.setApprovalStatus(status);
            outOrders.add(order);
        }
        CompeleteOutOrderAdapter adapter = new CompeleteOutOrderAdapter(R.layout.item_compelete_out_order, outOrders);
        RecyclerView list = show(start(CompeleteOutOrderActivity.class), adapter);
        assertTrue(shown(row(list, 0), R.id.status_image) && shown(row(list, 1), R.id.status_image));
        // Status 3 and a third-party number are both cases that show no icon. notifyDataSetChanged
        // rebinds the same row views, so the binder must hide the icon itself rather than only
        // showing it when needed.
        outOrders.get(0).setApprovalStatus(3);
        outOrders.get(1).setThirdPartyOrderNo("TB9");
        adapter.notifyDataSetChanged();
        RowsHost.settle();
        assertTrue(shown(row(list, 0), R.id.modify_hint));
        assertFalse(shown(row(list, 0), R.id.status_image) || shown(row(list, 1), R.id.status_image));
    }
}
