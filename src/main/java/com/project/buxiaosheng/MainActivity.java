/*
 * Runs the app's entry screen. onCreate sends a user who is not signed in to the sign-in screen
 * and fills a list from SCREENS, turning each tap into an Intent for that row's class. onResume
 * fires at most one version request per activity instance and, when the versions differ, registers
 * an UpdateReceiver and broadcasts to it. onDestroy disposes that request and unregisters the
 * receiver; these two fields are the state shared between the three callbacks.
 */
package com.project.buxiaosheng;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.VersionEntity;
import com.project.buxiaosheng.Receiver.UpdateReceiver;
import com.project.buxiaosheng.View.activity.analysis.ProductAnalysisActivity;
import com.project.buxiaosheng.View.activity.finance.ApprovalActivity;
import com.project.buxiaosheng.View.activity.sales.DirectBillingActivity;
import com.project.buxiaosheng.View.activity.sales.HistoryPriceActivity;
import com.project.buxiaosheng.View.activity.sales.VirtualOrderActivity;
import com.project.buxiaosheng.View.activity.warehouse.PurchaseReceiptActivity;
import com.project.buxiaosheng.api.common.CommonApi;
import com.project.buxiaosheng.callback.ErrorConsumer;
import com.project.buxiaosheng.callback.ProgressSubscriber;
import com.project.buxiaosheng.manager.UserManager;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.signin.SignInActivity;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The launcher: signs in first while nobody is signed in, lists the screens that open without
 * another screen's data and opens the one tapped. Once signed in, it asks the server for the app's
 * latest version and, when that is not its own, starts the UpdateReceiver through ACTION_UPDATE.
 */
public class MainActivity extends AppCompatActivity {

    /** Title and screen of each entry, then the menu button id the screen reads from extra "id", if any. */
    static final Object[][] SCREENS = {
            {"历史单价查询", HistoryPriceActivity.class},
            {"产品分析", ProductAnalysisActivity.class, 60},
            {"预先开单", VirtualOrderActivity.class},
            {"直接开单", DirectBillingActivity.class, 25},
            {"采购收货", PurchaseReceiptActivity.class},
            {"审批", ApprovalActivity.class},
    };

    /** The app's own broadcast that sets the update going. */
    static final String ACTION_UPDATE = "com.project.buxiaosheng.action.UPDATE";

    private Disposable versionRequest;
    private UpdateReceiver updateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Sign-in opens over this screen without finishing it, so the list below is still built,
        // and the version check waits for onResume once a user exists.
        if (UserManager.getInstance().getUserInfo(this) == null) {
            startActivity(new Intent(this, SignInActivity.class));
        }
        String[] titles = new String[SCREENS.length];
        for (int i = 0; i < SCREENS.length; i++) {
            titles[i] = (String) SCREENS[i][0];
        }
        ListView list = findViewById(R.id.lv_screens);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, (Class<?>) SCREENS[position][1]);
            // Only rows with a third element carry an id: the row holding 60 opens its screen with
            // extra id 60, while a two-element row opens with no extra.
            if (SCREENS[position].length > 2) {
                intent.putExtra("id", (int) SCREENS[position][2]);
            }
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume so that returning from sign-in starts the check; the null test
        // keeps it to one request while this activity lives.
        if (versionRequest == null && UserManager.getInstance().getUserInfo(this) != null) {
            versionRequest = new CommonApi().getLatestVersion(RequestSigner.getInstance().sign(this, new HashMap<>()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<BaseResponse<VersionEntity>>(this) {
                        @Override
                        public void onSuccess(BaseResponse<VersionEntity> response) {
                            // Compares only for equality, so any difference triggers the update: a
                            // server 1.3 against an installed 1.2 does, and so would an older
                            // server version; a null from versionName also counts as different.
                            if (response.getCode() == 200 && !response.getData().getVersion().equals(versionName())) {
                                updateReceiver = new UpdateReceiver(MainActivity.this, response.getData().getUrl(), response.getData().getVersion());
                                // Registered before the broadcast is sent so that the receiver is
                                // in place when the broadcast arrives.
                                registerReceiver(updateReceiver, new IntentFilter(ACTION_UPDATE));
                                // setPackage limits delivery to this app's own receivers.
                                sendBroadcast(new Intent(ACTION_UPDATE).setPackage(getPackageName()));
                            }
                        }
                    }, new ErrorConsumer(this));
        }
    }

    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops onSuccess from running on a destroyed activity.
        if (versionRequest != null) {
            versionRequest.dispose();
        }
        // Unregisters only when a receiver was registered, since unregistering an unknown receiver
        // throws IllegalArgumentException.
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
        super.onDestroy();
    }
}
