/*
 * Groups two kinds of piece rows for a stored product: ItemListBean holds only what was received,
 * while NumberJsonEntity adds the delivered value and the difference. Neither class computes
 * anything, so differNum is taken as stored and is not recomputed from the two values.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * A stored product's pieces: ItemListBean as received, NumberJsonEntity compared with delivery.
 */
public class DirectStorageProductEntity implements Serializable {

    /**
     * One piece: value and pin number.
     */
    public static class ItemListBean implements Serializable {

        /**
         * value and pinNumber are both text, so pin numbers keep any formatting they carry.
         */
        private String value;
        private String pinNumber;

        public String getPinNumber() {
            return pinNumber;
        }

        public String getValue() {
            return value;
        }

        public void setPinNumber(String pinNumber) {
            this.pinNumber = pinNumber;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One piece's delivered and received values; differNum is below, at or above 0.
     */
    public static class NumberJsonEntity implements Serializable {

        private String pinNumber;
        /**
         * The delivered figure, set beside value (the received figure) for the same pinNumber.
         */
        private String deliveryValue;
        private String value;
        /**
         * The only numeric field, an int. Its sign tells the three cases apart: below 0, at 0 or
         * above 0. It defaults to 0 when absent.
         */
        private int differNum;

        public String getDeliveryValue() {
            return deliveryValue;
        }

        public int getDifferNum() {
            return differNum;
        }

        public String getPinNumber() {
            return pinNumber;
        }

        public String getValue() {
            return value;
        }

        public void setDeliveryValue(String deliveryValue) {
            this.deliveryValue = deliveryValue;
        }

        public void setDifferNum(int differNum) {
            this.differNum = differNum;
        }

        public void setPinNumber(String pinNumber) {
            this.pinNumber = pinNumber;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
