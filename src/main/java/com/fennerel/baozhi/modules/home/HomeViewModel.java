/*
 * Holds the data for the home and search screens: lists of trains and tasks read from the local
 * AppDatabase, and the calls that sync them with the server. Trains are keyed by the user id from
 * SettingsStore, and tasks by the username the login table stores for that id, so each task query
 * first loads that name on the disk executor. A sync fetches from the newest local timestamp when
 * direction is 1 and from the oldest otherwise. It writes the response into the database and
 * reports success through a fresh LiveData posted from a background thread. Most server
 * subscriptions register their Disposable with the base class's disposables.
 */
package com.fennerel.baozhi.modules.home;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;

import com.fennerel.baozhi.api.response.EmptyResponse;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.data.local.AppDatabase;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.Task;
import com.fennerel.baozhi.model.TasksEntity;
import com.fennerel.baozhi.model.Train;
import com.fennerel.baozhi.model.TrainsEntity;
import com.fennerel.baozhi.model.User;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HomeViewModel extends BaseViewActionModel {

    /**
     * Taken from App once; the filter and search methods use it, while the sync methods go through
     * repository.getDatabase().
     */
    private final AppDatabase database;

    /**
     * Passes straight through to the repository with no caching.
     */
    public LiveData<Resource<Task>> requestTest(int versionCode, int platformType) {
        return repository.requestTest(versionCode, platformType);
    }

    /**
     * Each of these is created on first use and returned again on every later call.
     */
    private LiveData<User> userLiveData;
    private LiveData<Task> taskLiveData;
    private LiveData<List<Train>> trainsLiveData;
    private MediatorLiveData<List<Task>> tasksLiveData;
    /**
     * The repository fills this during ensureSpeech or ensureCourse, and HomeFragment sets it back
     * to null after handling success.
     */
    public MutableLiveData<Resource<Object>> ensureResult = new MutableLiveData<>();

    /**
     * trainsResult and tasksResult carry plain lists from the local filter, while the two search
     * results wrap theirs in a Resource so the screen can show loading and errors.
     */
    public MediatorLiveData<List<Train>> trainsResult = new MediatorLiveData<>();
    public MediatorLiveData<List<Task>> tasksResult = new MediatorLiveData<>();
    public MutableLiveData<Resource<List<Train>>> searchTrainsResult = new MutableLiveData<>();
    public MutableLiveData<Resource<List<Task>>> searchTasksResult = new MutableLiveData<>();
    public ObservableBoolean isTrainsTab = new ObservableBoolean();
    public ObservableInt selectedId = new ObservableInt();

    /**
     * Used only for the two remote search calls.
     */
    private RemoteRepo remoteRepo = new RemoteRepo();

    public HomeViewModel() {
        database = App.getDatabase();
    }

    public LiveData<User> getUser() {
        if (userLiveData == null) {
            userLiveData = repository.getUser();
        }
        return userLiveData;
    }

    public LiveData<Task> getTask(int id) {
        // The first call's id fixes the query; later calls get the same LiveData whatever id they
        // pass.
        if (taskLiveData == null) {
            taskLiveData = repository.getTask(id);
        }
        return taskLiveData;
    }

    public LiveData<List<Train>> getTrains() {
        if (trainsLiveData == null) {
            // The user id is read once, when this LiveData is first built.
            trainsLiveData = repository.getDatabase().trainsDao().loadTrains(SettingsStore.getUserId());
        }
        return trainsLiveData;
    }

    public LiveData<List<Task>> getTasks() {
        if (tasksLiveData == null) {
            // The mediator is returned empty at once and gets its source later. The username query
            // runs on the disk executor, and addSource is then posted to the main thread because
            // MediatorLiveData requires it there.
            tasksLiveData = new MediatorLiveData<>();
            App.getAppExecutors().getDiskIo().execute(() -> {
                final String username = repository.getDatabase().loginDao().loadUsername(SettingsStore.getUserId());
                App.getAppExecutors().getMainThreadExecutor().execute(() -> tasksLiveData.addSource(repository.getDatabase().tasksDao().loadTasks(username), tasksLiveData::postValue));
            });
        }
        return tasksLiveData;
    }

    public void deleteTask(int id) {
        // The local row is deleted only after the server accepts the delete; on error nothing
        // changes locally.
        repository.getApiService().deleteTask(id)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<EmptyResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(EmptyResponse response) {
                        handleDeleteResponse(response);
                    }

                    public void handleDeleteResponse(EmptyResponse response) {
                        repository.getDatabase().tasksDao().delete(id);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    public LiveData<Boolean> syncTrains(final int direction) {
        // Each call returns a new LiveData, so observers of an earlier call never see later
        // results.
        final MutableLiveData<Boolean> result = new MutableLiveData<>();
        // The timestamp query runs on the disk executor rather than on the caller's thread.
        App.getAppExecutors().getDiskIo().execute(() -> {
            long maxTimestamp;
            // Direction 1 sends the newest stored timestamp, any other value sends the oldest.
            if (direction == 1) {
                maxTimestamp = repository.getDatabase().trainsDao().loadMaxTimestamp(SettingsStore.getUserId());
            } else {
                maxTimestamp = repository.getDatabase().trainsDao().loadMinTimestamp(SettingsStore.getUserId());
            }
            repository.getApiService().getTrainsBeans(maxTimestamp, direction)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new SingleObserver<TrainsEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            HomeViewModel.this.disposables.add(d);
                        }

                        @Override
                        public void onSuccess(TrainsEntity response) {
                            handleTrains(response);
                        }

                        public void handleTrains(TrainsEntity response) {
                            // A clear value of 1 wipes this user's trains before the response is
                            // written, so the response replaces the whole list.
                            if (response.getClear() == 1) {
                                repository.getDatabase().trainsDao().deleteAll(SettingsStore.getUserId());
                            }
                            List<Train> trains = new ArrayList<>();
                            for (Train bean : response.getTrains()) {
                                // A nonzero deletedAt marks a removed train, which is deleted
                                // locally and not inserted; e.g. 3 trains with one marked give 1
                                // delete and 2 inserts.
                                if (bean.getDeletedAt() != 0) {
                                    repository.getDatabase().trainsDao().delete(bean.getId());
                                } else {
                                    trains.add(bean);
                                }
                            }
                            repository.getDatabase().trainsDao().insertTrainsBeans(trains);
                            // postValue is used because this runs on an io thread.
                            result.postValue(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failure still posts a value, so the caller can stop its spinner.
                            result.postValue(false);
                        }
                    });
        });
        return result;
    }

    public LiveData<Boolean> syncTasks(final int direction) {
        final MutableLiveData<Boolean> result = new MutableLiveData<>();
        App.getAppExecutors().getDiskIo().execute(() -> {
            // The username is loaded first because the task table is keyed by it.
            final String username = repository.getDatabase().loginDao().loadUsername(SettingsStore.getUserId());
            long maxTimestamp;
            if (direction == 1) {
                maxTimestamp = repository.getDatabase().tasksDao().loadMaxTimestamp(username);
            } else {
                maxTimestamp = repository.getDatabase().tasksDao().loadMinTimestamp(username);
            }
            repository.getApiService().getTasksBeans(maxTimestamp, direction)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new SingleObserver<TasksEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            HomeViewModel.this.disposables.add(d);
                        }

                        @Override
                        public void onSuccess(TasksEntity response) {
                            handleTasks(response);
                        }

                        public void handleTasks(TasksEntity response) {
                            // Unlike trains, tasks are inserted exactly as they arrive, with no
                            // deletedAt check.
                            if (response.getClear() == 1) {
                                repository.getDatabase().tasksDao().deleteAll(username);
                            }
                            repository.getDatabase().tasksDao().insertTasksBeans(response.getTasks());
                            result.postValue(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            result.postValue(false);
                        }
                    });
        });
        return result;
    }

    public void markTaskRead(int id) {
        repository.getApiService().read(id)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<EmptyResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        HomeViewModel.this.disposables.add(d);
                    }

                    @Override
                    public void onSuccess(EmptyResponse response) {
                        handleReadResponse(response);
                    }

                    public void handleReadResponse(EmptyResponse response) {
                        // After the server confirms, the task's read flag is set to 1 locally; an
                        // error leaves it as it was.
                        repository.getDatabase().tasksDao().updateTasksBeanRead(1, id);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    public void ensureSpeech(int speechId) {
        // The repository reports into the shared ensureResult, which HomeFragment observes.
        repository.ensureSpeech(speechId, ensureResult);
    }

    public void ensureCourse(int courseId) {
        repository.ensureCourse(courseId, ensureResult);
    }

    public void filterTrains(String name) {
        App.getAppExecutors().getDiskIo().execute(() -> {
            // The text is wrapped in % on both sides for a contains match, e.g. "abc" becomes
            // "%abc%".
            List<Train> list = database.trainsDao().loadTrains(SettingsStore.getUserId(), "%" + name + "%");
            trainsResult.postValue(list);
        });
    }

    public void filterTasks(String title) {
        App.getAppExecutors().getDiskIo().execute(() -> {
            // The user row supplies the username the task query needs.
            User user = database.loginDao().loadUserData(SettingsStore.getUserId());
            List<Task> list = database.tasksDao().loadTasks(user.getUsername(), "%" + title + "%");
            tasksResult.postValue(list);
        });
    }

    public void searchTrains(String name) {
        // setValue marks loading at once, so this must be called on the main thread; the result
        // comes later through postValue.
        searchTrainsResult.setValue(Resource.loading(null));
        App.getAppExecutors().getDiskIo().execute(() -> {
            // The oldest stored timestamp is sent along with the search text.
            long minTimestamp = repository.getDatabase().trainsDao().loadMinTimestamp(SettingsStore.getUserId());
            remoteRepo.searchTrainsBeans(name, minTimestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new SingleObserver<TrainsEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            HomeViewModel.this.disposables.add(d);
                        }

                        @Override
                        public void onSuccess(TrainsEntity response) {
                            handleSearchTrains(response);
                        }

                        public void handleSearchTrains(TrainsEntity response) {
                            List<Train> trains = response.getTrains();
                            // Hits are saved locally only when the list has items. The posted list
                            // may still be null or empty.
                            if (trains != null && trains.size() > 0) {
                                database.trainsDao().insertTrainsBeans(trains);
                            }
                            searchTrainsResult.postValue(Resource.success(trains));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error posts an error Resource with no data, which SearchFragment
                            // shows as a toast.
                            searchTrainsResult.postValue(Resource.error("", null));
                        }
                    });
        });
    }

    public void searchTasks(String title) {
        searchTasksResult.setValue(Resource.loading(null));
        App.getAppExecutors().getDiskIo().execute(() -> {
            User user = database.loginDao().loadUserData(SettingsStore.getUserId());
            // As in searchTrains, but the oldest timestamp comes from this user's tasks, looked up
            // by username.
            long minTimestamp = repository.getDatabase().tasksDao().loadMinTimestamp(user.getUsername());
            remoteRepo.searchTasksBeans(title, minTimestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new SingleObserver<TasksEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            HomeViewModel.this.disposables.add(d);
                        }

                        @Override
                        public void onSuccess(TasksEntity response) {
                            handleSearchTasks(response);
                        }

                        public void handleSearchTasks(TasksEntity response) {
                            List<Task> tasks = response.getTasks();
                            if (tasks != null && tasks.size() > 0) {
                                database.tasksDao().insertTasksBeans(tasks);
                            }
                            searchTasksResult.postValue(Resource.success(tasks));
                        }

                        @Override
                        public void onError(Throwable e) {
                            searchTasksResult.postValue(Resource.error("", null));
                        }
                    });
        });
    }
}
