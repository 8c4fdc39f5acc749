/*
 * Holds one shipped order row as the server sends it, with plain getters and setters and no logic
 * of its own.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * One shipped order row awaiting receipt. orderStatus 1 means shipped and waiting for delivery.
 */
public class AlreadyStorageListEntity implements Serializable {

    private int id;
    private String drawerName;
    private String customerName;
    private String productName;
    /**
     * needTotal is a separate text figure beside number; the two are stored as given and never
     * compared or parsed here.
     */
    private String needTotal;
    private String number;
    private String price;
    /**
     * createTime is a raw long time value with no formatting applied in this class.
     */
    private long createTime;
    /**
     * Nothing checks this value, so codes other than 1 are stored unchanged, and a row whose
     * answer leaves the field out reads as 0.
     */
    private int orderStatus;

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

    public String getNeedTotal() {
        return needTotal;
    }

    public String getNumber() {
        return number;
    }

    public int getOrderStatus() {
        return orderStatus;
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

    public void setNeedTotal(String needTotal) {
        this.needTotal = needTotal;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
