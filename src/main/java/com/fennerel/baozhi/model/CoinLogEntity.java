/*
 * Gson-mapped holder for a list of coin log entries, read from the JSON key objList, plus an int
 * named clear that this class only stores and returns.
 */
package com.fennerel.baozhi.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoinLogEntity {
    private int clear;
    @SerializedName("objList")
    private List<CoinLog> coinLogs;

    public List<CoinLog> getCoinLogs() {
        return coinLogs;
    }

    public void setCoinLogs(List<CoinLog> coinLogs) {
        this.coinLogs = coinLogs;
    }

    public int getClear() {
        return clear;
    }

    public void setClear(int clear) {
        this.clear = clear;
    }
}
