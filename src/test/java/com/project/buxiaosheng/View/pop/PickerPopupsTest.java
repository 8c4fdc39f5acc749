/*
 * Checks four server-backed picker popups, each shown on the decor view of a plain activity after
 * AppHost.signIn. loaded waits through AppHost.idleUntil until the popup's rv_list has children,
 * then walks the content view depth first and gathers the visible non-empty texts; tap runs the
 * same walk to find and click the first visible TextView with a given text. Listener results land
 * in heard and are cast back to their entity types to check ids, and the expected texts are the
 * data the server returns.
 */
package com.project.buxiaosheng.View.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.Base.BasePopup;
import com.project.buxiaosheng.Entity.ContactEntity;
import com.project.buxiaosheng.Entity.ProductionPlanEntity;
import com.project.buxiaosheng.Entity.StockListEntity;
import com.project.buxiaosheng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The pickers load their lists from the server as their callers open them, and hand the pick on. */
@RunWith(RobolectricTestRunner.class)
public class PickerPopupsTest {

    private Activity activity;
    private View root;
    /**
     * Whatever the popups' listeners hand on, in order.
     */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppHost.signIn("admin", "123456");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = activity.getWindow().getDecorView();
    }

    /** The texts of the popup once its list has loaded, top to bottom. */
    private static List<String> loaded(BasePopup popup) throws InterruptedException {
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_list);
        // The wait is asserted, so a list that never fills fails here instead of giving an empty
        // result.
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() > 0));
        List<String> texts = new ArrayList<>();
        collect(list, texts, null);
        return texts;
    }

    /**
     * Pre-order walk: a view's own text is added before its children are visited, and the first
     * match stops the walk; isShown skips views hidden themselves or through an ancestor.
     */
    private static View collect(View view, List<String> texts, String wanted) {
        if (view instanceof TextView && view.isShown()) {
            String text = ((TextView) view).getText().toString();
            if (!text.isEmpty()) {
                texts.add(text);
            }
            if (text.equals(wanted)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = collect(((ViewGroup) view).getChildAt(i), texts, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(BasePopup popup, String text) {
        // A throwaway list, since only the matching view is wanted.
        View view = collect(popup.getContentView(), new ArrayList<>(), text);
        if (view == null) {
            throw new AssertionError("no " + text);
        }
        view.performClick();
    }

    @Test
    public void contactsOfTheCustomer() throws Exception {
        // Rows show a contact's name, two spaces and phone; picking the second closes the popup
        // and hands on the contact with id 2.
        ContactPopup popup = new ContactPopup(activity, 1);
        popup.setOnContactSelectedListener(contact -> heard.add(contact));
        popup.show(root, Gravity.END);
        assertEquals("[李经理  13900000001, 陈会计  13900000002]", loaded(popup).toString());
        tap(popup, "陈会计  13900000002");
        assertFalse(popup.isShowing());
        assertEquals(2, ((ContactEntity) heard.get(0)).getContactId());
    }

    @Test
    public void stocksOfTheProductColourStartPickedByTheirIds() throws Exception {
        // Confirming without ticking anything hands on exactly the stock with id 2, so the stock
        // named in "2," starts picked.
        StockSelectPopup popup = new StockSelectPopup(activity, 1, 12, "2,", 0);
        popup.setOnComfirmListener(stocks -> heard.addAll(stocks));
        popup.show(root, Gravity.END);
        assertEquals("[一号仓  批号B240302  6条  210]", loaded(popup).toString());
        tap(popup, "确定");
        StockListEntity stock = (StockListEntity) heard.get(0);
        assertEquals(1, heard.size());
        assertEquals(2, stock.getStockId());
        assertEquals(1, stock.getHouseId());
    }

    @Test
    public void oneProductOfThePlansUnlessMerging() throws Exception {
        // Each product row contributes four texts. Confirming with rows 0 and 2 ticked leaves the
        // popup open; after unticking row 0, the confirmed plan's first product is the one from
        // row 2.
        ProductPickerPopup popup = new ProductPickerPopup(activity, root, false);
        popup.setOnComfirmListener(plan -> heard.add(plan));
        popup.show(root, Gravity.BOTTOM);
        assertEquals("[全棉府绸, 藏青, 600, 米, 涤纶雪纺, 墨绿, 300, 米, 亚麻平纹, 原色, 450, 码]", loaded(popup).toString());
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_list);
        list.getChildAt(0).findViewById(R.id.cb_multiple).performClick();
        list.getChildAt(2).findViewById(R.id.cb_multiple).performClick();
        tap(popup, "确定");
        assertTrue(popup.isShowing());
        list.getChildAt(0).findViewById(R.id.cb_multiple).performClick();
        tap(popup, "确定");
        ProductionPlanEntity.ProJsonBean product = ((ProductionPlanEntity) heard.get(0)).getProJson().get(0);
        assertEquals(31, product.getProductColorId());
        assertEquals(3, product.getProductId());
    }

    @Test
    public void theShopsFilterTheAnalysis() throws Exception {
        // The listener is set after showing but before any tap. "城东店" starts selected; picking
        // "板布" and "总店" then confirming hands on "1 1".
        ProductFilterPopup popup = new ProductFilterPopup(activity, -1, 2);
        popup.show(root, Gravity.END);
        popup.setOnConfirmClickListener((singleType, companyShopId) -> heard.add(singleType + " " + companyShopId));
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_list);
        // Waits for both sections, since the wait inside loaded would pass once the first appears.
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() == 2));
        assertEquals("[单据类型, 全部, 大货, 板布, 送客户板布, 门店, 总店, 城东店]", loaded(popup).toString());
        assertTrue(collect(popup.getContentView(), new ArrayList<>(), "城东店").isSelected());
        tap(popup, "板布");
        tap(popup, "总店");
        tap(popup, "确定");
        assertEquals("[1 1]", heard.toString());
    }
}
