/*
 * Holds one purchase approval record as plain fields with one getter and one setter each. Setters
 * store their argument unchanged, and no value is derived or checked. buyId and orderId are long
 * while id is int, so only the first two can exceed the int range. Every field is a primitive or a
 * String, so a Serializable instance can be written and restored as a whole.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

public class BuyListEntity implements Serializable {
    /**
     * buyId and orderId are held apart from id. The class does not relate them.
     */
    private long buyId;
    private long orderId;
    private String orderNo;
    private String productName;
    /**
     * collectType, storageType, purchaseStatus, handleStatus and type are int codes with no
     * constants here, and each defaults to 0.
     */
    private int collectType;
    /**
     * receivableAmount is a String, so this class does no numeric handling of it.
     */
    private String receivableAmount;
    private int handleStatus;
    private String realApproverName;
    /**
     * createTime is a raw long whose unit is not fixed by this class.
     */
    private long createTime;
    private int id;
    private String approverName;
    private int type;
    private int storageType;
    private int purchaseStatus;
    private String initiatorName;
    /**
     * houseNum is a String, not a number, so it is kept exactly as supplied.
     */
    private String houseNum;

    public int getCollectType() {
        return collectType;
    }

    public long getBuyId() {
        return buyId;
    }

    public int getStorageType() {
        return storageType;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getApproverName() {
        return approverName;
    }

    public int getHandleStatus() {
        return handleStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public String getProductName() {
        return productName;
    }

    public int getPurchaseStatus() {
        return purchaseStatus;
    }

    public int getType() {
        return type;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getRealApproverName() {
        return realApproverName;
    }

    public String getReceivableAmount() {
        return receivableAmount;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public void setBuyId(long buyId) {
        this.buyId = buyId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setHandleStatus(int handleStatus) {
        this.handleStatus = handleStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInitiatorName(String initiatorName) {
        this.initiatorName = initiatorName;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPurchaseStatus(int purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public void setRealApproverName(String realApproverName) {
        this.realApproverName = realApproverName;
    }

    public void setReceivableAmount(String receivableAmount) {
        this.receivableAmount = receivableAmount;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
