/*
 * Holds a colour's numeric id and display name for the pickers, with an id of 0 and a null name
 * until they are set.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * A product colour as the pickers list it.
 */
public class FunColorListEntity implements Serializable {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
