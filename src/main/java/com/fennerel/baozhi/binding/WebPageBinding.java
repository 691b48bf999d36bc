package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.CommonActionModel;
import com.fennerel.baozhi.modules.web.WebPageFragment;

/**
 * Binds the web page layout: a progress bar and a WebView under a ConstraintLayout root.
 */
public class WebPageBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.index_progressBar, 1);
        sViewsWithIds.put(R.id.webView, 2);
    }

    /**
     * -1L marks work pending before the first pass. invalidateAll() afterwards stores only 0x4.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;

    @Nullable
    private CommonActionModel commonActionModel;

    @Nullable
    private WebPageFragment webPageModel;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final WebView webView;

    public WebPageBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: root 0, progressBar 1, webView 2, as mapped in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.progressBar = (ProgressBar) bindings[1];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.webView = (WebView) bindings[2];
        
        // Both views are assigned before invalidateAll() requests a rebind.
        setRootTag(root);
        invalidateAll();
    }

    // Marks all bindings dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    // Reports whether bindings are waiting to be executed.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Sets a layout variable by its id; unknown ids return false.
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Here id 5 takes a WebPageFragment and 14 a CommonActionModel. The same ids take other
        // types in other bindings, and a wrong type throws ClassCastException at the cast.
        if (5 == variableId) {
            setWebPageModel((WebPageFragment) variable);
        }
        else if (14 == variableId) {
            setCommonActionModel((CommonActionModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setWebPageModel(@Nullable WebPageFragment WebPageModel) {
        this.webPageModel = WebPageModel;
    }
    public void setCommonActionModel(@Nullable CommonActionModel CommonActionModel) {
        this.commonActionModel = CommonActionModel;
    }

    // Executes the pending bindings.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under one lock, so a bit set during a pass is kept for the next.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // Handles a change of an observed field; this layout observes none.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
