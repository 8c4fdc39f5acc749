/*
 * Holds one row of the completed direct billing order list as plain fields with getters and
 * setters. Nothing is computed: each getter returns exactly what the matching setter or
 * deserializer last stored, and an unset field keeps its Java default (0, or null for text).
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * One completed direct billing order row. newType "0" hides the row's operations.
 */
public class DirectBillingCompeleteEntity implements Serializable {

    /**
     * Numeric key of the row, held as a long; it stays 0 until a setter or deserializer fills it.
     */
    private long id;
    private String orderNo;
    private String drawerName;
    private String customerName;
    private String productName;
    /**
     * number and price are kept as strings, so any arithmetic needs parsing by the caller, and a
     * null or non-numeric value fails there rather than here.
     */
    private String number;
    private String price;
    /**
     * A raw long rather than a formatted date; without setCreateTime it stays 0.
     */
    private long createTime;
    private int orderStatus;
    /**
     * Held as text, so the hidden-operations case means the string "0", not the number 0; a null
     * newType never matches it.
     */
    private String newType;
    /**
     * printSaleCount and printHouseCount are two independent int counters that start at 0; nothing
     * in this class changes them except their setters.
     */
    private int printSaleCount;
    private int printHouseCount;

    public long getCreateTime() {
        return createTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDrawerName() {
        return drawerName;
    }

    public long getId() {
        return id;
    }

    public String getNewType() {
        return newType;
    }

    public String getNumber() {
        return number;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getPrice() {
        return price;
    }

    public int getPrintHouseCount() {
        return printHouseCount;
    }

    public int getPrintSaleCount() {
        return printSaleCount;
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

    public void setId(long id) {
        this.id = id;
    }

    public void setNewType(String newType) {
        this.newType = newType;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrintHouseCount(int printHouseCount) {
        this.printHouseCount = printHouseCount;
    }

    public void setPrintSaleCount(int printSaleCount) {
        this.printSaleCount = printSaleCount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
