/*
 * Pairs a channel string with an integer version, fixed at construction.
 */
package com.fennerel.baozhi.api.request;

public class VersionRequest {
    private String channel;
    private int version;

    public VersionRequest(String channel, int version) {
        this.channel = channel;
        this.version = version;
    }
}
