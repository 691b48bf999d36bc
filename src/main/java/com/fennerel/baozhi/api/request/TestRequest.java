/*
 * Holds an id and a chapter id, fixed at construction.
 */
package com.fennerel.baozhi.api.request;

public class TestRequest {
    private int id;
    private int chapterId;

    public TestRequest(int id, int chapterId) {
        this.id = id;
        this.chapterId = chapterId;
    }
}
