/*
 * Holds one entry of an approval list as plain fields, each with one getter and setter. No setter
 * checks or converts its argument, so the object holds exactly what its filler supplied. The
 * fields are long, int or String only, so Java serialization can write an instance whole.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

public class ApprovalNeedListEntity implements Serializable {
    private long id;
    /**
     * type, orderType and subType are three separate int codes. This class does not check them
     * against each other, and each defaults to 0.
     */
    private int type;
    private int orderType;
    private String approverName;
    private String initiatorName;
    private String realApproverName;
    /**
     * handleStatus, orderStatus and payStatus are independent int codes with no constants here.
     * They can hold any combination, because no setter relates them.
     */
    private int handleStatus;
    private int orderStatus;
    private int payStatus;
    private String orderNo;
    private long orderId;
    /**
     * total is an int here, unlike the String total in ApprovalCustomerOrderEntity. A fractional
     * value cannot be stored, and when unset it reads 0 instead of null.
     */
    private int total;
    private String number;
    /**
     * deposit is a String while depositStatus is a separate int. Nothing in the class keeps the
     * two consistent, for example a status set while deposit stays null.
     */
    private String deposit;
    private int depositStatus;
    private String productName;
    /**
     * createTime is a raw long whose unit is not fixed by this class.
     */
    private long createTime;
    private int subType;
    /**
     * electronicOrder is an int code with no constants defined here, and it is 0 until set.
     */
    private int electronicOrder;

    public int getElectronicOrder() {
        return electronicOrder;
    }

    public void setElectronicOrder(int electronicOrder) {
        this.electronicOrder = electronicOrder;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getDeposit() {
        return deposit;
    }

    public int getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getApproverName() {
        return approverName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getNumber() {
        return number;
    }

    public long getId() {
        return id;
    }

    public int getHandleStatus() {
        return handleStatus;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getRealApproverName() {
        return realApproverName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setHandleStatus(int handleStatus) {
        this.handleStatus = handleStatus;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInitiatorName(String initiatorName) {
        this.initiatorName = initiatorName;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setRealApproverName(String realApproverName) {
        this.realApproverName = realApproverName;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }
}
