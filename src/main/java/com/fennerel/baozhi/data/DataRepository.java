/*
 * Gathers the app's network calls and local database reads behind one object. Each remote method
 * builds a request and runs the ApiService call on the RxJava io scheduler. It then writes the
 * result into the local database or SettingsStore and reports through a LiveData it returns or is
 * handed. Every subscription goes into one CompositeDisposable, so clear() stops all calls still
 * in flight. Registration chains three steps in order: register posts the request, loginAfter
 * stores the user and session, then contact groups and the draft speech are refreshed before
 * success is posted. The read methods wrap database LiveData and, where a record has children,
 * fill them in on the disk executor before posting.
 */
package com.fennerel.baozhi.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.api.ApiService;
import com.fennerel.baozhi.api.ServiceGenerator;
import com.fennerel.baozhi.api.request.ProgressRequest;
import com.fennerel.baozhi.api.request.RateRequest;
import com.fennerel.baozhi.api.request.RegisterRequest;
import com.fennerel.baozhi.api.request.TestRequest;
import com.fennerel.baozhi.api.response.LoginResponse;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.app.StoragePaths;
import com.fennerel.baozhi.helper.FileUtil;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.data.local.AppDatabase;
import com.fennerel.baozhi.model.Chapter;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.model.ContactsEntity;
import com.fennerel.baozhi.model.Course;
import com.fennerel.baozhi.model.CourseDetailsEntity;
import com.fennerel.baozhi.model.Group;
import com.fennerel.baozhi.model.Page;
import com.fennerel.baozhi.model.ProgressEntity;
import com.fennerel.baozhi.model.Question;
import com.fennerel.baozhi.model.RateEntity;
import com.fennerel.baozhi.model.Speech;
import com.fennerel.baozhi.model.SpeechEntity;
import com.fennerel.baozhi.model.Task;
import com.fennerel.baozhi.model.TestEntity;
import com.fennerel.baozhi.model.Train;
import com.fennerel.baozhi.model.User;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

public class DataRepository {

    /**
     * Holds the Disposable of each subscription opened by this repository; clear() empties it
     * without disposing the container itself, so new calls can still be added afterwards.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();
    private final AppDatabase database;
    private final ApiService apiService;

    public DataRepository() {
        // Reads the shared database held by App and builds the API proxy once per repository.
        this.database = App.getDatabase();
        this.apiService = ServiceGenerator.createService(ApiService.class);
    }

    public AppDatabase getDatabase() {
        return database;
    }

    public ApiService getApiService() {
        return apiService;
    }

    public void clear() {
        // Disposes every pending subscription; a call stopped this way posts nothing more, so any
        // LiveData it returned keeps its last value, for example loading.
        mDisposable.clear();
    }


    /****************************************************
     ********************** 用户 *************************
     ******************************************************/
    public LiveData<Resource<Object>> register(int type, String name, String phone, String email,
                                               String password, String code, String referrerPhone) {
        // MediatorLiveData rather than MutableLiveData because loginAfter later attaches the group
        // and draft LiveData to it as sources. The setValue below requires the main thread, so
        // register must be called from it.
        final MediatorLiveData<Resource<Object>> data = new MediatorLiveData<>();
        data.setValue(Resource.loading(null));
        String account;
        // Type 1 sends the email as the account and any other type sends the phone; the email is
        // also passed on its own, so for type 1 it appears twice in the request.
        if (type == 1) {
            account = email;
        } else {
            account = phone;
        }
        RegisterRequest request = new RegisterRequest(type, name, account, email, password, code, referrerPhone);
        // Both subscribeOn and observeOn use io, so every callback here runs off the main thread
        // and must report with postValue.
        apiService.register(request).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SingleObserver<LoginResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable.add(d);
            }

            @Override
            public void onSuccess(LoginResponse response) {
                loginAfter(response, data);
            }

