/*
 * Read-only reply with an error string, an int score and a right-answer count stored as a byte, so
 * the count is capped at 127.
 */
package com.fennerel.baozhi.model;

public class ScoreEntity {
    private String error;
    private int score;
    private byte rightCount;

    public String getError() {
        return error;
    }

    public int getScore() {
        return score;
    }

    public byte getRightCount() {
        return rightCount;
    }
}
