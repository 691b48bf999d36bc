package com.fennerel.baozhi.model;

import com.google.gson.annotations.SerializedName;

/**
 * version is boxed: null means the local copy is current and no speech is sent.
 */
public class SpeechEntity {
    private Integer version;
    /**
     * Read from the JSON key "obj".
     */
    @SerializedName("obj")
    private Speech speech;

    public Integer getVersion() {
        return version;
    }

    public Speech getSpeech() {
        return speech;
    }
}
