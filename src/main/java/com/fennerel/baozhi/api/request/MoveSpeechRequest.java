/*
 * Holds two integer ids, id1 and id2, fixed at construction.
 */
package com.fennerel.baozhi.api.request;

public class MoveSpeechRequest {
    private int id1;
    private int id2;

    public MoveSpeechRequest(int id1, int id2) {
        this.id1 = id1;
        this.id2 = id2;
    }
}
