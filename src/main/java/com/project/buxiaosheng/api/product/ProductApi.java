package com.project.buxiaosheng.api.product;

import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.BillHistoryPriceEntity;
import com.project.buxiaosheng.Entity.FunColorListEntity;
import com.project.buxiaosheng.Entity.FunProductListEntity;
import com.project.buxiaosheng.Entity.ProductionPlanEntity;
import com.project.buxiaosheng.net.ApiClient;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Products: the list (by name), the last prices of several products for one customer and a
 * product's colours.
 */
public class ProductApi {

    private final Service service = ApiClient.create(Service.class);

    /** Products whose name or alias holds searchName; all of them without it. */
    public Observable<BaseResponse<List<FunProductListEntity>>> searchProductList(Map<String, Object> params) {
        return service.searchProductList(ApiClient.fields(params));
    }

    /** The production plans, each with its products. */
    public Observable<BaseResponse<List<ProductionPlanEntity>>> getProductionPlanList(Map<String, Object> params) {
        return service.getProductionPlanList(ApiClient.fields(params));
    }

    /**
     * For each {productId, colorId} of jsonStr, in that order, the last price the customer paid
     * for it with singleType; null where it was never sold so.
     */
    public Observable<BaseResponse<List<BillHistoryPriceEntity.HistoryListBean>>> getBatchHistoryPrice(Map<String, Object> params) {
        return service.getBatchHistoryPrice(ApiClient.fields(params));
    }

    /** The colours of product "productId". */
    public Observable<BaseResponse<List<FunColorListEntity>>> getProductColorList(Map<String, Object> params) {
        return service.getProductColorList(ApiClient.fields(params));
    }

    interface Service {
        @FormUrlEncoded
        @POST("product/list")
        Observable<BaseResponse<List<FunProductListEntity>>> searchProductList(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("product/plans")
        Observable<BaseResponse<List<ProductionPlanEntity>>> getProductionPlanList(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("product/batchHistoryPrice")
        Observable<BaseResponse<List<BillHistoryPriceEntity.HistoryListBean>>> getBatchHistoryPrice(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("product/colorList")
        Observable<BaseResponse<List<FunColorListEntity>>> getProductColorList(@FieldMap Map<String, String> params);
    }
}
