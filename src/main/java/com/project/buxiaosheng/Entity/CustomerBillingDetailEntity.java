package com.project.buxiaosheng.Entity;

/**
 * Detail of a warehouse (customer) billing. It has the same tree as the direct billing detail, so
 * this is DirectBillingDetailEntity under the name the customer billing adapters use.
 */
public class CustomerBillingDetailEntity extends DirectBillingDetailEntity {
}
