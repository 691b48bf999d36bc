package com.fennerel.baozhi.model;

import java.io.Serializable;

/**
 * One course row of the course tab; id is the course's id.
 */
public class CourseTabBean implements Serializable {
    private int id;
    private String name;
    private String detail;
    private String path;
    private int contentRate;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public String getPath() {
        return path;
    }

    public int getContentRate() {
        return contentRate;
    }
}