            @Override
            public void onError(Throwable e) {
                // Only transport or parsing failures land here and become the generic request_fail
                // text; errors reported by the server inside the response are handled in
                // loginAfter.
                data.postValue(Resource.error(App.getAppContext().getString(R.string.request_fail), null));
            }
        });
        return data;
    }

    /**
     * Runs on the io thread of the calling callback. A non-null error in the response ends the
     * flow with that message and stores nothing. Otherwise the user row and session are saved
     * before the refreshes start, and if either refresh fails the session is cleared again while
     * the user row stays. A stored session therefore means both steps finished.
     */
    public void loginAfter(LoginResponse response, MediatorLiveData<Resource<Object>> data) {
        if (response.getError() != null) {
            data.postValue(Resource.error(response.getError(), null));
            return;
        }
        User user = response.getUser();
        database.loginDao().insert(user);
        SettingsStore.saveSession(user.getId(), response.getToken());
        LiveData<Boolean> groupLiveData = updateContactGroups();
        // addSource must run on the main thread, hence the hop through the main executor. Sources
        // are only observed while data itself has an active observer, so the chain advances only
        // while someone watches the LiveData that register returned.
        App.getAppExecutors().getMainThreadExecutor().execute(() -> data.addSource(groupLiveData, aBoolean -> {
            // The group source is removed on its first value so this step runs once; the draft
            // source added below is not removed, so any later value on it would post again.
            data.removeSource(groupLiveData);
            // A null value is treated the same as false, as a failed refresh.
            if (aBoolean!=null && aBoolean) {
                LiveData<Boolean> draftLiveData = updateDraftSpeech();
                data.addSource(draftLiveData, aBoolean1 -> {
                    if (aBoolean1!=null && aBoolean1) {
                        data.postValue(Resource.success(null));
                    } else {
                        SettingsStore.clearSession();
                        data.postValue(Resource.error(App.getAppContext().getString(R.string.request_fail), null));
                    }
                });
            } else {
                SettingsStore.clearSession();
                data.postValue(Resource.error(App.getAppContext().getString(R.string.request_fail), null));
            }
        }));
    }

    public LiveData<Boolean> updateContactGroups() {
        final MutableLiveData<Boolean> data = new MutableLiveData<>();
        // Sends the locally stored contact version. A response whose version is null counts as
        // success with nothing written; only a failed call reports false.
        int version = SettingsStore.getContactVersion();
        apiService.getContacts(version).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SingleObserver<ContactsEntity>() {

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable.add(d);
            }

            @Override
            public void onSuccess(ContactsEntity entity) {
                if (entity.getVersion()==null) {
                    data.postValue(true);
                    return;
                }
                database.contactGroupDao().updateContactGroups(entity);
                data.postValue(true);
            }

            @Override
            public void onError(Throwable e) {
                data.postValue(false);
            }
        });
        return data;
    }

    public LiveData<Boolean> updateDraftSpeech() {
        final MutableLiveData<Boolean> data = new MutableLiveData<>();
        // Sends the stored speech version; a null version in the response again means success with
        // nothing saved.
        int speechVersion = SettingsStore.getSpeechVersion();
        apiService.getUnSpeech(speechVersion).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SingleObserver<SpeechEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable.add(d);
            }

            @Override
            public void onSuccess(SpeechEntity entity) {
                if (entity.getVersion()==null) {
                    data.postValue(true);
                    return;
                }
                // A new draft stores three things: the speech rows, its id as the current draft,
                // and the new version, so the next call sends that version.
                database.speechDao().saveSpeech(entity.getSpeech());
                SettingsStore.saveSpeechId(entity.getSpeech().getId());
                SettingsStore.saveSpeechVersion(entity.getVersion());
                data.postValue(true);
            }

            @Override
            public void onError(Throwable e) {
                data.postValue(false);
            }
        });
        return data;
    }


    /****************************************************
     ********************** 任务 *************************
     ******************************************************/
    public LiveData<Task> updateProgress(int id, int sectionId, int progress) {
        // This LiveData only ever receives a value on success; a server error or failed call
        // leaves it empty, so observers see no change rather than an error state.
        final MutableLiveData<Task> data = new MutableLiveData<>();
        ProgressRequest request = new ProgressRequest(id, sectionId, progress);
        apiService.upProgress(request).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SingleObserver<ProgressEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable.add(d);
            }

            @Override
            public void onSuccess(ProgressEntity entity) {
                if (entity.getError() != null) {
                    return;
                }
                // The task is read from the database, patched with the server's figures and
                // written back, all on the io thread, so the server values replace the local ones.
                // A sectionId of 0 updates only the overall progress; for example sectionId 5 sets
                // both the task progress and section 5's progress.
                Task task = database.tasksDao().loadTask(id);
                task.setProgress(entity.getProgress());
                if (sectionId != 0) {
                    task.setSectionProgress(sectionId, entity.getSectionProgress());
                }
                database.tasksDao().updateTask(task);
                data.postValue(task);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        return data;
    }

    public LiveData<Resource<Task>> updateRate(int id, int rateType, int rate) {
        // Follows the updateProgress pattern but reports loading, the server's error text, or
        // request_fail. Only the content rate is copied back from the response, whatever rateType
        // was sent.
        final MutableLiveData<Resource<Task>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        RateRequest request = new RateRequest(id, rateType, rate);
        apiService.upRate(request).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SingleObserver<RateEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable.add(d);
            }

            @Override
            public void onSuccess(RateEntity entity) {
                if (entity.getError() != null) {
                    data.postValue(Resource.error(entity.getError(), null));
                    return;
                }
                Task task = database.tasksDao().loadTask(id);
                task.setContentRate(entity.getContentRate());
                database.tasksDao().updateTask(task);
                data.postValue(Resource.success(task));
            }

            @Override
            public void onError(Throwable e) {
                data.postValue(Resource.error(App.getAppContext().getString(R.string.request_fail), null));
            }
        });
        return data;
    }

    public LiveData<Resource<Task>> requestTest(int id, int chapterId) {
        final MutableLiveData<Resource<Task>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        TestRequest request = new TestRequest(id, chapterId);
        apiService.test(request).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SingleObserver<TestEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable.add(d);
            }

            @Override
            public void onSuccess(TestEntity entity) {
                if (entity.getError() != null) {
                    data.postValue(Resource.error(entity.getError(), null));
                    return;
                }
                // chapterId 0 updates only the task-wide used times; a non-zero id also sets that
                // chapter's count from the response.
                Task task = database.tasksDao().loadTask(id);
                task.setUsedTimes(entity.getUsedTimes());
                if (chapterId != 0) {
                    task.setChapterUsedTimes(chapterId, entity.getChapterUsedTimes());
                }
                database.tasksDao().updateTask(task);
                data.postValue(Resource.success(task));
            }

            @Override
            public void onError(Throwable e) {
                data.postValue(Resource.error(App.getAppContext().getString(R.string.request_fail), null));
            }
        });
        return data;
    }


    /****************************************************
     ******************* 专辑/专栏 ************************
     ******************************************************/
    public void ensureSpeech(int speechId, MutableLiveData<Resource<Object>> ensureData) {
        // The caller supplies the LiveData, and this setValue needs the main thread. The count
        // query runs on the disk executor, and the download starts only when no row with that id
        // exists, so a cached speech returns success at once without a request.
        ensureData.setValue(Resource.loading(null));
        App.getAppExecutors().getDiskIo().execute(() -> {
            if (database.speechDao().loadSpeechCount(speechId) > 0) {
                ensureData.postValue(Resource.success(null));
            } else {
                // The subscription is created from the disk executor thread but still runs on io,
                // and its callbacks post back through postValue.
                apiService.getSpeech(speechId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SingleObserver<SpeechEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(SpeechEntity entity) {
                        database.speechDao().saveSpeech(entity.getSpeech());
                        ensureData.postValue(Resource.success(null));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ensureData.postValue(Resource.error(App.getAppContext().getString(R.string.request_fail), null));
                    }
                });
            }
        });
    }

    public void ensureCourse(int courseId, MutableLiveData<Resource<Object>> ensureData) {
        // Same check-then-fetch as ensureSpeech, keyed on the stored course details count instead.
        ensureData.setValue(Resource.loading(null));
        App.getAppExecutors().getDiskIo().execute(() -> {
            if (database.courseDao().loadCourseDetailsCount(courseId) > 0) {
                ensureData.postValue(Resource.success(null));
            } else {
                apiService.getCourseDetails(courseId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SingleObserver<CourseDetailsEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(CourseDetailsEntity entity) {
                        database.courseDao().saveCourse(entity.getCourse());
                        ensureData.postValue(Resource.success(null));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ensureData.postValue(Resource.error(App.getAppContext().getString(R.string.request_fail), null));
                    }
                });
            }
        });
    }

    public LiveData<Speech> getSpeech(int speechId) {
        // Each time the stored speech changes, its pages and questions are loaded on the disk
        // executor and attached before posting, so observers receive a filled object. Questions
        // are queried with type 1 here, while getCourse uses type 3 for chapter questions.
        final MediatorLiveData<Speech> data = new MediatorLiveData<>();
        LiveData<Speech> speechLiveData = database.speechDao().loadLiveSpeech(speechId);
        data.addSource(speechLiveData, new Observer<Speech>() {
            @Override
            public void onChanged(Speech speech) {
                App.getAppExecutors().getDiskIo().execute(() -> {
                    speech.setPages(database.speechDao().loadPages(speech.getId()));
                    speech.setQuestions(database.speechDao().loadQuestions(1, speech.getId()));
                    data.postValue(speech);
                });
            }
        });
        return data;
    }

    public LiveData<Course> getCourse(int courseId) {
        final MediatorLiveData<Course> data = new MediatorLiveData<>();
        LiveData<Course> courseLive = database.courseDao().loadLiveCourse(courseId);
        data.addSource(courseLive, new Observer<Course>() {
            @Override
            public void onChanged(Course course) {
                App.getAppExecutors().getDiskIo().execute(() -> {
                    // For a course with 3 chapters this runs one chapter query plus two per
                    // chapter, 7 in all, before the single post.
                    List<Chapter> chapters = database.courseDao().loadChapters(course.getId());
                    course.setChapters(chapters);
                    for (Chapter chapter : chapters) {
                        chapter.setSections(database.courseDao().loadSections(chapter.getId()));
                        chapter.setQuestions(database.speechDao().loadQuestions(3, chapter.getId()));
                    }
                    data.postValue(course);
                });
            }
        });
        return data;
    }

    public LiveData<User> getUser() {
        // The user id comes from the session saved by loginAfter; the returned LiveData is bound
        // to that id at call time, so a later login needs a new call.
        int userId = SettingsStore.getUserId();
        return database.loginDao().loadUserEntity(userId);
    }

    public LiveData<Train> getTrain(int trainId) {
        return database.trainsDao().loadLiveTrain(trainId);
    }

    public LiveData<Task> getTask(int taskId) {
        return database.tasksDao().loadLiveTask(taskId);
    }

    public LiveData<List<Group>> getGroups() {
        final MediatorLiveData<List<Group>> data = new MediatorLiveData<>();
        // The group list comes from the database for the current user id. Each group is given its
        // contact id list on the disk executor, and the same list objects from the source are
        // changed in place and then posted.
        LiveData<List<Group>> groupsLiveData = database.contactGroupDao().loadGroups(SettingsStore.getUserId());
        data.addSource(groupsLiveData, new Observer<List<Group>>() {
            @Override
            public void onChanged(List<Group> groups) {
                App.getAppExecutors().getDiskIo().execute(() -> {
                    for (Group group : groups) {
                        List<Integer> contactIds = database.contactGroupDao().loadContactIds(group.getId());
                        group.setContactIds(contactIds);
                    }
                    data.postValue(groups);
                });
            }
        });
        return data;
    }

    public LiveData<List<Contact>> getContactsByGroupId(int groupId) {
        final MediatorLiveData<List<Contact>> data = new MediatorLiveData<>();
        // The id list must be read off the main thread and addSource must run on it, so the work
        // hops to the disk executor and then to the main executor; data stays empty until both
        // have run.
        App.getAppExecutors().getDiskIo().execute(() -> {
            // Despite the variable name, this holds the contact ids stored for the given group,
            // which then select the contacts to observe.
            List<Integer> groupIds = database.contactGroupDao().loadContactIds(groupId);
            LiveData<List<Contact>> contacts = database.contactGroupDao().loadContacts(groupIds);
            App.getAppExecutors().getMainThreadExecutor().execute(() -> data.addSource(contacts, new Observer<List<Contact>>() {
                @Override
                public void onChanged(List<Contact> contacts) {
                    data.postValue(contacts);
                }
            }));
        });
        return data;
    }

    public LiveData<List<Contact>> getContacts() {
        return database.contactGroupDao().loadContacts(SettingsStore.getUserId());
    }

    public LiveData<List<Page>> getPages(int speechId) {
        return database.speechDao().loadLivePages(speechId);
    }

    public LiveData<List<Question>> getQuestions(int type, int refId) {
        return database.speechDao().loadLiveQuestions(type, refId);
    }

    public LiveData<Resource<String>> loadRecord(String name) {
        final MutableLiveData<Resource<String>> data = new MutableLiveData<>();
        // The name is appended directly to rootDir and to the base address, so it must be a
        // relative path usable by both. An existing file gives success with its path at once and
        // no request; this setValue needs the main thread.
        String fullPath = StoragePaths.rootDir + name;
        if (FileUtil.isFileExists(fullPath)) {
            data.setValue(Resource.success(fullPath));
            return data;
        }
        // The parent directory is created before the download so FileOutputStream can open the
        // target file.
        FileUtil.createOrExistsDir(FileUtil.getDirName(fullPath));
        data.setValue(Resource.loading(null));
        // The base address can be replaced by setting the baozhi.storage system property.
        String url = System.getProperty("baozhi.storage", "https://storage.example/") + name;
        apiService.downloadFile(url).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SingleObserver<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable.add(d);
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                try {
                    File file = new File(fullPath);
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    try {
                        // Copies the body in 4096-byte chunks until read returns -1; for example a
                        // 10000-byte body is written as 4096, 4096 and 1808 bytes.
                        byte[] fileReader = new byte[4096];
                        inputStream = responseBody.byteStream();
                        outputStream = new FileOutputStream(file);
                        while (true) {
                            int read = inputStream.read(fileReader);
                            if (read == -1) {
                                break;
                            }
                            outputStream.write(fileReader, 0, read);
                        }
                        // Success is posted before the finally block closes the streams.
                        data.postValue(Resource.success(fullPath));
                    } catch (IOException e) {
                        // 下载失败时删除不完整的文件
                        FileUtil.deleteFile(file);
                        data.postValue(Resource.error(App.getAppContext().getString(R.string.request_fail), null));
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                } catch (IOException e) {
                    // Catches an IOException thrown while closing either stream in the finally
                    // block; this error is posted after any success or error already posted above.
                    data.postValue(Resource.error(App.getAppContext().getString(R.string.request_fail), null));
                }
            }

            @Override
            public void onError(Throwable e) {
                data.postValue(Resource.error(App.getAppContext().getString(R.string.request_fail), null));
            }
        });
        return data;
    }

}
