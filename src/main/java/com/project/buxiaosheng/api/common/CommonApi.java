package com.project.buxiaosheng.api.common;

import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.ImageUploadEntity;
import com.project.buxiaosheng.Entity.RoleEntity;
import com.project.buxiaosheng.Entity.ShopEntity;
import com.project.buxiaosheng.Entity.VersionEntity;
import com.project.buxiaosheng.net.ApiClient;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Requests every screen shares: the signed-in member's roles on a button, file upload, the
 * company's shops and the app's latest version.
 */
public class CommonApi {

    private final Service service = ApiClient.create(Service.class);

    /** The member's roles on one button: {buttonId, buttonType}. */
    public Observable<BaseResponse<List<RoleEntity>>> getButtonRoles(Map<String, Object> params) {
        return service.getButtonRoles(ApiClient.fields(params));
    }

    /** Uploads the "file" part; the answer holds the stored file's URL. */
    public Observable<BaseResponse<ImageUploadEntity>> uploadFile(Map<String, Object> params, MultipartBody.Part file) {
        return service.uploadFile(ApiClient.parts(params), file);
    }

    /** The company's shops. */
    public Observable<BaseResponse<List<ShopEntity>>> getShopList(Map<String, Object> params) {
        return service.getShopList(ApiClient.fields(params));
    }

    /** The app's latest version and its APK's URL. */
    public Observable<BaseResponse<VersionEntity>> getLatestVersion(Map<String, Object> params) {
        return service.getLatestVersion(ApiClient.fields(params));
    }

    interface Service {
        @FormUrlEncoded
        @POST("common/buttonRoles")
        Observable<BaseResponse<List<RoleEntity>>> getButtonRoles(@FieldMap Map<String, String> params);

        @Multipart
        @POST("common/upload")
        Observable<BaseResponse<ImageUploadEntity>> uploadFile(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

        @FormUrlEncoded
        @POST("common/shops")
        Observable<BaseResponse<List<ShopEntity>>> getShopList(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("common/version")
        Observable<BaseResponse<VersionEntity>> getLatestVersion(@FieldMap Map<String, String> params);
    }
}
