/*
 * Gson-mapped response whose single course object is read from the JSON key obj.
 */
package com.fennerel.baozhi.model;

import com.google.gson.annotations.SerializedName;

public class CourseDetailsEntity {

    @SerializedName("obj")
    private Course course;

    public Course getCourse() {
        return course;
    }

}
