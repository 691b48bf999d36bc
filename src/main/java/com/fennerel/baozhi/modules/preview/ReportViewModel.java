/*
 * Serves the report screens: the local train record, a report fetched from the API, sharing a
 * report, and turning raw trainee lists into sorted display rows. Train and report requests are
 * cached in fields after the first call, while shareReport and sortTrainees build a new LiveData
 * each time. Network calls subscribe and observe on io threads, store their Disposable in the
 * inherited disposables, and post Resource values. Callers therefore observe a loading state
 * first, then success or a generic request-failure message.
 */
package com.fennerel.baozhi.modules.preview;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.api.request.ShareReportRequest;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.model.Report;
import com.fennerel.baozhi.model.Train;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class ReportViewModel extends BaseViewActionModel {

    private LiveData<Train> trainLiveData;
    private MutableLiveData<Resource<Report>> reportLiveData;

    /**
     * Caches the first trainId's LiveData; later calls return it whatever id they pass.
     */
    public LiveData<Train> getTrain(int trainId) {
        if (trainLiveData == null) {
            trainLiveData = repository.getTrain(trainId);
        }
        return trainLiveData;
    }

    /**
     * The request runs once per model, and later calls get the same LiveData. Its value starts as
     * loading so observers see a pending state at once; setValue here requires the main thread.
     */
    public LiveData<Resource<Report>> getReport(int reportId) {
        if (reportLiveData == null) {
            reportLiveData = new MutableLiveData<>();
            reportLiveData.setValue(Resource.loading(null));

            repository.getApiService().getReport(reportId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new SingleObserver<Report>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onSuccess(Report report) {
                            // A non-null error field in a successful response counts as failure
                            // and posts the generic message, not the server text.
                            if (report.getError() != null) {
                                reportLiveData.postValue(Resource.error(App.getAppContext().getString(R.string.request_fail), null));
                            } else {
                                reportLiveData.postValue(Resource.success(report));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            reportLiveData.postValue(Resource.error(App.getAppContext().getString(R.string.request_fail), null));
                        }
                    });
        }
        return reportLiveData;
    }

    /**
     * Copies the report's summary figures into the request, so report must be non-null. The
     * returned LiveData is new for each call, so each share is observed separately.
     */
    public LiveData<Resource<Map<String, Object>>> shareReport(String trainName, int reportId, int groupId, Report report,
                                                                ArrayList<ShareReportRequest.Trainee> reportTrainees) {

        MediatorLiveData<Resource<Map<String, Object>>> responseLiveData = new MediatorLiveData<>();
        responseLiveData.setValue(Resource.loading(null));

        ShareReportRequest shareReport = new ShareReportRequest(trainName, reportId, groupId, reportTrainees,
                report.getFinishRate(), report.getTestRate(), report.getAverage(), report.getPassRate(), report.getRateCount(),
                report.getContentRate(), report.getLecturerRate(), report.getLecturerName(), report.getTimestamp());

        repository.getApiService().shareReport(shareReport)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new SingleObserver<Map<String, Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(Map<String, Object> map) {
                        responseLiveData.postValue(Resource.success(map));
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseLiveData.postValue(Resource.error(App.getAppContext().getString(R.string.request_fail), null));
                    }
                });
        return responseLiveData;
    }


    /**
     * Sorts the given list in place on the disk executor, so the caller's list changes order too,
     * then posts converted rows. Order is ascending by progress, with ties broken by ascending
     * score: (5000, 80), (5000, 40), (10000, 0) ends as (5000, 40), (5000, 80), (10000, 0).
     */
    public LiveData<ArrayList<ShareReportRequest.Trainee>> sortTrainees(ArrayList<Report.Trainee> trainees) {
        MutableLiveData<ArrayList<ShareReportRequest.Trainee>> sortedTrainees = new MutableLiveData<>();
        App.getAppExecutors().getDiskIo().execute(() -> {
            Collections.sort(trainees, (t1, t2) -> {
                if (t1.getProgress() < t2.getProgress()) {
                    return -1;
                }
                if (t1.getProgress() > t2.getProgress()) {
                    return 1;
                }

                if (t1.getScore() < t2.getScore()) {
                    return -1;
                }

                if (t1.getScore() > t2.getScore()) {
                    return 1;
                }

                return 0;
            });

            ArrayList<ShareReportRequest.Trainee> shareTrainees = new ArrayList<>();
            String name;
            int userId = SettingsStore.getUserId();

            for (Report.Trainee trainee : trainees) {
                ShareReportRequest.Trainee shareTrainee = new ShareReportRequest.Trainee();
                shareTrainee.setProgress(trainee.getProgress());
                shareTrainee.setScore(trainee.getScore());
                // The mobile number is the fallback name; a contact name found for the current
                // user replaces it.
                shareTrainee.setName(trainee.getMobile());

                shareTrainees.add(shareTrainee);

                // The lookup is scoped to the signed-in user's contacts and runs once per trainee
                // on the executor thread.
                name = repository.getDatabase().contactGroupDao().loadContactNameByMobile(userId, trainee.getMobile());
                if (name != null) {
                    shareTrainee.setName(name);
                }
            }
            // Uses postValue because this runs on the executor thread, not the main thread.
            sortedTrainees.postValue(shareTrainees);
        });
        return sortedTrainees;
    }
}
