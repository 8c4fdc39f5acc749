package com.project.buxiaosheng.model;

/**
 * One choice of a list: the text shown and the value it stands for.
 */
public class SelectItem {

    private String text;
    private int value;
    private boolean select;

    public SelectItem(String text, int value) {
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
