package com.project.buxiaosheng.api.stock;

import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.HouseProductDetailEntity;
import com.project.buxiaosheng.Entity.StockListEntity;
import com.project.buxiaosheng.net.ApiClient;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Warehouse stock: one stock item, and the stocks of a product colour.
 */
public class StockService {

    private final Service service = ApiClient.create(Service.class);

    /** Stock item "stockId". */
    public Observable<BaseResponse<HouseProductDetailEntity>> getHouseProductDetail(Map<String, Object> params) {
        return service.getHouseProductDetail(ApiClient.fields(params));
    }

    /** The stocks of "productId" in colour "productColorId" whose storage type is "type". */
    public Observable<BaseResponse<List<StockListEntity>>> getStockList(Map<String, Object> params) {
        return service.getStockList(ApiClient.fields(params));
    }

    interface Service {
        @FormUrlEncoded
        @POST("stock/detail")
        Observable<BaseResponse<HouseProductDetailEntity>> getHouseProductDetail(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("stock/list")
        Observable<BaseResponse<List<StockListEntity>>> getStockList(@FieldMap Map<String, String> params);
    }
}
