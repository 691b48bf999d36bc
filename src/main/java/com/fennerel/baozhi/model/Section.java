/*
 * Leaf row under a Chapter in the expandable course list. Unlike Chapter it does not implement
 * IExpandable, so it has no children of its own.
 */
package com.fennerel.baozhi.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

/**
 * A video section of the chapter chapterId (row type 1 under its chapter). duration in seconds;
 * isFree 1 lets it play without buying the course.
 */
public class Section implements MultiItemEntity, Serializable {

    private int id;
    private String name;
    private String path;
    private int chapterId;
    private int isFree;
    /**
     * Course.getDuration adds these ints into a long total.
     */
    private int duration;

    @Override
    public int getItemType() {
        // This type numbering is separate from Contact's type 1; within the course list it only
        // needs to differ from Chapter's 0.
        return 1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
