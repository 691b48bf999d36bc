package com.fennerel.baozhi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The course tab: banner image URLs and the course list. Serializable, because it is cached whole
 * in the settings.
 */
public class CourseTabEntity implements Serializable {
    private List<String> imageList;
    @SerializedName("objList")
    private List<CourseTabBean> courseTabBeans;

    public List<String> getImageList() {
        return imageList;
    }

    public List<CourseTabBean> getCourseTabBeans() {
        return courseTabBeans;
    }
}
