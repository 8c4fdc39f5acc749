/*
 * Carries one drawer's row of sales-analysis figures as a mutable bean whose getters and setters
 * pass values through unchanged.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * One drawer's sales figures in the analysis detail. Amounts and rates are text; total is the piece count.
 */
public class PrincipalDetailAnalysisEntity implements Serializable {

    private String drawerName;
    /**
     * number is text while total is a primitive int that reads 0 until set; the bean keeps no
     * relation between them.
     */
    private String number;
    private int total;
    private String turnover;
    /**
     * maori and rate are independent strings. rate is not derived from maori and turnover here, so
     * a reader showing both must take each as it was set.
     */
    private String maori;
    private String rate;

    public String getDrawerName() {
        return drawerName;
    }

    public String getMaori() {
        return maori;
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

    public void setDrawerName(String drawerName) {
        this.drawerName = drawerName;
    }

    public void setMaori(String maori) {
        this.maori = maori;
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
