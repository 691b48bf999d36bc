package com.fennerel.baozhi.model;

/**
 * The name the server stored, or an error.
 */
public class EditNameEntity {
    private String error;
    private String name;

    public String getError() {
        return error;
    }

    public String getName() {
        return name;
    }
}
