/*
 * Binds adapters whose rows hold nested RecyclerViews and reads texts and states from the inner
 * rows. The cases are a distribution's warehouses, batches and pieces, matched batches with an
 * expandable pieces grid, a member's authority groups with delete buttons, and a stock demand's
 * colours with accessories. The entities are built in code through setters, not parsed. The static
 * RowsHost helpers find an inner row by the nested list's id and a position, so each check walks
 * down from the outer list.
 */
package com.project.buxiaosheng.View.adapter;

import static com.project.buxiaosheng.View.adapter.RowsHost.row;
import static com.project.buxiaosheng.View.adapter.RowsHost.settle;
import static com.project.buxiaosheng.View.adapter.RowsHost.show;
import static com.project.buxiaosheng.View.adapter.RowsHost.shown;
import static com.project.buxiaosheng.View.adapter.RowsHost.start;
import static com.project.buxiaosheng.View.adapter.RowsHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.project.buxiaosheng.Entity.DistributionDetailEntity;
import com.project.buxiaosheng.Entity.HouseValEntity;
import com.project.buxiaosheng.Entity.MatchHouseProductValEntity;
import com.project.buxiaosheng.Entity.MemberRootEntity;
import com.project.buxiaosheng.Entity.StockNeedDetailEntity;
import com.project.buxiaosheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Rows holding lists of their own: distributions, matched batches, a member's authorities, a stock demand's colours. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class NestedListRowsTest {

    /**
     * Started when the test instance is created, so each test method binds into its own plain
     * Activity.
     */
    private final Activity host = start(Activity.class);

    @Test
    public void aDistributionListsItsProductsWarehousesBatchesAndPieces() {
        List<DistributionDetailEntity> products = new ArrayList<>();
        // Two products that differ only in colour, each with one warehouse holding one batch of
        // two pieces, 40 and 40.25.
        for (String colour : new String[]{"大红", "藏青"}) {
            DistributionDetailEntity.BatchJsonBean.NumberJsonBean[] pieces = new DistributionDetailEntity.BatchJsonBean.NumberJsonBean[2];
            for (int i = 0; i < 2; i++) {
                pieces[i] = new DistributionDetailEntity.BatchJsonBean.NumberJsonBean();
                pieces[i].setValue(i == 0 ? "40" : "40.25");
            }
            DistributionDetailEntity.BatchJsonBean batch = new DistributionDetailEntity.BatchJsonBean();
            batch.setBatchNumber("B-" + colour);
            batch.setTotal(2);
            batch.setNumber("80.25");
            batch.setNumberJson(Arrays.asList(pieces));
            DistributionDetailEntity.HouseJsonBean house = new DistributionDetailEntity.HouseJsonBean();
            house.setHouseName("一号仓");
            house.setBatchJson(Collections.singletonList(batch));
            DistributionDetailEntity product = new DistributionDetailEntity();
            product.setProductName("色丁");
            product.setProductColorName(colour);
            product.setTotal(2);
            product.setNumber("80.25");
            product.setHouseJson(Collections.singletonList(house));
            products.add(product);
        }
        // Row 1 is the second colour; its number 80.25 shows as 80.3, and the warehouse, batch and
        // piece lists inside it are each reached by id and position.
        RecyclerView list = show(host, new DistributionDetailsAdapter(R.layout.item_distribution_details, products));
        View navy = row(list, 1);
        assertEquals("色丁 / 藏青", text(navy, R.id.tv_goods));
        assertEquals("80.3", text(navy, R.id.tv_number));
        View house = row(navy, R.id.rv_warehouse, 0);
        assertEquals("一号仓", text(house, R.id.tv_city));
        View batch = row(house, R.id.rv_batch, 0);
        assertEquals("B-藏青", text(batch, R.id.tv_address));
        assertEquals("2", text(batch, R.id.tv_total));
        // Piece values show one decimal at most: 40 stays 40 while 40.25 becomes 40.3.
        assertEquals("40", text(row(batch, R.id.rv_rc, 0), R.id.tv_text));
        assertEquals("40.3", text(row(batch, R.id.rv_rc, 1), R.id.tv_text));
    }

    @Test
    public void matchedBatchesExpandTheirPiecesGridAndReportThePickedPiece() {
        List<MatchHouseProductValEntity> batches = new ArrayList<>();
        // Two batches of three pieces each; only batch 0 starts expanded.
        for (int b = 0; b < 2; b++) {
            List<HouseValEntity.ItemListBean> pieces = new ArrayList<>();
            for (String value : new String[]{"40", "40.5", "39.8"}) {
                HouseValEntity.ItemListBean piece = new HouseValEntity.ItemListBean();
                piece.setValue(value);
                pieces.add(piece);
            }
            MatchHouseProductValEntity batch = new MatchHouseProductValEntity();
            batch.setBatchNumber("B0" + b);
            batch.setTotal(3);
            batch.setNumber("120.3");
            batch.setUnitName("米");
            batch.setItemList(pieces);
            batch.setExpend(b == 0);
            batches.add(batch);
        }
        MatchChildAdapter adapter = new MatchChildAdapter(R.layout.item_match_child, batches);
        List<String> picks = new ArrayList<>();
        // The listener records parent and child positions and marks the piece selected itself; the
        // later checks expect the grid to show that mark after the click.
        adapter.setOnClickListener((parent, child) -> {
            picks.add(parent + "/" + child);
            batches.get(parent).getItemList().get(child).setSelect(true);
        });
        RecyclerView list = show(host, adapter);
        View open = row(list, 0);
        assertEquals("B00", text(open, R.id.tv_batch_number));
        // The count joins total, number and unit name.
        assertEquals("3条/120.3米", text(open, R.id.tv_count));
        assertTrue(shown(open, R.id.layout_child));
        // The open batch's arrow is checked by the resource id its drawable was created from.
        assertEquals(R.drawable.icon_arrow_down, shadowOf(((ImageView) open.findViewById(R.id.img_expend)).getDrawable()).getCreatedFromResId());
        assertEquals("40.5", text(row(open, R.id.erv_tv_content_match, 1), R.id.tv_item_grid_full_batch));
        assertFalse(shown(row(list, 1), R.id.layout_child));

        // Clicking piece 1 of batch 0 reports 0/1 and leaves piece 0 unselected.
        row(open, R.id.erv_tv_content_match, 1).performClick();
        settle();
        assertEquals(Collections.singletonList("0/1"), picks);
        assertTrue(row(row(list, 0), R.id.erv_tv_content_match, 1).isSelected());
        assertFalse(row(row(list, 0), R.id.erv_tv_content_match, 0).isSelected());
        // Tapping batch 1's header sets its expend flag and shows its grid.
        row(list, 1).findViewById(R.id.layout_father).performClick();
        settle();
        assertTrue(batches.get(1).isExpend());
        assertTrue(shown(row(list, 1), R.id.layout_child));
    }

    @Test
    public void aMembersAuthorityGroupsOfferDeletingOnlyForAMember() {
        List<MemberRootEntity> groups = new ArrayList<>();
        // The first name of each array becomes the group and the rest its authorities, so group 1
        // gets three.
        for (String[] names : new String[][]{{"销售", "直接开单", "预先开单"}, {"仓库", "出库", "入库", "盘点"}}) {
            List<MemberRootEntity.ItemListBean> authorities = new ArrayList<>();
            for (int i = 1; i < names.length; i++) {
                MemberRootEntity.ItemListBean authority = new MemberRootEntity.ItemListBean();
                authority.setName(names[i]);
                authorities.add(authority);
            }
            MemberRootEntity group = new MemberRootEntity();
            group.setName(names[0]);
            group.setItemList(authorities);
            groups.add(group);
        }
        // Built with 3, the delete buttons report group and authority positions; the second
        // adapter, built with 0, hides them.
        MemberRootAdapter adapter = new MemberRootAdapter(R.layout.item_member_root, groups, 3);
        List<String> deletes = new ArrayList<>();
        adapter.setOnDeleteClick((position, cPosition) -> deletes.add(position + "/" + cPosition));
        RecyclerView list = show(host, adapter);
        View warehouse = row(list, 1);
        assertEquals("仓库", text(warehouse, R.id.tv_authority_type));
        assertEquals("盘点", text(row(warehouse, R.id.erv_authority_item, 2), R.id.tv_authority_name));
        // Deletes are reported in click order: group 1's third authority first, then group 0's
        // second.
        row(warehouse, R.id.erv_authority_item, 2).findViewById(R.id.tv_delete).performClick();
        row(row(list, 0), R.id.erv_authority_item, 1).findViewById(R.id.tv_delete).performClick();
        assertEquals(Arrays.asList("1/2", "0/1"), deletes);

        list = show(host, new MemberRootAdapter(R.layout.item_member_root, groups, 0));
        assertFalse(shown(row(row(list, 1), R.id.erv_authority_item, 0), R.id.tv_delete));
    }

    @Test
    public void aStockDemandsColoursListTheirAccessoriesWhenTheyHaveAny() {
        // Two colours of 300 each; only the first gets the two accessories of 600.
        List<StockNeedDetailEntity.ItemListBean> colours = new ArrayList<>();
        for (String name : new String[]{"大红", "藏青"}) {
            StockNeedDetailEntity.ItemListBean colour = new StockNeedDetailEntity.ItemListBean();
            colour.setProductColorName(name);
            colour.setNumber("300");
            colours.add(colour);
        }
        List<StockNeedDetailEntity.ItemListBean.BottomListBean> accessories = new ArrayList<>();
        for (String name : new String[]{"纽扣", "拉链"}) {
            StockNeedDetailEntity.ItemListBean.BottomListBean accessory = new StockNeedDetailEntity.ItemListBean.BottomListBean();
            accessory.setProductName(name);
            accessory.setNumber("600");
            accessories.add(accessory);
        }
        colours.get(0).setBottomList(accessories);
        RecyclerView list = show(host, new StockDemandDetailProcessAdapter(R.layout.item_stock_demand_detail_process, colours));
        View red = row(list, 0);
        assertEquals("大红", text(red, R.id.tv_custom_color));
        assertEquals("300", text(red, R.id.tv_multiple));
        assertEquals("拉链", text(row(red, R.id.rv_accessory_list, 1), R.id.tv_accessory_name));
        assertEquals("600", text(row(red, R.id.rv_accessory_list, 1), R.id.tv_accessory_number));
        // The second colour has no accessory list set, so its accessory container is hidden.
        assertFalse(shown(row(list, 1), R.id.ll_accessory_container));
    }
}
