/*
 * Maps the recharge layout's views into public fields and sends clicks on clickableText to the
 * RechargeFragment handler's onPayClick. The constructor fills nine view slots and calls
 * invalidateAll. setHandler marks bit 0x1 and requests a rebind. executeBindings clears the bits
 * under the lock and, when 0x1 or 0x4 was set, re-points one reusable listener stub at the current
 * handler, or installs null when there is none.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.my.coin.RechargeFragment;
import com.fennerel.baozhi.modules.my.coin.RechargeViewModel;

/**
 * Binding for the recharge layout. Only clickableText is bound, and its clicks go to
 * RechargeFragment.onPayClick. The view model is stored but never read.
 */
public class RechargeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Holds slots 2 to 8 for views found by id; slot 0 is the root and slot 1 the tagged
     * clickableText, so every slot must stay below 9.
     */
    @Nullable
    private static final SparseIntArray SPARSE_VIEW_IDS;

    @NonNull
    public final View line;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView clickableText;
    @NonNull
    public final TextView feeText;
    @NonNull
    public final TextView feeLabelText;
    @NonNull
    public final TextView goodsText;
    @NonNull
    public final TextView goodsLabelText;
    @NonNull
    public final TextView rechargeText;
    @Nullable
    private RechargeViewModel viewModel;
    @Nullable
    private RechargeFragment handler;
    /**
     * 0x1 after setHandler and 0x4 after invalidateAll, guarded by this object's monitor; the
     * starting -1 is replaced by the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;

    static {
        SPARSE_VIEW_IDS = new SparseIntArray();
        SPARSE_VIEW_IDS.put(R.id.tv_goods, 2);
        SPARSE_VIEW_IDS.put(R.id.tv_goods_text, 3);
        SPARSE_VIEW_IDS.put(R.id.tv_fee, 4);
        SPARSE_VIEW_IDS.put(R.id.tv_fee_text, 5);
        SPARSE_VIEW_IDS.put(R.id.line, 6);
        SPARSE_VIEW_IDS.put(R.id.tv_recharge, 7);
        SPARSE_VIEW_IDS.put(R.id.recyclerView, 8);
    }

    /**
     * Created on the first pass that has a handler and reused afterwards.
     */
    private RechargeBinding.RechargeClickListener clickListener;

    public RechargeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // Slots 0 and 1 are found through layout tags, which is why only rootLayout and
        // clickableText clear their tags below.
        final Object[] bindings = mapBindings(bindingComponent, view, 9, INCLUDES, SPARSE_VIEW_IDS);
        this.line = (View) bindings[6];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[8];
        this.clickableText = (TextView) bindings[1];
        this.clickableText.setTag(null);
        this.feeText = (TextView) bindings[4];
        this.feeLabelText = (TextView) bindings[5];
        this.goodsText = (TextView) bindings[2];
        this.goodsLabelText = (TextView) bindings[3];
        this.rechargeText = (TextView) bindings[7];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        // 0x4 marks every binding as dirty
        synchronized (this) {
            this.dirtyFlags = 0x4L;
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
        if (5 == variableId) {
            setHandler((RechargeFragment) variable);
        } else if (14 == variableId) {
            setViewModel((RechargeViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setViewModel(@Nullable RechargeViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    /**
     * A null handler makes the next pass remove clickableText's click listener.
     */
    public void setHandler(@Nullable RechargeFragment Handler) {
        this.handler = Handler;
        synchronized (this) {
            // OR keeps an earlier 0x4; 0x4 | 0x1 = 0x5, and one pass clears both bits.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock lets a handler set during the pass schedule a fresh
        // pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RechargeFragment handler = this.handler;

        RechargeClickListener handlerClickListener = null;


        // 0x5: the handler changed or everything is dirty
        if ((dirtyFlags & 0x5L) != 0) {
            // Without a handler the local stays null, so clickableText is given a null listener.
            if (handler != null) {
                {
                    if (clickListener == null) {
                        clickListener = new RechargeBinding.RechargeClickListener();
                    }
                    handlerClickListener = clickListener.setHandler(handler);
                }
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // A pass with 0x1 or 0x4 set reapplies the listener; a pass with neither bit leaves it
            // as it was.
            this.clickableText.setOnClickListener(handlerClickListener);
        }
    }
    // Listener Stub Implementations

    public static class RechargeClickListener implements android.view.View.OnClickListener {
        private RechargeFragment value;

        public RechargeBinding.RechargeClickListener setHandler(RechargeFragment value) {
            this.value = value;
            // Returning null for a null handler lets the caller clear the view's listener
            // directly.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Installed only after setHandler received a non-null handler, so value is set
            // whenever this runs.
            value.onPayClick(arg0);
        }
    }
}
