/*
 * Holds an id, a section id and a progress value, all integers fixed at construction.
 */
package com.fennerel.baozhi.api.request;

public class ProgressRequest {
    private int id;
    private int sectionId;
    private int progress;

    public ProgressRequest(int id, int sectionId, int progress) {
        this.id = id;
        this.sectionId = sectionId;
        this.progress = progress;
    }
}
