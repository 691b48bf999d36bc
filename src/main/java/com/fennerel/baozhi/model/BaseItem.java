/*
 * Abstract list item for the adapter library's multi-type lists, identified by an integer id.
 */
package com.fennerel.baozhi.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class BaseItem implements MultiItemEntity {
    public abstract int getId();

    public String getFirstLetter() {
        return "";
    };
}
