// Stand-in for Matisse's SelectionSpec (com.zhihu.matisse.internal.entity): the settings of the
// picker being opened, read by its activity.
package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public final class SelectionSpec {
    private static SelectionSpec instance = new SelectionSpec();

    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive;
    public int themeId;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public boolean countable;
    public int maxSelectable = 1;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int gridExpectedSize;
    public float thumbnailScale = 0.5f;
    /**
     * This starts out null here, and MatisseActivity then decodes thumbnails itself. Matisse
     * defaults it to its Glide engine.
     */
    public ImageEngine imageEngine;
    public boolean originalable;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return instance;
    }

    public static SelectionSpec getCleanInstance() {
        instance = new SelectionSpec();
        return instance;
    }
}
