/*
 * Tests the colour-analysis detail screen against seeded sales. open() starts it for a product
 * with a showMaori flag and a fixed date range. The screen loads a totals header and a paged
 * colour list, and header() and colours() read them back as strings for comparison. expect() waits
 * until both match. The tests cover a row tap into SalesStatisticalActivity, paging by fifteen, a
 * page answer that arrives after a search, search, the date popups, the filter popup, and a shop
 * member's view without profit.
 */
package com.project.buxiaosheng.View.activity.analysis;

import static com.project.buxiaosheng.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.sales.SalesStatisticalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour analysis of the seeded sales from 2024-04-01 to the end of 2024: 全棉府绸 (id 1, all in
 * 总店: 本白 230, 80 of them 板布, and 藏青 60), 涤纶雪纺 (id 2; 总店 sold 40 墨绿) and 色丁 (id 4,
 * sixteen colours sold on 2024-09-02, 100 of 象牙 down to 25 of 黑色).
 */
@RunWith(RobolectricTestRunner.class)
public class PrincipalProductColorAnalysisDetailActivityTest {

    /**
     * Set by open(); every helper reads from it.
     */
    private PrincipalProductColorAnalysisDetailActivity screen;

    @Before
    public void signIn() throws Exception {
        AppHost.signIn("admin", "123456");
    }

    @After
    public void resetSchedulers() {
        // Undoes the request-capturing IO scheduler set in
        // aLoadMoreAnsweredAfterASearchsFirstPageKeepsItsRows.
        RxJavaPlugins.reset();
    }

