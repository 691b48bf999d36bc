/*
 * Binds the login screen's views to a LoginViewModel and to a LoginFragment that receives clicks
 * and text edits. Setters and observable callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits and updates only the views whose
 * inputs changed. Five view-model observables are registered in slots 0 to 4, and their changes
 * come back through onFieldChange under the same slot number. Edits to the account and password
 * fields flow back into the view model through two inverse listeners, while the nested listener
 * classes forward events to the fragment.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.login.LoginFragment;
import com.fennerel.baozhi.modules.login.LoginViewModel;

public class LoginBinding extends ViewDataBinding {

    /**
     * No included layouts are used, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds views that are located by resource id rather than by binding tag; the static block
     * below fills it.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final EditText accountEditText;
    @NonNull
    public final EditText passwordEditText;
    @NonNull
    public final ImageView clearButton;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final ImageView togglePasswordButton;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView forgotPasswordText;
    @NonNull
    public final TextView registerText;
    @NonNull
    public final TextView logoTitleText;
    @NonNull
    public final TextView loginText;
    @NonNull
    public final TextView switchAccountText;
    /**
     * Listener objects are created on first use and then reused on every later pass; only their
     * presenter is replaced.
     */
    private LoginBinding.TextWatcherListener accountWatcherHolder;
    private LoginBinding.ClickListener1 clickListener1;
    private LoginBinding.ClickListener2 clickListener2;
    private LoginBinding.ClickListener3 clickListener3;
    private LoginBinding.ClickListener4 clickListener4;
    private LoginBinding.ClickListener5 clickListener5;
    private LoginBinding.ClickListener6 clickListener6;
    /**
     * Target of every click and text callback; when it is null, the next pass with bit 0x20
     * removes all listeners from the views.
     */
    @Nullable
    private LoginFragment handler;
    // Two-way binding: pushes the account text back into the view model.
    private android.databinding.InverseBindingListener accountWatcher = new android.databinding.InverseBindingListener() {
        // Runs when the account text changes and writes the new text into viewModel.username. That
        // set() then comes back through slot 2 as dirty bit 0x4. With no view model or no username
        // field, the edit is not stored anywhere.
        public void onChange() {
            String accountEditTextGetText = android.databinding.adapters.TextViewBindingAdapter.getTextString(accountEditText);
            LoginViewModel viewModel = LoginBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> viewModelUsername = viewModel.username;
                boolean viewModelUsernameJavaLangObjectNull = (viewModelUsername) != null;
                if (viewModelUsernameJavaLangObjectNull) {
                    viewModelUsername.set(accountEditTextGetText);
                }
            }
        }
    };
    // Two-way binding: pushes the password text back into the view model.
    private android.databinding.InverseBindingListener passwordWatcher = new android.databinding.InverseBindingListener() {
        // Mirror of the account watcher for viewModel.password, which reports back through slot 0
        // as bit 0x1.
        public void onChange() {
            String passwordEditTextGetText = android.databinding.adapters.TextViewBindingAdapter.getTextString(passwordEditText);
            LoginViewModel viewModel = LoginBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull1 = (viewModel) != null;
            if (viewModelJavaLangObjectNull1) {
                ObservableField<String> viewModelPassword = viewModel.password;
                boolean viewModelPasswordJavaLangObjectNull = (viewModelPassword) != null;
                if (viewModelPasswordJavaLangObjectNull) {
                    viewModelPassword.set(passwordEditTextGetText);
                }
            }
        }
    };
    /**
     * Dirty bits: 0x1 password, 0x2 clearVisible, 0x4 username, 0x8 passwordVisible, 0x10
     * loginType, 0x20 handler, 0x40 view model, 0x80 full pass. The initial -1 sets every bit
     * until the constructor's invalidateAll replaces it with 0x80.
     */
    private long mDirtyFlags = -1L;

    static {
        // The logo image and title carry no binding tag, so they are mapped by id to array indexes
        // 9 and 10; the constructor therefore does not clear their tags.
        LoginBinding.sViewsWithIds.put(R.id.iv_logo, 9);
        LoginBinding.sViewsWithIds.put(R.id.tv_logo_title, 10);
    }

    @Nullable
    private LoginViewModel viewModel;

    public LoginBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the number of observable slots that updateRegistration and onFieldChange use (0 to
        // 4).
        super(bindingComponent, root, 5);
        // 11 is the size of the view array, indexes 0 to 10. Tagged views fill 0 to 8 and the
        // id-mapped views fill 9 and 10.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, LoginBinding.sIncludes, LoginBinding.sViewsWithIds);
        this.accountEditText = (EditText) bindings[1];
        // Clearing the tag that mapBindings used to find this view leaves the tag free for other
        // use.
        this.accountEditText.setTag(null);
        this.passwordEditText = (EditText) bindings[3];
        this.passwordEditText.setTag(null);
        this.clearButton = (ImageView) bindings[2];
        this.clearButton.setTag(null);
        this.logoImage = (ImageView) bindings[9];
        this.togglePasswordButton = (ImageView) bindings[4];
        this.togglePasswordButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.forgotPasswordText = (TextView) bindings[7];
        this.forgotPasswordText.setTag(null);
        this.registerText = (TextView) bindings[5];
        this.registerText.setTag(null);
        this.logoTitleText = (TextView) bindings[10];
        this.loginText = (TextView) bindings[6];
        this.loginText.setTag(null);
        this.switchAccountText = (TextView) bindings[8];
        this.switchAccountText.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so every view is filled before any variable is set.
        invalidateAll();
    }

    /**
     * The method assigns 0x80 instead of OR-ing it in. 0x80 is part of every mask in
     * executeBindings (0xa0, 0xc1, 0xc2, 0xc4, 0xc8, 0xd0), so the next pass recomputes and
     * rewires all views.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (this.mDirtyFlags) != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 5 goes to setHandler and id 14 goes to setViewModel. Any other id returns
        // false, which tells the caller that this binding has no such variable.
        switch (variableId) {
            case 5:
                setHandler((LoginFragment) variable);
                return true;
            case 14:
                setViewModel((LoginViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * Bit 0x20 matches mask 0xa0, so the next pass rebuilds all click and text listeners around
     * the new handler.
     */
    public void setHandler(@Nullable LoginFragment handler) {
        this.handler = handler;
        synchronized (this) {
            this.mDirtyFlags |= 0x20;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Bit 0x40 is inside every view-model mask. As a result, all five observables are re-read and
     * their registrations move to the new model's fields.
     */
    public void setViewModel(@Nullable LoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x40;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFirstStringChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onFirstBooleanChanged((ObservableBoolean) object, fieldId);
            case 2:
                return onSecondStringChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onSecondBooleanChanged((ObservableBoolean) object, fieldId);
            case 4:
                return onIntChanged((ObservableInt) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, a change of the observable's whole value, sets a dirty bit. Any other
     * fieldId returns false and triggers no rebind. The four handlers below follow the same rule
     * with their own bits.
     */
    private boolean onFirstStringChanged(ObservableField<String> passwordField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }

    private boolean onFirstBooleanChanged(ObservableBoolean clearVisible, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x2;
                }
                return true;
        }
        return false;
    }

    private boolean onSecondStringChanged(ObservableField<String> usernameField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x4;
                }
                return true;
        }
        return false;
    }

    private boolean onSecondBooleanChanged(ObservableBoolean passwordVisible, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x8;
                }
                return true;
        }
        return false;
    }

    private boolean onIntChanged(ObservableInt loginType, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x10;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock. A change that arrives during the pass
        // then sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String viewModelUsername = null;
        String viewModelPassword = null;
        android.databinding.ObservableBoolean viewModelClearVisible = null;
        int viewModelClearVisibleViewVISIBLEViewGONE = 0;
        String viewModelHint = null;
        android.databinding.ObservableBoolean viewModelPasswordVisible = null;
        android.graphics.drawable.Drawable viewModelPasswordVisibleViewDrawableIcEditTextGoneViewDrawableIcEditTextVisible = null;
        android.databinding.ObservableInt viewModelLoginType = null;
        boolean viewModelLoginTypePersonal = false;
        String switchAccountTextAndroidStringSwitchAccountSwitchAccountTextAndroidStringSwitchPersonalAccount = null;
        LoginFragment presenter = this.handler;
        LoginBinding.TextWatcherListener accountEditTextAndroidTextAttrChangedWatcherPresenterAccountWatcherHolder = null;
        LoginBinding.ClickListener1 passwordEditTextAndroidTextAttrChangedWatcherPresenterPasswordWatcherPresenterClickTogglePasswordButton = null;
        LoginBinding.ClickListener2 viewModelClearVisibleViewVISIBLEPresenterClickClearButton = null;
        LoginBinding.ClickListener3 passwordEditTextAndroidTextAttrChangedWatcherPresenterPasswordWatcherPresenterClickForgotPasswordText = null;
        LoginBinding.ClickListener4 passwordEditTextAndroidTextAttrChangedWatcherPresenterPasswordWatcherPresenterClickRegisterText = null;
        LoginBinding.ClickListener5 viewModelPasswordVisibleViewDrawableIcEditTextGoneViewDrawableIcEditTextVisiblePresenterClickLogin = null;
        LoginBinding.ClickListener6 presenterClickSwitchAccount = null;
        LoginViewModel viewModel = this.viewModel;
        // 0xa0 is the handler bit 0x20 or the full-pass bit 0x80. With a null presenter every
        // listener local stays null, so the setters further down remove the listeners.
        if ((dirtyFlags & 0xa0) != 0) {
            if (presenter != null) {
                if (this.accountWatcherHolder == null) {
                    this.accountWatcherHolder = new LoginBinding.TextWatcherListener();
                }
                // setPresenter returns the holder itself for a non-null presenter, so the same
                // instance stays attached across passes.
                accountEditTextAndroidTextAttrChangedWatcherPresenterAccountWatcherHolder = this.accountWatcherHolder.setPresenter(presenter);
                if (this.clickListener1 == null) {
                    this.clickListener1 = new LoginBinding.ClickListener1();
                }
                passwordEditTextAndroidTextAttrChangedWatcherPresenterPasswordWatcherPresenterClickTogglePasswordButton = this.clickListener1.setPresenter(presenter);
                if (this.clickListener2 == null) {
                    this.clickListener2 = new LoginBinding.ClickListener2();
                }
                viewModelClearVisibleViewVISIBLEPresenterClickClearButton = this.clickListener2.setPresenter(presenter);
                if (this.clickListener3 == null) {
                    this.clickListener3 = new LoginBinding.ClickListener3();
                }
                passwordEditTextAndroidTextAttrChangedWatcherPresenterPasswordWatcherPresenterClickForgotPasswordText = this.clickListener3.setPresenter(presenter);
                if (this.clickListener4 == null) {
                    this.clickListener4 = new LoginBinding.ClickListener4();
                }
                passwordEditTextAndroidTextAttrChangedWatcherPresenterPasswordWatcherPresenterClickRegisterText = this.clickListener4.setPresenter(presenter);
                if (this.clickListener5 == null) {
                    this.clickListener5 = new LoginBinding.ClickListener5();
                }
                viewModelPasswordVisibleViewDrawableIcEditTextGoneViewDrawableIcEditTextVisiblePresenterClickLogin = this.clickListener5.setPresenter(presenter);
                if (this.clickListener6 == null) {
                    this.clickListener6 = new LoginBinding.ClickListener6();
                }
                presenterClickSwitchAccount = this.clickListener6.setPresenter(presenter);
            }
        }
        // 0xdf covers bits 0x1 to 0x10 plus 0x40 and 0x80, leaving out only the handler bit 0x20.
        // A handler change alone therefore skips every view-model read.
        if ((dirtyFlags & 0xdf) != 0) {
            // 0xc1 means the password observable fired, the view model was replaced, or a full
            // pass was requested.
            if ((dirtyFlags & 0xc1) != 0) {
                ObservableField<String> viewModelPasswordField = null;
                if (viewModel != null) {
                    viewModelPasswordField = viewModel.password;
                }
                // Moves slot 0's listener onto the current password field, or drops it when the
                // field is null. Later set() calls on that field then reach onFieldChange as slot
                // 0.
                updateRegistration(0, viewModelPasswordField);
                if (viewModelPasswordField != null) {
                    viewModelPassword = viewModelPasswordField.get();
                }
            }
            if ((dirtyFlags & 0xc2) != 0) {
                if (viewModel != null) {
                    viewModelClearVisible = viewModel.clearVisible;
                }
                updateRegistration(1, viewModelClearVisible);
                boolean viewModelClearVisibleAndroidDatabindingObservableViewModelClearVisibleGet = false;
                if (viewModelClearVisible != null) {
                    viewModelClearVisibleAndroidDatabindingObservableViewModelClearVisibleGet = viewModelClearVisible.get();
                }
                if ((dirtyFlags & 0xc2) != 0) {
                    if (viewModelClearVisibleAndroidDatabindingObservableViewModelClearVisibleGet) {
                        dirtyFlags |= 0x8000;
                    } else {
                        dirtyFlags |= 0x4000;
                    }
                }
                // Example: clearVisible true gives VISIBLE. False, a missing model, or a missing
                // field all read as false and give GONE.
                if (viewModelClearVisibleAndroidDatabindingObservableViewModelClearVisibleGet) {
                    viewModelClearVisibleViewVISIBLEViewGONE = View.VISIBLE;
                } else {
                    viewModelClearVisibleViewVISIBLEViewGONE = View.GONE;
                }
            }
            if ((dirtyFlags & 0xc4) != 0) {
                ObservableField<String> viewModelUsernameField = null;
                if (viewModel != null) {
                    viewModelUsernameField = viewModel.username;
                }
                updateRegistration(2, viewModelUsernameField);
                if (viewModelUsernameField != null) {
                    viewModelUsername = viewModelUsernameField.get();
                }
            }
            if ((dirtyFlags & 0xc8) != 0) {
                if (viewModel != null) {
                    viewModelPasswordVisible = viewModel.passwordVisible;
                }
                updateRegistration(3, viewModelPasswordVisible);
                boolean viewModelPasswordVisibleAndroidDatabindingObservableViewModelPasswordVisibleGet = false;
                if (viewModelPasswordVisible != null) {
                    viewModelPasswordVisibleAndroidDatabindingObservableViewModelPasswordVisibleGet = viewModelPasswordVisible.get();
                }
                if ((dirtyFlags & 0xc8) != 0) {
                    if (viewModelPasswordVisibleAndroidDatabindingObservableViewModelPasswordVisibleGet) {
                        dirtyFlags |= 0x200;
                    } else {
                        dirtyFlags |= 0x100;
                    }
                }
                // When the password is visible the toggle shows ic_edit_text_gone, and when it is
                // hidden it shows ic_edit_text_visible. The drawable is loaded with the toggle
                // button's context.
                if (viewModelPasswordVisibleAndroidDatabindingObservableViewModelPasswordVisibleGet) {
                    viewModelPasswordVisibleViewDrawableIcEditTextGoneViewDrawableIcEditTextVisible = getDrawableFromResource(this.togglePasswordButton, R.drawable.ic_edit_text_gone);
                } else {
                    viewModelPasswordVisibleViewDrawableIcEditTextGoneViewDrawableIcEditTextVisible = getDrawableFromResource(this.togglePasswordButton, R.drawable.ic_edit_text_visible);
                }
            }
            if ((dirtyFlags & 0xd0) != 0) {
                if (viewModel != null) {
                    viewModelLoginType = viewModel.loginType;
                }
                updateRegistration(4, viewModelLoginType);
                // A missing model or field reads as 0, which is not 1, so it takes the non-phone
                // branch below.
                int viewModelLoginTypeGet = 0;
                if (viewModelLoginType != null) {
                    viewModelLoginTypeGet = viewModelLoginType.get();
                }
                // Login type 1 uses the phone number as account
                if (viewModelLoginTypeGet == 1) {
                    viewModelLoginTypePersonal = true;
                }
                if ((dirtyFlags & 0xd0) != 0) {
                    if (viewModelLoginTypePersonal) {
                        dirtyFlags |= 0x800;
                        dirtyFlags |= 0x2000;
                    } else {
                        dirtyFlags |= 0x400;
                        dirtyFlags |= 0x1000;
                    }
                }
                // loginType 1 gives switch_account and the phone_number hint. Any other value, for
                // example 0 or 2, gives switch_personal_account and the institution_account hint.
                if (viewModelLoginTypePersonal) {
                    switchAccountTextAndroidStringSwitchAccountSwitchAccountTextAndroidStringSwitchPersonalAccount = switchAccountText.getResources().getString(R.string.switch_account);
                } else {
                    switchAccountTextAndroidStringSwitchAccountSwitchAccountTextAndroidStringSwitchPersonalAccount = switchAccountText.getResources().getString(R.string.switch_personal_account);
                }
                if (viewModelLoginTypePersonal) {
                    viewModelHint = accountEditText.getResources().getString(R.string.phone_number);
                } else {
                    viewModelHint = accountEditText.getResources().getString(R.string.institution_account);
                }
            }
        }
        // Views are written only after all values are computed. Each block uses the same mask as
        // its computation, so a view is touched only when its input was re-read this pass.
        if ((dirtyFlags & 0xd0) != 0) {
            accountEditText.setHint(viewModelHint);
            android.databinding.adapters.TextViewBindingAdapter.setText(switchAccountText, switchAccountTextAndroidStringSwitchAccountSwitchAccountTextAndroidStringSwitchPersonalAccount);
        }
        if ((dirtyFlags & 0xc4) != 0) {
            // TextViewBindingAdapter.setText skips text equal to what is already shown. This stops
            // the username round trip through accountWatcher from looping or resetting the cursor.
            android.databinding.adapters.TextViewBindingAdapter.setText(accountEditText, viewModelUsername);
        }
        if ((dirtyFlags & 0xa0) != 0) {
            // Both edit fields get the same after-text handler, so presenter.afterTextChanged
            // fires for edits in either one. The last argument is the inverse listener that copies
            // the text into the view model.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(accountEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, accountEditTextAndroidTextAttrChangedWatcherPresenterAccountWatcherHolder, accountWatcher);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(passwordEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, accountEditTextAndroidTextAttrChangedWatcherPresenterAccountWatcherHolder, passwordWatcher);
            // Each view receives the holder whose onClick calls the matching fragment method:
            // clear goes to onClearClick, the toggle to onTogglePasswordClick, forgot-password to
            // onForgotPasswordClick, register to onRegisterClick, login to onLoginClick, and
            // switch-account to onSwitchAccountClick.
            this.clearButton.setOnClickListener(viewModelPasswordVisibleViewDrawableIcEditTextGoneViewDrawableIcEditTextVisiblePresenterClickLogin);
            this.togglePasswordButton.setOnClickListener(passwordEditTextAndroidTextAttrChangedWatcherPresenterPasswordWatcherPresenterClickTogglePasswordButton);
            this.forgotPasswordText.setOnClickListener(viewModelClearVisibleViewVISIBLEPresenterClickClearButton);
            this.registerText.setOnClickListener(passwordEditTextAndroidTextAttrChangedWatcherPresenterPasswordWatcherPresenterClickForgotPasswordText);
            this.loginText.setOnClickListener(passwordEditTextAndroidTextAttrChangedWatcherPresenterPasswordWatcherPresenterClickRegisterText);
            this.switchAccountText.setOnClickListener(presenterClickSwitchAccount);
        }
        if ((dirtyFlags & 0xc1) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(passwordEditText, viewModelPassword);
        }
        if ((dirtyFlags & 0xc2) != 0) {
            this.clearButton.setVisibility(viewModelClearVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc8) != 0) {
            // A full pass or model swap with no model still sets a drawable, the
            // ic_edit_text_visible one, because the visibility flag defaults to false.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.togglePasswordButton, viewModelPasswordVisibleViewDrawableIcEditTextGoneViewDrawableIcEditTextVisible);
        }
    }

    /**
     * setPresenter returns null for a null presenter. The view then gets no listener at all,
     * rather than one whose onClick would call into a null presenter. The other holders below
     * follow the same pattern.
     */
    public static class ClickListener1 implements android.view.View.OnClickListener {
        private LoginFragment presenter;

        public ClickListener1 setPresenter(LoginFragment value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }

        public void onClick(android.view.View arg0) {
            presenter.onTogglePasswordClick(arg0);
        }
    }

    public static class ClickListener6 implements android.view.View.OnClickListener {
        private LoginFragment presenter;

        public ClickListener6 setPresenter(LoginFragment value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }

        public void onClick(android.view.View arg0) {
            presenter.onSwitchAccountClick(arg0);
        }
    }

    public static class ClickListener2 implements android.view.View.OnClickListener {
        private LoginFragment presenter;

        public ClickListener2 setPresenter(LoginFragment value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }

        public void onClick(android.view.View arg0) {
            presenter.onForgotPasswordClick(arg0);
        }
    }

    public static class ClickListener3 implements android.view.View.OnClickListener {
        private LoginFragment presenter;

        public ClickListener3 setPresenter(LoginFragment value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }

        public void onClick(android.view.View arg0) {
            presenter.onRegisterClick(arg0);
        }
    }

    public static class ClickListener4 implements android.view.View.OnClickListener {
        private LoginFragment presenter;

        public ClickListener4 setPresenter(LoginFragment value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }

        public void onClick(android.view.View arg0) {
            presenter.onLoginClick(arg0);
        }
    }

    public static class ClickListener5 implements android.view.View.OnClickListener {
        private LoginFragment presenter;

        public ClickListener5 setPresenter(LoginFragment value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }

        public void onClick(android.view.View arg0) {
            presenter.onClearClick(arg0);
        }
    }

    /**
     * Forwards the Editable to presenter.afterTextChanged after each change; it is installed on
     * both the account and the password field.
     */
    public static class TextWatcherListener implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged {
        private LoginFragment presenter;

        public TextWatcherListener setPresenter(LoginFragment value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }

        public void afterTextChanged(android.text.Editable arg0) {
            presenter.afterTextChanged(arg0);
        }
    }
}
