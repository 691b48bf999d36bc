package com.fennerel.baozhi.model;

/**
 * error stays null when the password was changed.
 */
public class PasswordEntity {
    private String error;

    public String getError() {
        return error;
    }
}
