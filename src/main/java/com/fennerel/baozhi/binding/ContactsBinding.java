/*
 * Keeps a contacts screen in step with a ContactsFragment handler and a ContractsModel. The
 * setters, and changes to the observable isContactsTab flag, record bits in dirtyFlags and ask for
 * a rebind. executeBindings later takes and clears those bits and updates only the views whose
 * inputs changed. Clicks on backButton and searchButton, and check changes in radioGroup, go to
 * the handler through three cached listener objects, while the two radio buttons mirror
 * isContactsTab.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.fennerel.baozhi.R;

public class ContactsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These two views receive no bound values and fill indices 6 and 7 of the mapBindings
        // array; indices 1 to 5 hold the views that do.
        sViewsWithIds.put(R.id.line, 6);
        sViewsWithIds.put(R.id.content_contacts, 7);
    }
    // views
    @NonNull
    public final FrameLayout contentContacts;
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.ImageView backButton;
    @NonNull
    public final android.widget.ImageView searchButton;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.RadioButton radioLeft;
    @NonNull
    public final android.widget.RadioButton radioRight;
    @NonNull
    public final android.widget.RadioGroup radioGroup;
    // variables
    @Nullable
    private com.fennerel.baozhi.modules.contacts.ContactsFragment handler;
    @Nullable
    private com.fennerel.baozhi.modules.contacts.ContractsModel model;
    private ContactsBinding.FirstClickListener firstClickListener;
    private ContactsBinding.CheckedChangeListenerBinding checkedListener;
    private ContactsBinding.SecondClickListener secondClickListener;
    /**
     * Bits: 0x1 isContactsTab value changed, 0x2 handler replaced, 0x4 model replaced, 0x8 full
     * refresh; the constructor's invalidateAll replaces the starting -1 with 0x8.
     */
    private long dirtyFlags = -1L;

    public ContactsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, used as local field id 0 for model.isContactsTab.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.contentContacts = (FrameLayout) bindings[7];
        this.backButton = (android.widget.ImageView) bindings[1];
        // Tags are cleared only on views that take bound values; contentContacts and divider keep
        // theirs.
        this.backButton.setTag(null);
        this.searchButton = (android.widget.ImageView) bindings[5];
        this.searchButton.setTag(null);
        this.divider = (android.view.View) bindings[6];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.radioLeft = (android.widget.RadioButton) bindings[3];
        this.radioLeft.setTag(null);
        this.radioRight = (android.widget.RadioButton) bindings[4];
        this.radioRight.setTag(null);
        this.radioGroup = (android.widget.RadioGroup) bindings[2];
        this.radioGroup.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone already selects every branch: both
                // masks in executeBindings, 0xa and 0xd, contain it.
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
        // Ids 5 and 14 route to the two setters; any other id changes nothing and returns false.
        if (5 == variableId) {
            setHandler((com.fennerel.baozhi.modules.contacts.ContactsFragment) variable);
        }
        else if (14 == variableId) {
            setModel((com.fennerel.baozhi.modules.contacts.ContractsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.fennerel.baozhi.modules.contacts.ContactsFragment handler) {
        this.handler = handler;
        synchronized(this) {
            // Bit 0x2 falls only in mask 0xa, so a new handler rebuilds the listeners but leaves
            // the radio buttons alone.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setModel(@Nullable com.fennerel.baozhi.modules.contacts.ContractsModel model) {
        this.model = model;
        synchronized(this) {
            // Bit 0x4 falls only in mask 0xd, so a new model re-registers isContactsTab and
            // re-reads the radio states without touching listeners.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onObservableBooleanChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onObservableBooleanChanged(ObservableBoolean ObservableBoolean, int fieldId) {
        switch (fieldId) {
            // A value change sets 0x1; returning true lets the base class schedule the rebind, so
            // no requestRebind call is made here.
            case 0: {
                synchronized(this) {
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
        boolean modelIsContactsTabGet = false;
        boolean modelIsContactsTabGetRadioGroup2 = false;

        synchronized(this) {
            // Copying and zeroing under the lock means a change arriving mid-pass sets fresh bits
            // and gets its own later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final com.fennerel.baozhi.modules.contacts.ContactsFragment handler = this.handler;
        final com.fennerel.baozhi.modules.contacts.ContractsModel model = this.model;
        // ui click: backButton
        final android.view.View.OnClickListener handlerOnFirstClick = ((dirtyFlags & 0xaL) != 0 && handler != null) ? (firstClickListener == null) ? (firstClickListener = new ContactsBinding.FirstClickListener()).setHandler(handler) : firstClickListener.setHandler(handler) : null;
        if ((dirtyFlags & 0xdL) != 0) {
            // model.isContactsTab
            android.databinding.ObservableBoolean modelIsContactsTab = (model != null) ? model.isContactsTab : null;
            // Moves the change listener to the current ObservableBoolean, or drops it when the
            // model or its field is null.
            updateRegistration(0, modelIsContactsTab);
            // Example: with a null model, modelIsContactsTab is null, so this stays false and its
            // negation true: radioLeft unchecked, radioRight checked.
            modelIsContactsTabGet = (modelIsContactsTab != null) ? modelIsContactsTab.get() : false;
            modelIsContactsTabGetRadioGroup2 = !modelIsContactsTabGet;
        }
        // ui check: radioGroup
        final android.widget.RadioGroup.OnCheckedChangeListener handlerOnCheckedChangedRadioGroupAndroidWidgetRadioGroupOnCheckedChangeListener = ((dirtyFlags & 0xaL) != 0 && handler != null) ? (checkedListener == null) ? (checkedListener = new ContactsBinding.CheckedChangeListenerBinding()).setHandler(handler) : checkedListener.setHandler(handler) : null;
        // ui click: searchButton
        final android.view.View.OnClickListener handlerOnSecondClickSearchButtonAndroidViewViewOnClickListener = ((dirtyFlags & 0xaL) != 0 && handler != null) ? (secondClickListener == null) ? (secondClickListener = new ContactsBinding.SecondClickListener()).setHandler(handler) : secondClickListener.setHandler(handler) : null;

        // Example: after setHandler the flags are 0x2; 0x2 & 0xa is nonzero, so this block runs,
        // while 0x2 & 0xd is 0 and the radio block is skipped.
        if ((dirtyFlags & 0xaL) != 0) {
            this.backButton.setOnClickListener(handlerOnFirstClick);
            this.searchButton.setOnClickListener(handlerOnSecondClickSearchButtonAndroidViewViewOnClickListener);
            // With a null inverse listener, this binding writes no checked state back to the
            // model; radio changes go only to the handler's switchTab.
            android.databinding.adapters.RadioGroupBindingAdapter.setListeners(this.radioGroup, handlerOnCheckedChangedRadioGroupAndroidWidgetRadioGroupOnCheckedChangeListener, (android.databinding.InverseBindingListener) null);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The two buttons always receive opposite values on each pass that runs this block.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioLeft, modelIsContactsTabGet);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioRight, modelIsContactsTabGetRadioGroup2);
        }
    }
    // Listener Stub Implementations
    public static class FirstClickListener implements android.view.View.OnClickListener{
        private com.fennerel.baozhi.modules.contacts.ContactsFragment handler;
        /**
         * Returns this for a non-null handler and null otherwise, so the result can be installed
         * directly as the listener; one instance per binding is repointed on each rebuild.
         */
        public FirstClickListener setHandler(com.fennerel.baozhi.modules.contacts.ContactsFragment value) {
            this.handler = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.handler.onGroupEditClick(arg0);
        }
    }
    public static class CheckedChangeListenerBinding implements android.widget.RadioGroup.OnCheckedChangeListener{
        private com.fennerel.baozhi.modules.contacts.ContactsFragment handler;
        public CheckedChangeListenerBinding setHandler(com.fennerel.baozhi.modules.contacts.ContactsFragment value) {
            this.handler = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.RadioGroup arg0, int arg1) {
            // The group and the checked id pass straight through to switchTab.
            this.handler.switchTab(arg0, arg1);
        }
    }
    public static class SecondClickListener implements android.view.View.OnClickListener{
        private com.fennerel.baozhi.modules.contacts.ContactsFragment handler;
        public SecondClickListener setHandler(com.fennerel.baozhi.modules.contacts.ContactsFragment value) {
            this.handler = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.handler.onGroupFabClick(arg0);
        }
    }
}
