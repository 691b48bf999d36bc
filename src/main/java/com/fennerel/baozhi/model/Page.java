/*
 * Speech page model: plain stored fields with getters and setters, plus a fixed row type, so pages
 * can share one list and adapter with contacts, groups and questions.
 */
package com.fennerel.baozhi.model;

/**
 * A page of a speech: an image (path), a recording (recordPath, its duration) and remarks, at
 * position num. Row type 3 of the mixed lists; checked is list state only.
 */
public class Page extends BaseItem {

    private int id;
    /**
     * Links the page to the Speech whose pages list holds it.
     */
    private int speechId;
    private String path;
    private String recordPath;
    private long duration;
    private String remarks;
    private int num;
    /**
     * Primitive, so a page that was never given a time reads 0.
     */
    private long updatedAt;
    private boolean checked;

    @Override
    public int getItemType() {
        // Fixed value. An adapter switching on it needs it to stay distinct from contact 1, group
        // 2 and question 4.
        return 3;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSpeechId() {
        return speechId;
    }

    public void setSpeechId(int speechId) {
        this.speechId = speechId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
