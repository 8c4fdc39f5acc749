/*
 * Holds a colour for the multiple-colour picker with two separate flags: whether it may be picked,
 * and whether it is currently picked.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * A colour in the multiple-colour picker. optional 1 lets it be picked.
 */
public class MultipleColorEntity implements Serializable {

    private String name;
    /**
     * An int rather than a boolean, so only the value 1 allows picking, and the default 0
     * disallows it.
     */
    private int optional;
    /**
     * The picked state starts false; nothing here stops select from being set on a colour whose
     * optional is not 1.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public int getOptional() {
        return optional;
    }

    public boolean isSelect() {
        return select;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptional(int optional) {
        this.optional = optional;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
