/*
 * Holds one bill with its product rows and per-stock item rows as a tree of serializable beans.
 * The header carries type codes, a count, a remark, amounts and several numbers kept as text, an
 * image string and a bank id. Each product row carries product and colour ids, a price and
 * quantity text, and its own item list. Each method only reads or replaces a field, so the caller
 * decides which fields are filled and whether totals match the lists. Unset lists read as null,
 * and the concrete list classes must be serializable for the tree to serialize.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * The header carries the same pricing and number fields as OrderDraftEntity.OrderDetailItemsBean.
 * It has no id, companyId, orderId, createTime or bankName, so values copied between the two
 * classes have to be mapped field by field.
 */
public class RequestDirectBillOrderEntity implements Serializable {
    /**
     * type and singleType are plain ints with no range check.
     */
    private int type;
    private int singleType;
    /**
     * total is held apart from productList. Nothing recomputes it when that list changes.
     */
    private int total;
    private String remark;
    /**
     * All amounts here are Strings, kept verbatim. Summing or comparing them needs parsing first,
     * and null has to be handled by the caller.
     */
    private String receivablePrice;
    private String trimPrice;
    private String labelNumber;
    private String settleNumber;
    private String outNumber;
    private String depositPrice;
    private String arrearsPrice;
    private String netreceiptsPrice;
    private String imgs;
    /**
     * A long bank id stored on its own. No bank name is kept with it.
     */
    private long bankId;
    /**
     * This list is null until setProductList is called, so code that reads it must check for null
     * before iterating.
     */
    private List<ProductListBean> productList;

    public String getArrearsPrice() {
        return arrearsPrice;
    }

    public long getBankId() {
        return bankId;
    }

    public String getDepositPrice() {
        return depositPrice;
    }

    public String getImgs() {
        return imgs;
    }

    public String getLabelNumber() {
        return labelNumber;
    }

    public String getNetreceiptsPrice() {
        return netreceiptsPrice;
    }

    public String getOutNumber() {
        return outNumber;
    }

    /**
     * Returns the stored list itself, so edits through it change this bill.
     */
    public List<ProductListBean> getProductList() {
        return productList;
    }

    public String getReceivablePrice() {
        return receivablePrice;
    }

    public String getRemark() {
        return remark;
    }

    public String getSettleNumber() {
        return settleNumber;
    }

    public int getSingleType() {
        return singleType;
    }

    public int getTotal() {
        return total;
    }

    public String getTrimPrice() {
        return trimPrice;
    }

    public int getType() {
        return type;
    }

    public void setArrearsPrice(String arrearsPrice) {
        this.arrearsPrice = arrearsPrice;
    }

    public void setBankId(long bankId) {
        this.bankId = bankId;
    }

    public void setDepositPrice(String depositPrice) {
        this.depositPrice = depositPrice;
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
     * Stores the caller's reference as is, so later changes the caller makes to the list are
     * visible here.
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
     * One product row, created as new RequestDirectBillOrderEntity.ProductListBean(). Because it
     * is static nested, it needs no enclosing bill instance.
     */
    public static class ProductListBean implements Serializable {
        /**
         * number, price and settleNumber are text. total is an int count that nothing checks
         * against itemList.
         */
        private String number;
        private String price;
        /**
         * productId and productColorId are long values. Nothing here checks them.
         */
        private long productId;
        private long productColorId;
        private String settleNumber;
        private String unitName;
        private int total;
        /**
         * This list is null until set, and its getter returns the stored reference rather than a
         * copy.
         */
        private List<ItemListBean> itemList;

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        public String getNumber() {
            return number;
        }

        public String getPrice() {
            return price;
        }

        public long getProductColorId() {
            return productColorId;
        }

        public long getProductId() {
            return productId;
        }

        public String getSettleNumber() {
            return settleNumber;
        }

        public int getTotal() {
            return total;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setItemList(List<ItemListBean> itemList) {
            this.itemList = itemList;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setProductColorId(long productColorId) {
            this.productColorId = productColorId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public void setSettleNumber(String settleNumber) {
            this.settleNumber = settleNumber;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        /**
         * One stock item row under a product row, named from outside as
         * RequestDirectBillOrderEntity.ProductListBean.ItemListBean.
         */
        public static class ItemListBean implements Serializable {
            /**
             * number, numberAfter, settleNumber and value are Strings kept as given. Any
             * comparison between them needs parsing first.
             */
            private String number;
            private String numberAfter;
            private String settleNumber;
            /**
             * This is a long value with nothing linking it to other fields here.
             */
            private long stockId;
            private String value;
            /**
             * batchNumber and labelNumber are free text. Nothing checks them here.
             */
            private String batchNumber;
            private String labelNumber;
            /**
             * total is a plain int count. An unset total reads as 0.
             */
            private int total;

            public String getBatchNumber() {
                return batchNumber;
            }

            public String getLabelNumber() {
                return labelNumber;
            }

            public String getNumber() {
                return number;
            }

            public String getNumberAfter() {
                return numberAfter;
            }

            public String getSettleNumber() {
                return settleNumber;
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

            public void setLabelNumber(String labelNumber) {
                this.labelNumber = labelNumber;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setNumberAfter(String numberAfter) {
                this.numberAfter = numberAfter;
            }

            public void setSettleNumber(String settleNumber) {
                this.settleNumber = settleNumber;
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
}
