/*
 * Binds a small dialog layout to a PopupDialog, so that a click on firstText calls the dialog's
 * onContinueClick; secondText and the divider line are only looked up by id. Setting the model or
 * invalidating sets bits in dirtyFlags. executeBindings() takes and clears those bits, then sets
 * or removes firstText's click listener. A single TipClickListener is made on first use and
 * re-pointed at the current model on every pass that has one.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.dialog.PopupDialog;

public class TipDialogBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // tv_tip fills slot 2 (secondText) and line fills slot 3; slot 0 is the root and slot 1 is
        // firstText.
        sViewsWithIds.put(R.id.tv_tip, 2);
        sViewsWithIds.put(R.id.line, 3);
    }

    // views
    @NonNull
    public final View line;
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    // variables
    @Nullable
    private PopupDialog model;
    // listeners
    private TipDialogBinding.TipClickListener listener;

    // dirty flag
    private long dirtyFlags = -1;

    public TipDialogBinding(@NonNull final android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots, matched one to one by the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        this.line = (View) bindings[3];
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);

        this.firstText = (TextView) bindings[1];
        // Tags are cleared only on the root and firstText; secondText and line keep theirs.
        firstText.setTag(null);

        this.secondText = (TextView) bindings[2];


        setRootTag(root);
        // Starts with the full-rebind bit, so the first pass sets or clears firstText's listener.
        invalidateAll();
    }

    // marks every binding dirty and requests a rebind
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-rebind bit and setModel raises 0x1. executeBindings() tests the 0x3 mask, so
            // either bit reapplies the listener.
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
            setModel((PopupDialog) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable PopupDialog model) {
        this.model = model;
        synchronized(this) {
            // A null model is marked dirty too, so the next executeBindings() removes the old click listener.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are taken and cleared under the lock; bits set after this stay for the
            // next pass.
            this.dirtyFlags = 0;
        }

        TipDialogBinding.TipClickListener viewListenerAndModel = null;
        final PopupDialog model = this.model;

        if ((dirtyFlags & 0x3L) != 0L && model != null) {
            // The listener is reused across passes; withModel only changes which dialog it calls.
            final TipDialogBinding.TipClickListener viewListener = listener == null ? (listener = new TipDialogBinding.TipClickListener()) : listener;
            viewListenerAndModel = viewListener.withModel(model);
        }

        // This runs even when the model is null, leaving viewListenerAndModel null so firstText
        // loses its listener.
        if ((dirtyFlags & 0x3L) != 0L) {
            this.firstText.setOnClickListener(viewListenerAndModel);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor observes no fields, so this never asks for a rebind.
        return false;

    }
    // Listener Stub Implementations
    public static class TipClickListener implements View.OnClickListener{
        private PopupDialog model;

        public TipClickListener withModel(PopupDialog model){
            this.model = model;
            // Returns null for a null model, so a listener is handed out only while it holds a
            // dialog for onClick.
            return model == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.model.onContinueClick(view);
        }
    }
}
