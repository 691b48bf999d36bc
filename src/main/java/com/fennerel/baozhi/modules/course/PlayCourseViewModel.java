/*
 * Backs the course player. It exposes the course, test requests, progress updates and rate updates
 * as LiveData from the inherited repository, and builds a local Train for a course. createTrain
 * returns its LiveData at once and fills it later from the network executor, so observers receive
 * the Train asynchronously.
 */
package com.fennerel.baozhi.modules.course;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.model.Course;
import com.fennerel.baozhi.model.Task;
import com.fennerel.baozhi.model.Train;

import java.util.ArrayList;

public class PlayCourseViewModel extends BaseViewActionModel {

    public LiveData<Course> observeCourse(int courseId) {
        return repository.getCourse(courseId);
    }

    public MutableLiveData<Train> createTrain(Course course) {
        // Each call creates a new LiveData, so repeated calls build separate Train objects.
        final MutableLiveData<Train> train = new MutableLiveData<>();
        App.getAppExecutors().getNetworkIo().execute(() -> {
            Train _train = new Train();
            _train.setTrainableId(course.getId());
            _train.setTrainableType(2);
            // The Train gets id 0 with the course as its trainable. Its counts come from the
            // course, e.g. 5 chapters give a test count of 5, so getChapters must not return null.
            _train.setId(0);
            _train.setSms(1);
            _train.setName(course.getName());
            _train.setDetail(course.getDetail());
            _train.setTestTimes(1);
            _train.setResponseTime(40);
            _train.setDisorder(0);
            _train.setTrainee(new ArrayList<>());
            _train.setPopup(1);
            _train.setPath(course.getPath());
            _train.setQuestionCount(course.getQuestionCount());
            _train.setTestCount(course.getChapters().size());
            _train.setDuration(course.getDuration());
            train.postValue(_train);
        });
        return train;
    }

    /**
     * 请求考试
     */
    public LiveData<Resource<Task>> observeTest(int taskId, int chapterId) {
        return repository.requestTest(taskId, chapterId);
    }

    /**
     * 更新进度
     */
    public LiveData<Task> observeProgress(int taskId, int sectionId, int progress) {
        return repository.updateProgress(taskId, sectionId, progress);
    }

    /**
     * Takes the same arguments as observeProgress, but the result is wrapped in a Resource so
     * callers can see loading and error states.
     */
    public LiveData<Resource<Task>> observeRate(int taskId, int sectionId, int progress) {
        return repository.updateRate(taskId, sectionId, progress);
    }
}
