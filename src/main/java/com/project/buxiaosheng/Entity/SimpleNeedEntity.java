/*
 * Holds one demand row as a mutable bean with order numbers, drawer, customer and product names,
 * and quantity and price as text. It also keeps the creation time, four integer status codes, a
 * draft id and two print counters. Getters and setters pass values through unchanged with no
 * checks.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * One virtual order (demand) row with its buy, order, approval and deposit states.
 */
public class SimpleNeedEntity implements Serializable {

    /**
     * A primitive long, separate from orderDraftId; the bean keeps no link between the two.
     */
    private long id;
    private String orderNo;
    private String thirdPartyOrderNo;
    private String drawerName;
    private String customerName;
    private String productName;
    private String number;
    /**
     * price and number are text and are not combined into any total here.
     */
    private String price;
    private long createTime;
    /**
     * buyStatus, orderStatus, approvalStatus and depositStatus are primitive ints that read 0
     * until set. A row missing one cannot be told from status 0, and the bean does not check the
     * four against each other.
     */
    private int buyStatus;
    private int orderStatus;
    private int approvalStatus;
    private int depositStatus;
    /**
     * A primitive long, reading 0 when the row has no draft.
     */
    private long orderDraftId;
    /**
     * Counters stored as given, with the same names and types as ShippedListEntity's; nothing here
     * increments them.
     */
    private int printSaleCount;
    private int printHouseCount;

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getDepositStatus() {
        return depositStatus;
    }

    public String getDrawerName() {
        return drawerName;
    }

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public long getOrderDraftId() {
        return orderDraftId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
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

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    public void setDrawerName(String drawerName) {
        this.drawerName = drawerName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOrderDraftId(long orderDraftId) {
        this.orderDraftId = orderDraftId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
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
