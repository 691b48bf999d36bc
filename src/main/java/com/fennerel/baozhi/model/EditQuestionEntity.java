/*
 * Gson-mapped reply carrying a question under the JSON key obj, along with an error string and an
 * integer version; every field has only a getter.
 */
package com.fennerel.baozhi.model;

import com.google.gson.annotations.SerializedName;

public class EditQuestionEntity {

    @SerializedName("obj")
    private Question questionBean;
    private String error;
    private int version;

    public String getError() {
        return error;
    }

    public int getVersion() {
        return version;
    }

    public Question getQuestionBean() {
        return questionBean;
    }

}
