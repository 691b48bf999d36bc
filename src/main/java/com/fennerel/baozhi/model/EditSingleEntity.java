package com.fennerel.baozhi.model;

import com.google.gson.annotations.SerializedName;

/**
 * The contact the server added or changed, with the new contacts version.
 */
public class EditSingleEntity {
    private String error;
    private int version;
    @SerializedName("obj")
    private Contact contact;

    public String getError() {
        return error;
    }

    public int getVersion() {
        return version;
    }

    public Contact getContact() {
        return contact;
    }
}
