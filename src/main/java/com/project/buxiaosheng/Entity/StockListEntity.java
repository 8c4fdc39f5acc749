package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * One stock of a product colour in a warehouse, as the stock picker lists it.
 */
public class StockListEntity implements Serializable {

    private long stockId;
    private long houseId;
    private String houseName;
    private String batchNum;
    private String value;
    private int total;

    public String getBatchNum() {
        return batchNum;
    }

    public long getHouseId() {
        return houseId;
    }

    public String getHouseName() {
        return houseName;
    }

    public long getStockId() {
        return stockId;
    }

    public int getTotal() {
        return total;
    }

    public String getValue() {
        return value;
    }
}
