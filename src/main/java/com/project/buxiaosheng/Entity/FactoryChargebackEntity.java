/*
 * Holds one product line of a factory chargeback together with its per-stock item rows, as a plain
 * Serializable bean with get/set pairs and no logic. The outer object carries product, colour,
 * price and amount fields, and itemList nests ItemListBean rows, each naming a stock entry by
 * stockId and houseId. Prices, amounts and quantities are kept as strings, so callers parse them
 * before any arithmetic. canUpdate is the only field left out of Java serialization.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;
import java.util.List;

public class FactoryChargebackEntity implements Serializable {

    private long productId;
    private String productName;
    private String unitName;
    /**
     * Stored as text, not a number, as are settlementNum, outNumber and refundAmount below, so
     * parsing and rounding are left to the caller.
     */
    private String price;
    private long factoryOrderItemId;
    private String settlementNum;
    private long productColorId;
    private String productColorName;
    private String outNumber;
    private String refundAmount;

    /**
     * Marked transient, so Java serialization skips it; because field initializers do not run when
     * a Serializable object is read back, a deserialized copy reads false here rather than true.
     */
    private transient boolean canUpdate = true;

    /**
     * Stays null until setItemList is called; the getter and setter pass the same list reference
     * through without copying, so edits to the returned list change this entity.
     */
    private List<ItemListBean> itemList;

    /**
     * Declared explicitly because the four-argument constructor below would otherwise remove the
     * implicit no-argument one; it leaves every field at its default: 0 for ids, null for strings
     * and the list, true for canUpdate.
     */
    public FactoryChargebackEntity() {
    }

    public long getFactoryOrderItemId() {
        return factoryOrderItemId;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public String getOutNumber() {
        return outNumber;
    }

    public String getPrice() {
        return price;
    }

    public long getProductColorId() {
        return productColorId;
    }

    public String getProductColorName() {
        return productColorName;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public String getSettlementNum() {
        return settlementNum;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean isCanUpdate() {
        return canUpdate;
    }

    public void setCanUpdate(boolean canUpdate) {
        this.canUpdate = canUpdate;
    }

    public void setFactoryOrderItemId(long factoryOrderItemId) {
        this.factoryOrderItemId = factoryOrderItemId;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    public void setOutNumber(String outNumber) {
        this.outNumber = outNumber;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductColorId(long productColorId) {
        this.productColorId = productColorId;
    }

    public void setProductColorName(String productColorName) {
        this.productColorName = productColorName;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setSettlementNum(String settlementNum) {
        this.settlementNum = settlementNum;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * Fills only product id, name, unit and price; the order-item id, colour, numbers, amounts and
     * itemList stay at 0 or null until set, and canUpdate starts true.
     */
    public FactoryChargebackEntity(long productId, String productName, String unitName, String price) {
        this.productId = productId;
        this.productName = productName;
        this.unitName = unitName;
        this.price = price;
    }

    /**
     * A separate type from HouseValEntity.ItemListBean despite the shared simple name; the sample
     * below shows number carrying a unit suffix and value as a decimal in text form, so both need
     * parsing before use as numbers.
     */
    public static class ItemListBean implements Serializable {
        /**
         * "batchNumber": "11155-10-22A",
         * "houseId": 3,
         * "houseName": "老仓",
         * "number": "10米",
         * "stockId": 12024,
         * "total": 1,
         * "value": "88.0"
         */


        private String batchNumber;
        private long houseId;
        private String houseName;
        private String number;
        private long stockId;
        private int total;
        private String  value;

        public String getBatchNumber() {
            return batchNumber;
        }

        public long getHouseId() {
            return houseId;
        }

        public String getHouseName() {
            return houseName;
        }

        public String getNumber() {
            return number;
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

        public void setBatchNumber(String batchNumber) {
            this.batchNumber = batchNumber;
        }

        public void setHouseId(long houseId) {
            this.houseId = houseId;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setStockId(long stockId) {
            this.stockId = stockId;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
