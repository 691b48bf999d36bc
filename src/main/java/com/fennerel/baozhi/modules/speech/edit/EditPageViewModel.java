/*
 * Holds the page being edited and connects the edit screen to the local database and the remote
 * service. loadPage2 fills page and duration on the disk executor and signals through LiveData;
 * uploadRecord reads page, so it relies on that signal having come first. Results reach the
 * fragment as Resource values posted from background threads.
 */
package com.fennerel.baozhi.modules.speech.edit;

import android.arch.lifecycle.LiveData;
import io.reactivex.schedulers.Schedulers;
import android.arch.lifecycle.MutableLiveData;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.app.StoragePaths;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.data.local.AppDatabase;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.Page;
import com.fennerel.baozhi.model.RecordEntity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class EditPageViewModel extends BaseViewActionModel {

    /**
     * Null until loadPage2's background read finishes.
     */
    public Page page;

    /**
     * Total duration of the page's speech from the DAO; the fragment uses it as seconds alongside
     * page.getDuration().
     */
    public long duration;

    private RemoteRepo repo = new RemoteRepo();

    private final AppDatabase database;

    {
        database = App.getDatabase();
    }

    /**
     * Both reads run on the disk executor; the posted true only signals that page and duration are
     * filled, so observers read the fields rather than the value.
     */
    public LiveData<Boolean> loadPage2(int pageId) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        App.getAppExecutors().getDiskIo().execute(() -> {
            page = repository.getDatabase().speechDao().loadPage(pageId);
            duration = repository.getDatabase().speechDao().loadSpeechDuration(page.getSpeechId());
            result.postValue(true);
        });
        return result;
    }

    public LiveData<Resource<String>> loadRecord(String savePath) {
        return repository.loadRecord(savePath);
    }

    @SuppressWarnings("unchecked")
    public LiveData<Resource<Object>> uploadRecord(int recordState, int duration, String remark) {
        MutableLiveData<Resource<Object>> result = new MutableLiveData<>();
        // Set synchronously on the calling thread, so an observer attached right after sees
        // loading first.
        result.setValue(Resource.loading(null));
        repo.uploadRecord(StoragePaths.recordPath, page.getId(), recordState, duration, remark)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(new SingleObserver<RecordEntity>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Kept in disposables with the other subscriptions of this view model.
                    disposables.add(d);
                }

                @Override
                public void onSuccess(RecordEntity recordEntity) {
                    // A response that carries an error string is reported as is, without touching
                    // the database.
                    if (recordEntity.getError() != null) {
                        result.postValue(Resource.error(recordEntity.getError(), null));
                        return;
                    }
                    // The returned page replaces the local copy, then the stored speech version is
                    // updated; only a true result from updateSpeechVersion counts as success.
                    database.speechDao().insertSpeechPageBean(recordEntity.getPage());
                    if (SettingsStore.updateSpeechVersion(recordEntity.getVersion())) {
                        result.postValue(Resource.success(null));
                    } else {
                        result.postValue(Resource.error(App.getAppContext().getString(R.string.fail), null));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Any request failure maps to one generic message.
                    result.postValue(Resource.error(App.getAppContext().getString(R.string.request_fail), null));
                }
            });
        return result;
    }

}
