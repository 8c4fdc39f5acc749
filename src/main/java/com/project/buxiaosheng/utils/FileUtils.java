package com.project.buxiaosheng.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

/**
 * Files on the device, as the update needs them.
 */
public class FileUtils {

    private static final FileUtils INSTANCE = new FileUtils();

    public static FileUtils getInstance() {
        return INSTANCE;
    }

    public boolean fileExists(String dir, String name) {
        return new File(dir, name).isFile();
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * The package an APK file holds, or null when it is not one.
     */
    public PackageInfo getApkPackageInfo(Context context, String path) {
        return context.getPackageManager().getPackageArchiveInfo(path, 0);
    }
}
