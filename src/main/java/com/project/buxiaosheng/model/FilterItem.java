package com.project.buxiaosheng.model;

/**
 * One option of a filter, and whether it is picked.
 */
public class FilterItem {

    private String name;
    private boolean select;

    public FilterItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
