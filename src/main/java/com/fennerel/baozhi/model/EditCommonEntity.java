package com.fennerel.baozhi.model;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of a contacts or groups change: the new contacts version and, for a group change, the
 * group with its contact ids.
 */
public class EditCommonEntity {
    private String error;
    private int version;
    @SerializedName("obj")
    private Group group;

    public String getError() {
        return error;
    }

    public int getVersion() {
        return version;
    }

    public Group getGroup() {
        return group;
    }
}
