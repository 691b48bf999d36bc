/*
 * Base for screens that show contacts in an alphabetised, checkable list with sticky letter
 * headers, an A–Z index bar and a search box. Subclasses supply loadData and initData, which run
 * in onActivityCreated before the list is wired, and they pass results to showContacts.
 * showContacts fills a private list, derives each contact's first letter from the name, sorts the
 * list, and gives that same list to the adapter. Header names and index-bar jumps therefore use
 * the positions the adapter shows. Tapping a row toggles its checked flag, and getCheckedContacts
 * collects the checked rows.
 */
package com.fennerel.baozhi.modules.contacts;

import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.ContactsListBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.DensityUtils;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.widget.IndexBar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import qdx.stickyheaderdecoration.NormalDecoration;

public abstract class ContactsListFragment<M extends ViewModel> extends BaseFragment<ContactsListBinding, M>
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onActivityCreated before the subclass hooks run, so loadData, initData and
     * setupExtras can use it.
     */
    protected EditContactsAdapter adapter3;
    /**
     * After showContacts this list is shared with adapter3, and its order sets the positions used
     * by the header decoration and the index bar.
     */
    private ArrayList<Contact> contacts = new ArrayList<>();
    public boolean refreshEnabled;

    /**
     * Only these 26 letters appear on the index bar; contacts whose first letter is anything else
     * can only be reached by scrolling.
     */
    private String[] letters = new String[]{"A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z"};
    private android.support.v7.widget.LinearLayoutManager layoutManager;

    @Override
    public View provideToolbarAnchor() {
        return binding.etSearch;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.binding.setContactsHandler(this);
        this.setupSwipeRefresh(binding.swipeRefreshLayout);
        binding.swipeRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh starts disabled, and onRefresh does nothing here.
        binding.swipeRefreshLayout.setEnabled(false);

        adapter3 = new EditContactsAdapter();
        loadData();
        initData();

        final NormalDecoration stickyDecoration = new NormalDecoration() {
            @Override
            public String getHeaderName(int position) {
                // For an empty list it returns null, so no header is drawn.
                if (contacts == null || contacts.size() == 0) {
                    return null;
                }
                // Neighbouring contacts with the same letter share one header because the list is
                // sorted by first letter.
                return contacts.get(position).getFirstLetter();
            }
        };
        stickyDecoration.setTextColor(ContextCompat.getColor(mainActivity, R.color.colorGrayDark));
        stickyDecoration.setHeaderContentColor(ContextCompat.getColor(mainActivity, R.color.colorGrayBg));
        stickyDecoration.setTextSize(DensityUtils.sp2px(mainActivity, 14.0F));
        stickyDecoration.setHeaderHeight(DensityUtils.dpToPx(mainActivity, 24.0F));
        binding.recyclerView.addItemDecoration(stickyDecoration);

        layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter3);
            binding.indexLayout.setIndexBarHeightRatio(0.9f);
            IndexBar mIndexBar = binding.indexLayout.getIndexBar();
            // Scrolls the first contact whose first letter matches to the top; a letter with no
            // contacts leaves the list where it is.
            mIndexBar.setIndexChangeListener(letter -> {
                if (contacts.size() == 0) {
                    return;
                }
                for (Contact contact : contacts) {
                    if (contact.getFirstLetter().equals(letter)) {
                        layoutManager.scrollToPositionWithOffset(contacts.indexOf(contact), 0);
                        return;
                    }
                }
            });
            mIndexBar.setIndexList(letters);

            binding.recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Contact item = adapter3.getItem(position);
                    if (item == null) {
                        return;
                    }
                    // Toggles the flag on the item itself and redraws only that row;
                    // getCheckedContacts reads these flags later.
                    item.setChecked(!item.isChecked());
                    adapter3.notifyItemChanged(position);
                }
            });

            // Runs after the recycler view and the index bar are set up.
            setupExtras();

            binding.etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(final CharSequence s, int start, int before, int count) {
                    onSearchTextChanged(s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
    }

    @Override
    public void onRefresh() {

    }

    protected void showContacts(@Nullable List<Contact> itemsOrNull) {
        // null clears the adapter and hides the index bar but leaves the previous entries in
        // contacts.
        if (itemsOrNull == null) {
            adapter3.setNewData(null);
            binding.indexLayout.setVisibility(View.GONE);
            return;
        }

        // Copying into the field means sorting never reorders the caller's list.
        contacts.clear();
        contacts.addAll(itemsOrNull);
        for (Contact contact : contacts) {
            // Contacts with an empty name keep whatever first letter they already had.
            if (TextUtils.isEmpty(contact.getName())) {
                continue;
            }
            // The Pinyin helper converts the name's first character, and the first character of
            // its output is upper-cased to become the header letter.
            contact.setFirstLetter(com.github.promeg.pinyinhelper.Pinyin.toPinyin(contact.getName().charAt(0)).substring(0, 1).toUpperCase());
        }

        sortContacts();

        // The adapter gets the field itself, not a copy, so later changes to contacts are what the
        // adapter shows once it is notified.
        adapter3.setNewData(contacts);
        binding.indexLayout.setVisibility(View.VISIBLE);
    }

    protected List<Contact> getCheckedContacts() {
        List<Contact> list = new ArrayList<>();
        Contact item;
        // Reads the adapter's data, so flags toggled by row taps are found.
        List<Contact> data = adapter3.getData();
        for (int i = 0; i < data.size(); i++) {
            item = data.get(i);
            if (item.isChecked()) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_contacts;
    }

    protected abstract void loadData();

    protected abstract void initData();

    protected void setupExtras() {

    }

    public void onViewClick(View view) {

    }

    public void onViewLongClick(View view) {

    }

    protected void onSearchTextChanged(String text) {

    }

    /**
     * A Collator for the Chinese locale compares only first letters. Collections.sort is stable,
     * so contacts with the same letter keep their incoming order; for example "B1", "A", "B2" sort
     * to A, B1, B2.
     */
    public void sortContacts() {
        Collections.sort(contacts, new Comparator<Contact>() {
            @Override
            public int compare(Contact o1, Contact o2) {
                String firstLetter1 = o1.getFirstLetter();
                String firstLetter2 = o2.getFirstLetter();
                Collator instance = Collator.getInstance(Locale.CHINESE);
                return instance.compare(firstLetter1, firstLetter2);
            }
        });
    }
}
