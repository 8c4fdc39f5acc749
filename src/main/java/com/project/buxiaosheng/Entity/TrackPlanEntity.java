/*
 * Describes the materials of a tracked plan as MaterielJson beans, each naming a product and
 * colour, its unit, quantity, delivery state and batch. HouseJsonBean holds the per-batch pieces
 * and replenished quantity. Every member is a plain field read and written through getters and
 * setters, and all types are Serializable so they can pass between screens.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * Materials of a tracked plan.
 */
public class TrackPlanEntity implements Serializable {

    /**
     * One material. materielType 0 has not reached the factory, 1 partly, 2 wholly.
     * productColorId 0 means no product is picked yet.
     */
    public static class MaterielJson implements Serializable {

        private long productId;
        private String productName;
        /**
         * A long that reads 0 on a fresh instance, so a material created without setProductColorId
         * counts as having no product picked.
         */
        private long productColorId;
        private String productColorName;
        private String unitName;
        private String number;
        /**
         * An int with no check in its setter, so values outside 0 to 2 are stored as given; a
         * fresh instance reads 0.
         */
        private int materielType;
        private String batchNum;
        /**
         * Whole pieces as an int, while number and value stay text and need parsing before
         * arithmetic.
         */
        private int total;
        private String value;

        public String getBatchNum() {
            return batchNum;
        }

        public int getMaterielType() {
            return materielType;
        }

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

        public int getTotal() {
            return total;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getValue() {
            return value;
        }

        public void setBatchNum(String batchNum) {
            this.batchNum = batchNum;
        }

        public void setMaterielType(int materielType) {
            this.materielType = materielType;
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
         * One batch of the material: demanded pieces and replenished quantity.
         */
        public static class HouseJsonBean implements Serializable {

            /**
             * Batch number as text; it is named batchNumber here, while MaterielJson calls its own
             * field batchNum.
             */
            private String batchNumber;
            /**
             * Pieces as an int that reads 0 until set; the replenished quantity in number is text.
             */
            private int total;
            private String number;

            public String getBatchNumber() {
                return batchNumber;
            }

            public String getNumber() {
                return number;
            }

            public int getTotal() {
                return total;
            }

            public void setBatchNumber(String batchNumber) {
                this.batchNumber = batchNumber;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }
    }
}
