/*
 * Plain bean for one category: id, title, image and count, all kept as strings with no checks.
 */
package com.renvirix.joingroups.model;

public class Categories {
    private String category_id;
    private String category_title;
    private String category_image;
    /**
     * count is a String, so a caller must parse it before doing arithmetic with it.
     */
    private String count;

    /**
     * Ids are strings; MainActivityTest expects the second category's id to be "2".
     */
    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_title() {
        return category_title;
    }

    public void setCategory_title(String category_title) {
        this.category_title = category_title;
    }

    public String getCategory_image() {
        return category_image;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
