/*
 * Shows a print or statement preview as a web page and lets the user share it, save it as an image
 * or print a delivery order from it. The intent extra "type" picks both the title and the page
 * URL. The page is driven by `javascript:` calls (`getimage`, `printDeliveryOrder`) and answers
 * through the "app" bridge by calling `getImgs`. `pendingImageType` records which action asked for
 * the image, and `pendingImage` holds the image data across a storage permission request. Request
 * codes 100 (share as file) and 101 (save) route permission results back to the waiting action.
 */
package com.project.buxiaosheng.View.activity.print;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Entity.UserEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.pop.ActionListPopup;
import com.project.buxiaosheng.View.pop.SharePopup;
import com.project.buxiaosheng.net.PrintUrls;
import com.project.buxiaosheng.manager.UserManager;
import com.project.buxiaosheng.utils.ShareContentBuilder;
import com.project.buxiaosheng.utils.ShareUtils;
import com.project.buxiaosheng.utils.ImageShareUtils;

import java.util.ArrayList;
import java.util.List;

public class PrintPerviewActivity extends BaseActivity {
    @BindView(R.id.web)
    WebView web;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    /**
     * `initData` overwrites the ID fields. `customerId` and `factoryId` become -1 when their
     * extras are absent, not 0.
     */
    private long orderId = 0;
    private String orderNo = "";
    private long customerId = 0;
    private long factoryId = 0;
    /**
     * `startDate` and `endDate` are only read from the intent for types 2 and 4, and stay null
     * otherwise.
     */
    private String startDate;
    private String endDate;
    private int type = 0;
    private SharePopup sharePopup;
    /**
     * Set once by `onPageFinished` and never reset here. Only the share path checks it; saving
     * does not.
     */
    private boolean pageLoaded = false; // 页面是否加载完成
    
    // 分享和保存相关
    private int pendingImageType = -1; // 分享弹窗选择的类型，-1=保存图片
    /**
     * Holds image data only while a permission request is outstanding; it is reset to "" once the
     * image is used.
     */
    private String pendingImage = ""; // 待处理的图片数据
    private boolean showShipper = false; // 是否有打印物流单权限

