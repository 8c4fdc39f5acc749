/*
 * Holds one factory-return approval record as plain fields, each with its own getter and setter.
 * No setter validates, converts or derives anything, so the object reflects exactly what was put
 * in. Here id and refundyOrderId are long, unlike the int ids of some sibling entities, so they
 * can carry values beyond the int range. All fields are primitives or Strings, which lets Java
 * serialization write an instance whole.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

public class ApprovalFactoryReturnEntity implements Serializable {

    private String approverName;
    /**
     * createTime is a raw long with no unit fixed here, and it is 0 when never set.
     */
    private long createTime;
    private String factoryName;
    private int handleStatus;
    private long id;
    private String initiatorName;
    private String orderNo;
    /**
     * outNumber is a String, not a number type, so any text the supplier gives is kept as it is.
     */
    private String outNumber;
    private String productName;
    private String realApproverName;
    /**
     * receivablePrice is a String, so this class never parses or rounds it. A null value means it
     * was never set.
     */
    private String receivablePrice;
    private long refundyOrderId;
    /**
     * returnStatus, status and handleStatus are three separate int codes. Nothing here ties them
     * together or limits their range, and each defaults to 0.
     */
    private int returnStatus;
    private int status;

    public String getApproverName() {
        return approverName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public int getHandleStatus() {
        return handleStatus;
    }

    public long getId() {
        return id;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOutNumber() {
        return outNumber;
    }

    public String getRealApproverName() {
        return realApproverName;
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public int getStatus() {
        return status;
    }

    public String getProductName() {
        return productName;
    }

    public String getReceivablePrice() {
        return receivablePrice;
    }

    public long getRefundyOrderId() {
        return refundyOrderId;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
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

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOutNumber(String outNumber) {
        this.outNumber = outNumber;
    }

    public void setRealApproverName(String realApproverName) {
        this.realApproverName = realApproverName;
    }

    public void setReturnStatus(int returnStatus) {
        this.returnStatus = returnStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setReceivablePrice(String receivablePrice) {
        this.receivablePrice = receivablePrice;
    }

    public void setRefundyOrderId(long refundyOrderId) {
        this.refundyOrderId = refundyOrderId;
    }
}
