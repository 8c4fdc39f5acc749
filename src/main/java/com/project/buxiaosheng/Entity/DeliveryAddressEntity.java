/*
 * Holds one delivery address with its contact name and phone, with plain getters and setters.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * A customer's delivery address. defaultType 1 marks the default address.
 */
public class DeliveryAddressEntity implements Serializable {

    private int id;
    private String name;
    private String phone;
    private String address;
    /**
     * Only 1 marks the default, and nothing here stops several addresses from carrying it; an
     * address whose answer leaves the field out reads as 0, not default.
     */
    private int defaultType;

    public String getAddress() {
        return address;
    }

    public int getDefaultType() {
        return defaultType;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDefaultType(int defaultType) {
        this.defaultType = defaultType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
