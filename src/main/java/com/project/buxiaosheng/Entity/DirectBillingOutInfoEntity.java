/*
 * Holds one flat item record: batch, house, stock, label and settle references, product and colour
 * ids, a price and number fields, in a single Serializable class with no nested lists. With no
 * declared constructor Java supplies a no-argument one, so every String starts null and every
 * number 0 until the setters fill them, and the accessors copy values in and out with no checks.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

public class DirectBillingOutInfoEntity implements Serializable {

    private String batchNumber;
    /**
     * houseId, productColorId, productId and stockId are primitive longs, so an id that was never
     * set reads 0 rather than null.
     */
    private long houseId;
    private String labelNumber;
    private String number;
    private String numberAfter;
    /**
     * price is a String returned exactly as stored, so any numeric use needs parsing by the
     * caller.
     */
    private String price;
    private long productColorId;
    private long productId;
    private String settleNumber;
    private long stockId;
    private int total;
    private String unitName;

    public String getBatchNumber() {
        return this.batchNumber;
    }

    public long getHouseId() {
        return this.houseId;
    }

    public String getLabelNumber() {
        return this.labelNumber;
    }

    public String getNumber() {
        return this.number;
    }

    public String getNumberAfter() {
        return this.numberAfter;
    }

    public String getPrice() {
        return this.price;
    }

    public long getProductColorId() {
        return this.productColorId;
    }

    public long getProductId() {
        return this.productId;
    }

    public String getSettleNumber() {
        return this.settleNumber;
    }

    public long getStockId() {
        return this.stockId;
    }

    public int getTotal() {
        return this.total;
    }

    public String getUnitName() {
        return this.unitName;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public void setLabelNumber(String labelNumber) {
        this.labelNumber = labelNumber;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumberAfter(String numberAfter) {
        this.numberAfter = numberAfter;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductColorId(long productColorId) {
        this.productColorId = productColorId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setSettleNumber(String settleNumber) {
        this.settleNumber = settleNumber;
    }

    public void setStockId(long stockId) {
        this.stockId = stockId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
