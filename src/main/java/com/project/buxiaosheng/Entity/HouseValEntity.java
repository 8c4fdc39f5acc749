/*
 * Groups stock pieces under one batch: the outer object holds the batch number, a count, a text
 * quantity and a unit name, and itemList holds the individual pieces. Beside the data fields sit
 * the flags expend on the outer object and select and enable on each piece; of these only enable
 * is transient and left out of Java serialization. All members are plain get/set pairs with no
 * logic.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;
import java.util.List;

public class HouseValEntity implements Serializable {


    /**
     * "number": "12.20匹",
     * "total": 3333,
     * "batcNumber": "11160-11-723",
     * "itemList": [
     * {
     * "value": "26",
     * "total": 1,
     * "pinNumber": "A",
     * "isReduce": 0,
     * "stockId": 97630,
     * "remark": "",
     * "lockValue": "0",
     * "flawStatus": 0
     * }
     * ]
     */

    private String number;
    private int total;
    /**
     * The field is spelled batcNumber, matching the key in the sample above, while its accessors
     * are getBatchNumber and setBatchNumber, so code that binds by field name and code that binds
     * by accessor name see different keys.
     */
    private String batcNumber;
    private List<ItemListBean> itemList;

    /**
     * Starts true and, unlike enable, is written by Java serialization; it is not among the keys
     * in the sample above.
     */
    private boolean expend = true;  // 控制是否展开


    public String getBatchNumber() {
        return batcNumber;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public String getNumber() {
        return number;
    }

    public int getTotal() {
        return total;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean isExpend() {
        return expend;
    }

    public void setBatchNumber(String batcNumber) {
        this.batcNumber = batcNumber;
    }

    public void setExpend(boolean expend) {
        this.expend = expend;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * Declared after the accessors but still an ordinary instance field; it is serialized like the
     * others and is also absent from the sample above.
     */
    private String unitName;

    public static class ItemListBean implements Serializable {
        /**
         * "value": "26",
         * "total": 1,
         * "pinNumber": "A",
         * "isReduce": 0,    0 否,1是
         * "stockId": 97630,
         * "remark": "",
         * "lockValue": "0",
         * "flawStatus": 0
         */

        private String value;
        private int total;
        private String pinNumber;
        private int isReduce = 0;
        /**
         * stockId is an int here, not a long as in FactoryChargebackEntity.ItemListBean, so it
         * holds values only up to 2147483647.
         */
        private int stockId;
        private String remark;
        private String lockValue;
        private int flawStatus = 0;   // flaw 疵点;  normal 正常 0
        private boolean select;
        /**
         * Marked transient, so Java serialization drops it; since initializers do not run on
         * read-back, a deserialized piece reads false here, while select, isReduce and flawStatus
         * keep their serialized values.
         */
        private transient boolean enable = true;   // 扫描默认可选


        public int getFlawStatus() {
            return flawStatus;
        }

        public int getIsReduce() {
            return isReduce;
        }

        public String getLockValue() {
            return lockValue;
        }

        public String getPinNumber() {
            return pinNumber;
        }

        public String getRemark() {
            return remark;
        }

        public int getStockId() {
            return stockId;
        }

        public int getTotal() {
            return total;
        }

        public String getValue() {
            return value;
        }

        public boolean isEnable() {
            return enable;
        }

        public boolean isSelect() {
            return select;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setFlawStatus(int flawStatus) {
            this.flawStatus = flawStatus;
        }

        public void setIsReduce(int isReduce) {
            this.isReduce = isReduce;
        }

        public void setLockValue(String lockValue) {
            this.lockValue = lockValue;
        }

        public void setPinNumber(String pinNumber) {
            this.pinNumber = pinNumber;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setStockId(int stockId) {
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
