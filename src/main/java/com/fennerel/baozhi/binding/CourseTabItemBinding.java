/*
 * Binds one course tab list row to a CourseTabBean: the constructor collects the row's views,
 * setTab records the bean, and executeBindings later copies the bean's cover path, rating, detail
 * and name into those views. A long bit set guarded by the object's lock tracks what changed. Bit
 * 0x1 means the bean changed and 0x2 means a full refresh, and each binding pass takes and clears
 * the bits before touching views. No observable fields are watched, so changes inside the bean
 * appear only after setTab or invalidateAll is called again.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.common.ViewBindings;
import com.fennerel.baozhi.model.CourseTabBean;

public class CourseTabItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_free, 6);
    }

    @NonNull
    public final ImageView coverImage;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final RatingBar ratingBar;
    @NonNull
    public final TextView rateText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView freeLabel;
    @NonNull
    public final TextView nameText;
    @Nullable
    private CourseTabBean tab;
    /**
     * Bit 0x1 means the tab changed and 0x2 means everything must be rebound; the -1 start value
     * is replaced by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1L;

    public CourseTabItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root and slots 1 to 6 are the child views. The views whose tag is cleared
        // held binding tags, while the free label in slot 6 is found through sViewsWithIds and
        // keeps its own tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.coverImage = (ImageView) bindings[1];
        this.coverImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ratingBar = (RatingBar) bindings[3];
        this.ratingBar.setTag(null);
        this.rateText = (TextView) bindings[4];
        this.rateText.setTag(null);
        this.detailText = (TextView) bindings[5];
        this.detailText.setTag(null);
        this.freeLabel = (TextView) bindings[6];
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, so the views are filled even if setTab is never
        // called.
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
        // Id 2 is the tab variable; any other id returns false, and a value that is not a
        // CourseTabBean throws ClassCastException.
        if (2 == variableId) {
            setTab((CourseTabBean) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTab(@Nullable CourseTabBean tab) {
        this.tab = tab;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits under the lock means a setTab that arrives during this
            // pass marks a new pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final CourseTabBean tab = this.tab;
        int contentRate = 0;
        String detail = null;
        String path = null;
        String name = null;
        // Mask 0x3 is nonzero for both a changed tab and a full refresh.
        long dirtyFlagsSum = dirtyFlags & 0x3L;
        if (dirtyFlagsSum != 0) {
            // A null tab keeps the defaults, so the views get a null path, null texts and a rating
            // of 0.
            if (tab != null) {
                path = tab.getPath();
                contentRate = tab.getContentRate();
                detail = tab.getDetail();
                name = tab.getName();
            }
        }
        if (dirtyFlagsSum != 0) {
            ViewBindings.loadImage(this.coverImage, path);
            ViewBindings.setRatingScore(this.ratingBar, contentRate);
            ViewBindings.setScoreText(this.rateText, contentRate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, detail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, name);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
