package com.fennerel.baozhi.data.local.dao;

import android.arch.lifecycle.LiveData;

import com.fennerel.baozhi.model.CoinLog;

import java.util.List;

/**
 * The coin logs of each user, newest first, paged by created_at.
 */
public interface CoinLogDao {

    void insertContactsBeans(List<CoinLog> coinLogs);

    LiveData<List<CoinLog>> loadCoinLogs(int userId);

    long loadMaxTimestamp(int userId);

    long loadMinTimestamp(int userId);

    void deleteAll(int userId);

}
