/*
 * Serializable per-task progress record made of two lists: chapters, each with a use count and a
 * right-answer count, and sections, each with a progress value. Task reads and updates these lists
 * by id and appends new entries when an id is not found. Both lists must therefore be non-null and
 * modifiable before those Task methods run.
 */
package com.fennerel.baozhi.model;

import java.io.Serializable;
import java.util.List;

public class Extra implements Serializable {
    private List<Chapter> chapters;
    private List<Section> sections;

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    /**
     * One chapter's record; both counts are boxed Byte, so they hold -128 to 127 and stay null
     * until set.
     */
    public static class Chapter implements Serializable {
        private Integer id;
        private Byte usedTimes;
        private Byte rightCount;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Byte getUsedTimes() {
            return usedTimes;
        }

        public void setUsedTimes(Byte usedTimes) {
            this.usedTimes = usedTimes;
        }

        public Byte getRightCount() {
            return rightCount;
        }

        public void setRightCount(Byte rightCount) {
            this.rightCount = rightCount;
        }
    }

    /**
     * One section's record; progress is a boxed Short, ranging from -32768 to 32767, and it stays
     * null until set.
     */
    public static class Section implements Serializable {
        private Integer id;
        private Short progress;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Short getProgress() {
            return progress;
        }

        public void setProgress(Short progress) {
            this.progress = progress;
        }
    }
}
