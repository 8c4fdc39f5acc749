package com.project.buxiaosheng.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * One filter group: a title and the options beneath it, of which one is selected at a time.
 */
public class CommonFilterEntity implements Serializable {

    private String title;
    private List<CommonFilterItemsEntity> items;

    public List<CommonFilterItemsEntity> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(List<CommonFilterItemsEntity> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One filter option.
     */
    public static class CommonFilterItemsEntity implements Serializable {

        private String text;
        private boolean select;

        public String getText() {
            return text;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
