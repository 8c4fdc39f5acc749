/*
 * Holds one named group of authorities with the list of authority names in it. The grid reads the
 * group name as a heading and each item's name as a cell.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * One group of a member's authorities.
 */
public class MemberRootEntity implements Serializable {

    private String name;
    /**
     * Null until set, so a group without items has to be checked before the grid iterates it.
     */
    private List<ItemListBean> itemList;

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public String getName() {
        return name;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * One authority of the group; the authority grid shows it.
     */
    public static class ItemListBean implements Serializable {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
