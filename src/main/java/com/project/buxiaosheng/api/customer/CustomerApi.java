package com.project.buxiaosheng.api.customer;

import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.AddClientEntity;
import com.project.buxiaosheng.Entity.ContactEntity;
import com.project.buxiaosheng.Entity.CustomerFunListEntity;
import com.project.buxiaosheng.net.ApiClient;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Customers: the list (by name, within a shop), a new customer and a customer's contacts.
 */
public class CustomerApi {

    private final Service service = ApiClient.create(Service.class);

    /** Customers whose name holds searchName, in companyShopId when given. */
    public Observable<BaseResponse<List<CustomerFunListEntity>>> getCustomerList(Map<String, Object> params) {
        return service.getCustomerList(ApiClient.fields(params));
    }

    /** The same list, as the name fields search it. */
    public Observable<BaseResponse<List<CustomerFunListEntity>>> searchCustomer(Map<String, Object> params) {
        return getCustomerList(params);
    }

    /** A new customer: {name, mobile, quota, initialValue, labelId, status, memberId, companyShopId}. */
    public Observable<BaseResponse<AddClientEntity>> addCustomer(Map<String, Object> params) {
        return service.addCustomer(ApiClient.fields(params));
    }

    /** The contacts of customer "customerId". */
    public Observable<BaseResponse<List<ContactEntity>>> getContactList(Map<String, Object> params) {
        return service.getContactList(ApiClient.fields(params));
    }

    interface Service {
        @FormUrlEncoded
        @POST("customer/list")
        Observable<BaseResponse<List<CustomerFunListEntity>>> getCustomerList(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("customer/add")
        Observable<BaseResponse<AddClientEntity>> addCustomer(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("customer/contacts")
        Observable<BaseResponse<List<ContactEntity>>> getContactList(@FieldMap Map<String, String> params);
    }
}
