/*
 * Holds one ranked entry's name and figure, with number kept as text exactly as the server sends
 * it.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * One ranked entry of the data board.
 */
public class DataBoardSordEntity implements Serializable {

    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
