package com.project.buxiaosheng.Entity;

/**
 * An order or draft loaded for customer billing. The server sends the same tree as a draft of
 * direct billing, so this is OrderDraftEntity under the name the customer billing screen uses.
 */
public class CustomerBillingOrderInfoEntity extends OrderDraftEntity {
}
