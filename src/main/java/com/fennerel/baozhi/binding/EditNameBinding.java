/*
 * Two-way binds an EditText to the name ObservableField of an EditNameViewModel and reports each
 * edit to an EditNameFragment handler. Model to view: updateRegistration watches viewModel.name, a
 * value change sets bit 0x1, and executeBindings copies name.get() into etName. View to model:
 * setTextWatcher installs the handler's after-text listener together with inverseListener, which
 * writes the current text back into name. executeBindings consumes dirtyFlags under the binding's
 * lock and uses masks 0xd and 0xa to choose which direction to redo.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.fennerel.baozhi.R;

public class EditNameBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the static label tv1 is in this table, at index 2; etName at index 1 is a bound
        // view and has its tag cleared.
        sViewsWithIds.put(R.id.tv1, 2);
    }
    // views
    @NonNull
    public final android.widget.EditText etName;
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView tvLabel;
    // variables
    @Nullable
    private com.fennerel.baozhi.modules.my.edit.EditNameFragment handler;
    @Nullable
    private com.fennerel.baozhi.modules.my.edit.EditNameViewModel viewModel;
    /**
     * Cached across passes and repointed at the current handler, so a new handler reuses the same
     * watcher object.
     */
    private EditNameBinding.NameTextWatcher nameWatcher;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener inverseListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.name.get()
            //         is viewModel.name.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(etName);
            // localize variables for thread safety
            com.fennerel.baozhi.modules.my.edit.EditNameViewModel viewModel = EditNameBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no view model or no name field, the typed text is dropped.
            if (viewModelJavaLangObjectNull) {
                // viewModel.name
                android.databinding.ObservableField<java.lang.String> modelFieldName = viewModel.name;
                // modelFieldName != null
                boolean modelFieldNameJavaLangObjectNull = (modelFieldName) != (null);
                if (modelFieldNameJavaLangObjectNull) {
                    // Setting the field fires the registration made in executeBindings, so
                    // onNameFieldChanged marks 0x1 and a later pass writes the same text back into
                    // etName.
                    modelFieldName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Bits: 0x1 name value changed, 0x2 handler replaced, 0x4 view model replaced, 0x8 full
     * refresh.
     */
    private long dirtyFlags = -1L;

    public EditNameBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, local field id 0, used for viewModel.name.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.etName = (android.widget.EditText) bindings[1];
        this.etName.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvLabel = (android.widget.TextView) bindings[2];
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
        if (5 == variableId) {
            setHandler((com.fennerel.baozhi.modules.my.edit.EditNameFragment) variable);
        }
        else if (14 == variableId) {
            setViewModel((com.fennerel.baozhi.modules.my.edit.EditNameViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.fennerel.baozhi.modules.my.edit.EditNameFragment handler) {
        this.handler = handler;
        synchronized(this) {
            // 0x2 matches only mask 0xa, so a new handler re-installs the text listeners without
            // rewriting the text.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.fennerel.baozhi.modules.my.edit.EditNameViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x4 matches only mask 0xd, so a new view model moves the registration to its name
            // field and rewrites the text.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast is unchecked; slot 0 only ever holds the name field registered in
                // executeBindings.
                return onNameFieldChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onNameFieldChanged(android.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Returning true after marking 0x1 lets the base class schedule the pass
                        // that copies the new value into etName.
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String viewModelNameGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelName = null;
        EditNameBinding.NameTextWatcher handlerAfterTextChanged = null;

        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final com.fennerel.baozhi.modules.my.edit.EditNameFragment handler = this.handler;
        final com.fennerel.baozhi.modules.my.edit.EditNameViewModel viewModel = this.viewModel;
        // Example: setHandler(h) gives flags 0x2; 0x2 & 0xa is nonzero, so the watcher is
        // repointed at h. With a null handler the watcher stays null and only inverseListener
        // keeps listening.
        if ((dirtyFlags & 0xaL) != 0 && handler != null) {
            handlerAfterTextChanged = (nameWatcher == null) ? (nameWatcher = new EditNameBinding.NameTextWatcher()).setHandler(handler) : nameWatcher.setHandler(handler);
        }
        if ((dirtyFlags & 0xdL) != 0) {

                // read viewModel.name
                viewModelName = (viewModel != null) ? viewModel.name : null;
            // field name update
            updateRegistration(0, viewModelName);


            // A null view model or name field leaves viewModelNameGet null, and that null is what
            // setText receives.
            if (viewModelName != null) {
                // read viewModel.name.get()
                viewModelNameGet = viewModelName.get();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Example: a name change alone gives 0x1; 0x1 & 0xd is nonzero, so the text is
            // rewritten while the listeners stay as they are.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etName, viewModelNameGet);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The before- and on-change callbacks are null; inverseListener is passed on every run
            // of this block, so writing back to the model stays active even with a null handler.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, handlerAfterTextChanged, inverseListener);
        }
    }
    // Listener Stub Implementations
    public static class NameTextWatcher implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private com.fennerel.baozhi.modules.my.edit.EditNameFragment handler;
        /**
         * Returns null for a null handler, so the result can be used directly as the listener
         * value.
         */
        public NameTextWatcher setHandler(com.fennerel.baozhi.modules.my.edit.EditNameFragment value) {
            this.handler = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            // Receives the Editable after each change and forwards it unchanged.
            this.handler.onNameChanged(arg0);
        }
    }
}
