/*
 * Stores the signed-in user's sign-in response as JSON in private SharedPreferences and reads it
 * back on demand. The id, shop and role getters re-read and parse the stored JSON on every call.
 */
package com.project.buxiaosheng.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.UserEntity;

/**
 * The signed-in user: the BaseResponse&lt;UserEntity&gt; the server returned at sign-in, kept as
 * JSON in the "user" SharedPreferences under "userInfo". Sign-in stores it with saveUserInfo;
 * getUserInfo is null while nobody is signed in.
 */
public class UserManager {

    private static final String PREFS = "user";
    private static final String KEY = "userInfo";
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public void saveUserInfo(Context context, BaseResponse<UserEntity> userInfo) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        prefs(context).edit().putString(KEY, new Gson().toJson(userInfo)).apply();
    }

    public BaseResponse<UserEntity> getUserInfo(Context context) {
        String json = prefs(context).getString(KEY, null);
        if (json == null) {
            return null;
        }
        // The TypeToken keeps the generic type, so data parses as a UserEntity rather than a map.
        return new Gson().fromJson(json, new TypeToken<BaseResponse<UserEntity>>() {
        }.getType());
    }

    /**
     * Valid only while a user is stored: otherwise getUserInfo is null and this throws
     * NullPointerException.
     */
    public long getMemberId(Context context) {
        return user(context).getMemberId();
    }

    public int getCompanyShopId(Context context) {
        return user(context).getCompanyShopId();
    }

    public int getRoleType(Context context) {
        return user(context).getRole_type();
    }

    private UserEntity user(Context context) {
        return getUserInfo(context).getData();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
