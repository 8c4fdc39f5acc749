/*
 * Runs the approval screen against the seed's payment and income approvals listed in the class
 * note. It checks which list the page and status extras open, how the tabs switch lists, which
 * screen a row opens, how agreeing or refusing moves an approval, and how the date filter narrows
 * a list. Rows are found by their type text: row() climbs from that text to the RecyclerView's
 * child, and button() looks for a label inside that row. Lists come from the server, so expect()
 * waits until the shown type column matches before asserting. The h1200dp qualifier gives a tall
 * screen, so every row of a list is laid out for the view walk.
 */
package com.project.buxiaosheng.View.activity.finance;

import static com.project.buxiaosheng.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.MainActivity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.sales.ElectronicOrderReceiveDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The seed's approvals, newest first. Payments waiting: 2 (生产商付款单撤销, 2024-05-12) and 1
 * (供货商付款单, 2024-05-10); done: 3 (调整金额, agreed). Incomes waiting: 2 (调整金额撤销, 2024-05-16)
 * and 1 (客户收款单, 2024-05-15); done: 3 (电子码单收款, refused).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ApprovalActivityTest {

    private ApprovalActivity screen;

    /**
     * Every test signs in as admin before any screen is built, so the lists load as that account.
     */
    @Before
    public void signIn() throws Exception {
        AppHost.signIn("admin", "123456");
    }

    /**
     * page picks the tab and status picks the list (0 waiting, 1 done). Any page other than 1
     * shows payments: page 2 with status 1 gives the done payment 调整金额, and page 3 gives the
     * waiting payments, just as page 0 does.
     */
    private void open(int page, int status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApprovalActivity.class).putExtra("page", page).putExtra("status", status);
        screen = Robolectric.buildActivity(ApprovalActivity.class, intent).setup().get();
    }

    @Test
    public void theLauncherOpensTheWaitingPaymentsAndTheTabsAndRowsOpenTheOthers() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView entries = main.findViewById(R.id.lv_screens);
        int entry = 0;
        while (!"审批".equals(entries.getAdapter().getItem(entry))) {
            entry++;
        }
        entries.performItemClick(null, entry, 0);
        screen = Robolectric.buildActivity(ApprovalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        expect("[生产商付款单撤销, 供货商付款单]");
        // The short first page asks for page 2, whose empty answer ends the list.
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(screen).contains("没有更多了")));
        List<String> texts = AppHost.texts(screen);
        // The first nine texts form the fixed header and are checked in order; the text at index 9
        // is left unchecked.
        assertEquals("[审批, 付款审批, 收款审批, 待审批, 已审批, 时间, 全部, 李小红, 王经理的审批]", texts.subList(0, 9).toString());
        // The end index stops three texts before the second row's type, so the last three texts of
        // the first row fall outside the check. A waiting payment shows its 付款渠道 line, which the
        // done payment below lacks.
        assertEquals("[生产商付款单撤销, 宏达织造, 付款金额, ：, 3500, 付款渠道：, 现金, 拒绝撤销, 同意撤销]",
                texts.subList(10, texts.indexOf("供货商付款单") - 3).toString());

        // The second type tab switches to incomes, keeping the waiting status.
        tap(tab(R.id.tabLayout, 1));
        expect("[调整金额撤销, 客户收款单]");
        tap(row("调整金额撤销"));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReceiptDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The income revocation opens the receipt detail with id 202, type 1 and approval id 2,
        // packed into one string so a single assertion shows all three.
        assertEquals("202 1 2", opened.getLongExtra("id", 0) + " " + opened.getIntExtra("type", 0) + " " + opened.getLongExtra("approvalId", 0));

        // The second status tab switches the income list to the done approvals.
        tap(tab(R.id.tabStatus, 1));
        expect("[电子码单收款]");
        tap(row("电子码单收款"));
        opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ElectronicOrderReceiveDetailActivity.class.getName(), opened.getComponent().getClassName());
        // A done electronic-order income opens a different screen and passes its id as an int, not
        // a long.
        assertEquals(203, opened.getIntExtra("id", 0));

        // Back to payments with the done status kept, which shows the status tab is not reset when
        // the type tab changes.
        tap(tab(R.id.tabLayout, 0));
        expect("[调整金额]");
        assertFalse(AppHost.texts(screen).contains("付款渠道："));
        tap(row("调整金额"));
        opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReceiptOrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        // A done payment opens ReceiptOrderDetailActivity with id 103 and approval id 3.
        assertEquals("103 3", opened.getLongExtra("id", 0) + " " + opened.getLongExtra("approvalId", 0));

        tap(screen.findViewById(R.id.ivBack));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePageAndStatusExtrasPickTheList() throws Exception {
        open(1, 1);
        expect("[电子码单收款]");
        open(2, 1);
        expect("[调整金额]");
        // Page 3 is not 1, so it falls to payments, as page 0 does.
        open(3, 0);
        expect("[生产商付款单撤销, 供货商付款单]");
    }

    @Test
    public void aPaymentRefusedAndAnotherAgreedLeaveTheWaitingListForTheDoneList() throws Exception {
        open(0, 0);
        expect("[生产商付款单撤销, 供货商付款单]");
        // The first refusal is cancelled. The row must still be there to tap again, and the same
        // question must come back.
        tap(button("生产商付款单撤销", "拒绝撤销"));
        assertEquals("是否拒绝生产商付款单撤销审批？", dialog("取消"));
        tap(button("生产商付款单撤销", "拒绝撤销"));
        assertEquals("是否拒绝生产商付款单撤销审批？", dialog("确定"));
        // The toast follows the server's answer, so it is waited for; only then does the row leave
        // the waiting list.
        assertTrue(AppHost.idleUntil(() -> "已拒绝".equals(ShadowToast.getTextOfLatestToast())));
        expect("[供货商付款单]");

        tap(button("供货商付款单", "同意"));
        assertEquals("是否同意供货商付款单审批？", dialog("确定"));
        assertTrue(AppHost.idleUntil(() -> "已同意".equals(ShadowToast.getTextOfLatestToast())));
        // With both payments handled, the waiting list has no rows and shows its empty-state text.
        expect("[]");
        assertTrue(AppHost.texts(screen).contains("暂无数据"));

        tap(tab(R.id.tabStatus, 1));
        // The two new decisions come before the seed's agreed 调整金额.
        expect("[生产商付款单撤销, 供货商付款单, 调整金额]");
        // Stamps are compared by the drawable resource each ImageView was created from: the
        // refused revocation gets icon_removed_state and both agreed payments get
        // icon_delete_already_agree.
        assertEquals("[" + R.mipmap.icon_removed_state + ", " + R.mipmap.icon_delete_already_agree + ", " + R.mipmap.icon_delete_already_agree + "]", stamps().toString());
    }

    @Test
    public void anIncomeRefusedAndAnotherAgreedLeaveTheWaitingListForTheDoneList() throws Exception {
        open(1, 0);
        expect("[调整金额撤销, 客户收款单]");
        tap(button("调整金额撤销", "拒绝撤销"));
        // The income dialogs ask with 确认 where the payment ones ask with 是否.
        assertEquals("确认拒绝调整金额撤销审批？", dialog("确定"));
        assertTrue(AppHost.idleUntil(() -> "已拒绝".equals(ShadowToast.getTextOfLatestToast())));
        expect("[客户收款单]");

        tap(button("客户收款单", "同意"));
        assertEquals("确认同意客户收款单审批？", dialog("确定"));
        assertTrue(AppHost.idleUntil(() -> "已同意".equals(ShadowToast.getTextOfLatestToast())));
        expect("[]");

        tap(tab(R.id.tabStatus, 1));
        expect("[电子码单收款, 调整金额撤销, 客户收款单]");
        // In the income done list the seed's refused electronic receipt keeps
        // icon_already_operand_state, the refused revocation gets icon_removed_state and the
        // agreed receipt gets icon_delete_already_agree.
        assertEquals("[" + R.mipmap.icon_already_operand_state + ", " + R.mipmap.icon_removed_state + ", " + R.mipmap.icon_delete_already_agree + "]", stamps().toString());
    }

    @Test
    public void theDateFilterNarrowsEachList() throws Exception {
        open(0, 0);
        expect("[生产商付款单撤销, 供货商付款单]");
        tap(screen.findViewById(R.id.llTime));
        tap(AppHost.find(AppHost.latestPopup(), "今年"));
        // No seed approval falls in the current year, so 今年 empties the list.
        expect("[]");

        tap(screen.findViewById(R.id.llTime));
        tap(AppHost.find(AppHost.latestPopup(), "自定义"));
        // The month passed to pickDay counts from zero: 4 picks May, which the field confirms as
        // 2024-05-12, and only the approval dated that day stays.
        AppHost.pickDay(2024, 4, "12");
        expect("[生产商付款单撤销]");
        assertEquals("2024-05-12", ((TextView) screen.findViewById(R.id.tvTime)).getText().toString());

        tap(screen.findViewById(R.id.llTime));
        tap(AppHost.find(AppHost.latestPopup(), "全部"));
        expect("[生产商付款单撤销, 供货商付款单]");

        tap(tab(R.id.tabLayout, 1));
        expect("[调整金额撤销, 客户收款单]");
        // The income tab's time filter is reached through its own view id, ll_time, not llTime.
        tap(screen.findViewById(R.id.ll_time));
        tap(AppHost.find(AppHost.latestPopup(), "今年"));
        expect("[]");
        tap(screen.findViewById(R.id.ll_time));
        tap(AppHost.find(AppHost.latestPopup(), "全部"));
        expect("[调整金额撤销, 客户收款单]");
    }

    /** The dialog shown last: its message, then tapped on the given button. */
    private static String dialog(String button) {
        // Idles first so a dialog opened by the last tap is showing before ShadowDialog is asked
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The message is read before the button tap, which may dismiss the dialog.
        String message = ((TextView) content.findViewById(R.id.tv_message)).getText().toString();
        tap(AppHost.find(content, button));
        return message;
    }

    private View tab(int tabs, int index) {
        // Tabs are the direct children of the tab container, in display order.
        return ((ViewGroup) screen.findViewById(tabs)).getChildAt(index);
    }

    /** The row (the list's child) that shows the given type. */
    private View row(String type) {
        View view = AppHost.find(screen.getWindow().getDecorView(), type);
        // Climbs parent by parent until the view's parent is the list itself, so the result is the
        // whole row however deeply the text is nested.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private View button(String type, String label) {
        return AppHost.find(row(type), label);
    }

    /** Waits until the shown list holds rows of these types, top to bottom. */
    private void expect(String types) throws InterruptedException {
        // The wait's result is ignored on purpose; if it runs out, the assertEquals below reports
        // the list that was actually shown.
        AppHost.idleUntil(() -> types.equals(shown(R.id.tv_item_return_type).toString()));
        assertEquals(types, shown(R.id.tv_item_return_type).toString());
    }

    private List<String> shown(int id) {
        List<String> out = new ArrayList<>();
        // views() keeps only shown views with the id, in depth-first order, which for a vertical
        // list is top to bottom.
        for (View view : views(screen.getWindow().getDecorView(), id, new ArrayList<>())) {
            out.add(((TextView) view).getText().toString());
        }
        return out;
    }

    private List<Integer> stamps() {
        List<Integer> out = new ArrayList<>();
        for (View view : views(screen.getWindow().getDecorView(), R.id.iv_finish, new ArrayList<>())) {
            // The shadow reports the resource id the drawable was created from, so a stamp can be
            // compared with an R.mipmap constant.
            out.add(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
        }
        return out;
    }

    private static List<View> views(View view, int id, List<View> out) {
        // Checks the view itself before its children, which gives the pre-order that keeps rows
        // top to bottom.
        if (view.isShown() && view.getId() == id) {
            out.add(view);
        }
        // The instanceof test in the loop condition stops a leaf view from being cast to
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), id, out);
        }
        return out;
    }
}
