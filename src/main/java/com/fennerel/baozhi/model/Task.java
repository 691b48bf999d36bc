/*
 * Serializable task record that combines flat fields (ids, counts, scores, timestamps and text)
 * with an Extra holding per-chapter and per-section progress. The flat fields are plain getters
 * and setters, and the last five methods search Extra's lists by id to read or write a single
 * entry. The writers for chapter use counts and for section progress update the matching entry or
 * append a new one. The right-count writer only updates an existing chapter, so that chapter must
 * first be added through setChapterUsedTimes. The readers return 0 for an unknown id, and every
 * search stops at the first match.
 */
package com.fennerel.baozhi.model;

import java.io.Serializable;
import java.util.List;

public class Task implements Serializable {

    private int id;
    private int readFlag;
    private String mobile;
    private int contentRate;
    private int usedTimes;
    private int progress;
    private int score;
    private long createdAt;
    private long updatedAt;
    private long deletedAt;
    private String trainer;
    private String path;
    private String name;
    private String detail;
    private long duration;
    private int popup;
    private int testCount;
    private int questionCount;
    private int testTimes;
    private int responseTime;
    private int disorder;
    private int trainableId;
    private int trainableType;
    /**
     * Per-chapter and per-section progress. The helper methods below call getExtra() without a
     * null check, so this field must be set before they run.
     */
    private Extra extra;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getContentRate() {
        return contentRate;
    }

    public void setContentRate(int contentRate) {
        this.contentRate = contentRate;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getUsedTimes() {
        return usedTimes;
    }

    public void setUsedTimes(int usedTimes) {
        this.usedTimes = usedTimes;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
    }

    public String getTrainer() {
        return trainer;
    }

    public void setTrainer(String trainer) {
        this.trainer = trainer;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPopup() {
        return popup;
    }

    public void setPopup(int popup) {
        this.popup = popup;
    }

    public int getTestCount() {
        return testCount;
    }

    public void setTestCount(int testCount) {
        this.testCount = testCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getTestTimes() {
        return testTimes;
    }

    public void setTestTimes(int testTimes) {
        this.testTimes = testTimes;
    }

    public int getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(int responseTime) {
        this.responseTime = responseTime;
    }

    public int getDisorder() {
        return disorder;
    }

    public void setDisorder(int disorder) {
        this.disorder = disorder;
    }

    public int getTrainableId() {
        return trainableId;
    }

    public void setTrainableId(int trainableId) {
        this.trainableId = trainableId;
    }

    public int getTrainableType() {
        return trainableType;
    }

    public void setTrainableType(int trainableType) {
        this.trainableType = trainableType;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * Linear search by id. The Integer id is unboxed, so ids are compared by value rather than by
     * reference. Example: with chapters [id 3], setChapterUsedTimes(3, 2) updates that entry and
     * returns. setChapterUsedTimes(5, 1) finds no match, falls through and appends id 5 with
     * usedTimes 1.
     */
    public void setChapterUsedTimes(int chapterId, byte usedTimes) {
        List<Extra.Chapter> chapters = getExtra().getChapters();
        for (Extra.Chapter chapter : chapters) {
            if (chapter.getId() == chapterId) {
                chapter.setUsedTimes(usedTimes);
                return;
            }
        }
        // No match was found, so a new chapter is appended with its right count started at 0
        // rather than left as a null Byte, which keeps getChapterRightCount returning 0 for it.
        Extra.Chapter chapter = new Extra.Chapter();
        chapter.setId(chapterId);
        chapter.setUsedTimes(usedTimes);
        chapter.setRightCount((byte) 0);
        chapters.add(chapter);
    }

    /**
     * Only updates an existing chapter; an unknown id is ignored and nothing is added. Example:
     * setChapterRightCount(5, 4) on chapters [id 3] changes nothing, so setChapterUsedTimes(5,
     * ...) has to be called first.
     */
    public void setChapterRightCount(int chapterId, byte rightCount) {
        List<Extra.Chapter> chapters = getExtra().getChapters();
        for (Extra.Chapter chapter : chapters) {
            if (chapter.getId() == chapterId) {
                chapter.setRightCount(rightCount);
                return;
            }
        }
    }

    /**
     * Uses the same update-or-append search as setChapterUsedTimes, applied to the section list,
     * which must be non-null and accept add.
     */
    public void setSectionProgress(int id, short progress) {
        List<Extra.Section> sections = getExtra().getSections();
        for (Extra.Section section : sections) {
            if (section.getId() == id) {
                section.setProgress(progress);
                return;
            }
        }
        Extra.Section section = new Extra.Section();
        section.setId(id);
        section.setProgress(progress);
        sections.add(section);
    }

    /**
     * Returns the right count of the first chapter with this id, or 0 if none matches; 0 is also
     * the value a freshly appended chapter holds.
     */
    public byte getChapterRightCount(int id) {
        List<Extra.Chapter> chapters = getExtra().getChapters();
        for (Extra.Chapter chapter : chapters) {
            if (chapter.getId() == id) {
                return chapter.getRightCount();
            }
        }
        return 0;
    }

    /**
     * Returns the first matching section's progress, or 0 when the id is absent, so a missing
     * section reads the same as one with no progress.
     */
    public short getSectionProgress(int id) {
        List<Extra.Section> sections = getExtra().getSections();
        for (Extra.Section section: sections) {
            if (section.getId() == id) {
                return section.getProgress();
            }
        }
        return 0;
    }
}
