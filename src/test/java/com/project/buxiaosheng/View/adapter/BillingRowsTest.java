/*
 * Checks that both billing adapters add up the item label numbers of a bill's products into the
 * bill once a price is typed, while a rebate order keeps its own label number. The same parsed
 * orders are bound twice. The first time they go to the customer billing adapter inside a real
 * CustomerBillingActivity, and the second time to the direct billing adapter inside a plain
 * Activity. In each run a price goes into product 1 of the bill and product 0 of the rebate order.
 */
package com.project.buxiaosheng.View.adapter;

import static com.project.buxiaosheng.View.adapter.RowsHost.row;
import static com.project.buxiaosheng.View.adapter.RowsHost.rows;
import static com.project.buxiaosheng.View.adapter.RowsHost.settle;
import static com.project.buxiaosheng.View.adapter.RowsHost.show;
import static com.project.buxiaosheng.View.adapter.RowsHost.start;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.sales.CustomerBillingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** A bill and its rebate order as the billing screens hold them: what a price typed into a product sums for its order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class BillingRowsTest {

    /** The bill (type 0) with its label number not yet summed, and the rebate order (type 1) with its own. */
    private static final String ORDERS = "[{type:0,productList:[{itemList:[{labelNumber:'100'}]},{itemList:[{labelNumber:'60'}]}]},"
            + "{type:1,labelNumber:'150',productList:[{itemList:[{labelNumber:'100'}]},{itemList:[{labelNumber:'60'}]}]}]";

    /**
     * Finds product row 'product' inside the nested list 'productsId' of order row 'order', types
     * 9.8 into its price and settles so the adapter's text handling has run before anything is
     * checked.
     */
    private static void price(RecyclerView list, int productsId, int order, int product) {
        ((EditText) row(row(list, order), productsId, product).findViewById(R.id.et_price)).setText("9.8");
        settle();
    }

    private static String labels(List<DirectBillingOrderEntity> orders) {
        return orders.get(0).getLabelNumber() + " " + orders.get(1).getLabelNumber();
    }

    @Test
    public void aPriceTypedIntoAnyProductSumsTheBillsLabelNumberAndTheRebateOrderKeepsItsOwn() throws Exception {
        AppHost.server();
        ActivityController<CustomerBillingActivity> screen = Robolectric.buildActivity(CustomerBillingActivity.class).setup();
        try {
            // Both orders hold products labelled 100 and 60, so the bill is expected to reach 100
            // + 60 = 160, while the rebate order must stay at its own 150 rather than becoming 160
            // too.
            List<DirectBillingOrderEntity> orders = rows(DirectBillingOrderEntity.class, ORDERS);
            RecyclerView list = show(screen.get(), new CustomerBillingAdapter(R.layout.item_customer_billing, orders, null));
            price(list, R.id.req_item, 0, 1);
            price(list, R.id.req_item, 1, 0);
            assertEquals("160 150", labels(orders));
        } finally {
            // Torn down in finally so the activity is closed even when the assertion fails.
            screen.pause().stop().destroy();
        }

        // Parsed again because the first run already changed the bill's label number to 160.
        List<DirectBillingOrderEntity> orders = rows(DirectBillingOrderEntity.class, ORDERS);
        RecyclerView list = show(start(Activity.class), new DirectBillingAdapter(R.layout.item_direct_billing, orders, null));
        price(list, R.id.rv_product, 0, 1);
        price(list, R.id.rv_product, 1, 0);
        assertEquals("160 150", labels(orders));
    }
}
