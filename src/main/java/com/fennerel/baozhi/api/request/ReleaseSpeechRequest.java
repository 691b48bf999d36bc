/*
 * Collects the settings of one release into a single object: cost, added and removed trainees, sms
 * flag, path, name and detail, and test and timing options. Wrapper types let each field be null,
 * except where the constructor forces a value.
 */
package com.fennerel.baozhi.api.request;

import java.util.List;

public class ReleaseSpeechRequest {
    private Integer cost;
    private List<String> addedTrainee;
    private List<String> deletedTrainee;
    private Byte sms;
    private String path;

    private String name;
    private String detail;
    private Integer duration;
    private Byte popup;
    private Byte testCount;
    private Short questionCount;
    private Integer trainableId;

    private Byte trainableType;
    private Byte testTimes;
    private Short responseTime;
    private Byte disorder;

    /**
     * duration and trainableId arrive as int and are autoboxed, so those two fields are never
     * null; the trainee lists are stored by reference, so later edits to them show through.
     */
    public ReleaseSpeechRequest(Integer cost, List<String> addedTrainee, List<String> deletedTrainee,
                                Byte sms, String path, String name, String detail, int duration, Byte popup,
                                Byte testCount, Short questionCount, int trainableId,
                                Byte trainableType, Byte testTimes, Short responseTime, Byte disorder) {
        this.cost = cost;
        this.addedTrainee = addedTrainee;
        this.deletedTrainee = deletedTrainee;
        this.sms = sms;
        this.path = path;
        this.name = name;
        this.detail = detail;
        this.duration = duration;
        this.popup = popup;
        this.testCount = testCount;
        this.questionCount = questionCount;
        this.trainableId = trainableId;
        this.trainableType = trainableType;
        this.testTimes = testTimes;
        this.responseTime = responseTime;
        this.disorder = disorder;
    }
}
