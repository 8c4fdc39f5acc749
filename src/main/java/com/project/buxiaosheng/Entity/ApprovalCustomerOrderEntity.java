/*
 * Holds one customer-order approval record as plain fields, each with one getter and one setter,
 * and does no computing, checking or converting of its own. Every setter stores its argument
 * unchanged and every getter returns the stored value, so whatever code fills the object decides
 * its whole content. All fields are primitives or Strings, so with Serializable an instance can be
 * written and read back whole by Java serialization.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

public class ApprovalCustomerOrderEntity implements Serializable {

    private String approverName;
    /**
     * The timestamp is a raw long. This class fixes no unit or time zone, and an instance that was
     * never filled reports 0.
     */
    private long createTime;
    /**
     * handleStatus, orderType, subType and type are int codes with no named constants here, so
     * their meaning lives with the code that reads them. Each reads 0 until set.
     */
    private int handleStatus;
    private int id;
    private String initiatorName;
    /**
     * orderId, orderDetailId and id are int here, while several sibling entities store ids as
     * long, so a value above Integer.MAX_VALUE cannot be held.
     */
    private int orderId;
    private int orderType;
    private int subType;
    private String realApproverName;
    private int type;
    private int orderDetailId;
    /**
     * deposit and total are Strings, so this class never parses or rounds them. They stay null
     * when never set, unlike the int fields, which default to 0.
     */
    private String deposit;
    private String total;
    private String orderNo;
    private String number;
    private String productName;

    public String getApproverName() {
        return approverName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getHandleStatus() {
        return handleStatus;
    }

    public int getId() {
        return id;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getRealApproverName() {
        return realApproverName;
    }

    public int getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTotal() {
        return total;
    }

    public int getOrderDetailId() {
        return orderDetailId;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getProductName() {
        return productName;
    }

    public int getSubType() {
        return subType;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setInitiatorName(String initiatorName) {
        this.initiatorName = initiatorName;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setRealApproverName(String realApproverName) {
        this.realApproverName = realApproverName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setOrderDetailId(int orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}
