/*
 * Holds an order as a three-level tree. The order keeps amounts, reference numbers and a
 * productList of ProductListBean lines. Each line keeps product, colour, rate and unit fields plus
 * an itemList of ItemListBean entries, and each entry keeps batch, house, stock, number and total
 * fields. All three classes are Serializable holders whose getters and setters move values in and
 * out with no checks or conversion, so amounts kept as Strings come back exactly as stored and any
 * arithmetic is left to the caller. Lists are shared by reference: getters hand out the stored
 * list and setters keep the list passed in.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 直接开单（处理多色号多批次的信息）
 *
 */
public class DirectBillingOrderEntity implements Serializable {

    private String arrearsPrice;//欠款金额
    /**
     * bankId is a primitive long, so an order whose bank was never set reads 0 rather than null,
     * and an unset id cannot be told apart from an id of 0.
     */
    private long bankId;
    private String deposi;//预存款
    private String imgs;//图片路径

    /**
     * The order-level labelNumber and settleNumber are fields of their own, apart from the
     * same-named fields on each ItemListBean; setting one level never updates the other.
     */
    private String labelNumber;
    private String netreceiptsPrice;//实销金额

    private String outNumber;

    /**
     * productList has no initializer and the constructor leaves it alone, so it is null until
     * setProductList runs, unlike ProductListBean.itemList, which starts as an empty list; check
     * for null or set it before iterating.
     */
    private List<ProductListBean> productList;

    private String receivablePrice;
    private String remark;
    private String settleNumber;
    /**
     * singleType starts at -1 instead of 0, so a value that was never assigned stays
     * distinguishable from an explicit 0; getSingleType returns -1 for a fresh order.
     */
    private int singleType = -1;
    /**
     * This total is separate from the totals on each ProductListBean and ItemListBean, and nothing
     * in these classes sums the lines into it, so keeping the levels consistent rests with whoever
     * fills the order.
     */
    private int total;
    private String trimPrice;
    private int type;

    /**
     * Declaring this constructor means Java supplies no no-argument one, so every new instance
     * must name a type; the other fields begin at their initializers or defaults, with productList
     * still null.
     */
    public DirectBillingOrderEntity(int type) {
        this.type = type;
    }

    public String getArrearsPrice() {
        return this.arrearsPrice;
    }

    public long getBankId() {
        return this.bankId;
    }

    public String getDeposi() {
        return this.deposi;
    }

    public String getImgs() {
        return this.imgs;
    }

    public String getLabelNumber() {
        return this.labelNumber;
    }

    public String getNetreceiptsPrice() {
        return this.netreceiptsPrice;
    }

    public String getOutNumber() {
        return this.outNumber;
    }

    public List<ProductListBean> getProductList() {
        return this.productList;
    }

