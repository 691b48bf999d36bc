/*
 * Binds a rating dialog layout to a RateDialog, and its only binding sends clicks on confirmText
 * to the dialog's onSubmitClick. setModel and invalidateAll() set bits in dirtyFlags.
 * executeBindings() takes and clears those bits. When either bit is set, it reattaches the
 * listener, or removes it when the model is null. The two RatingBars and the title, time and rate
 * labels are only looked up by id and exposed as public fields.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.dialog.RateDialog;

public class RatingDialogBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Six id-mapped views fill slots 2–7; slot 0 is the root and slot 1 is confirmText.
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_time, 3);
        sViewsWithIds.put(R.id.tv_content_rate, 4);
        sViewsWithIds.put(R.id.rating_bar_content, 5);
        sViewsWithIds.put(R.id.tv_lecturer_rate, 6);
        sViewsWithIds.put(R.id.rating_bar_lecturer, 7);
    }

    // views
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final RatingBar contentRating;
    @NonNull
    public final RatingBar lecturerRating;
    @NonNull
    public final TextView contentRateText;
    @NonNull
    public final TextView lecturerRateText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView confirmText;
    // variables
    @Nullable
    private RateDialog model;
    // listeners
    private RatingDialogBinding.RatingClickListener listener;

    // dirty flag
    private long dirtyFlags = -1;

    public RatingDialogBinding(@NonNull final android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eight slots; each cast below must match the view type at its slot, or the constructor
        // throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);

        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);

        this.contentRating = (RatingBar) bindings[5];

        this.lecturerRating = (RatingBar) bindings[7];

        this.contentRateText = (TextView) bindings[4];

        this.lecturerRateText = (TextView) bindings[6];

        this.timeText = (TextView) bindings[3];

        this.titleText = (TextView) bindings[2];

        this.confirmText = (TextView) bindings[1];
        // Only confirmText and the root have their tags cleared; the id-mapped views keep theirs.
        confirmText.setTag(null);


        setRootTag(root);
        // Starts with the full-rebind bit, so the first pass wires up confirmText's listener.
        invalidateAll();
    }

    // marks every binding dirty and requests a rebind
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-rebind bit and setModel raises 0x1. executeBindings() acts on either one through
            // the 0x3 mask.
            dirtyFlags = 0x2L;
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
        // 3 is the id of the model variable
        if (3 == variableId) {
            setModel((RateDialog) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable RateDialog model) {
        this.model = model;
        synchronized(this) {
            // This bit is also set for a null model, so the next pass removes the old submit
            // listener.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are taken and cleared under the lock; bits set afterwards wait for the
            // next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final RateDialog model = this.model;
        RatingDialogBinding.RatingClickListener viewListenerAndModel = null;

        if ((dirtyFlags & 0x3L) != 0L && model != null) {
            // The listener is created on first need and kept; withModel re-points the same
            // instance, so any earlier reference to it also calls the new model.
            final RatingDialogBinding.RatingClickListener viewListener = listener == null ? (listener = new RatingDialogBinding.RatingClickListener()) : listener;
            viewListenerAndModel = viewListener.withModel(model);
        }

        // For example, setModel(null) sets 0x1 with the model null, so the branch above is skipped
        // and confirmText gets a null listener.
        if ((dirtyFlags & 0x3L) != 0L) {
            this.confirmText.setOnClickListener(viewListenerAndModel);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so there are no field changes to handle.
        return false;

    }
    // Listener Stub Implementations
    public static class RatingClickListener implements View.OnClickListener{
        private RateDialog model;

        public RatingDialogBinding.RatingClickListener withModel(RateDialog model){
            this.model = model;
            // A null model yields null, so a listener is returned only while it holds a model for
            // onClick.
            return model == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.model.onSubmitClick(view);
        }
    }
}
