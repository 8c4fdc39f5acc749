/*
 * Holds one row of the inbound storage list, with names and counts as text and time, status and
 * type as numbers. The purchase-or-processing choice depends only on purchaseType: 0 means
 * purchase, and any other value, such as 1 or 2, means processing.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * One inbound storage row. purchaseType 0 is a purchase, else processing.
 */
public class DirectStorageEntity implements Serializable {

    private String initiatorName;
    private String productName;
    private String houseName;
    /**
     * The warehouse count kept as text, beside houseName.
     */
    private String houseNum;
    /**
     * A raw long timestamp; it stays 0 when the field is absent.
     */
    private long createTime;
    /**
     * An int status that is independent of purchaseType; no code here interprets its values.
     */
    private int status;
    /**
     * Defaults to 0, so a row whose type was never set reads as a purchase.
     */
    private int purchaseType;

    public long getCreateTime() {
        return createTime;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public String getProductName() {
        return productName;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public int getStatus() {
        return status;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public void setInitiatorName(String initiatorName) {
        this.initiatorName = initiatorName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
