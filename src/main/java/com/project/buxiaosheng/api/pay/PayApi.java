/*
 * Fetches the payment method list with one form-encoded POST to pay/list. The parameter map
 * becomes text fields with null values dropped, and the answer is a list of PayListEntity inside a
 * BaseResponse.
 */
package com.project.buxiaosheng.api.pay;

import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.PayListEntity;
import com.project.buxiaosheng.net.ApiClient;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The company's payment methods (banks and cash accounts).
 */
public class PayApi {

    /**
     * Bound to the server address set when this instance is made.
     */
    private final Service service = ApiClient.create(Service.class);

    public Observable<BaseResponse<List<PayListEntity>>> getPayList(Map<String, Object> params) {
        return service.getPayList(ApiClient.fields(params));
    }

    interface Service {
        @FormUrlEncoded
        @POST("pay/list")
        Observable<BaseResponse<List<PayListEntity>>> getPayList(@FieldMap Map<String, String> params);
    }
}
