/*
 * Shows a titled list of text choices and reports which row was tapped. newInstance packs the
 * title and the choices, as parcelable DialogListBean objects, into the arguments. onCreate
 * unpacks them, and onActivityCreated fills the title and the list through DialogListAdapter. A
 * tap passes the row position to the ItemSelectListener, if one was set, and closes the dialog.
 */
package com.fennerel.baozhi.modules.dialog;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.SectionBinding;
import com.fennerel.baozhi.common.base.BaseDialogFragment;

import java.util.ArrayList;

public class ListDialog extends BaseDialogFragment<SectionBinding> {

    private ArrayList<DialogListBean> items;
    private String title;
    private ItemSelectListener itemListener;

    public static ListDialog newInstance(ArrayList<DialogListBean> items, String title) {
        ListDialog fragment = new ListDialog();
        Bundle args = new Bundle();
        // The list is stored in the arguments, which is why DialogListBean must be Parcelable.
        args.putParcelableArrayList("param1", items);
        args.putString("param2", title);
        fragment.setArguments(args);
        return fragment;
    }

    public ListDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            items = getArguments().getParcelableArrayList("param1");
            title = getArguments().getString("param2");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.titleTextView.setText(title);
        DialogListAdapter adapter = new DialogListAdapter(items);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        binding.recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (itemListener != null) {
                // Only the position is reported. Callers map it back to their own list, which has
                // the same order as items.
                itemListener.onItemSelected(position);
            }
            dismiss();
        });
    }

    /**
     * The listener is held only on this instance, outside the arguments bundle.
     */
    public void setItemListener(ItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public boolean isDialogCancelable() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_list;
    }

    public static class DialogListBean implements Parcelable {

        private String text;
        /**
         * Marks a choice as selected. The dialog itself never changes this flag.
         */
        private boolean selected;

        public DialogListBean(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }

        public String getText() {
            return text;
        }

        public boolean getSelected() {
            return selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.text);
            // The flag is written as one byte: 1 for true, 0 for false.
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        }

        public DialogListBean() {
        }

        protected DialogListBean(Parcel in) {
            // Fields must be read in the order they were written: text first, then the byte, where
            // any non-zero value means selected.
            this.text = in.readString();
            this.selected = in.readByte() != 0;
        }

        /**
         * Parcelable requires this creator, so getParcelableArrayList can rebuild the beans.
         */
        public static final Parcelable.Creator<DialogListBean> CREATOR = new Parcelable.Creator<DialogListBean>() {
            @Override
            public DialogListBean createFromParcel(Parcel source) {
                return new DialogListBean(source);
            }

            @Override
            public DialogListBean[] newArray(int size) {
                return new DialogListBean[size];
            }
        };
    }

    public interface ItemSelectListener {

        void onItemSelected(int position);
    }

}
