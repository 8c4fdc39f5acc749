package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * Answer to an image upload: the stored image's path.
 */
public class ImageUploadEntity implements Serializable {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
