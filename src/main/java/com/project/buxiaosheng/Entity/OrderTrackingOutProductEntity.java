/*
 * Holds a tracked order's outbound products as product rows, each with batch rows, each batch with
 * its pieces. Two booleans exist only for the screen: expend on a batch decides whether its pieces
 * are listed, and select on a piece marks it as chosen. Both start false and change only through
 * their setters.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * Outbound products of a tracked order, by product and batch.
 */
public class OrderTrackingOutProductEntity implements Serializable {

    /**
     * One outbound product.
     */
    public static class OutProductResultListBean implements Serializable {

        /**
         * One batch with its pieces. expend tells whether the pieces are shown.
         */
        public static class BatchNumberListBean implements Serializable {

            private String batchNumber;
            /**
             * The batch's piece count as an int, kept apart from the length of itemList; nothing
             * keeps the two equal.
             */
            private int total;
            private String unitName;
            /**
             * Defaults to false, so a freshly loaded batch shows collapsed until setExpend(true).
             */
            private boolean expend;
            /**
             * The pieces of the batch; null until set, so expanding a batch without pieces needs a
             * null check.
             */
            private List<ItemListBean> itemList;

            public String getBatchNumber() {
                return batchNumber;
            }

            public List<ItemListBean> getItemList() {
                return itemList;
            }

            public int getTotal() {
                return total;
            }

            public String getUnitName() {
                return unitName;
            }

            public boolean isExpend() {
                return expend;
            }

            public void setBatchNumber(String batchNumber) {
                this.batchNumber = batchNumber;
            }

            public void setExpend(boolean expend) {
                this.expend = expend;
            }

            public void setItemList(List<ItemListBean> itemList) {
                this.itemList = itemList;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            /**
             * One piece with its label number.
             */
            public static class ItemListBean implements Serializable {

                private String labelNumber;
                /**
                 * The selection mark on one piece. It starts false and is independent for each
                 * piece, so selecting one piece leaves the others in the batch unchanged.
                 */
                private boolean select;

                public String getLabelNumber() {
                    return labelNumber;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setLabelNumber(String labelNumber) {
                    this.labelNumber = labelNumber;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }
            }
        }
    }
}
