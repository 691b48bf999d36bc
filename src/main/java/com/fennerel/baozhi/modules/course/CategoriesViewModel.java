/*
 * Loads the course category tree. fetchCategories requests it from RemoteRepo on an io thread,
 * writes the result to SettingsStore under "category_data", then reads it back through loadCache,
 * which posts it to categories. Calling loadCache alone shows whatever a previous fetch saved.
 */
package com.fennerel.baozhi.modules.course;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.CategoryEntity;
import com.fennerel.baozhi.model.Course;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class CategoriesViewModel extends BaseViewActionModel {

    public MutableLiveData<CategoryEntity> categories = new MutableLiveData<>();
    public CourseViewModel courseViewModel = new CourseViewModel();
    private RemoteRepo repo = new RemoteRepo();

    public void loadCache() {
        Object object = SettingsStore.getObject("category_data");
        // postValue lets this run from the io callback; the stored object must be a CategoryEntity
        // or the cast fails.
        categories.postValue((CategoryEntity) object);
    }

    public LiveData<Course> observeCourse(int courseId) {
        return repository.getCourse(courseId);
    }

    public void fetchCategories() {
        repo.getCategory()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new SingleObserver<CategoryEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to the inherited disposables so it is tracked with the ViewModel's
                        // other subscriptions.
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(CategoryEntity categoryEntity) {
                        cacheAndReload(categoryEntity);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void cacheAndReload(CategoryEntity entity) {
        SettingsStore.putObject("category_data", entity);
        loadCache();
    }
}
