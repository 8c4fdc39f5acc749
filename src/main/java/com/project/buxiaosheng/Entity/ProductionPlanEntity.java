/*
 * Holds a production plan as a list of product lines. Each line has product and colour ids and
 * names, a unit, a quantity as text and a select flag. The outer bean only wraps the list, and the
 * line bean's getters and setters store values unchanged.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * A production plan with its products.
 */
public class ProductionPlanEntity implements Serializable {

    /**
     * Stored and returned by reference, not copied, and null until set, so callers must handle
     * null before iterating.
     */
    private List<ProJsonBean> proJson;

    public List<ProJsonBean> getProJson() {
        return proJson;
    }

    public void setProJson(List<ProJsonBean> proJson) {
        this.proJson = proJson;
    }

    /**
     * One product of the plan; select marks it for merging.
     */
    public static class ProJsonBean implements Serializable {

        /**
         * productId and productColorId are primitive longs that read 0 when unset.
         */
        private long productId;
        private String productName;
        private long productColorId;
        private String productColorName;
        private String unit;
        /**
         * A quantity as text in the unit held by unit; it is not parsed or validated here.
         */
        private String number;
        /**
         * Defaults to false and is only stored. Nothing in the bean clears it, so a line stays
         * selected until setSelect(false) is called.
         */
        private boolean select;

        public String getNumber() {
            return number;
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

        public String getUnit() {
            return unit;
        }

        public boolean isSelect() {
            return select;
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

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
