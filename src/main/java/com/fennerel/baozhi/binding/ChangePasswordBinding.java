/*
 * Connects the password-change layout to a PasswordViewModel and a PasswordFragment presenter
 * through a dirty-bit scheme. Setters and observed-field callbacks set bits in dirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the object's lock and
 * pushes only the affected values into the views. Each of the three ObservableField<String> values
 * is registered by slot index during executeBindings, so a later set() on it lands in
 * onFieldChange and marks its own bit. Typed text flows back through the three
 * InverseBindingListener fields, while every edit also reaches the presenter through one shared
 * PasswordTextWatcher.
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
import com.fennerel.baozhi.modules.my.password.PasswordFragment;
import com.fennerel.baozhi.modules.my.password.PasswordViewModel;

/**
 * Two-way binds three EditTexts to ObservableFields on PasswordViewModel and reports every text
 * change to the PasswordFragment presenter. Each field pairs, in both directions, with its namesake:
 * etOldPassword with viewModel.oldPassword, etNewPassword with newPassword, etConfirmPassword with
 * confirmPassword.
 */
public class ChangePasswordBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that carry no binding expression to their index in the array built by
     * mapBindings; it is filled in the static block at the end of the class.
     */
    @Nullable

    private static final SparseIntArray sViewsWithIds;
    /**
     * Every view is read from a fixed slot of the mapBindings array in the constructor; the three
     * EditTexts sit in slots 2, 3 and 1.
     */
    @NonNull

    public final EditText etOldPassword;
    @NonNull

    public final EditText etNewPassword;
    @NonNull

    public final EditText etConfirmPassword;
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * The three labels come from slots 4 to 6, are found through sViewsWithIds and never receive
     * bound values.
     */
    @NonNull

    public final TextView tvPassword;
    @NonNull

    public final TextView tvPasswordAgain;
    @NonNull

    public final TextView tvPasswordOld;
    /**
     * A single watcher instance is reused across rebinds. It is created the first time a pass
     * binds a non-null presenter, and later passes only re-point it at the current presenter.
     */
    private ChangePasswordBinding.PasswordTextWatcher clickListener;
    // two-way binding: copy edited text back into the view model
    private InverseBindingListener etOldPasswordTextChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current text as a String, then stores it only if both the view model and
            // its field exist; with no view model bound, the typed text is simply not kept.
            String text = TextViewBindingAdapter.getTextString(ChangePasswordBinding.this.etOldPassword);
            PasswordViewModel viewModel = ChangePasswordBinding.this.viewModel;
            if (viewModel != null) {
                ObservableField<String> oldPassword = viewModel.oldPassword;
                if (oldPassword != null) {
                    // Setting the field notifies its observers, including this binding through
                    // slot 1, so the field's bit is marked again and the next pass rewrites
                    // etOldPassword from the field.
                    oldPassword.set(text);
                }
            }
        }
    };
    /**
     * Same pattern as the listener above, for etNewPassword and viewModel.newPassword, which is
     * observed through slot 0.
     */
    private InverseBindingListener etNewPasswordTextChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(ChangePasswordBinding.this.etNewPassword);
            PasswordViewModel viewModel = ChangePasswordBinding.this.viewModel;
            if (viewModel != null) {
                ObservableField<String> newPassword = viewModel.newPassword;
                if (newPassword != null) {
                    newPassword.set(text);
                }
            }
        }
    };
    /**
     * Same pattern again, for etConfirmPassword and viewModel.confirmPassword, which is observed
     * through slot 2.
     */
    private InverseBindingListener etConfirmPasswordTextChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(ChangePasswordBinding.this.etConfirmPassword);
            PasswordViewModel viewModel = ChangePasswordBinding.this.viewModel;
            if (viewModel != null) {
                ObservableField<String> confirmPassword = viewModel.confirmPassword;
                if (confirmPassword != null) {
                    confirmPassword.set(text);
                }
            }
        }
    };
    // bits 0-2: observed fields, bit 3: presenter, bit 4: view model, bit 5: rebind everything
    private long dirtyFlags = -1L;
    /**
     * Receives every text change through PasswordTextWatcher; setting it marks bit 3 so that the
     * watchers are reattached.
     */
    @Nullable
    private PasswordFragment presenter;
    /**
     * Supplies the three password fields; setting it marks bit 4, which makes executeBindings
     * re-read and re-register all three.
     */
    @Nullable
    private PasswordViewModel viewModel;

    /**
     * Passes 3 as the number of observed-field slots, matching slot indices 0 to 2 used by
     * updateRegistration, and asks mapBindings for 7 views. Tags are cleared only on views that
     * carry bound values, and invalidateAll at the end forces the first pass to bind everything.
     */
    public ChangePasswordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.etOldPassword = (EditText)bindings[2];
        this.etOldPassword.setTag(null);
        this.etNewPassword = (EditText)bindings[3];
        this.etNewPassword.setTag(null);
        this.etConfirmPassword = (EditText)bindings[1];
        this.etConfirmPassword.setTag(null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.tvPassword = (TextView)bindings[5];
        this.tvPasswordAgain = (TextView)bindings[6];
        this.tvPasswordOld = (TextView)bindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Replaces all pending bits with bit 32 alone. Every mask tested in executeBindings (40, 55,
     * 49, 50, 52) includes 32, so one pass refreshes the watchers and all three texts.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 32L;
        }

        this.requestRebind();
    }

    /**
     * True while any bit is set; right after construction that is bit 32, until the first
     * executeBindings pass clears it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Routes variable id 5 to setPresenter and id 14 to setViewModel and reports true. Any other
     * id returns false without changing state, and an object of the wrong type fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (5 == variableId) {
            this.setPresenter((PasswordFragment) variable);
        } else {
            if (14 != variableId) {
                return false;
            }

            this.setViewModel((PasswordViewModel) variable);
        }

        return true;
    }

    /**
     * Stores the presenter before marking bit 3, so the pass requested afterwards sees the new
     * value. Null is accepted and makes the next pass attach no after-text watcher.
     */
    public void setPresenter(@Nullable PasswordFragment Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            this.dirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Marks bit 4 rather than the three field bits; executeBindings treats bit 4 as a change of
     * all three fields, because the old fields' registrations must be swapped for the new ones.
     */
    public void setViewModel(@Nullable PasswordViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            this.dirtyFlags |= 16L;
        }

        this.notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration, so slot 0 is newPassword, 1 is
     * oldPassword and 2 is confirmPassword, whatever the helper names say. Returning true means a
     * bit was set and a rebind is wanted.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeOldPassword((ObservableField)object, fieldId);
            case 1:
                return this.onChangeConfirmPassword((ObservableField)object, fieldId);
            case 2:
                return this.onChangeNewPassword((ObservableField)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Acts only when fieldId is 0 and then sets bit 0, which mask 49 in executeBindings reads as a
     * change of newPassword; any other field id is ignored.
     */
    private boolean onChangeOldPassword(ObservableField<String> InputOldPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Sets bit 1, which mask 50 reads as a change of oldPassword; other field ids are ignored.
     */
    private boolean onChangeConfirmPassword(ObservableField<String> InputConfirmPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Sets bit 2, which mask 52 reads as a change of confirmPassword; other field ids are ignored.
     */
    private boolean onChangeNewPassword(ObservableField<String> InputNewPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Takes a snapshot of the pending bits and clears them under the lock, so bits set by another
     * thread during the pass are kept for the next pass. The watcher is then prepared, changed
     * fields are re-registered and read, and only views whose bits are set get written.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String viewModelConfirmPasswordEtConfirmPasswordAndroidStringNull = null;
        String viewModelOldPasswordEtOldPasswordAndroidStringNull = null;
        PasswordFragment presenter = this.presenter;
        PasswordViewModel viewModel = this.viewModel;
        ChangePasswordBinding.PasswordTextWatcher clickListener = null;
        String viewModelNewPasswordEtNewPasswordAndroidStringNull = null;
        // Mask 40 is bit 32 or bit 3. For example, after setPresenter alone the flags hold 8, and
        // 8 & 40 is non-zero, so the shared watcher is fetched or created and pointed at the
        // presenter.
        if ((40L & dirtyFlags) != 0L && presenter != null) {
            clickListener = this.clickListener;
            if (this.clickListener == null) {
                clickListener = new ChangePasswordBinding.PasswordTextWatcher();
                this.clickListener = clickListener;
            }

            // setPresenter returns the watcher itself for a non-null presenter and null otherwise,
            // so clickListener stays null whenever no presenter is bound.
            clickListener = clickListener.setPresenter(presenter);
        }

        ObservableField<String> passwordField;
        // Mask 55 covers bits 0, 1, 2, 4 and 5: any field change, a new view model, or a full
        // rebind.
        if ((55L & dirtyFlags) != 0L) {
            // Mask 49 is bits 0, 4 and 5. With no view model, slot 0 is given null, which drops
            // whatever it observed before, and the text stays null.
            if ((49L & dirtyFlags) != 0L) {
                passwordField = null;
                if (viewModel != null) {
                    passwordField = viewModel.newPassword;
                }

                this.updateRegistration(0, passwordField);
                if (passwordField != null) {
                    viewModelNewPasswordEtNewPasswordAndroidStringNull = passwordField.get();
                }
            }

            // Mask 50 is bits 1, 4 and 5; slot 1 follows oldPassword.
            if ((50L & dirtyFlags) != 0L) {
                passwordField = null;
                if (viewModel != null) {
                    passwordField = viewModel.oldPassword;
                }

                this.updateRegistration(1, passwordField);
                if (passwordField != null) {
                    viewModelOldPasswordEtOldPasswordAndroidStringNull = passwordField.get();
                }
            }

            // Mask 52 is bits 2, 4 and 5; slot 2 follows confirmPassword.
            if ((52L & dirtyFlags) != 0L) {
                passwordField = null;
                if (viewModel != null) {
                    passwordField = viewModel.confirmPassword;
                }

                this.updateRegistration(2, passwordField);
                if (passwordField != null) {
                    viewModelConfirmPasswordEtConfirmPasswordAndroidStringNull = passwordField.get();
                }
            }
        }

        // Uses the same mask as the read above, so a null text here means the view model or its
        // field is absent.
        if ((49L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.etNewPassword, viewModelNewPasswordEtNewPasswordAndroidStringNull);
        }

        // All three fields get the same after-text watcher plus their own inverse listener. When
        // the watcher is null, only the copy back into the view model stays attached.
        if ((40L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.etOldPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, clickListener, this.etOldPasswordTextChanged);
            TextViewBindingAdapter.setTextWatcher(this.etNewPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, clickListener, this.etNewPasswordTextChanged);
            TextViewBindingAdapter.setTextWatcher(this.etConfirmPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, clickListener, this.etConfirmPasswordTextChanged);
        }

        if ((52L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.etConfirmPassword, viewModelConfirmPasswordEtConfirmPasswordAndroidStringNull);
        }

        if ((50L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.etOldPassword, viewModelOldPasswordEtOldPasswordAndroidStringNull);
        }

    }

    /**
     * Forwards each finished edit from any of the three EditTexts to the bound presenter's
     * onPasswordChanged, passing the edited text.
     */
    public static class PasswordTextWatcher implements TextViewBindingAdapter.AfterTextChanged {
        private PasswordFragment presenter;

        public ChangePasswordBinding.PasswordTextWatcher setPresenter(PasswordFragment presenter) {
            this.presenter = presenter;
            // Returns null for a null presenter, so the caller attaches no watcher instead of one
            // that would call through a null reference.
            return presenter == null ? null : this;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            this.presenter.onPasswordChanged(arg0);
        }
    }

    // views that have an id but no bound expression, mapped to their binding index
    static {
        // Indices 4 to 6 match the label slots read in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_password_old, 4);
        sViewsWithIds.put(R.id.tv_password, 5);
        sViewsWithIds.put(R.id.tv_password_again, 6);
    }
}
