/*
 * openCamera and openAlbum start another app for a result under REQUEST_CAMERA or REQUEST_ALBUM.
 * The result then becomes a file path: for the camera, the cameraFile that openCamera stored,
 * given back by getFilePath; for the album, the returned Uri copied into a file by getPathFromUri.
 * Every file handed to another app, such as the camera's output or the APK to install, goes out as
 * a content Uri from uriFor, with the read or write grant added to the intent.
 */
package com.project.buxiaosheng.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The device side of the app: camera and album (results come back as 5001 and 5002), files shared
 * through the app's FileProvider, the network kind and installing an update.
 */
public final class ApkUtils {

    public static final int REQUEST_CAMERA = 5001;
    public static final int REQUEST_ALBUM = 5002;

    /**
     * Where the last openCamera asked the camera to write its photo.
     */
    public static String cameraFile;

    private ApkUtils() {
    }

    public static Uri uriFor(Context context, File file) {
        // The file must lie under a path the provider's configuration lists, or getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void openCamera(Activity activity) {
        // The external cache directory can be null when external storage is unavailable, so the
        // internal cache is used instead. The millisecond name, camera_<millis>.jpg, gives each
        // call a new file.
        File file = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "camera_" + System.currentTimeMillis() + ".jpg");
        // A later openCamera replaces this, so only the newest photo's path is kept.
        cameraFile = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFor(activity, file));
        // The camera app writes through the content Uri, so it needs the write grant as well as
        // read.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void openAlbum(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
    }

    /**
     * The photo the camera wrote for openCamera.
     */
    public static String getFilePath(Context context, String cameraFile) {
        // The path is returned as given, without checking that the camera wrote the file.
        return cameraFile;
    }

    /**
     * A picked picture as a file: a file Uri's own path, anything else copied into the cache.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Content Uris have no usable path, so the bytes are copied into a new cache file on every
        // pick; earlier copies are left in place.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // openInputStream may return null, which writes nothing and returns an empty file.
            // Otherwise a 20000-byte picture is copied as 8192 + 8192 + 3616 bytes, and the loop
            // stops when read returns -1.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A stream that cannot be opened or read ends here with null.
            return null;
        }
        return file.getAbsolutePath();
    }

    public static int getScreenWidth(Context context) {
        // The width reflects the current orientation, so it changes when the device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // The result is true only for a connected active network of Wi-Fi type; mobile data or no
        // network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type routes the intent to the system package installer.
        intent.setDataAndType(uriFor(context, new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start it, and the read grant lets the installer
        // open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
