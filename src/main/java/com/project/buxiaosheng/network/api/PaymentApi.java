/*
 * Each public method passes the caller's Map<String, Object> through ApiClient.fields to get the
 * String map the form needs, then calls the Service method of the same name. Retrofit sends that
 * call as a form-encoded POST to a path under approval/. Payment calls are typed with
 * ApprovalPaymentEntity and income calls with ApprovalInComeEntity, so the two kinds cannot be
 * mixed up at compile time.
 */
package com.project.buxiaosheng.network.api;

import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.ApprovalInComeEntity;
import com.project.buxiaosheng.Entity.ApprovalPaymentEntity;
import com.project.buxiaosheng.net.ApiClient;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Approvals of payments and of incomes: the lists (status 0 waiting, any other handled) and the
 * decisions, each answering with the approval as it now stands.
 */
public class PaymentApi {

    /**
     * One Service from ApiClient.create serves all six calls of this object; each new PaymentApi
     * asks ApiClient for its own.
     */
    private final Service service = ApiClient.create(Service.class);

    public Observable<BaseResponse<List<ApprovalPaymentEntity>>> getApprovalList(Map<String, Object> params) {
        return service.getApprovalList(ApiClient.fields(params));
    }

    /**
     * approvePayment and rejectPayment take the same parameters and differ only in the path they
     * post to.
     */
    public Observable<BaseResponse<ApprovalPaymentEntity>> approvePayment(Map<String, Object> params) {
        return service.approvePayment(ApiClient.fields(params));
    }

    public Observable<BaseResponse<ApprovalPaymentEntity>> rejectPayment(Map<String, Object> params) {
        return service.rejectPayment(ApiClient.fields(params));
    }

    public Observable<BaseResponse<List<ApprovalInComeEntity>>> getIncomeApprovalList(Map<String, Object> params) {
        return service.getIncomeApprovalList(ApiClient.fields(params));
    }

    /**
     * agreeIncomeApproval and rejectIncomeApproval likewise differ only in their path.
     */
    public Observable<BaseResponse<ApprovalInComeEntity>> agreeIncomeApproval(Map<String, Object> params) {
        return service.agreeIncomeApproval(ApiClient.fields(params));
    }

    public Observable<BaseResponse<ApprovalInComeEntity>> rejectIncomeApproval(Map<String, Object> params) {
        return service.rejectIncomeApproval(ApiClient.fields(params));
    }

    /**
     * Retrofit builds the implementation of this interface, and each relative path is resolved
     * against the base URL of the Retrofit instance.
     */
    interface Service {
        @FormUrlEncoded
        @POST("approval/payment/list")
        Observable<BaseResponse<List<ApprovalPaymentEntity>>> getApprovalList(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("approval/payment/approve")
        Observable<BaseResponse<ApprovalPaymentEntity>> approvePayment(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("approval/payment/reject")
        Observable<BaseResponse<ApprovalPaymentEntity>> rejectPayment(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("approval/income/list")
        Observable<BaseResponse<List<ApprovalInComeEntity>>> getIncomeApprovalList(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("approval/income/agree")
        Observable<BaseResponse<ApprovalInComeEntity>> agreeIncomeApproval(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("approval/income/reject")
        Observable<BaseResponse<ApprovalInComeEntity>> rejectIncomeApproval(@FieldMap Map<String, String> params);
    }
}
