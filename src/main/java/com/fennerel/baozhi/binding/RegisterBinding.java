/*
 * Binds a registration form's seven observable view-model values and one presenter to the edit
 * texts, labels and submit view of one layout. Each observable change or setter call sets one bit
 * in dirtyFlags and schedules a rebind. executeBindings then takes and clears those bits under the
 * lock, reads only the values whose bits are set, re-registers their observers, and writes the
 * results to the views. The six inverse listeners carry user edits back into the matching
 * view-model fields. The presenter receives each after-text-changed event and the submit click
 * through two reusable listener objects.
 */
package com.fennerel.baozhi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.login.RegisterFragment;
import com.fennerel.baozhi.modules.login.RegisterViewModel;

public class RegisterBinding extends ViewDataBinding {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots 9 to 15, for the views that take part in no binding
     * expression, so mapBindings can find them by id rather than by tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;




    static {
        // These indices must match the casts in the constructor; for example, slot 9 is cast to
        // Group, and any other view type there would fail at construction.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.group_account, 9); // Group
        sViewsWithIds.put(R.id.tv_account, 10); // TextView
        sViewsWithIds.put(R.id.tv_phone, 11); // TextView
        sViewsWithIds.put(R.id.tv_phone_tip, 12); // TextView
        sViewsWithIds.put(R.id.tv_code, 13); // TextView
        sViewsWithIds.put(R.id.tv_password, 14); // TextView
        sViewsWithIds.put(R.id.tv_password_again, 15); // TextView
    }
    // views
    @NonNull
    public final EditText codeInput; // 7
    @NonNull
    public final Group accountGroup; // 9
    @NonNull
    public final TextView codeLabel; // 13
    @NonNull
    public final TextView nameLabel; // 3
    @NonNull
    private final ConstraintLayout rootLayout; // 0
    @NonNull
    public final EditText passwordInput; // 8
    @NonNull
    public final EditText passwordAgainInput; // 4
    @NonNull
    public final TextView passwordLabel; // 14
    @NonNull
    public final TextView passwordAgainLabel; // 15
    @NonNull
    public final TextView accountLabel; // 10
    @NonNull
    public final TextView phoneLabel; // 11
    @NonNull
    public final EditText verifyCodeInput; // 5
    @NonNull
    public final TextView phoneTipLabel; // 12
    @NonNull
    public final TextView submitView; // 6
    // variables
    @Nullable
    private RegisterFragment presenter;
    /**
     * Null until setViewModel runs; every read below checks it, so until then the inputs show null
     * text and the name hint falls back to the non-1 user-type strings.
     */
    @Nullable
    private RegisterViewModel viewModel;
    @NonNull
    public final EditText phoneInput; // 1
    @NonNull
    public final EditText nameInput; // 2
    // listeners
    private SubmitClickListener submitClickListener;
    /**
     * Created on first need in executeBindings and then reused, together with submitClickListener,
     * so a presenter change only re-points setValue instead of allocating new listeners.
     */
    private AfterTextListener afterTextListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener phoneInputandroidTextAttrChanged = new InverseBindingListener() {
        // Copies the phone box's text into viewModel.phone; if either the view model or that field
        // is null, the edit is dropped and the model is left unchanged.
        @Override
        public void onChange() {
            // Inverse of viewModel.phone
            String viewModelPhone = TextViewBindingAdapter.getTextString(phoneInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.phone != null
            boolean viewModelPhoneJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelPhoneJavaLangObjectNull = (viewModel.phone) != (null);
                if (viewModelPhoneJavaLangObjectNull) {



                    viewModel.phone.set(((String) (viewModelPhone)));
                }
            }
        }
    };
    /**
     * Setting viewModel.name notifies slot 6, which sets bit 0x40 and leads to a rebind that
     * writes the same text back to nameInput.
     */
    private InverseBindingListener nameInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.name
            String viewModelName = TextViewBindingAdapter.getTextString(nameInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.name != null
            boolean viewModelNameJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelNameJavaLangObjectNull = (viewModel.name) != (null);
                if (viewModelNameJavaLangObjectNull) {



                    viewModel.name.set(((String) (viewModelName)));
                }
            }
        }
    };
    /**
     * Reads viewModel through the field at the time of the edit, so it follows a later
     * setViewModel call even though the watchers are only re-installed on presenter or full
     * rebinds.
     */
    private InverseBindingListener codeInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.code
            String viewModelCode = TextViewBindingAdapter.getTextString(codeInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.code != null
            boolean viewModelCodeJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelCodeJavaLangObjectNull = (viewModel.code) != (null);
                if (viewModelCodeJavaLangObjectNull) {



                    viewModel.code.set(((String) (viewModelCode)));
                }
            }
        }
    };
    /**
     * Same path as the others: the password text goes to viewModel.password when both it and
     * viewModel exist, which in turn raises bit 0x2.
     */
    private InverseBindingListener passwordInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password
            String viewModelPassword = TextViewBindingAdapter.getTextString(passwordInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelPasswordJavaLangObjectNull = (viewModel.password) != (null);
                if (viewModelPasswordJavaLangObjectNull) {



                    viewModel.password.set(((String) (viewModelPassword)));
                }
            }
        }
    };
    /**
     * Targets againPassword, whose change raises bit 0x4 and later rewrites passwordAgainInput.
     */
    private InverseBindingListener passwordAgainInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.againPassword
            String viewModelAgainPassword = TextViewBindingAdapter.getTextString(passwordAgainInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.againPassword != null
            boolean viewModelAgainPasswordJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelAgainPasswordJavaLangObjectNull = (viewModel.againPassword) != (null);
                if (viewModelAgainPasswordJavaLangObjectNull) {



                    viewModel.againPassword.set(((String) (viewModelAgainPassword)));
                }
            }
        }
    };
    /**
     * Targets verifyCode, which is registered in slot 5 and has dirty bit 0x20.
     */
    private InverseBindingListener verifyCodeInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.verifyCode
            String viewModelVerifyCode = TextViewBindingAdapter.getTextString(verifyCodeInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.verifyCode != null
            boolean viewModelVerifyCodeJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelVerifyCodeJavaLangObjectNull = (viewModel.verifyCode) != (null);
                if (viewModelVerifyCodeJavaLangObjectNull) {



                    viewModel.verifyCode.set(((String) (viewModelVerifyCode)));
                }
            }
        }
    };
    // All bits start set; invalidateAll() resets them to the full-rebind flag.
	private long dirtyFlags = 0xffffffffffffffffL;

    /**
     * Resolves all sixteen view slots once and keeps them in final fields; the flag state is set
     * by invalidateAll at the end, so the first executeBindings always does a full pass.
     */
    public RegisterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        // Seven is the number of observable registration slots, 0 to 6, which onFieldChange and
        // the updateRegistration calls index.
        super(bindingComponent, root,7);
        // Sixteen is the slot count, 0 to 15. Slots 0 to 8 are found through their layout tags,
        // and slots 9 to 15 through sViewsWithIds.
        final Object[] bindings =  mapBindings(bindingComponent,root,16, RegisterBinding.sIncludes, RegisterBinding.sViewsWithIds);
        this.codeInput = (EditText) bindings[7];
        // The tag was only used to locate the view during mapping, so it is cleared once the view
        // is captured.
        this.codeInput.setTag(null);
        this.accountGroup = (Group) bindings[9];
        this.codeLabel = (TextView) bindings[13];
        this.nameLabel = (TextView) bindings[3];
        this.nameLabel.setTag(null);
        this.passwordInput = (EditText) bindings[8];
        this.passwordInput.setTag(null);
        this.passwordAgainInput = (EditText) bindings[4];
        this.passwordAgainInput.setTag(null);
        this.passwordLabel = (TextView) bindings[14];
        this.passwordAgainLabel = (TextView) bindings[15];
        this.accountLabel = (TextView) bindings[10];
        this.phoneLabel = (TextView) bindings[11];
        this.verifyCodeInput = (EditText) bindings[5];
        this.verifyCodeInput.setTag(null);
        this.phoneTipLabel = (TextView) bindings[12];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.phoneInput = (EditText) bindings[1];
        this.phoneInput.setTag(null);
        this.nameInput = (EditText) bindings[2];
        this.nameInput.setTag(null);
        this.submitView = (TextView) bindings[6];
        this.submitView.setTag(null);
        setRootTag(root);
        // Must come after every view field is set, because the rebind it requests will touch them.
        invalidateAll();
    }
    /**
     * Replaces any pending bits with 0x200, the full-rebind bit. Every mask in executeBindings
     * includes it, so every value is re-read and every view is rewritten.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * Any bit set, including a presenter or view-model change not yet applied, counts as pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only for the two known ids, 5 and 14, which route to the typed setters. Any
     * other id leaves state untouched and returns false. A variable of the wrong type for a known
     * id throws ClassCastException here.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setPresenter((RegisterFragment) variable);
        }
        else if (14 == variableId) {
            setViewModel((RegisterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x80 appears only in the 0x280 mask, so a presenter change re-installs listeners without
     * re-reading any view-model values.
     */
    public void setPresenter(@Nullable RegisterFragment presenter) {
        this.presenter = presenter;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        // Uses the same id 5 that setVariable accepts for this variable.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Bit 0x100 is part of every value mask, 0x301 through 0x340, so a new view model re-reads and
     * re-registers all seven observables.
     */
    public void setViewModel(@Nullable RegisterViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * localFieldId is the registration slot passed to updateRegistration in executeBindings; the
     * slot decides which handler and dirty bit apply. Unknown slots report no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot-to-bit mapping: slot n sets bit 1 << n. For example, slot 3 (phone) sets 0x8.
        switch (localFieldId) {
            case 0 :
                return onCodeChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onPasswordChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onAgainPasswordChanged((ObservableField<String>) object, fieldId);
            case 3 :
                return onPhoneChanged((ObservableField<String>) object, fieldId);
            case 4 :
                return onCountChanged((ObservableInt) object, fieldId);
            case 5 :
                return onVerifyCodeChanged((ObservableField<String>) object, fieldId);
            case 6 :
                return onNameChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onCodeChanged(ObservableField<String> code, int fieldId) {
        // Only fieldId 0 is treated as a change of the whole value; any other id returns false and
        // schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onPasswordChanged(ObservableField<String> password, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onAgainPasswordChanged(ObservableField<String> againPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onPhoneChanged(ObservableField<String> phone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 is registered with viewModel.userType, so its bit 0x10 drives both the name hint and
     * the name label.
     */
    private boolean onCountChanged(ObservableInt count, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onVerifyCodeChanged(ObservableField<String> verifyCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onNameChanged(ObservableField<String> name, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Turns the collected dirty bits into view writes. First it computes every needed value into
     * locals, then it applies them, so each view is written at most once per pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change that arrives while this pass
        // runs sets fresh bits and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelCountIs1R3 = false;
        java.lang.String nameInputHint = null;
        java.lang.String nameLabelText = null;
        java.lang.String viewModelCode = null;
        java.lang.String viewModelPassword = null;
        java.lang.String viewModelAgainPassword = null;
        java.lang.String viewModelPhone = null;
        com.fennerel.baozhi.modules.login.RegisterFragment presenter = this.presenter;
        int viewModelCount = 0;
        com.fennerel.baozhi.modules.login.RegisterViewModel viewModel = this.viewModel;
        java.lang.String viewModelVerifyCode = null;
        java.lang.String viewModelName = null;
        AfterTextListener presenterAfterTextListener = null;
        SubmitClickListener presenterSubmitClickListener = null;
        // Runs on a presenter change or a full rebind. For example, setPresenter gives 0x80, and
        // 0x80 & 0x280 is non-zero, while 0x80 & 0x37f is zero, so only this block and the
        // matching one below run.
        if ((dirtyFlags & 0x280L) != 0) {
                    if (presenter != null) {
                        // The listener objects are created only when there is a presenter to
                        // forward to.
                        afterTextListener = (afterTextListener == null) ? new AfterTextListener() : afterTextListener;
                    }
                    // setValue returns null for a null presenter, but the ternary short-circuits
                    // before calling it, so a null presenter leaves the watchers and click
                    // listener cleared.
                    presenterAfterTextListener = (presenter == null) ? null : afterTextListener.setValue(presenter);
                    if (presenter != null) {
                        submitClickListener = (submitClickListener == null) ? new SubmitClickListener() : submitClickListener;
                    }
                    presenterSubmitClickListener = (presenter == null) ? null : submitClickListener.setValue(presenter);
            }
        // 0x37f covers every value bit plus the view-model and full-rebind bits, and excludes only
        // the presenter bit 0x80.
        if ((dirtyFlags & 0x37fL) != 0) {


                // Each sub-block pairs one value bit with 0x300. For example, a code change gives
                // 0x1 and 0x1 & 0x301 is non-zero, so only the code is re-read.
                if ((dirtyFlags & 0x301L) != 0) {

                        if (viewModel != null && viewModel.code != null) {
                            // read viewModel.code
                            viewModelCode = viewModel.code.get();
                        }
                        // Passing null when viewModel is null drops the observer from slot 0, so a
                        // replaced view model stops triggering rebinds.
                        updateRegistration(0, viewModel != null ? viewModel.code : null);
                }
                if ((dirtyFlags & 0x302L) != 0) {

                        if (viewModel != null && viewModel.password != null) {
                            // read viewModel.password
                            viewModelPassword = viewModel.password.get();
                        }
                        updateRegistration(1, viewModel != null ? viewModel.password : null);
                }
                if ((dirtyFlags & 0x304L) != 0) {

                        if (viewModel != null && viewModel.againPassword != null) {
                            // read viewModel.againPassword
                            viewModelAgainPassword = viewModel.againPassword.get();
                        }
                        updateRegistration(2, viewModel != null ? viewModel.againPassword : null);
                }
                if ((dirtyFlags & 0x308L) != 0) {

                        if (viewModel != null && viewModel.phone != null) {
                            // read viewModel.phone
                            viewModelPhone = viewModel.phone.get();
                        }
                        updateRegistration(3, viewModel != null ? viewModel.phone : null);
                }
                // When viewModel or userType is null, viewModelCount stays 0, so the comparison
                // below is false and the non-1 strings are chosen.
                if ((dirtyFlags & 0x310L) != 0) {

                        if (viewModel != null && viewModel.userType != null) {
                            // read count
                            viewModelCount = viewModel.userType.get();
                        }
                        updateRegistration(4, viewModel != null ? viewModel.userType : null);


                        // read viewModel.userType == 1
                        viewModelCountIs1R3 = (viewModelCount) == (1);
                    // These bits are set only in the local copy taken above, which this pass reads
                    // after the branch, not in the field; they are not scheduled for a later pass.
                    if((dirtyFlags & 0x310L) != 0) {
                        // userType equal to 1 selects you_real_name and name; any other value,
                        // including 0 from a missing model, selects institution_account_name and
                        // appellation.
                        if(viewModelCountIs1R3) {
                                dirtyFlags |= 0x800L;
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                                dirtyFlags |= 0x1000L;
                        }
                    }

                        // read viewModel.userType == 1 ? @string/you_real_name : @string/institution_account_name
                        nameInputHint = ((viewModelCountIs1R3) ? (nameInput.getResources().getString(R.string.you_real_name)) : (nameInput.getResources().getString(R.string.institution_account_name)));
                        // read viewModel.userType == 1 ? @string/name : @string/appellation
                        nameLabelText = ((viewModelCountIs1R3) ? (nameLabel.getResources().getString(R.string.name)) : (nameLabel.getResources().getString(R.string.appellation)));
                }
                // verifyCode uses slot 5 and bit 0x20, paired with 0x300 like the other values.
                if ((dirtyFlags & 0x320L) != 0) {

                        if (viewModel != null && viewModel.verifyCode != null) {
                            // read viewModel.verifyCode
                            viewModelVerifyCode = viewModel.verifyCode.get();
                        }
                        updateRegistration(5, viewModel != null ? viewModel.verifyCode : null);
                }
                if ((dirtyFlags & 0x340L) != 0) {

                        if (viewModel != null && viewModel.name != null) {
                            // read viewModel.name
                            viewModelName = viewModel.name.get();
                        }
                        updateRegistration(6, viewModel != null ? viewModel.name : null);
                }
        }
        // Runs in the same cases as the phone read above, so viewModelPhone here is either the
        // freshly read value or null for a missing model, never a stale one.
        if ((dirtyFlags & 0x308L) != 0) {

            TextViewBindingAdapter.setText(this.phoneInput, viewModelPhone);
        }
        // All six edit texts share one AfterTextListener, so the presenter's updateButtonState
        // runs after an edit to any of them. Each watcher also fires that field's own inverse
        // listener.
        if ((dirtyFlags & 0x280L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.phoneInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, presenterAfterTextListener, phoneInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.nameInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, presenterAfterTextListener, nameInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.codeInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, presenterAfterTextListener, codeInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, presenterAfterTextListener, passwordInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.passwordAgainInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, presenterAfterTextListener, passwordAgainInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.verifyCodeInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, presenterAfterTextListener, verifyCodeInputandroidTextAttrChanged);
            // Set to null when there is no presenter, which removes any earlier click handler.
            this.submitView.setOnClickListener(presenterSubmitClickListener);
        }
        // Hint and label change together because both derive from the same userType comparison.
        if ((dirtyFlags & 0x310L) != 0) {

            this.nameInput.setHint(nameInputHint);
            TextViewBindingAdapter.setText(this.nameLabel, nameLabelText);
        }
        // The remaining blocks write text in the same way. Each runs in the same cases as its read
        // above, so a missing model writes null text.
        if ((dirtyFlags & 0x340L) != 0) {

            TextViewBindingAdapter.setText(this.nameInput, viewModelName);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            TextViewBindingAdapter.setText(this.codeInput, viewModelCode);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            TextViewBindingAdapter.setText(this.passwordInput, viewModelPassword);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            TextViewBindingAdapter.setText(this.passwordAgainInput, viewModelAgainPassword);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            TextViewBindingAdapter.setText(this.verifyCodeInput, viewModelVerifyCode);
        }
    }
    // Listener Stub Implementations
    public static class SubmitClickListener implements android.view.View.OnClickListener{
        /**
         * Holds the presenter given by the last setValue call.
         */
        private RegisterFragment value;
        /**
         * Returns itself so the result can be installed directly, or null so that no listener is
         * installed.
         */
        public SubmitClickListener setValue(RegisterFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null while this listener is installed, because executeBindings installs
            // it only after setValue with a non-null presenter.
            this.value.onNextClick(arg0);
        }
    }
    public static class AfterTextListener implements TextViewBindingAdapter.AfterTextChanged{
        private RegisterFragment value;
        /**
         * Same contract as SubmitClickListener.setValue.
         */
        public AfterTextListener setValue(RegisterFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            // Forwards the edited text unchanged; it does not say which of the six inputs changed.
            this.value.updateButtonState(arg0);
        }
    }
}
