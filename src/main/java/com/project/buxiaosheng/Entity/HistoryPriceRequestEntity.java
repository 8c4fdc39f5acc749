package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * One product and colour whose last prices are asked for; sent as JSON in "jsonStr".
 */
public class HistoryPriceRequestEntity implements Serializable {

    private long productId;
    private long colorId;

    public long getColorId() {
        return colorId;
    }

    public long getProductId() {
        return productId;
    }

    public void setColorId(long colorId) {
        this.colorId = colorId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }
}
