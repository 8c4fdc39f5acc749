/*
 * Carries one stock record's detail as a flat Serializable bean: product and colour, batch and
 * shelf location, cost figures, quality and flaw counters, and two time fields. It has no logic
 * and no declared constructor, so instances start from the implicit no-argument one with every
 * field at its default and are filled through the setters. Each get method returns its field
 * unchanged and each set method overwrites it, with no checks for null, ranges or consistency
 * between related fields.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

// 库管确认盘点成功的实体类
public class HouseProductDetailEntity implements Serializable {
    /**
     * Measured values such as this one, breadth, weight, number and lockNumber are text, so a
     * decimal reading or a value with a unit must be parsed by the caller; unset they are null.
     */
    private String actualValue;
    private String batchNumber;
    private String breadth;
    /**
     * Holds one long value, not a collection; unset it reads 0, which cannot be told apart from a
     * real zero id.
     */
    private long buyOrderItemIds;
    /**
     * collectType and storageType are bare ints with no constants or checks here, so any value set
     * is kept as is and an unset one reads 0.
     */
    private int collectType;
    private String component;
    /**
     * Cost amount and unit price are both strings, and nothing here keeps them consistent with
     * total or number; any product of the two has to be computed outside this class.
     */
    private String costAmount;
    private String costUnitPrice;
    /**
     * createTime is a long while totalUpdatedDate further down is a String, so the two time fields
     * need different handling when compared or shown.
     */
    private long createTime;
    /**
     * The three flaw counters and the three quality ids are int, while product, colour and stock
     * ids are long; a quality id above 2147483647 cannot be held.
     */
    private int flawNum;
    private int flawPositionNum;
    private int flawTypeNum;
    private String houseName;
    private String labelValue;
    private String lockNumber;
    private String number;
    private String pinNumber;
    private String positionDetail;
    private long productColorId;
    private String productColorName;
    private long productId;
    private String productName;
    private int qualityDetailId;
    private int qualityFlawDetailId;
    private int qualityFlawId;
    private String remark;
    private String shelvesNumber;
    /**
     * stockId is a long here, as in FactoryChargebackEntity.ItemListBean, while
     * HouseValEntity.ItemListBean keeps it as an int, so moving a value from this class to that
     * one needs a narrowing cast.
     */
    private long stockId;
    private int storageType;
    /**
     * total is an int count kept apart from the text number field; setting one does not update the
     * other.
     */
    private int total;
    private String totalUpdatedDate;
    private String unitName;
    private String valueFlawRemark;
    private String weight;

    public String getActualValue() {
        return actualValue;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public String getBreadth() {
        return breadth;
    }

    public long getBuyOrderItemIds() {
        return buyOrderItemIds;
    }

    public int getCollectType() {
        return collectType;
    }

    public String getComponent() {
        return component;
    }

    public String getCostAmount() {
        return costAmount;
    }

    public String getCostUnitPrice() {
        return costUnitPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getFlawNum() {
        return flawNum;
    }

    public int getFlawPositionNum() {
        return flawPositionNum;
    }

    public int getFlawTypeNum() {
        return flawTypeNum;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public String getLockNumber() {
        return lockNumber;
    }

    public String getNumber() {
        return number;
    }

    public String getPinNumber() {
        return pinNumber;
    }

    public String getPositionDetail() {
        return positionDetail;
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

    public int getQualityDetailId() {
        return qualityDetailId;
    }

    public int getQualityFlawDetailId() {
        return qualityFlawDetailId;
    }

    public int getQualityFlawId() {
        return qualityFlawId;
    }

    public String getRemark() {
        return remark;
    }

    public String getShelvesNumber() {
        return shelvesNumber;
    }

    public long getStockId() {
        return stockId;
    }

    public int getStorageType() {
        return storageType;
    }

    public int getTotal() {
        return total;
    }

    public String getTotalUpdatedDate() {
        return totalUpdatedDate;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getValueFlawRemark() {
        return valueFlawRemark;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Setters store strings as given, including null or empty text, with no trimming or parsing.
     */
    public void setActualValue(String actualValue) {
        this.actualValue = actualValue;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setBreadth(String breadth) {
        this.breadth = breadth;
    }

    public void setBuyOrderItemIds(long buyOrderItemIds) {
        this.buyOrderItemIds = buyOrderItemIds;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public void setCostAmount(String costAmount) {
        this.costAmount = costAmount;
    }

    public void setCostUnitPrice(String costUnitPrice) {
        this.costUnitPrice = costUnitPrice;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFlawNum(int flawNum) {
        this.flawNum = flawNum;
    }

    public void setFlawPositionNum(int flawPositionNum) {
        this.flawPositionNum = flawPositionNum;
    }

    public void setFlawTypeNum(int flawTypeNum) {
        this.flawTypeNum = flawTypeNum;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public void setLabelValue(String labelValue) {
        this.labelValue = labelValue;
    }

    public void setLockNumber(String lockNumber) {
        this.lockNumber = lockNumber;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPinNumber(String pinNumber) {
        this.pinNumber = pinNumber;
    }

    public void setPositionDetail(String positionDetail) {
        this.positionDetail = positionDetail;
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

    public void setQualityDetailId(int qualityDetailId) {
        this.qualityDetailId = qualityDetailId;
    }

    public void setQualityFlawDetailId(int qualityFlawDetailId) {
        this.qualityFlawDetailId = qualityFlawDetailId;
    }

    public void setQualityFlawId(int qualityFlawId) {
        this.qualityFlawId = qualityFlawId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShelvesNumber(String shelvesNumber) {
        this.shelvesNumber = shelvesNumber;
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

    public void setTotalUpdatedDate(String totalUpdatedDate) {
        this.totalUpdatedDate = totalUpdatedDate;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setValueFlawRemark(String valueFlawRemark) {
        this.valueFlawRemark = valueFlawRemark;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
