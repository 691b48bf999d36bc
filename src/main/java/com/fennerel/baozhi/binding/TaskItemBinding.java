/*
 * Binds one task row to a Task: cover image, name, trainer, creation date, a progress line and a
 * question-count line built from string resources. setTask stores the task, sets dirty bit 0x1 and
 * requests a rebind, while invalidateAll sets 0x2. When either bit is set, executeBindings takes
 * and clears the bits under the lock, reads the task and writes all six views. Only setTask or
 * invalidateAll refreshes the row, since no fields are observed.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.common.ViewBindings;
import com.fennerel.baozhi.model.Task;

public class TaskItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final ImageView coverImage;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView progressText;
    @NonNull
    public final TextView questionCountText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView trainerText;
    @Nullable
    private Task task;
    /**
     * Bit 0x1 means the task changed and 0x2 means a full refresh; the constructor's invalidateAll
     * replaces the -1 start.
     */
    private long dirtyFlags = -1L;

    public TaskItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: 0 root, 1 cover, 2 name, 3 trainer, 4 time, 5 progress and 6 question
        // count; all are found by binding tag, so no id map is needed.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.coverImage = (ImageView) bindings[1];
        this.coverImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressText = (TextView) bindings[5];
        this.progressText.setTag(null);
        this.questionCountText = (TextView) bindings[6];
        this.questionCountText.setTag(null);
        this.timeText = (TextView) bindings[4];
        this.timeText.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.trainerText = (TextView) bindings[3];
        this.trainerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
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
        boolean variableSet;
        // Id 11 is the task; other ids return false, and a value that is not a Task throws
        // ClassCastException.
        if (11 == variableId) {
            setTask((Task) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTask(@Nullable Task task) {
        this.task = task;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock lets a setTask made during this pass schedule another pass.
            this.dirtyFlags = 0L;
        }
        final Task task = this.task;
        String taskTrainer = null;
        long taskCreatedAt = 0;
        int taskProgress = 0;
        int taskTestCount = 0;
        String taskName = null;
        String questionTestCountTaskTestCount = null;
        String progressTextAndroidContentResourcesGetStringProgressIntProgressText = null;
        long dirtyFlagsSum = dirtyFlags & 0x3L;
        String taskPath = null;
        if (dirtyFlagsSum != 0) {
            // A null task leaves progress and count at 0 and the texts null, so the row still
            // shows the resource labels with 0 values.
            if (task != null) {
                taskProgress = task.getProgress();
                taskName = task.getName();
                taskCreatedAt = task.getCreatedAt();
                taskTestCount = task.getTestCount();
                taskTrainer = task.getTrainer();
                taskPath = task.getPath();
            }
            // Integer division drops the remainder: a stored progress of 7550 gives 75, and 99
            // gives 0.
            int taskProgressInt2 = taskProgress / 100;
            // The count line is the question string, then the count, then the test_count string,
            // joined without separators; for example, a count of 12 puts "12" between the two
            // resource strings.
            String questionQuestionContent1QuestionTestCountTaskTestCount =
                    this.questionCountText.getResources().getString(R.string.question) + taskTestCount;
            String progressProgressTextAndroidContentResourcesGetStringProgressIntProgressText =
                    this.progressText.getResources().getString(R.string.content_) + taskProgressInt2;
            questionTestCountTaskTestCount = questionQuestionContent1QuestionTestCountTaskTestCount +
                    this.questionCountText.getResources().getString(R.string.test_count);
            // The progress line is the content_ string, then the divided progress, then the
            // percentage string.
            progressTextAndroidContentResourcesGetStringProgressIntProgressText =
                    progressProgressTextAndroidContentResourcesGetStringProgressIntProgressText +
                            this.progressText.getResources().getString(R.string.percentage);
        }
        if (dirtyFlagsSum != 0) {
            ViewBindings.loadImage(this.coverImage, taskPath);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.progressText, progressTextAndroidContentResourcesGetStringProgressIntProgressText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.questionCountText, questionTestCountTaskTestCount);
            // The creation time is passed as a raw long, 0 for a null task, for the helper to
            // format.
            ViewBindings.setDateText(this.timeText, taskCreatedAt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, taskName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.trainerText, taskTrainer);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
