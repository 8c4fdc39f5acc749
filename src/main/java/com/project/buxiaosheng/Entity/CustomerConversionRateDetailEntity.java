/*
 * Holds one customer's conversion row as the server sends it, with plain getters and setters.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * One customer's sample-to-bulk conversion: sample sheets, bulk orders and the rate as text.
 */
public class CustomerConversionRateDetailEntity implements Serializable {

    private String customerName;
    private int sheetCloth;
    private int bigGoods;
    /**
     * rate is kept exactly as received and not derived here: with 4 sheets and 1 bulk order, the
     * class still holds only whatever rate string arrived.
     */
    private String rate;

    public int getBigGoods() {
        return bigGoods;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getRate() {
        return rate;
    }

    public int getSheetCloth() {
        return sheetCloth;
    }

    public void setBigGoods(int bigGoods) {
        this.bigGoods = bigGoods;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setSheetCloth(int sheetCloth) {
        this.sheetCloth = sheetCloth;
    }
}
