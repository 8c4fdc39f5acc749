/*
 * Wraps two form-encoded POST endpoints behind methods that take a loose parameter map. Each
 * method turns the map into string fields with ApiClient.fields and returns the Retrofit
 * Observable unchanged, so nothing is sent until the caller subscribes.
 */
package com.project.buxiaosheng.api.analysis;

import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.ProductCustomerColorEntity;
import com.project.buxiaosheng.Entity.ProductCustomerOrColorTotalEntity;
import com.project.buxiaosheng.net.ApiClient;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * A product's sales by colour, from the stored sales: the totals and the per-colour list.
 */
public class ProductAnalysisService {

    /**
     * One Retrofit proxy per instance, built by ApiClient.create from the Service interface below.
     */
    private final Service service = ApiClient.create(Service.class);

    public Observable<BaseResponse<ProductCustomerOrColorTotalEntity>> getColorTotal(Map<String, Object> params) {
        return service.getColorTotal(ApiClient.fields(params));
    }

    public Observable<BaseResponse<List<ProductCustomerColorEntity>>> getColorList(Map<String, Object> params) {
        return service.getColorList(ApiClient.fields(params));
    }

    interface Service {
        @FormUrlEncoded
        @POST("analysis/color/total")
        Observable<BaseResponse<ProductCustomerOrColorTotalEntity>> getColorTotal(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("analysis/color/list")
        Observable<BaseResponse<List<ProductCustomerColorEntity>>> getColorList(@FieldMap Map<String, String> params);
    }
}
