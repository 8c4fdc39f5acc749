/*
 * Holds a price-history result made of a list of past price entries and one proposal entry, each
 * held in a nested static class. The outer object only keeps references: a getter returns the same
 * list or bean that was set, not a copy. Because the nested classes are static, they can be
 * created without an outer instance. Every value is a String, an int or one of these beans.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;
import java.util.List;

public class BillHistoryPriceEntity implements Serializable {

    /**
     * The nested bean classes below are Serializable too, so this object serializes with its
     * history list and proposal.
     */
    private List<HistoryListBean> historyList;

    /**
     * proposalInfo is null until set. The getter returns whatever reference was last stored.
     */
    private ProposalInfoBean proposalInfo;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object. It
     * is null until set.
     */
    public List<HistoryListBean> getHistoryList() {
        return historyList;
    }

    public ProposalInfoBean getProposalInfo() {
        return proposalInfo;
    }

    /**
     * Keeps the caller's list reference. Java serialization of this object also needs that list
     * implementation to be serializable, or writing fails with NotSerializableException.
     */
    public void setHistoryList(List<HistoryListBean> historyList) {
        this.historyList = historyList;
    }

    public void setProposalInfo(ProposalInfoBean proposalInfo) {
        this.proposalInfo = proposalInfo;
    }

    /**
     * One past price entry. Here createTime is a String, unlike the long timestamps in the sibling
     * entities, so it is kept in whatever text form it arrives.
     */
    public static class HistoryListBean implements Serializable {
        private String createTime;
        private String customerName;
        /**
         * price is a String, so no parsing or rounding happens here.
         */
        private String price;
        /**
         * singleType is an int code with no constants defined here, and it reads 0 until set.
         */
        private int singleType;
        private String colorName;
        private String unitName;

        public String getColorName() {
            return colorName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getPrice() {
            return price;
        }

        public int getSingleType() {
            return singleType;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setColorName(String colorName) {
            this.colorName = colorName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSingleType(int singleType) {
            this.singleType = singleType;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
    }

    /**
     * One proposed price entry. Its fields are declared after its accessors, which Java allows and
     * which does not change behavior.
     */
    public static class ProposalInfoBean implements Serializable {
        public int getColorId() {
            return colorId;
        }

        public String getColorName() {
            return colorName;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public int getUnitId() {
            return unitId;
        }

        public String getUnitLargePrice() {
            return unitLargePrice;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getUnitShearPrice() {
            return unitShearPrice;
        }

        public void setColorId(int colorId) {
            this.colorId = colorId;
        }

        public void setColorName(String colorName) {
            this.colorName = colorName;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public void setUnitLargePrice(String unitLargePrice) {
            this.unitLargePrice = unitLargePrice;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setUnitShearPrice(String unitShearPrice) {
            this.unitShearPrice = unitShearPrice;
        }

        /**
         * colorId, productId and unitId are int, so each reads 0 when never set rather than null.
         */
        private int colorId;
        private String colorName;
        private int productId;
        private String productName;
        private int unitId;
        /**
         * unitLargePrice and unitShearPrice are separate Strings. This class neither relates nor
         * compares them.
         */
        private String unitLargePrice;
        private String unitName;
        private String unitShearPrice;
    }
}
