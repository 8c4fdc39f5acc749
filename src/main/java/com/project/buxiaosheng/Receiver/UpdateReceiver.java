/*
 * Receives an update broadcast and, only while on Wi-Fi, either installs a matching cached APK or
 * downloads the new one while showing a blocking progress dialog. installCachedApk runs first: it
 * installs a cached file whose version and signature match, deletes a cached file that does not,
 * and returns whether a download is still needed. A finished download goes through the same
 * signature check before being installed, and is deleted if it fails. The constructor's context,
 * URL and target version are shared by all of these steps.
 */
package com.project.buxiaosheng.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.project.buxiaosheng.download.DownloadManager;
import com.project.buxiaosheng.utils.ApkUtils;
import com.project.buxiaosheng.utils.FileUtils;
import com.project.buxiaosheng.utils.ToastUtils;

import java.util.Arrays;

public class UpdateReceiver extends BroadcastReceiver {

    /**
     * The constructor's context, used for the package and signature checks and for installing a
     * cached APK; the download callbacks partly use the context passed to onReceive instead.
     */
    private Context context;
    private String url;
    private MaterialDialog progressDialog;
    private String version;

    public UpdateReceiver(Context context,String url,String version) {
        this.url = url;
        this.version = version;
        this.context = context;
        // Built once, with a determinate bar from 0 to 100, so onProgress values are shown against
        // a maximum of 100.
        progressDialog = new MaterialDialog.Builder(context).progress(false, 100, false).build();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Because of short-circuiting, installCachedApk runs only on Wi-Fi; it returns true only
        // when nothing was installed from the cache, and only then is a download started.
        if (ApkUtils.isWifiConnected(context) && installCachedApk(version)){
            // A showing dialog marks a download in progress, so a repeated broadcast does not
            // start a second one.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                // Downloads into the same directory that installCachedApk checks for the cached
                // buxiaosheng.apk.
                DownloadManager.getInstance().download(url,Environment.getExternalStorageDirectory() + "/buxiaosheng/dow_bxs",new DownloadManager.DownloadCallback() {
                    @Override
                    public void onFailure(String message) {
                        progressDialog.dismiss();
                        ToastUtils.show(UpdateReceiver.this.context,
                               "下载失败，请稍后重试！\n "+
                                "错误信息：" + message);
                    }

                    @Override
                    public void onProgress(int progress) {
                        progressDialog.setProgress(progress);
                    }

                    @Override
                    public void onSuccess(String path) {
                        progressDialog.dismiss();
                        // A downloaded file from another package or with another signature is
                        // deleted here, so it cannot be picked up as the cache next time.
                        if (!hasInstalledAppSignature(path)) {
                            FileUtils.getInstance().deleteFile(path);
                            ToastUtils.show(context, "下载失败，请稍后重试！");
                            return;
                        }
                        ToastUtils.show(context,"下载成功");
                        ApkUtils.installApk(context,path);
                    }
                });
            }
        }
    }

     /**
     * 本地是否缓存有与指定版本一致的apk文件
     * 如果有, 安装apk
     * 如果版本不一致, 删除缓存的apk
     *
     * @return true-需要下载apk false-已安装本地缓存的apk
     */
    private boolean installCachedApk(String version) {
        // A cached APK is reused only when its versionName equals the requested version and it
        // passes the signature check; for example, with version "2.1" a cached "2.0" file is
        // deleted and true is returned so a fresh copy is downloaded.
        if (FileUtils.getInstance().fileExists(Environment.getExternalStorageDirectory() + "/buxiaosheng/dow_bxs","buxiaosheng.apk")) {
            PackageInfo info = FileUtils.getInstance().getApkPackageInfo(context,Environment.getExternalStorageDirectory() + "/buxiaosheng/dow_bxs/buxiaosheng.apk");
            if (info != null && info.versionName.equals(version) && hasInstalledAppSignature(Environment.getExternalStorageDirectory() + "/buxiaosheng/dow_bxs/buxiaosheng.apk")) {
                ApkUtils.installApk(context,Environment.getExternalStorageDirectory() + "/buxiaosheng/dow_bxs/buxiaosheng.apk");
                return false;
            } else {
                // 缓存apk版本与指定版本不一致, 删除旧的缓存apk
                FileUtils.getInstance().deleteFile(Environment.getExternalStorageDirectory() + "/buxiaosheng/dow_bxs/buxiaosheng.apk");
                return true;
            }
        }
        return true;
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, has this app's
     * package name, and its signature array equals the installed app's; Arrays.equals needs the
     * same count and order, and a missing installed package gives false.
     */
    private boolean hasInstalledAppSignature(String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
