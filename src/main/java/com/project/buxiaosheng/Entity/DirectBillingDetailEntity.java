/*
 * Models a billed order's detail as a four-level tree: each product holds a list of colours, each
 * colour a list of batches, and each batch a list of pieces. The classes only store and return
 * values. Every quantity, price and amount stays a string, so the figures reach the display
 * untouched and a caller must parse them before comparing or summing. Each list field is null
 * until it is set, so code walking the tree checks every level.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a billed order, by product (OrderInfosBean), colour (OrderDetailInfosBean), batch
 * (JsonArrayBean) and piece (StockDetailInfoBean). Quantities and amounts are text; each
 * "...False" figure is a second figure shown beside the first when above zero.
 */
public class DirectBillingDetailEntity implements Serializable {

    /**
     * One product with its totals and its colours.
     */
    public static class OrderInfosBean implements Serializable {

        private String productName;
        private String unitName;
        /**
         * The product's total, kept as text like the other figures here.
         */
        private String total;
        private String settleNumber;
        /**
         * Example of the paired figure: with settleNumber "100" and settleNumberFalse "0" only 100
         * is shown, while settleNumberFalse "2.5" is shown beside it, because it is above zero.
         */
        private String settleNumberFalse;
        private String paymentAmount;
        private String paymentAmountFalse;
        /**
         * Starts null, not empty, so callers check for null before iterating the colours.
         */
        private List<OrderDetailInfosBean> orderDetailInfos;

        public List<OrderDetailInfosBean> getOrderDetailInfos() {
            return orderDetailInfos;
        }

        public String getPaymentAmount() {
            return paymentAmount;
        }

        public String getPaymentAmountFalse() {
            return paymentAmountFalse;
        }

        public String getProductName() {
            return productName;
        }

        public String getSettleNumber() {
            return settleNumber;
        }

        public String getSettleNumberFalse() {
            return settleNumberFalse;
        }

        public String getTotal() {
            return total;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setOrderDetailInfos(List<OrderDetailInfosBean> orderDetailInfos) {
            this.orderDetailInfos = orderDetailInfos;
        }

        public void setPaymentAmount(String paymentAmount) {
            this.paymentAmount = paymentAmount;
        }

        public void setPaymentAmountFalse(String paymentAmountFalse) {
            this.paymentAmountFalse = paymentAmountFalse;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setSettleNumber(String settleNumber) {
            this.settleNumber = settleNumber;
        }

        public void setSettleNumberFalse(String settleNumberFalse) {
            this.settleNumberFalse = settleNumberFalse;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        /**
         * One colour of the product with its batches. expend tells whether its batches are shown.
         */
        public static class OrderDetailInfosBean implements Serializable {

            private String colorName;
            private String settleUnitName;
            /**
             * Per-colour total, separate from the product-level total in OrderInfosBean; neither
             * class derives one from the other.
             */
            private String total;
            /**
             * labelNumber and outNumber are two separate text counts for the colour; no code here
             * relates them.
             */
            private String labelNumber;
            private String outNumber;
            private String settleNumber;
            private String settleNumberFalse;
            private String price;
            /**
             * priceFalse pairs with price in the same way settleNumberFalse pairs with
             * settleNumber: it is shown only when its value is above zero.
             */
            private String priceFalse;
            private String paymentAmount;
            private String paymentAmountFalse;
            /**
             * A text amount with no paired second figure, unlike price and paymentAmount.
             */
            private String rebateAmount;
            /**
             * Starts false, so a new or freshly deserialized colour has its batches hidden until
             * setExpend(true) is called.
             */
            private boolean expend;
            /**
             * The batches of this colour; it stays null until it is set.
             */
            private List<JsonArrayBean> jsonArray;

            public String getColorName() {
                return colorName;
            }

            public List<JsonArrayBean> getJsonArray() {
                return jsonArray;
            }

            public String getLabelNumber() {
                return labelNumber;
            }

            public String getOutNumber() {
                return outNumber;
            }

            public String getPaymentAmount() {
                return paymentAmount;
            }

            public String getPaymentAmountFalse() {
                return paymentAmountFalse;
            }

            public String getPrice() {
                return price;
            }

            public String getPriceFalse() {
                return priceFalse;
            }

            public String getRebateAmount() {
                return rebateAmount;
            }

            public String getSettleNumber() {
                return settleNumber;
            }

            public String getSettleNumberFalse() {
                return settleNumberFalse;
            }

            public String getSettleUnitName() {
                return settleUnitName;
            }

            public String getTotal() {
                return total;
            }

            /**
             * Follows the boolean getter convention (is, not get), so bean-style readers see the
             * property as expend.
             */
            public boolean isExpend() {
                return expend;
            }

            public void setColorName(String colorName) {
                this.colorName = colorName;
            }

            /**
             * Changes only this flag; nothing here refreshes the display, so the list showing the
             * colour must redraw it.
             */
            public void setExpend(boolean expend) {
                this.expend = expend;
            }

            public void setJsonArray(List<JsonArrayBean> jsonArray) {
                this.jsonArray = jsonArray;
            }

            public void setLabelNumber(String labelNumber) {
                this.labelNumber = labelNumber;
            }

            public void setOutNumber(String outNumber) {
                this.outNumber = outNumber;
            }

            public void setPaymentAmount(String paymentAmount) {
                this.paymentAmount = paymentAmount;
            }

            public void setPaymentAmountFalse(String paymentAmountFalse) {
                this.paymentAmountFalse = paymentAmountFalse;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setPriceFalse(String priceFalse) {
                this.priceFalse = priceFalse;
            }

            public void setRebateAmount(String rebateAmount) {
                this.rebateAmount = rebateAmount;
            }

            public void setSettleNumber(String settleNumber) {
                this.settleNumber = settleNumber;
            }

            public void setSettleNumberFalse(String settleNumberFalse) {
                this.settleNumberFalse = settleNumberFalse;
            }

            public void setSettleUnitName(String settleUnitName) {
                this.settleUnitName = settleUnitName;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            /**
             * One batch with its pieces.
             */
            public static class JsonArrayBean implements Serializable {

                private String batchNumber;
                /**
                 * The pieces of this batch; null until it is set, and its order is whatever the
                 * setter or deserializer supplied.
                 */
                private List<StockDetailInfoBean> stockDetailInfo;

                public String getBatchNumber() {
                    return batchNumber;
                }

                public List<StockDetailInfoBean> getStockDetailInfo() {
                    return stockDetailInfo;
                }

                public void setBatchNumber(String batchNumber) {
                    this.batchNumber = batchNumber;
                }

                public void setStockDetailInfo(List<StockDetailInfoBean> stockDetailInfo) {
                    this.stockDetailInfo = stockDetailInfo;
                }

                /**
                 * One piece: its value and pin number.
                 */
                public static class StockDetailInfoBean implements Serializable {

                    /**
                     * The piece's value as text; pinNumber identifies the piece within the batch.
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
            }
        }
    }
}
