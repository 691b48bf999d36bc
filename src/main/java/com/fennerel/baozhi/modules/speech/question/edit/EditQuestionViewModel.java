/*
 * Loads one question from the local database for the edit form and sends edits to the remote
 * repository, reporting progress through result. saveQuestion posts a loading state, then
 * subscribes this view model to the remote call on the IO scheduler, so onSuccess and onError run
 * there. A success with no error string stores the returned question and speech version locally
 * before posting success.
 */
package com.fennerel.baozhi.modules.speech.question.edit;

import android.arch.lifecycle.LiveData;
import io.reactivex.schedulers.Schedulers;
import android.arch.lifecycle.MediatorLiveData;
import android.text.TextUtils;

import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.common.base.BaseViewModel;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.data.local.AppDatabase;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.model.EditQuestionEntity;
import com.fennerel.baozhi.model.Question;

public class EditQuestionViewModel extends BaseViewModel {
  public MediatorLiveData<Question> question = new MediatorLiveData<>();
  public MediatorLiveData<Resource<EditQuestionEntity>> result = new MediatorLiveData<>();
  private RemoteRepo remoteRepo = new RemoteRepo();
  private final AppDatabase database = App.getDatabase();

  @Override
  public void onSuccess(Object result) {
    handleEditResult((EditQuestionEntity) result);
  }
  
  public void saveQuestion(
          int id,
          int type,
          String title,
          String optionA,
          String optionB,
          String optionC,
          String optionD,
          int answer) {

    // setValue delivers at once, so the loading state reaches observers before the request starts.
    // LiveData requires this call to be made on the main thread.
    result.setValue(Resource.loading(null));
    remoteRepo.editQuestion(id, type, title, optionA, optionB, optionC, optionD, answer)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(this);
  }
  
  public void loadQuestion(int id) {
    App.getAppExecutors().getDiskIo().execute(() -> {
      LiveData<Question> data = this.database.speechDao().loadSpeechQuestionBean(id);
      App.getAppExecutors().getMainThreadExecutor().execute(() -> this.question.addSource(data, (speechQuestionBean) -> {
        this.question.postValue(speechQuestionBean);
      }));
    });
  }
  
  public void handleEditResult(EditQuestionEntity editQuestionEntity) {
    // A null or empty error string counts as success.
    if (TextUtils.isEmpty(editQuestionEntity.getError())) {
      database.speechDao().insertSpeechQuestionBean(editQuestionEntity.getQuestionBean());
      SettingsStore.saveSpeechVersion(editQuestionEntity.getVersion());
      result.postValue(Resource.success(editQuestionEntity));
    } else {
      result.postValue(Resource.error(editQuestionEntity.getError(), null));
    }
  }
  
  @Override
  public void onError(Throwable throwable) {
    super.onError(throwable);
    // Any thrown failure is reported as an error with no message.
    result.postValue(Resource.error("", null));
  }
}
