/*
 * Holds one URL string, returned unchanged by its only getter.
 */
package com.fennerel.baozhi.model;

public class ShareReportEntity {

    private String url;

    public String getUrl() {
        return url;
    }

}
