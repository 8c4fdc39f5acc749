package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * Answer to creating an order: the new order's id.
 */
public class CreateOrderEntity implements Serializable {

    private long orderId;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
