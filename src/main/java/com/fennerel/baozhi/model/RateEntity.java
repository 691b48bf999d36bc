/*
 * Read-only reply holding an error string and an int content rating.
 */
package com.fennerel.baozhi.model;

public class RateEntity {
    private String error;
    private int contentRate;

    public String getError() {
        return error;
    }

    public int getContentRate() {
        return contentRate;
    }
}
