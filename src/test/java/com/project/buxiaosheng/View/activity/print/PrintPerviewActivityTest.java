/*
 * Checks the print preview screen for each print type it is opened with, along with its share
 * popup and its menu, against the stub server's print pages. page() opens the screen, reads the
 * URL the WebView was told to load and then fetches that URL itself. Its assertions therefore
 * cover both the query the screen builds and the page the server returns. The WebView runs no
 * script here. The share and save tests first check that the screen asked for
 * javascript:getimage(), then call getImgs with PICTURE as the page would. Storage actions stop at
 * a permission request, which grant() answers using the request code the screen sent.
 */
package com.project.buxiaosheng.View.activity.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

/**
 * The print preview as the billing screens open it, against the stub server's print pages. The
 * WebView here loads nothing and runs no script: a test finishes the load and does the page's
 * getimage() part, handing getImgs a picture of two pixels, red then blue.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintPerviewActivityTest {

    /**
     * A data URL holding the picture that assertPicture later checks, two pixels wide and one
     * high.
     */
    private static final String PICTURE = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAIAAAABCAIAAAB7QOjdAAAADUlEQVR4nGP4zwAE/wEHAAH/4iOeWQAAAABJRU5ErkJggg==";
    /**
     * Both storage permissions, in the order the screen must request them; assertArrayEquals makes
     * that order matter.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private PrintPerviewActivity screen;
    /**
     * The current screen's WebView, looked up again on every open so it never belongs to an
     * earlier screen.
     */
    private WebView web;

    @Before
    public void signIn() throws Exception {
        AppHost.signIn("admin", "123456");
    }

    @Test
    public void eachTypeLoadsItsPageFromTheStore() throws Exception {
        // A customer bill's print (CustomerBillingActivity), then an advance order's (VirtualOrderActivity).
        has(page(bill(), "打印预览"), "print/order?", "orderNo=XS202403060001", "销售单", "华美服饰", "本白  100", "1850.00");
        // Type 0 with orderId loads the advance order's print.
        has(page(new Intent().putExtra("type", 0).putExtra("orderId", 1L).putExtra("orderType", 1).putExtra("customerId", 1L), "打印预览"),
                "orderId=1", "预订单", "YD202403050001", "华美服饰", "涤纶雪纺");
        String statement = page(new Intent().putExtra("type", 2).putExtra("customerId", 1L)
                .putExtra("startDate", "2024-03-01").putExtra("endDate", "2024-05-31"), "客户对账表预览");
        // Type 2 is the customer statement for the given date range.
        has(statement, "print/customerStatement?", "startDate=2024-03-01", "华美服饰", "XS202403060001", "XS202405200001", "3386.00");
        // The range ends 2024-05-31, so a June sale must be missing, which proves the dates reach
        // the server.
        assertFalse(statement.contains("XS202406010001"));
        // Type 3 with customerId is a customer return; the trailing & checks that the whole value
        // is 1 and that another parameter follows.
        has(page(new Intent().putExtra("type", 3).putExtra("orderNo", "TH202405250001").putExtra("customerId", 1L), "退货单"),
                "print/returnOrder?", "customerId=1&", "客户：华美服饰", "色差退货", "384.00");
        // Type 5 with factoryId gives a return headed by 厂商 instead of 客户.
        has(page(new Intent().putExtra("type", 5).putExtra("orderNo", "TH202405280002").putExtra("factoryId", 2L), "退货单"),
                "factoryId=2&", "厂商：宏达织造", "墨绿", "310.00");
        // Type 4 is the factory statement, which includes an entry still waiting for approval.
        has(page(new Intent().putExtra("type", 4).putExtra("factoryId", 1L)
                .putExtra("startDate", "2024-05-01").putExtra("endDate", "2024-05-31"), "厂商对账单"),
                "print/factoryStatement?", "恒丰印染厂", "12000.00", "待审批");
    }

    @Test
    public void shareWaitsForThePageAndAnAppThenSendsThePagesPicture() throws Exception {
        open(bill());
        tap(screen.findViewById(R.id.iv_share));
        // Before the page has finished loading, a share tap only shows this toast.
        assertEquals("请等待页面加载完成...", ShadowToast.getTextOfLatestToast());
        // Nothing loads here, so the test ends the load itself through the screen's WebViewClient,
        // using the last URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        tap(screen.findViewById(R.id.iv_share));
        // With the page loaded but none of the apps named in the toast installed, sharing stops at
        // this toast.
        assertEquals("请先安装微信、QQ或者企业微信", ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once this package is installed, the share icon opens its popup instead of toasting.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        share("发送给好友");
        // Sending to a friend writes the picture under the app cache's share folder, with no
        // permission asked.
        assertEquals(new File(screen.getCacheDir(), "share"), sent());
        // Choosing a way closes the share popup.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // As a file it needs the storage permission first; the picture waits for it.
        share("以文件发送");
        assertEquals("请先允许存储权限", ShadowToast.getTextOfLatestToast());
        // 100 is the request code of the file share; the save test expects 101.
        grant(100);
        // Once the permission is granted, the waiting picture is written to the external Pictures
        // folder and sent from there.
        assertEquals(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), sent());
    }

    @Test
    public void savePictureAsksForStorageThenWritesThePagesPictureToAFile() throws Exception {
        open(bill());
        menu("保存图片");
        assertEquals("请先允许存储权限", ShadowToast.getTextOfLatestToast());
        grant(101);
        // The page is asked for its picture only after the permission has been granted.
        assertEquals("javascript:getimage()", shadowOf(web).getLastLoadedUrl());
        screen.getImgs(PICTURE);
        File[] saved = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file: the save wrote a single picture.
        assertEquals(1, saved.length);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        assertPicture(BitmapFactory.decodeFile(saved[0].getPath()));
    }

    @Test
    public void printDeliveryNoteRunsThePagesScriptForAnOrderWithTheShipperRoleOnly() throws Exception {
        open(bill());
        menu("打印出货单");
        // The delivery note is printed by the page's own script, not by the app.
        assertEquals("javascript:printDeliveryOrder()", shadowOf(web).getLastLoadedUrl());

        // VirtualOrderActivity's edit passes showShipper false; a statement has no delivery note.
        for (Intent other : new Intent[]{new Intent().putExtra("type", 0).putExtra("orderId", 1L).putExtra("showShipper", false),
                new Intent().putExtra("type", 2).putExtra("customerId", 1L).putExtra("showShipper", true)}) {
            open(other);
            tap(screen.findViewById(R.id.iv_more));
            assertNotNull(AppHost.find(AppHost.latestPopup(), "保存图片"));
            assertNull(AppHost.find(AppHost.latestPopup(), "打印出货单"));
        }
    }

    /** The extras CustomerBillingActivity puts when a bill is made. */
    private static Intent bill() {
        // Type 1 with orderType 4 and showShipper true, the same extras
        // CustomerBillingActivityTest reads from the started preview.
        return new Intent().putExtra("type", 1).putExtra("orderNo", "XS202403060001").putExtra("orderType", 4)
                .putExtra("customerId", 1L).putExtra("showShipper", true);
    }

    private void open(Intent extras) {
        // setClass keeps the caller's extras and aims the intent at the preview screen, so callers
        // pass only extras.
        screen = Robolectric.buildActivity(PrintPerviewActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), PrintPerviewActivity.class)).setup().get();
        web = screen.findViewById(R.id.web);
    }

    /** The URL the screen loaded and the page the server gives for it. */
    private String page(Intent extras, String title) throws Exception {
        open(extras);
        assertEquals(title, ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // The last URL the WebView was told to load, which page() returns ahead of the page text.
        String url = shadowOf(web).getLastLoadedUrl();
        // The \A delimiter makes next() return the whole stream as one token; try-with-resources
        // closes the stream.
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            // Cell boundaries become two spaces so neighbouring cells read as one string:
            // 本白</td><td>100 becomes 本白  100. The price-cell form is replaced first because it is
            // longer.
            return url + "\n" + page.next().replace("</td><td class=\"price\">", "  ").replace("</td><td>", "  ");
        }
    }

    private static void has(String page, String... texts) {
        for (String text : texts) {
            // The failure message includes the whole page, so a missing text can be seen in
            // context.
            assertTrue(text + " in " + page, page.contains(text));
        }
    }

    /** Picks a way in the share popup; the page is asked for its picture and hands it back. */
    private void share(String way) {
        tap(screen.findViewById(R.id.iv_share));
        tap(AppHost.find(AppHost.latestPopup(), way));
        // The chosen way must ask the page for its picture before getImgs is called in the page's
        // place.
        assertEquals("javascript:getimage()", shadowOf(web).getLastLoadedUrl());
        screen.getImgs(PICTURE);
    }

    /** The folder of the picture sent through the share sheet, checked against the page's. */
    private File sent() {
        // Consumes the next started intent, so each share must be followed by exactly one sent().
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/png", send.getAction() + " " + send.getType());
        // The app's FileProvider names the cache "cache" and external storage "external".
        String path = ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
        // The stream path starts with /cache/ (7 characters) or /external/ (10 characters);
        // cutting that prefix gives the file's path under the matching root.
        File file = path.startsWith("/cache/") ? new File(screen.getCacheDir(), path.substring(7))
                : new File(Environment.getExternalStorageDirectory(), path.substring(10));
        // The written file must decode to the same 2x1 picture handed to getImgs.
        assertPicture(BitmapFactory.decodeFile(file.getPath()));
        // Returns the folder so callers can tell the cache share from the external Pictures one.
        return file.getParentFile();
    }

    private void menu(String item) {
        tap(screen.findViewById(R.id.iv_more));
        tap(AppHost.find(AppHost.latestPopup(), item));
    }

    /** The user allows the storage permission the screen asked for: its dialog is what opened, nothing else. */
    private void grant(int requestCode) {
        // getNextStartedActivity consumes each intent, so the second call sees only what was
        // started after the permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertArrayEquals(STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertEquals(requestCode, shadowOf(screen).getLastRequestedPermission().requestCode);
        // The shadow grant updates what the permission checks report; the callback then lets the
        // screen carry on as it would after the system dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Both permissions are reported as granted, in the same order they were requested.
        screen.onRequestPermissionsResult(requestCode, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    private static void assertPicture(Bitmap picture) {
        // Width and height are joined into one string, so a wrong size shows both numbers at once.
        assertEquals("2x1", picture.getWidth() + "x" + picture.getHeight());
        assertEquals(Color.RED, picture.getPixel(0, 0));
        assertEquals(Color.BLUE, picture.getPixel(1, 0));
    }

    private static void tap(View view) {
        // Unlike the other files' tap helpers, this one idles only after the click.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
