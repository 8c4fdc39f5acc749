package com.project.buxiaosheng.api.purchase;

import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.PurchaseReceiptDetailEntity;
import com.project.buxiaosheng.Entity.VendorListEntity;
import com.project.buxiaosheng.net.ApiClient;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Purchase receipts: the company's suppliers, a new receipt and one stored receipt.
 */
public class PurchaseApi {

    private final Service service = ApiClient.create(Service.class);

    /** The company's suppliers with their contact, phone and address. */
    public Observable<BaseResponse<List<VendorListEntity>>> getVendorList(Map<String, Object> params) {
        return service.getVendorList(ApiClient.fields(params));
    }

    /**
     * A new receipt: {supplierId, supplierNo, contactName, phone, address, houseName, bankId,
     * payable, paid, trimPrice, remark, total}; the server keeps payable less paid as its arrears.
     * The answer is the receipt's id.
     */
    public Observable<BaseResponse<Long>> addPurchaseReceipt(Map<String, Object> params) {
        return service.addPurchaseReceipt(ApiClient.fields(params));
    }

    /** The stored receipt "id". */
    public Observable<BaseResponse<PurchaseReceiptDetailEntity>> getPurchaseReceiptDetail(Map<String, Object> params) {
        return service.getPurchaseReceiptDetail(ApiClient.fields(params));
    }

    interface Service {
        @FormUrlEncoded
        @POST("supplier/list")
        Observable<BaseResponse<List<VendorListEntity>>> getVendorList(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("purchase/receipt/add")
        Observable<BaseResponse<Long>> addPurchaseReceipt(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("purchase/receipt/detail")
        Observable<BaseResponse<PurchaseReceiptDetailEntity>> getPurchaseReceiptDetail(@FieldMap Map<String, String> params);
    }
}
