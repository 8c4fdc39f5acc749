/*
 * Holds one product for the pickers: its id, name, alias, cut price and unit. The price is text,
 * so it is shown as stored and is parsed only where a caller needs it as a number.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * A product as the pickers list it, with its alias, cut price and unit.
 */
public class FunProductListEntity implements Serializable {

    private long id;
    private String name;
    /**
     * The alias sits beside name; either may be null, and nothing here falls back from one to the
     * other.
     */
    private String alias;
    /**
     * Held as a string, so a caller that calculates with it must handle null or non-numeric text.
     */
    private String shearPrice;
    private String unitName;

    public String getAlias() {
        return alias;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShearPrice() {
        return shearPrice;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShearPrice(String shearPrice) {
        this.shearPrice = shearPrice;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
