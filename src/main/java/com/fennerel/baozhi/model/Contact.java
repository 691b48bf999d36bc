/*
 * Contact model shared by storage and the mixed contact lists: it overrides getItemType with a
 * fixed row type and otherwise carries plain fields with getters and setters.
 */
package com.fennerel.baozhi.model;

/**
 * A contact of the user userId (table Contact), row type 1 of the mixed lists. firstLetter and
 * checked are list state only, not columns.
 */
public class Contact extends BaseItem {

    private int id;
    private String name;
    private String mobile;
    private int userId;
    private String firstLetter;
    private boolean checked;

    /**
     * Leaves every field at its default (id 0, strings null, unchecked) until the setters fill it.
     */
    public Contact() {
    }

    /**
     * Sets only the stored fields; firstLetter stays null and checked stays false until they are
     * set.
     */
    public Contact(int id, String name, String mobile, int userId) {
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.userId = userId;
    }

    @Override
    public int getItemType() {
        // Constant 1 lets one adapter tell contact rows from group rows (2) and page rows (3).
        return 1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
