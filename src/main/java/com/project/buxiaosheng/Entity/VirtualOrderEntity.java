/*
 * Serializable holder for one order line, pairing product and colour ids with their display names,
 * a price and number kept as text, a unit name and a count that starts at 1, with plain getters
 * and setters that do no checking or conversion.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

public class VirtualOrderEntity implements Serializable {
    private long productId;
    private String productName;
    private long productColorId;
    private String productColor;
    /**
     * Price and number are stored as strings exactly as set, so any arithmetic needs the caller to
     * parse them first.
     */
    private String price;
    private String number;
    /**
     * Defaults to 1, so a newly built entry counts as one until setTotal overwrites it.
     */
    private int total = 1;
    private String unitName;

    public String getNumber() {
        return number;
    }

    public String getPrice() {
        return price;
    }

    public String getProductColor() {
        return productColor;
    }

    public long getProductColorId() {
        return productColorId;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getTotal() {
        return total;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductColor(String productColor) {
        this.productColor = productColor;
    }

    public void setProductColorId(long productColorId) {
        this.productColorId = productColorId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
