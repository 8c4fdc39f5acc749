/*
 * Holds one product and colour entry with its stock arranged two ways: a flat batchJson list of
 * BatchJsonBean, and a houseJson list of HouseJsonBean that each hold their own batchJson list.
 * Each BatchJsonBean owns a numberJson list of NumberJsonBean records carrying stock, price, house
 * and status fields, which compareTo can put in pinNumber order. The constructors of
 * DistributionDetailEntity, BatchJsonBean and HouseJsonBean create empty lists, so list getters
 * return non-null lists until a setter stores null. Lists are held by reference, and all other
 * accessors read and write fields unchecked.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 配货
 *
 */
public class DistributionDetailEntity implements Serializable {

    private List<BatchJsonBean> batchJson;
    /**
     * houseId and houseName hold one house directly, apart from the houses listed in houseJson;
     * nothing here keeps the two in step.
     */
    private int houseId;
    private List<HouseJsonBean> houseJson;
    private String houseName;
    private String number;
    private long productColorId;
    private String productColorName;
    private long productId;

    private String productName;
    /**
     * productUnitId and unitId are separate longs with their own setters; neither is derived from
     * the other.
     */
    private long productUnitId;
    /**
     * rateType and rateValue are stored independently, and rateValue is a String that nothing here
     * parses.
     */
    private int rateType;
    private String rateValue;
    private int storageType;
    private int total;
    private long unitId;
    private String unitName;

    /**
     * Creating both lists here lets callers add to getBatchJson() and getHouseJson() at once
     * without a null check; every other field starts null or 0.
     */
    public DistributionDetailEntity() {
        batchJson = new ArrayList<>();
        houseJson = new ArrayList<>();
    }

    /**
     * Returns the stored list itself, so adding or removing batches through it changes this entry.
     */
    public List<BatchJsonBean> getBatchJson() {
        return this.batchJson;
    }

    public int getHouseId() {
        return this.houseId;
    }

    public List<HouseJsonBean> getHouseJson() {
        return this.houseJson;
    }

    public String getHouseName() {
        return this.houseName;
    }

