package com.fennerel.baozhi.model;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A top-level category (left list) with its sub-categories; each sub-category is an expandable
 * header (type 0) over its courses (type 1) in the right list. Serializable, because the whole
 * tree is cached in the settings.
 */
public class CategoriesBean implements Serializable {
    private String name;
    private List<Child> children;

    public String getName() {
        return name;
    }

    public List<Child> getChildren() {
        return children;
    }

    public static class Child implements IExpandable<Course>, MultiItemEntity, Serializable {
        private String name;
        private List<Course> children;
        private transient boolean expanded;

        public String getName() {
            return name;
        }

        @Override
        public boolean isExpanded() {
            return expanded;
        }

        @Override
        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        @Override
        public List<Course> getSubItems() {
            return children;
        }

        @Override
        public int getLevel() {
            return 0;
        }

        @Override
        public int getItemType() {
            return 0;
        }
    }

    /**
     * A course entry of a sub-category: only what the list shows and opens.
     */
    public static class Course implements MultiItemEntity, Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }
}
