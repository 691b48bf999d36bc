/*
 * Forwards a click to PlayCourseFragment.onSeeQuestionClick. The clicked view's tag must hold an
 * int position.
 */
package com.fennerel.baozhi.modules.course;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private final PlayCourseFragment fragment;

    private ItemClickListener(PlayCourseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    static View.OnClickListener create(PlayCourseFragment fragment) {
        return new ItemClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onSeeQuestionClick(view);
    }
}
