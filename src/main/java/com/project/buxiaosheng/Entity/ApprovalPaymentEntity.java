/*
 * Holds one payment approval record as plain fields, each with a getter and setter. Setters store
 * arguments unchanged and getters hand them back, with no validation or derived values. Both
 * customer and factory fields are present, and the class does not decide which one applies. With
 * only primitive and String fields, a Serializable instance can be written and read back whole.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

public class ApprovalPaymentEntity implements Serializable {

    private long id;
    private long paymentId;
    private String approverName;
    /**
     * approverId sits beside approverName. The class does not check that the two describe the same
     * approver.
     */
    private long approverId;
    /**
     * The amount is a String, so it is never parsed or rounded here.
     */
    private String amount;
    private String initiatorName;
    private String customerName;
    private int type;
    private long createTime;
    private int handleStatus;
    private String realApproverName;
    /**
     * factoryId and factoryName sit beside customerName. Nothing here requires any of them to be
     * set, and the ids read 0 while the names read null when absent.
     */
    private long factoryId;
    private String factoryName;
    /**
     * paymentType, paymentStatus, handleStatus and type are independent int codes with no
     * constants in this class.
     */
    private int paymentType;
    private int paymentStatus;
    private String bankName;
    /**
     * approvalName and approverName are two separate fields. Setting one leaves the other
     * unchanged.
     */
    private String approvalName;

    public String getApprovalName() {
        return approvalName;
    }

    public void setApprovalName(String approvalName) {
        this.approvalName = approvalName;
    }

    public String getAmount() {
        return amount;
    }

    public String getApproverName() {
        return approverName;
    }

    public long getApproverId() {
        return approverId;
    }

    public String getBankName() {
        return bankName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public long getFactoryId() {
        return factoryId;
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

    public long getPaymentId() {
        return paymentId;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public String getRealApproverName() {
        return realApproverName;
    }

    public int getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    public void setApproverId(long approverId) {
        this.approverId = approverId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setFactoryId(long factoryId) {
        this.factoryId = factoryId;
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

    public void setPaymentId(long paymentId) {
        this.paymentId = paymentId;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setRealApproverName(String realApproverName) {
        this.realApproverName = realApproverName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
