/*
 * Stores a user parsed from a login-style JSON response through UserManager, signs a map with
 * signWithShop, and rebuilds the expected signature on its own. The expected signature is built
 * from the non-null entries other than sign, sorted by key and joined as key=value&. Then key= and
 * APP_SECRET are appended, and the whole is hashed with SHA-256 and written as lowercase hex. The
 * test finally checks that a changed value no longer matches that signature.
 */
package com.project.buxiaosheng.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.UserEntity;
import com.project.buxiaosheng.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Signing with the signed-in user that UserManager keeps. */
@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signsTheUsersParametersAsDocumented() throws Exception {
        // The test needs no user stored yet, so the stored values below can only come from
        // saveUserInfo.
        assertNull(UserManager.getInstance().getUserInfo(context));
        BaseResponse<UserEntity> user = new Gson().fromJson(
                "{\"code\":200,\"data\":{\"companyId\":7,\"memberId\":21,\"companyShopId\":3,\"role_type\":2,\"userName\":\"王五\"}}",
                new TypeToken<BaseResponse<UserEntity>>() {
                }.getType());
        UserManager.getInstance().saveUserInfo(context, user);
        assertEquals(3, UserManager.getInstance().getCompanyShopId(context));
        assertEquals(2, UserManager.getInstance().getRoleType(context));

        // "A 1&2" holds a space and an ampersand and goes into the signed text as it is, not
        // URL-encoded. The null remark is left out of the signed text.
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", "A 1&2");
        params.put("remark", null);
        Map<String, Object> signed = RequestSigner.getInstance().signWithShop(context, params, 5);

        // companyId and memberId come back as Long while companyShopId is the Integer 5 passed in.
        // assertEquals on objects compares types too, so int 7 would not match.
        assertEquals(7L, signed.get("companyId"));
        assertEquals(21L, signed.get("memberId"));
        assertEquals(5, signed.get("companyShopId"));
        // The caller's map gets no sign key, so signWithShop returns the signed entries in a
        // separate map.
        assertFalse(params.containsKey("sign"));
        StringBuilder text = new StringBuilder();
        // TreeMap orders the keys by natural String order. Null values are skipped, and sign is
        // excluded because it is already in the map.
        for (Map.Entry<String, Object> e : new TreeMap<>(signed).entrySet()) {
            if (e.getValue() != null && !e.getKey().equals("sign")) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        text.append("key=").append(RequestSigner.APP_SECRET);
        StringBuilder hex = new StringBuilder();
        // %02x keeps a leading zero and prints each byte as two lowercase hex digits, so 0x0a
        // becomes "0a" and -1 becomes "ff".
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), signed.get("sign"));

        // signature recomputes from the map's current contents, so one changed value gives a
        // different hash.
        signed.put("orderNo", "A 1&3");
        assertNotEquals(hex.toString(), RequestSigner.signature(signed));
    }
}
