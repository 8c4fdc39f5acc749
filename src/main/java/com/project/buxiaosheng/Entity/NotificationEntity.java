/*
 * Holds the extras parsed from a push message. type, a string, selects which screen opens, and the
 * int ids are handed to that screen. Every id defaults to 0 when the message leaves it out.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * The extras of a push message. type picks the screen that opens; the ids go to that screen.
 */
public class NotificationEntity implements Serializable {

    /**
     * Matched as text, so a null or unknown type selects none of the screens it chooses between.
     */
    private String type;
    /**
     * An int, not a long as in the order entities, so an id larger than Integer.MAX_VALUE cannot
     * be held here.
     */
    private int orderId;
    private int saleOrderType;
    private int importId;
    private int electronicOrder;

    public int getElectronicOrder() {
        return electronicOrder;
    }

    public int getImportId() {
        return importId;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getSaleOrderType() {
        return saleOrderType;
    }

    public String getType() {
        return type;
    }

    public void setElectronicOrder(int electronicOrder) {
        this.electronicOrder = electronicOrder;
    }

    public void setImportId(int importId) {
        this.importId = importId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setSaleOrderType(int saleOrderType) {
        this.saleOrderType = saleOrderType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
