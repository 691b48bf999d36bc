/*
 * Binds one training row to a Train, showing its cover image, name, detail and creation date.
 * setTrain stores the train, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets
 * 0x2. executeBindings takes and clears the bits under the lock and writes all four views when
 * either bit is set. With no observed fields, edits inside the Train appear only after setTrain or
 * invalidateAll is called again.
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

import com.fennerel.baozhi.common.ViewBindings;
import com.fennerel.baozhi.model.Train;

public class TrainItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final ImageView coverImage;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView nameText;
    @Nullable
    private Train train;
    /**
     * Bit 0x1 means the train changed and 0x2 means a full refresh; invalidateAll in the
     * constructor replaces the -1 start.
     */
    private long dirtyFlags = -1L;

    public TrainItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: 0 root, 1 cover, 2 name, 3 time and 4 detail, all found by binding tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.coverImage = (ImageView) bindings[1];
        this.coverImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.detailText = (TextView) bindings[4];
        this.detailText.setTag(null);
        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the row is filled with defaults even before setTrain is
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
        // Id 12 is the train; other ids return false, and a value that is not a Train throws
        // ClassCastException.
        if (12 == variableId) {
            setTrain((Train) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTrain(@Nullable Train train) {
        this.train = train;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Clearing inside the lock lets a setTrain made during this pass trigger another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final Train train = this.train;
        String trainDetail = null;
        String trainName = null;
        long trainCreatedAt = 0;
        String trainCoverImage = null;
        // Mask 0x3 is nonzero for both a changed train and a full refresh.
        long dirtyFlagsSum = dirtyFlags & 0x3L;
        if (dirtyFlagsSum != 0) {
            // A null train gives a null path, null texts and a creation time of 0.
            if (train != null) {
                trainDetail = train.getDetail();
                trainName = train.getName();
                trainCreatedAt = train.getCreatedAt();
                trainCoverImage = train.getPath();
            }
        }
        if (dirtyFlagsSum != 0) {
            ViewBindings.loadImage(this.coverImage, trainCoverImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, trainDetail);
            // The date helper receives the raw creation time, which is 0 when the train is null.
            ViewBindings.setDateText(this.timeText, trainCreatedAt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, trainName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