    public String getReceivablePrice() {
        return this.receivablePrice;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getSettleNumber() {
        return this.settleNumber;
    }

    public int getSingleType() {
        return this.singleType;
    }

    public int getTotal() {
        return this.total;
    }

    public String getTrimPrice() {
        return this.trimPrice;
    }

    public int getType() {
        return this.type;
    }

    public void setArrearsPrice(String arrearsPrice) {
        this.arrearsPrice = arrearsPrice;
    }

    public void setBankId(long bankId) {
        this.bankId = bankId;
    }

    public void setDeposi(String deposi) {
        this.deposi = deposi;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setLabelNumber(String labelNumber) {
        this.labelNumber = labelNumber;
    }

    public void setNetreceiptsPrice(String netreceiptsPrice) {
        this.netreceiptsPrice = netreceiptsPrice;
    }

    public void setOutNumber(String outNumber) {
        this.outNumber = outNumber;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later edits to that list show up in
     * this order; passing null returns productList to its unset state.
     */
    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public void setReceivablePrice(String receivablePrice) {
        this.receivablePrice = receivablePrice;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSettleNumber(String settleNumber) {
        this.settleNumber = settleNumber;
    }

    /**
     * Accepts any int, including -1, which makes the order read the same as one whose singleType
     * was never set.
     */
    public void setSingleType(int singleType) {
        this.singleType = singleType;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTrimPrice(String trimPrice) {
        this.trimPrice = trimPrice;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Static nested class, so a line holds no reference to an enclosing order and can be created
     * and serialized on its own; the order reaches its lines only through productList.
     */
    public static class ProductListBean implements Serializable {
        private boolean expend;
        private String number;
        private String price;
        private long productColorId;
        private String productColorName;
        private long productId;
        private String productName;
        /**
         * rateType and rateValue are stored independently; nothing here checks that they agree or
         * parses rateValue.
         */
        private int rateType;
        private String rateValue;
        private int storageType;
        private int total;
        private String unitBefore;
        private String unitName;
        /**
         * Starting as an empty ArrayList lets entries be added to a new line straight away;
         * setItemList replaces the list, and passing it null removes that guarantee.
         */
        private List<ItemListBean> itemList = new ArrayList<>();//小的批次

        /**
         * orderDetailId and houseType are set to 0 explicitly, the same value Java would give by
         * default, so a line whose orderDetailId was never set reads 0.
         */
        private long orderDetailId = 0;
        /**
         * This houseType belongs to the line and is separate from the houseType on each of its
         * ItemListBean entries.
         */
        private int houseType = 0;

        public int getHouseType() {
            return this.houseType;
        }

        /**
         * Returns the live list, so adding to it adds entries to this line directly.
         */
        public List<ItemListBean> getItemList() {
            return this.itemList;
        }

        public String getNumber() {
            return this.number;
        }

        public long getOrderDetailId() {
            return this.orderDetailId;
        }

        public String getPrice() {
            return this.price;
        }

        public long getProductColorId() {
            return this.productColorId;
        }

        public String getProductColorName() {
            return this.productColorName;
        }

        public long getProductId() {
            return this.productId;
        }

        public String getProductName() {
            return this.productName;
        }

        public int getRateType() {
            return this.rateType;
        }

        public String getRateValue() {
            return this.rateValue;
        }

        public int getStorageType() {
            return this.storageType;
        }

        public int getTotal() {
            return this.total;
        }

        public String getUnitBefore() {
            return this.unitBefore;
        }

        public String getUnitName() {
            return this.unitName;
        }

        public boolean isExpend() {
            return this.expend;
        }

        public void setExpend(boolean expend) {
            this.expend = expend;
        }

        public void setHouseType(int houseType) {
            this.houseType = houseType;
        }

        /**
         * Replaces the list wholesale; entries in the previous list stay in that list and are no
         * longer reached from this line.
         */
        public void setItemList(List<ItemListBean> itemList) {
            this.itemList = itemList;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setOrderDetailId(long orderDetailId) {
            this.orderDetailId = orderDetailId;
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

        public void setRateType(int rateType) {
            this.rateType = rateType;
        }

        public void setRateValue(String rateValue) {
            this.rateValue = rateValue;
        }

        public void setStorageType(int storageType) {
            this.storageType = storageType;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setUnitBefore(String unitBefore) {
            this.unitBefore = unitBefore;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        /**
         * Static nested inside ProductListBean, so an entry keeps no link back to its line; the
         * line's productId, colour and price are known only from the line whose itemList holds it.
         */
        public static class ItemListBean implements Serializable {

            private String baseValue;
            private String batchNumber;
            private boolean conversion;
            private long houseId;
            private String houseName;
            private String labelNumber;
            private String number;
            private String numberAfter;
            private String pinNumber;
            private String remark;
            private boolean select;

            private String settleNumber;

            private String stock;

            private long stockId;
            private int storageType;
            private int total;
            private String unitName;
            private String value;

            /**
             * valueNum starts as the string "1", not null, so a fresh entry reads "1" until
             * setValueNum changes it.
             */
            private String valueNum = "1";
            /**
             * changeType starts at -1, so an entry whose changeType was never set reads -1 rather
             * than 0.
             */
            private int changeType = -1;
            /**
             * canModify and canUpdateData are transient, so Java serialization writes neither of
             * them and their values are lost when an entry is serialized.
             */
            private transient boolean canModify = false;
            private transient boolean canUpdateData = true;//是否可以实时更新
            private int houseType = 0;

            public String getBaseValue() {
                return this.baseValue;
            }

            public String getBatchNumber() {
                return this.batchNumber;
            }

            public int getChangeType() {
                return this.changeType;
            }

            public long getHouseId() {
                return this.houseId;
            }

            public String getHouseName() {
                return this.houseName;
            }

            public int getHouseType() {
                return this.houseType;
            }

            public String getLabelNumber() {
                return this.labelNumber;
            }

            public String getNumber() {
                return this.number;
            }

            public String getNumberAfter() {
                return this.numberAfter;
            }

            public String getPinNumber() {
                return this.pinNumber;
            }

            public String getRemark() {
                return this.remark;
            }

            public String getSettleNumber() {
                return this.settleNumber;
            }

            public String getStock() {
                return this.stock;
            }

            public long getStockId() {
                return this.stockId;
            }

            public int getStorageType() {
                return this.storageType;
            }

            public int getTotal() {
                return this.total;
            }

            public String getUnitName() {
                return this.unitName;
            }

            public String getValue() {
                return this.value;
            }

            public String getValueNum() {
                return this.valueNum;
            }

            public boolean isCanModify() {
                return this.canModify;
            }

            /**
             * Returns true on a newly constructed entry because of the field initializer, but
             * false on one read back through Java deserialization, which skips initializers for
             * Serializable classes and leaves transient booleans false.
             */
            public boolean isCanUpdateData() {
                return this.canUpdateData;
            }

            public boolean isConversion() {
                return this.conversion;
            }

            public boolean isSelect() {
                return this.select;
            }

            public void setBaseValue(String baseValue) {
                this.baseValue = baseValue;
            }

            public void setBatchNumber(String batchNumber) {
                this.batchNumber = batchNumber;
            }

            public void setCanModify(boolean canModify) {
                this.canModify = canModify;
            }

            public void setCanUpdateData(boolean canUpdateData) {
                this.canUpdateData = canUpdateData;
            }

            public void setChangeType(int changeType) {
                this.changeType = changeType;
            }

            public void setConversion(boolean conversion) {
                this.conversion = conversion;
            }

            public void setHouseId(long houseId) {
                this.houseId = houseId;
            }

            public void setHouseName(String houseName) {
                this.houseName = houseName;
            }

            public void setHouseType(int houseType) {
                this.houseType = houseType;
            }

            public void setLabelNumber(String labelNumber) {
                this.labelNumber = labelNumber;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setNumberAfter(String numberAfter) {
                this.numberAfter = numberAfter;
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

            public void setSettleNumber(String settleNumber) {
                this.settleNumber = settleNumber;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public void setStockId(long stockId) {
                this.stockId = stockId;
            }

            public void setStorageType(int storageType) {
                this.storageType = storageType;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            public void setValue(String value) {
                this.value = value;
            }

            /**
             * Accepts any string, including null, which overwrites the "1" default; no parsing or
             * range check happens here.
             */
            public void setValueNum(String valueNum) {
                this.valueNum = valueNum;
            }
        }
    }
}
