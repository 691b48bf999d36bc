// Stand-in for BaseRecyclerViewAdapterHelper's IExpandable (com.chad.library.adapter.base.entity):
// a row whose sub-items the adapter inserts after it on expand and removes on collapse.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
