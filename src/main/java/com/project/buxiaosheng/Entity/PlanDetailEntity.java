/*
 * Models a plan's detail as two separate nested bean trees. The first is procedures, each holding
 * a list of factory entries with pricing and output product. The second is per-factory material
 * lists with quantities, price and cost. Neither the outer class nor PricingMaterielListBean
 * declares fields, so both serve only as namespaces for the nested static classes. Except for
 * procedureSort and valuationType, every figure is a string that is neither parsed nor checked
 * here, and null means not set. Every class is Serializable, but serializing a populated tree also
 * needs the runtime List implementations to be serializable, since the List interface itself is
 * not.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a production plan: its procedures (ProcedureJsonBean) and the materials
 * priced per factory (PricingMaterielListBean).
 */
public class PlanDetailEntity implements Serializable {

    /**
     * One procedure and the factories working it.
     */
    public static class ProcedureJsonBean implements Serializable {

        /**
         * A primitive int, so an unset entry reads 0. Nothing here sorts procedures by this value
         * or checks that values are unique, so any ordering is up to the code that reads the list.
         */
        private int procedureSort;
        private String procedureName;
        /**
         * Stored and returned by reference, not copied. Changes made through getFactoryJson, or to
         * the list passed to setFactoryJson, show up in this bean. It is null until set.
         */
        private List<FactoryJsonBean> factoryJson;

        public List<FactoryJsonBean> getFactoryJson() {
            return factoryJson;
        }

        public String getProcedureName() {
            return procedureName;
        }

        public int getProcedureSort() {
            return procedureSort;
        }

        public void setFactoryJson(List<FactoryJsonBean> factoryJson) {
            this.factoryJson = factoryJson;
        }

        public void setProcedureName(String procedureName) {
            this.procedureName = procedureName;
        }

        public void setProcedureSort(int procedureSort) {
            this.procedureSort = procedureSort;
        }

        /**
         * One factory of the procedure. valuationType 0 prices before production, 1 after.
         */
        public static class FactoryJsonBean implements Serializable {

            private String factoryName;
            /**
             * Stored as text and not applied to productionPrice, otherCost or any other field in
             * this class.
             */
            private String wastageRate;
            /**
             * A primitive int that defaults to 0. The setter accepts any int, so values other than
             * 0 and 1 are stored as given.
             */
            private int valuationType;
            private String productionPrice;
            private String otherCost;
            /**
             * unit is independent of outputProductUnit; nothing here links or converts between the
             * two.
             */
            private String unit;
            /**
             * The output product is identified only by name and colour name, with no id field, so
             * two outputs sharing these names cannot be told apart.
             */
            private String outputProductName;
            private String outputProductColorName;
            private String outputProductUnit;

            public String getFactoryName() {
                return factoryName;
            }

            public String getOtherCost() {
                return otherCost;
            }

            public String getOutputProductColorName() {
                return outputProductColorName;
            }

            public String getOutputProductName() {
                return outputProductName;
            }

            public String getOutputProductUnit() {
                return outputProductUnit;
            }

            public String getProductionPrice() {
                return productionPrice;
            }

            public String getUnit() {
                return unit;
            }

            public int getValuationType() {
                return valuationType;
            }

            public String getWastageRate() {
                return wastageRate;
            }

            public void setFactoryName(String factoryName) {
                this.factoryName = factoryName;
            }

            public void setOtherCost(String otherCost) {
                this.otherCost = otherCost;
            }

            public void setOutputProductColorName(String outputProductColorName) {
                this.outputProductColorName = outputProductColorName;
            }

            public void setOutputProductName(String outputProductName) {
                this.outputProductName = outputProductName;
            }

            public void setOutputProductUnit(String outputProductUnit) {
                this.outputProductUnit = outputProductUnit;
            }

            public void setProductionPrice(String productionPrice) {
                this.productionPrice = productionPrice;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public void setValuationType(int valuationType) {
                this.valuationType = valuationType;
            }

            public void setWastageRate(String wastageRate) {
                this.wastageRate = wastageRate;
            }
        }
    }

    /**
     * Materials priced per factory.
     */
    public static class PricingMaterielListBean implements Serializable {

        /**
         * One factory's materials.
         */
        public static class PricingMaterielDetailsBean implements Serializable {

            private String factoryName;
            /**
             * Stored by reference and null until set, like factoryJson above, so callers must
             * check for null before iterating.
             */
            private List<PricingMaterielInfosBean> pricingMaterielInfos;

            public String getFactoryName() {
                return factoryName;
            }

            public List<PricingMaterielInfosBean> getPricingMaterielInfos() {
                return pricingMaterielInfos;
            }

            public void setFactoryName(String factoryName) {
                this.factoryName = factoryName;
            }

            public void setPricingMaterielInfos(List<PricingMaterielInfosBean> pricingMaterielInfos) {
                this.pricingMaterielInfos = pricingMaterielInfos;
            }

            /**
             * One material: planned quantity in its unit and, converted by rateValue, in the plan's unit.
             */
            public static class PricingMaterielInfosBean implements Serializable {

                /**
                 * A material is identified only by product and colour name, unlike
                 * FactoryMaterielJsonBean, which also carries the ids.
                 */
                private String productName;
                private String productColorName;
                private String unit;
                private String price;
                /**
                 * planned, plannedBefore and rateValue are three independent strings. Nothing
                 * recomputes planned when plannedBefore or rateValue changes, so code that edits
                 * one must update the others itself.
                 */
                private String planned;
                private String plannedBefore;
                private String rateValue;
                /**
                 * cost is stored as given and is not computed from price and planned here.
                 */
                private String cost;

                public String getCost() {
                    return cost;
                }

                public String getPlanned() {
                    return planned;
                }

                public String getPlannedBefore() {
                    return plannedBefore;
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

                public String getRateValue() {
                    return rateValue;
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

                public void setPlannedBefore(String plannedBefore) {
                    this.plannedBefore = plannedBefore;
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

                public void setRateValue(String rateValue) {
                    this.rateValue = rateValue;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }
            }
        }
    }
}
