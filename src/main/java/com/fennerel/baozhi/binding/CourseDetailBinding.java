/*
 * Fills a course detail page from a Course: cover image, lecturer name and rating, resume, content
 * rating and detail text. setCourse marks bit 0x1 and requests a rebind. executeBindings then
 * calls each needed getter once and pushes the values into the views through ViewBindings and
 * TextViewBindingAdapter. The handler and action model are stored through setVariable but take no
 * part in the pass, and no observable is watched, so only setCourse and invalidateAll lead to
 * updates.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.fennerel.baozhi.R;

public class CourseDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The headings, divider and evaluation label fill indices 7 to 11 from this table; indices
        // 1 to 6 hold the six views that receive course values.
        sViewsWithIds.put(R.id.tv_introduction, 7);
        sViewsWithIds.put(R.id.tv_evaluation, 8);
        sViewsWithIds.put(R.id.line, 9);
        sViewsWithIds.put(R.id.tv_course_details, 10);
        sViewsWithIds.put(R.id.tv_course_evaluation, 11);
    }
    // views
    @NonNull
    public final android.view.View divider;
    @NonNull
    private final android.support.v4.widget.NestedScrollView scrollView;
    @NonNull
    public final android.widget.ImageView coverImage;
    @NonNull
    public final android.widget.RatingBar contentRating;
    @NonNull
    public final android.widget.RatingBar lecturerRating;
    @NonNull
    public final android.widget.TextView detailText;
    @NonNull
    public final android.widget.TextView tvCourseDetails;
    @NonNull
    public final android.widget.TextView tvCourseEvaluation;
    @NonNull
    public final android.widget.TextView tvEvaluation;
    @NonNull
    public final android.widget.TextView tvIntroduction;
    @NonNull
    public final android.widget.TextView lecturerName;
    @NonNull
    public final android.widget.TextView resumeText;
    // variables
    @Nullable
    private com.fennerel.baozhi.model.Course course;
    @Nullable
    private com.fennerel.baozhi.modules.course.CourseDetailFragment handler;
    @Nullable
    private com.fennerel.baozhi.modules.CommonActionModel actionModel;
    /**
     * Bits: 0x1 course replaced, 0x8 full refresh; the constructor's invalidateAll replaces the
     * initial -1 with 0x8.
     */
    private long dirtyFlags = -1L;

    public CourseDetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 12 array slots, indices 0 through 11, with the NestedScrollView root at 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.coverImage = (android.widget.ImageView) bindings[1];
        this.coverImage.setTag(null);
        this.divider = (android.view.View) bindings[9];
        this.scrollView = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.contentRating = (android.widget.RatingBar) bindings[5];
        this.contentRating.setTag(null);
        this.lecturerRating = (android.widget.RatingBar) bindings[3];
        this.lecturerRating.setTag(null);
        this.detailText = (android.widget.TextView) bindings[6];
        this.detailText.setTag(null);
        this.tvCourseDetails = (android.widget.TextView) bindings[10];
        this.tvCourseEvaluation = (android.widget.TextView) bindings[11];
        this.tvEvaluation = (android.widget.TextView) bindings[8];
        this.tvIntroduction = (android.widget.TextView) bindings[7];
        this.lecturerName = (android.widget.TextView) bindings[2];
        this.lecturerName.setTag(null);
        this.resumeText = (android.widget.TextView) bindings[4];
        this.resumeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1, 5 and 14 map to course, handler and action model; any other id returns false.
        if (1 == variableId) {
            setCourse((com.fennerel.baozhi.model.Course) variable);
        }
        else if (5 == variableId) {
            setHandler((com.fennerel.baozhi.modules.course.CourseDetailFragment) variable);
        }
        else if (14 == variableId) {
            setActionModel((com.fennerel.baozhi.modules.CommonActionModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCourse(@Nullable com.fennerel.baozhi.model.Course course) {
        this.course = course;
        synchronized(this) {
            // 0x1 lies inside mask 0x9, so any new course, null included, refreshes all six bound
            // views.
            dirtyFlags |= 0x1L;
        }
        // Reports the change under id 1 to property listeners registered on this binding.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setHandler(@Nullable com.fennerel.baozhi.modules.course.CourseDetailFragment handler) {
        // Stored only: no dirty bit and no rebind, so a new handler or action model changes
        // nothing on screen.
        this.handler = handler;
    }
    public void setActionModel(@Nullable com.fennerel.baozhi.modules.CommonActionModel actionModel) {
        this.actionModel = actionModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int courseContentRate = 0;
        java.lang.String coursePhoto = null;
        int courseLecturerRate = 0;
        java.lang.String courseResume = null;
        java.lang.String courseLecturerName = null;
        java.lang.String courseDetail = null;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final com.fennerel.baozhi.model.Course course = this.course;
        // The non-short-circuit & evaluates both sides; the result is true only when a refresh is
        // due and a course is present.
        final boolean courseNotNull = (dirtyFlags & 0x9L) != 0 & course != null;

        // Example: setCourse(null) sets 0x1; 0x1 & 0x9 is nonzero but courseNotNull is false, so
        // the getters are skipped and the views receive a null photo, rates of 0 and null strings.
        if ((dirtyFlags & 0x9L) != 0) {

            // null check
            if (courseNotNull) {
                // Each getter runs once per pass, and the results are kept in locals for the
                // update block below.
                courseContentRate = course.getContentRate();
                coursePhoto = course.getPhoto();
                courseLecturerRate = course.getLecturerRate();
                courseResume = course.getResume();
                courseLecturerName = course.getLecturerName();
                courseDetail = course.getDetail();
            }
        }
        // Same mask as the read above, so views are written only in a pass where the course values
        // were just read.
        if ((dirtyFlags & 0x9L) != 0) {
            com.fennerel.baozhi.common.ViewBindings.loadImage(this.coverImage, coursePhoto);
            com.fennerel.baozhi.common.ViewBindings.setRatingScore(this.contentRating, courseContentRate);
            com.fennerel.baozhi.common.ViewBindings.setRatingScore(this.lecturerRating, courseLecturerRate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, courseDetail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.lecturerName, courseLecturerName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.resumeText, courseResume);
        }
    }
}
