/*
 * Posts draft requests to the server's draft/detail, draft/add and draft/update endpoints. Each
 * public method turns the caller's parameter map into form fields through ApiClient.fields and
 * returns the Retrofit Observable, which sends nothing until it is subscribed. Every answer is
 * parsed as a BaseResponse holding an OrderDraftEntity.
 */
package com.project.buxiaosheng.api.order;

import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.OrderDraftEntity;
import com.project.buxiaosheng.net.ApiClient;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Direct-billing drafts: read one, save a new one, update one. Each answer holds the draft as stored.
 */
public class OrderDraftRequest {

    /**
     * Made once per instance, with the server address in force at that moment, so ApiClient.init
     * must have run before this class is built.
     */
    private final Service service = ApiClient.create(Service.class);

    /** Draft "id". */
    public Observable<BaseResponse<OrderDraftEntity>> getOrderDraft(Map<String, Object> params) {
        return service.getOrderDraft(ApiClient.fields(params));
    }

    public Observable<BaseResponse<OrderDraftEntity>> addDraft(Map<String, Object> params) {
        // Null values in params are dropped from the form, not sent as text.
        return service.addDraft(ApiClient.fields(params));
    }

    /** Replaces draft "orderId". */
    public Observable<BaseResponse<OrderDraftEntity>> updateDraft(Map<String, Object> params) {
        return service.updateDraft(ApiClient.fields(params));
    }

    interface Service {
        @FormUrlEncoded
        @POST("draft/detail")
        Observable<BaseResponse<OrderDraftEntity>> getOrderDraft(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("draft/add")
        Observable<BaseResponse<OrderDraftEntity>> addDraft(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("draft/update")
        Observable<BaseResponse<OrderDraftEntity>> updateDraft(@FieldMap Map<String, String> params);
    }
}
