/*
 * Edits a ConstraintLayout in place through a fluent editor. edit() copies the layout's current
 * constraints into a working set, the editor methods change that set, and apply() writes it back.
 * Nothing on screen changes until apply() is called. A chain such as edit().alignLeftTo(a,
 * b).topToBottomOf(a, c).apply() repositions view a in one step.
 */
package com.fennerel.baozhi.helper;

import android.support.annotation.IdRes;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;

public class ConstraintHelper {
    private ConstraintSet modifiedSet;
    private ConstraintSet originalSet;
    private ConstraintLayout layout;
    private ConstraintEditor editor;

    /**
     * Takes a snapshot of the layout's constraints as they are at construction time.
     */
    public ConstraintHelper(ConstraintLayout layout) {
        this.modifiedSet = new ConstraintSet();
        this.originalSet = new ConstraintSet();
        this.layout = layout;
        originalSet.clone(layout);
    }

    /**
     * Reuses one editor per helper but re-clones the layout on each call, so edits made after an
     * earlier edit() and never applied are discarded.
     */
    public ConstraintEditor edit() {
        if (editor == null) {
            editor = new ConstraintEditor();
        }
        modifiedSet.clone(layout);
        return editor;
    }

    public class ConstraintEditor {

        public ConstraintEditor alignLeftTo(@IdRes int id, @IdRes int toId) {
            modifiedSet.connect(id, ConstraintSet.LEFT, toId, ConstraintSet.LEFT);
            return this;
        }

        public ConstraintEditor alignTopTo(@IdRes int id, @IdRes int toId) {
            modifiedSet.connect(id, ConstraintSet.TOP, toId, ConstraintSet.TOP);
            return this;
        }

        public ConstraintEditor topToBottomOf(@IdRes int id, @IdRes int toId) {
            modifiedSet.connect(id, ConstraintSet.TOP, toId, ConstraintSet.BOTTOM);
            return this;
        }

        public ConstraintEditor alignRightTo(@IdRes int id, @IdRes int toId) {
            modifiedSet.connect(id, ConstraintSet.RIGHT, toId, ConstraintSet.RIGHT);
            return this;
        }

        public ConstraintEditor alignStartTo(@IdRes int id, @IdRes int toId) {
            modifiedSet.connect(id, ConstraintSet.START, toId, ConstraintSet.START);
            return this;
        }

        public ConstraintEditor setWidth(@IdRes int id, int width) {
            modifiedSet.constrainWidth(id, width);
            return this;
        }

        public void apply() {
            modifiedSet.applyTo(layout);
        }
    }
}
