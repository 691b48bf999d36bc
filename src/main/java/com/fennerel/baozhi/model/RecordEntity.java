package com.fennerel.baozhi.model;

import com.google.gson.annotations.SerializedName;

/**
 * The page whose recording and remarks were saved, with the new speech version.
 */
public class RecordEntity {
    private String error;
    private int version;
    @SerializedName("obj")
    private Page page;

    public String getError() {
        return error;
    }

    public int getVersion() {
        return version;
    }

    public Page getPage() {
        return page;
    }
}
