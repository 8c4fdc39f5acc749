/*
 * Runs the advance-order screen end to end against the stub server, as a user would. `open` signs
 * in, builds the activity with the given extras and waits for the content view, which appears once
 * the roles have loaded. The helpers stand in for user input: `choose` for autocomplete
 * suggestions, `fillRow` for a goods row, `pick` for popup options, `confirm` for dialogs and
 * `addPicture` for camera or album results. Every tap settles the main looper before and after.
 * After a save, `started` takes the next intent the screen launched, and `stored` reads the order
 * back from the server by id through a signed request. The tests cover new and edit modes, roles,
 * the order of validation, credit rules, contacts, payment, earlier prices, pictures and customers
 * created on save.
 */
package com.project.buxiaosheng.View.activity.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.Entity.OrderAdvanceInfoEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.PhotoActivity;
import com.project.buxiaosheng.View.activity.setting.AddProductActivity;
import com.project.buxiaosheng.View.activity.warehouse.StockActivity;
import com.project.buxiaosheng.View.activity.print.PrintPerviewActivity;
import com.project.buxiaosheng.api.order.OrderApi;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.utils.ApkUtils;
import com.project.buxiaosheng.utils.SearchDebouncer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * The advance order screen as a user runs it against the stub server: seeded order 1 (华美服饰,
 * 全棉府绸 本白 100 and 涤纶雪纺 米白 200, deposit 500 in 现金); 锦程制衣 (no arrears, quota 20000),
 * 新丝路布行 (arrears 8600.50 over its quota 8000, blocked) and 春晓家纺 (quota 0, asks).
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualOrderActivityTest {

    /**
     * Set by `open`; a few tests build the activity themselves and replace it.
     */
    private VirtualOrderActivity screen;

    @Test
    public void aNewOrderIsStoredAndItsPrintPreviewStarts() throws Exception {
        open(new Intent());
        choose(screen.findViewById(R.id.etName), "锦程", "锦程制衣");
        // Picking a customer fills the phone field from that customer's data.
        assertEquals("13800000002", text(R.id.tvPhone));
        fillRow(0, "雪纺", "涤纶雪纺", "墨绿", "50");
        // Row 1 is given only a quantity and a roll count, yet it is stored with 墨绿, so the added
        // row takes its product and colour from row 0.
        tap(R.id.ivAddItem);
        ((EditText) row(1).findViewById(R.id.tv_number)).setText("30");
        ((EditText) row(1).findViewById(R.id.et_totalnum)).setText("2");
        // 50 + 30 = 80 units and 1 + 2 = 3 rolls; 784 equals 80 at 9.8 each, the same rate that
        // gives 98 for 10 in the long-press test.
        assertEquals("80 3 784", text(R.id.tvCountTotal) + " " + text(R.id.tvTotal) + " " + text(R.id.tvReceivable));

        tap(R.id.tvNext);
        // Saving always goes through this confirmation dialog first.
        confirm("确认填写信息是否正确？");
        Intent preview = started(PrintPerviewActivity.class);
        assertEquals("开单成功", ShadowToast.getTextOfLatestToast());
        // After a successful save, the screen finishes itself while the print preview starts.
        assertTrue(screen.isFinishing());
        // The preview's `orderId` extra is the id the server gave the new order, and it is used
        // here to read the order back.
        OrderAdvanceInfoEntity order = stored(preview.getLongExtra("orderId", 0));
        assertEquals(2, order.getOrder().getCustomerId());
        assertEquals(2, preview.getLongExtra("customerId", 0));
        assertEquals("80 3 784", order.getOrder().getNumber() + " " + order.getOrder().getTotal() + " " + order.getOrder().getReceivableAmount());
        assertEquals("墨绿 30 2", order.getOrderNeedResults().get(1).getProductColorName() + " "
                + order.getOrderNeedResults().get(1).getNumber() + " " + order.getOrderNeedResults().get(1).getTotal());
    }


    @Test
    public void editModeLoadsOrderOneAndConfirmUpdatesIt() throws Exception {
        // An `orderId` extra switches the screen to edit mode and loads that order; the name field
        // fills once the load completes.
        open(new Intent().putExtra("orderId", 1L));
        assertTrue(AppHost.idleUntil(() -> text(R.id.etName).equals("华美服饰")));
        assertEquals("确认修改", text(R.id.tvNext));
        // Order 1 holds 100 + 200 = 300 units in 7 rolls, with a receivable of 3810 and a deposit
        // of 500 paid in 现金.
        assertEquals("300 7 3810 500 现金", text(R.id.tvCountTotal) + " " + text(R.id.tvTotal) + " " + text(R.id.tvReceivable)
                + " " + text(R.id.etDeposit) + " " + text(R.id.tvReceiptType));
        assertEquals("涤纶雪纺 米白", ((TextView) row(1).findViewById(R.id.et_1)).getText() + " "
                + ((TextView) row(1).findViewById(R.id.tv_product_color)).getText());
        ((EditText) row(1).findViewById(R.id.tv_number)).setText("150");
        ((EditText) screen.findViewById(R.id.etRemark)).setText("改为周一发货");

        tap(R.id.tvNext);
        confirm("确认填写信息是否正确？");
        Intent preview = started(PrintPerviewActivity.class);
        assertEquals(1, preview.getLongExtra("orderId", 0));
        assertTrue(screen.isFinishing());
        OrderAdvanceInfoEntity order = stored(1);
        // The remark is replaced, while the matter field, the customer and the contact keep their
        // loaded values.
        assertEquals("250 改为周一发货 加急，周五前发货 1 1", order.getOrder().getNumber() + " " + order.getOrder().getRemark() + " "
                + order.getOrder().getMatter() + " " + order.getOrder().getCustomerId() + " " + order.getOrder().getContactId());
        assertEquals("150", order.getOrderNeedResults().get(1).getNumber());
    }

    @Test
    public void theRolesDecideWhatIsShownAndWhatTheMenuOffers() throws Exception {
        // Roles are passed as JSON role codes. With only these three, the more menu shows but
        // search and the save button stay hidden.
        open(new Intent().putExtra("roles", "[{\"roleCode\":\"virtualOrder\"},{\"roleCode\":\"menu\"},{\"roleCode\":\"checkInventory\"}]"));
        assertEquals("true false false", screen.findViewById(R.id.ivMore).isShown() + " " + screen.findViewById(R.id.ivSearch).isShown()
                + " " + screen.findViewById(R.id.tvNext).isShown());
        tap(R.id.ivMore);
        // `find` gives null here: without the matching role, the menu leaves out the preview
        // entry.
        assertEquals(null, AppHost.find(AppHost.latestPopup(), "预览电子单"));
        pick("查看库存");
        started(StockActivity.class);

        screen = Robolectric.buildActivity(VirtualOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), VirtualOrderActivity.class)
                .putExtra("roles", "[]")).setup().get();
        assertTrue(!screen.findViewById(R.id.contentView).isShown() && !screen.findViewById(R.id.tvNext).isShown());
    }

    @Test
    public void aRefusedRolesRequestShowsTheServersMessage() throws Exception {
        // Nobody signed in: the server refuses the roles with a code and no data.
        AppHost.server();
        // Built without signing in, so no wait for the content view; the server's refusal comes
        // back as a toast.
        screen = Robolectric.buildActivity(VirtualOrderActivity.class).setup().get();
        assertTrue(AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMenuSearchAndBackOpenTheirScreensAndThePickedAddressGoesWithTheOrder() throws Exception {
        open(new Intent());
        tap(R.id.ivMore);
        pick("选择发货地址");
        // Choosing an address needs a customer first, since the address screen is opened for that
        // customer.
        assertEquals("请先选择客户", ShadowToast.getTextOfLatestToast());
        choose(screen.findViewById(R.id.etName), "锦程", "锦程制衣");
        tap(R.id.ivMore);
        pick("选择发货地址");
        Intent addresses = started(DeliveryAddressManageActivity.class);
        // The address screen opens in select mode for customer 2.
        assertEquals("true 2", addresses.getBooleanExtra("select", false) + " " + addresses.getIntExtra("customerId", 0));
        // Feeding back id 7 as the picked address; the next save stores it as `deliveryAddressId`.
        shadowOf(screen).receiveResult(addresses, Activity.RESULT_OK, new Intent().putExtra("id", 7));
        tap(R.id.ivMore);
        pick("新建品名");
        started(AddProductActivity.class);
        tap(R.id.ivSearch);
        // The order list receives the screen's roles string, which here includes `makeSureButton`.
        assertTrue(started(VirtualOrderListActivity.class).getStringExtra("roles").contains("makeSureButton"));

        fillRow(0, "府绸", "全棉府绸", "藏青", "20");
        tap(R.id.tvNext);
        confirm("确认填写信息是否正确？");
        assertEquals(7, stored(started(PrintPerviewActivity.class).getLongExtra("orderId", 0)).getOrder().getDeliveryAddressId());
        tap(R.id.ivBack);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePreviewKeepsTheFormOnTheServerAndThePrintPreviewShowsIt() throws Exception {
        open(new Intent());
        choose(screen.findViewById(R.id.etName), "锦程", "锦程制衣");
        // The quantity is left empty to trigger the preview's row check.
        fillRow(0, "府绸", "全棉府绸", "藏青", "");
        tap(R.id.ivMore);
        pick("预览电子单");
        // The preview runs the same per-row checks as saving and stops at the first failure.
        assertEquals("请输入第1条产品数量", ShadowToast.getTextOfLatestToast());
        ((EditText) row(0).findViewById(R.id.tv_number)).setText("20");
        tap(R.id.ivMore);
        pick("预览电子单");
        Intent preview = started(PrintPerviewActivity.class);
        // The preview sends `orderId` 0 (nothing is stored) and customer 2, and unlike a save it
        // leaves the form open.
        assertEquals("0 2", preview.getLongExtra("orderId", -1) + " " + preview.getLongExtra("customerId", 0));
        assertTrue(!screen.isFinishing());

        // Builds the print preview from the intent the form sent, so its WebView loads the page
        // for that preview number.
        PrintPerviewActivity print = Robolectric.buildActivity(PrintPerviewActivity.class, preview).setup().get();
        String url = shadowOf((WebView) print.findViewById(R.id.web)).getLastLoadedUrl();
        // The `\A` delimiter makes `next()` return the whole stream as one token.
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            String html = page.next();
            assertTrue(html, html.contains(preview.getStringExtra("previewOrderNo")) && html.contains("锦程制衣") && html.contains("全棉府绸"));
        }
    }

    @Test
    public void theContactAndPaymentPickersFillTheOrder() throws Exception {
        open(new Intent());
        tap(R.id.tvReceiptType);
        // A payment method can be chosen only once a deposit above 0 has been entered.
        assertEquals("预收定金不为空或大于0才可选择收款方式", ShadowToast.getTextOfLatestToast());
        choose(screen.findViewById(R.id.etName), "锦程", "锦程制衣");
        // The contact row shows once the name field is left with a known customer.
        screen.findViewById(R.id.etRemark).requestFocus();
        tap(R.id.tvContact);
        // Contact options read as name and phone separated by two spaces.
        pick("周总  13900000003");
        // The picked contact fills the phone field too.
        assertEquals("周总 13900000003", text(R.id.tvContact) + " " + text(R.id.tvPhone));
        ((EditText) screen.findViewById(R.id.etDeposit)).setText("100");
        tap(R.id.tvReceiptType);
        pick("微信");
        assertEquals("微信", text(R.id.tvReceiptType));
        fillRow(0, "府绸", "全棉府绸", "藏青", "20");

        tap(R.id.tvNext);
        confirm("确认填写信息是否正确？");
        OrderAdvanceInfoEntity.OrderBean order = stored(started(PrintPerviewActivity.class).getLongExtra("orderId", 0)).getOrder();
        // Stored as contact 3 and bank 2 for 微信, with a deposit of 100 and the contact's phone.
        assertEquals("3 2 100 13900000003", order.getContactId() + " " + order.getBankId() + " " + order.getDeposit() + " " + order.getPhone());
    }

    @Test
    public void aLongPressOnThePriceOffersTheCustomersEarlierPrices() throws Exception {
        open(new Intent());
        choose(screen.findViewById(R.id.etName), "华美", "华美服饰");
        fillRow(0, "雪纺", "涤纶雪纺", "墨绿", "10");
        // 10 units at 9.8 each gives 98.
        assertEquals("98", text(R.id.tvReceivable));
        // Lets the row's listeners attach before the long press.
        settle();
        row(0).findViewById(R.id.et_price).performLongClick();
        // Each earlier-price option shows price per unit, customer and date.
        pick("9.50/米  华美服饰  2024-07-11");
        assertEquals("9.50", ((TextView) row(0).findViewById(R.id.et_price)).getText().toString());
        // The picked price replaces the row price, and the receivable becomes 10 × 9.50 = 95.
        assertEquals("95", text(R.id.tvReceivable));
    }

    @Test
    public void aPictureFromTheAlbumIsShownAndUploadedWithTheOrder() throws Exception {
        open(new Intent());
        choose(screen.findViewById(R.id.etName), "锦程", "锦程制衣");
        fillRow(0, "府绸", "全棉府绸", "藏青", "20");
        File picture = addPicture("从相册选择");
        RecyclerView pictures = screen.findViewById(R.id.rvImgs);
        // One picture plus the trailing add slot.
        assertEquals(2, pictures.getAdapter().getItemCount());
        tap(pictures.getChildAt(0));
        Intent viewer = started(PhotoActivity.class);
        // Tapping the picture opens the viewer with the list of local paths and the tapped index
        // 0.
        assertEquals(picture.getAbsolutePath() + " 0", viewer.getStringArrayListExtra("urls").get(0) + " " + viewer.getIntExtra("position", -1));

        tap(R.id.tvNext);
        confirm("确认填写信息是否正确？");
        String imgs = stored(started(PrintPerviewActivity.class).getLongExtra("orderId", 0)).getOrder().getImgs();
        // After the save, `imgs` holds the URL the stub server gave the upload, with a
        // first-picture prefix of `1_`.
        assertTrue(imgs, imgs.matches("http://127\\.0\\.0\\.1:\\d+/files/1_.*\\.jpg"));
    }

    @Test
    public void picturesUploadedForARefusedOrderGoWithTheNextTry() throws Exception {
        open(new Intent());
        fillRow(0, "府绸", "全棉府绸", "藏青", "20");
        // A name typed and not left: no customer is picked, and the server refuses the order.
        screen.findViewById(R.id.etName).requestFocus();
        ((EditText) screen.findViewById(R.id.etName)).setText("锦程制衣");
        // On each refused try, one more picture is added and uploaded before the server rejects
        // the order.
        for (String source : new String[]{"拍照", "从相册选择"}) {
            addPicture(source);
            tap(R.id.tvNext);
            confirm("确认填写信息是否正确？");
            assertTrue(AppHost.idleUntil(() -> "缺少参数customerId".equals(ShadowToast.getTextOfLatestToast())));
            // Clearing the toast makes the next wait see a new one, not the previous try's.
            ShadowToast.reset();
        }
        choose(screen.findViewById(R.id.etName), "锦程", "锦程制衣");
        tap(R.id.tvNext);
        confirm("确认填写信息是否正确？");
        String imgs = stored(started(PrintPerviewActivity.class).getLongExtra("orderId", 0)).getOrder().getImgs();
        // Both uploads, `1_` and `2_`, are joined with a comma on the order that finally saves.
        assertTrue(imgs, imgs.matches("http://[^,]*/files/1_[^,]*,http://[^,]*/files/2_[^,]*"));
    }

    @Test
    public void anUnknownNameBecomesANewCustomerOnSave() throws Exception {
        open(new Intent());
        AutoCompleteTextView name = screen.findViewById(R.id.etName);
        name.setText("恒信布业");
        // `IME_ACTION_DONE` stands for the keyboard's done key; an unknown name only warns that
        // the customer will be created.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("不存在此客户，保存单据后自动创建客户", ShadowToast.getTextOfLatestToast());
        fillRow(0, "府绸", "全棉府绸", "藏青", "20");
        tap(R.id.tvNext);
        confirm("确认填写信息是否正确？");
        Intent preview = started(PrintPerviewActivity.class);
        OrderAdvanceInfoEntity.OrderBean order = stored(preview.getLongExtra("orderId", 0)).getOrder();
        // The server creates the customer when the order is stored and gives it id 5.
        assertEquals("恒信布业 5", order.getCustomerName() + " " + order.getCustomerId());
    }

    @Test
    public void anotherTypedCustomerDropsTheContactAddressAndCreditRuleOfTheOneBefore() throws Exception {
        open(new Intent());
        choose(screen.findViewById(R.id.etName), "新丝路", "新丝路布行");
        screen.findViewById(R.id.etRemark).requestFocus();
        tap(R.id.tvContact);
        pick("吴老板  13900000004");
        tap(R.id.ivMore);
        pick("选择发货地址");
        // Address 7 is set for the first customer, so the test can check that switching customers
        // drops it.
        shadowOf(screen).receiveResult(started(DeliveryAddressManageActivity.class), Activity.RESULT_OK, new Intent().putExtra("id", 7));
        AutoCompleteTextView name = screen.findViewById(R.id.etName);
        name.requestFocus();
        name.setText("华美服饰");
        // Waits for the suggestions to list the typed name but never picks it, so the customer is
        // only typed.
        assertTrue(AppHost.idleUntil(() -> position(name.getAdapter(), "华美服饰") == 0));
        // Leaving the name field is the step that clears the earlier customer's contact.
        screen.findViewById(R.id.etRemark).requestFocus();
        assertEquals("", text(R.id.tvContact));
        fillRow(0, "府绸", "全棉府绸", "藏青", "20");
        tap(R.id.tvNext);
        // A typed customer carries no credit rule: no block by the rule of the one before.
        confirm("确认填写信息是否正确？");
        OrderAdvanceInfoEntity.OrderBean order = stored(started(PrintPerviewActivity.class).getLongExtra("orderId", 0)).getOrder();
        // Stored as customer 1, with no contact and no delivery address.
        assertEquals("1 0 0", order.getCustomerId() + " " + order.getContactId() + " " + order.getDeliveryAddressId());
    }

    @Test
    public void overTheCreditQuotaTheCustomersRuleBlocksOrAsks() throws Exception {
        open(new Intent());
        choose(screen.findViewById(R.id.etName), "新丝路", "新丝路布行");
        fillRow(0, "府绸", "全棉府绸", "藏青", "20");
        tap(R.id.tvNext);
        confirm("确认填写信息是否正确？");
        // 8600.50 owed and 370 more is over the quota of 8000: this customer may not order more.
        confirm("超过客户信用额度8000.0不能保存！");
        // After the blocking dialog is confirmed, the form stays open and nothing is started.
        assertTrue(!screen.isFinishing() && shadowOf(screen).peekNextStartedActivity() == null);

        choose(screen.findViewById(R.id.etName), "春晓", "春晓家纺");
        tap(R.id.tvNext);
        confirm("确认填写信息是否正确？");
        // With quota 0, the rule asks instead of blocking, and confirming goes on to save.
        confirm("超过客户信用额度0.0继续保存吗？");
        assertEquals(4, stored(started(PrintPerviewActivity.class).getLongExtra("orderId", 0)).getOrder().getCustomerId());
    }

    @Test
    public void eachRowNeedsAProductAColourAndAQuantityAndADepositItsPayment() throws Exception {
        open(new Intent());
        tap(R.id.tvNext);
        // With no customer name, this toast comes before the confirmation dialog.
        assertEquals("请先输入客户名称", ShadowToast.getTextOfLatestToast());
        choose(screen.findViewById(R.id.etName), "锦程", "锦程制衣");
        // The remaining checks run in this order, each after confirming; the loop fixes each gap
        // before the next try.
        String[] expected = {"请输入第1条产品名称", "请选择第1条产品颜色", "请输入第1条产品数量", "请选择收款方式"};
        for (String message : expected) {
            tap(R.id.tvNext);
            confirm("确认填写信息是否正确？");
            assertEquals(message, ShadowToast.getTextOfLatestToast());
            if (message.equals(expected[0])) {
                choose(row(0).findViewById(R.id.et_1), "府绸", "全棉府绸");
            } else if (message.equals(expected[1])) {
                tap(row(0).findViewById(R.id.tv_product_color));
                pick("藏青");
            } else if (message.equals(expected[2])) {
                ((EditText) row(0).findViewById(R.id.tv_number)).setText("20");
                ((EditText) screen.findViewById(R.id.etDeposit)).setText("50");
            }
        }
        // No screen was started, because every try failed a check.
        assertTrue(shadowOf(screen).peekNextStartedActivity() == null);
    }

    // ---- helpers

    private void open(Intent extras) throws Exception {
        // Sign-in must come before `setup()`, since the screen loads roles while it starts.
        AppHost.signIn("admin", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VirtualOrderActivity.class).putExtras(extras);
        screen = Robolectric.buildActivity(VirtualOrderActivity.class, intent).setup().get();
        // The content view shows only once roles have loaded, so waiting here covers the load.
        assertTrue(AppHost.idleUntil(() -> screen.findViewById(R.id.contentView).isShown()));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A tap as a user makes it, after the last one has settled (the binding drops taps in the same frame). */
    private void tap(int id) {
        tap(screen.findViewById(id));
    }

    private static void tap(View view) {
        settle();
        view.performClick();
        settle();
    }

    /** Runs the main looper through the next frames, where lists lay out their new rows. */
    private static void settle() {
        // `idleFor` advances the looper clock by 50 ms, so delayed posts such as layout passes
        // run, not only the work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private View row(int position) {
        // `getChildAt` counts laid-out child views, so it matches an adapter position only while
        // the list's first row is its first child.
        return ((RecyclerView) screen.findViewById(R.id.rvList)).getChildAt(position);
    }

    /** Types into the field, waits for the option in its dropdown and picks it. */
    private static void choose(AutoCompleteTextView field, String typed, String option) throws Exception {
        field.requestFocus();
        field.setText(typed);
        // Advancing by the debouncer's delay lets the debounced suggestion query fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchDebouncer.DELAY_MS));
        assertTrue(AppHost.idleUntil(() -> position(field.getAdapter(), option) >= 0));
        // A device shows the dropdown as the list arrives; Robolectric reports the window as gone, so it is shown here.
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // The dropdown's popup content is its `ListView`, so the item is clicked there as a user
        // would.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int position = position(field.getAdapter(), option);
        // The adapter position doubles as the item id passed to the click.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int position(ListAdapter adapter, String option) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are compared to the option string itself; -1 means the adapter doesn't list it
            // yet.
            if (option.equals(adapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Picks the row's product from the suggestions, its colour from the side panel, and types the quantity. */
    private void fillRow(int position, String typed, String product, String colour, String number) throws Exception {
        // Product first: the colour panel needs a product, as the history screen's toast shows.
        choose(row(position).findViewById(R.id.et_1), typed, product);
        tap(row(position).findViewById(R.id.tv_product_color));
        pick(colour);
        ((EditText) row(position).findViewById(R.id.tv_number)).setText(number);
    }

    /** Taps the option in the latest popup once it lists it (some popups open when their list has come). */
    private static void pick(String option) throws Exception {
        // The wait only proves the option appeared; it is looked up again after the wait to get
        // the view to tap.
        assertTrue(AppHost.idleUntil(() -> AppHost.find(AppHost.latestPopup(), option) != null));
        tap(AppHost.find(AppHost.latestPopup(), option));
    }



    /** Checks the dialog's message and taps its confirm button. */
    private static void confirm(String message) {
        // Idling lets the dialog the last tap posted come up before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        tap(dialog.findViewById(R.id.tv_confirm));
    }

    /** Adds a picture through the add slot, from the camera ("拍照") or the album ("从相册选择"), as a user takes one. */
    private File addPicture(String source) throws Exception {
        RecyclerView pictures = screen.findViewById(R.id.rvImgs);
        // The add slot is always the last item in the picture list.
        tap(pictures.getChildAt(pictures.getAdapter().getItemCount() - 1));
        pick(source);
        // Any target is accepted here; the action is checked on the next line instead.
        Intent asked = started(null);
        boolean camera = source.equals("拍照");
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, asked.getAction());
        // The camera writes where it was asked to; the album hands back the picked picture.
        File picture = camera ? new File(ApkUtils.cameraFile) : new File(screen.getCacheDir(), "album" + pictures.getAdapter().getItemCount() + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40×30 PNG is written so the screen can decode and show the picture.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A camera result carries no data intent because the file is already in place; an album
        // result returns the file's Uri.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(picture)));
        settle();
        return picture;
    }

    /** The screen the last tap started (any, for null), once it has. */
    private Intent started(Class<?> target) throws Exception {
        // Waits until the tap has launched something, then takes that intent off the queue so the
        // next call sees only later starts.
        assertTrue(AppHost.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        if (target != null) {
            assertEquals(target.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    private static OrderAdvanceInfoEntity stored(long orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        // `blockingFirst` waits for the first response, and the order is read from its data.
        return new OrderApi().getOrderDetail(RequestSigner.getInstance().sign(RuntimeEnvironment.getApplication(), params)).blockingFirst().getData();
    }
}
