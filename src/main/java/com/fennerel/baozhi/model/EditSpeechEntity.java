/*
 * Read-only reply holding an error string and an integer version number.
 */
package com.fennerel.baozhi.model;

public class EditSpeechEntity {

    private String error;
    private int version;

    public String getError() {
        return error;
    }

    public int getVersion() {
        return version;
    }
}
