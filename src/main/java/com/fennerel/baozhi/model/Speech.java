package com.fennerel.baozhi.model;

import java.util.List;

/**
 * A speech; only its id is a column. pages and questions are stored in their own tables
 * (SpeechDao.saveSpeech writes all three).
 */
public class Speech {

    private int id;
    private List<Page> pages;
    private List<Question> questions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Page> getPages() {
        return pages;
    }

    public void setPages(List<Page> pages) {
        this.pages = pages;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }
}
