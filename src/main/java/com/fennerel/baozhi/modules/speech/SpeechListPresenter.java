package com.fennerel.baozhi.modules.speech;

import android.view.View;

/**
 * Click handlers of the draft page list (SpeechListBinding): the two icons and the two texts of
 * its header.
 */
public interface SpeechListPresenter {

    void showAddPopup(View v);

    void onAddQuestionClick(View v);

    void onBatchImportClick(View v);

    void onOptionsClick(View v);
}
