package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * One of the company's shops, as the shop filter lists it.
 */
public class ShopEntity implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
