/*
 * Holds a stock demand's detail as a tree of plain getter/setter beans. Each colour row carries
 * its quantity and a list of BottomListBean accessories, each with a product name and a quantity.
 * The whole tree is Serializable so it can pass between screens.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a stock demand; each ItemListBean is one colour.
 */
public class StockNeedDetailEntity implements Serializable {

    /**
     * One colour with its quantity and its accessories (bottomList).
     */
    public static class ItemListBean implements Serializable {

        private String productColorName;
        /**
         * Quantities at both levels are text, so they need parsing before they are compared or
         * summed.
         */
        private String number;
        /**
         * Null until setBottomList is called; the getter and the setter share the same list, not a
         * copy.
         */
        private List<BottomListBean> bottomList;

        public List<BottomListBean> getBottomList() {
            return bottomList;
        }

        public String getNumber() {
            return number;
        }

        public String getProductColorName() {
            return productColorName;
        }

        public void setBottomList(List<BottomListBean> bottomList) {
            this.bottomList = bottomList;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setProductColorName(String productColorName) {
            this.productColorName = productColorName;
        }

        /**
         * One accessory of the colour.
         */
        public static class BottomListBean implements Serializable {

            private String productName;
            private String number;

            public String getNumber() {
                return number;
            }

            public String getProductName() {
                return productName;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }
        }
    }
}
