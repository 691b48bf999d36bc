package com.fennerel.baozhi.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The result of a contacts import: how many were imported, overwritten (same mobile) and renamed
 * (same name), the contacts made or changed, and the new contacts version.
 */
public class AddContactsEntity {
    private String error;
    private int version;
    private int total;
    private int sameMobile;
    private int sameName;
    @SerializedName("objList")
    private List<Contact> contacts;

    public String getError() {
        return error;
    }

    public int getVersion() {
        return version;
    }

    public int getTotal() {
        return total;
    }

    public int getSameMobile() {
        return sameMobile;
    }

    public int getSameName() {
        return sameName;
    }

    public List<Contact> getContacts() {
        return contacts;
    }
}
