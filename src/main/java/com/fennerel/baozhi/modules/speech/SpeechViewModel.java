/*
 * Serves the speech editing screens: it uploads images and stores the returned pages, exposes page
 * and question lists from the local database, runs text searches, and builds the Train handed to
 * publishing. The lists are MediatorLiveData, so a live database source and a one-off search
 * result can both post into the same LiveData the fragment observes. Database reads run on the
 * disk executor and read the speech id from SettingsStore at that moment, so each load follows
 * whichever speech is current when it runs.
 */
package com.fennerel.baozhi.modules.speech;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.data.local.AppDatabase;
import com.fennerel.baozhi.data.local.dao.SpeechDao;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.helper.FileRequestBody.ProgressListener;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.Page;
import com.fennerel.baozhi.model.Question;
import com.fennerel.baozhi.model.Train;
import com.fennerel.baozhi.model.UploadEntity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SpeechViewModel extends BaseViewActionModel {
    public MutableLiveData<Resource<UploadEntity>> uploadResult = new MutableLiveData<>();
    /**
     * Fed both by the source added in loadPagesLive and by searchPages; whichever posts last is
     * what observers see.
     */
    public MediatorLiveData<List<Page>> speechPages = new MediatorLiveData<>();
    public MediatorLiveData<List<Question>> speechQuestions = new MediatorLiveData<>();
    private RemoteRepo remoteRepo = new RemoteRepo();
    private final AppDatabase database = App.getDatabase();

    /**
     * Delegates to the inherited repository; SpeechFragment uses the emission only to stop the
     * refresh spinner.
     */
    public LiveData<Boolean> getDraftUpdateStatus() {
        return repository.updateDraftSpeech();
    }

    /**
     * Sets loading with setValue on the caller's thread; the io-thread callbacks save the version
     * and insert the pages before posting success, and any failure becomes one fixed message.
     */
    public void importImages(List<String> images, ProgressListener listener) {
        uploadResult.setValue(Resource.loading(null));
        remoteRepo.uploadImages(images, listener).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new SingleObserver<UploadEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(UploadEntity uploadEntity) {
                if (TextUtils.isEmpty(uploadEntity.getError())) {
                    SettingsStore.saveSpeechVersion(uploadEntity.getVersion());
                    database.speechDao().insertSpeechPageBeans(uploadEntity.getPages());
                    uploadResult.postValue(Resource.success(uploadEntity));
                } else uploadResult.postValue(Resource.error(uploadEntity.getError(), null));
            }

            @Override
            public void onError(Throwable e) {
                uploadResult.postValue(Resource.error("服务器连接失败", null));
            }
        });
    }

    public void searchPages(String key) {
        App.getAppExecutors().getDiskIo().execute(() -> {
            // The key is wrapped for a pattern match, e.g. "intro" becomes "%intro%", and the
            // result replaces the current list.
            List<Page> list = database.speechDao().loadSpeechPages(SettingsStore.getSpeechId(), "%" + key + "%");
            speechPages.postValue(list);
        });
    }

    public void searchQuestions(String key) {
        App.getAppExecutors().getDiskIo().execute(() -> {
            List<Question> list = database.speechDao().loadSpeechQuestions(1,
                    SettingsStore.getSpeechId(), "%" + key + "%");
            speechQuestions.postValue(list);
        });
    }

    public void loadPagesLive() {
        App.getAppExecutors().getDiskIo().execute(() -> {
            LiveData<List<Page>> liveData = database.speechDao().loadLivePages(SettingsStore.getSpeechId());
            // The query runs on the disk thread, but addSource is called on the main thread
            // because MediatorLiveData requires it.
            App.getAppExecutors().getMainThreadExecutor().execute(() -> speechPages.addSource(liveData, speechPages::postValue));
        });
    }

    public void loadQuestionsLive() {
        App.getAppExecutors().getDiskIo().execute(() -> {
            LiveData<List<Question>> liveData = database.speechDao().loadLiveQuestions(1, SettingsStore.getSpeechId());
            App.getAppExecutors().getMainThreadExecutor().execute(() -> speechQuestions.addSource(liveData, speechQuestions::postValue));
        });
    }

    /**
     * The returned LiveData receives one value, posted from the disk thread after the DAO reads,
     * so observers see nothing until then.
     */
    public MutableLiveData<Train> prepareTrain() {
        MutableLiveData<Train> liveData = new MutableLiveData<>();
        App.getAppExecutors().getDiskIo().execute(() -> {
            // Fixed defaults are set first; the path, question count and duration are then read
            // for the current speech id.
            int docId = SettingsStore.getSpeechId();
            Train train = new Train();
            train.setTrainableId(docId);
            train.setTrainableType(1);
            train.setId(0);
            train.setSms(0);
            train.setName("");
            train.setDetail("");
            train.setTestTimes(1);
            train.setResponseTime(40);
            train.setDisorder(0);
            train.setTrainee(new ArrayList<>());
            train.setPopup(1);

            SpeechDao speechDao = repository.getDatabase().speechDao();
            train.setPath(speechDao.loadSpeechPath(docId));
            train.setQuestionCount(speechDao.loadQuestionCount(docId, 1));
            // The test count is 1 when the speech has any questions and 0 otherwise; for example,
            // 3 questions give 1.
            train.setTestCount(train.getQuestionCount() > 0 ? 1 : 0);
            train.setDuration(speechDao.loadSpeechDuration(docId));
            liveData.postValue(train);
        });
        return liveData;
    }
}
