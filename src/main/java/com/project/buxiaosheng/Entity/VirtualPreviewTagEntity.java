/*
 * Serializable pair of order number and customer name with an integer total, built either empty
 * and filled through setters or all at once through the three-argument constructor.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

public class VirtualPreviewTagEntity implements Serializable {
    private String orderNo;
    private String customerName;
    private int total;

    /**
     * Leaves both strings null and total at 0 until the setters are called.
     */
    public VirtualPreviewTagEntity() {
    }
    public String getCustomerName() {
        return customerName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getTotal() {
        return total;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public VirtualPreviewTagEntity(String orderNo, String customerName, int total) {
        this.orderNo = orderNo;
        this.customerName = customerName;
        this.total = total;
    }
}
