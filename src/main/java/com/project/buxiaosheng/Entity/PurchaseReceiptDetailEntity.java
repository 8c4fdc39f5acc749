/*
 * Exposes a purchase receipt's order, supplier, warehouse, bank, money and approval fields
 * read-only. Every field is private with a getter, and nothing in the class assigns any of them.
 * Values therefore arrive only through something that writes fields directly, as reflection-based
 * JSON mapping does, and otherwise stay null or 0.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * A stored purchase receipt. Amounts are text as the server keeps them; arrears is payable less
 * paid. factoryName, factoryNo and approvalRemark are empty on a receipt the form made.
 */
public class PurchaseReceiptDetailEntity implements Serializable {

    private String orderNo;
    /**
     * A primitive long, so a receipt whose data lacks it reports 0 rather than null.
     */
    private long createTime;
    private String supplierName;
    private String supplierNo;
    private String contactName;
    private String phone;
    private String address;
    private String houseName;
    private String bankName;
    /**
     * payable, paid and arrears are independent strings. getArrears returns the stored value, and
     * no subtraction happens here.
     */
    private String payable;
    private String paid;
    private String arrears;
    private String trimPrice;
    private String remark;
    /**
     * total is text like the amounts, not a numeric count.
     */
    private String total;
    private String factoryName;
    private String factoryNo;
    private String drawerName;
    private String approvalRemark;

    public String getOrderNo() {
        return orderNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierNo() {
        return supplierNo;
    }

    public String getContactName() {
        return contactName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getPayable() {
        return payable;
    }

    public String getPaid() {
        return paid;
    }

    public String getArrears() {
        return arrears;
    }

    public String getTrimPrice() {
        return trimPrice;
    }

    public String getRemark() {
        return remark;
    }

    public String getTotal() {
        return total;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public String getFactoryNo() {
        return factoryNo;
    }

    public String getDrawerName() {
        return drawerName;
    }

    public String getApprovalRemark() {
        return approvalRemark;
    }
}
