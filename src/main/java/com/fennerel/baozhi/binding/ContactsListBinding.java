/*
 * Maps the contacts list views into fields and drives two ImageViews from the handler set as
 * variable 5. Both buttons get their click listeners and their visibility from
 * handler.refreshEnabled. setContactsHandler sets bit 0x2 and requests a rebind, and
 * executeBindings reacts to that bit or the invalidate-all bit 0x10. The edit view model, add view
 * model and contacts model (ids 16, 15 and 14) are stored by their setters but set no dirty bit.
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
import android.widget.EditText;
import android.widget.ImageView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.contacts.ContactsListFragment;
import com.fennerel.baozhi.modules.contacts.ContractsModel;
import com.fennerel.baozhi.modules.contacts.edit.EditContractsViewModel;
import com.fennerel.baozhi.modules.contacts.phone.AddContractsViewModel;
import com.fennerel.baozhi.widget.IndexLayout;

public class ContactsListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.et_search, 3);
        viewsWithIds.put(R.id.swipeRefreshLayout, 4);
        viewsWithIds.put(R.id.recyclerView, 5);
        viewsWithIds.put(R.id.index_layout, 6);
    }
    // views
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final IndexLayout indexLayout;
    @NonNull
    public final ImageView clearButton;
    @NonNull
    public final ImageView addButton;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    // variables
    @Nullable
    private EditContractsViewModel editViewModel;
    @Nullable
    private ContactsListFragment contactsHandler;
    @Nullable
    private AddContractsViewModel addViewModel;
    @Nullable
    private ContractsModel contactsModel;
    /**
     * Both listener wrappers are created on first use and rebound to the current handler on each
     * later pass.
     */
    private ContactsListBinding.PrimaryClickListener primaryListener;
    private ContactsListBinding.SecondaryClickListener secondaryListener;

    public ContactsListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root, the two tagged buttons and the four ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
        this.etSearch = (EditText) bindings[3];
        this.indexLayout = (IndexLayout) bindings[6];
        this.clearButton = (ImageView) bindings[2];
        this.clearButton.setTag(null);
        this.addButton = (ImageView) bindings[1];
        this.addButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[5];
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x10 means rebind everything, bit 0x2 means the handler changed, and bits
                // 0x20 and 0x40 record which refreshEnabled branch was taken.
                dirtyFlags = 0x10L;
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
        if (16 == variableId) {
            setEditViewModel((EditContractsViewModel) variable);
        }
        else if (5 == variableId) {
            setContactsHandler((ContactsListFragment) variable);
        }
        else if (15 == variableId) {
            setAddViewModel((AddContractsViewModel) variable);
        }
        else if (14 == variableId) {
            setContactsModel((ContractsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEditViewModel(@Nullable EditContractsViewModel ViewModel) {
        this.editViewModel = ViewModel;
    }

    public void setContactsHandler(@Nullable ContactsListFragment Handler) {
        this.contactsHandler = Handler;
            synchronized (this) {
                // Bit 0x2 brings the new handler's listeners and refreshEnabled into the next
                // executeBindings pass.
                dirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(5);
            super.requestRebind();
    }

    public void setAddViewModel(@Nullable AddContractsViewModel ViewModel) {
        this.addViewModel = ViewModel;
    }

    public void setContactsModel(@Nullable ContractsModel ViewModel) {
        this.contactsModel = ViewModel;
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
        int RefreshEnabledViewGone = 0;
        com.fennerel.baozhi.modules.contacts.ContactsListFragment contactsHandler = this.contactsHandler;

        boolean refreshEnabled = false;
        android.view.View.OnClickListener contactsHandlerOnViewClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener contactsHandlerOnViewLongClickAndroidViewViewOnClickListener = null;

        // 0x12 is 0x2 or 0x10, so a new handler or an invalidate-all both recompute the buttons.
        if ((dirtyFlags & 0x12L) != 0) {



                // With a null handler, refreshEnabled stays false and both listeners stay null, so
                // both buttons end up GONE and without click listeners.
                if (contactsHandler != null) {
                    // read contactsHandler.refreshEnabled
                    refreshEnabled = contactsHandler.refreshEnabled;
                    // read contactsHandler::onViewClick
                    contactsHandlerOnViewClickAndroidViewViewOnClickListener = (((primaryListener == null) ? (primaryListener = new ContactsListBinding.PrimaryClickListener()) : primaryListener).bind(contactsHandler));
                    // read contactsHandler::onViewLongClick
                    contactsHandlerOnViewLongClickAndroidViewViewOnClickListener = (((secondaryListener == null) ? (secondaryListener = new ContactsListBinding.SecondaryClickListener()) : secondaryListener).bind(contactsHandler));
                }
            // Records the branch in the local copy of the flags only: 0x40 for true and 0x20 for
            // false. The field this.dirtyFlags is not changed.
            if((dirtyFlags & 0x12L) != 0) {
                if(refreshEnabled) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read contactsHandler.refreshEnabled ? View.VISIBLE : View.GONE
                RefreshEnabledViewGone = ((refreshEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x12L) != 0) {

            // clearButton forwards clicks to onViewClick, while addButton forwards ordinary clicks
            // to onViewLongClick; both share the one visibility value.
            this.clearButton.setOnClickListener(contactsHandlerOnViewClickAndroidViewViewOnClickListener);
            this.clearButton.setVisibility(RefreshEnabledViewGone);
            this.addButton.setOnClickListener(contactsHandlerOnViewLongClickAndroidViewViewOnClickListener);
            this.addButton.setVisibility(RefreshEnabledViewGone);

        }
    }
    // Listener Stub Implementations
    public static class PrimaryClickListener implements android.view.View.OnClickListener{
        private ContactsListFragment handler;

        public PrimaryClickListener bind(ContactsListFragment handler) {
            this.handler = handler;
            // A null handler yields null, so the caller clears the view's listener instead of
            // attaching one that would fail.
            return (handler == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.handler.onViewClick(arg0);
        }
    }
    public static class SecondaryClickListener implements android.view.View.OnClickListener{
        private ContactsListFragment handler;

        public SecondaryClickListener bind(ContactsListFragment handler) {
            this.handler = handler;
            // Same as the primary wrapper: null for a null handler, otherwise this reused instance
            // bound to the new handler.
            return (handler == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Called from onClick, so onViewLongClick runs on an ordinary tap of addButton.
            this.handler.onViewLongClick(arg0);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
