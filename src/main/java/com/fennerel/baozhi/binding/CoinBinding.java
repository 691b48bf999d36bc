/*
 * Maps the views of the coin screen into fields and wires the handler stored as variable 5 to the
 * click listener on coinText. setCoinHandler stores the handler, sets bit 0x1, notifies property 5
 * and requests a rebind. executeBindings then wraps the handler in a reused CoinClickListener
 * whose clicks go to onPayClick. The view model set as variable 14 is stored by its setter but
 * sets no dirty bit.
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
import com.fennerel.baozhi.modules.my.coin.CoinFragment;
import com.fennerel.baozhi.modules.my.coin.CoinViewModel;

public class CoinBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.tv_coin, 2);
        viewsWithIds.put(R.id.tv_zhi_bean, 3);
        viewsWithIds.put(R.id.line, 4);
        viewsWithIds.put(R.id.tv_recharge, 5);
        viewsWithIds.put(R.id.recyclerView, 6);
        viewsWithIds.put(R.id.line1, 7);
        viewsWithIds.put(R.id.tv_coin_tip, 8);
    }
    // views
    @NonNull
    public final View dividerTop;
    @NonNull
    public final View dividerBottom;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView zhiBeanText;
    @NonNull
    public final TextView coinTipText;
    @NonNull
    public final TextView coinText;
    @NonNull
    public final TextView rechargeText;
    @NonNull
    public final TextView balanceText;
    // variables
    @Nullable
    private CoinFragment coinHandler;
    @Nullable
    private CoinViewModel coinViewModel;
    /**
     * Created lazily in the first executeBindings pass that has a handler, then rebound to the
     * current handler on each later pass.
     */
    private CoinBinding.CoinClickListener handlerListener;

    public CoinBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root, coinText and the seven id entries.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewsWithIds);
        this.dividerTop = (View) bindings[4];
        this.dividerBottom = (View) bindings[7];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[6];
        // Goes by slot, not by name: zhiBeanText is slot 2, the tv_coin view, and balanceText is
        // slot 3, the tv_zhi_bean view.
        this.zhiBeanText = (TextView) bindings[2];
        this.coinTipText = (TextView) bindings[8];
        this.coinText = (TextView) bindings[1];
        this.coinText.setTag(null);
        this.rechargeText = (TextView) bindings[5];
        this.balanceText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x4 stands for rebind everything, and bit 0x1 for a changed handler; the 0x5
                // mask in executeBindings accepts either one.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            setCoinHandler((CoinFragment) variable);
        }
        else if (14 == variableId) {
            setCoinViewModel((CoinViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCoinHandler(@Nullable CoinFragment Handler) {
        this.coinHandler = Handler;
            synchronized (this) {
                // Sets bit 0x1 so the next executeBindings pass rewires the coinText listener for
                // this handler.
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(5);
            super.requestRebind();
    }

    public void setCoinViewModel(@Nullable CoinViewModel ViewModel) {
        this.coinViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.fennerel.baozhi.modules.my.coin.CoinFragment coinHandler = this.coinHandler;
        android.view.View.OnClickListener coinHandlerOnViewClickAndroidViewViewOnClickListener = null;

        // 0x5 is 0x1 or 0x4; after the constructor the flags hold 0x4, and after setCoinHandler
        // alone they hold 0x1, and both pass this test.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null handler the listener stays null, so
                // coinText.setOnClickListener(null) below removes any earlier listener.
                if (coinHandler != null) {
                    // read coinHandler::onPayClick
                    coinHandlerOnViewClickAndroidViewViewOnClickListener = (((handlerListener == null) ? (handlerListener = new CoinBinding.CoinClickListener()) : handlerListener).bind(coinHandler));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // Runs under the same mask as the computation above, so the listener is assigned only
            // when the handler bit or the invalidate-all bit was set.
            this.coinText.setOnClickListener(coinHandlerOnViewClickAndroidViewViewOnClickListener);

        }
    }
    // Listener Stub Implementations
    public static class CoinClickListener implements android.view.View.OnClickListener{
        private CoinFragment handler;

        /**
         * Returns null for a null handler so no listener is attached; the same instance is reused,
         * so rebinding also changes the handler behind a listener already on the view.
         */
        public CoinClickListener bind(CoinFragment handler) {
            this.handler = handler;
            return (handler == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to the handler's onPayClick.
            this.handler.onPayClick(arg0);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
