/*
 * Holds a virtual order's detail as product rows, each with colour rows. ItemListBean carries the
 * colour's unit, piece count, price and the value of every piece. All figures are text, and each
 * colour's piece values come as a list of strings.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a virtual order, by product (ProductDtoListBean) and colour (ItemListBean).
 */
public class NeedOrderDetailEntity implements Serializable {

    /**
     * One product of the order.
     */
    public static class ProductDtoListBean implements Serializable {

        /**
         * One colour with its price, piece count and the values of its pieces.
         */
        public static class ItemListBean implements Serializable {

            /**
             * productColorName names the colour within the product; it is text only, with no id.
             */
            private String productColorName;
            private String unitName;
            /**
             * A piece count as text. No code here ties it to the size of codeValueArr.
             */
            private String total;
            private String price;
            /**
             * One string per piece value; null until set, so callers check before reading it.
             */
            private List<String> codeValueArr;

            public List<String> getCodeValueArr() {
                return codeValueArr;
            }

            public String getPrice() {
                return price;
            }

            public String getProductColorName() {
                return productColorName;
            }

            public String getTotal() {
                return total;
            }

            public String getUnitName() {
                return unitName;
            }

            public void setCodeValueArr(List<String> codeValueArr) {
                this.codeValueArr = codeValueArr;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setProductColorName(String productColorName) {
                this.productColorName = productColorName;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }
        }
    }
}
