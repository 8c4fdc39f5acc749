package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * Customer arrears; each ItemListBean is one customer.
 */
public class CustomerArrearListEntity implements Serializable {

    /**
     * One customer's arrears. repayment is a time value; the list shows its first eight digits as a date.
     */
    public static class ItemListBean implements Serializable {

        private String customerName;
        private String arrear;
        private long repayment;
        private String salesmanName;

        public String getArrear() {
            return arrear;
        }

        public String getCustomerName() {
            return customerName;
        }

        public long getRepayment() {
            return repayment;
        }

        public String getSalesmanName() {
            return salesmanName;
        }

        public void setArrear(String arrear) {
            this.arrear = arrear;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public void setRepayment(long repayment) {
            this.repayment = repayment;
        }

        public void setSalesmanName(String salesmanName) {
            this.salesmanName = salesmanName;
        }
    }
}
