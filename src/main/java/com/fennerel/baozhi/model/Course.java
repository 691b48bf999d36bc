/*
 * Course model carrying lecturer and catalogue fields plus its chapter tree. Its two derived
 * totals walk that tree on every call instead of caching, so they reflect whatever chapters,
 * sections and questions are attached at the time of the call.
 */
package com.fennerel.baozhi.model;

import java.io.Serializable;
import java.util.List;

/**
 * A catalogue course. chapters (with their sections and questions) are stored in their own tables
 * (CourseDao.saveCourse); duration and question count are worked out from them.
 */
public class Course implements Serializable {

    private int id;
    private String lecturerName;
    private String photo;
    private String resume;
    private int lecturerRate;
    private String name;
    private String detail;
    private String path;
    private int contentRate;
    private int price;
    /**
     * Must be set, and each chapter's sections and questions must be set, before getDuration or
     * getQuestionCount is called; a null anywhere in the walk throws NullPointerException.
     */
    private List<Chapter> chapters;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLecturerName() {
        return lecturerName;
    }

    public void setLecturerName(String lecturerName) {
        this.lecturerName = lecturerName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public int getLecturerRate() {
        return lecturerRate;
    }

    public void setLecturerRate(int lecturerRate) {
        this.lecturerRate = lecturerRate;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getContentRate() {
        return contentRate;
    }

    public void setContentRate(int contentRate) {
        this.contentRate = contentRate;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    /**
     * Sum of the sections' durations (s) over all chapters.
     */
    public long getDuration() {
        // Accumulates in a long while each section duration is an int, so a large total is not cut
        // back to int range.
        long duration = 0;
        for (Chapter chapter : chapters) {
            // Example: one chapter with sections of 300 s and 420 s and another with one of 600 s
            // give 300 + 420 + 600 = 1320 s.
            for (Section section : chapter.getSections()) {
                duration += section.getDuration();
            }
        }
        return duration;
    }

    /**
     * Number of test questions over all chapters.
     */
    public int getQuestionCount() {
        int count = 0;
        for (Chapter chapter : chapters) {
            // Counts list entries, so a chapter with an empty question list adds 0; chapters with
            // 5 and 3 questions give 8.
            count += chapter.getQuestions().size();
        }
        return count;
    }
}
