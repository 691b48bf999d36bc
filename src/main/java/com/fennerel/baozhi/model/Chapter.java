/*
 * Model of a course chapter that is also the top-level expandable row of a
 * BaseRecyclerViewAdapterHelper multi-type list. The adapter reads getItemType to choose the
 * header layout and getSubItems to find the Section rows it inserts or removes when the chapter is
 * expanded or collapsed.
 */
package com.fennerel.baozhi.model;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A chapter of the course courseId: the expandable header row (type 0) over its sections in the
 * course content list. sections, questions (its test) and expanded are not columns.
 */
public class Chapter implements IExpandable<Section>, MultiItemEntity, Serializable {

    private int id;
    private String name;
    private int courseId;
    private List<Section> sections;
    private List<Question> questions;
    /**
     * Read and set through the IExpandable methods, so the open or closed state lives only on this
     * instance.
     */
    private boolean expanded;

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public List<Section> getSubItems() {
        // Returns the same list as getSections, so both always show the same children; null until
        // sections are set.
        return sections;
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

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
