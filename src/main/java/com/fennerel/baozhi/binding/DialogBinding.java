/*
 * Data-binding class for a confirm-dialog layout. The constructor maps the inflated views into
 * fields and schedules a first rebind. setDialog stores a ConfirmDialog, sets a dirty bit and
 * requests another rebind. executeBindings then takes and clears the dirty bits under a lock,
 * shows the dialog's message, and wires both buttons to that dialog through two reusable listener
 * holders. Dirty bit 0x1 marks a new dialog; bit 0x2 marks a full invalidation.
 */
package com.fennerel.baozhi.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fennerel.baozhi.R;

public class DialogBinding extends android.databinding.ViewDataBinding  {

    @Nullable
        private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression go into fixed slots 4 and 5 of the bindings
     * array. Slots 0 to 3 are the tagged root, buttons and text.
     */
    @Nullable
        private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();    static {;
        sViewsWithIds.put(R.id.line, 4);
        sViewsWithIds.put(R.id.line1, 5);
    }
    // views
    @NonNull
        public final android.view.View line;
    @NonNull
        public final android.view.View line1;
    @NonNull
        private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
        public final android.widget.TextView primaryButton;
    @NonNull
        public final android.widget.TextView secondaryButton;
    @NonNull
        public final android.widget.TextView contentText;
    // variables
        private DialogBinding.PrimaryClickListener primaryListener;    private DialogBinding.SecondaryClickListener secondaryListener;    @Nullable
        private com.fennerel.baozhi.modules.dialog.ConfirmDialog dialog;
    // dirty flags
    private long mDirtyFlags = -1L;

    public DialogBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The number 6 is the size of the bindings array, one slot for each view indexed by this
        // class.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.line = (android.view.View) bindings[4];
        
        this.line1 = (android.view.View) bindings[5];
        
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clearing the tag removes the marker mapBindings used to find this view, so the tag is
        // free for other use.
        this.mboundView0.setTag(null);
        this.primaryButton = (android.widget.TextView) bindings[2];
        this.primaryButton.setTag(null);
        
        this.secondaryButton = (android.widget.TextView) bindings[3];
        this.secondaryButton.setTag(null);
        
        this.contentText = (android.widget.TextView) bindings[1];
        this.contentText.setTag(null);
        
        setRootTag(root);
        // Sets the full-invalidation bit so the first frame shows the dialog's data once it is
        // set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so any earlier bits are replaced by the single
                // invalidate-all bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter for variables: id 3 is the dialog, matching the id passed to
     * notifyPropertyChanged. It returns false for any other id, so the caller knows the variable
     * does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setDialog((com.fennerel.baozhi.modules.dialog.ConfirmDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDialog(@Nullable com.fennerel.baozhi.modules.dialog.ConfirmDialog Dialog) {
        this.dialog = Dialog;
        synchronized(this) {
            // ORed under the same lock executeBindings uses, so a change made during a rebind is
            // not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and zeroed together. Anything marked dirty after this point
            // triggers a later pass.
            mDirtyFlags = 0;
        }
        com.fennerel.baozhi.modules.dialog.ConfirmDialog dialog = this.dialog;
        java.lang.String dialogMessage = null;
        android.view.View.OnClickListener dialogOnConfirmClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener dialogOnCancelClickAndroidViewViewOnClickListener = null;

        // Mask 0x3 covers both a new dialog (0x1) and full invalidation (0x2). For example, right
        // after construction the flags are 0x2, and 0x2 & 0x3 is nonzero, so the values are read.
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null dialog, the message and both listeners stay null. The buttons are
                // then cleared of listeners and the text is set to null.
                if (dialog != null) {
                    // read dialog.message
                    dialogMessage = dialog.message;
                    // read dialog::onConfirmClick
                    dialogOnConfirmClickAndroidViewViewOnClickListener = (((secondaryListener == null) ? (secondaryListener = new DialogBinding.SecondaryClickListener()) : secondaryListener).withDialog(dialog));
                    // read dialog::onCancelClick
                    dialogOnCancelClickAndroidViewViewOnClickListener = (((primaryListener == null) ? (primaryListener = new DialogBinding.PrimaryClickListener()) : primaryListener).withDialog(dialog));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The primary button forwards to onCancelClick and the secondary button to
            // onConfirmClick.
            this.primaryButton.setOnClickListener(dialogOnCancelClickAndroidViewViewOnClickListener);
            this.secondaryButton.setOnClickListener(dialogOnConfirmClickAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, dialogMessage);
        }
    }
    /**
     * Reusable click holder. It is created once, then repointed at the current dialog by
     * withDialog each time bindings run.
     */
    public static class PrimaryClickListener implements android.view.View.OnClickListener{
        private com.fennerel.baozhi.modules.dialog.ConfirmDialog dialog;

        public PrimaryClickListener withDialog(com.fennerel.baozhi.modules.dialog.ConfirmDialog dialog) {
            this.dialog = dialog;
            // Returning null for a null dialog makes setOnClickListener remove the listener rather
            // than install one whose dialog is null.
            return (dialog == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            dialog.onCancelClick(arg0);
        }
    }
    public static class SecondaryClickListener implements android.view.View.OnClickListener{
        private com.fennerel.baozhi.modules.dialog.ConfirmDialog dialog;

        public SecondaryClickListener withDialog(com.fennerel.baozhi.modules.dialog.ConfirmDialog dialog) {
            this.dialog = dialog;
            return (dialog == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            dialog.onConfirmClick(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): dialog
        flag 1 (0x2L): null
    flag mapping end*/
}
