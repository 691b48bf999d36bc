/*
 * Loads the course tab data and forwards course lookups to the inherited repository.
 * fetchCourseTab requests the tabs from RemoteRepo on an io thread, saves them in SettingsStore
 * under "course_data", and republishes them through loadCache into courseTab. Calling loadCache
 * alone shows the previously saved copy.
 */
package com.fennerel.baozhi.modules.course;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.Course;
import com.fennerel.baozhi.model.CourseTabEntity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class CourseViewModel extends BaseViewActionModel {

    public MutableLiveData<CourseTabEntity> courseTab = new MutableLiveData<>();

    private RemoteRepo repo = new RemoteRepo();
    public MutableLiveData<Resource<Object>> courseState = new MutableLiveData<>();

    public void requestCourse(int courseId) {
        // Passes courseState so the repository can report the load state through it, while the
        // course itself arrives via observeCourse.
        repository.ensureCourse(courseId, courseState);
    }

    public LiveData<Course> observeCourse(int courseId) {
        return repository.getCourse(courseId);
    }

    public void loadCache() {
        Object object = SettingsStore.getObject("course_data");
        // postValue is required because loadCache also runs from the io-thread callback; the cast
        // assumes the key holds a CourseTabEntity.
        courseTab.postValue((CourseTabEntity) object);
    }

    public void fetchCourseTab() {
        repo.getCourseTab()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new SingleObserver<CourseTabEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(CourseTabEntity categoryEntity) {
                        cacheAndReload(categoryEntity);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void cacheAndReload(CourseTabEntity entity) {
        SettingsStore.putObject("course_data", entity);
        loadCache();
    }
}
