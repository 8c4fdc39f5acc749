package com.project.buxiaosheng.View.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.ApprovalInComeEntity;
import com.project.buxiaosheng.Entity.CommonFilterEntity;
import com.project.buxiaosheng.Entity.DirectStorageProductEntity;
import com.project.buxiaosheng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** First-commit adapters on their row layouts, in a list as the screens hold them. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest {

    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    private void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ApprovalInComeEntity income(int i) {
        ApprovalInComeEntity income = new ApprovalInComeEntity();
        income.setId(1000 + i);
        income.setIncomeId(2000 + i);
        income.setType(i % 5);
        income.setInitiatorName("员工" + i);
        income.setApprovalName("王经理");
        income.setName("客户" + i);
        income.setAmount(i + ".345");
        income.setBankName(i % 2 == 0 ? "" : "工商银行");
        return income;
    }

    @Test
    public void pendingIncomeRowsShowTheirOwnValuesAfterRecyclingAndReportTheButtons() {
        List<ApprovalInComeEntity> incomes = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            incomes.add(income(i));
        }
        int[] created = {0};
        ApprovalInComeAdapter adapter = new ApprovalInComeAdapter(R.layout.item_approval_income, incomes, 0) {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                created[0]++;
                return super.onCreateViewHolder(parent, viewType);
            }
        };
        List<String> taps = new ArrayList<>();
        adapter.setOnBtnClick(new ApprovalInComeAdapter.IncomeClickListener() {
            @Override
            public void onAgree(long id, long incomeId, int position) {
                taps.add("reject button " + id + " " + incomeId + " " + position);
            }

            @Override
            public void onReject(long id, long incomeId, int position) {
                taps.add("agree button " + id + " " + incomeId + " " + position);
            }
        });
        adapter.bindToRecyclerView(list);
        settle();

        View first = list.getChildAt(0);
        assertEquals("员工0", text(first, R.id.tv_item_drawer));
        assertEquals("王经理的审批", text(first, R.id.tv_approval_title));
        assertEquals("0.35", text(first, R.id.tv_item_price));
        assertEquals("客户收款单", text(first, R.id.tv_item_return_type));
        assertEquals("无", text(first, R.id.tv_collection_channel));

        for (int i = 0; i < 20; i++) {
            list.scrollBy(0, list.getHeight() / 2);
            settle();
        }
        int visible = list.getChildCount();
        assertTrue(list.getChildAdapterPosition(list.getChildAt(0)) > 2 * visible);
        assertTrue("rows are recycled, not made per income", created[0] < 2 * visible + 4);
        String[] types = {"客户收款单", "调整金额", "其他收入", "电子码单收款", "厂商收款单"};
        for (int i = 0; i < visible; i++) {
            View row = list.getChildAt(i);
            int position = list.getChildAdapterPosition(row);
            assertEquals("客户" + position, text(row, R.id.tv_item_factory_name));
            assertEquals("员工" + String.valueOf(position).charAt(0), text(row, R.id.tv_item_drawer));
            assertEquals(types[position % 5], text(row, R.id.tv_item_return_type));
            assertEquals(position % 5 == 1 ? "调整金额" : "收款金额", text(row, R.id.tv_item_price_name));
            assertEquals(position % 5 != 1, row.findViewById(R.id.ll_collection_channel).getVisibility() == View.VISIBLE);
        }

        View row = list.getChildAt(1);
        int position = list.getChildAdapterPosition(row);
        row.findViewById(R.id.tv_item_agree).performClick();
        row.findViewById(R.id.tv_item_reject).performClick();
        assertEquals(Arrays.asList("agree button " + (1000 + position) + " " + (2000 + position) + " " + position,
                "reject button " + (1000 + position) + " " + (2000 + position) + " " + position), taps);
    }

    @Test
    public void aFilterGroupKeepsOneChoice() {
        List<CommonFilterEntity.CommonFilterItemsEntity> options = new ArrayList<>();
        for (String name : new String[]{"全部", "大货", "板布"}) {
            CommonFilterEntity.CommonFilterItemsEntity option = new CommonFilterEntity.CommonFilterItemsEntity();
            option.setText(name);
            options.add(option);
        }
        options.get(0).setSelect(true);
        CommonFilterEntity group = new CommonFilterEntity();
        group.setTitle("单据类型");
        group.setItems(options);
        new CommonFilterHeadAdapter(new ArrayList<>(Arrays.asList(group))).bindToRecyclerView(list);
        settle();

        RecyclerView cells = list.getChildAt(0).findViewById(R.id.recycler_view);
        assertEquals("单据类型", text(list.getChildAt(0), R.id.title_text));
        assertEquals(3, cells.getChildCount());
        cells.getChildAt(2).performClick();
        settle();

        for (int i = 0; i < 3; i++) {
            assertEquals(i == 2, options.get(i).isSelect());
            assertEquals(i == 2, cells.getChildAt(i).isSelected());
        }
        assertEquals("板布", ((TextView) cells.getChildAt(2)).getText().toString());
    }

    @Test
    public void aDifferenceTakesTheColourAndIconOfItsSign() {
        // Nothing in the app inflates this row yet: the test builds it from the ids it looks up.
        ValDetailsChildValAdapter adapter = new ValDetailsChildValAdapter(0, new ArrayList<>()) {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                mContext = parent.getContext();
                LinearLayout row = new LinearLayout(mContext);
                for (int id : new int[]{R.id.tv_item_delivery, R.id.tv_delivery_unit, R.id.tv_item_receipt, R.id.tv_receipt_unit, R.id.tv_state}) {
                    TextView view = new TextView(mContext);
                    view.setId(id);
                    row.addView(view);
                }
                return new BaseViewHolder(row);
            }
        };
        int[] colours = {R.color.difference_less, R.color.difference_equal, R.color.difference_more};
        for (int difference = -1; difference <= 1; difference++) {
            DirectStorageProductEntity.NumberJsonEntity value = new DirectStorageProductEntity.NumberJsonEntity();
            value.setDeliveryValue("10");
            value.setValue("9.5");
            value.setDifferNum(difference);
            adapter.getData().add(value);
        }
        adapter.bindToRecyclerView(list);
        settle();

        for (int i = 0; i < 3; i++) {
            TextView state = list.getChildAt(i).findViewById(R.id.tv_state);
            assertEquals(String.valueOf(i - 1), state.getText().toString());
            assertEquals(ContextCompat.getColor(activity, colours[i]), state.getCurrentTextColor());
            assertFalse(state.getCompoundDrawablesRelative()[2] == null);
        }
        assertEquals("9.5", text(list.getChildAt(0), R.id.tv_item_receipt));
    }
}