    /**
     * productId is put as an int; with showMaori false the tests expect profit and rate to show
     * "-".
     */
    private void open(int productId, boolean showMaori) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrincipalProductColorAnalysisDetailActivity.class)
                .putExtra("title", "颜色分析").putExtra("productId", productId).putExtra("showMaori", showMaori)
                .putExtra("startDate", "2024-04-01").putExtra("endDate", "2024-12-31").putExtra("productName", "全棉府绸");
        screen = Robolectric.buildActivity(PrincipalProductColorAnalysisDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theTotalsAndColoursOfTheProductShowAndARowOpensItsStatistics() throws Exception {
        open(1, true);
        // The header reads quantity, row count, amount, profit and rate, e.g. 290 = 230 + 60, and
        // 1806 / 5286 gives 34.17%.
        expect("[本白, 藏青]", "290 条数8 5286 1806 盈利率34.17%");
        List<String> texts = AppHost.texts(screen);
        // The texts from 本白 up to 藏青 form one row: 1446 / 4206 gives 34.38%.
        assertEquals("[本白, 230, 条数6, 4206.00, 1446.00, 34.38%]", texts.subList(texts.indexOf("本白"), texts.indexOf("藏青")).toString());

        // Child 1 is the 藏青 row.
        tap(rows().getChildAt(1));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(SalesStatisticalActivity.class.getName(), opened.getComponent().getClassName());
        // personId and companyShopId are read with a default of 9 but expected as 0, so the screen
        // must put them explicitly; singleType is expected to be -1.
        assertEquals("12 藏青 1 0 全棉府绸 2024-04-01 2024-12-31 true -1 0", opened.getLongExtra("colorId", 0) + " "
                + opened.getStringExtra("colorName") + " " + opened.getLongExtra("productId", 0) + " " + opened.getLongExtra("personId", 9)
                + " " + opened.getStringExtra("productName") + " " + opened.getStringExtra("startDate") + " " + opened.getStringExtra("endDate")
                + " " + opened.getBooleanExtra("refresh", false) + " " + opened.getIntExtra("singleType", 0) + " " + opened.getIntExtra("companyShopId", 9));

        tap(screen.findViewById(R.id.ivBack));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theListPagesByFifteenUntilAShortPage() throws Exception {
        open(4, true);
        // 16 items means fifteen rows plus the load-more footer; 3000 / 8000 gives 37.50%.
        assertTrue(AppHost.idleUntil(() -> rows().getAdapter().getItemCount() == 16 && header().equals("1000 条数16 8000 3000 盈利率37.50%")));
        // The footer below the fifteen asks for page 2 (黑色 alone), which ends the list.
        rows().scrollToPosition(15);
        // Scrolling to the footer requests page 2, whose one row (黑色) raises the count to 17.
        assertTrue(AppHost.idleUntil(() -> rows().getAdapter().getItemCount() == 17));
        rows().scrollToPosition(16);
        // Page 2 holds fewer than fifteen rows, so the footer is expected to change to "没有更多了".
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(screen).contains("没有更多了")));
        List<String> texts = AppHost.texts(screen);
        // Each row has six texts, as the 本白 row shows, so six before the footer is the last row's
        // name.
        assertEquals("黑色", texts.get(texts.indexOf("没有更多了") - 6));
    }

    @Test
    public void aLoadMoreAnsweredAfterASearchsFirstPageKeepsItsRows() throws Exception {
        open(4, true);
        assertTrue(AppHost.idleUntil(() -> rows().getAdapter().getItemCount() == 16));
        List<Runnable> requests = new ArrayList<>();
        // Each IO task is queued in requests instead of running, so the test decides the order of
        // the answers.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(requests::add));
        rows().scrollToPosition(15);
        // The footer's page-2 request is queued but not answered.
        assertTrue(AppHost.idleUntil(() -> requests.size() == 1));
        EditText search = screen.findViewById(R.id.et_search);
        search.setText("象牙");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search's totals and page 1 answer first, the page 2 asked before the search last.
        for (int i = requests.size() - 1; i >= 0; i--) {
            requests.get(i).run();
        }
        // The late page 2 must not replace the search's rows: the list still starts with 象牙, with
        // 300 / 800 giving 37.50%.
        assertTrue(AppHost.idleUntil(() -> colours().startsWith("[象牙") && header().equals("100 条数1 800 300 盈利率37.50%")));
    }

    @Test
    public void aSearchNarrowsTotalsAndList() throws Exception {
        open(1, true);
        expect("[本白, 藏青]", "290 条数8 5286 1806 盈利率34.17%");
        EditText search = screen.findViewById(R.id.et_search);
        search.setText("藏");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Narrowed to 藏青: 360 / 1080 gives 33.33%.
        expect("[藏青]", "60 条数2 1080 360 盈利率33.33%");
    }

    @Test
    public void theDatePopupsSetTheDays() throws Exception {
        open(4, false);
        assertTrue(AppHost.idleUntil(() -> header().startsWith("1000 ")));
        tap(screen.findViewById(R.id.ivDate));
        tap(AppHost.find(AppHost.latestPopup(), "今年"));
        // With no sales in the range, showMaori false shows profit as "-" and rate as "-%", and
        // the list shows "暂无数据".
        expect("[]", "0 条数0 0 - 盈利率-%");
        assertTrue(AppHost.texts(screen).contains("暂无数据"));

        tap(screen.findViewById(R.id.ivDate));
        tap(AppHost.find(AppHost.latestPopup(), "自定义"));
        // The tvTime assertion shows that these arguments pick 2024-09-02, the day the sixteen 色丁
        // colours were sold.
        AppHost.pickDay(2024, 8, "2");
        assertTrue(AppHost.idleUntil(() -> header().startsWith("1000 条数16 8000")));
        assertEquals("2024-09-02", ((TextView) screen.findViewById(R.id.tvTime)).getText().toString());

        tap(screen.findViewById(R.id.ivDate));
        tap(AppHost.find(AppHost.latestPopup(), "昨天"));
        assertTrue(AppHost.idleUntil(() -> header().startsWith("0 ")));
    }

    @Test
    public void theBillTypeAndShopFilterTotalsAndListAndResetRestoresThem() throws Exception {
        open(1, true);
        expect("[本白, 藏青]", "290 条数8 5286 1806 盈利率34.17%");
        tap(screen.findViewById(R.id.tvFilter));
        View filter = AppHost.latestPopup();
        // The shop list loads asynchronously, so the test waits for it before tapping.
        assertTrue(AppHost.idleUntil(() -> AppHost.find(filter, "城东店") != null));
        tap(AppHost.find(filter, "板布"));
        tap(AppHost.find(filter, "确定"));
        // Only 板布: 80 of 本白, with 576 / 1536 giving 37.50%.
        expect("[本白]", "80 条数2 1536 576 盈利率37.50%");

        tap(screen.findViewById(R.id.tvFilter));
        View shops = AppHost.latestPopup();
        assertTrue(AppHost.idleUntil(() -> AppHost.find(shops, "城东店") != null));
        tap(AppHost.find(shops, "全部"));
        tap(AppHost.find(shops, "城东店"));
        tap(AppHost.find(shops, "确定"));
        // With showMaori true an empty result shows 0 and 0.00%, not the "-" seen at 679.
        expect("[]", "0 条数0 0 0 盈利率0.00%");

        tap(screen.findViewById(R.id.tvFilter));
        // Reset is expected to clear both the bill type and the shop filter.
        tap(AppHost.find(AppHost.latestPopup(), "重置"));
        expect("[本白, 藏青]", "290 条数8 5286 1806 盈利率34.17%");
    }

    @Test
    public void aShopMemberSeesTheOwnShopAndNoProfitWithoutTheMaoriFlag() throws Exception {
        AppHost.signIn("sales", "123456");
        open(2, false);
        // The sales member sees only the own shop's 墨绿 sales, and profit as "-".
        expect("[墨绿]", "40 条数8 390.5 - 盈利率-%");
        List<String> texts = AppHost.texts(screen);
        // The third- and second-to-last texts are the row's profit and rate, both hidden.
        assertEquals("[-, -%]", texts.subList(texts.size() - 3, texts.size() - 1).toString());
    }




    private RecyclerView rows() {
        return screen.findViewById(R.id.rv_list);
    }

    private String header() {
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.tvSaleNum, R.id.tvSaleTotal, R.id.tvMoney, R.id.tvProfit, R.id.tvRate}) {
            // Joins the five header views with single spaces; tvSaleTotal's text carries its own
            // "条数" label, e.g. "条数8".
            out.append(out.length() > 0 ? " " : "").append(((TextView) screen.findViewById(id)).getText());
        }
        return out.toString();
    }

    /** The colour rows and the totals header, once both requests have answered. */
    private void expect(String colours, String totals) throws InterruptedException {
        // The wait's result is ignored; the assertEquals below then fails with both strings shown.
        AppHost.idleUntil(() -> (colours() + " " + header()).equals(colours + " " + totals));
        assertEquals(colours + " " + totals, colours() + " " + header());
    }

    private String colours() {
        List<String> names = new ArrayList<>();
        // Only attached child views are read, so off-screen rows are not counted.
        for (int i = 0; i < rows().getChildCount(); i++) {
            TextView name = rows().getChildAt(i).findViewById(R.id.tv_item_prodeect_name);
            // The footer has no name view, so it is skipped.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names.toString();
    }
}
