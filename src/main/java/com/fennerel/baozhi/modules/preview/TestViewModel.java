/*
 * Supplies a test screen with questions and test requests from the repository, and submits scores.
 * submitScore sends the task id, chapter index and right-answer count. On success it updates the
 * locally stored task with the returned score and chapter result, then emits that task. Results
 * arrive as Resource values posted from an io thread.
 */
package com.fennerel.baozhi.modules.preview;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.api.request.ScoreRequest;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.model.Question;
import com.fennerel.baozhi.model.ScoreEntity;
import com.fennerel.baozhi.model.Task;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class TestViewModel extends BaseViewActionModel{

    public LiveData<List<Question>> getQuestions(int questionBankId, int type) {
        return repository.getQuestions(questionBankId, type);
    }

    public LiveData<Resource<Task>> requestTest(int trainId, int chapterId) {
        return repository.requestTest(trainId, chapterId);
    }

    /**
     * Returns a new LiveData per call with no initial value, so observers see nothing until the
     * request finishes; no loading state is set here.
     */
    public LiveData<Resource<Task>> submitScore(int taskId, int chapterIndex, int rightCount) {
        MutableLiveData<Resource<Task>> scoreLiveData = new MutableLiveData<>();
        ScoreRequest scoreRequest = new ScoreRequest(taskId, chapterIndex, rightCount);
        repository.getApiService()
                .score(scoreRequest)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new SingleObserver<ScoreEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(ScoreEntity scoreEntity) {
                        // A non-null error passes the server's message through unchanged.
                        if (scoreEntity.getError() != null) {
                            scoreLiveData.postValue(Resource.error(scoreEntity.getError(), null));
                        } else {
                            // Runs on the io thread, so the DAO read and write stay off the main
                            // thread. The task must exist locally, since its fields are set
                            // directly.
                            Task task = repository.getDatabase().tasksDao().loadTask(taskId);
                            task.setScore(scoreEntity.getScore());

                            // Chapter index 0 updates only the overall score; any other index also
                            // records the returned right count for that chapter.
                            if (chapterIndex != 0) {
                                task.setChapterRightCount(chapterIndex, scoreEntity.getRightCount());
                            }

                            repository.getDatabase().tasksDao().updateTask(task);
                            // The emitted task is the updated local copy, not the raw response.
                            scoreLiveData.postValue(Resource.success(task));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures use the generic request-failure string rather than
                        // server text.
                        scoreLiveData.postValue(Resource.error(App.getAppContext().getString(R.string.request_fail), null));
                    }
                });
        return scoreLiveData;
    }
}
