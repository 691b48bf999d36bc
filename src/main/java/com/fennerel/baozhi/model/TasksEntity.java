package com.fennerel.baozhi.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of tasks; clear is 1 when the local tasks must be dropped before these are stored.
 */
public class TasksEntity {
    private int clear;
    @SerializedName("objList")
    private List<Task> tasks;

    public int getClear() {
        return clear;
    }

    public List<Task> getTasks() {
        return tasks;
    }
}
