/*
 * Handles push broadcasts from the JPush SDK by reading the title, alert and a JSON extra from the
 * intent, parsing the extra into a NotificationEntity and acting on its type code. For a tapped
 * notification the type picks a screen to open, usually only when that screen is not already the
 * top of ActivityStack, with page, status or id extras taken from the payload. For a notification
 * that just arrived, only type 15 is acted on, by reading its alert text aloud through the shared
 * App.textToSpeech engine. Both paths stop early when no activity is on the stack, the payload is
 * missing or the type is empty.
 */
package com.project.buxiaosheng.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.project.buxiaosheng.App;
import com.project.buxiaosheng.Entity.NotificationEntity;
import com.project.buxiaosheng.View.activity.distribution.DistributionListActivity;
import com.project.buxiaosheng.View.activity.finance.ApprovalActivity;
import com.project.buxiaosheng.View.activity.sales.CustomerBillingActivity;
import com.project.buxiaosheng.View.activity.sales.DirectBillingActivity;
import com.project.buxiaosheng.View.activity.sales.OrderTrackActivity;
import com.project.buxiaosheng.View.activity.salesprogress.SalesProgressDetailActivity;
import com.project.buxiaosheng.View.activity.schedule.ProductionScheduleActivity;
import com.project.buxiaosheng.View.activity.warehouse.ClientDemandActivity;
import com.project.buxiaosheng.View.activity.warehouse.CustomerOutOrderActivity;
import com.project.buxiaosheng.View.activity.warehouse.ProcurementProcessActivity;
import com.project.buxiaosheng.View.activity.warehouse.StockDemandListActivity;
import com.project.buxiaosheng.manager.UserManager;
import com.project.buxiaosheng.manager.ActivityStack;
import com.project.buxiaosheng.utils.JsonUtils;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent data) {

        // Without an action the switch below cannot be chosen, so such intents are ignored.
        if (data == null || data.getAction() == null){
            return;
        }
        Bundle bundle = data.getExtras();
        String title = bundle.getString("cn.jpush.android.TITLE");
        String alert = bundle.getString("cn.jpush.android.ALERT");
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        // The type code and ids all come from this JSON extra, so a push without it cannot be
        // routed or spoken.
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        NotificationEntity entity = JsonUtils.fromJson(extra, NotificationEntity.class);
        // Alerts whose text contains 通过 are dropped here, before either action is looked at, so
        // they are neither routed nor spoken.
        if (alert != null && alert.contains("通过")) {
            return;
        }
        switch (data.getAction()) {
            // The user tapped the notification; the type code selects which screen to open.
            case "cn.jpush.android.intent.NOTIFICATION_OPENED":
                // Requires some activity on the app's own ActivityStack; with an empty stack the
                // tap opens nothing.
                if (ActivityStack.getInstance().currentActivity() == null){
                    return;
                }
                if (entity == null) {
                    return;
                }
                if (TextUtils.isEmpty(entity.getType())){
                    return;
                }
                // Types not listed below, such as 9, 11, 13, 15, 16 or 18, fall out of this switch
                // and open nothing.
                switch (entity.getType()) {
                    case "0":
                        // The instanceof check stops a second copy of the screen from being pushed
                        // when it is already the top activity.
                        if (!(ActivityStack.getInstance().currentActivity() instanceof ClientDemandActivity)) {
                            Intent intent = new Intent(context, ClientDemandActivity.class);
                            // NEW_TASK is needed because the receiver's context is not assumed to
                            // be an activity, and starting an activity from a non-activity context
                            // requires it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        break;
                    case "1":
                        if (!(ActivityStack.getInstance().currentActivity() instanceof OrderTrackActivity)) {
                            Intent intent = new Intent(context, OrderTrackActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        break;
                    case "2":
                        if (!(ActivityStack.getInstance().currentActivity() instanceof ProcurementProcessActivity)) {
                            Intent intent = new Intent(context, ProcurementProcessActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        break;
                    case "3":
                        if (!(ActivityStack.getInstance().currentActivity() instanceof StockDemandListActivity)) {
                            Intent intent = new Intent(context, StockDemandListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        break;
                    case "4":
                        if (!(ActivityStack.getInstance().currentActivity() instanceof ApprovalActivity)) {
                            Intent intent = new Intent(context, ApprovalActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // ApprovalActivity reads page and status to pick its starting tab and
                            // filter; type 4 gives page 2 with status 0, while type 7 below gives
                            // the same page with status 1.
                            intent.putExtra("page",  2);
                            intent.putExtra("status",  0);
                            context.startActivity(intent);
                        }
                        break;
                    case "5":
                    case "6":
                        if (!(ActivityStack.getInstance().currentActivity() instanceof ApprovalActivity)) {
                            Intent intent = new Intent(context, ApprovalActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Worked values: type 5 gives page 0 and status 0, type 6 gives page 1
                            // and status 1.
                            intent.putExtra("page",  entity.getType().equals("6") ? 1 : 0);
                            intent.putExtra("status", !entity.getType().equals("5") ? 1 : 0);
                            context.startActivity(intent);
                        }
                        break;
                    case "7":
                        if (!(ActivityStack.getInstance().currentActivity() instanceof ApprovalActivity)) {
                            Intent intent = new Intent(context, ApprovalActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("page",  2);
                            intent.putExtra("status",  1);
                            context.startActivity(intent);
                        }
                        break;
                    case "8":
                        if (!(ActivityStack.getInstance().currentActivity() instanceof ApprovalActivity)) {
                            Intent intent = new Intent(context, ApprovalActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Type 8 is the only code that opens page 3.
                            intent.putExtra("page",  3);
                            intent.putExtra("status",  0);
                            context.startActivity(intent);
                        }
                        break;
                    case "10":
                        if (!(ActivityStack.getInstance().currentActivity() instanceof ApprovalActivity)) {
                            Intent intent = new Intent(context, ApprovalActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Type 10 opens page 0 with status 0, the same extras type 5 produces.
                            intent.putExtra("page",  0);
                            intent.putExtra("status",  0);
                            context.startActivity(intent);
                        }
                        break;
                    case "19":
                        // Unlike the ApprovalActivity cases, this test and those for types 14, 17,
                        // 20 and 12 look at the context passed to onReceive, not at ActivityStack,
                        // so they only match when the broadcast arrived with that activity as its
                        // context.
                        if (context instanceof SalesProgressDetailActivity) {
                        } else {
                            Intent intent = new Intent(context, SalesProgressDetailActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The order id and sale order type come straight from the push payload
                            // so the detail screen can load that order.
                            intent.putExtra("orderId",entity.getOrderId());
                            intent.putExtra("saleOrderType",entity.getSaleOrderType());
                            context.startActivity(intent);
                        }
                        break;
                    case "14":
                        // Type 14 has three outcomes: from DirectBillingActivity it opens
                        // DistributionListActivity for result with request code 4 and isImport
                        // set, from DistributionListActivity it does nothing, and otherwise it
                        // opens DirectBillingActivity with isToDistributionList set.
                        if (context instanceof DirectBillingActivity) {
                            ((DirectBillingActivity) context).startActivityForResult(new Intent(context, DistributionListActivity.class).putExtra("isImport", true), 4);
                        } else if (context instanceof DistributionListActivity) {
                        } else {
                            Intent intent = new Intent(context, DirectBillingActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("isToDistributionList", true);
                            context.startActivity(intent);
                        }
                        break;
                    case "17":
                        if (!(context instanceof CustomerBillingActivity)){
                            Intent intent = new Intent(context, CustomerBillingActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The ids are cast to long, so CustomerBillingActivity must read them
                            // as long extras; isElectronic is true only when electronicOrder
                            // equals 1.
                            intent.putExtra("id", (long) entity.getOrderId());
                            intent.putExtra("importId", (long) entity.getImportId());
                            intent.putExtra("isElectronic", entity.getElectronicOrder() == 1);
                            context.startActivity(intent);
                        }
                        break;

                    case "20":
                        if (!(context instanceof CustomerOutOrderActivity)){
                            Intent intent = new Intent(context, CustomerOutOrderActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        break;
                    case "21":
                        if (!(ActivityStack.getInstance().currentActivity() instanceof ApprovalActivity)) {
                            Intent intent = new Intent(context, ApprovalActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Type 21 opens page 1 with status 0.
                            intent.putExtra("page", 1);
                            intent.putExtra("status", 0);
                            context.startActivity(intent);
                        }
                        break;
                    case "12":  //生产计划
                        // When the production schedule screen is already this context it reloads
                        // in place instead of opening another copy.
                        if (context instanceof ProductionScheduleActivity) {
                            ((ProductionScheduleActivity) context).refreshData();
                        } else {
                            // Role types 1 and 2 open the schedule with activityType 0, every
                            // other role with activityType 1.
                            if (UserManager.getInstance().getUserInfo(context).getData().getRole_type() == 1 || UserManager.getInstance().getUserInfo(context).getData().getRole_type() == 2){
                                context.startActivity(new Intent(context, ProductionScheduleActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("activityType", 0));
                            }else {
                                context.startActivity(new Intent(context, ProductionScheduleActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("activityType",1));
                            }
                        }
                        break;
                }
                break;
            // The notification has only arrived and was not tapped; nothing is opened on this
            // path.
            case "cn.jpush.android.intent.NOTIFICATION_RECEIVED":
                if (ActivityStack.getInstance().currentActivity() == null) {
                    return;
                }
                if (entity == null) {
                    return;
                }
                if (TextUtils.isEmpty(entity.getType())) {
                    return;
                }
                // Only type 15 is spoken; other types that arrive here are ignored.
                if ("15".equals(entity.getType())) {
                    if (alert != null) {
                        // QUEUE_ADD puts this alert after any speech already playing instead of
                        // cutting it off.
                        App.textToSpeech.speak(alert, TextToSpeech.QUEUE_ADD, null);
                    }
                }
                break;
        }
    }
}
