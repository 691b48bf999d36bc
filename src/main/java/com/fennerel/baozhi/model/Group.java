package com.fennerel.baozhi.model;

import java.util.List;

/**
 * A contact group of the user userId (table Group), row type 2 of the mixed lists. contactIds
 * (its members, from the ContactGroup table or the server), firstLetter and checked are not
 * columns.
 */
public class Group extends BaseItem {

    private int id;
    private String name;
    private int userId;
    private List<Integer> contactIds;
    private String firstLetter;
    private boolean checked;

    @Override
    public int getItemType() {
        return 2;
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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<Integer> getContactIds() {
        return contactIds;
    }

    public void setContactIds(List<Integer> contactIds) {
        this.contactIds = contactIds;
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
