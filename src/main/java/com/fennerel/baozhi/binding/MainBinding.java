/*
 * Binds the main screen's layout, exposes its views, and routes clicks on the background image to
 * a MainFragment's onAddClick. No observables are registered, so only invalidateAll and setHandler
 * request rebinds. executeBindings attaches or removes the click listener when bit 0x1 (handler)
 * or bit 0x4 (full pass) is set.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.CommonActionModel;
import com.fennerel.baozhi.modules.main.MainFragment;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

public class MainBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These three views carry no binding tag, so they are mapped by id to indexes 2 to 4. The
        // image and the root come from tags at indexes 1 and 0.
        MainBinding.sViewsWithIds.put(R.id.content, 2);
        MainBinding.sViewsWithIds.put(R.id.fl, 3);
        MainBinding.sViewsWithIds.put(R.id.bottomNavigationView, 4);
    }

    @NonNull
    public final BottomNavigationViewEx bottomNavigation;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final FrameLayout fragmentFrame;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final ConstraintLayout rootLayout;
    private MainBinding.ClickListener clickListener;
    @Nullable
    private CommonActionModel commonActionModel;
    @Nullable
    private MainFragment handler;
    /**
     * Bits: 0x1 handler and 0x4 full pass. The initial -1 sets every bit until the constructor's
     * invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    public MainBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, which is why onFieldChange below always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, MainBinding.sIncludes, MainBinding.sViewsWithIds);
        this.bottomNavigation = (BottomNavigationViewEx) bindings[4];
        this.contentFrame = (FrameLayout) bindings[2];
        this.fragmentFrame = (FrameLayout) bindings[3];
        this.backgroundImage = (ImageView) bindings[1];
        this.backgroundImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls inside mask 5 in executeBindings, so a full pass always rewires the
            // background click.
            this.mDirtyFlags = 0x4;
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
        // Variable id 5 goes to setHandler and id 14 goes to setCommonActionModel; any other id
        // returns false.
        switch (variableId) {
            case 5:
                setHandler((MainFragment) variable);
                return true;
            case 14:
                setCommonActionModel((CommonActionModel) variable);
                return true;
        }
        return false;
    }

    public void setHandler(@Nullable MainFragment handler) {
        this.handler = handler;
        synchronized (this) {
            this.mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    // The model is stored only; it does not mark the binding dirty.
    public void setCommonActionModel(@Nullable CommonActionModel commonActionModel) {
        this.commonActionModel = commonActionModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MainBinding.ClickListener handlerClickOpenSignInActivityBackgroundImageAndroidViewViewOnClickListenerNull = null;
        MainFragment handler = this.handler;
        // Mask 5 is the handler bit or the full-pass bit. With a null handler the local stays
        // null, and the background image's click listener is removed.
        if ((dirtyFlags & 5) != 0) {
            if (handler != null) {
                if (this.clickListener == null) {
                    this.clickListener = new MainBinding.ClickListener();
                }
                handlerClickOpenSignInActivityBackgroundImageAndroidViewViewOnClickListenerNull = this.clickListener.setPresenter(handler);
            }
        }
        if ((dirtyFlags & 5) != 0) {
            this.backgroundImage.setOnClickListener(handlerClickOpenSignInActivityBackgroundImageAndroidViewViewOnClickListenerNull);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returning null for a null presenter leaves the image with no listener, so onClick never runs
     * against a null presenter.
     */
    public static class ClickListener implements android.view.View.OnClickListener {
        private MainFragment presenter;

        public ClickListener setPresenter(MainFragment value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }

        public void onClick(android.view.View arg0) {
            presenter.onAddClick(arg0);
        }
    }
}
