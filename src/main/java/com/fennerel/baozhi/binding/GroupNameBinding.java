/*
 * Binds a group-name layout to a GroupNameViewModel in both directions: executeBindings copies
 * viewModel.groupName into the groupName EditText, and nameListener copies edits back into that
 * field. Setters and the observer callback only set bits in dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object lock and applies only the
 * sections they select. Bit 0x1 marks a change inside groupName, 0x4 a new view model and 0x8 a
 * full refresh, which the constructor sets through invalidateAll so the first pass both writes the
 * text and attaches the watcher.
 */
package com.fennerel.baozhi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.contacts.group.add.GroupNameFragment;
import com.fennerel.baozhi.modules.contacts.group.add.GroupNameViewModel;

public class GroupNameBinding extends ViewDataBinding {
	
	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		viewIdMap.put(R.id.tv1, 2);
		viewIdMap.put(R.id.view_bg, 3);
	}

	@NonNull
	public final EditText groupName;
	@Nullable
	private GroupNameFragment presenter;
	@Nullable
	private GroupNameViewModel viewModel;
	@NonNull
	private final ConstraintLayout rootLayout;
	@NonNull
	public final TextView titleView;
	@NonNull
	public final View backgroundView;

	// Writes the edited text back into viewModel.groupName
	private InverseBindingListener nameListener = new InverseBindingListener() {
		@Override
		public void onChange() {
			// The text is stored only when both the view model and its groupName field exist;
			// otherwise the edit is dropped.
			String __data = TextViewBindingAdapter.getTextString(groupName);
			// viewModel != null
			boolean viewModelJavaLangObjectNull = false;
			// viewModel
			GroupNameViewModel viewModel = GroupNameBinding.this.viewModel;

			viewModelJavaLangObjectNull = (viewModel) != (null);
			if (viewModelJavaLangObjectNull) {
				// viewModel.groupName
				ObservableField<String> viewModelGroupName = null;
				// viewModel.groupName != null
				boolean viewModelGroupNameJavaLangObjectNull = false;

				viewModelGroupName = viewModel.groupName;

				viewModelGroupNameJavaLangObjectNull = (viewModelGroupName) != (null);
				if (viewModelGroupNameJavaLangObjectNull) {

					// Setting the field notifies the observer registered in executeBindings, which
					// marks bit 0x1 and schedules a pass that writes the same text back;
					// TextViewBindingAdapter.setText skips text equal to what the view already
					// shows, so the cycle ends there.
					viewModel.groupName.set(((String) (__data)));
				}
			}
		}
	};
	/**
	 * -1 has every bit set until the constructor's invalidateAll replaces it with 0x8.
	 */
	private long dirtyFlags = -1L;

	public GroupNameBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// The third argument is the number of observable fields this binding watches: only
		// groupName, as local field 0.
		super(bindingComponent, root, 1);
		final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIdMap);
		this.groupName = (EditText) bindings[1];
		this.groupName.setTag(null);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.titleView = (TextView) bindings[2];
		this.backgroundView = (View) bindings[3];
		setRootTag(root);
		// rebind
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Assignment rather than OR is enough, because 0x8 alone falls inside every mask
			// executeBindings tests.
			dirtyFlags = 0x8L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// True while a change has been recorded that executeBindings has not applied yet.
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// Returns false for ids this layout does not declare, so the caller can tell the variable
		// was ignored.
		switch (variableId) {
		case 5: { // presenter
			setPresenter((GroupNameFragment) variable);
			return true;
		}
		case 14: { // viewModel
			setViewModel((GroupNameViewModel) variable);
			return true;
		}
		default:
			break;
		}
		return false;
	}

	public void setPresenter(@Nullable GroupNameFragment presenter) {
		this.presenter = presenter;
	}

	public void setViewModel(@Nullable GroupNameViewModel viewModel) {
		this.viewModel = viewModel;
		synchronized (this) {
			// Bit 0x4 makes the next pass fetch groupName from the new view model and move the
			// observer onto it.
			dirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(14);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		case 0:
			return onChangeName((ObservableField<String>) object, fieldId);
		}
		return false;
	}

	/**
	 * Only fieldId 0, sent when the observable's value is set, marks the text dirty; any other id
	 * returns false and schedules nothing.
	 */
	private boolean onChangeName(ObservableField<String> Name, int fieldId) {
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
			// Reading and clearing the flags in one locked step means changes arriving during this
			// pass set fresh bits for the next pass instead of being lost.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// field declarations
		java.lang.String groupNameGroupName = null;
		// variable declarations
		GroupNameViewModel viewModel = this.viewModel;
		ObservableField<String> viewModelGroupName = null;

		// 0xd is 0x1|0x4|0x8, so a changed value, a new view model or a full refresh all re-read
		// the text.
		if ((dirtyFlags & 0xdL) != 0) {

			if (viewModel != null) {
				viewModelGroupName = viewModel.groupName;
			}
			// Observes the current groupName as local field 0, replacing any earlier observation;
			// passing null stops observing.
			updateRegistration(0, viewModelGroupName);

			if (viewModelGroupName != null) {
				groupNameGroupName = viewModelGroupName.get();
			}
		}
		// batch finished
		if ((dirtyFlags & 0xdL) != 0) {
			// With no view model or no field the value is null, which empties the EditText.
			TextViewBindingAdapter.setText(this.groupName, groupNameGroupName);
		}
		// Only a full refresh attaches the watcher, so it is added once rather than on every text
		// change.
		if ((dirtyFlags & 0x8L) != 0) {
			TextViewBindingAdapter.setTextWatcher(this.groupName, (TextViewBindingAdapter.BeforeTextChanged) null,
					(TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
					nameListener);
		}
	}
}
