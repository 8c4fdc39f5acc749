/*
 * Holds one income approval record as plain fields with a getter and setter for each. Setters
 * store their argument unchanged and getters return it, with no checks. The only field types are
 * long, int and String, so a Serializable instance can be written and restored as a whole.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

public class ApprovalInComeEntity implements Serializable {

    /**
     * id and incomeId are both long and are stored separately. The class does not relate one to
     * the other.
     */
    private long id;
    private long incomeId;
    /**
     * This class names the field approvalName, while some sibling entities use approverName. Code
     * that fills fields by name must use this exact spelling.
     */
    private String approvalName;
    /**
     * The amount is a String, so no numeric handling or rounding happens here.
     */
    private String amount;
    private String initiatorName;
    private int type;
    private long createTime;
    private int handleStatus;
    private String realApproverName;
    private String name;
    private String bankName;
    private int receiptStatus;

    public String getAmount() {
        return amount;
    }

    public String getApprovalName() {
        return approvalName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setApprovalName(String approvalName) {
        this.approvalName = approvalName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getHandleStatus() {
        return handleStatus;
    }

    public long getId() {
        return id;
    }

    public long getIncomeId() {
        return incomeId;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public String getName() {
        return name;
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

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setHandleStatus(int handleStatus) {
        this.handleStatus = handleStatus;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIncomeId(long incomeId) {
        this.incomeId = incomeId;
    }

    public void setInitiatorName(String initiatorName) {
        this.initiatorName = initiatorName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRealApproverName(String realApproverName) {
        this.realApproverName = realApproverName;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The receiptStatus accessors come after the others. Member order has no effect on behavior,
     * and the value is an int code that reads 0 until set.
     */
    public int getReceiptStatus() {
        return receiptStatus;
    }

    public void setReceiptStatus(int receiptStatus) {
        this.receiptStatus = receiptStatus;
    }
}
