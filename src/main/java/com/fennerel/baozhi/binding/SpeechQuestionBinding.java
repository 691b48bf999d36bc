/*
 * Maps the speech-question layout's views into public fields and routes clicks on three of them to
 * the QuestionFragment handler. imageViewA calls showPopupMenu, imageViewB calls onBatchClick, and
 * clickableText calls onAddSpeechClick. The constructor fills ten slots and calls invalidateAll,
 * and setHandler sets bit 0x1 and requests a rebind. executeBindings clears the bits under the
 * lock and, when 0x1 or 0x4 was set, re-points three reusable listener stubs at the current
 * handler before installing them. With no handler, the three views get null listeners, and the
 * view model is only stored.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.speech.question.QuestionFragment;
import com.fennerel.baozhi.modules.speech.question.QuestionViewModel;

public class SpeechQuestionBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Slots 4 to 9 for views found by id; slot 0 is the root and slots 1 to 3 are the tagged
     * clickable views, matching the count of 10 given to mapBindings.
     */
    @Nullable
    private static final SparseIntArray SPARSE_VIEW_IDS;

    @NonNull
    public final Group group;
    @NonNull
    public final ImageView imageViewA;
    @NonNull
    public final ImageView imageViewB;
    @NonNull
    public final View line;
    @NonNull
    public final View line1;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final TextView addSpeechText;
    @NonNull
    public final TextView clickableText;
    @Nullable
    private QuestionViewModel viewModel;
    @Nullable
    private QuestionFragment handler;
    /**
     * 0x1 after setHandler and 0x4 after invalidateAll, guarded by this object's monitor; the
     * starting -1 is replaced in the constructor.
     */
    private long dirtyFlags = -1;

    static {
        SPARSE_VIEW_IDS = new SparseIntArray();
        SPARSE_VIEW_IDS.put(R.id.group, 4);
        SPARSE_VIEW_IDS.put(R.id.line, 5);
        SPARSE_VIEW_IDS.put(R.id.tv_add_speech, 6);
        SPARSE_VIEW_IDS.put(R.id.line1, 7);
        SPARSE_VIEW_IDS.put(R.id.swipeRefreshLayout, 8);
        SPARSE_VIEW_IDS.put(R.id.recyclerView, 9);
    }

    /**
     * Stubs created lazily on the first pass with a handler and reused on later passes.
     */
    private SpeechQuestionBinding.QuestionClickListenerA clickListenerA;
    private SpeechQuestionBinding.QuestionClickListenerB clickListenerB;
    private SpeechQuestionBinding.QuestionClickListenerC clickListenerC;

    public SpeechQuestionBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // Slots 0 to 3 come from layout tags, hence the setTag(null) calls on rootLayout,
        // imageViewA, imageViewB and clickableText only.
        final Object[] bindings = mapBindings(bindingComponent, view, 10, INCLUDES, SPARSE_VIEW_IDS);
        this.group = (Group) bindings[4];
        this.imageViewA = (ImageView) bindings[2];
        this.imageViewA.setTag(null);
        this.imageViewB = (ImageView) bindings[3];
        this.imageViewB.setTag(null);
        this.line = (View) bindings[5];
        this.line1 = (View) bindings[7];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[9];
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[8];
        this.addSpeechText = (TextView) bindings[6];
        this.clickableText = (TextView) bindings[1];
        this.clickableText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        // 0x4 marks every binding as dirty
        synchronized (this) {
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 5 goes to setHandler and 14 to setViewModel; other ids return false, and a wrongly
        // typed value fails at the cast.
        if (5 == variableId) {
            setHandler((QuestionFragment) variable);
        } else if (14 == variableId) {
            setViewModel((QuestionViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Stores the reference only: no dirty bit, notification or rebind follows.
     */
    public void setViewModel(@Nullable QuestionViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    /**
     * A null handler makes the next pass install null listeners on all three views.
     */
    public void setHandler(@Nullable QuestionFragment Handler) {
        this.handler = Handler;
        synchronized (this) {
            // OR keeps a pending 0x4; 0x4 | 0x1 = 0x5, cleared together by one pass.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setHandler during the pass sets new bits and
        // triggers another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once so the three stubs in a pass share the same handler.
        QuestionFragment handler = this.handler;

        QuestionClickListenerA handlerClickListenerA = null;

        QuestionClickListenerB handlerClickListenerB = null;

        QuestionClickListenerC handlerClickListenerC = null;


        // 0x5: the handler changed or everything is dirty
        if ((dirtyFlags & 0x5L) != 0) {
            // With no handler the stubs are neither updated nor installed, since the locals stay
            // null.
            if (handler != null) {
                {
                    if (clickListenerA == null) {
                        clickListenerA = new SpeechQuestionBinding.QuestionClickListenerA();
                    }
                    handlerClickListenerA = clickListenerA.setHandler(handler);
                }
                {
                    if (clickListenerB == null) {
                        clickListenerB = new SpeechQuestionBinding.QuestionClickListenerB();
                    }
                    handlerClickListenerB = clickListenerB.setHandler(handler);
                }
                {
                    if (clickListenerC == null) {
                        clickListenerC = new SpeechQuestionBinding.QuestionClickListenerC();
                    }
                    handlerClickListenerC = clickListenerC.setHandler(handler);
                }
            }
        }
        // Stub letters do not follow view letters: imageViewA takes stub C and imageViewB takes
        // stub A, so any renaming must keep this pairing.
        if ((dirtyFlags & 0x5L) != 0) {
            this.imageViewA.setOnClickListener(handlerClickListenerC);
            this.imageViewB.setOnClickListener(handlerClickListenerA);
            this.clickableText.setOnClickListener(handlerClickListenerB);
        }
    }
    // Listener Stub Implementations

    public static class QuestionClickListenerC implements android.view.View.OnClickListener {
        private QuestionFragment value;

        public SpeechQuestionBinding.QuestionClickListenerC setHandler(QuestionFragment value) {
            this.value = value;
            // Null in gives null out, so a missing handler clears the view's listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Passes imageViewA itself to the handler's showPopupMenu.
            value.showPopupMenu(arg0);
        }
    }

    public static class QuestionClickListenerB implements android.view.View.OnClickListener {
        private QuestionFragment value;

        public SpeechQuestionBinding.QuestionClickListenerB setHandler(QuestionFragment value) {
            this.value = value;
            // Same null-in, null-out rule as the other stubs.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Runs only after a non-null handler was set, because the stub is installed only then.
            value.onAddSpeechClick(arg0);
        }
    }

    public static class QuestionClickListenerA implements android.view.View.OnClickListener {
        private QuestionFragment value;

        public SpeechQuestionBinding.QuestionClickListenerA setHandler(QuestionFragment value) {
            // Returns this for a non-null handler so executeBindings can hand it straight to
            // imageViewB.
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards imageViewB's clicks to onBatchClick with the clicked view.
            value.onBatchClick(arg0);
        }
    }
}