    public String getNumber() {
        return this.number;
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

    public long getProductUnitId() {
        return this.productUnitId;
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

    public long getUnitId() {
        return this.unitId;
    }

    public String getUnitName() {
        return this.unitName;
    }

    /**
     * Keeps the given list object; passing null makes later getBatchJson() calls return null
     * despite the constructor's empty list.
     */
    public void setBatchJson(List<BatchJsonBean> batchJson) {
        this.batchJson = batchJson;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public void setHouseJson(List<HouseJsonBean> houseJson) {
        this.houseJson = houseJson;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public void setNumber(String number) {
        this.number = number;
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

    public void setProductUnitId(long productUnitId) {
        this.productUnitId = productUnitId;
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

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * Pairs a batchNumber and productColorId with a numberJson list; number and total are stored
     * as given and are not computed from numberJson, and the records' own batchNumber fields are
     * not checked against this one.
     */
    public static class BatchJsonBean implements Serializable {

        /**
         * The field is named isSelect, but its accessors are isSelect() and setSelect(boolean), so
         * under JavaBeans naming the property is called select.
         */
        private boolean isSelect;
        private String batchNumber;
        private String number;
        private List<NumberJsonBean> numberJson;
        private long productColorId;
        private int total;

        /**
         * Starts numberJson as an empty list, so records can be appended to a new batch without a
         * null check.
         */
        public BatchJsonBean() {
            this.numberJson = new ArrayList<>();
        }

        public String getBatchNumber() {
            return this.batchNumber;
        }

        public String getNumber() {
            return this.number;
        }

        /**
         * Returns the live list; sorting it in place with Collections.sort uses
         * NumberJsonBean.compareTo and reorders this batch's records.
         */
        public List<NumberJsonBean> getNumberJson() {
            return this.numberJson;
        }

        public long getProductColorId() {
            return this.productColorId;
        }

        public int getTotal() {
            return this.total;
        }

        public boolean isSelect() {
            return this.isSelect;
        }

        public void setBatchNumber(String batchNumber) {
            this.batchNumber = batchNumber;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        /**
         * Replaces numberJson with the caller's list object; null here makes getNumberJson()
         * return null.
         */
        public void setNumberJson(List<NumberJsonBean> numberJson) {
            this.numberJson = numberJson;
        }

        public void setProductColorId(long productColorId) {
            this.productColorId = productColorId;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Implements Comparable for pinNumber ordering but does not override equals, so the
         * ordering is not consistent with equals: a TreeSet or TreeMap of these treats two records
         * with the same pinNumber as one.
         */
        public static class NumberJsonBean implements Serializable, Comparable<NumberJsonBean> {
            private String batchNumber;
            /**
             * bhsId, businessId, companyId, id and the other int ids read 0 when unset, and
             * nothing here ties them to the long productId, productColorId or unitId.
             */
            private int bhsId;
            private int businessId;
            private int buyOrderItemIds;
            private int collectType;
            private int companyId;
            private String costPrice;
            /**
             * createTime is kept as a String exactly as set; no date parsing happens in this
             * class.
             */
            private String createTime;
            private int deliveryNumber;
            /**
             * estimateCostPrice is an int while costPrice is a String; the two are stored
             * independently and never converted into each other here.
             */
            private int estimateCostPrice;
            private int houseId;
            private String houseName;
            private String houseValue;
            private int id;
            private int initValue;
            private int isReduce;
            private boolean isSelect;
            /**
             * lockValue, originStockNum, stockNum, stockOutNum and value are Strings stored as
             * given, so any stock arithmetic on them needs parsing outside this class.
             */
            private String lockValue;
            private String originStockNum;
            private String pinNumber;
            private long productColorId;
            private String productColorName;
            private long productId;
            private String productName;
            private int refundyOrderId;
            private String remark;
            private String shelvesNumber;
            private int status;
            private String stockNum;
            private String stockOutNum;
            /**
             * storageType and storage_type are two separate fields with their own accessors;
             * setting one leaves the other unchanged.
             */
            private int storageType;
            private int storage_type;
            private String tid;
            private int total;
            private long unitId;
            private String unitName;
            private String value;

            public String getBatchNumber() {
                return this.batchNumber;
            }

            public int getBhsId() {
                return this.bhsId;
            }

            public int getBusinessId() {
                return this.businessId;
            }

            public int getBuyOrderItemIds() {
                return this.buyOrderItemIds;
            }

            public int getCollectType() {
                return this.collectType;
            }

            public int getCompanyId() {
                return this.companyId;
            }

            public String getCostPrice() {
                return this.costPrice;
            }

            public String getCreateTime() {
                return this.createTime;
            }

            public int getDeliveryNumber() {
                return this.deliveryNumber;
            }

            public int getEstimateCostPrice() {
                return this.estimateCostPrice;
            }

            public int getHouseId() {
                return this.houseId;
            }

            public String getHouseName() {
                return this.houseName;
            }

            public String getHouseValue() {
                return this.houseValue;
            }

            public int getId() {
                return this.id;
            }

            public int getInitValue() {
                return this.initValue;
            }

            public int getIsReduce() {
                return this.isReduce;
            }

            public String getLockValue() {
                return this.lockValue;
            }

            public String getOriginStockNum() {
                return this.originStockNum;
            }

            public String getPinNumber() {
                return this.pinNumber;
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

            public int getRefundyOrderId() {
                return this.refundyOrderId;
            }

            public String getRemark() {
                return this.remark;
            }

            public String getShelvesNumber() {
                return this.shelvesNumber;
            }

            public int getStatus() {
                return this.status;
            }

            public String getStockNum() {
                return this.stockNum;
            }

            public String getStockOutNum() {
                return this.stockOutNum;
            }

            public int getStorageType() {
                return this.storageType;
            }

            public int getStorage_type() {
                return this.storage_type;
            }

            public String getTid() {
                return this.tid;
            }

            public int getTotal() {
                return this.total;
            }

            public long getUnitId() {
                return this.unitId;
            }

            public String getUnitName() {
                return this.unitName;
            }

            public String getValue() {
                return this.value;
            }

            public boolean isSelect() {
                return this.isSelect;
            }

            public void setBatchNumber(String batchNumber) {
                this.batchNumber = batchNumber;
            }

            public void setBhsId(int bhsId) {
                this.bhsId = bhsId;
            }

            public void setBusinessId(int businessId) {
                this.businessId = businessId;
            }

            public void setBuyOrderItemIds(int buyOrderItemIds) {
                this.buyOrderItemIds = buyOrderItemIds;
            }

            public void setCollectType(int collectType) {
                this.collectType = collectType;
            }

            public void setCompanyId(int companyId) {
                this.companyId = companyId;
            }

            public void setCostPrice(String costPrice) {
                this.costPrice = costPrice;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDeliveryNumber(int deliveryNumber) {
                this.deliveryNumber = deliveryNumber;
            }

            public void setEstimateCostPrice(int estimateCostPrice) {
                this.estimateCostPrice = estimateCostPrice;
            }

            public void setHouseId(int houseId) {
                this.houseId = houseId;
            }

            public void setHouseName(String houseName) {
                this.houseName = houseName;
            }

            public void setHouseValue(String houseValue) {
                this.houseValue = houseValue;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setInitValue(int initValue) {
                this.initValue = initValue;
            }

            public void setIsReduce(int isReduce) {
                this.isReduce = isReduce;
            }

            public void setLockValue(String lockValue) {
                this.lockValue = lockValue;
            }

            public void setOriginStockNum(String originStockNum) {
                this.originStockNum = originStockNum;
            }

            public void setPinNumber(String pinNumber) {
                this.pinNumber = pinNumber;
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

            public void setRefundyOrderId(int refundyOrderId) {
                this.refundyOrderId = refundyOrderId;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            /**
             * The selection state of one record is independent of the isSelect flag on its
             * BatchJsonBean; setting one does not change the other.
             */
            public void setSelect(boolean isSelect) {
                this.isSelect = isSelect;
            }

            public void setShelvesNumber(String shelvesNumber) {
                this.shelvesNumber = shelvesNumber;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStockNum(String stockNum) {
                this.stockNum = stockNum;
            }

            public void setStockOutNum(String stockOutNum) {
                this.stockOutNum = stockOutNum;
            }

            public void setStorageType(int storageType) {
                this.storageType = storageType;
            }

            public void setStorage_type(int storage_type) {
                this.storage_type = storage_type;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public void setUnitId(long unitId) {
                this.unitId = unitId;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            public void setValue(String value) {
                this.value = value;
            }

            // 按匹号排序，空匹号按 0 处理
            @Override
            public int compareTo(NumberJsonBean bean) {
                // Only an empty string maps to 0: a null pinNumber fails the equals test and
                // reaches Integer.parseInt, which throws NumberFormatException, as does any text
                // that is not a plain integer, such as one with spaces or a decimal point.
                int pin = "".equals(this.getPinNumber()) ? 0
                        : Integer.parseInt(this.getPinNumber());
                // The other record's pinNumber goes through the same rule, so comparing against a
                // record with a null pinNumber also throws.
                int otherPin = "".equals(bean.getPinNumber()) ? 0 : Integer
                        .parseInt(bean.getPinNumber());
                // The sign of the difference gives the order: "3" against "12" yields 3 - 12 = -9,
                // so "3" sorts first, numerically rather than as text, where "12" would come
                // first; an empty pinNumber against "5" yields 0 - 5 = -5, so it sorts ahead of
                // positive numbers.
                return pin - otherPin;
            }
        }
    }

    /**
     * Groups BatchJsonBean entries under a houseName; its batchJson is a field of its own, apart
     * from DistributionDetailEntity.batchJson, so a batch added to one list does not show up in
     * the other unless both were given the same list object.
     */
    public static class HouseJsonBean implements Serializable {

        private List<BatchJsonBean> batchJson;
        private String houseName;

        /**
         * Starts batchJson as an empty list so batches can be appended to a new house straight
         * away.
         */
        public HouseJsonBean() {
            this.batchJson = new ArrayList<>();
        }

        public List<BatchJsonBean> getBatchJson() {
            return this.batchJson;
        }

        public String getHouseName() {
            return this.houseName;
        }

        /**
         * Keeps the caller's list object; null here makes getBatchJson() return null.
         */
        public void setBatchJson(List<BatchJsonBean> batchJson) {
            this.batchJson = batchJson;
        }

        /**
         * houseName is not checked against DistributionDetailEntity.houseName or any houseName
         * inside the batches' records; it is stored as given.
         */
        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }
    }
}
