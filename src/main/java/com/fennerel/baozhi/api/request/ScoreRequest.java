/*
 * Holds an id, a chapter id and an integer value, fixed at construction.
 */
package com.fennerel.baozhi.api.request;

public class ScoreRequest {
    private int id;
    private int chapterId;
    private int value;

    public ScoreRequest(int id, int chapterId, int value) {
        this.id = id;
        this.chapterId = chapterId;
        this.value = value;
    }
}
