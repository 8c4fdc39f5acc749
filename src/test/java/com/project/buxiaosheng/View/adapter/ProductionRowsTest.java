/*
 * Robolectric tests of the production-plan adapters, driven through the RowsHost helpers this
 * class extends. rows builds an entity list from JSON-like text, and show binds an adapter to the
 * shared list and returns it. row, nested, text, shown, tap, type and pick then read or drive the
 * bound rows and their nested lists. Listener callbacks and one EventBus event are recorded in
 * heard in the order they happen, and the track-plan test signs in first because picking a product
 * loads its choices in a popup.
 */
package com.project.buxiaosheng.View.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.Entity.PlanDetailEntity;
import com.project.buxiaosheng.Entity.SimpleFactoryInfoEntity;
import com.project.buxiaosheng.Entity.SimpleMaterialsEntity;
import com.project.buxiaosheng.Entity.TrackPlanEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.callback.ColorPalette;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The production plan's procedures, factories, materials and schedules on their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ProductionRowsTest extends RowsHost {

    /**
     * Holds mixed values: the type-click listener adds an Integer position and every other
     * callback adds a string, so the expected lists mix both.
     */
    private final List<Object> heard = new ArrayList<>();

    /**
     * EventBus finds this method through its tag once the test registers itself. It records only
     * the events posted while registered, that is during the delete taps.
     */
    @Subscriber(tag = "cacl_profession_num")
    private void onRecount(String s) {
        heard.add("recount");
    }

    @Test
    public void procedureRowsShowTheirFactoriesAndMaterials() {
        // The second factory carries only a name, a wastage rate and valuationType 1, so its row
        // shows what the adapter does with the other fields missing.
        show(new ProcedureFactoryAdapter(R.layout.item_procedure_factory, rows(PlanDetailEntity.ProcedureJsonBean.FactoryJsonBean.class,
                "[{factoryName:'华丰织造',wastageRate:'5',valuationType:0,productionPrice:'2.5',otherCost:'0.3',unit:'米',outputProductName:'全棉府绸',"
                        + "outputProductColorName:'藏青',outputProductUnit:'米'},{factoryName:'永兴印染',wastageRate:'3',valuationType:1}]")));
        // Wastage "5" is shown as 5%. valuationType 0 selects the pre-production pricing label and
        // 1 the post-production one.
        assertEquals(Arrays.asList("华丰织造", "5%", "全棉府绸", "藏青", "米", "2.5", "0.3", "米", "产前计价"), Arrays.asList(text(0, R.id.tv_item_procedure_name),
                text(0, R.id.tv_item_procedure_damage_rate), text(0, R.id.tv_item_procedure_product), text(0, R.id.tv_item_procedure_color),
                text(0, R.id.tv_item_procedure_unit), text(0, R.id.tv_item_procedure_predict), text(0, R.id.tv_item_procedure_other),
                text(0, R.id.tv_item_procedure_cost_unit), text(0, R.id.tv_item_procedure_price_type)));
        assertEquals("永兴印染 3% 产后计价", text(1, R.id.tv_item_procedure_name) + " " + text(1, R.id.tv_item_procedure_damage_rate)
                + " " + text(1, R.id.tv_item_procedure_price_type));

        // Materials are nested per factory; the last argument "米" is the unit the second material
        // is converted to.
        show(new ProcedureMaterialsAdapter(R.layout.item_procedure_materials, rows(PlanDetailEntity.PricingMaterielListBean.PricingMaterielDetailsBean.class,
                "[{factoryName:'华丰织造',pricingMaterielInfos:[{productName:'棉纱',unit:'米',planned:'100',cost:'50'},{productName:'涤纱',unit:'码',"
                        + "planned:'100',plannedBefore:'91.44',rateValue:'0.9144'}]},{factoryName:'永兴印染',pricingMaterielInfos:[{productName:'染料',unit:'米',planned:'3'}]}]"),
                "米"));
        assertEquals(2, ((RecyclerView) row(0).findViewById(R.id.rv_item_procedure_materials)).getChildCount());
        View material = nested(0, R.id.rv_item_procedure_materials, 1);
        // The title numbers materials from 1, so index 1 shows 物料2. A material in 码 shows its
        // planned 100码 next to its plannedBefore 91.44米, plus a conversion line built from
        // rateValue: 1码 = 0.9144米.
        assertEquals("物料2 涤纱 100码 / 91.44米 1码 = 0.9144米", text(material, R.id.tv_item_price_material_title) + " "
                + text(material, R.id.tv_item_price_material) + " " + text(material, R.id.tv_item_price_planning_num)
                + " " + text(material, R.id.tv_item_price_material_conversion));
        // A material with only a planned value of 3 shows that value with its own unit appended.
        assertEquals("永兴印染 染料 3米", text(1, R.id.tv_item_procedure_name) + " "
                + text(nested(1, R.id.rv_item_procedure_materials, 0), R.id.tv_item_price_material) + " "
                + text(nested(1, R.id.rv_item_procedure_materials, 0), R.id.tv_item_price_planning_num));

        // Each factory row holds its own nested material list, so the second factory's two
        // materials are indexed separately from the first factory's one.
        show(new SimpleMaterialsFactoryAdapter(R.layout.item_simple_materials_factory, rows(SimpleMaterialsEntity.FactoryJsonBean.class,
                "[{factoryName:'华丰织造',materielJson:[{productName:'棉纱',productColorName:'本白',planned:'100',unit:'公斤',price:'20',cost:'2000'}]},"
                        + "{factoryName:'永兴印染',materielJson:[{productName:'染料'},{productName:'助剂'}]}]")));
        assertEquals("华丰织造 棉纱 2000", text(0, R.id.tv_factory_name) + " "
                + text(nested(0, R.id.rv_materials_list, 0), R.id.tv_custom_product_name) + " "
                + text(nested(0, R.id.rv_materials_list, 0), R.id.tv_all_price));
        assertEquals("永兴印染 助剂", text(1, R.id.tv_factory_name) + " " + text(nested(1, R.id.rv_materials_list, 1), R.id.tv_custom_product_name));
    }

    @Test
    public void scheduleRowsNumberTheirProcessesAndHandTheirButtonsOn() {
        // The first two processes have sort -1 and the third has sort 7. Only the first process
        // names a factory and has color 3.
        List<SimpleFactoryInfoEntity> processes = rows(SimpleFactoryInfoEntity.class, "[{sort:-1,color:3,type:'织造',factoryName:'华丰织造',arrition:'5',"
                + "salesUnit:'米',unitPrice:'2.5',otherPrice:'0.3',salesType:0},{sort:-1,type:'印染',salesType:1},{sort:7,type:'后整'}]");
        SimpleScheduleAdapter schedule = show(new SimpleScheduleAdapter(R.layout.item_simple_schedule, processes));
        schedule.setOnTypeClickListener(heard::add);
        schedule.setOnAddFactoryClickListener((pos, color, type) -> heard.add(pos + " " + color + " " + type));
        // With sort -1, the number shown is position + 1 (工序1, 工序2); a set sort is shown as it is
        // (工序7).
        assertEquals(Arrays.asList("工序1", "织造", "华丰织造", "5%", "米", "2.5", "0.3", "产前计价"), Arrays.asList(text(0, R.id.tv_process_id),
                text(0, R.id.tv_type), text(0, R.id.tv_factory_name), text(0, R.id.tv_sp), text(0, R.id.tv_product_unit),
                text(0, R.id.tv_custom_product_price), text(0, R.id.tv_all_price), text(0, R.id.tv_product_type)));
        assertEquals("工序2 产后计价 工序7", text(1, R.id.tv_process_id) + " " + text(1, R.id.tv_product_type) + " " + text(2, R.id.tv_process_id));
        // The factory block shows only for the process that names a factory.
        assertTrue(shown(0, R.id.ll_factory));
        assertFalse(shown(1, R.id.ll_factory));
        // The swatch colour follows the row position in ColorPalette.colors, not the entity's
        // color field: row 0 has color 3 but shows colors[0].
        for (int i = 0; i < 3; i++) {
            assertEquals(Color.parseColor(ColorPalette.colors[i]), ((ColorDrawable) row(i).findViewById(R.id.iv_color).getBackground()).getColor());
        }
        // Type clicks pass only the position, 1 here. Add-factory clicks pass the position 0, the
        // entity's color 3 and its type.
        tap(1, R.id.tv_type);
        tap(0, R.id.iv_add_factory);
        // Registering only around the deletes lets onRecount see just their event. The finally
        // block unregisters the test so the subscriber does not outlive it even if a check fails.
        EventBus.getDefault().register(this);
        try {
            // Deleting row 0 is refused with a toast even though three processes exist, so no
            // recount is posted. Deleting row 1 removes that process from the list and posts one
            // recount.
            tap(0, R.id.ll_delete_process);
            assertEquals("最少需保留一道工序", ShadowToast.getTextOfLatestToast());
            tap(1, R.id.ll_delete_process);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(Arrays.asList(1, "0 3 织造", "recount"), heard);
        // After the delete, the former third process (sort 7) is row 1.
        assertEquals(2, processes.size());
        assertEquals("工序7", text(1, R.id.tv_process_id));

        // Two procedures with sort 1 and 2; the second has two factories in its nested list.
        SimpleScheduleProcessAdapter procedures = show(new SimpleScheduleProcessAdapter(R.layout.item_simple_schedule_process, rows(
                PlanDetailEntity.ProcedureJsonBean.class, "[{procedureSort:1,procedureName:'织造',factoryJson:[{factoryName:'华丰织造',wastageRate:'5',"
                        + "valuationType:1,productionPrice:'2.5',otherCost:'0.3'}]},{procedureSort:2,procedureName:'印染',factoryJson:[{factoryName:'永兴印染'},{factoryName:'大成印染'}]}]")));
        procedures.setOnProcedureDetailClick(pos -> heard.add("detail " + pos));
        View factory = nested(0, R.id.rv_schedule_process_list, 0);
        // Here valuationType 1 gives the post-production label in the nested factory row.
        assertEquals("工序1 织造 华丰织造 5% 产后计价", text(0, R.id.tv_process_no) + " " + text(0, R.id.tv_custom_product_name) + " "
                + text(factory, R.id.tv_factory_name) + " " + text(factory, R.id.tv_sp) + " "
                + text(factory, R.id.tv_product_type));
        assertEquals("工序2 大成印染", text(1, R.id.tv_process_no) + " "
                + text(nested(1, R.id.rv_schedule_process_list, 1), R.id.tv_factory_name));
        // Procedure rows also take their swatch from the palette by position.
        assertEquals(Color.parseColor(ColorPalette.colors[1]), ((ColorDrawable) row(1).findViewById(R.id.iv_color).getBackground()).getColor());
        tap(1, R.id.tv_process_detail);
        // Three entries precede the detail callback in heard, so it is checked at index 3.
        assertEquals("detail 1", heard.get(3));
    }

    @Test
    public void trackPlanAndMaterialRowsEditTheirItems() throws Exception {
        AppHost.signIn("admin", "123456");
        // materielType 0, 1 and 2 map to the not-arrived, part-arrived and all-arrived labels.
        // Only the first row has a product, colour id, batch and value.
        List<TrackPlanEntity.MaterielJson> plan = rows(TrackPlanEntity.MaterielJson.class, "[{productName:'全棉府绸',productColorId:12,productColorName:'藏青',"
                + "number:'600',materielType:0,batchNum:'B240302',total:6,value:'210'},{materielType:1,total:3},{materielType:2}]");
        TrackPlanAdapter track = show(new TrackPlanAdapter(R.layout.item_track_plan, plan, list));
        track.setOnInfoBtnClickListener(new TrackPlanAdapter.OnInfoBtnClickListener() {
            @Override
            public void onProductPicked(int position) {
                heard.add("picked " + position);
            }

            @Override
            public void onInfoClicked(int position) {
                heard.add("info " + position);
            }
        });
        assertEquals(Arrays.asList("全棉府绸", "藏青", "600", "未到工厂", "批号B240302  条数6  数量210"), Arrays.asList(text(0, R.id.tv_productname),
                text(0, R.id.tv_color_name), text(0, R.id.et_number), text(0, R.id.tv_state), text(0, R.id.tv_info)));
        // A missing batch and value fall back to 0 in the info text, while the total 3 is shown.
        assertEquals("部分到厂 批号0  条数3  数量0 全部到厂", text(1, R.id.tv_state) + " " + text(1, R.id.tv_info) + " " + text(2, R.id.tv_state));
        // Info on row 1 is refused with a toast because no product has been picked there. Row 0
        // passes and reports "info 0".
        tap(1, R.id.tv_info);
        assertEquals("请先选择投产物料信息", ShadowToast.getTextOfLatestToast());
        tap(0, R.id.tv_info);
        // Tapping the product name opens a picker popup. idleUntil waits until the popup lists the
        // expected product, then the second entry's checkbox is ticked and the choice confirmed.
        tap(1, R.id.tv_productname);
        assertTrue(AppHost.idleUntil(() -> AppHost.find(AppHost.latestPopup(), "涤纶雪纺") != null));
        ((RecyclerView) AppHost.latestPopup().findViewById(R.id.rv_list)).getChildAt(1).findViewById(R.id.cb_multiple).performClick();
        pick("确定");
        // The pick fills the product, colour and number on row 1, stores colour id 22 in its
        // entity and reports "picked 1".
        assertEquals("涤纶雪纺 墨绿 300", text(1, R.id.tv_productname) + " " + text(1, R.id.tv_color_name) + " " + text(1, R.id.et_number));
        assertEquals(22, plan.get(1).getProductColorId());
        // The state popup writes the chosen label's type back to the entity: part-arrived is type
        // 1.
        tap(2, R.id.tv_state);
        pick("部分到厂");
        assertEquals("部分到厂", text(2, R.id.tv_state));
        assertEquals(1, plan.get(2).getMaterielType());
        // The number is kept to two decimals: 12.345 is stored as 12.34.
        type(2, R.id.et_number, "12.345");
        assertEquals("12.34", plan.get(2).getNumber());
        // Deleting row 0 removes its entity from the plan list, so the picked row moves up to
        // index 0.
        tap(0, R.id.tv_del);
        assertEquals(2, plan.size());
        assertEquals("涤纶雪纺", text(0, R.id.tv_productname));
        assertEquals(Arrays.asList("info 0", "picked 1"), heard);

        List<TrackPlanEntity.MaterielJson.HouseJsonBean> batches = rows(TrackPlanEntity.MaterielJson.HouseJsonBean.class,
                "[{batchNumber:'B1',total:3,number:'30'},{batchNumber:'B2',total:5,number:'50'}]");
        // The last argument lists the batch numbers the picker offers.
        show(new MaterialInfoAdapter(R.layout.item_material_info, batches, list, Arrays.asList("B1", "B2", "B3")));
        assertEquals("B1 3 30 B2 5 50", text(0, R.id.tv_batch_number) + " " + text(0, R.id.et_demand_quantity) + " " + text(0, R.id.et_replenishment_quantity)
                + " " + text(1, R.id.tv_batch_number) + " " + text(1, R.id.et_demand_quantity) + " " + text(1, R.id.et_replenishment_quantity));
        // Picking B1 for row 1 would duplicate row 0's batch, so a toast refuses it and the row
        // keeps B2. B3 is then accepted.
        tap(1, R.id.tv_batch_number);
        pick("B1");
        assertEquals("已有相同批号物料信息", ShadowToast.getTextOfLatestToast());
        tap(1, R.id.tv_batch_number);
        pick("B3");
        assertEquals("B3", text(1, R.id.tv_batch_number));
        // Emptying row 0's demand field leaves its stored total at 3, as the check below shows,
        // while row 1's edits are written to its entity.
        type(0, R.id.et_demand_quantity, "");
        type(1, R.id.et_demand_quantity, "8");
        type(1, R.id.et_replenishment_quantity, "80.5");
        assertEquals(Arrays.asList("B1 3 30", "B3 8 80.5"), Arrays.asList(batches.get(0).getBatchNumber() + " " + batches.get(0).getTotal() + " "
                + batches.get(0).getNumber(), batches.get(1).getBatchNumber() + " " + batches.get(1).getTotal() + " " + batches.get(1).getNumber()));
        // After the list is reversed and every row rebound, each entity keeps its own values, so
        // binding a row to a new entity does not carry the previous entity's text into it.
        Collections.reverse(batches);
        list.getAdapter().notifyDataSetChanged();
        settle();
        assertEquals("B3 8 80.5 B1 3 30", batches.get(0).getBatchNumber() + " " + batches.get(0).getTotal() + " " + batches.get(0).getNumber()
                + " " + batches.get(1).getBatchNumber() + " " + batches.get(1).getTotal() + " " + batches.get(1).getNumber());
        // Row 1 now holds B1, so deleting it leaves only B3, shown on row 0.
        tap(1, R.id.tv_delete);
        assertEquals(1, batches.size());
        assertEquals("B3 8", text(0, R.id.tv_batch_number) + " " + text(0, R.id.et_demand_quantity));
    }

    @Test
    public void aRedrawnMaterialRowWritesNothingIntoItsMaterial() {
        // A batch with no number: rebinding its row leaves getNumber() null, so binding an unset
        // field writes nothing into the entity.
        List<TrackPlanEntity.MaterielJson.HouseJsonBean> batches = rows(TrackPlanEntity.MaterielJson.HouseJsonBean.class, "[{batchNumber:'B1',total:3}]");
        show(new MaterialInfoAdapter(R.layout.item_material_info, batches, list, Arrays.asList("B1", "B2")));
        list.getAdapter().notifyDataSetChanged();
        settle();
        assertNull(batches.get(0).getNumber());
    }
}
