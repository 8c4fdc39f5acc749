package com.project.buxiaosheng.request;

import android.content.Context;

import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.UserEntity;
import com.project.buxiaosheng.manager.UserManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Adds the common parameters to a request's parameters and signs them all.
 * <p>
 * Common parameters: companyId and memberId of the signed-in user (left out while nobody is signed
 * in), timestamp (milliseconds since 1970) and, through signWithShop, companyShopId.
 * <p>
 * Signature: every parameter except "sign" whose value is not null, sorted by key, written as
 * key=value (the value as String.valueOf gives it) and joined with "&amp;"; then "&amp;key=" and
 * APP_SECRET are appended. The SHA-256 of that text's UTF-8 bytes, in lower-case hex, is added as
 * the "sign" parameter. Example: {b=2, a=1} at timestamp 5 without a user signs
 * "a=1&amp;b=2&amp;timestamp=5&amp;key=" + APP_SECRET.
 */
public class RequestSigner {

    public static final String APP_SECRET = "buxiaosheng-app-secret";

    private static final RequestSigner INSTANCE = new RequestSigner();

    public static RequestSigner getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> sign(Context context, Map<String, Object> params) {
        Map<String, Object> signed = new HashMap<>(params);
        BaseResponse<UserEntity> user = UserManager.getInstance().getUserInfo(context);
        if (user != null && user.getData() != null) {
            signed.put("companyId", user.getData().getCompanyId());
            signed.put("memberId", user.getData().getMemberId());
        }
        signed.put("timestamp", System.currentTimeMillis());
        signed.put("sign", signature(signed));
        return signed;
    }

    /**
     * sign, with the shop the request is about.
     */
    public Map<String, Object> signWithShop(Context context, Map<String, Object> params, int companyShopId) {
        Map<String, Object> withShop = new HashMap<>(params);
        withShop.put("companyShopId", companyShopId);
        return sign(context, withShop);
    }

    static String signature(Map<String, Object> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() != null && !entry.getKey().equals("sign")) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        text.append("key=").append(APP_SECRET);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
