/*
 * Tests the app's JPush receiver as the manifest registers it. Each test broadcasts a
 * NOTIFICATION_OPENED or NOTIFICATION_RECEIVED intent carrying an EXTRA JSON with a "type" and an
 * ALERT text, with MainActivity open and admin signed in. It then checks which activity was
 * started. push() renders that start as one string: the simple class name, the sorted extras with
 * their value types, and " new task". This lets a whole routing table be compared in one
 * assertEquals. Other tests cover routing by the signed-in member, the cases that start nothing,
 * and speaking received type 15 alerts.
 */
package com.project.buxiaosheng.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.project.buxiaosheng.App;
import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.MainActivity;
import com.project.buxiaosheng.View.activity.finance.ApprovalActivity;
import com.project.buxiaosheng.manager.ActivityStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeSet;

/**
 * The push service's broadcasts of the two JPush intents to the receiver the manifest registers,
 * as the system delivers them, with MainActivity open.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /**
     * The sender of the broadcasts: the MainActivity built in openMain, swapped for the
     * Application in one test.
     */
    private Context context;

    @Before
    public void openMain() throws Exception {
        AppHost.signIn("admin", "123456");
        context = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Broadcasts the intent; the screen it opened, with its extras and their types, or "nothing". */
    private String push(String action, String extra, String alert) {
        // The action suffix completes the name, e.g. "OPENED" gives
        // "cn.jpush.android.intent.NOTIFICATION_OPENED"; the category is the app's package name.
        context.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_" + action).addCategory(context.getPackageName())
                .putExtra("cn.jpush.android.TITLE", "布小生").putExtra("cn.jpush.android.EXTRA", extra).putExtra("cn.jpush.android.ALERT", alert));
        // Runs onReceive and anything it posted before looking for a started activity.
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the intent removes it from Robolectric's queue, so each push sees only what it
        // started itself.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (opened == null) {
            return "nothing";
        }
        // Drops everything up to the last dot, e.g.
        // "com.project.buxiaosheng.View.activity.finance.ApprovalActivity" becomes
        // "ApprovalActivity".
        StringBuilder out = new StringBuilder(opened.getComponent().getClassName().replaceAll(".*\\.", ""));
        // An intent without extras gets an empty bundle, so the loop adds nothing instead of
        // failing.
        Bundle extras = opened.getExtras() == null ? new Bundle() : opened.getExtras();
        // TreeSet gives a stable sorted key order, e.g. "page" before "status".
        for (String key : new TreeSet<>(extras.keySet())) {
            // The value's runtime type is appended so int and long extras differ, e.g. "id=1:Long"
            // against "page=2:Integer".
            out.append(' ').append(key).append('=').append(extras.get(key)).append(':').append(extras.get(key).getClass().getSimpleName());
        }
        // Only the FLAG_ACTIVITY_NEW_TASK bit is tested; other flags do not appear in the string.
        return out.append((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 ? " new task" : "").toString();
    }

    /**
     * An OPENED push with a neutral alert, so only the EXTRA decides the route.
     */
    private String opened(String extra) {
        return push("OPENED", extra, "您有新的消息");
    }

    @Test
    public void eachTypeOpensItsScreenWithItsExtras() throws Exception {
        // Types 9 and 15 are included to check that they open nothing when opened.
        String[] types = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "10", "21", "14", "20", "9", "15"};
        StringBuilder routes = new StringBuilder();
        for (String type : types) {
            routes.append(type).append(": ").append(opened("{\"type\":\"" + type + "\"}")).append('\n');
        }
        // Type 17 maps orderId to id and electronicOrder to isElectronic: 1 gives true, 2 gives
        // false, and a missing importId becomes 0L.
        routes.append(opened("{\"type\":\"19\",\"orderId\":7,\"saleOrderType\":2}")).append('\n')
                .append(opened("{\"type\":\"17\",\"orderId\":1,\"importId\":1,\"electronicOrder\":1}")).append('\n')
                .append(opened("{\"type\":\"17\",\"orderId\":2,\"electronicOrder\":2}")).append('\n');
        assertEquals("0: ClientDemandActivity new task\n"
                + "1: OrderTrackActivity new task\n"
                + "2: ProcurementProcessActivity new task\n"
                + "3: StockDemandListActivity new task\n"
                + "4: ApprovalActivity page=2:Integer status=0:Integer new task\n"
                + "5: ApprovalActivity page=0:Integer status=0:Integer new task\n"
                + "6: ApprovalActivity page=1:Integer status=1:Integer new task\n"
                + "7: ApprovalActivity page=2:Integer status=1:Integer new task\n"
                + "8: ApprovalActivity page=3:Integer status=0:Integer new task\n"
                + "10: ApprovalActivity page=0:Integer status=0:Integer new task\n"
                + "21: ApprovalActivity page=1:Integer status=0:Integer new task\n"
                + "14: DirectBillingActivity isToDistributionList=true:Boolean new task\n"
                + "20: CustomerOutOrderActivity new task\n"
                + "9: nothing\n"
                + "15: nothing\n"
                + "SalesProgressDetailActivity orderId=7:Integer saleOrderType=2:Integer new task\n"
                + "CustomerBillingActivity id=1:Long importId=1:Long isElectronic=true:Boolean new task\n"
                + "CustomerBillingActivity id=2:Long importId=0:Long isElectronic=false:Boolean new task\n", routes.toString());

        // The approvals it opens show the list the pair names: type 6, the incomes done.
        context.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", "{\"type\":\"6\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // Builds ApprovalActivity from the type 6 intent (page=1, status=1) and waits for that
        // list to show an "电子码单收款" row.
        Activity approvals = Robolectric.buildActivity(ApprovalActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(approvals).contains("电子码单收款")));
    }

    @Test
    public void theProductionScheduleOpensByRoleType() throws Exception {
        // Admin first, then sales and store: admin and sales get activityType 0, store gets 1.
        StringBuilder kinds = new StringBuilder(opened("{\"type\":\"12\"}"));
        for (String member : new String[]{"sales", "store"}) {
            AppHost.signIn(member, "123456");
            kinds.append(", ").append(opened("{\"type\":\"12\"}"));
        }
        assertEquals("ProductionScheduleActivity activityType=0:Integer new task, ProductionScheduleActivity activityType=0:Integer new task, "
                + "ProductionScheduleActivity activityType=1:Integer new task", kinds.toString());
    }

    @Test
    public void aScreenAlreadyOpenAnApprovedAlertABadPayloadOrNoScreenOpenNothing() throws Exception {
        // With ApprovalActivity already open, type 5 starts nothing, while type 0, which targets
        // another screen, still does.
        Robolectric.buildActivity(ApprovalActivity.class).setup();
        assertEquals("nothing", opened("{\"type\":\"5\"}"));
        assertEquals("ClientDemandActivity new task", opened("{\"type\":\"0\"}"));

        // An alert saying the payment was approved starts nothing, even with a valid type.
        assertEquals("nothing", push("OPENED", "{\"type\":\"0\"}", "您的付款单已审批通过"));
        // A null EXTRA, an empty type and a JSON without a type each start nothing.
        assertEquals("nothing", push("OPENED", null, "您有新的消息"));
        assertEquals("nothing", opened("{\"type\":\"\"}"));
        assertEquals("nothing", opened("{\"orderId\":1}"));

        // The screens the tests opened close, as the system tells the app.
        for (Activity open = ActivityStack.getInstance().currentActivity(); open != null; open = ActivityStack.getInstance().currentActivity()) {
            // The loop ends only because each call removes that activity from the stack; otherwise
            // currentActivity would return it forever.
            ActivityStack.getInstance().onActivityDestroyed(open);
        }
        // With no activity left on the stack, pushes are sent from the Application, and type 0 is
        // then expected to start nothing.
        context = RuntimeEnvironment.getApplication();
        assertEquals("nothing", opened("{\"type\":\"0\"}"));
    }

    @Test
    public void aReceivedType15IsSpokenAndNothingElse() throws Exception {
        // Only this RECEIVED type 15 push with an alert is spoken, and it starts no screen.
        assertEquals("nothing", push("RECEIVED", "{\"type\":\"15\"}", "客户华美服饰已付款850元"));
        // Another type, an approval alert, a null alert and an OPENED push follow; none of them
        // may add to the spoken list.
        push("RECEIVED", "{\"type\":\"4\"}", "您有一条付款审批");
        push("RECEIVED", "{\"type\":\"15\"}", "付款单已审批通过");
        push("RECEIVED", "{\"type\":\"15\"}", null);
        push("OPENED", "{\"type\":\"15\"}", "客户春晓家纺已付款200元");
        assertEquals("[客户华美服饰已付款850元]", shadowOf(App.textToSpeech).getSpokenTextList().toString());
    }
}
