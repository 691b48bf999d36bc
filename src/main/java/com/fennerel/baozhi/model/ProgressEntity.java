/*
 * Read-only reply with an error string, an overall int progress and a short section progress,
 * which can hold at most 32767.
 */
package com.fennerel.baozhi.model;

public class ProgressEntity {

    private String error;
    private int progress;
    private short sectionProgress;

    public String getError() {
        return error;
    }

    public int getProgress() {
        return progress;
    }

    public short getSectionProgress() {
        return sectionProgress;
    }
}
