package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * The app's latest version on the server and the URL of its APK.
 */
public class VersionEntity implements Serializable {

    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
