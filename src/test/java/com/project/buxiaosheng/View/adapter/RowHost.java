package com.project.buxiaosheng.View.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.project.buxiaosheng.Entity.RoleEntity;
import com.project.buxiaosheng.utils.JsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The screen a list's rows cast their context to, started with the member's roles, holding the list. */
final class RowHost {

    private RowHost() {
    }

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

    /** Binds the adapter to a list that fills the screen, and lays its rows out. */
    static RecyclerView show(Activity host, BaseQuickAdapter<?, ?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        adapter.bindToRecyclerView(list);
        settle();
        return list;
    }

    static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The row at a position of a list, or of the nested list with that id in a row. */
    static View row(View list, int position) {
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(View outer, int listId, int position) {
        return row(outer.findViewById(listId), position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
