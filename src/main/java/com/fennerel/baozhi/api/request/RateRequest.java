/*
 * Holds an id with two integer ratings, one for content and one for the lecturer.
 */
package com.fennerel.baozhi.api.request;

public class RateRequest {
    private int id;
    private int contentRate;
    private int lecturerRate;

    public RateRequest(int id, int contentRate, int lecturerRate) {
        this.id = id;
        this.contentRate = contentRate;
        this.lecturerRate = lecturerRate;
    }
}
