/*
 * Shows the details of one stock item. initData sets the title, reads the stockId extra and calls
 * loadDetail. loadDetail signs a request map, fetches the record through StockService on an IO
 * thread and fills the bound text views on the main thread. The only state is stockId, which is
 * set in initData before the request is built. A zero id stops with a toast and sends no request,
 * and a reply whose code is not 200 shows the server message instead of filling the views. Tapping
 * the back image closes the page.
 */
package com.project.buxiaosheng.View.activity.warehouse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.HouseProductDetailEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.callback.ErrorConsumer;
import com.project.buxiaosheng.callback.ProgressSubscriber;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.api.stock.StockService;
import com.project.buxiaosheng.util.DateFormatter;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *  存货详情
 */
public class SaleStockDetailActivity extends BaseActivity {

    /**
     * Each of these fields is assigned by SaleStockDetailActivity_ViewBinding from the matching id
     * and set back to null by its unbind.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_in_stock_time)
    TextView tvInStockTime;
    @BindView(R.id.tv_warehouse)
    TextView tvWarehouse;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_product_color)
    TextView tvProductColor;
    @BindView(R.id.tv_product_unit)
    TextView tvProductUnit;
    @BindView(R.id.tv_batch_num)
    TextView tvBatchNum;
    @BindView(R.id.tv_shelves)
    TextView tvShelves;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_pin)
    TextView tvPin;
    @BindView(R.id.tv_original_number)
    TextView tvOriginalNumber;
    @BindView(R.id.tv_pre_deduct)
    TextView tvPreDeduct;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_ingredient)
    TextView tvIngredient;
    @BindView(R.id.tv_fukuan)
    TextView tvFukuan;
    @BindView(R.id.tv_kezhong)
    TextView tvKezhong;
    @BindView(R.id.tv_in_stock_remark)
    TextView tvInStockRemark;
    @BindView(R.id.tv_quality_inspection_remark)
    TextView tvQualityInspectionRemark;
    @BindView(R.id.tv_label_num)
    TextView tvLabelNum;
    @BindView(R.id.tv_actual_num)
    TextView tvActualNum;
    @BindView(R.id.tv_flaw_type)
    TextView tvFlawType;
    @BindView(R.id.tv_flaw_location)
    TextView tvFlawLocation;
    @BindView(R.id.tv_flaw_num)
    TextView tvFlawNum;

    /**
     * 0 means no usable id: getIntExtra returns its default of 0 when the stockId extra is absent,
     * and loadDetail refuses to send a request with it.
     */
    private int stockId = 0;


    @Override
    protected void initData() {
        //标题
        tvTitle.setText("存货详情");
        //获取id
        stockId = getIntent().getIntExtra("stockId",0);
        //加载详情
        loadDetail();
    }


    /**
     *  加载详情数据
     */
    private void loadDetail(){

        //没有id直接返回
        if(stockId == 0){
            // A zero id, whether the extra was missing or sent as 0, ends here with a toast and no
            // network call.
            showToast("库存id有误");
            return;
        }

        //获取请求map
        HashMap<String,Object> maps = new HashMap<>();
        // The map is handed to RequestSigner, and the params it returns are what the service
        // receives, not maps itself.
        maps.put("stockId",stockId);

        //处理请求参数
        Map<String, Object> params = RequestSigner.getInstance().sign(this, maps);

        //请求存货详情
        compositeDisposable.add(new StockService()
                .getHouseProductDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                //开始请求时，弹出加载对话框
                .doOnSubscribe(disposable ->
                        showLoading(disposable))

                .subscribe(new ProgressSubscriber<BaseResponse<HouseProductDetailEntity>>(this) {
                    // onSuccess runs on the main thread because of observeOn, so it can set the
                    // views directly. The dialog is dismissed before the code is checked, so it
                    // closes on both branches.
                    @Override
                    public void onSuccess(BaseResponse<HouseProductDetailEntity> t) {
                        //关闭加载对话框
                        dismissLoading();
                        //判断请求码
                        if(t.getCode() == 200){
                            // createTime is passed through DateFormatter before it is displayed.
                            tvInStockTime.setText(DateFormatter.getInstance().format(t.getData().getCreateTime()));
                            tvWarehouse.setText(t.getData().getHouseName());
                            tvProductName.setText(t.getData().getProductName());
                            tvProductColor.setText(t.getData().getProductColorName());
                            tvProductUnit.setText(t.getData().getUnitName());
                            tvBatchNum.setText(t.getData().getBatchNumber());
                            tvShelves.setText(t.getData().getShelvesNumber());
                            // Converted with String.valueOf rather than passed to setText
                            // directly, because setText(int) would treat an int as a string
                            // resource id.
                            tvTotal.setText(String.valueOf(t.getData().getTotal()));
                            tvPin.setText(t.getData().getPinNumber());
                            // The pre-deduct view shows the locked amount and the number view
                            // shows the number, while the original-number view shows the two
                            // combined through NumberUtils.add.
                            tvPreDeduct.setText(t.getData().getLockNumber());
                            tvNumber.setText(t.getData().getNumber());
                            tvOriginalNumber.setText(NumberUtils.add(t.getData().getLockNumber(),t.getData().getNumber()));
                            tvIngredient.setText(t.getData().getComponent());
                            tvFukuan.setText(t.getData().getBreadth());
                            tvKezhong.setText(t.getData().getWeight());
                            tvInStockRemark.setText(t.getData().getRemark());
                            tvQualityInspectionRemark.setText(t.getData().getValueFlawRemark());
                            tvLabelNum.setText(t.getData().getLabelValue());
                            tvActualNum.setText(t.getData().getActualValue());
                            // The three flaw counts are also converted with String.valueOf before
                            // display.
                            tvFlawType.setText(String.valueOf(t.getData().getFlawTypeNum()));
                            tvFlawLocation.setText(String.valueOf(t.getData().getFlawPositionNum()));
                            tvFlawNum.setText(String.valueOf(t.getData().getFlawNum()));
                        }else {
                            // Any other code shows the server's message and leaves the views as
                            // they were.
                            showToast(t.getMessage());
                        }
                    }
                },new ErrorConsumer(this)));
    }


    /**
     *  开始请求时，弹出加载对话框
     */
    private void showLoading(Disposable disposable) throws Exception {
        // Matches the Consumer<Disposable> shape that doOnSubscribe expects, whose accept may
        // throw Exception, and hands the work to the no-argument showLoading.
        showLoading();
    }

    @Override
    protected int getLayoutId() {
        // The layout whose ids the bound fields refer to.
        return R.layout.activity_sale_stock_detail;
    }


    @OnClick(R.id.iv_back)
    public void onClick(View view){
        // Only the back image is bound to this handler, and clicking it closes the page.
        if(view.getId() == R.id.iv_back){
            closePage();
        }
    }
}
