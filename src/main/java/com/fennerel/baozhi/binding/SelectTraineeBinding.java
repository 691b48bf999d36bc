/*
 * Binds the trainee-selection layout to a SelectTraineeFragment, so that clicks on the confirm
 * text reach the fragment's onAddContactClick. setTrainee sets dirty bit 0x1 and requests a
 * rebind. executeBindings then takes and clears the flags under the binding's lock and attaches
 * one reusable TraineeClickListener, or removes the listener when the fragment is null. The
 * recycler view and the index layout are only looked up and exposed as fields.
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
import com.fennerel.baozhi.modules.speech.release.SelectTraineeFragment;
import com.fennerel.baozhi.modules.speech.release.SelectTraineeViewModel;
import com.fennerel.baozhi.widget.IndexLayout;

public class SelectTraineeBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The recycler view and the index layout fill slots 2 and 3; slot 0 is the root and slot 1
        // the confirm text.
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.index_layout, 3);
    }

    private TraineeClickListener traineeListener;
    @NonNull
    public final IndexLayout indexLayout;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView confirmText;
    // variables
    @Nullable
    private SelectTraineeFragment trainee;
    @Nullable
    private SelectTraineeViewModel viewModel;

    /**
     * Bit 0x1 marks a new trainee and 0x4 a full refresh set by invalidateAll; executeBindings
     * tests both with mask 0x5.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    public SelectTraineeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 slots, indices 0 to 3, read by fixed index below.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.indexLayout = (IndexLayout) bindings[3];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.confirmText = (TextView) bindings[1];
        this.confirmText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 5 selects the trainee fragment and id 14 the view model; any other id returns false.
        if (5 == variableId) {
            setTrainee((SelectTraineeFragment) variable);
        } else if (14 == variableId) {
            setViewModel((SelectTraineeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTrainee(@Nullable SelectTraineeFragment trainee) {
        this.trainee = trainee;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setViewModel(@Nullable SelectTraineeViewModel viewModel) {
        // It stores the reference only: no dirty bit is set and no rebind is requested.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are copied and cleared under the lock, so a setTrainee call during this
            // pass counts toward the next one.
            this.dirtyFlags = 0;
        }
        SelectTraineeFragment trainee = this.trainee;
        android.view.View.OnClickListener androidViewViewOnClickListenerTraineeOnAddContactClickAndroidViewViewJavaLangObjectNull = null;

        // If the flags are set but the trainee is null, the local listener stays null and
        // confirmText loses its click listener.
        if ((dirtyFlags & 0x5L) != 0 && trainee != null) {

            // read trainee::onAddContactClick

            TraineeClickListener traineeListenerOnAddContactClickAndroidViewViewJavaLangObject = traineeListener;
            // The listener is created once and kept in traineeListener, so later passes only
            // repoint it at the current fragment.
            if (traineeListenerOnAddContactClickAndroidViewViewJavaLangObject == null) {
                traineeListenerOnAddContactClickAndroidViewViewJavaLangObject = new TraineeClickListener();
                traineeListener = traineeListenerOnAddContactClickAndroidViewViewJavaLangObject;
            }
            androidViewViewOnClickListenerTraineeOnAddContactClickAndroidViewViewJavaLangObjectNull = traineeListenerOnAddContactClickAndroidViewViewJavaLangObject.setTrainee(trainee);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.confirmText.setOnClickListener(androidViewViewOnClickListenerTraineeOnAddContactClickAndroidViewViewJavaLangObjectNull);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static class TraineeClickListener implements View.OnClickListener {
        private SelectTraineeFragment trainee;

        /**
         * Returns null for a null fragment, so the listener is attached only when the fragment is
         * set, and onClick's unguarded call can then reach it.
         */
        public TraineeClickListener setTrainee(SelectTraineeFragment value) {
            this.trainee = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.trainee.onAddContactClick(arg0);
        }
    }
}
