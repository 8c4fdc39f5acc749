/*
 * Carries one expense approval entry as plain fields, each with a single getter and setter.
 * Nothing is computed or checked, and each setter stores its argument as given. Every field is a
 * primitive or a String, so a Serializable instance can be written and restored whole.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

public class ApprovalExpendListEntity implements Serializable {
    private int id;
    private int type;
    private String approverName;
    /**
     * The amount is kept as a String, so its format and precision are whatever the supplier of the
     * value used. It is null until set.
     */
    private String amount;
    private String costsubjectName;
    private String initiatorName;
    /**
     * handleStatus and expendStatus are separate int codes with no constants defined here. The
     * class does not keep them consistent, and both read 0 until set.
     */
    private int handleStatus;
    private int expendStatus;
    private String realApproverName;
    /**
     * createTime is a raw long. This class fixes no unit for it.
     */
    private long createTime;
    /**
     * expendId is held apart from id, and nothing here links the two values.
     */
    private int expendId;

    public String getAmount() {
        return amount;
    }

    public String getApproverName() {
        return approverName;
    }

    public String getCostsubjectName() {
        return costsubjectName;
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

    public int getExpendId() {
        return expendId;
    }

    public int getExpendStatus() {
        return expendStatus;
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

    public void setCostsubjectName(String costsubjectName) {
        this.costsubjectName = costsubjectName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExpendId(int expendId) {
        this.expendId = expendId;
    }

    public void setHandleStatus(int handleStatus) {
        this.handleStatus = handleStatus;
    }

    public void setExpendStatus(int expendStatus) {
        this.expendStatus = expendStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInitiatorName(String initiatorName) {
        this.initiatorName = initiatorName;
    }

    public void setRealApproverName(String realApproverName) {
        this.realApproverName = realApproverName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
