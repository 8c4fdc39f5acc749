/*
 * Holds one customer entry for the pickers, with plain getters and setters and no checks of its
 * own.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * A customer as the pickers list it, with the arrears, credit quota and the action taken when an order exceeds the quota.
 */
public class CustomerFunListEntity implements Serializable {

    private long id;
    private String name;
    private String mobile;
    /**
     * arrear and quota are doubles rather than text, so they can be compared directly; nothing in
     * this class compares them or applies excessOperation.
     */
    private double arrear;
    private double quota;
    /**
     * excessOperation is free text as sent; it is stored unchanged and never interpreted here.
     */
    private String excessOperation;

    public double getArrear() {
        return arrear;
    }

    public String getExcessOperation() {
        return excessOperation;
    }

    public long getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public double getQuota() {
        return quota;
    }

    public void setArrear(double arrear) {
        this.arrear = arrear;
    }

    public void setExcessOperation(String excessOperation) {
        this.excessOperation = excessOperation;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuota(double quota) {
        this.quota = quota;
    }
}
