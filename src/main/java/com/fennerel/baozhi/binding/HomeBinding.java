/*
 * Binds the home screen layout to a HomeFragment presenter and a HomeViewModel. From the presenter
 * it fills three reusable listener objects that forward imageView clicks to onMenuClick, labelView
 * clicks to onSearchClick and tabGroup changes to switchTab. From the view model it observes
 * isTrainsTab and checks one radio button or the other. Setters and the observer callback only set
 * bits in dirtyFlags and request a rebind; executeBindings applies the sections those bits select.
 * The bits are 0x1 for a change in isTrainsTab, 0x2 for a new presenter, 0x4 for a new view model
 * and 0x8 for a full refresh.
 */
package com.fennerel.baozhi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.RadioGroupBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.home.HomeFragment;
import com.fennerel.baozhi.modules.home.HomeViewModel;

public class HomeBinding extends ViewDataBinding {
	
	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		viewIdMap.put(R.id.tv_trains, 6);
		viewIdMap.put(R.id.tv_un_read, 7);
		viewIdMap.put(R.id.line, 8);
		viewIdMap.put(R.id.swipeRefreshLayout, 9);
		viewIdMap.put(R.id.content_home, 10);
	}

	@NonNull
	public final FrameLayout contentHome;
	@NonNull
	public final ImageView imageView;
	@NonNull
	public final View lineView;
	@NonNull
	private final ConstraintLayout rootLayout;
	@NonNull
	public final RadioButton radioFirst;
	@NonNull
	public final RadioButton radioSecond;
	@NonNull
	public final RadioGroup tabGroup;
	@NonNull
	public final SwipeRefreshLayout swipeRefresh;
	@NonNull
	public final TextView labelView;
	@Nullable
	private HomeFragment presenter;
	@Nullable
	private HomeViewModel viewModel;
	@NonNull
	public final TextView trainsView;
	@NonNull
	public final TextView unreadView;
	/**
	 * Listener objects are created on first use and then kept, so a new presenter only replaces
	 * the reference inside them.
	 */
	private CheckedChangeListener checkedChangeListener;
	private SecondClickListener secondClickListener;
	private FirstClickListener firstClickListener;
	private long dirtyFlags = -1L;


	public HomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// One observed field: isTrainsTab, as local field 0.
		super(bindingComponent, root, 1);
		final Object[] bindings = mapBindings(bindingComponent, root, 11, includes, viewIdMap);
		this.contentHome = (FrameLayout) bindings[10];
		this.imageView = (ImageView) bindings[4];
		this.imageView.setTag(null);
		this.lineView = (View) bindings[8];
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.radioFirst = (RadioButton) bindings[3];
		this.radioFirst.setTag(null);
		this.radioSecond = (RadioButton) bindings[2];
		this.radioSecond.setTag(null);
		this.tabGroup = (RadioGroup) bindings[1];
		this.tabGroup.setTag(null);
		this.swipeRefresh = (SwipeRefreshLayout) bindings[9];
		this.labelView = (TextView) bindings[5];
		this.labelView.setTag(null);
		this.trainsView = (TextView) bindings[6];
		this.unreadView = (TextView) bindings[7];
		setRootTag(root);
		// rebind
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// 0x8 lies in both masks executeBindings tests, 0xa and 0xd, so a full refresh runs
			// every section.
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
	public boolean setVariable(int variableId, @Nullable Object variable) {
		switch (variableId) {
		case 5: { // presenter
			setPresenter((HomeFragment) variable);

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

	public void setPresenter(@Nullable HomeFragment presenter) {
		this.presenter = presenter;
		synchronized (this) {
			// Bit 0x2 reruns only the listener section; the radio buttons are left as they are.
			dirtyFlags |= 0x2;
		}
		notifyPropertyChanged(5);
		super.requestRebind();
	}

	public void setViewModel(@Nullable HomeViewModel viewModel) {
		this.viewModel = viewModel;
		synchronized (this) {
			// Bit 0x4 re-reads isTrainsTab from the new view model without rewiring the listeners.
			dirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(14);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		case 0:
			return onChangeIsLoading((ObservableBoolean) object, fieldId);
		}
		return false;
	}

	/**
	 * Marks bit 0x1 only for fieldId 0, the id sent when the boolean is set; any other id is
	 * ignored.
	 */
	private boolean onChangeIsLoading(ObservableBoolean isLoading, int fieldId) {
		switch (fieldId) {
		case 0: { // whole-object change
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
			// Reading and clearing under one lock lets changes made during this pass set bits for
			// the next pass.
			this.dirtyFlags = 0;
		}
		// field declarations
		boolean viewModelIsLoading = false;
		boolean viewModelIsLoadingRadioFirstJavaLangObjectNull = false;
		// variable declarations
		HomeFragment presenter = this.presenter;
		HomeViewModel viewModel = this.viewModel;
		ObservableBoolean viewModelIsLoading1 = null;

		CheckedChangeListener presenterCheckedChangeListenerAndroidWidgetRadioGroupOnCheckedChangeListener = null;
		SecondClickListener presenterSecondClickAndroidViewViewOnClickListener = null;
		FirstClickListener presenterFirstClickAndroidViewViewOnClickListener = null;

		// 0xa is 0x2|0x8. With a null presenter the three locals stay null, so the views below
		// lose their listeners instead of keeping ones tied to an earlier presenter.
		if (((dirtyFlags & 0xaL) != 0) && (presenter) != (null)) {

			if (this.checkedChangeListener == null) {
				this.checkedChangeListener = new CheckedChangeListener();
			}
			// Each setPresenter stores the presenter and returns the same listener object, so
			// repeated passes reuse three instances.
			presenterCheckedChangeListenerAndroidWidgetRadioGroupOnCheckedChangeListener = this.checkedChangeListener.setPresenter(presenter);

			if (this.secondClickListener == null) {
				this.secondClickListener = new SecondClickListener();
			}
			presenterSecondClickAndroidViewViewOnClickListener = this.secondClickListener.setPresenter(presenter);

			if (this.firstClickListener == null) {
				this.firstClickListener = new FirstClickListener();
			}
			presenterFirstClickAndroidViewViewOnClickListener = this.firstClickListener.setPresenter(presenter);
		}

		// 0xd is 0x1|0x4|0x8: a changed isTrainsTab, a new view model or a full refresh.
		if ((dirtyFlags & 0xdL) != 0) {

			if (viewModel != null) {
				viewModelIsLoading1 = viewModel.isTrainsTab;
			}
			// Observes the current isTrainsTab as local field 0 and drops any earlier observation;
			// with no view model, null is registered and nothing is watched.
			updateRegistration(0, viewModelIsLoading1);

			if (viewModelIsLoading1 != null) {
				viewModelIsLoading = viewModelIsLoading1.get();
			}

			// Without a view model or field the value stays false, so radioFirst ends up checked.
			// Example: isTrainsTab true gives radioFirst false and radioSecond true.
			viewModelIsLoadingRadioFirstJavaLangObjectNull = !(viewModelIsLoading);
		}
		// batch finished
		if ((dirtyFlags & 0xaL) != 0) {
			this.imageView.setOnClickListener(presenterFirstClickAndroidViewViewOnClickListener);
			// No inverse listener is passed, so the checked button is never written back to the
			// view model; tab changes reach only the presenter.
			RadioGroupBindingAdapter.setListeners(this.tabGroup, presenterCheckedChangeListenerAndroidWidgetRadioGroupOnCheckedChangeListener, (InverseBindingListener) null);
			this.labelView.setOnClickListener(presenterSecondClickAndroidViewViewOnClickListener);
		}
		if ((dirtyFlags & 0xdL) != 0) {
			// CompoundButtonBindingAdapter.setChecked changes a button only when its state differs
			// from the value given.
			CompoundButtonBindingAdapter.setChecked(this.radioFirst, viewModelIsLoadingRadioFirstJavaLangObjectNull);
			CompoundButtonBindingAdapter.setChecked(this.radioSecond, viewModelIsLoading);
		}
	}
	// Listener Stub Implementations
	public static class SecondClickListener implements android.view.View.OnClickListener {
		private HomeFragment presenter;

		public SecondClickListener setPresenter(HomeFragment value) {
			this.presenter = value;
			// Returning null for a null presenter lets the caller pass the result straight to the
			// view and clear the listener.
			return (value == null) ? null : this;
		}

		@Override
		public void onClick(android.view.View arg0) {
			// This object is attached only after setPresenter received a non-null presenter, so
			// presenter is set when a click arrives.
			this.presenter.onSearchClick(arg0);
		}
	}

	public static class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		private HomeFragment presenter;

		public CheckedChangeListener setPresenter(HomeFragment value) {
			this.presenter = value;
			return (value == null) ? null : this;
		}

		@Override
		public void onCheckedChanged(RadioGroup arg0, int arg1) {
			// Passes on the group and the id of the newly checked button.
			this.presenter.switchTab(arg0, arg1);
		}
	}

	public static class FirstClickListener implements android.view.View.OnClickListener {
		private HomeFragment presenter;

		public FirstClickListener setPresenter(HomeFragment value) {
			this.presenter = value;
			return (value == null) ? null : this;
		}

		@Override
		public void onClick(android.view.View arg0) {
			this.presenter.onMenuClick(arg0);
		}
	}
}
