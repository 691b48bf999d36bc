/*
 * Gson-mapped response holding a list of categories read from the JSON key objList; the list is
 * null when that key is missing.
 */
package com.fennerel.baozhi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryEntity implements Serializable {

    @SerializedName("objList")
    private List<CategoriesBean> categoriesBeans;


    public List<CategoriesBean> getCategoriesBeans() {
        return categoriesBeans;
    }

}
