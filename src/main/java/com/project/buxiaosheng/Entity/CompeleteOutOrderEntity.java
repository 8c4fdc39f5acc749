/*
 * Holds one completed outbound order row as the server sends it, with plain getters and setters
 * and no logic of its own.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * One completed outbound order row. id is an int because the print log screen is opened with it as one.
 */
public class CompeleteOutOrderEntity implements Serializable {

    private int id;
    /**
     * Two order numbers are kept side by side as text; nothing here gives them defaults, so either
     * is null when the answer leaves it out.
     */
    private String orderNo;
    private String thirdPartyOrderNo;
    private String drawerName;
    private String customerName;
    private String productName;
    private String number;
    private String price;
    private long createTime;
    /**
     * approvalStatus is a plain int whose codes are not defined in this class; if it is never set
     * it stays 0.
     */
    private int approvalStatus;
    /**
     * The two print counters are kept apart and nothing here increments them, so they change only
     * through their setters or a freshly loaded row.
     */
    private int printSaleCount;
    private int printHouseCount;

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDrawerName() {
        return drawerName;
    }

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPrice() {
        return price;
    }

    public int getPrintHouseCount() {
        return printHouseCount;
    }

    public int getPrintSaleCount() {
        return printSaleCount;
    }

    public String getProductName() {
        return productName;
    }

    public String getThirdPartyOrderNo() {
        return thirdPartyOrderNo;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDrawerName(String drawerName) {
        this.drawerName = drawerName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrintHouseCount(int printHouseCount) {
        this.printHouseCount = printHouseCount;
    }

    public void setPrintSaleCount(int printSaleCount) {
        this.printSaleCount = printSaleCount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setThirdPartyOrderNo(String thirdPartyOrderNo) {
        this.thirdPartyOrderNo = thirdPartyOrderNo;
    }
}
