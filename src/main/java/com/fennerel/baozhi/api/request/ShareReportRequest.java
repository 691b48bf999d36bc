/*
 * Collects report totals, ratings, a lecturer name and a timestamp, together with a per-trainee
 * list of name, progress and score. The outer object is fixed at construction, while each Trainee
 * is filled through setters before or after it joins the list.
 */
package com.fennerel.baozhi.api.request;

import java.util.ArrayList;

public class ShareReportRequest {
    private String name;
    private int sms;
    private int testCount;
    private ArrayList<Trainee> detail;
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
     * detail is kept by reference, so trainees added to or changed in that ArrayList afterwards
     * are part of this object too.
     */
    public ShareReportRequest(String name, int sms, int testCount, ArrayList<Trainee> detail, int finishRate, int testRate, int average, int passRate, int rateCount, int contentRate, int lecturerRate, String lecturerName, long timestamp) {
        this.name = name;
        this.sms = sms;
        this.testCount = testCount;
        this.detail = detail;
        this.finishRate = finishRate;
        this.testRate = testRate;
        this.average = average;
        this.passRate = passRate;
        this.rateCount = rateCount;
        this.contentRate = contentRate;
        this.lecturerRate = lecturerRate;
        this.lecturerName = lecturerName;
        this.timestamp = timestamp;
    }

    /**
     * Mutable entry whose name is null and whose progress and score are zero until the setters
     * run.
     */
    public static class Trainee {
        private String name;
        private int progress;
        private int score;

        public void setName(String name) {
            this.name = name;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getName() {
            return name;
        }

        public int getProgress() {
            return progress;
        }

        public int getScore() {
            return score;
        }
    }
}
