/*
 * Holds an unshipped order's note, pictures, totals, receivable amount, delivery address and
 * product rows. Each value is read and written through plain getters and setters, so the entity
 * can be filled from server data and passed between screens as a Serializable. Amounts and
 * quantities are kept as text, so any arithmetic on them needs parsing first.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * Notes, images and products of an order not yet shipped. imgs is a comma-separated list.
 */
public class SimpleNotOutDetailEntity implements Serializable {

    private String matter;
    private String imgs;
    private String total;
    private String number;
    private String receivableAmount;
    /**
     * An int, so it reads 0 until setDeliveryAddressId is called.
     */
    private int deliveryAddressId;
    private List<ItemListBean> itemList;

    public int getDeliveryAddressId() {
        return deliveryAddressId;
    }

    /**
     * Returns the raw comma-separated text; splitting it into single pictures is left to the
     * caller.
     */
    public String getImgs() {
        return imgs;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this entity;
     * it is null until setItemList is called.
     */
    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public String getMatter() {
        return matter;
    }

    public String getNumber() {
        return number;
    }

    public String getReceivableAmount() {
        return receivableAmount;
    }

    public String getTotal() {
        return total;
    }

    public void setDeliveryAddressId(int deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    public void setMatter(String matter) {
        this.matter = matter;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setReceivableAmount(String receivableAmount) {
        this.receivableAmount = receivableAmount;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * One product row; hide keeps it out of the short list.
     */
    public static class ItemListBean implements Serializable {

        private String productName;
        private String productColorName;
        private String number;
        private String price;
        private String unitName;
        /**
         * Defaults to false, so each row shows in the short list until setHide(true) is called on
         * it.
         */
        private boolean hide;

        public String getNumber() {
            return number;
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

        public String getUnitName() {
            return unitName;
        }

        public boolean isHide() {
            return hide;
        }

        public void setHide(boolean hide) {
            this.hide = hide;
        }

        public void setNumber(String number) {
            this.number = number;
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

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
    }
}
