/*
 * Binds a dialog layout to a VersionDialog, and its only binding routes clicks on titleText to the
 * dialog's onDownloadClick. setModel and invalidateAll() set bits in dirtyFlags. executeBindings()
 * takes and clears those bits. When either bit is present, it reattaches the click listener, or
 * removes it when no model is set. The progress bar, the divider line and the message text are
 * only looked up and exposed as public fields without any binding.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.dialog.VersionDialog;

public class LoadingDialogBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 2, from tv_title, is read into messageText, slot 3 into progressBar and slot 4 into
        // line; titleText comes from slot 1.
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.progressBar, 3);
        sViewsWithIds.put(R.id.line, 4);
    }

    // views
    @NonNull
    public final View line;
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView messageText;
    // variables
    @Nullable
    private VersionDialog model;
    // listeners
    private LoadingDialogBinding.LoadingClickListener listener;

    // dirty flag
    private long dirtyFlags = -1;

    public LoadingDialogBinding(@NonNull final android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: 0 is the root, 1 titleText, and 2–4 are the id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);

        this.line = (View) bindings[4];
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);

        this.progressBar = (ProgressBar) bindings[3];

        this.titleText = (TextView) bindings[1];
        titleText.setTag(null);

        // messageText keeps its tag and is never bound in executeBindings().
        this.messageText = (TextView) bindings[2];


        setRootTag(root);
        // Sets the full-rebind bit, so the first pass attaches or clears the title's click
        // listener.
        invalidateAll();
    }

    // marks every binding dirty and requests a rebind
    public void invalidateAll() {
        synchronized(this) {
            // Full-rebind bit. setModel sets 0x1, and executeBindings() checks both bits through the 0x3 mask.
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
            setModel((VersionDialog) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable VersionDialog model) {
        this.model = model;
        synchronized(this) {
            // This bit is set for a null model as well, so the next pass removes the old listener.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are taken and cleared under the lock; later bits are kept for the next
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        LoadingDialogBinding.LoadingClickListener viewListenerAndModel = null;
        final VersionDialog model = this.model;

        if ((dirtyFlags & 0x3L) != 0L && model != null) {
            // The listener is created once and reused, and each pass points it at the current
            // model.
            final LoadingDialogBinding.LoadingClickListener viewListener = listener == null ? (listener = new LoadingDialogBinding.LoadingClickListener()) : listener;
            viewListenerAndModel = viewListener.withModel(model);
        }

        // With a null model viewListenerAndModel is still null here, so titleText loses its click
        // listener.
        if ((dirtyFlags & 0x3L) != 0L) {
            this.titleText.setOnClickListener(viewListenerAndModel);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields, so no field change ever calls for a
        // rebind.
        return false;

    }
    // Listener Stub Implementations
    public static class LoadingClickListener implements View.OnClickListener{
        private VersionDialog model;

        public LoadingDialogBinding.LoadingClickListener withModel(VersionDialog model){
            this.model = model;
            // Returning null for a null model means a listener handed out here always holds a
            // model for onClick to call.
            return model == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.model.onDownloadClick(view);
        }
    }
}
