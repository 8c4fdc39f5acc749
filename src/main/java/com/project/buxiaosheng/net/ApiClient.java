package com.project.buxiaosheng.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.project.buxiaosheng.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit/OkHttp/Gson client every Api class uses. The server's address is a setting:
 * SharedPreferences "settings", key "server_url", with R.string.server_url as its default. The
 * client is rebuilt when the setting changes.
 */
public final class ApiClient {

    public static final String SETTINGS = "settings";
    public static final String KEY_SERVER_URL = "server_url";

    private static Context appContext;
    private static Retrofit retrofit;
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private ApiClient() {
    }

    /** Called by the Application, so that Api classes made without a Context find the setting. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The server's address, ending in "/". */
    public static String serverUrl(Context context) {
        String url = prefs(context).getString(KEY_SERVER_URL, context.getString(R.string.server_url));
        return url.endsWith("/") ? url : url + "/";
    }

    public static void setServerUrl(Context context, String url) {
        prefs(context).edit().putString(KEY_SERVER_URL, url).apply();
    }

    /** The Retrofit service for the current server setting. */
    public static synchronized <T> T create(Class<T> service) {
        String url = serverUrl(appContext);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(HTTP)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    /** A signed parameter map as form fields: values as text, null values left out (they are not signed). */
    public static Map<String, String> fields(Map<String, Object> params) {
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                fields.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return fields;
    }

    /** The same parameters as the text parts of a multipart request. */
    public static Map<String, RequestBody> parts(Map<String, Object> params) {
        Map<String, RequestBody> parts = new HashMap<>();
        for (Map.Entry<String, String> entry : fields(params).entrySet()) {
            parts.put(entry.getKey(), RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), entry.getValue()));
        }
        return parts;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    }
}
