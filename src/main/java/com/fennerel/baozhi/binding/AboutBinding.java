/*
 * Holds typed references to the views of a layout made of a header view, image and text views and
 * one divider, and binds no variables or listeners. The constructor resolves every view once from
 * the root through the id-to-slot table, then calls invalidateAll, which sets the only dirty bit
 * and schedules a rebind. executeBindings just consumes that bit, so after the first pass
 * hasPendingBindings reports false until invalidateAll runs again. Every view field is final and
 * assigned only in the constructor.
 */
package com.fennerel.baozhi.binding;

import android.view.View;

import com.fennerel.baozhi.R;

public class AboutBinding extends android.databinding.ViewDataBinding  {

    @android.support.annotation.Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @android.support.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.top_bg, 1);
        sViewsWithIds.put(R.id.iv_call, 2);
        sViewsWithIds.put(R.id.tv_call, 3);
        sViewsWithIds.put(R.id.tv_call_tip, 4);
        sViewsWithIds.put(R.id.iv_email, 5);
        sViewsWithIds.put(R.id.tv_email, 6);
        sViewsWithIds.put(R.id.tv_email_content, 7);
        sViewsWithIds.put(R.id.line, 8);
        sViewsWithIds.put(R.id.iv_address, 9);
        sViewsWithIds.put(R.id.tv_address, 10);
        sViewsWithIds.put(R.id.tv_address_content, 11);
    }

    /**
     * Starts as -1, with every bit set, so the binding counts as pending from the moment it
     * exists; the constructor's invalidateAll then replaces it with 0x1.
     */
    private long dirtyFlags = -1;

    @android.support.annotation.NonNull
    public final android.widget.ImageView ivAddress;
    @android.support.annotation.NonNull
    public final android.widget.ImageView ivCall;
    @android.support.annotation.NonNull
    public final android.widget.ImageView ivEmail;
    @android.support.annotation.NonNull
    public final android.view.View lineView;


    @android.support.annotation.NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.view.View topBg;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvAddress;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvAddressContent;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvCall;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvCallTip;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvEmail;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvEmailContent;

    public AboutBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root_) {
        super(bindingComponent, root_, 0);
        final Object[] views = mapBindings(bindingComponent, root_, 12, sIncludes, sViewsWithIds);
        this.ivAddress = (android.widget.ImageView) views[9] ;
        this.ivCall = (android.widget.ImageView) views[2] ;
        this.ivEmail = (android.widget.ImageView) views[5] ;
        this.lineView = (android.view.View) views[8] ;
        this.rootLayout = (android.support.constraint.ConstraintLayout) views[0] ;
        // The root was located by the binding tag written into the layout; that tag is cleared
        // once the view is held.
        this.rootLayout.setTag(null);
        this.topBg = (android.view.View) views[1] ;
        this.tvAddress = (android.widget.TextView) views[10] ;
        this.tvAddressContent = (android.widget.TextView) views[11] ;
        this.tvCall = (android.widget.TextView) views[3] ;
        this.tvCallTip = (android.widget.TextView) views[4] ;
        this.tvEmail = (android.widget.TextView) views[6] ;
        this.tvEmailContent = (android.widget.TextView) views[7] ;
        setRootTag(root_);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x1 is the only flag this layout ever sets.
                dirtyFlags = 0x1L;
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

    // this layout has no variables; every id is accepted
    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Reads and zeroes the flags under the same lock as invalidateAll, so a request made after
     * this point survives for the next pass. Nothing else runs because the layout has no binding
     * expressions.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    // this layout observes no fields
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
