/*
 * Passes speech-playback requests straight through to the inherited repository: pages of a train,
 * a recording by object name, progress updates, test requests and ratings. Nothing is cached here,
 * so each call returns whatever the repository produces.
 */
package com.fennerel.baozhi.modules.preview;

import android.arch.lifecycle.LiveData;

import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.model.Page;
import com.fennerel.baozhi.model.Task;

import java.util.List;

public class PlaySpeechViewModel extends BaseViewActionModel {
    public LiveData<List<Page>> getPages(int trainId) {
        return repository.getPages(trainId);
    }

    public LiveData<Resource<String>> loadRecord(String objectName) {
        return repository.loadRecord(objectName);
    }

    public LiveData<Task> updateProgress(int trainId, int chapterId, int progress) {
        return repository.updateProgress(trainId, chapterId, progress);
    }

    public LiveData<Resource<Task>> requestTest(int trainId, int chapterId) {
        return repository.requestTest(trainId, chapterId);
    }

    /**
     * The argument order differs from the other methods: rate sits between trainId and chapterId.
     */
    public LiveData<Resource<Task>> updateRate(int trainId, int rate, int chapterId) {
        return repository.updateRate(trainId, rate, chapterId);
    }
}
