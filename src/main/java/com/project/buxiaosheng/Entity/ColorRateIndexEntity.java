package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * Colour conversion figures; each ProductSheetListBean is one product's row.
 */
public class ColorRateIndexEntity implements Serializable {

    /**
     * Sample sheets and colour numbers of one product, with the rate as text (shown with a % sign).
     */
    public static class ProductSheetListBean implements Serializable {

        private String productName;
        private int colorNumber;
        private int sheetCloth;
        private String rate;

        public int getColorNumber() {
            return colorNumber;
        }

        public String getProductName() {
            return productName;
        }

        public String getRate() {
            return rate;
        }

        public int getSheetCloth() {
            return sheetCloth;
        }

        public void setColorNumber(int colorNumber) {
            this.colorNumber = colorNumber;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setSheetCloth(int sheetCloth) {
            this.sheetCloth = sheetCloth;
        }
    }
}
