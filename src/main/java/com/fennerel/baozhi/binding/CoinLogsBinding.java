/*
 * Maps the views of the coin-log list, a SwipeRefreshLayout and a RecyclerView inside a constraint
 * layout, into fields and tracks pending binding work. The constructor locates the views once
 * through the static id table, then sets the invalidate-all bit and requests a rebind. setVariable
 * sends variable ids 5 and 14 to setters that store the handler and the view model.
 * executeBindings takes and clears the flags under the object's lock.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.my.coin.logs.CoinLogsFragment;
import com.fennerel.baozhi.modules.my.coin.logs.CoinLogsViewModel;

public class CoinLogsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.swipeRefreshLayout, 1);
        viewsWithIds.put(R.id.recyclerView, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    // variables
    @Nullable
    private CoinLogsFragment logsHandler;
    @Nullable
    private CoinLogsViewModel coinLogsViewModel;

    public CoinLogsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // A single bit replaces the all-ones starting value; hasPendingBindings reports
                // true while any bit is set.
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
        // Id 5 takes the handler and 14 the view model; other ids return false, and a mistyped
        // value throws ClassCastException at the cast.
        if (5 == variableId) {
            setLogsHandler((CoinLogsFragment) variable);
        }
        else if (14 == variableId) {
            setCoinLogsViewModel((CoinLogsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLogsHandler(@Nullable CoinLogsFragment Handler) {
        this.logsHandler = Handler;
    }

    public void setCoinLogsViewModel(@Nullable CoinLogsViewModel ViewModel) {
        this.coinLogsViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (0 in the constructor), so field changes never
        // cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags together under the lock, so a bit set during the pass waits
        // for the next one instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
