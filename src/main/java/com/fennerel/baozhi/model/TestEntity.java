/*
 * Read-only test reply with an error string, an int overall use count and a per-chapter use count
 * stored as a byte, the same width Task.setChapterUsedTimes accepts.
 */
package com.fennerel.baozhi.model;

public class TestEntity {
    private String error;
    private int usedTimes;
    private byte chapterUsedTimes;

    public String getError() {
        return error;
    }

    public int getUsedTimes() {
        return usedTimes;
    }

    public byte getChapterUsedTimes() {
        return chapterUsedTimes;
    }
}
