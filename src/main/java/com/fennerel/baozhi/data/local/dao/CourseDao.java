package com.fennerel.baozhi.data.local.dao;

import android.arch.lifecycle.LiveData;

import com.fennerel.baozhi.model.Chapter;
import com.fennerel.baozhi.model.Course;
import com.fennerel.baozhi.model.Question;
import com.fennerel.baozhi.model.Section;

import java.util.List;

/**
 * Stores catalogue courses with their chapters, sections and chapter tests (questions of
 * testable_type 3).
 */
public abstract class CourseDao {

    /**
     * Writes the course and its whole tree. The chapters' old sections and questions and the
     * course's old chapters go first, so nothing of an earlier copy is left behind. CourseDao_Impl
     * runs it in one transaction.
     */
    public void saveCourse(Course course) {
        insertCourseDetailsBean(course);
        deleteChapters(course.getId());
        for (Chapter chapter : course.getChapters()) {
            deleteSectionsByChapterId(chapter.getId());
            deleteQuestionsByChapterId(chapter.getId());
            insertCourseSectionsBeans(chapter.getSections());
            insertQuestions(chapter.getQuestions());
        }
        insertCourseChaptersBeans(course.getChapters());
    }

    abstract public void insertCourseChaptersBeans(List<Chapter> chapterBeans);

    abstract public void insertCourseSectionsBeans(List<Section> sectionBeans);

    abstract public void insertCourseDetailsBean(Course detailsBean);

    abstract public void insertQuestions(List<Question> questionBeans);

    abstract public void deleteQuestionsByChapterId(int chapterId);

    abstract public void deleteSectionsByChapterId(int chapterId);

    abstract public void deleteChapters(int courseId);

    abstract public LiveData<List<Chapter>> loadCourseChaptersBeans(int courseId);

    abstract public List<Section> loadSections(int chapterId);

    abstract public LiveData<Course> loadLiveCourse(int id);

    abstract public List<Chapter> loadChapters(int courseId);

    abstract public int loadCourseDetailsCount(int id);

    abstract public long loadCourseAllTime(int chapterId);

}