    @Override
    protected void initData() {
        // A type outside 0–5 sets no title and loads no URL.
        type = getIntent().getIntExtra("type", 0);
        showShipper = getIntent().getBooleanExtra("showShipper", false);
        switch (type) {
            case 0:
            case 1:
                tvTitle.setText("打印预览");
                break;
            case 2:
                startDate = getIntent().getStringExtra("startDate");
                endDate = getIntent().getStringExtra("endDate");
                tvTitle.setText("客户对账表预览");
                break;
            case 3:
                tvTitle.setText("退货单");
                break;
            case 4:
                startDate = getIntent().getStringExtra("startDate");
                endDate = getIntent().getStringExtra("endDate");
                tvTitle.setText("厂商对账单");
                break;
            case 5:
                tvTitle.setText("退货单");
                break;
        }
        orderId = getIntent().getLongExtra("orderId", 0);
        // `getStringExtra` returns null when the extra is absent, so this can replace the ""
        // default with null.
        orderNo = getIntent().getStringExtra("orderNo");
        customerId = getIntent().getLongExtra("customerId", -1);
        factoryId = getIntent().getLongExtra("factoryId", -1);
        web.setDrawingCacheEnabled(true);
        WebSettings settings = web.getSettings();
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setDisplayZoomControls(false);  // 不显示webview缩放按钮
        settings.setBuiltInZoomControls(false);//启用或禁用缩放
        settings.setDefaultTextEncodingName("utf-8"); //设置编码
        settings.setAppCacheEnabled(false);
        // With `LOAD_NO_CACHE`, each preview is fetched from the network instead of reused from
        // cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setTextZoom(100);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Marks the page as ready so `showSharePopup` stops refusing with the "wait for
                // loading" toast.
                pageLoaded = true;
            }
        });
        // Exposes this activity's `@JavascriptInterface` methods to the page as `window.app`.
        // `getImgs` is the only one, and it is how the page returns the rendered image.
        web.addJavascriptInterface(this, "app");
        switch (type) {
            case 0:
                // The company ID comes from the logged-in user. `orderType` defaults to 0 and
                // `showType` to -1 when the caller omits them.
                web.loadUrl(PrintUrls.getOrderPrintUrl(this, ((UserEntity) UserManager.getInstance().getUserInfo(this).getData()).getCompanyId(),
                        orderId, getIntent().getIntExtra("orderType", 0), getIntent().getLongExtra("customerId", -1),
                        getIntent().getStringExtra("previewOrderNo"), getIntent().getIntExtra("showType", -1)));
                break;
            case 1:
                web.loadUrl(PrintUrls.getOrderNoPrintUrl(this, ((UserEntity) UserManager.getInstance().getUserInfo(this).getData()).getCompanyId(), orderNo,
                        getIntent().getIntExtra("orderType", 0), getIntent().getLongExtra("customerId", -1),
                        getIntent().getStringExtra("previewOrderNo"), getIntent().getIntExtra("showType", -1)));
                break;
            case 2:
                web.loadUrl(PrintUrls.getCustomerStatementUrl(this, ((UserEntity) UserManager.getInstance().getUserInfo(this).getData()).getCompanyId(), customerId, startDate, endDate));
                break;
            case 3:
            case 5:
                // Types 3 and 5 load the same return-order page. The `(int)` casts keep only the
                // low 32 bits of the long IDs, so an absent extra still passes -1.
                web.loadUrl(PrintUrls.getReturnOrderPrintUrl(this, ((UserEntity) UserManager.getInstance().getUserInfo(this).getData()).getCompanyId(), orderNo,
                        getIntent().getIntExtra("orderType", -1), (int) customerId,
                        (int) factoryId, getIntent().getIntExtra("condition", -1)));
                break;
            case 4:
                web.loadUrl(PrintUrls.getFactoryStatementUrl(this, ((UserEntity) UserManager.getInstance().getUserInfo(this).getData()).getCompanyId(),
                        factoryId, startDate, endDate));
                break;
        }
        Log.d("打印地址", web.getUrl());
    }

    @Override
    protected int getLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initWindow();
        // Android requires `enableSlowWholeDocumentDraw` before any WebView is created. It is
        // called here, before the layout holding the WebView is returned, so the whole document
        // and not just the visible part can be drawn.
        if (Build.VERSION.SDK_INT >= 21) {
            WebView.enableSlowWholeDocumentDraw();
        }
        return R.layout.activity_print_perview;
    }
    
    /**
     * 关闭分享弹窗（安全方法，处理popup可能为null的情况）
     */
    private void dismissSharePopup() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    /**
     * 处理菜单选择（保存图片、打印出货单等）
     */
    private void handleMenuSelection(String item) {
        // The labels must match the menu items built in `onViewClicked` exactly; any other string
        // does nothing.
        switch (item) {
            case "保存图片":
                // 先请求存储权限，然后获取图片
                saveImageWithPermission();
                break;
            case "打印出货单":
                // 打印出货单
                printDeliveryOrder();
                break;
        }
    }

    /**
     * 请求图片，pendingImageType == 图片类型
     */
    private void requestImage(int type) {
        // The page answers asynchronously via `getImgs`, which reads this field to decide what to
        // do with the image.
        pendingImageType = type;
        web.loadUrl("javascript:getimage()");
    }
    
    /**
     * 打印出货单
     */
    private void printDeliveryOrder() {
        // Printing is handled entirely by the page script, and no result comes back to this
        // activity.
        web.loadUrl("javascript:printDeliveryOrder()");
    }
    
    /**
     * 保存图片（带权限检查）
     */
    private void saveImageWithPermission() {
        // 检查存储权限
        boolean hasWritePermission = ContextCompat.checkSelfPermission(this, 
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean hasReadPermission = ContextCompat.checkSelfPermission(this, 
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Saving needs both read and write storage permission. For example, if only write is
        // denied, just write is requested under code 101, and the image is fetched after the
        // grant.
        if (hasWritePermission && hasReadPermission) {
            // 有权限，直接获取图片
            pendingImageType = -1; // 设置为保存类型
            web.loadUrl("javascript:getimage()");
        } else {
            // 没有权限，先申请权限
            showToast("请先允许存储权限");
            List<String> permissions = new ArrayList<>();
            if (!hasWritePermission) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!hasReadPermission) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // Request code 101 sends the result to the save branch of
            // `onRequestPermissionsResult`. The image has not been requested yet at this point.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 101);
        }
    }
    
    /**
     * 分享图片
     */
    private void showSharePopup() {
        // 检查页面是否已加载完成
        if (!pageLoaded) {
            showToast("请等待页面加载完成...");
            return;
        }
        // 检查是否安装了可用于分享的应用
        if (!ImageShareUtils.isWeChatInstalled(this) && !ImageShareUtils.isQQInstalled(this)) {
            showToast("请先安装微信、QQ或者企业微信");
            return;
        }
        // 显示分享弹窗
        sharePopup = new SharePopup(this);
        sharePopup.show(mRootView, Gravity.BOTTOM);
        // The share type chosen in the popup (0 or 1) is passed to `requestImage` as
        // `pendingImageType`.
        sharePopup.setOnShareClickListener(this::requestImage);
    }

    /**
     * The page calls this on the WebView's JavaScript bridge thread. Only the popup dismissal is
     * posted to the UI thread; the branching below runs on the bridge thread.
     */
    @JavascriptInterface
    public void getImgs(String imgs) {
        // 在主线程中处理UI操作
        runOnUiThread(() -> {
            dismissSharePopup();
        });

        // 0 shares the image data directly, 1 shares it as a file (which needs storage
        // permission), and anything else saves it.
        switch (pendingImageType) {
            case 0:
                ImageShareUtils.shareImage(this, imgs);
                break;
            case 1:
                // 需要存储权限
                boolean hasWritePermission = ContextCompat.checkSelfPermission(this, 
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                boolean hasReadPermission = ContextCompat.checkSelfPermission(this, 
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (hasWritePermission && hasReadPermission) {
                    ImageShareUtils.shareImageFile(this, imgs);
                } else {
                    // Kept so the code-100 branch of `onRequestPermissionsResult` can share it
                    // after the grant.
                    pendingImage = imgs;
                    // 权限不足，提示用户并请求权限
                    showToast("请先允许存储权限");
                    List<String> permissions = new ArrayList<>();
                    if (!hasWritePermission) {
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if (!hasReadPermission) {
                        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 100);
                }
                break;
            default:
                // 保存图片
                pendingImage = imgs;
                ShareUtils.saveImage(this, ShareContentBuilder.getInstance().build(pendingImage));
                pendingImage = "";
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 comes from the share-as-file branch of `getImgs`, with the image already in
        // `pendingImage`.
        if (requestCode == 100) {
            // 存储权限申请回调
            boolean allGranted = true;
            // An empty `grantResults` array leaves `allGranted` true, so `pendingImage` alone
            // decides what happens.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                // On denial nothing is shared, and `pendingImage` keeps the data until the next
                // image arrives.
                if (!TextUtils.isEmpty(pendingImage)) {
                    ImageShareUtils.shareImageFile(this, pendingImage);
                    pendingImage = "";
                }
            }
        }
        // Code 101 comes from `saveImageWithPermission`, which asks for permission before
        // requesting any image.
        if (requestCode == 101) {
            // 存储权限申请回调（保存图片）
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                // 权限申请成功，继续保存图片
                if (!TextUtils.isEmpty(pendingImage)) {
                    ShareUtils.saveImage(this, ShareContentBuilder.getInstance().build(pendingImage));
                    pendingImage = "";
                } else {
                    // 尚未获取图片，先向页面请求
                    pendingImageType = -1;
                    web.loadUrl("javascript:getimage()");
                }
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_more, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Closes the preview with no confirmation.
                finish();
                break;
            case R.id.iv_share:
                showSharePopup();
                break;
            case R.id.iv_more:
                // 点击更多按钮，显示保存图片和打印出货单选项
                List<String> menuItems = new ArrayList<>();
                menuItems.add("保存图片");
                // 只有在订单模式（type=0或1）且有物流单权限时，才显示打印出货单
                if ((type == 0 || type == 1) && showShipper) {
                    menuItems.add("打印出货单");
                }
                // The popup returns the tapped label to `handleMenuSelection`, which matches it
                // against these same strings.
                ActionListPopup menuPopup = new ActionListPopup(this, menuItems.toArray(new String[0]));
                menuPopup.setOnClickListener(this::handleMenuSelection);
                menuPopup.showAsDropDown(ivMore);
                break;
        }
    }
}
