package com.project.buxiaosheng.api.order;

import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.CreateOrderEntity;
import com.project.buxiaosheng.Entity.HistoryPriceEntity;
import com.project.buxiaosheng.Entity.OrderAdvanceInfoEntity;
import com.project.buxiaosheng.Entity.OrderDraftEntity;
import com.project.buxiaosheng.net.ApiClient;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Orders: advance (virtual) orders and their preview, direct billing, history prices, and a draft
 * by its id.
 */
public class OrderApi {

    private final Service service = ApiClient.create(Service.class);

    /** A new advance order from its need items (orderNeedItems, JSON). */
    public Observable<BaseResponse<CreateOrderEntity>> createOrder(Map<String, Object> params) {
        return service.createOrder(ApiClient.fields(params));
    }

    /** Replaces advance order "id" with the given fields. */
    public Observable<BaseResponse<CreateOrderEntity>> updateOrder(Map<String, Object> params) {
        return service.updateOrder(ApiClient.fields(params));
    }

    /** Advance order "orderId" with its need items. */
    public Observable<BaseResponse<OrderAdvanceInfoEntity>> getOrderDetail(Map<String, Object> params) {
        return service.getOrderDetail(ApiClient.fields(params));
    }

    /** Keeps an advance order for the print preview; the answer is its preview number. */
    public Observable<BaseResponse<String>> createPreviewOrder(Map<String, Object> params) {
        return service.createPreviewOrder(ApiClient.fields(params));
    }

    /** The prices a product (colour, customer) was sold at, a page at a time, with the highest and lowest. */
    public Observable<BaseResponse<HistoryPriceEntity>> getHistoryPrice(Map<String, Object> params) {
        return service.getHistoryPrice(ApiClient.fields(params));
    }

    /** A direct-billing sale (orderDetailItems and orderHouseItems, JSON); the answer is its number. */
    public Observable<BaseResponse<String>> submitDirectOrder(Map<String, Object> params) {
        return service.submitDirectOrder(ApiClient.fields(params));
    }

    /** Replaces the items of direct-billing sale "orderId"; the answer is its number. */
    public Observable<BaseResponse<String>> updateDirectBillingOrder(Map<String, Object> params) {
        return service.updateDirectBillingOrder(ApiClient.fields(params));
    }

    /** Direct-billing sale "id" with its items, as a draft reads. */
    public Observable<BaseResponse<OrderDraftEntity>> getDirectOrder(Map<String, Object> params) {
        return service.getDirectOrder(ApiClient.fields(params));
    }

    /** Draft "orderId". */
    public Observable<BaseResponse<OrderDraftEntity>> getOrderDraft(Map<String, Object> params) {
        return service.getOrderDraft(ApiClient.fields(params));
    }

    interface Service {
        @FormUrlEncoded
        @POST("order/create")
        Observable<BaseResponse<CreateOrderEntity>> createOrder(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("order/update")
        Observable<BaseResponse<CreateOrderEntity>> updateOrder(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("order/detail")
        Observable<BaseResponse<OrderAdvanceInfoEntity>> getOrderDetail(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("order/preview")
        Observable<BaseResponse<String>> createPreviewOrder(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("order/historyPrice")
        Observable<BaseResponse<HistoryPriceEntity>> getHistoryPrice(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("order/direct/submit")
        Observable<BaseResponse<String>> submitDirectOrder(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("order/direct/update")
        Observable<BaseResponse<String>> updateDirectBillingOrder(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("order/direct/detail")
        Observable<BaseResponse<OrderDraftEntity>> getDirectOrder(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("order/draft")
        Observable<BaseResponse<OrderDraftEntity>> getOrderDraft(@FieldMap Map<String, String> params);
    }
}
