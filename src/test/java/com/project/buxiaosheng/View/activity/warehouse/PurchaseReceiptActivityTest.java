/*
 * Drives the purchase receipt form under Robolectric against the stub server, signing in and
 * building a fresh form before each test. One test fills every field through the popups and text
 * views and submits. It then builds the detail screen from the intent the form started and reads
 * each labelled value back. Another checks which missing field each refused submit names, and that
 * none of those submits sends a request. The third toggles the extra fields. The helpers space
 * taps apart in time, wait for popup lists to arrive and set text directly on the form's views.
 */
package com.project.buxiaosheng.View.activity.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The purchase receipt form and its detail against the stub server: seeded suppliers 绍兴永兴纺织
 * (周经理) and 苏州锦绣面料 (吴主管, 13700000002), payment methods 现金, 微信 ..., receipt 1.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseReceiptActivityTest {

    private PurchaseReceiptActivity form;

    @Before
    public void open() throws Exception {
        // Signing in comes before the form is built, so every request the form makes, from its
        // popup lists to the save, runs in that session.
        AppHost.signIn("admin", "123456");
        form = Robolectric.buildActivity(PurchaseReceiptActivity.class).setup().get();
    }

    @Test
    public void aFilledFormIsStoredAndItsDetailShowsItBack() throws Exception {
        tap(form.findViewById(R.id.ll_custom));
        pick("苏州锦绣面料");
        tap(form.findViewById(R.id.ll_expend));
        // The supplier brings its contact, phone and address.
        assertEquals("吴主管 13700000002 江苏省苏州市吴江区盛泽镇2号", text(form, R.id.tv_contact) + " " + text(form, R.id.et_phone) + " " + text(form, R.id.et_address));
        type(R.id.et_supplier_num, "JX0601");
        type(R.id.tv_ware_house, "二号仓");
        type(R.id.et_pay, "1280.5");
        type(R.id.et_pay_real, "1000");
        // Arrears follow the two amounts as they are typed: 1280.5 payable minus 1000 paid leaves
        // 280.5. The form adds no decimals.
        assertEquals("280.5", text(form, R.id.tv_arears));
        type(R.id.et_trim_price, "0.5");
        type(R.id.et_remark, "涤纶坯布");
        tap(form.findViewById(R.id.ll_select_type));
        pick("微信");
        assertEquals("微信", text(form, R.id.tv_receipt_type));

        tap(form.findViewById(R.id.tv_comfirm));
        // Saving is asynchronous, so the test idles until the form has started its next screen
        // rather than checking at once.
        assertTrue(AppHost.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null));
        Intent opened = shadowOf(form).getNextStartedActivity();
        assertEquals(PurchaseReceiptDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The stub server holds only receipt 1 at the start, so the newly stored receipt comes
        // back as id 2.
        assertEquals(2, opened.getLongExtra("id", 0));
        assertTrue(form.isFinishing());

        PurchaseReceiptDetailActivity detail = Robolectric.buildActivity(PurchaseReceiptDetailActivity.class, opened).setup().get();
        // The arrears field is filled along with the rest of the loaded receipt, so non-empty text
        // there marks the end of the load.
        assertTrue(AppHost.idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_arrear)).length() > 0));
        List<String> texts = AppHost.texts(detail);
        // The detail pads amounts to two decimals: 1280.5 becomes 1280.50 and 0.5 becomes 0.50.
        // The creator shown is the signed-in account's name, not anything typed on the form.
        String[][] shown = {{"供应商", "苏州锦绣面料"}, {"供应商单号", "JX0601"}, {"联系人", "吴主管"}, {"仓库", "二号仓"}, {"开单人", "王经理"},
                {"应付金额", "1280.50"}, {"实付金额", "1000.00"}, {"欠款", "280.50"}, {"付款方式", "微信"}, {"抹零金额", "0.50"}, {"备注", "涤纶坯布"}};
        for (String[] labelled : shown) {
            // Each value sits in the text right after its label. The label doubles as the failure
            // message, so a mismatch names the field.
            assertEquals(labelled[0], labelled[1], texts.get(texts.indexOf(labelled[0]) + 1));
        }
        // Only the prefix of the order number is fixed; the rest comes from the server.
        assertTrue(text(detail, R.id.tv_order_no).startsWith("CG"));

        tap(detail.findViewById(R.id.iv_back));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aFormWithoutItsRequiredFieldsIsRefusedAndNothingIsSent() throws Exception {
        tap(form.findViewById(R.id.tv_comfirm));
        // Checks run in order and stop at the first failure, so an empty form is refused for its
        // supplier before its amounts are looked at.
        assertEquals("请选择供应商", ShadowToast.getTextOfLatestToast());
        tap(form.findViewById(R.id.ll_custom));
        pick("绍兴永兴纺织");
        tap(form.findViewById(R.id.tv_comfirm));
        assertEquals("请输入应付金额", ShadowToast.getTextOfLatestToast());
        // Something paid needs its payment method; nothing paid does not.
        type(R.id.et_pay, "500");
        type(R.id.et_pay_real, "200");
        tap(form.findViewById(R.id.tv_comfirm));
        // With 200 paid of 500, the payment method becomes required.
        assertEquals("请选择付款方式", ShadowToast.getTextOfLatestToast());
        // No request went out: no loading dialog, no detail opened, and the store holds receipt 1 only
        // (the detail of another shows the server's message).
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(form).getNextStartedActivity());
        // Had any refused submit been stored, it would have taken id 2. The server answering that
        // receipt 2 does not exist shows the store is untouched.
        assertEquals("收货单不存在", detailMessage(2));

        type(R.id.et_pay_real, "");
        // Clearing the paid amount counts as nothing paid, so the whole 500 is owed. No payment
        // method is then needed, as the accepted submit below shows.
        assertEquals("500", text(form, R.id.tv_arears));
        tap(form.findViewById(R.id.tv_comfirm));
        assertTrue(AppHost.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null));
    }

    @Test
    public void theExpanderShowsAndHidesTheMoreFields() {
        View more = form.findViewById(R.id.ll_view_expend);
        // The extra fields start hidden, and each tap on the expander flips both them and its
        // label.
        assertEquals(View.GONE, more.getVisibility());
        tap(form.findViewById(R.id.ll_expend));
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("收起", text(form, R.id.tv_expend));
        tap(form.findViewById(R.id.ll_expend));
        assertEquals(View.GONE, more.getVisibility());
        assertEquals("展开更多", text(form, R.id.tv_expend));
    }

    private static String detailMessage(long id) throws Exception {
        // Toasts are cleared first so that the wait below ends on the detail's own message, not on
        // a validation toast the form left behind.
        ShadowToast.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseReceiptDetailActivity.class).putExtra("id", id);
        // Only the load and its message matter here, so the built activity is not kept.
        Robolectric.buildActivity(PurchaseReceiptDetailActivity.class, intent).setup();
        assertTrue(AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        return ShadowToast.getTextOfLatestToast();
    }

    private void type(int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the option in the latest popup once its list has come. */
    private static void pick(String option) throws Exception {
        // The popup and its rows appear only after their list comes back from the server, so the
        // wait needs both the window and the named option in it.
        assertTrue(AppHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && AppHost.find(AppHost.latestPopup(), option) != null));
        tap(AppHost.find(AppHost.latestPopup(), option));
    }

    /** As on a device: the binding takes taps again only once its frame has run. */
    private static void tap(View view) {
        // Fifty milliseconds before and after each click keep two taps at least a hundred
        // milliseconds apart. The wait after also lets the work the click posts run before the
        // test reads the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
