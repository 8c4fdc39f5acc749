/*
 * Holds one assigned order with its header fields and its list of product rows. Callers create it,
 * clear and refill the list from getDetailJson, and pass the whole object as a Serializable extra.
 * getDetailJson returns the live list, so adding to or clearing it changes the entity itself.
 * Every id is a long that defaults to 0, and text fields default to null.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A distribution (assigned order) with its product rows. It travels as a Serializable extra
 * ("productInfo"), so it and DistributionDetailEntity stay Serializable. detailJson is never
 * null, so callers can clear and fill it right after new.
 */
public class DistributionEntity implements Serializable {

    /**
     * id and orderId are separate keys: id is this distribution's own, and orderId is the order it
     * belongs to.
     */
    private long id;
    private long orderId;
    private String orderNo;
    private long customerId;
    private String customerName;
    private long drawerId;
    private String drawerName;
    /**
     * assignId and assignName identify the person the order is assigned to, kept apart from the
     * drawer fields above.
     */
    private long assignId;
    private String assignName;
    private String remark;
    /**
     * Images travel as a single string, not a list; any splitting is left to the caller.
     */
    private String imgs;
    private String number;
    /**
     * An int count beside the text fields number, productNum and houseNum; no code here keeps them
     * consistent with each other or with detailJson's size.
     */
    private int total;
    private String productNum;
    private String houseNum;
    /**
     * Starts as an empty ArrayList, so the clear-and-fill pattern works on a new object.
     * setDetailJson replaces the list with whatever it is given, so the non-null guarantee holds
     * only until that call.
     */
    private List<DistributionDetailEntity> detailJson = new ArrayList<>();

    public long getAssignId() {
        return assignId;
    }

    public String getAssignName() {
        return assignName;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * Returns the same list object each time, not a copy.
     */
    public List<DistributionDetailEntity> getDetailJson() {
        return detailJson;
    }

    public long getDrawerId() {
        return drawerId;
    }

    public String getDrawerName() {
        return drawerName;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public long getId() {
        return id;
    }

    public String getImgs() {
        return imgs;
    }

    public String getNumber() {
        return number;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getProductNum() {
        return productNum;
    }

    public String getRemark() {
        return remark;
    }

    public int getTotal() {
        return total;
    }

    public void setAssignId(long assignId) {
        this.assignId = assignId;
    }

    public void setAssignName(String assignName) {
        this.assignName = assignName;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDetailJson(List<DistributionDetailEntity> detailJson) {
        this.detailJson = detailJson;
    }

    public void setDrawerId(long drawerId) {
        this.drawerId = drawerId;
    }

    public void setDrawerName(String drawerName) {
        this.drawerName = drawerName;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
