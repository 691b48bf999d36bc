/*
 * Binds the groups list screen. The handler (variable 5) sets the back button's click listener and
 * visibility from handler.refreshEnabled, and the view model's observable allChecked (variable 14)
 * sets the toolbar's visibility. Each setter sets its own dirty bit and requests a rebind. Changes
 * to allChecked come back through onFieldChange as bit 0x1. executeBindings recomputes only the
 * parts whose bits are set, so a change to allChecked leaves the back button as it was.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.contacts.GroupsListFragment;
import com.fennerel.baozhi.modules.contacts.group.GroupsViewModel;

import me.listenzz.navigation.AwesomeToolbar;

public class GroupsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // Only the search field (slot 3) and the list (slot 4) have ids; the back button (slot 2)
        // and the toolbar (slot 1) are found through binding tags.
        viewsWithIds.put(R.id.et_search, 3);
        viewsWithIds.put(R.id.recyclerView, 4);
    }
    // views
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final ImageView backButton;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final AwesomeToolbar toolbar;
    // variables
    @Nullable
    private GroupsListFragment groupsHandler;
    @Nullable
    private GroupsViewModel groupsViewModel;
    /**
     * Created on the first pass that has a handler and reused afterwards; bind swaps the handler
     * it forwards to.
     */
    private GroupsBinding.GroupsClickListener handlerListener;

    public GroupsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed-field slot, local id 0, which holds the view model's
        // allChecked.
        super(bindingComponent, root, 1);
        // Five slots: the root plus the four views cast below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.etSearch = (EditText) bindings[3];
        this.backButton = (ImageView) bindings[2];
        this.backButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[4];
        this.toolbar = (AwesomeToolbar) bindings[1];
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit assignments: 0x1 allChecked changed, 0x2 handler, 0x4 view model, 0x8
                // invalidate-all; 0x10/0x20 and 0x40/0x80 record the two visibility branches.
                dirtyFlags = 0x8L;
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
            setGroupsHandler((GroupsListFragment) variable);
        }
        else if (14 == variableId) {
            setGroupsViewModel((GroupsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGroupsViewModel(@Nullable GroupsViewModel ViewModel) {
        this.groupsViewModel = ViewModel;
            synchronized (this) {
                // Bit 0x4 brings the new view model into the next pass, where the new allChecked
                // is registered and read again.
                dirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(14);
            super.requestRebind();
    }

    public void setGroupsHandler(@Nullable GroupsListFragment Handler) {
        this.groupsHandler = Handler;
            synchronized (this) {
                // Bit 0x2 brings the new handler into the next pass, where the back button's
                // listener and visibility are recomputed.
                dirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(5);
            super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0, the allChecked registration, is handled; other ids return false and
        // trigger nothing.
        switch (localFieldId) {
            case 0 :
                return onEnabledChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-value change that an ObservableBoolean reports from set; returning
     * true tells the base class that a rebind is needed.
     */
    private boolean onEnabledChanged(ObservableBoolean EnabledObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // This local, named contactsHandler, holds the groups handler.
        com.fennerel.baozhi.modules.contacts.GroupsListFragment contactsHandler = this.groupsHandler;
        int EnabledViewVisibleViewGONEViewVISIBLE = 0;
        int EnabledViewVisibleViewGONEViewVISIBLE1 = 0;
        com.fennerel.baozhi.modules.contacts.group.GroupsViewModel groupsViewModel = this.groupsViewModel;

        android.databinding.ObservableBoolean enabled = null;
        boolean EnabledGetResult1 = false;
        boolean RefreshEnabledResult = false;
        android.view.View.OnClickListener contactsHandlerOnViewClickAndroidViewViewOnClickListener = null;


        // 0xa is 0x2 or 0x8: only a new handler or an invalidate-all recomputes the back button.
        if ((dirtyFlags & 0xaL) != 0) {



                // A null handler leaves refreshEnabled false and the listener null, so the back
                // button becomes GONE with no click listener.
                if (contactsHandler != null) {
                    // read contactsHandler.refreshEnabled
                    RefreshEnabledResult = contactsHandler.refreshEnabled;
                    // read contactsHandler::onViewClick
                    contactsHandlerOnViewClickAndroidViewViewOnClickListener = (((handlerListener == null) ? (handlerListener = new GroupsBinding.GroupsClickListener()) : handlerListener).bind(contactsHandler));
                }
            // Writes the branch bit (0x20 true, 0x10 false) into the local copy only, not into the
            // field.
            if((dirtyFlags & 0xaL) != 0) {
                if(RefreshEnabledResult) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read contactsHandler.refreshEnabled ? View.VISIBLE : View.GONE
                EnabledViewVisibleViewGONEViewVISIBLE = ((RefreshEnabledResult) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0xd is 0x1, 0x4 or 0x8, so the toolbar is recomputed when allChecked fires, the view
        // model changes, or everything is invalidated.
        if ((dirtyFlags & 0xdL) != 0) {



                if (groupsViewModel != null) {
                    // read groupsViewModel.allChecked
                    enabled = groupsViewModel.allChecked;
                }
            // Moves the id-0 registration to the current allChecked; with null, the earlier
            // registration is dropped, so an old view model's flag no longer causes rebinds.
            this.updateRegistration(0, enabled);


                // A null view model or a null allChecked leaves the value false, and the toolbar
                // is then GONE.
                if (enabled != null) {
                    // read groupsViewModel.allChecked.get()
                    EnabledGetResult1 = enabled.get();
                }
            if((dirtyFlags & 0xdL) != 0) {
                if(EnabledGetResult1) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read groupsViewModel.allChecked.get() ? View.VISIBLE : View.GONE
                EnabledViewVisibleViewGONEViewVISIBLE1 = ((EnabledGetResult1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            // Example: allChecked.set(true) sets only 0x1, which fails the 0xa test, so the back
            // button is left untouched here.
            this.backButton.setOnClickListener(contactsHandlerOnViewClickAndroidViewViewOnClickListener);
            this.backButton.setVisibility(EnabledViewVisibleViewGONEViewVISIBLE);

        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Continuing the example: 0x1 passes the 0xd test, EnabledGetResult1 is true, and the
            // toolbar becomes VISIBLE.
            this.toolbar.setVisibility(EnabledViewVisibleViewGONEViewVISIBLE1);

        }
    }
    // Listener Stub Implementations
    public static class GroupsClickListener implements android.view.View.OnClickListener{
        private GroupsListFragment handler;

        /**
         * Returns null for a null handler so the back button gets no listener; otherwise it
         * returns this shared instance, now pointing at the new handler.
         */
        public GroupsClickListener bind(GroupsListFragment handler) {
            this.handler = handler;
            return (handler == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked back button to the handler's onViewClick.
            this.handler.onViewClick(arg0);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
