/*
 * Holds one colour row of a product's sales analysis as a pass-through bean, with the same figure
 * fields as PrincipalDetailAnalysisEntity plus a colour id and name.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * One colour's sales figures of a product. Amounts and rates are text; total is the piece count.
 */
public class ProductCustomerColorEntity implements Serializable {

    /**
     * A primitive int, so a row built without setColorId reports colour 0, which is
     * indistinguishable from a real id 0.
     */
    private int colorId;
    private String name;
    private String number;
    /**
     * total is an int count, while number holds a separate textual figure; neither is computed
     * from the other.
     */
    private int total;
    private String turnover;
    private String maori;
    /**
     * Stored as given, not computed from maori or turnover in this class.
     */
    private String rate;

    public int getColorId() {
        return colorId;
    }

    public String getMaori() {
        return maori;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getRate() {
        return rate;
    }

    public int getTotal() {
        return total;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public void setMaori(String maori) {
        this.maori = maori;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }
}
