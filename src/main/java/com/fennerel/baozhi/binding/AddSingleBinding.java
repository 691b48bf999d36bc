/*
 * Keeps two EditTexts in step with the name and mobile ObservableFields of an AddSingleViewModel
 * in both directions. Changes are collected as bits in dirtyFlags: setViewModel, invalidateAll()
 * and the two field callbacks set bits, and executeBindings() takes and clears them. It then uses
 * masks to decide which fields to re-read and re-observe, and pushes their text into the views. In
 * the other direction, two inverse listeners are installed as text watchers on a full rebind, and
 * each copies an edit back into a field of whatever viewModel is current at that moment. nameEdit
 * is paired with mobile and phoneEdit with name, both ways.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.contacts.add.AddSingleViewModel;

/**
 * Two-way binding between the two EditTexts and the viewModel's name and mobile ObservableFields.
 * handler is stored but never read in executeBindings().
 */
public class AddSingleBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Id-mapped views fill slots 3–5 of the array that mapBindings() returns; slots 0–2 hold
        // the root and the two EditTexts.
        sViewsWithIds.put(R.id.tv1, 3);
        sViewsWithIds.put(R.id.tv2, 4);
        sViewsWithIds.put(R.id.view_bg, 5);
    }

    // views
    @NonNull
    public final EditText nameEdit;
    @NonNull
    public final EditText phoneEdit;
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final TextView label1;
    @NonNull
    public final TextView label2;
    @NonNull
    public final View backgroundView;
    // variables
    @Nullable
    private com.fennerel.baozhi.modules.contacts.add.AddContactFragment handler;
    @Nullable
    private AddSingleViewModel viewModel;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener nameListener = new android.databinding.InverseBindingListener(){
        @Override
        public void onChange() {
            // writes the edited text back into viewModel.mobile
            String text = android.databinding.adapters.TextViewBindingAdapter.getTextString(nameEdit);
            // The field is read when the edit happens, so the listener follows whichever viewModel
            // was set last; with no viewModel or a null mobile field the edit is dropped.
            AddSingleViewModel viewModel = AddSingleBinding.this.viewModel;
            ObservableField<String> viewModelMobile = null;
            boolean viewModelMobileJavaLangObjectNull = false;

            viewModelMobileJavaLangObjectNull = (viewModel) != (null);
            if (viewModelMobileJavaLangObjectNull) {
                viewModelMobile = viewModel.mobile;

                viewModelMobileJavaLangObjectNull = (viewModelMobile) != (null);
                if (viewModelMobileJavaLangObjectNull) {
                    viewModelMobile.set(((String) (text)));
                }
            }
        }
    };
    /**
     * Same null checks as nameListener, applied to phoneEdit's text.
     */
    private android.databinding.InverseBindingListener phoneListener = new android.databinding.InverseBindingListener(){
        @Override
        public void onChange() {
            // writes the edited text back into viewModel.name
            String text = android.databinding.adapters.TextViewBindingAdapter.getTextString(phoneEdit);
            boolean viewModelNameJavaLangObjectNull = false;
            ObservableField<String> viewModelName = null;
            boolean viewModelJavaLangObjectNull = false;
            AddSingleViewModel viewModel = AddSingleBinding.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelName = viewModel.name;

                viewModelNameJavaLangObjectNull = (viewModelName) != (null);
                if (viewModelNameJavaLangObjectNull) {
                    viewModelName.set(((String) (text)));
                }
            }
        }
    };

    // dirty flag
    private long dirtyFlags = -1;

    public AddSingleBinding(@NonNull final android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 matches the two local field ids, 0 and 1, that onFieldChange dispatches on.
        super(bindingComponent, root, 2);
        // Six slots: 0 is the root, 1 phoneEdit, 2 nameEdit, and 3–5 are the id-mapped views from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);

        this.nameEdit = (EditText) bindings[2];
        // The root and both EditTexts have their tags cleared after mapping; the id-mapped views
        // at slots 3–5 are left as they are.
        nameEdit.setTag(null);

        this.phoneEdit = (EditText) bindings[1];
        phoneEdit.setTag(null);

        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);

        this.label1 = (TextView) bindings[3];

        this.label2 = (TextView) bindings[4];

        this.backgroundView = (View) bindings[5];


        setRootTag(root);
        // Sets the full-rebind bit, so the first executeBindings() reads both fields, installs the
        // text watchers and fills both EditTexts.
        invalidateAll();
    }

    // marks every binding dirty and requests a rebind
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, so pending bits are dropped; nothing is lost because
            // 0x10 lies inside every mask that executeBindings() tests (0x1b, 0x19, 0x1a, 0x10).
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1 that exists before the
            // constructor's invalidateAll() runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the id of the handler variable, 14 the id of the viewModel variable
        if (5 == variableId) {
            setHandler((com.fennerel.baozhi.modules.contacts.add.AddContactFragment) variable);
        }
        else if (14 == variableId) {
            setViewModel((AddSingleViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(@Nullable com.fennerel.baozhi.modules.contacts.add.AddContactFragment handler) {
        // Only stores the fragment: no dirty bit is set and no rebind is requested.
        this.handler = handler;
    }

    public void setViewModel(@Nullable AddSingleViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x8 falls inside both 0x19 and 0x1a, so a new viewModel makes executeBindings() re-read and
            // re-register both fields.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is viewModel.name and 1 is viewModel.mobile, matching the ids registered
        // in executeBindings().
        switch (localFieldId) {
            case 0 :
                // The cast holds because executeBindings() registers only ObservableField<String>
                // instances in slots 0 and 1.
                return onFirstChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onSecondChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onFirstChanged(ObservableField<String> viewModelName, int fieldId) {
        // A whole-value change from ObservableField.set() arrives with fieldId 0 and marks 0x1;
        // any other fieldId is ignored and returns false.
        if (fieldId == 0) {
            synchronized (this) {

                // 0x1 lies inside 0x1b and 0x19 but not 0x1a, so the next pass re-reads only name
                // and refreshes only phoneEdit.
                this.dirtyFlags |= 0x1L;

                return true;
            }
        }
        return false;
    }
    private boolean onSecondChanged(ObservableField<String> viewModelMobile, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {

                // 0x2 lies inside 0x1b and 0x1a but not 0x19, so the next pass re-reads only
                // mobile and refreshes only nameEdit.
                this.dirtyFlags |= 0x2L;

                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are taken and cleared under the lock; bits set by another thread after
            // this point stay in the field for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        AddSingleViewModel viewModel = AddSingleBinding.this.viewModel;
        String viewModelNameGet = null;
        String viewModelMobileGet = null;

        // 0x1b is the union of 0x19 and 0x1a, so this outer test skips the field reads only when
        // neither half needs them. For example, flags of 0x10 pass all three tests.
        if ((dirtyFlags & 0x1bL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableField<String> viewModelName = null;
                if (viewModel != null) {
                    viewModelName = viewModel.name;
                }
                // observe viewModel.name as local field 0
                updateRegistration(0, viewModelName);
                // With no viewModel or no name field the text stays null, and phoneEdit is then
                // set to null below.
                if (viewModelName != null) {
                    viewModelNameGet = viewModelName.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableField<String> viewModelMobile = null;
                if (viewModel != null) {
                    viewModelMobile = viewModel.mobile;
                }
                // observe viewModel.mobile as local field 1
                updateRegistration(1, viewModelMobile);
                if (viewModelMobile != null) {
                    viewModelMobileGet = viewModelMobile.get();
                }
            }
        }
        // Any of 0x2, 0x8 or 0x10 refreshes nameEdit with mobile's value.
        if ((dirtyFlags & 0x1aL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameEdit, viewModelMobileGet);
        }
        // Watchers are attached only on a full rebind (0x10) and not on setViewModel's 0x8, so
        // they are installed once; they reach the viewModel through the field at edit time.
        if ((dirtyFlags & 0x10L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null,(android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null,(android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null,(android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null,(android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneListener);
        }
        // Any of 0x1, 0x8 or 0x10 refreshes phoneEdit with name's value.
        if ((dirtyFlags & 0x19L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEdit, viewModelNameGet);
        }
    }
}
