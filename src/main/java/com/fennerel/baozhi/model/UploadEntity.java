package com.fennerel.baozhi.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The pages added to the draft speech by an upload, with the new speech version.
 */
public class UploadEntity {
    private String error;
    private int version;
    @SerializedName("objList")
    private List<Page> pages;

    public String getError() {
        return error;
    }

    public int getVersion() {
        return version;
    }

    public List<Page> getPages() {
        return pages;
    }
}
