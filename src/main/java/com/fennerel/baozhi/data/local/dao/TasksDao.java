/*
 * Declares operations on stored tasks: bulk insert, single-field updates by task id, reads as
 * LiveData or plain values, timestamp bounds per type, and deletion by id or by type.
 */
package com.fennerel.baozhi.data.local.dao;

import android.arch.lifecycle.LiveData;

import com.fennerel.baozhi.model.Task;

import java.util.List;

public interface TasksDao {

    void insertTasksBeans(List<Task> tasksBeans);

    void updateTask(Task task);

    void updateTasksBeanRead(int id, int read);

    void updateTasksBean(int id, int status);

    void updateTasksBeanScore(int id, int score);

    int loadTasksBeanMaxScore(int id);

    /**
     * The one-argument overload returns observable LiveData; the two-argument overload also takes
     * a status and returns a plain list.
     */
    LiveData<List<Task>> loadTasks(String type);

    List<Task> loadTasks(String type, String status);

    LiveData<Task> loadLiveTask(int id);

    Task loadTask(int id);

    Task loadTasksBeanById(int id);

    LiveData<Task> loadTasksBean(int id);

    long loadMinTimestamp(String type);

    long loadMaxTimestamp(String type);

    void delete(int id);

    void deleteAll(String type);

}
