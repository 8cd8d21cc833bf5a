/*
 * Mutable bean that its producers fill one setter at a time. No value is checked, and the string
 * fields stay null until they are set.
 */
package com.renvirix.joingroups.model;

/**
 * One entry of a group list: a group (view type 1) or the extra entry after every sixth group
 * (view type 2), whose fields stay null.
 */
public class GroupLink {
    private String group_key;
    private String group_name;
    /**
     * Holds the group's link; GroupListActivityTest expects it to reach GroupJoinActivity as the
     * "groupLink" extra.
     */
    private String group_url;
    private String group_image_url;
    private String group_category_name;
    /**
     * An int field starts at 0, a value that neither the group entry (1) nor the extra entry (2)
     * uses, until setViewType is called.
     */
    private int viewType;

    public String getGroup_key() {
        return group_key;
    }

    public void setGroup_key(String group_key) {
        this.group_key = group_key;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_url() {
        return group_url;
    }

    public void setGroup_url(String group_url) {
        this.group_url = group_url;
    }

    public String getGroup_image_url() {
        return group_image_url;
    }

    public void setGroup_image_url(String group_image_url) {
        this.group_image_url = group_image_url;
    }

    public String getGroup_category_name() {
        return group_category_name;
    }

    public void setGroup_category_name(String group_category_name) {
        this.group_category_name = group_category_name;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
