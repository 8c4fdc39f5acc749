/*
 * Holds one row of the factory chargeback list as plain fields. Names, quantity and money are
 * text; the id and time are longs; status and approval status are two separate ints. No code here
 * interprets or combines them.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * One factory chargeback row with its status and approval status.
 */
public class FactoryRefundListEntity implements Serializable {

    /**
     * The row's key, a long that defaults to 0; the getter and setter keep the same spelling, so
     * renaming the field changes the key it binds to.
     */
    private long refundyId;
    private String drawerName;
    private String factoryName;
    private String productName;
    private String number;
    /**
     * The receivable amount as text, so summing rows needs parsing and a null value fails there.
     */
    private String receivablePrice;
    /**
     * A raw long timestamp, 0 when absent.
     */
    private long createTime;
    /**
     * status and approvalStatus are independent; a row can carry any pair of values, and both
     * default to 0.
     */
    private int status;
    private int approvalStatus;

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDrawerName() {
        return drawerName;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public String getNumber() {
        return number;
    }

    public String getProductName() {
        return productName;
    }

    public String getReceivablePrice() {
        return receivablePrice;
    }

    public long getRefundyId() {
        return refundyId;
    }

    public int getStatus() {
        return status;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDrawerName(String drawerName) {
        this.drawerName = drawerName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setReceivablePrice(String receivablePrice) {
        this.receivablePrice = receivablePrice;
    }

    public void setRefundyId(long refundyId) {
        this.refundyId = refundyId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
