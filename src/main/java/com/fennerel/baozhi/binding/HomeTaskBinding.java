/*
 * Connects the views of one task card layout to a Task and a TaskActionHandler. The constructor
 * looks up each view once. setTask and setTaskListener store a value, set a bit in dirtyFlags and
 * request a rebind. executeBindings then takes and clears those bits and refreshes only the views
 * tied to the value that changed. Task data fills the image, name, trainer, date and count texts,
 * while the handler is wrapped in two reusable click listeners for the use-test and review
 * buttons. dirtyFlags is shared between the setters and executeBindings, and each access to it is
 * synchronized on the binding.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.common.ViewBindings;
import com.fennerel.baozhi.model.Task;
import com.fennerel.baozhi.modules.home.HomeViewModel;
import com.fennerel.baozhi.modules.home.tasks.TaskActionHandler;

public class HomeTaskBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots 13 to 27 of the bindings array; slots 0 to 12 are the views that take
     * values or listeners in executeBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.scrollView, 13);
        sViewsWithIds.put(R.id.line, 14);
        sViewsWithIds.put(R.id.tv_description, 15);
        sViewsWithIds.put(R.id.line1, 16);
        sViewsWithIds.put(R.id.tv_time, 17);
        sViewsWithIds.put(R.id.line2, 18);
        sViewsWithIds.put(R.id.layout_test, 19);
        sViewsWithIds.put(R.id.tv_question, 20);
        sViewsWithIds.put(R.id.line3, 21);
        sViewsWithIds.put(R.id.tv_test, 22);
        sViewsWithIds.put(R.id.line_test, 23);
        sViewsWithIds.put(R.id.layout_used, 24);
        sViewsWithIds.put(R.id.tv_used_times, 25);
        sViewsWithIds.put(R.id.tv_score_max, 26);
        sViewsWithIds.put(R.id.line_used, 27);
    }

    /**
     * Both listener fields start null, are created on the first executeBindings that has a
     * handler, and are then kept. Later passes only repoint the same objects at the current
     * handler.
     */
    private TaskSecondClickListener firstListener;
    private TaskFirstClickListener secondListener;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ConstraintLayout testLayout;
    @NonNull
    public final ConstraintLayout usedLayout;
    @NonNull
    public final View lineFirst;
    @NonNull
    public final View lineSecond;
    @NonNull
    public final View lineThird;
    @NonNull
    public final View lineFourth;
    @NonNull
    public final View lineTest;
    @NonNull
    public final View lineUsed;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextView createdText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView questionText;
    @NonNull
    public final TextView questionCountText;
    @NonNull
    public final TextView scoreMaxText;
    @NonNull
    public final TextView scoreText;
    @NonNull
    public final TextView useTestButton;
    @NonNull
    public final TextView testLabel;
    @NonNull
    public final TextView reviewButton;
    @NonNull
    public final TextView testTimesText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView trainerText;
    @NonNull
    public final TextView usedTimesLabel;
    @NonNull
    public final TextView usedTimesText;
    // variables
    @Nullable
    private Task task;
    @Nullable
    private TaskActionHandler taskListener;
    @Nullable
    private HomeViewModel viewModel;

    /**
     * Bit 0x1 marks a new task, 0x2 a new taskListener and 0x8 a full refresh. The all-ones start
     * value is overwritten with 0x8 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    public HomeTaskBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 28 is the slot count, one per view index 0 to 27. The fields below read the array by
        // fixed index, so these indices must agree with sViewsWithIds and the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds);
        this.imageView = (ImageView) bindings[1];
        // Each view in slots 0 to 12 has its tag cleared once it is stored in its field.
        this.imageView.setTag(null);
        this.testLayout = (ConstraintLayout) bindings[19];
        this.usedLayout = (ConstraintLayout) bindings[24];
        this.lineFirst = (View) bindings[14];
        this.lineSecond = (View) bindings[16];
        this.lineThird = (View) bindings[18];
        this.lineFourth = (View) bindings[21];
        this.lineTest = (View) bindings[23];
        this.lineUsed = (View) bindings[27];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scrollView = (NestedScrollView) bindings[13];
        this.createdText = (TextView) bindings[4];
        this.createdText.setTag(null);
        this.descriptionText = (TextView) bindings[15];
        this.detailText = (TextView) bindings[5];
        this.detailText.setTag(null);
        this.questionText = (TextView) bindings[20];
        this.questionCountText = (TextView) bindings[7];
        this.questionCountText.setTag(null);
        this.scoreMaxText = (TextView) bindings[26];
        this.scoreText = (TextView) bindings[10];
        this.scoreText.setTag(null);
        this.useTestButton = (TextView) bindings[12];
        this.useTestButton.setTag(null);
        this.testLabel = (TextView) bindings[22];
        this.reviewButton = (TextView) bindings[11];
        this.reviewButton.setTag(null);
        this.testTimesText = (TextView) bindings[8];
        this.testTimesText.setTag(null);
        this.timeText = (TextView) bindings[17];
        this.durationText = (TextView) bindings[6];
        this.durationText.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.trainerText = (TextView) bindings[3];
        this.trainerText.setTag(null);
        this.usedTimesLabel = (TextView) bindings[25];
        this.usedTimesText = (TextView) bindings[9];
        this.usedTimesText.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so the first executeBindings can fill each
        // bound view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR replaces any pending bits with 0x8, which both masks 0x9
            // and 0xa in executeBindings include, so every bound view is refreshed.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from any setter call or invalidateAll until the next executeBindings
            // clears the flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than these three returns false, which tells the caller this binding has no
        // such variable.
        if (11 == variableId) {
            setTask((Task) variable);
        } else if (5 == variableId) {
            setTaskListener((TaskActionHandler) variable);
        } else if (14 == variableId) {
            setViewModel((HomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTask(@Nullable Task task) {
        this.task = task;
        synchronized (this) {
            // The bit is set before the rebind is requested, so the pass that runs will see it and
            // re-read all task fields.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void setTaskListener(@Nullable TaskActionHandler taskListener) {
        this.taskListener = taskListener;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setViewModel(@Nullable HomeViewModel viewModel) {
        // It stores the reference only: no dirty bit is set and no rebind is requested, so this
        // call refreshes no view.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock. A setter that runs during this pass
        // then sets bits for the next pass instead of having them erased.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Task task = this.task;
        TaskActionHandler taskListener = this.taskListener;
        String taskTrainer = null;
        String taskScoreText = null;
        String taskQuestionCountText = null;
        String taskName = null;
        long taskDuration = 0;
        String taskTestTimesText = null;
        String taskPath = null;
        String taskUsedTimesText = null;
        String taskDetail = null;
        long taskCreatedAt = 0;
        android.view.View.OnClickListener androidViewViewOnClickListenerTaskListenerOnUseTestClickAndroidViewViewJavaLangObjectNull = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerTaskListenerOnReviewClickAndroidViewViewJavaLangObjectNull = null;

        // 0x9 is the task bit or the full-refresh bit.
        if ((dirtyFlags & 0x9L) != 0) {
            int taskQuestionCount = 0;
            int taskScore = 0;
            int taskUsedTimes = 0;
            int taskTestTimes = 0;

            // With a null task the strings stay null and the numbers stay 0. The count texts then
            // read "0" followed by their unit, and the other texts are set to null.
            if (task != null) {
                taskName = task.getName();
                taskQuestionCount = task.getQuestionCount();
                taskCreatedAt = task.getCreatedAt();
                taskTestTimes = task.getTestTimes();
                taskScore = task.getScore();
                taskDuration = task.getDuration();
                taskTrainer = task.getTrainer();
                taskPath = task.getPath();
                taskUsedTimes = task.getUsedTimes();
                taskDetail = task.getDetail();
            }

            // counts are shown followed by their unit text from the resources
            taskQuestionCountText = taskQuestionCount + questionCountText.getResources().getString(R.string.question_);
            // For example, testTimes 3 becomes "3" followed by R.string.bout; usedTimes is
            // formatted the same way.
            taskTestTimesText = taskTestTimes + testTimesText.getResources().getString(R.string.bout);
            // The score has no unit: a score of 85 becomes "85".
            taskScoreText = String.valueOf(taskScore);
            taskUsedTimesText = taskUsedTimes + usedTimesText.getResources().getString(R.string.bout);
        }
        // Runs only when the handler changed or a full refresh is due, and only if the handler is
        // non-null. Otherwise both listener locals stay null and the buttons' click listeners are
        // removed below.
        if ((dirtyFlags & 0xaL) != 0 && taskListener != null) {

            // read taskListener::onUseTestClick

            TaskSecondClickListener firstListenerOnUseTestClickAndroidViewViewJavaLangObject = firstListener;
            if (firstListenerOnUseTestClickAndroidViewViewJavaLangObject == null) {
                firstListenerOnUseTestClickAndroidViewViewJavaLangObject = new TaskSecondClickListener();
                firstListener = firstListenerOnUseTestClickAndroidViewViewJavaLangObject;
            }
            // The handler is non-null here, so setTaskListener returns the listener itself rather
            // than null.
            androidViewViewOnClickListenerTaskListenerOnUseTestClickAndroidViewViewJavaLangObjectNull = firstListenerOnUseTestClickAndroidViewViewJavaLangObject.setTaskListener(taskListener);
            // read taskListener::onReviewClick

            TaskFirstClickListener secondListenerOnReviewClickAndroidViewViewJavaLangObject = secondListener;
            if (secondListenerOnReviewClickAndroidViewViewJavaLangObject == null) {
                secondListenerOnReviewClickAndroidViewViewJavaLangObject = new TaskFirstClickListener();
                secondListener = secondListenerOnReviewClickAndroidViewViewJavaLangObject;
            }
            androidViewViewOnClickListenerTaskListenerOnReviewClickAndroidViewViewJavaLangObjectNull = secondListenerOnReviewClickAndroidViewViewJavaLangObject.setTaskListener(taskListener);
        }
        // Uses the same mask as the read block above, so only values read in this pass are written
        // to the views.
        if ((dirtyFlags & 0x9L) != 0) {
            ViewBindings.loadImage(this.imageView, taskPath);
            ViewBindings.setDateText(this.createdText, taskCreatedAt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, taskDetail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.questionCountText, taskQuestionCountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.scoreText, taskScoreText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.testTimesText, taskTestTimesText);
            ViewBindings.setTimeText(this.durationText, taskDuration);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, taskName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.trainerText, taskTrainer);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.usedTimesText, taskUsedTimesText);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The use-test button gets TaskSecondClickListener, which calls onUseTestClick; the
            // review button gets TaskFirstClickListener, which calls onReviewClick.
            this.useTestButton.setOnClickListener(androidViewViewOnClickListenerTaskListenerOnUseTestClickAndroidViewViewJavaLangObjectNull);
            this.reviewButton.setOnClickListener(androidViewViewOnClickListenerTaskListenerOnReviewClickAndroidViewViewJavaLangObjectNull);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passed 0 observed fields to super, so there is no field change to react
        // to, and this always returns false.
        return false;
    }

    /**
     * Forwards clicks to the handler's onReviewClick. setTaskListener returns null for a null
     * handler, so the button is then left without a listener, and the unguarded call in onClick
     * runs only after a non-null handler was set.
     */
    public static class TaskFirstClickListener implements View.OnClickListener {
        private TaskActionHandler taskListener;

        public TaskFirstClickListener setTaskListener(TaskActionHandler value) {
            this.taskListener = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.taskListener.onReviewClick(arg0);
        }
    }

    /**
     * Forwards clicks to the handler's onUseTestClick. Its null handling matches
     * TaskFirstClickListener: a null handler yields null, so no listener is attached.
     */
    public static class TaskSecondClickListener implements View.OnClickListener {
        private TaskActionHandler taskListener;

        public TaskSecondClickListener setTaskListener(TaskActionHandler value) {
            this.taskListener = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.taskListener.onUseTestClick(arg0);
        }
    }
}
