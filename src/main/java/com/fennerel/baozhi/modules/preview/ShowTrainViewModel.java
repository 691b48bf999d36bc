/*
 * Backs the train detail screen with a cached LiveData of the local train and a delete action
 * whose outcome goes to deleteResult. deleteTrain sets loading, sends the request on an io thread,
 * then posts success or a fixed connection-failure message.
 */
package com.fennerel.baozhi.modules.preview;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.fennerel.baozhi.api.response.EmptyResponse;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.model.Train;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class ShowTrainViewModel extends BaseViewActionModel {

    private LiveData<Train> trainLiveData;
    public MediatorLiveData<Resource<EmptyResponse>> deleteResult = new MediatorLiveData<>();
    private RemoteRepo remoteRepo;

    public ShowTrainViewModel() {
        this.remoteRepo = new RemoteRepo();
    }

    /**
     * Only the first trainId is loaded; later calls reuse that LiveData.
     */
    public LiveData<Train> getTrain(int trainId) {
        if (trainLiveData == null) {
            trainLiveData = repository.getTrain(trainId);
        }
        return trainLiveData;
    }

    public void deleteTrain(int trainId) {
        // setValue runs synchronously, so deleteTrain must be called on the main thread; observers
        // see loading before the network call starts.
        deleteResult.setValue(Resource.loading(null));
        remoteRepo.deleteTrains(trainId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new SingleObserver<EmptyResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(EmptyResponse response) {
                        // The response carries no data; success alone signals the deletion.
                        deleteResult.postValue(Resource.success(response));
                    }

                    @Override
                    public void onError(Throwable e) {
                        deleteResult.postValue(Resource.error("服务器连接失败", null));
                    }
                });
    }
}
