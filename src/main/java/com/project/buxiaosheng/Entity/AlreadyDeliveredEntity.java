/*
 * Holds one delivered order row as the server sends it, with plain getters and setters and no
 * logic of its own.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * One delivered order row. id is an int because the row button hands it on as one.
 */
public class AlreadyDeliveredEntity implements Serializable {

    private int id;
    private String drawerName;
    private String customerName;
    private String productName;
    /**
     * number and price stay text as received, so this class never parses or rounds them.
     */
    private String number;
    private String price;
    /**
     * createTime is a raw long time value; any date formatting happens wherever the row is shown,
     * not here.
     */
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDrawerName() {
        return drawerName;
    }

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDrawerName(String drawerName) {
        this.drawerName = drawerName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
