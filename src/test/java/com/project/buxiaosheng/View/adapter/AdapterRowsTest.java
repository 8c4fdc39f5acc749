/*
 * Binds the app's list adapters to the shared RecyclerView from RowsHost, lets layout settle, and
 * reads the rows back by adapter position. Entities come mostly from rows, which turns a JSON
 * array with unquoted keys into objects of the given class, so each test sets only the fields its
 * rows show. The checks cover rows staying correct after recycling, button callbacks carrying the
 * row's ids and position, and single choice in a filter group. They also cover profit columns
 * masked by a flag, the chart marker's text and offset, and rows rebound to different data.
 */
package com.project.buxiaosheng.View.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.project.buxiaosheng.Entity.ApprovalCustomerOrderEntity;
import com.project.buxiaosheng.Entity.ApprovalInComeEntity;
import com.project.buxiaosheng.Entity.ColorRateIndexEntity;
import com.project.buxiaosheng.Entity.CommonButtonEntity;
import com.project.buxiaosheng.Entity.CommonFilterEntity;
import com.project.buxiaosheng.Entity.CustomerAnalysisRateListEntity;
import com.project.buxiaosheng.Entity.CustomerArrearListEntity;
import com.project.buxiaosheng.Entity.CustomerConversionRateDetailEntity;
import com.project.buxiaosheng.Entity.CustomerListEntity;
import com.project.buxiaosheng.Entity.DataBoardSordEntity;
import com.project.buxiaosheng.Entity.DepartmentInitEntity;
import com.project.buxiaosheng.Entity.MultipleColorEntity;
import com.project.buxiaosheng.Entity.PrincipalDetailAnalysisEntity;
import com.project.buxiaosheng.Entity.PrintLogEntity;
import com.project.buxiaosheng.Entity.RoleEntity;
import com.project.buxiaosheng.Entity.VendorListEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.pop.MyMarkView;
import com.project.buxiaosheng.model.FilterItem;
import com.project.buxiaosheng.util.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Adapters on their row layouts, in a list as the screens hold them. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest extends RowsHost {

    /**
     * Each income differs by its index, so every field of a row can be checked against its
     * position. The ids are 1000 + i and 2000 + i, the type cycles through five kinds, and the
     * drawer and payer are named by i. The amount is i plus .345, and only odd i get a bank.
     */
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
        // A hundred and twenty incomes are far more than the list can show, so scrolling has to
        // reuse row views.
        for (int i = 0; i < 120; i++) {
            incomes.add(income(i));
        }
        // A one-element array lets the anonymous subclass count the holders it creates.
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
            public void onReject(long id, long incomeId, int position) {
                taps.add("reject button " + id + " " + incomeId + " " + position);
            }

            @Override
            public void onAgree(long id, long incomeId, int position) {
                taps.add("agree button " + id + " " + incomeId + " " + position);
            }
        });
        adapter.bindToRecyclerView(list);
        settle();

        View first = list.getChildAt(0);
        assertEquals("员工0", text(first, R.id.tv_item_drawer));
        assertEquals("王经理的审批", text(first, R.id.tv_approval_title));
        // The amount is rounded to two places, so 0.345 shows as 0.35, and an empty bank name
        // shows as 无.
        assertEquals("0.35", text(first, R.id.tv_item_price));
        assertEquals("客户收款单", text(first, R.id.tv_item_return_type));
        assertEquals("无", text(first, R.id.tv_collection_channel));

        for (int i = 0; i < 20; i++) {
            // Twenty half-screen scrolls move well past the first screen. Each is settled so the
            // rows are rebound before the next scroll.
            list.scrollBy(0, list.getHeight() / 2);
            settle();
        }
        int visible = list.getChildCount();
        // The first visible row must lie beyond twice the visible count; otherwise the recycling
        // check below could pass with little reuse.
        assertTrue(list.getChildAdapterPosition(list.getChildAt(0)) > 2 * visible);
        // Holder creation must stay below twice the visible rows plus four, whereas making one
        // holder per income would go far past that.
        assertTrue("rows are recycled, not made per income", created[0] < 2 * visible + 4);
        String[] types = {"客户收款单", "调整金额", "其他收入", "电子码单收款", "厂商收款单"};
        for (int i = 0; i < visible; i++) {
            View row = list.getChildAt(i);
            int position = list.getChildAdapterPosition(row);
            assertEquals("客户" + position, text(row, R.id.tv_item_factory_name));
            // The drawer name is cut to three characters, so the expected text keeps only the
            // first digit of the position: the row at position 37 shows 员工3.
            assertEquals("员工" + String.valueOf(position).charAt(0), text(row, R.id.tv_item_drawer));
            assertEquals(types[position % 5], text(row, R.id.tv_item_return_type));
            // Type 1 is the adjustment kind: its amount is labelled as an adjustment and its
            // collection channel is hidden. Every other type shows the channel.
            assertEquals(position % 5 == 1 ? "调整金额" : "收款金额", text(row, R.id.tv_item_price_name));
            assertEquals(position % 5 != 1, row.findViewById(R.id.ll_collection_channel).getVisibility() == View.VISIBLE);
        }

        View row = list.getChildAt(1);
        int position = list.getChildAdapterPosition(row);
        row.findViewById(R.id.tv_item_agree).performClick();
        row.findViewById(R.id.tv_item_reject).performClick();
        // Each listener call receives the income's id, its incomeId and the row's adapter
        // position, in the order the buttons were tapped.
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
    @Config(qualifiers = "h2000dp")
    public void customerOrderApprovalsOfferTheirRequestOrShowItsResult() {
        // The orders pair subType 0 or 1 with handleStatus 1 or 2. The last two carry only the
        // fields the stamps and buttons need.
        String orders = "[{orderId:41,initiatorName:'欧阳文华',approverName:'王经理',realApproverName:'李主管',orderNo:'XS041',productName:'全棉府绸',"
                + "number:'120',createTime:1709256600000,subType:0,handleStatus:1},{orderId:42,initiatorName:'李明',approverName:'王经理',"
                + "realApproverName:'王经理',orderNo:'XS042',number:'8',subType:1,handleStatus:1},{orderId:43,initiatorName:'张三',subType:0,handleStatus:2},"
                + "{orderId:44,initiatorName:'赵六',subType:1,handleStatus:2}]";
        List<String> taps = new ArrayList<>();
        ApprovalCustomerOrderAdapter pending = show(new ApprovalCustomerOrderAdapter(R.layout.item_approval_customer_order,
                rows(ApprovalCustomerOrderEntity.class, orders), 0));
        pending.setOnBtnClick(new ApprovalCustomerOrderAdapter.CustomerOrderClickListener() {
            @Override
            public void onReject(int orderId, int type) {
                taps.add("reject button " + orderId + " " + type);
            }

            @Override
            public void onAgree(int orderId, int type) {
                taps.add("agree button " + orderId + " " + type);
            }
        });
        // The drawer name is cut to its first three characters, the product name gets the 品名：
        // prefix, and the creation time goes through the app's DateFormatter.
        assertEquals(Arrays.asList("欧阳文", "王经理的审批", "XS041", "品名：全棉府绸", "120", DateFormatter.getInstance().format(1709256600000L)),
                Arrays.asList(text(0, R.id.tv_item_drawer), text(0, R.id.tv_approval_title), text(0, R.id.tv_item_order_cold_num),
                        text(0, R.id.tv_item_factory_name), text(0, R.id.tv_item_number), text(0, R.id.tv_item_date)));
        // subType picks the wording of both buttons: 0 gives the 撤销 pair and 1 gives the 修改 pair.
        assertEquals("同意撤销 拒绝撤销", text(0, R.id.tv_item_agree) + " " + text(0, R.id.tv_item_reject));
        assertEquals("同意修改 拒绝修改", text(1, R.id.tv_item_agree) + " " + text(1, R.id.tv_item_reject));
        tap(1, R.id.tv_item_agree);
        tap(0, R.id.tv_item_reject);
        // Listeners receive the order id and its subType, in tap order.
        assertEquals(Arrays.asList("agree button 42 1", "reject button 41 0"), taps);

        // Mode 1 with the recall layout titles the approval with realApproverName instead of
        // approverName.
        show(new ApprovalCustomerOrderAdapter(R.layout.item_approval_recall_customer_order, rows(ApprovalCustomerOrderEntity.class, orders), 1));
        assertEquals("李主管的审批", text(0, R.id.tv_approval_title));
        // Each subType and handleStatus pair maps to its own stamp image: row 0 is (0, 1), row 1
        // is (1, 1), row 2 is (0, 2) and row 3 is (1, 2).
        int[] stamps = {R.mipmap.icon_process_state, R.mipmap.icon_already_processed, R.mipmap.icon_removed_state, R.mipmap.icon_already_processed_rejected};
        for (int i = 0; i < 4; i++) {
            assertEquals(stamps[i], image(i, R.id.iv_finish));
        }
    }

    @Test
    public void pickerRowsShowTheirChoices() {
        List<FilterItem> months = Arrays.asList(new FilterItem("本月"), new FilterItem("上月"));
        months.get(1).setSelect(true);
        show(new MonthFilterAdater(R.layout.item_month_filter, months));
        assertEquals("本月 上月", text(0, R.id.tv_item_month_filter) + " " + text(1, R.id.tv_item_month_filter));
        // A month's select flag becomes the selected state of its whole row.
        assertFalse(row(0).isSelected());
        assertTrue(row(1).isSelected());

        show(new VendorAdapter(R.layout.item_vendor, rows(VendorListEntity.class, "[{name:'华丰纺织'},{name:'永兴印染'}]")));
        assertEquals("华丰纺织 永兴印染", text(0, R.id.tv_name) + " " + text(1, R.id.tv_name));

        show(new DepartmentAdapter(R.layout.item_department, rows(DepartmentInitEntity.MembersBean.class,
                "[{name:'王小明',roleName:'销售,仓管,财务'},{name:'李四',roleName:''}]")));
        // The badge shows the first two characters of a three-character name, or all of a
        // two-character one. Comma-separated roles are joined with a spaced bar, and empty roles
        // stay empty.
        assertEquals(Arrays.asList("王小", "王小明", "销售 | 仓管 | 财务", "李四", "李四", ""), Arrays.asList(text(0, R.id.tv_sub_name),
                text(0, R.id.tv_name), text(0, R.id.tv_role_name), text(1, R.id.tv_sub_name), text(1, R.id.tv_name), text(1, R.id.tv_role_name)));

        show(new CustomerAdapter(R.layout.item_customer, rows(CustomerListEntity.class,
                "[{memberName:'欧阳文华',name:'客户甲'},{memberName:'',name:'客户乙'},{name:'客户丙'}]")));
        // The badge keeps three characters of the member name, and the caption appends 负责. An
        // empty member name shows no badge and the caption 无人负责, while a missing one leaves the
        // caption empty.
        assertEquals(Arrays.asList("欧阳文", "欧阳文华负责", "客户甲", "", "无人负责", "客户乙", "", "客户丙"), Arrays.asList(text(0, R.id.user_text),
                text(0, R.id.responsible_name), text(0, R.id.customer_name_text), text(1, R.id.user_text), text(1, R.id.responsible_name),
                text(1, R.id.customer_name_text), text(2, R.id.responsible_name), text(2, R.id.customer_name_text)));

        show(new CommonBtnAdapter(rows(RoleEntity.class, "[{name:'开单'},{name:'库存'}]")));
        assertEquals("开单 库存", text(0, R.id.name_text) + " " + text(1, R.id.name_text));
        show(new CommonFuncAdapter(R.layout.item_common_select, rows(CommonButtonEntity.class, "[{name:'审批'},{name:'报表'}]")));
        assertEquals("审批 报表", text(0, R.id.name_text) + " " + text(1, R.id.name_text));

        List<MultipleColorEntity> colours = rows(MultipleColorEntity.class, "[{name:'藏青',optional:1,select:true},{name:'大红',optional:0}]");
        show(new MultipleColorAdapter(R.layout.item_multiple_color, colours));
        // An optional colour shows its select flag on its label, and a colour with optional 0 gets
        // a disabled label.
        assertTrue(row(0).findViewById(R.id.tv_model).isSelected());
        assertFalse(row(1).findViewById(R.id.tv_model).isEnabled());
        assertEquals("藏青 大红", text(0, R.id.tv_model) + " " + text(1, R.id.tv_model));
        // Tapping the chosen colour's label clears its flag, its checkbox and its label. The
        // non-optional colour can still be chosen through its checkbox, which sets its flag.
        tap(0, R.id.tv_model);
        tap(1, R.id.cb_multiple);
        assertFalse(colours.get(0).isSelect());
        assertFalse(((CheckBox) row(0).findViewById(R.id.cb_multiple)).isChecked());
        assertFalse(row(0).findViewById(R.id.tv_model).isSelected());
        assertTrue(colours.get(1).isSelect());
        tap(0, R.id.tv_model);
        // After reversing, each row must take its state from the colour it now shows, not from the
        // view it reuses. The non-optional colour's label is not selected even though its flag is
        // set, and the optional colour's label is enabled again.
        Collections.reverse(colours);
        list.getAdapter().notifyDataSetChanged();
        settle();
        assertFalse(row(0).findViewById(R.id.tv_model).isSelected());
        assertTrue(row(1).findViewById(R.id.tv_model).isEnabled());
    }

    @Test
    public void analysisRowsShowTheirFiguresAndHideProfitUnlessAllowed() {
        show(new CustomArrearAdapter(R.layout.item_custom_arrear, rows(CustomerArrearListEntity.ItemListBean.class,
                "[{customerName:'客户甲',arrear:'1200.50',repayment:1234567890123,salesmanName:'李小红'},{customerName:'客户乙',arrear:'0',repayment:86400000}]")));
        // Arrears drop trailing zeros, so 1200.50 shows as 1200.5, and the repayment time is
        // formatted by DateFormatter.
        assertEquals(Arrays.asList("客户甲", "1200.5", DateFormatter.getInstance().format(12345678L), "李小红", "0", DateFormatter.getInstance().format(86400000L)),
                Arrays.asList(text(0, R.id.user_text), text(0, R.id.sum_arrear_text), text(0, R.id.create_time), text(0, R.id.salesman_text),
                        text(1, R.id.sum_arrear_text), text(1, R.id.create_time)));

        String rates = "[{customerName:'客户甲',drawerName:'李小红',number:'300.5',total:12,turnover:'5600.50',maori:'800',rate:'14.3'},"
                + "{customerName:'客户乙',drawerName:'王经理',number:'20',total:1,turnover:'100',maori:'-5',rate:'-5'}]";
        // The same rows run with and without the profit flag. Without it, the profit column shows
        // a dash and the rate keeps only its % sign.
        for (boolean showMaori : new boolean[]{true, false}) {
            show(new CustomerAnalysisDetailAdapter(R.layout.item_customer_analysis_detail, rows(CustomerAnalysisRateListEntity.class, rates), showMaori));
            // Rates get a % suffix (14.3 becomes 14.3%), turnover drops trailing zeros (5600.50
            // becomes 5600.5), and the count gets 条.
            assertEquals(Arrays.asList("客户甲", "300.5", "12条", "5600.5", showMaori ? "800" : "-", showMaori ? "14.3%" : "-%"),
                    Arrays.asList(text(0, R.id.user_text), text(0, R.id.product_number), text(0, R.id.total_count), text(0, R.id.sale_amount),
                            text(0, R.id.profit), text(0, R.id.rate_text)));
            assertEquals(showMaori ? "-5 -5%" : "- -%", text(1, R.id.profit) + " " + text(1, R.id.rate_text));

            // The principal adapter reads the same JSON into its own entity, names the row by
            // drawer, and shows the count as 条数1.
            show(new PrincipalInfoDetailAnalysisAdapter(rows(PrincipalDetailAnalysisEntity.class, rates), showMaori));
            assertEquals(Arrays.asList("王经理", "20", "条数1", "100", showMaori ? "-5" : "-", showMaori ? "-5%" : "-%"),
                    Arrays.asList(text(1, R.id.tv_item_prodeect_name), text(1, R.id.tv_item_principal_profect_num),
                            text(1, R.id.tv_item_principal_profect_count), text(1, R.id.tv_item_principal_profect_mount),
                            text(1, R.id.tv_item_principal_profect_maori), text(1, R.id.tv_item_principal_profect_maori_rate)));
        }

        show(new CustomerConversionDetailAdapter(R.layout.item_customer_conversion_detail, rows(CustomerConversionRateDetailEntity.class,
                "[{customerName:'客户甲',sheetCloth:8,bigGoods:3,rate:'37.5'},{customerName:'客户乙',sheetCloth:2,bigGoods:0,rate:'0'}]")));
        // Conversion rates also get the % suffix, so a rate of 0 shows as 0%.
        assertEquals("客户甲 8 3 37.5% 客户乙 0%", text(0, R.id.tv_name) + " " + text(0, R.id.tv_sheet_cloth) + " " + text(0, R.id.tv_big_goods)
                + " " + text(0, R.id.tv_rate) + " " + text(1, R.id.tv_name) + " " + text(1, R.id.tv_rate));
        show(new ColorProductConversionDetailAdapter(R.layout.item_color_product_conversion_detail, rows(ColorRateIndexEntity.ProductSheetListBean.class,
                "[{productName:'全棉府绸',colorNumber:3,sheetCloth:9,rate:'12.5'},{productName:'色丁',colorNumber:16,sheetCloth:4,rate:'50'}]")));
        assertEquals("全棉府绸 3 9 12.5% 色丁 50%", text(0, R.id.user_text) + " " + text(0, R.id.color_num_text) + " " + text(0, R.id.sheet_cloth_text)
                + " " + text(0, R.id.rate_text) + " " + text(1, R.id.user_text) + " " + text(1, R.id.rate_text));
        show(new DataBoardAdapter(R.layout.item_data_board, rows(DataBoardSordEntity.class, "[{name:'今日销售',number:'5600.5'},{name:'今日收款',number:'3000'}]")));
        assertEquals("今日销售 5600.5 今日收款 3000", text(0, R.id.tv_name) + " " + text(0, R.id.tv_number) + " " + text(1, R.id.tv_name) + " " + text(1, R.id.tv_number));
        show(new PrintLogAdapter(rows(PrintLogEntity.class, "[{createDate:'2024-03-01 09:30',printName:'销售单',memberName:'李小红',companyShopName:'总店'},"
                + "{createDate:'2024-03-02 10:00',printName:'出货单',memberName:'王经理',companyShopName:'城东店'}]")));
        // Print log strings, the time included, are shown exactly as given.
        assertEquals(Arrays.asList("2024-03-01 09:30", "销售单", "李小红", "总店", "出货单", "城东店"), Arrays.asList(text(0, R.id.tv_item_print_log_time),
                text(0, R.id.tv_item_print_log_type), text(0, R.id.tv_item_print_log_operator), text(0, R.id.tv_item_print_log_address),
                text(1, R.id.tv_item_print_log_type), text(1, R.id.tv_item_print_log_address)));
    }

    @Test
    public void theChartMarkerShowsEachKindOfEntryCentredAboveIt() {
        MyMarkView marker = new MyMarkView(activity, R.layout.view_mark);
        TextView content = marker.findViewById(R.id.tvContent);
        // There is one entry of each kind the marker handles: a candle shows its high value, a pie
        // its label and value, a bar its attached data string, and a plain entry its y value.
        Entry[] entries = {new CandleEntry(0, 12345.6f, 10, 11, 12), new PieEntry(12.345f, "大货"), new BarEntry(1, 3, "3月 5600"), new Entry(2, 1234.5f)};
        // Candle and plain values are rounded to whole numbers with thousands grouping, so 12345.6
        // shows as 12,346 and 1234.5 as 1,235. A pie value keeps two decimals, so 12.345 shows as
        // 12.35.
        String[] shown = {"12,346", "大货:12.35", "3月 5600", "1,235"};
        for (int i = 0; i < entries.length; i++) {
            marker.refreshContent(entries[i], new Highlight());
            assertEquals(shown[i], content.getText().toString());
        }
        MPPointF offset = marker.getOffset();
        assertTrue(marker.getWidth() > 0);
        // The offset centres the marker on the point and puts it above: x is minus half the width,
        // using integer division, and y is minus the full height.
        assertEquals(-(marker.getWidth() / 2), offset.x, 0);
        assertEquals(-marker.getHeight(), offset.y, 0);
    }

    @Test
    public void aMemberWithoutRolesShowsNoneInTheRowThatShowedAnothersRoles() {
        List<DepartmentInitEntity.MembersBean> members = rows(DepartmentInitEntity.MembersBean.class, "[{name:'王小明',roleName:'销售,仓管'}]");
        show(new DepartmentAdapter(R.layout.item_department, members));
        members.set(0, rows(DepartmentInitEntity.MembersBean.class, "[{name:'李四',roleName:''}]").get(0));
        list.getAdapter().notifyDataSetChanged();
        settle();
        // A row first bound to a member with roles, then rebound to one with empty roles, must
        // show an empty role text. The trailing space is only the joiner between name and roles.
        assertEquals("李四 ", text(0, R.id.tv_name) + " " + text(0, R.id.tv_role_name));
    }
}
