package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * A vendor.
 */
public class VendorListEntity implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
