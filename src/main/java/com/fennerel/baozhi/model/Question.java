/*
 * Test question model used both in a chapter's or speech's question list and as a row of the mixed
 * lists. It is Serializable so that a Serializable Chapter, and the Course holding it, can carry
 * its questions.
 */
package com.fennerel.baozhi.model;

import java.io.Serializable;

/**
 * A test question with options a-d and the answer. testableType/testableId name its owner: 1 = a
 * speech, 3 = a course chapter. Row type 4 of the mixed lists; checked is list state only.
 */
public class Question extends BaseItem implements Serializable {

    private int id;
    private int type;
    private String title;
    private String a;
    private String b;
    private String c;
    private String d;
    private int answer;
    private int num;
    /**
     * Only meaningful together with testableType: the same id can name a speech under type 1 and a
     * chapter under type 3.
     */
    private int testableId;
    private int testableType;
    /**
     * Selection state for the list. It is not transient, so it is serialized along with the other
     * fields.
     */
    private boolean checked;

    @Override
    public int getItemType() {
        // Fixed 4, next to contact 1, group 2 and page 3, so one adapter can map each type to its
        // own layout.
        return 4;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getTestableId() {
        return testableId;
    }

    public void setTestableId(int testableId) {
        this.testableId = testableId;
    }

    public int getTestableType() {
        return testableType;
    }

    public void setTestableType(int testableType) {
        this.testableType = testableType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
