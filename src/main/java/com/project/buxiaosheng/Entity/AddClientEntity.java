package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * Answer to creating a customer: the new customer's id.
 */
public class AddClientEntity implements Serializable {

    private long customerId;

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }
}
