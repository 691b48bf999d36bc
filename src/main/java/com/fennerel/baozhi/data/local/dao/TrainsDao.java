/*
 * Declares abstract operations on stored trains: bulk insert, reads by id or by type as LiveData
 * or plain values, timestamp bounds per type, and deletion by id or by type.
 */
package com.fennerel.baozhi.data.local.dao;

import android.arch.lifecycle.LiveData;

import com.fennerel.baozhi.model.Train;

import java.util.List;

public abstract class TrainsDao {

    abstract public void insertTrainsBeans(List<Train> trainsBeans);

    /**
     * Here type is an int, unlike the String type taken by TasksDao.
     */
    abstract public LiveData<List<Train>> loadTrains(int type);

    abstract public List<Train> loadTrains(int type, String order);

    abstract public LiveData<Train> loadTrainsBean(int id);

    abstract public LiveData<Train> loadLiveTrain(int id);

    abstract public Train loadTrain(int id);

    abstract public long loadMinTimestamp(int type);

    abstract public long loadMaxTimestamp(int type);

    abstract public void delete(int id);

    abstract public void deleteAll(int type);

}
