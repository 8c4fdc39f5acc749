/*
 * Describes a pricing plan's input materials as nested static classes, material then factory then
 * factory material. Only the innermost class has fields; the two outer classes declare no members
 * of their own. The innermost bean keeps product and colour ids as primitive longs beside their
 * names, quantities and the rate as strings, and two boolean flags. All its setters store values
 * unchanged with no validation.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * Materials of a pricing plan, by material and factory.
 */
public class PricingPlanningEntity implements Serializable {

    /**
     * One material of the plan.
     */
    public static class MaterielJsonBean implements Serializable {

        /**
         * One factory of the material.
         */
        public static class FactoryJsonBeanX implements Serializable {

            /**
             * One input material: planned quantity in the plan's unit and, when conversion is
             * set, in its own unit (unitBefore) through rateValue, multiplied when mul is set.
             */
            public static class FactoryMaterielJsonBean implements Serializable {

                /**
                 * productId and productColorId are primitive longs that read 0 until set, so 0
                 * cannot be told from a missing product or colour.
                 */
                private long productId;
                private String productName;
                private long productColorId;
                private String productColorName;
                /**
                 * unit and unitBefore are separate free-text strings; nothing checks whether they
                 * match or differ.
                 */
                private String unit;
                private String unitBefore;
                /**
                 * planned, plannedBefore and rateValue are stored independently, and nothing here
                 * computes one from the others or reads conversion or mul. Code that changes a
                 * quantity must keep the pair consistent itself.
                 */
                private String planned;
                private String plannedBefore;
                private String rateValue;
                /**
                 * Both flags default to false and are only stored. Setting conversion to false
                 * does not clear unitBefore or plannedBefore, and setting mul does not change any
                 * quantity.
                 */
                private boolean conversion;
                private boolean mul;

                public String getPlanned() {
                    return planned;
                }

                public String getPlannedBefore() {
                    return plannedBefore;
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

                public String getRateValue() {
                    return rateValue;
                }

                public String getUnit() {
                    return unit;
                }

                public String getUnitBefore() {
                    return unitBefore;
                }

                public boolean isConversion() {
                    return conversion;
                }

                public boolean isMul() {
                    return mul;
                }

                public void setConversion(boolean conversion) {
                    this.conversion = conversion;
                }

                public void setMul(boolean mul) {
                    this.mul = mul;
                }

                public void setPlanned(String planned) {
                    this.planned = planned;
                }

                public void setPlannedBefore(String plannedBefore) {
                    this.plannedBefore = plannedBefore;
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

                public void setRateValue(String rateValue) {
                    this.rateValue = rateValue;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                public void setUnitBefore(String unitBefore) {
                    this.unitBefore = unitBefore;
                }
            }
        }
    }
}
