package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * A payment method (bank account). id is an int: pickers list it as a SelectItem value.
 */
public class PayListEntity implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
