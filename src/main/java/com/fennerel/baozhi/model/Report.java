/*
 * Report with aggregate int figures (finish, test, pass and average rates, a rating count, and
 * content and lecturer ratings), plus the lecturer's name, a long timestamp and a per-trainee
 * detail list. The outer class has only getters. Its fields therefore keep their defaults (0 or
 * null) unless something fills them by reflection. Unlike its nested Trainee rows, the outer class
 * is not Serializable.
 */
package com.fennerel.baozhi.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Report {
    private String error;
    private int finishRate;
    private int testRate;
    private int average;
    private int passRate;
    private int rateCount;
    private int contentRate;
    private int lecturerRate;
    private String lecturerName;
    private long timestamp;
    /**
     * Declared as ArrayList rather than List; it stays null until filled.
     */
    private ArrayList<Trainee> detail;

    public String getError() {
        return error;
    }

    public ArrayList<Trainee> getDetail() {
        return detail;
    }

    public int getFinishRate() {
        return finishRate;
    }

    public int getTestRate() {
        return testRate;
    }

    public int getAverage() {
        return average;
    }

    public int getPassRate() {
        return passRate;
    }

    public int getRateCount() {
        return rateCount;
    }

    public int getContentRate() {
        return contentRate;
    }

    public int getLecturerRate() {
        return lecturerRate;
    }

    public String getLecturerName() {
        return lecturerName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * One trainee's row, keyed by mobile number, with progress and score. Unlike Report, it is
     * Serializable and can be changed through its setters.
     */
    public static class Trainee implements Serializable {
        private String mobile;
        private int progress;
        private int score;

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getMobile() {
            return mobile;
        }

        public int getProgress() {
            return progress;
        }

        public int getScore() {
            return score;
        }
    }
}
