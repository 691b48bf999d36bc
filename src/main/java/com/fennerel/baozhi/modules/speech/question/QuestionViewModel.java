/*
 * Exposes the current speech's questions as LiveData read from the local database, and forwards
 * draft updates to the inherited repository. The query runs on the disk-IO executor, and the
 * LiveData it returns is attached to questions on the main thread.
 */
package com.fennerel.baozhi.modules.speech.question;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.data.local.AppDatabase;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.model.Question;

import java.util.List;

public class QuestionViewModel extends BaseViewActionModel {
  public MediatorLiveData<List<Question>> questions = new MediatorLiveData<>();
  private RemoteRepo remoteRepo = new RemoteRepo();
  private final AppDatabase database = App.getDatabase();
  
  public void loadQuestions() {
    App.getAppExecutors().getDiskIo().execute(() -> {
      LiveData<List<Question>> data = this.database.speechDao().loadLiveQuestions(1, SettingsStore.getSpeechId());
      // MediatorLiveData.addSource must be called on the main thread, so the source is attached
      // there. Each value the query emits is then reposted into questions.
      App.getAppExecutors().getMainThreadExecutor().execute(() -> this.questions.addSource(data, (speechQuestionBeans) -> this.questions.postValue(speechQuestionBeans)));
    });
  }
  
  public LiveData<Boolean> updateDraft() {
    return this.repository.updateDraftSpeech();
  }
}
