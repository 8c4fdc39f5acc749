/*
 * Represents one row of a shipped-order list as a mutable bean. It holds identifiers, customer and
 * drawer, a product summary, the creation time, several integer status codes and two print
 * counters. Every getter returns its field unchanged and every setter stores its argument with no
 * checks. Only assignState is a boxed Integer, so it alone can be null; every other numeric field
 * is a primitive that reads 0 until set.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * One shipped order row. assignState is null when the order was never assigned.
 */
public class ShippedListEntity implements Serializable {

    /**
     * id and customerId are longs, while drawerId is an int, so a drawer id above
     * Integer.MAX_VALUE cannot be stored.
     */
    private long id;
    private String orderNo;
    private String thirdPartyOrderNo;
    private long customerId;
    private String customerName;
    private int drawerId;
    private String drawerName;
    private String productName;
    private String number;
    private long createTime;
    /**
     * notice, electronicOrder and payStatus are int codes stored without range checks, and each
     * reads 0 when unset.
     */
    private int notice;
    /**
     * orderDraftId and importId are primitive longs, so a row without a draft or import shows 0,
     * which cannot be told from a real id 0.
     */
    private long orderDraftId;
    private long importId;
    /**
     * Boxed so that null can be told apart from 0. Unboxing it into an int, for example in a
     * switch or an == comparison with an int, throws NullPointerException when it is null, so test
     * for null first.
     */
    private Integer assignState;
    private int electronicOrder;
    private int payStatus;
    /**
     * The print counters hold whatever value was last set; nothing in the bean increments them.
     */
    private int printSaleCount;
    private int printHouseCount;

    public Integer getAssignState() {
        return assignState;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getDrawerId() {
        return drawerId;
    }

    public String getDrawerName() {
        return drawerName;
    }

    public int getElectronicOrder() {
        return electronicOrder;
    }

    public long getId() {
        return id;
    }

    public long getImportId() {
        return importId;
    }

    public int getNotice() {
        return notice;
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

    public int getPayStatus() {
        return payStatus;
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

    public void setAssignState(Integer assignState) {
        this.assignState = assignState;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDrawerId(int drawerId) {
        this.drawerId = drawerId;
    }

    public void setDrawerName(String drawerName) {
        this.drawerName = drawerName;
    }

    public void setElectronicOrder(int electronicOrder) {
        this.electronicOrder = electronicOrder;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImportId(long importId) {
        this.importId = importId;
    }

    public void setNotice(int notice) {
        this.notice = notice;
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

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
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
