/*
 * Fetches one distribution's detail by POSTing the caller's parameters, as form fields with null
 * values dropped, to distribution/detail. The returned Observable yields a BaseResponse with a
 * DistributionEntity once subscribed.
 */
package com.project.buxiaosheng.model.distribution;

import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.DistributionEntity;
import com.project.buxiaosheng.net.ApiClient;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Distribution (picking) lists that a bill can import.
 */
public class DistributionModel {

    /**
     * Keeps the server address that was current when the instance was made, so a later change
     * needs a new instance.
     */
    private final Service service = ApiClient.create(Service.class);

    /** Distribution "id" with its products, batches and pieces. */
    public Observable<BaseResponse<DistributionEntity>> getDistributionDetail(Map<String, Object> params) {
        return service.getDistributionDetail(ApiClient.fields(params));
    }

    interface Service {
        @FormUrlEncoded
        @POST("distribution/detail")
        Observable<BaseResponse<DistributionEntity>> getDistributionDetail(@FieldMap Map<String, String> params);
    }
}
