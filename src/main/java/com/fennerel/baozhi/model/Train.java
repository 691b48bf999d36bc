/*
 * Train model holding the publishing settings, the linked content and the trainee list, with a
 * getter and setter per field and no logic. Because it is Serializable it can be passed whole, and
 * every value it holds, including the trainee list, must then be serializable too.
 */
package com.fennerel.baozhi.model;

import java.io.Serializable;
import java.util.List;

/**
 * A published train of the user userId: content trainableType/trainableId (1 = speech, 2 =
 * course) sent to the trainee mobiles. trainee is stored as JSON text through RoomDataConverter.
 * deletedAt is set once the train has ended.
 */
public class Train implements Serializable {

    private int id;
    private int userId;
    private String path;
    private int sms;
    private String name;
    private String detail;
    private long duration;
    private int popup;
    private int testCount;
    /**
     * A stored count, not a derived one: unlike Course.getQuestionCount, nothing here recomputes
     * it from questions.
     */
    private int questionCount;
    private int testTimes;
    private int responseTime;
    private int disorder;
    /**
     * Read together with trainableType, because the id alone cannot tell a speech from a course.
     */
    private int trainableId;
    private int trainableType;
    /**
     * Timestamps are primitive longs that read 0 until they are set.
     */
    private long createdAt;
    private long updatedAt;
    /**
     * Primitive long, so a train whose end was never recorded reads 0 here; 0 is the only "not
     * ended" value this type can hold.
     */
    private long deletedAt;
    /**
     * Holds the trainee mobiles; null when none were set, because nothing here creates a list.
     */
    private List<String> trainee;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSms() {
        return sms;
    }

    public void setSms(int sms) {
        this.sms = sms;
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

    public List<String> getTrainee() {
        return trainee;
    }

    public void setTrainee(List<String> trainee) {
        this.trainee = trainee;
    }
}
