package com.fennerel.baozhi.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of trains; clear is 1 when the local trains must be dropped before these are stored.
 */
public class TrainsEntity {
    private int clear;
    @SerializedName("objList")
    private List<Train> trains;

    public int getClear() {
        return clear;
    }

    public List<Train> getTrains() {
        return trains;
    }
}
