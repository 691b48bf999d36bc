/*
 * Binds a dialog layout to a TipsDialog: the dialog's message text goes into contentText, and a
 * click on titleText calls the dialog's onConfirmClick. setModel and invalidateAll() set bits in
 * dirtyFlags. executeBindings() takes and clears those bits and applies both bindings when either
 * bit is present. One ConfirmClickListener is created on first use and re-pointed at the current
 * model on each rebind. With no model, both the click listener and the text are set to null.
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
import com.fennerel.baozhi.modules.dialog.TipsDialog;

public class ConfirmDialogBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the divider line is looked up by id, at slot 3; slots 0–2 hold the root and the two
        // bound TextViews.
        sViewsWithIds.put(R.id.line, 3);
    }

    // views
    @NonNull
    public final View line;
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView contentText;
    // variables
    @Nullable
    private TipsDialog model;
    // listeners
    private ConfirmDialogBinding.ConfirmClickListener listener;

    // dirty flag
    private long dirtyFlags = -1;

    public ConfirmDialogBinding(@NonNull final android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 is the root, 1 contentText, 2 titleText and 3 line.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        this.line = (View) bindings[3];
        // line keeps its tag, while the root and both TextViews have theirs cleared.
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);

        this.titleText = (TextView) bindings[2];
        titleText.setTag(null);

        this.contentText = (TextView) bindings[1];
        contentText.setTag(null);


        setRootTag(root);
        invalidateAll();
    }

    // marks every binding dirty and requests a rebind
    public void invalidateAll() {
        synchronized(this) {
            // Full-rebind bit. setModel raises 0x1, and executeBindings() reacts to either bit through the 0x3
            // mask.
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
            setModel((TipsDialog) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable TipsDialog model) {
        this.model = model;
        synchronized(this) {
            // This bit is set even for a null model, so the next pass clears both the text and the
            // click listener.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are taken and cleared under the lock; bits set after this point stay for
            // the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final TipsDialog model = this.model;
        String viewModelMessage = null;
        ConfirmDialogBinding.ConfirmClickListener viewListenerAndModel = null;

        // message is read once per rebind. A later change to that field only shows after setModel
        // or invalidateAll() marks the binding dirty again.
        if ((dirtyFlags & 0x3L) != 0L && model != null) {
            viewModelMessage = model.message;
            // The listener is created once and reused; withModel only swaps its model, so
            // titleText keeps the same instance across models.
            final ConfirmDialogBinding.ConfirmClickListener viewListener = listener == null ? (listener = new ConfirmDialogBinding.ConfirmClickListener()) : listener;
            viewListenerAndModel = viewListener.withModel(model);
        }

        // This runs whenever 0x1 or 0x2 is set, even with a null model; in that case both
        // arguments are still null, which removes the click listener and clears the text.
        if ((dirtyFlags & 0x3L) != 0L) {
            this.titleText.setOnClickListener(viewListenerAndModel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, viewModelMessage);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observable fields, so there is never a field change to handle.
        return false;

    }
    // Listener Stub Implementations
    public static class ConfirmClickListener implements View.OnClickListener{
        private TipsDialog model;

        public ConfirmDialogBinding.ConfirmClickListener withModel(TipsDialog model){
            // Returning null for a null model means a listener is handed out only while it holds a
            // model for onClick to call.
            this.model = model;
            return model == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.model.onConfirmClick(view);
        }
    }
}
