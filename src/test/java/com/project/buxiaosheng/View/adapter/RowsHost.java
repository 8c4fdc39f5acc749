package com.project.buxiaosheng.View.adapter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.Entity.RoleEntity;
import com.project.buxiaosheng.utils.JsonUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A list on a plain screen, as the adapters' hosts hold their rows; rows are written as the server's
 * JSON. The statics hold a list in the screen its rows cast their context to.
 */
abstract class RowsHost {

    protected Activity activity;
    protected RecyclerView list;

    @Before
    public void setUpList() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    /** The screen a list's rows cast their context to, started with the member's roles. */
    static <T extends Activity> T start(Class<T> screen, String... roleCodes) {
        List<RoleEntity> roles = new ArrayList<>();
        for (String code : roleCodes) {
            RoleEntity role = new RoleEntity();
            role.setRoleCode(code);
            roles.add(role);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("roles", JsonUtils.toJson(roles));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Binds the adapter to a list that fills the host screen, and lays its rows out. */
    static RecyclerView show(Activity host, BaseQuickAdapter<?, ?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        adapter.bindToRecyclerView(list);
        settle();
        return list;
    }

    static <T> List<T> rows(Class<T> type, String json) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    /** Binds the adapter to the list and lays its rows out. */
    <A extends BaseQuickAdapter<?, ?>> A show(A adapter) {
        adapter.bindToRecyclerView(list);
        settle();
        return adapter;
    }

    static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    View row(int position) {
        return row(list, position);
    }

    /** The row at a position of a list, or of the nested list with that id in a row. */
    static View row(View list, int position) {
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(View outer, int listId, int position) {
        return row(outer.findViewById(listId), position);
    }

    /** A row of the list nested in the row at position. */
    View nested(int position, int listId, int child) {
        return ((RecyclerView) row(position).findViewById(listId)).getChildAt(child);
    }

    String text(int position, int id) {
        return text(row(position), id);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    boolean shown(int position, int id) {
        return shown(row(position), id);
    }

    static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    void tap(int position, int id) {
        row(position).findViewById(id).performClick();
        settle();
    }

    void type(int position, int id, String text) {
        ((EditText) row(position).findViewById(id)).setText(text);
        settle();
    }

    /** Taps the text in the popup opened last once it shows (a list from the server comes a moment later). */
    static void pick(String text) throws InterruptedException {
        assertTrue(AppHost.idleUntil(() -> AppHost.find(AppHost.latestPopup(), text) != null));
        AppHost.find(AppHost.latestPopup(), text).performClick();
        settle();
    }

    /** The resource an image view shows. */
    int image(int position, int id) {
        return shadowOf(((ImageView) row(position).findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
