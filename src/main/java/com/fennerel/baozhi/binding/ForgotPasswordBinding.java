/*
 * Binds the forgot-password form two ways to a ForgotPasswordViewModel and one way to a
 * ForgotPasswordHandler. On each pass, executeBindings copies the view model's phone, code,
 * password and passwordAgain ObservableFields into four EditTexts and registers an observer on
 * each field, so a later set on a field marks that field's dirty bit and schedules another pass.
 * In the other direction, each EditText carries an InverseBindingListener that writes the typed
 * text back into the matching field, plus a shared watcher that forwards afterTextChanged to the
 * handler. The submit button's click goes to handler.onSubmitClick. Setters, field callbacks and
 * invalidateAll only set bits in mDirtyFlags, and executeBindings does the actual work.
 */
package com.fennerel.baozhi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.login.ForgotPasswordHandler;
import com.fennerel.baozhi.modules.login.ForgotPasswordViewModel;

@SuppressWarnings("unchecked")
public class ForgotPasswordBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the four label ids to slots 6–9 of the bindings array; slots 0–5 are the tagged views
     * that the binding pass writes to.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_phone, 6);
        sViewsWithIds.put(R.id.tv_code, 7);
        sViewsWithIds.put(R.id.tv_password, 8);
        sViewsWithIds.put(R.id.tv_password_again, 9);
    }

    /**
     * Dirty bits are 0x1 phone, 0x2 code, 0x4 password and 0x8 passwordAgain for field changes,
     * then 0x10 handler, 0x20 view model and 0x40 full refresh. The field starts at -1 so that
     * every bit is pending before the first pass.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private ForgotPasswordHandler handler;

    @NonNull
    public final TextView codeLabel;
    @NonNull
    public final TextView passwordLabel;
    @NonNull
    public final TextView passwordAgainLabel;
    @NonNull
    public final TextView phoneLabel;
    @NonNull
    public final TextView submitButton;
    @NonNull
    private final ConstraintLayout rootLayout;

    @Nullable
    private ForgotPasswordViewModel viewModel;
    private ForgotPasswordTextWatcher textWatcherListener;
    private ForgotPasswordClickListener clickListener;
    @NonNull
    public final EditText phoneEdit;
    @NonNull
    public final EditText codeEdit;
    @NonNull
    public final EditText passwordEdit;
    @NonNull
    public final EditText passwordAgainEdit;

    public ForgotPasswordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 reserves four observer slots, numbered 0–3. updateRegistration fills them with the
        // four fields, and onFieldChange dispatches on the same numbers.
        super(bindingComponent, root, 4);
        // Fills a 10-slot array. The casts below rely on tags 0–5 and ids 6–9 matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        phoneEdit = (EditText) bindings[4];
        phoneEdit.setTag(null);
        codeEdit = (EditText) bindings[5];
        codeEdit.setTag(null);
        passwordEdit = (EditText) bindings[1];
        passwordEdit.setTag(null);
        passwordAgainEdit = (EditText) bindings[2];
        passwordAgainEdit.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        codeLabel = (TextView) bindings[7];
        passwordLabel = (TextView) bindings[8];
        passwordAgainLabel = (TextView) bindings[9];
        phoneLabel = (TextView) bindings[6];
        submitButton = (TextView) bindings[3];
        submitButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 64 (0x40) is contained in every mask that executeBindings tests (0x50, 0x6f, 0x61,
            // 0x62, 0x64, 0x68), so a full invalidation redoes the text, the watchers and the
            // click listener.
            mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // Only ids 5 (handler) and 14 (view model) are accepted; any other id returns false.
        if (5 == variableId) {
            setHandler((ForgotPasswordHandler) variable);
        } else if (14 == variableId) {
            setViewModel((ForgotPasswordViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setHandler(@Nullable ForgotPasswordHandler handler) {
        this.handler = handler;
        synchronized (this) {
            // 0x10 appears only in the 0x50 mask. A handler change therefore rebuilds the watchers
            // and the submit listener without re-reading any text.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setViewModel(@Nullable ForgotPasswordViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 is in each of 0x61, 0x62, 0x64 and 0x68. After a view-model change, all four
            // fields are re-read and their observers move to the new object; for example, 0x20 &
            // 0x62 = 0x20, which is non-zero.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 phone, 1 code, 2 password, 3
        // passwordAgain. The unchecked casts depend on that mapping, and any other slot returns
        // false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelPhone((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModelCode((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeViewModelPassword((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeViewModelPasswordAgain((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelPhone(ObservableField<String> ViewModelPhone, int fieldId) {
        // Only fieldId 0 marks the phone bit. Returning true tells the base class that a rebind is
        // needed, and any other fieldId is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCode(ObservableField<String> ViewModelCode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPassword(ObservableField<String> ViewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPasswordAgain(ObservableField<String> ViewModelPasswordAgain, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are copied and cleared under the lock, so a field set during this pass sets
            // new bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelPhoneGet = null;
        String viewModelCodeGet = null;
        ForgotPasswordTextWatcher handlerTextWatcherAndroidBindingAdapterTextViewAfterTextChangedAndroidTextEditableAndroidBindingAdapterTextViewBeforeTextChangedAndroidTextCharSequenceIntIntIntAndroidBindingAdapterTextViewOnTextChangedAndroidTextCharSequenceIntIntIntComAndroidBindingAdapterTextViewAfterTextChanged = null;
        ObservableField<String> viewModelPasswordAgain = null;
        String viewModelPasswordGet = null;
        ObservableField<String> viewModelPassword = null;
        String viewModelPasswordAgainGet = null;
        ObservableField<String> viewModelCode = null;
        ForgotPasswordClickListener handlerOnClickAndroidViewViewOnClickListener0 = null;
        ForgotPasswordHandler handler = this.handler;
        ObservableField<String> viewModelPhone = null;
        ForgotPasswordViewModel viewModel = this.viewModel;

        // 0x50 is the handler bit 0x10 plus the full-refresh bit 0x40.
        if ((dirtyFlags & 0x50L) != 0) {

            // With a null handler both listener locals stay null. setTextWatcher below still
            // installs the inverse listeners, so the two-way sync keeps working, but the submit
            // button loses its listener.
            if (handler != null) {
                // read handler::afterTextChanged
                if (textWatcherListener == null) {
                    textWatcherListener = new ForgotPasswordTextWatcher();
                }
                handlerTextWatcherAndroidBindingAdapterTextViewAfterTextChangedAndroidTextEditableAndroidBindingAdapterTextViewBeforeTextChangedAndroidTextCharSequenceIntIntIntAndroidBindingAdapterTextViewOnTextChangedAndroidTextCharSequenceIntIntIntComAndroidBindingAdapterTextViewAfterTextChanged = textWatcherListener.bind(handler);
                // read handler::onSubmitClick
                if (clickListener == null) {
                    clickListener = new ForgotPasswordClickListener();
                }
                handlerOnClickAndroidViewViewOnClickListener0 = clickListener.bind(handler);
            }
        }

        // 0x6f is the union of the four field bits, 0x20 and 0x40. It is skipped when only the
        // handler changed, because 0x10 & 0x6f = 0.
        if ((dirtyFlags & 0x6fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                if (viewModel != null) {
                    // read viewModel.phone
                    viewModelPhone = viewModel.phone;
                }
                // This runs even when viewModelPhone is null. Slot 0 then drops any observer left
                // on a previous view model's field; otherwise the observer moves to the current
                // field.
                updateRegistration(0, viewModelPhone);


                // A null view model or null field leaves the text null, and setText below then
                // clears phoneEdit.
                if (viewModelPhone != null) {
                    // read viewModel.phone.get()
                    viewModelPhoneGet = viewModelPhone.get();
                }
            }
            // This block follows the same pattern with slot 1 and bit 0x2. For example, a set on
            // viewModel.code sets only 0x2; because 0x2 & 0x61 = 0, the phone block is skipped and
            // only codeEdit is rewritten.
            if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    // read viewModel.code
                    viewModelCode = viewModel.code;
                }
                updateRegistration(1, viewModelCode);


                if (viewModelCode != null) {
                    // read viewModel.code.get()
                    viewModelCodeGet = viewModelCode.get();
                }
            }
            // This block uses slot 2 and bit 0x4 for the password field.
            if ((dirtyFlags & 0x64L) != 0) {

                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.password;
                }
                updateRegistration(2, viewModelPassword);


                if (viewModelPassword != null) {
                    // read viewModel.password.get()
                    viewModelPasswordGet = viewModelPassword.get();
                }
            }
            // This block uses slot 3 and bit 0x8 for the passwordAgain field.
            if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    // read viewModel.passwordAgain
                    viewModelPasswordAgain = viewModel.passwordAgain;
                }
                updateRegistration(3, viewModelPasswordAgain);


                if (viewModelPasswordAgain != null) {
                    // read viewModel.passwordAgain.get()
                    viewModelPasswordAgainGet = viewModelPasswordAgain.get();
                }
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // TextViewBindingAdapter.setText returns early when the new text matches what the view
            // already shows. That stops the round trip from typing, to the inverse listener, to
            // the field change, to a rebind, from writing the same text back.
            TextViewBindingAdapter.setText(this.phoneEdit, viewModelPhoneGet);
        }
        // On the first pass, phoneEdit gets its text above, before any watcher exists. codeEdit,
        // passwordEdit and passwordAgainEdit get theirs below, after the watchers are installed,
        // so their initial text can reach the handler and the inverse listeners whenever it
        // differs from what the view holds.
        if ((dirtyFlags & 0x50L) != 0) {

            // All four views share the same handler watcher, but each gets its own inverse
            // listener, and that listener decides which view-model field receives the text.
            TextViewBindingAdapter.setTextWatcher(this.phoneEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, handlerTextWatcherAndroidBindingAdapterTextViewAfterTextChangedAndroidTextEditableAndroidBindingAdapterTextViewBeforeTextChangedAndroidTextCharSequenceIntIntIntAndroidBindingAdapterTextViewOnTextChangedAndroidTextCharSequenceIntIntIntComAndroidBindingAdapterTextViewAfterTextChanged, phoneEditandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.codeEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, handlerTextWatcherAndroidBindingAdapterTextViewAfterTextChangedAndroidTextEditableAndroidBindingAdapterTextViewBeforeTextChangedAndroidTextCharSequenceIntIntIntAndroidBindingAdapterTextViewOnTextChangedAndroidTextCharSequenceIntIntIntComAndroidBindingAdapterTextViewAfterTextChanged, codeEditandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.passwordEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, handlerTextWatcherAndroidBindingAdapterTextViewAfterTextChangedAndroidTextEditableAndroidBindingAdapterTextViewBeforeTextChangedAndroidTextCharSequenceIntIntIntAndroidBindingAdapterTextViewOnTextChangedAndroidTextCharSequenceIntIntIntComAndroidBindingAdapterTextViewAfterTextChanged, passwordEditandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.passwordAgainEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, handlerTextWatcherAndroidBindingAdapterTextViewAfterTextChangedAndroidTextEditableAndroidBindingAdapterTextViewBeforeTextChangedAndroidTextCharSequenceIntIntIntAndroidBindingAdapterTextViewOnTextChangedAndroidTextCharSequenceIntIntIntComAndroidBindingAdapterTextViewAfterTextChanged, passwordAgainEdit2androidTextAttrChanged);
            // A null listener here removes click handling from the submit button.
            this.submitButton.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener0);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            TextViewBindingAdapter.setText(this.codeEdit, viewModelCodeGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            TextViewBindingAdapter.setText(this.passwordEdit, viewModelPasswordGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            TextViewBindingAdapter.setText(this.passwordAgainEdit, viewModelPasswordAgainGet);
        }
    }

    /**
     * One instance is shared by all four EditTexts. handler.afterTextChanged receives only the
     * Editable, not the view it came from.
     */
    public static class ForgotPasswordTextWatcher implements TextViewBindingAdapter.AfterTextChanged {
        private ForgotPasswordHandler handler;

        public ForgotPasswordTextWatcher bind(ForgotPasswordHandler value) {
            this.handler = value;
            // Returns null for a null handler, so setTextWatcher gets no handler callback.
            // afterTextChanged has no null check and relies on bind being called only with a
            // non-null handler.
            return (value == null) ? null : this;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            this.handler.afterTextChanged(arg0);
        }
    }

    /**
     * Sends submit clicks to onSubmitClick on the handler held in the field named viewModel. It is
     * installed only after a non-null bind.
     */
    public static class ForgotPasswordClickListener implements android.view.View.OnClickListener {
        private ForgotPasswordHandler viewModel;

        public ForgotPasswordClickListener bind(ForgotPasswordHandler value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onSubmitClick(arg0);
        }
    }

    /**
     * Field initializers run right after the super constructor and before the constructor body, so
     * these four listeners exist before invalidateAll schedules the first pass. Each one reads
     * viewModel at the moment of the edit, so the text lands in whichever view model is current.
     * An edit made while the view model or its field is null is dropped.
     */
    private InverseBindingListener codeEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.code.get()
            //         is viewModel.code.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(codeEdit);
            // localize variables for thread safety
            // viewModel
            ForgotPasswordViewModel viewModel = ForgotPasswordBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.code
            ObservableField<String> viewModelCode = null;
            // viewModel.code != null
            boolean viewModelCodeJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelCode = viewModel.code;

                viewModelCodeJavaLangObjectNull = (viewModelCode) != (null);
                if (viewModelCodeJavaLangObjectNull) {




                    // Setting the field notifies its observers. Because slot 1 observes this
                    // field, the notification marks 0x2 and triggers a rebind, in which setText
                    // skips the unchanged text.
                    viewModelCode.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * This is the phone counterpart of the code listener above; its writes reach slot 0 and mark
     * bit 0x1.
     */
    private InverseBindingListener phoneEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phone.get()
            //         is viewModel.phone.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(phoneEdit);
            // localize variables for thread safety
            // viewModel.phone != null
            boolean viewModelPhoneJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.phone
            ObservableField<String> viewModelPhone = null;
            // viewModel
            ForgotPasswordViewModel viewModel = ForgotPasswordBinding.this.viewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPhone = viewModel.phone;

                viewModelPhoneJavaLangObjectNull = (viewModelPhone) != (null);
                if (viewModelPhoneJavaLangObjectNull) {




                    // Reads the current phoneEdit text and stores it in viewModel.phone.
                    viewModelPhone.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Keeps passwordAgainEdit in sync with viewModel.passwordAgain, which slot 3 observes and
     * which marks bit 0x8.
     */
    private InverseBindingListener passwordAgainEdit2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.passwordAgain.get()
            //         is viewModel.passwordAgain.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(passwordAgainEdit);
            // localize variables for thread safety
            // viewModel.passwordAgain != null
            boolean viewModelPasswordAgainJavaLangObjectNull = false;
            // viewModel.passwordAgain
            ObservableField<String> viewModelPasswordAgain = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ForgotPasswordViewModel viewModel = ForgotPasswordBinding.this.viewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPasswordAgain = viewModel.passwordAgain;

                viewModelPasswordAgainJavaLangObjectNull = (viewModelPasswordAgain) != (null);
                if (viewModelPasswordAgainJavaLangObjectNull) {




                    // Stores the text in passwordAgain, not in password.
                    viewModelPasswordAgain.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Keeps passwordEdit in sync with viewModel.password, which slot 2 observes and which marks
     * bit 0x4.
     */
    private InverseBindingListener passwordEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.get()
            //         is viewModel.password.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(passwordEdit);
            // localize variables for thread safety
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;
            // viewModel.password
            ObservableField<String> viewModelPassword = null;
            // viewModel
            ForgotPasswordViewModel viewModel = ForgotPasswordBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelPassword = viewModel.password;

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {




                    // A write here comes back as a rebind limited to the 0x64 block.
                    viewModelPassword.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
}
