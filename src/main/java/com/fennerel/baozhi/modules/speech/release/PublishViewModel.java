/*
 * Backs the publish screen by exposing the cached user and a course lookup from the repository,
 * and by sending a release or edit request built from the Train. publishSpeech returns a new
 * LiveData that starts in the loading state and later gets one error or success, posted from an IO
 * thread. On success, the returned coin balance is written to the local user record. A returned
 * speech version may also update the stored speech id.
 */
package com.fennerel.baozhi.modules.speech.release;

import android.arch.lifecycle.LiveData;
import io.reactivex.schedulers.Schedulers;
import android.arch.lifecycle.MutableLiveData;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.api.request.ReleaseSpeechRequest;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.model.Course;
import com.fennerel.baozhi.model.Train;
import com.fennerel.baozhi.model.User;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class PublishViewModel extends BaseViewActionModel {

    /**
     * Created on the first call and reused afterwards.
     */
    private LiveData<User> userData;

    public LiveData<User> getUserData() {
        if (userData == null) {
            userData = repository.getUser();
        }
        return userData;
    }


    public LiveData<Course> loadCourse(int courseId) {
        return repository.getCourse(courseId);
    }

    public MutableLiveData<Resource<Object>> publishSpeech(
            Train train, Integer totalCoin,
            List<String> addMobile, List<String> removeMobile,
            String nameValue, String contentValue) {
        // Each call gets its own LiveData, so every publish attempt is observed separately.
        MutableLiveData<Resource<Object>> result = new MutableLiveData<>();

        // setValue runs on the caller's thread, so observers see loading before the request
        // starts; the callbacks below use postValue because they run on an IO thread.
        result.setValue(Resource.loading(null));

        // Each Train field is cast to the type the request constructor takes; name and detail come
        // from the edited form, not from the Train.
        ReleaseSpeechRequest body = new ReleaseSpeechRequest(totalCoin, addMobile, removeMobile, (byte) train.getSms(),
                train.getPath(), nameValue, contentValue, (int) train.getDuration(), (byte) train.getPopup(),
                (byte) train.getTestCount(), (short) train.getQuestionCount(), train.getTrainableId(),
                (byte) train.getTrainableType(), (byte) train.getTestTimes(), (short) train.getResponseTime(),
                (byte) train.getDisorder());

        // a new speech is released, an existing one is edited
        (train.getId() == 0 ? repository.getApiService().releaseSpeech(body)
                : repository.getApiService().editSpeech(train.getId(), body))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<Map<String, Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Collected with the view model's other subscriptions.
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(Map<String, Object> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure is reported with the generic request-failure text, not the
                        // exception's message.
                        String message = App.getAppContext().getString(R.string.request_fail);
                        result.postValue(Resource.error(message, null));
                    }

                    public void handleResponse(Map<String, Object> response) {
                        // A non-null error entry takes priority, and its text becomes the error
                        // message shown to the user.
                        if (response.get("error") != null) {
                            result.postValue(Resource.error(response.get("error").toString(), null));
                            return;
                        }
                        // numbers in the response map arrive as doubles
                        int coin = (int) (double) response.get("coin");
                        repository.getDatabase().loginDao().updateCoin(coin, SettingsStore.getUserId());
                        // A response without a version ends as success here. With a version, the
                        // speech id is saved only when SettingsStore accepts the new version, and
                        // success is posted either way.
                        if (response.get("version") == null) {
                            result.postValue(Resource.success(null));
                            return;
                        }
                        int version = (int) (double) response.get("version");
                        int speechId = (int) (double) response.get("speechId");
                        if (SettingsStore.updateSpeechVersion(version)) {
                            SettingsStore.saveSpeechId(speechId);
                            result.postValue(Resource.success(null));
                        } else {
                            result.postValue(Resource.success(null));
                        }
                    }
                });
        return result;
    }
}
