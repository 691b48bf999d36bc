/*
 * Declares abstract storage operations for speeches and for the pages and questions tied to them
 * by speech id. It also provides one concrete method, saveSpeech, that combines them. Several
 * reads come in both a LiveData form and a plain form.
 */
package com.fennerel.baozhi.data.local.dao;

import android.arch.lifecycle.LiveData;

import com.fennerel.baozhi.model.Page;
import com.fennerel.baozhi.model.Question;
import com.fennerel.baozhi.model.Speech;

import java.util.List;

public abstract class SpeechDao {

    /**
     * Existing pages and questions for speech.getId() are deleted before the new lists are
     * inserted, so pages or questions that are no longer in the speech do not remain. The speech
     * row is written last. speech must not be null.
     */
    public void saveSpeech(Speech speech) {
        deletePagesBySpeechId(speech.getId());
        deleteQuestionsBySpeechId(speech.getId());
        insertSpeechPageBeans(speech.getPages());
        insertQuestions(speech.getQuestions());
        insertSpeech(speech);
    }

    abstract public String loadSpeechPath(int id);

    abstract public LiveData<Speech> loadLiveSpeech(int id);

    abstract public int loadSpeechCount(int id);

    abstract public int loadSpeechDuration(int id);

    abstract public List<Page> loadSpeechPages(int speechId, String order);

    abstract public LiveData<Page> loadSpeechPageBean(int pageId);

    abstract public List<Page> loadPages(int speechId);

    abstract public Page loadPage(int pageId);

    abstract public LiveData<List<Page>> loadLivePages(int speechId);

    abstract public List<Question> loadSpeechQuestions(int speechId, int pageId, String order);

    abstract public List<Question> loadQuestions(int speechId, int pageId);

    abstract public int loadQuestionCount(int speechId, int pageId);

    abstract public LiveData<Question> loadSpeechQuestionBean(int questionId);

    abstract public LiveData<List<Question>> loadLiveQuestions(int speechId, int pageId);

    /**
     * saveSpeech uses these by-speech deletes to clear old children; deletePages and
     * deleteQuestions instead remove rows by an explicit list of ids.
     */
    abstract public void deletePagesBySpeechId(int speechId);

    abstract public void deletePages(List<Integer> ids);

    abstract public void deleteQuestionsBySpeechId(int speechId);

    abstract public void deleteQuestions(List<Integer> ids);

    abstract public void insertSpeech(Speech speech);

    abstract public void insertSpeechPageBean(Page page);

    abstract public void insertSpeechPageBeans(List<Page> pages);

    abstract public void insertSpeechQuestionBean(Question question);

    abstract public void insertQuestions(List<Question> questions);

}
