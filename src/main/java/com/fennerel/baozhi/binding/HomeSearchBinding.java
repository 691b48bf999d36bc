/*
 * Wires clicks on the search layout's label and submitView to a SearchFragment presenter: label
 * goes to onBackClick and submitView to onSearchClick. The binding observes no fields.
 * setPresenter sets bit 0x1 and invalidateAll sets bit 0x4, and either bit, inside the mask 0x5,
 * makes executeBindings refill and reattach the two click listeners.
 */
package com.fennerel.baozhi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.home.HomeViewModel;
import com.fennerel.baozhi.modules.home.SearchFragment;

public class HomeSearchBinding extends ViewDataBinding {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		viewIdMap.put(R.id.et_search, 3);
		viewIdMap.put(R.id.recyclerView, 4);
	}

	@NonNull
	public final EditText searchInput;
	@NonNull
	public final TextView label;
	@NonNull
	private final ConstraintLayout rootLayout;
	@NonNull
	public final RecyclerView recyclerView;
	@NonNull
	public final TextView submitView;
	@Nullable
	private SearchFragment presenter;
	@Nullable
	private HomeViewModel viewModel;
	/**
	 * Created on first use and kept; later passes only swap the presenter inside them.
	 */
	private ActionClickListener actionClickListener;
	private SearchClickListener searchClickListener;
	private long dirtyFlags = -1L;

	public HomeSearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// Zero observed fields, which is why onFieldChange has no cases.
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewIdMap);
		this.searchInput = (EditText) bindings[3];
		this.label = (TextView) bindings[1];
		this.label.setTag(null);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.recyclerView = (RecyclerView) bindings[4];
		this.submitView = (TextView) bindings[2];
		this.submitView.setTag(null);
		setRootTag(root);
		// rebind
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// 0x4 lies inside the 0x5 mask, so the first pass attaches the listeners.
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
		switch (variableId) {
		case 5: { // presenter
			setPresenter((SearchFragment) variable);
			return true;
		}
		case 14: { // viewModel
			setViewModel((HomeViewModel) variable);
			return true;
		}
		default:
			break;
		}
		return false;
	}

	public void setPresenter(@Nullable SearchFragment presenter) {
		this.presenter = presenter;
		synchronized (this) {
			// Bit 0x1 is the other bit in the 0x5 mask, so a new presenter rewires both click
			// listeners.
			dirtyFlags |= 0x1;
		}
		notifyPropertyChanged(5);
		super.requestRebind();
	}

	public void setViewModel(@Nullable HomeViewModel viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			// Reading and clearing in one locked step keeps bits set during this pass for the next
			// one.
			this.dirtyFlags = 0;
		}
		// variable declarations
		SearchFragment presenter = this.presenter;
		ActionClickListener presenterActionAndroidViewViewOnClickListener = null;

		SearchClickListener presenterOnClickSearchAndroidViewViewOnClickListener = null;

		// With a null presenter both locals stay null and the views below lose their click
		// listeners.
		if (((dirtyFlags & 0x5L) != 0) && (presenter) != (null)) {

			if (this.actionClickListener == null) {
				this.actionClickListener = new ActionClickListener();
			}
			presenterActionAndroidViewViewOnClickListener = this.actionClickListener.setPresenter(presenter);

			if (this.searchClickListener == null) {
				this.searchClickListener = new SearchClickListener();
			}
			presenterOnClickSearchAndroidViewViewOnClickListener = this.searchClickListener.setPresenter(presenter);
		}
		// batch finished
		if ((dirtyFlags & 0x5L) != 0) {
			this.label.setOnClickListener(presenterActionAndroidViewViewOnClickListener);
			this.submitView.setOnClickListener(presenterOnClickSearchAndroidViewViewOnClickListener);
		}
	}
	// Listener Stub Implementations
	public static class SearchClickListener implements android.view.View.OnClickListener {
		private SearchFragment presenter;

		public SearchClickListener setPresenter(SearchFragment value) {
			this.presenter = value;
			// Returning null for a null presenter lets the caller clear the view's listener
			// directly.
			return (value == null) ? null : this;
		}

		@Override
		public void onClick(android.view.View arg0) {
			// This object is attached only after a non-null presenter was stored, so presenter is
			// set when a click arrives.
			this.presenter.onSearchClick(arg0);
		}
	}

	public static class ActionClickListener implements android.view.View.OnClickListener {
		private SearchFragment presenter;

		public ActionClickListener setPresenter(SearchFragment value) {
			this.presenter = value;
			return (value == null) ? null : this;
		}

		@Override
		public void onClick(android.view.View arg0) {
			// Same guarantee as SearchClickListener: this object is attached only after a non-null
			// presenter was stored.
			this.presenter.onBackClick(arg0);
		}
	}
}
