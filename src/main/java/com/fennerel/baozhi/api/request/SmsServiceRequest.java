/*
 * Holds cost, id and type integers, plus a trainee string list kept by reference.
 */
package com.fennerel.baozhi.api.request;

import java.util.List;

public class SmsServiceRequest {
    private int cost;
    private int id;
    private int type;
    private List<String> trainee;

    public SmsServiceRequest(int cost, int id, int type, List<String> trainee) {
        this.cost = cost;
        this.id = id;
        this.type = type;
        this.trainee = trainee;
    }
}
