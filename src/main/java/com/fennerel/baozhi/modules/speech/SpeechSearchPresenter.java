package com.fennerel.baozhi.modules.speech;

import android.view.View;

/**
 * Click handler of the search screen of the draft (SpeechSearchBinding).
 */
public interface SpeechSearchPresenter {

    void onPageClick(View view);
}
