package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * A vendor: a supplier the company buys from, with its contact, phone and address.
 */
public class VendorListEntity implements Serializable {

    private long id;
    private String name;
    private String contactName;
    private String phone;
    private String address;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactName() {
        return contactName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
