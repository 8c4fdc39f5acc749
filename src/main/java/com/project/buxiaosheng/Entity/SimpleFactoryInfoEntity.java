/*
 * Holds one procedure line of a simple schedule and the factory that works it, with prices and
 * wastage as text, as a mutable pass-through bean.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * One procedure of a simple schedule and its factory. sort is -1 until the list numbers it.
 */
public class SimpleFactoryInfoEntity implements Serializable {

    /**
     * Starts at -1 instead of Java's default 0, so readers can tell an unnumbered entry from
     * position 0. setSort stores any value, including -1 again.
     */
    private int sort = -1;
    /**
     * An int, unlike the text fields around it; the bean does not limit its range.
     */
    private int color;
    private String type;
    private String factoryName;
    private String arrition;
    private String salesUnit;
    private String unitPrice;
    private String otherPrice;
    /**
     * A primitive int that reads 0 until set; it is independent of salesUnit.
     */
    private int salesType;

    public String getArrition() {
        return arrition;
    }

    public int getColor() {
        return color;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public String getOtherPrice() {
        return otherPrice;
    }

    public int getSalesType() {
        return salesType;
    }

    public String getSalesUnit() {
        return salesUnit;
    }

    public int getSort() {
        return sort;
    }

    public String getType() {
        return type;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setArrition(String arrition) {
        this.arrition = arrition;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public void setOtherPrice(String otherPrice) {
        this.otherPrice = otherPrice;
    }

    public void setSalesType(int salesType) {
        this.salesType = salesType;
    }

    public void setSalesUnit(String salesUnit) {
        this.salesUnit = salesUnit;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
