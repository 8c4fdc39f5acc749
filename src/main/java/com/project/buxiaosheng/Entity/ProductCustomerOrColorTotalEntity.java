/*
 * Holds the summary line of a product's per-customer or per-colour analysis as a bean whose
 * accessors pass values through unchanged.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * Totals of a product's analysis: sales, pieces, amount, profit and profit rate.
 */
public class ProductCustomerOrColorTotalEntity implements Serializable {

    /**
     * totalSales (text) and salesTotal (int) are separate fields with near-identical names.
     * setSalesTotal does not touch totalSales, so choose the accessor by the type you need.
     */
    private String totalSales;
    private int salesTotal;
    private String totalSaleAmount;
    private String totalMaori;
    /**
     * Stored as given, not derived from totalMaori and totalSaleAmount.
     */
    private String sumRate;

    public int getSalesTotal() {
        return salesTotal;
    }

    public String getSumRate() {
        return sumRate;
    }

    public String getTotalMaori() {
        return totalMaori;
    }

    public String getTotalSaleAmount() {
        return totalSaleAmount;
    }

    public String getTotalSales() {
        return totalSales;
    }

    public void setSalesTotal(int salesTotal) {
        this.salesTotal = salesTotal;
    }

    public void setSumRate(String sumRate) {
        this.sumRate = sumRate;
    }

    public void setTotalMaori(String totalMaori) {
        this.totalMaori = totalMaori;
    }

    public void setTotalSaleAmount(String totalSaleAmount) {
        this.totalSaleAmount = totalSaleAmount;
    }

    public void setTotalSales(String totalSales) {
        this.totalSales = totalSales;
    }
}
