package com.project.buxiaosheng.model.sales;

import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.SimpleNotOutDetailEntity;
import com.project.buxiaosheng.net.ApiClient;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Billing a customer's order out of stock: what of the order is still to go out, and the bill.
 */
public class SalesModel {

    private final Service service = ApiClient.create(Service.class);

    /** The bill of order "orderId" (orderDetailItems and orderHouseItems, JSON); the answer is its number. */
    public Observable<BaseResponse<String>> createOrder(Map<String, Object> params) {
        return service.createOrder(ApiClient.fields(params));
    }

    /** The notes, pictures and items of order "orderId" that have not gone out. */
    public Observable<BaseResponse<SimpleNotOutDetailEntity>> getNotOutDetail(Map<String, Object> params) {
        return service.getNotOutDetail(ApiClient.fields(params));
    }

    interface Service {
        @FormUrlEncoded
        @POST("sales/order/create")
        Observable<BaseResponse<String>> createOrder(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("sales/order/notOut")
        Observable<BaseResponse<SimpleNotOutDetailEntity>> getNotOutDetail(@FieldMap Map<String, String> params);
    }
}
