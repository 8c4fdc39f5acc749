/*
 * Wraps the stock list by warehouse; each row carries the warehouse name and its three stock
 * figures. No total across warehouses is computed here.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * Stock per warehouse; each ItemListBean is one warehouse.
 */
public class HouseStockIndexEntity implements Serializable {

    /**
     * One warehouse's stock in metres (rice), yards (code) and kilograms, as text.
     */
    public static class ItemListBean implements Serializable {

        private String houseName;
        /**
         * rice, code and kg are three separate text figures for one warehouse. No conversion
         * between the units happens here, so each is shown as supplied, and a missing one is null
         * rather than "0".
         */
        private String rice;
        private String code;
        private String kg;

        public String getCode() {
            return code;
        }

        public String getHouseName() {
            return houseName;
        }

        public String getKg() {
            return kg;
        }

        public String getRice() {
            return rice;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }

        public void setKg(String kg) {
            this.kg = kg;
        }

        public void setRice(String rice) {
            this.rice = rice;
        }
    }
}
