/*
 * Links one customer name to one product name under an int id, with plain getters and setters.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * A customer bound to a product.
 */
public class ProductCustomerListEntity implements Serializable {

    /**
     * A primitive int that reads 0 until set. It cannot hold ids above Integer.MAX_VALUE, unlike
     * the long ids used elsewhere, such as OutInfoEntity.customerId.
     */
    private int id;
    private String customerName;
    private String productName;

    public String getCustomerName() {
        return customerName;
    }

    public int getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
