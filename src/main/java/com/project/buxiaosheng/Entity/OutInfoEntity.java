/*
 * Holds one order's customer identity, contact details and deposit as a plain mutable bean. Each
 * private field has a getter and a setter that store and return the value unchanged, with no
 * checks.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * Customer and deposit of an order that is to be billed out.
 */
public class OutInfoEntity implements Serializable {

    private String thirdPartyOrderNo;
    /**
     * A primitive long, so it reads 0 until setCustomerId is called; 0 cannot be told apart from
     * an unset customer.
     */
    private long customerId;
    private String customerName;
    private String customerMobile;
    private String contactName;
    /**
     * Kept as text, so it stays null until set and must be parsed before any arithmetic.
     */
    private String deposit;

    public String getContactName() {
        return contactName;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getThirdPartyOrderNo() {
        return thirdPartyOrderNo;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setThirdPartyOrderNo(String thirdPartyOrderNo) {
        this.thirdPartyOrderNo = thirdPartyOrderNo;
    }
}
