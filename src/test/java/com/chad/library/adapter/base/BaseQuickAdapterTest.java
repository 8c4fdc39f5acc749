package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The list screens' paging, with the smallest row (a framework one-line item), driven the way the
 * approval fragments and HistoryPriceActivity drive it. Row binding and recycling are tested through
 * the app's own adapters (AdapterRowsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {

    static class RowAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        RowAdapter(List<String> data) {
            super(android.R.layout.simple_list_item_1, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(android.R.id.text1, item);
        }
    }

    private RecyclerView list;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        settle();
    }

    private void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private List<String> shownTexts() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static List<String> rows(int from, int to) {
        List<String> rows = new ArrayList<>();
        for (int i = from; i < to; i++) {
            rows.add("row " + i);
        }
        return rows;
    }

    @Test
    public void loadMoreAsksForEachNextPageUntilLoadMoreEnd() {
        List<String> data = new ArrayList<>();
        RowAdapter adapter = new RowAdapter(data);
        List<Integer> requests = new ArrayList<>();
        adapter.bindToRecyclerView(list);
        adapter.setOnLoadMoreListener(() -> requests.add(data.size()), list);
        adapter.setEmptyView(android.R.layout.simple_list_item_1);
        settle();
        assertEquals(1, adapter.getItemCount());
        assertTrue("an empty list asks for no next page", requests.isEmpty());

        // Page 1 of a server holding 7 rows, 3 a page; a short page still allows one more request.
        data.addAll(rows(0, 3));
        adapter.notifyDataSetChanged();
        adapter.loadMoreComplete();
        settle();
        assertEquals(1, requests.size());
        adapter.notifyDataSetChanged();
        settle();
        assertEquals("no second request while a page is on its way", 1, requests.size());

        for (int page = 2; page <= 4; page++) {
            List<String> next = rows(3 * (page - 1), Math.min(7, 3 * page));
            data.addAll(next);
            adapter.notifyDataSetChanged();
            if (next.isEmpty()) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
            settle();
        }
        adapter.notifyDataSetChanged();
        settle();

        assertEquals(3, requests.size());
        assertEquals(rows(0, 7), data);
        List<String> texts = shownTexts();
        assertEquals(rows(0, 7), texts.subList(0, 7));
        assertEquals(8, texts.size());
    }
}
