/*
 * Searches one kind of list item by a typed keyword and hands the tapped item back to the fragment
 * that opened this one. newInstance stores an item type and an extra value in the arguments, and
 * onCreate reads them back. onActivityCreated sets up the adapter, starts observing the view
 * model's item list and listens to the search box. New data and every text change both run
 * filterItems, which rebuilds the adapter's list from the latest loaded items and the current
 * upper-cased keyword. Tapping a row returns its type and id as a RESULT_OK result and pops this
 * fragment.
 */
package com.fennerel.baozhi.modules.custom;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.SearchBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.model.BaseItem;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.model.Group;
import com.fennerel.baozhi.model.Page;
import com.fennerel.baozhi.model.Question;

import java.util.ArrayList;
import java.util.List;

import me.listenzz.navigation.AwesomeToolbar;
import me.listenzz.navigation.FragmentHelper;

public class SearchFragment extends BaseFragment<SearchBinding, SearchViewModel> {

    private MultiItemAdapter adapter;
    private int itemType;
    private int extraValue;
    /**
     * The text watcher keeps this trimmed and upper-cased. While it is empty, no rows are shown.
     */
    private String keyword = "";

    @Override
    public SearchViewModel getViewModel() {
        return getSearchViewModel();
    }

    public static SearchFragment newInstance(int itemType, int extraValue) {
        SearchFragment fragment = new SearchFragment();
        // Writes into the fragment's own arguments bundle, so the values reach onCreate.
        Bundle args = FragmentHelper.getArguments(fragment);
        args.putInt("item_type", itemType);
        args.putInt("extra", extraValue);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            itemType = getArguments().getInt("item_type");
            extraValue = getArguments().getInt("extra");
        }
    }

    public SearchViewModel getSearchViewModel() {
        return createViewModel(SearchViewModel.class);
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected AwesomeToolbar onCreateAwesomeToolbar(View toolbar) {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds the fragment itself as the layout's viewModel variable, so layout expressions
        // reach its public methods.
        binding.setViewModel(this);

        adapter = new MultiItemAdapter(new ArrayList());
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The null check skips clicks that resolve to no item.
            BaseItem item = (BaseItem) adapter.getItem(position);
            if (item == null) return;
            // The result keys go into this fragment's arguments bundle. That bundle is passed to
            // setResult before the fragment is popped.
            Bundle args = FragmentHelper.getArguments(SearchFragment.this);
            args.putInt("result_item_type", item.getItemType());
            args.putInt("result_id", item.getId());
            SearchFragment.this.setResult(Activity.RESULT_OK, args);
            mainActivity.getNavigation().popFragment();
        });
        binding.recyclerView.setAdapter(adapter);
        // Headers group the results under the label of their item type.
        binding.recyclerView.addItemDecoration(adapter.createTypeDecoration());
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Each new list from the view model is filtered against the current keyword, so before any
        // text is typed nothing is shown.
        viewModel.loadItems(itemType, extraValue).observe(this, this::filterItems);

        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyword = (s.toString().trim()).toUpperCase();
                // Calling loadItems again returns the view model's cached LiveData, so this
                // re-filters the latest loaded list rather than starting a new load. The value may
                // still be null before the first load, and filterItems treats that as no results.
                filterItems(viewModel.loadItems(itemType, extraValue).getValue());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void filterItems(List<BaseItem> baseItems) {
        List<BaseItem> searchedItems = new ArrayList<>();
        // An empty keyword or missing data clears the list instead of showing everything.
        if (keyword.isEmpty() || baseItems == null) {
            adapter.setNewData(searchedItems);
            return;
        }
        for (BaseItem baseItem : baseItems) {
            switch (baseItem.getItemType()) {
                case 1:
                    Contact contact = (Contact) baseItem;
                    // Names are compared upper-cased, so matching ignores letter case. The mobile
                    // number is compared as stored, so keyword 12 matches any mobile containing
                    // 12.
                    if (contact.getName().toUpperCase().contains(keyword)
                            || contact.getMobile().contains(keyword)) {
                        searchedItems.add(baseItem);
                    }
                    break;
                case 2:
                    Group group = (Group) baseItem;
                    if (group.getName().toUpperCase().contains(keyword)) {
                        searchedItems.add(baseItem);
                    }
                    break;
                case 3:
                    Page page = (Page) baseItem;
                    if (page.getRemarks().toUpperCase().contains(keyword)
                            || String.valueOf(page.getNum()).equals(keyword)) {
                        searchedItems.add(baseItem);
                    }
                    break;
                case 4:
                    Question question = (Question) baseItem;
                    if (question.getTitle().toUpperCase().contains(keyword)
                            || String.valueOf(question.getNum()).equals(keyword)) {
                        searchedItems.add(baseItem);
                    }
                    break;
            }
        }
        // Items whose type is not 1 to 4 are never added.
        adapter.setNewData(searchedItems);
    }

    /**
     * Leaves without setting a result.
     */
    public void onBackClick(View v) {
        mainActivity.getNavigation().popFragment();
    }
}
