package com.project.buxiaosheng.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a product colour's past prices, with the highest and lowest price as text.
 */
public class HistoryPriceEntity implements Serializable {

    private String highestPrice;
    private String minimumPrice;
    private List<ItemListBean> itemList;

    public String getHighestPrice() {
        return highestPrice;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public String getMinimumPrice() {
        return minimumPrice;
    }

    public void setHighestPrice(String highestPrice) {
        this.highestPrice = highestPrice;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    public void setMinimumPrice(String minimumPrice) {
        this.minimumPrice = minimumPrice;
    }

    /**
     * One past price. It is the row that billing's history price lookup returns, so it is
     * BillHistoryPriceEntity.HistoryListBean under the name this list uses.
     */
    public static class ItemListBean extends BillHistoryPriceEntity.HistoryListBean {
    }
}
