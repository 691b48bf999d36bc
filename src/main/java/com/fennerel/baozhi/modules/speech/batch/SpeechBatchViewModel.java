/*
 * Feeds items from a local live query of the draft's pages or questions, and sends delete and swap
 * requests whose progress shows in editResult. Both requests go through edit, which on an accepted
 * reply runs any local step before the repository update and the success result.
 */
package com.fennerel.baozhi.modules.speech.batch;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.data.local.AppDatabase;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.EditSpeechEntity;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Backs the batch screen of the draft: its pages or its questions, deleting some of them and
 * swapping two of them. After a change the draft is fetched again, so the numbers follow the
 * server's new order.
 */
public class SpeechBatchViewModel extends BaseViewActionModel {
    public MediatorLiveData<List<?>> items = new MediatorLiveData<>();
    public MutableLiveData<Resource<EditSpeechEntity>> editResult = new MutableLiveData<>();
    private RemoteRepo remoteRepo = new RemoteRepo();
    private final AppDatabase database = App.getDatabase();
    /**
     * The query items currently follows, kept so the next loadItems can detach it; null before the
     * first load.
     */
    private LiveData<? extends List<?>> itemsSource;

    public void loadItems(boolean isSpeech) {
        App.getAppExecutors().getDiskIo().execute(() -> {
            int speechId = SettingsStore.getSpeechId();
            LiveData<? extends List<?>> liveData = isSpeech ? database.speechDao().loadLivePages(speechId)
                    : database.speechDao().loadLiveQuestions(1, speechId);
            App.getAppExecutors().getMainThreadExecutor().execute(() -> {
                // addSource and removeSource must run on the main thread, hence the hop; dropping
                // the old source stops an earlier query, such as pages before questions, from
                // still feeding items.
                if (itemsSource != null) items.removeSource(itemsSource);
                itemsSource = liveData;
                items.addSource(liveData, items::postValue);
            });
        });
    }

    public void delete(boolean isSpeech, List<Integer> ids) {
        edit(remoteRepo.deleteSpeech(isSpeech, ids), () -> {
            // Runs only after the server accepted the delete, on the io thread, so the rows leave
            // the local tables that the live queries in loadItems read.
            if (isSpeech) database.speechDao().deletePages(ids);
            else database.speechDao().deleteQuestions(ids);
        });
    }

    public void swap(boolean isSpeech, int id1, int id2) {
        edit(remoteRepo.moveSpeech(isSpeech, id1, id2), null);
    }

    private void edit(Single<EditSpeechEntity> request, Runnable onSuccess) {
        // setValue needs the main thread, so edit must be called from it; the later results use
        // postValue because the observer runs on an io thread.
        editResult.setValue(Resource.loading(null));
        request.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SingleObserver<EditSpeechEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(EditSpeechEntity entity) {
                // An empty error text means success; otherwise the server's text becomes the
                // error, and no local step or repository update runs.
                if (TextUtils.isEmpty(entity.getError())) {
                    if (onSuccess != null) onSuccess.run();
                    repository.updateDraftSpeech();
                    editResult.postValue(Resource.success(entity));
                } else editResult.postValue(Resource.error(entity.getError(), null));
            }

            @Override
            public void onError(Throwable e) {
                editResult.postValue(Resource.error("服务器连接失败", null));
            }
        });
    }
}
