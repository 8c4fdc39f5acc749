/*
 * Holds one row of a refund listing as a serializable bean. The row has customer and product
 * names, an initiator name, two separate approver names, an amount and a house number as text, a
 * numeric creation time, and integer status codes. Each method only reads or replaces one field,
 * so nothing here checks the statuses or keeps the names consistent with each other.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

public class RefundyListEntity implements Serializable {
    private long id;
    private String customerName;
    private String productName;
    /**
     * The amount is a String, kept as given. Any arithmetic on it needs parsing and must handle
     * null.
     */
    private String copewithPrice;
    private String initiatorName;
    /**
     * realApproverName and approverName are independent fields. Setting one leaves the other
     * unchanged.
     */
    private String realApproverName;
    private String approverName;
    /**
     * createTime is a long number, not formatted text, so displaying it requires a conversion
     * elsewhere.
     */
    private long createTime;
    /**
     * handleStatus and returnStatus are plain ints with no range check. An unset status reads as
     * 0.
     */
    private int handleStatus;
    private String houseNum;
    /**
     * This is an int, while id is a long. The two are unrelated here, and nothing links them.
     */
    private int refundyOrderId;
    private int returnStatus;

    public String getApproverName() {
        return approverName;
    }

    public String getCopewithPrice() {
        return copewithPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getHandleStatus() {
        return handleStatus;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public long getId() {
        return id;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public String getProductName() {
        return productName;
    }

    public String getRealApproverName() {
        return realApproverName;
    }

    public int getRefundyOrderId() {
        return refundyOrderId;
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    public void setCopewithPrice(String copewithPrice) {
        this.copewithPrice = copewithPrice;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setHandleStatus(int handleStatus) {
        this.handleStatus = handleStatus;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInitiatorName(String initiatorName) {
        this.initiatorName = initiatorName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRealApproverName(String realApproverName) {
        this.realApproverName = realApproverName;
    }

    public void setRefundyOrderId(int refundyOrderId) {
        this.refundyOrderId = refundyOrderId;
    }

    public void setReturnStatus(int returnStatus) {
        this.returnStatus = returnStatus;
    }
}
