/*
 * Groups a simple schedule's materials by factory. The outer class declares no members.
 * FactoryJsonBean pairs a factory name with a list of MaterielJsonBean entries, and each entry
 * carries a material's name, colour, planned quantity, unit, price and cost as strings. All
 * setters store their arguments unchanged.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * Materials of a simple schedule, by factory.
 */
public class SimpleMaterialsEntity implements Serializable {

    /**
     * One factory and its materials.
     */
    public static class FactoryJsonBean implements Serializable {

        private String factoryName;
        /**
         * Kept by reference, so edits through the returned list change this bean, and null until
         * set. Serializing the bean needs the runtime List to be serializable.
         */
        private List<MaterielJsonBean> materielJson;

        public String getFactoryName() {
            return factoryName;
        }

        public List<MaterielJsonBean> getMaterielJson() {
            return materielJson;
        }

        public void setFactoryName(String factoryName) {
            this.factoryName = factoryName;
        }

        public void setMaterielJson(List<MaterielJsonBean> materielJson) {
            this.materielJson = materielJson;
        }

        /**
         * One material with planned quantity, price and cost as text.
         */
        public static class MaterielJsonBean implements Serializable {

            private String productName;
            private String productColorName;
            /**
             * A quantity as text in the unit held by unit. There is no second quantity or rate
             * here, unlike PricingMaterielInfosBean, so no conversion is carried.
             */
            private String planned;
            private String unit;
            private String price;
            /**
             * cost is stored, not computed from price and planned. Code that changes either of
             * those must set cost again itself.
             */
            private String cost;

            public String getCost() {
                return cost;
            }

            public String getPlanned() {
                return planned;
            }

            public String getPrice() {
                return price;
            }

            public String getProductColorName() {
                return productColorName;
            }

            public String getProductName() {
                return productName;
            }

            public String getUnit() {
                return unit;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }

            public void setPlanned(String planned) {
                this.planned = planned;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setProductColorName(String productColorName) {
                this.productColorName = productColorName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }
        }
    }
}
