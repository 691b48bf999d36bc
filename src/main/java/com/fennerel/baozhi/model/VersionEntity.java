/*
 * Read-only version reply holding an int version, an int forceUpgrade value and a URL string.
 */
package com.fennerel.baozhi.model;

public class VersionEntity {

    private int version;
    private int forceUpgrade;
    private String url;

    public int getVersion() {
        return version;
    }

    public int getForceUpgrade() {
        return forceUpgrade;
    }

    public String getUrl() {
        return url;
    }
}
