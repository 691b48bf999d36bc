/*
 * Data-binding class for the import-file layout. Its only bound behaviour is a click on tvImport,
 * which calls pickFile on the ImportFileFragment set as the model. setModel stores the fragment,
 * sets dirty bit 0x1 and requests a rebind; invalidateAll sets bit 0x4. executeBindings takes and
 * clears the bits under a lock and attaches the click holder when either bit is set.
 */
package com.fennerel.baozhi.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fennerel.baozhi.R;

public class ImportFileBinding extends android.databinding.ViewDataBinding  {

    @Nullable
        private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
        private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();    static {;
        // The labels, values and divider lines have ids but no expressions, so they take fixed
        // slots 2 to 10 of the bindings array.
        sViewsWithIds.put(R.id.tv_format, 2);
        sViewsWithIds.put(R.id.tv_format_content, 3);
        sViewsWithIds.put(R.id.line1, 4);
        sViewsWithIds.put(R.id.tv_size, 5);
        sViewsWithIds.put(R.id.tv_size_content, 6);
        sViewsWithIds.put(R.id.line2, 7);
        sViewsWithIds.put(R.id.tv_function, 8);
        sViewsWithIds.put(R.id.tv_function_content, 9);
        sViewsWithIds.put(R.id.line3, 10);
    }
    // views
    @NonNull
        public final android.view.View line1;
    @NonNull
        public final android.view.View line2;
    @NonNull
        public final android.view.View line3;
    @NonNull
        private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
        public final android.widget.TextView tvFormat;
    @NonNull
        public final android.widget.TextView tvFormatContent;
    @NonNull
        public final android.widget.TextView tvFunction;
    @NonNull
        public final android.widget.TextView tvFunctionContent;
    @NonNull
        public final android.widget.TextView tvImport;
    @NonNull
        public final android.widget.TextView tvSize;
    @NonNull
        public final android.widget.TextView tvSizeContent;
    // variables
        private ImportFileBinding.ClickListener listener;    @Nullable
        private com.fennerel.baozhi.modules.speech.ImportFileViewModel viewModel;    @Nullable
        private com.fennerel.baozhi.modules.speech.ImportFileFragment model;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ImportFileBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The bindings array has 11 slots: the root, tvImport, and the nine static views mapped
        // above.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.line1 = (android.view.View) bindings[4];
        
        this.line2 = (android.view.View) bindings[7];
        
        this.line3 = (android.view.View) bindings[10];
        
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvFormat = (android.widget.TextView) bindings[2];
        // Only the root and tvImport carried binding tags, so only those two have their tags
        // cleared.
        this.tvFormatContent = (android.widget.TextView) bindings[3];
        this.tvFunction = (android.widget.TextView) bindings[8];
        this.tvFunctionContent = (android.widget.TextView) bindings[9];
        this.tvImport = (android.widget.TextView) bindings[1];
        this.tvImport.setTag(null);
        this.tvSize = (android.widget.TextView) bindings[5];
        this.tvSizeContent = (android.widget.TextView) bindings[6];
        
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits with the invalidate-all bit 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 5 routes to setModel and id 14 to setViewModel. Any other id returns false, so
     * the caller knows the variable is not part of this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setModel((com.fennerel.baozhi.modules.speech.ImportFileFragment) variable);
        }
        else if (14 == variableId) {
            setViewModel((com.fennerel.baozhi.modules.speech.ImportFileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.fennerel.baozhi.modules.speech.ImportFileFragment Model) {
        this.model = Model;
        synchronized(this) {
            // ORed under the lock shared with executeBindings, so a change made during a pass is
            // not dropped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Only stores the reference. Unlike setModel, it sets no dirty bit and requests no rebind.
     */
    public void setViewModel(@Nullable com.fennerel.baozhi.modules.speech.ImportFileViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing the flags together means changes made after this point cause
            // another pass.
            mDirtyFlags = 0;
        }
        com.fennerel.baozhi.modules.speech.ImportFileFragment model = this.model;
        android.view.View.OnClickListener modelOnPickFileAndroidViewViewOnClickListener = null;

        // Mask 0x5 is model (0x1) plus invalidate-all (0x4). For example, after setModel alone the
        // flags are 0x1, and 0x1 & 0x5 is 1, so the listener is rebuilt.
        if ((dirtyFlags & 0x5L) != 0) {


                // A null model leaves the listener null, which removes any click handler from
                // tvImport.
                if (model != null) {
                    // read model::pickFile
                    modelOnPickFileAndroidViewViewOnClickListener = (((listener == null) ? (listener = new ImportFileBinding.ClickListener()) : listener).withModel(model));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.tvImport.setOnClickListener(modelOnPickFileAndroidViewViewOnClickListener);
        }
    }
    /**
     * A single reusable holder, repointed at the current fragment on each pass. withModel returns
     * null for a null model, so no listener is set whose model is null.
     */
    public static class ClickListener implements android.view.View.OnClickListener{
        private com.fennerel.baozhi.modules.speech.ImportFileFragment model;

        public ClickListener withModel(com.fennerel.baozhi.modules.speech.ImportFileFragment model) {
            this.model = model;
            return (model == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            model.pickFile(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
