/*
 * Streams a file from a URL on OkHttp's background thread into dir, first as buxiaosheng.apk.part
 * and then renamed to buxiaosheng.apk. It reports onProgress, onSuccess or onFailure through a
 * Handler on the main looper. One shared instance and one OkHttpClient serve every call, and
 * download returns at once.
 */
package com.project.buxiaosheng.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the app's update to dir/buxiaosheng.apk, telling the callback on the main thread how
 * far it has come (0-100) and how it ended. The file takes its name only once it is whole.
 */
public class DownloadManager {

    public static final String FILE_NAME = "buxiaosheng.apk";

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Callbacks are posted here so they run on the main thread, not on OkHttp's thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(String url, String dir, DownloadCallback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A connection or transport failure before any answer arrives.
                main.post(() -> callback.onFailure(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx status goes to onFailure as "HTTP" plus the code, through the
                    // catch below.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File folder = new File(dir);
                    folder.mkdirs();
                    // Writing under a temporary name keeps a half-written file from ever carrying
                    // the final name.
                    File part = new File(folder, FILE_NAME + ".part");
                    long total = body.contentLength();
                    long done = 0;
                    int shown = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // This is the percent of the known length: 8192 of 20000 bytes gives
                            // 40. With the length unknown (contentLength -1) it stays -1, so no
                            // progress is ever posted.
                            int progress = total > 0 ? (int) (done * 100 / total) : -1;
                            // Each percent value is posted at most once, in rising order.
                            if (progress > shown) {
                                shown = progress;
                                main.post(() -> callback.onProgress(progress));
                            }
                        }
                    }
                    File apk = new File(folder, FILE_NAME);
                    // A failed rename leaves the .part file in place and reports onFailure.
                    if (!part.renameTo(apk)) {
                        throw new IOException("cannot write " + apk);
                    }
                    main.post(() -> callback.onSuccess(apk.getAbsolutePath()));
                } catch (IOException e) {
                    main.post(() -> callback.onFailure(e.getMessage()));
                }
            }
        });
    }

    public interface DownloadCallback {
        void onFailure(String message);

        void onProgress(int progress);

        void onSuccess(String path);
    }
}
