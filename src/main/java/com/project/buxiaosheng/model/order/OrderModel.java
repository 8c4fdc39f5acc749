package com.project.buxiaosheng.model.order;

import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.CustomerBillingOrderInfoEntity;
import com.project.buxiaosheng.Entity.OutInfoEntity;
import com.project.buxiaosheng.net.ApiClient;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Customer billing of an order: the bill and its drafts (kept with the order they bill), the
 * order's customer, the bill's update and its preview.
 */
public class OrderModel {

    private final Service service = ApiClient.create(Service.class);

    /** The customer bill "orderId", to edit it. */
    public Observable<BaseResponse<CustomerBillingOrderInfoEntity>> getOrderDetail(Map<String, Object> params) {
        return service.getOrderDetail(ApiClient.fields(params));
    }

    /** Draft "id". */
    public Observable<BaseResponse<CustomerBillingOrderInfoEntity>> getDraftDetail(Map<String, Object> params) {
        return service.getDraftDetail(ApiClient.fields(params));
    }

    /** The customer and deposit of order "orderId". */
    public Observable<BaseResponse<OutInfoEntity>> getOutInfo(Map<String, Object> params) {
        return service.getOutInfo(ApiClient.fields(params));
    }

    /** Replaces the items of customer bill "orderId"; the answer is its number. */
    public Observable<BaseResponse<String>> updateOrder(Map<String, Object> params) {
        return service.updateOrder(ApiClient.fields(params));
    }

    /** A new draft of the bill of order "orderId". */
    public Observable<BaseResponse<CustomerBillingOrderInfoEntity>> saveDraft(Map<String, Object> params) {
        return service.saveDraft(ApiClient.fields(params));
    }

    /** Replaces draft "orderDraftId". */
    public Observable<BaseResponse<CustomerBillingOrderInfoEntity>> updateDraft(Map<String, Object> params) {
        return service.updateDraft(ApiClient.fields(params));
    }

    /** Deletes draft "id". */
    public Observable<BaseResponse<CustomerBillingOrderInfoEntity>> deleteDraft(Map<String, Object> params) {
        return service.deleteDraft(ApiClient.fields(params));
    }

    /** Keeps the bill for the print preview; the answer is its preview number. */
    public Observable<BaseResponse<String>> previewOrder(Map<String, Object> params) {
        return service.previewOrder(ApiClient.fields(params));
    }

    interface Service {
        @FormUrlEncoded
        @POST("sales/order/detail")
        Observable<BaseResponse<CustomerBillingOrderInfoEntity>> getOrderDetail(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("sales/draft/detail")
        Observable<BaseResponse<CustomerBillingOrderInfoEntity>> getDraftDetail(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("sales/order/outInfo")
        Observable<BaseResponse<OutInfoEntity>> getOutInfo(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("sales/order/update")
        Observable<BaseResponse<String>> updateOrder(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("sales/draft/save")
        Observable<BaseResponse<CustomerBillingOrderInfoEntity>> saveDraft(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("sales/draft/update")
        Observable<BaseResponse<CustomerBillingOrderInfoEntity>> updateDraft(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("sales/draft/delete")
        Observable<BaseResponse<CustomerBillingOrderInfoEntity>> deleteDraft(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("sales/order/preview")
        Observable<BaseResponse<String>> previewOrder(@FieldMap Map<String, String> params);
    }
}
