/*
 * Binds one row of the list dialog to a ListDialog.DialogListBean, showing its text in the title
 * and showing the icon only when the bean is selected. setDialogBean stores the bean, sets dirty
 * bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes and
 * clears the bits under the lock and writes the views when either bit is set. Only the setter or
 * invalidateAll triggers a refresh, since onFieldChange watches nothing.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennerel.baozhi.modules.dialog.ListDialog;

public class DialogListItemBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final ImageView iconImage;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @Nullable
    private ListDialog.DialogListBean dialogBean;
    /**
     * Bit 0x1 means the bean changed and 0x2 means a full refresh.
     */
    private long dirtyFlags = -1L;

    public DialogListItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root, 1 the title and 2 the icon; no id map is needed because all
        // three are found by binding tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.iconImage = (ImageView) bindings[2];
        this.iconImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        // Id 4 is the dialog bean; other ids return false.
        if (4 == variableId) {
            setDialogBean((ListDialog.DialogListBean) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDialogBean(@Nullable ListDialog.DialogListBean dialogBean) {
        this.dialogBean = dialogBean;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing inside the lock lets a setDialogBean made during this pass schedule another
            // pass.
            this.dirtyFlags = 0L;
        }
        final ListDialog.DialogListBean dialogBean = this.dialogBean;
        boolean selected = false;
        String text = null;
        long dirtyFlagsSum = dirtyFlags & 0x3L;
        if (dirtyFlagsSum != 0) {
            // With a null bean, selected stays false and text stays null, so the icon is gone and
            // the title is empty.
            if (dialogBean != null) {
                selected = dialogBean.getSelected();
                text = dialogBean.getText();
            }
            if (dirtyFlagsSum != 0){
                dirtyFlags |= selected ? 0x8L : 0x4L;
            }
        }
        if ((dirtyFlags & 0x3) != 0) {
            // GONE rather than INVISIBLE, so an unselected row gives up the icon's space.
            this.iconImage.setVisibility(selected ? View.VISIBLE : View.GONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, text);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
