// Stand-in for Matisse's MimeType (com.zhihu.matisse): the image types a picker may offer, each with
// the file extensions it stands for.
package com.zhihu.matisse;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png");

    private final String mimeTypeName;
    private final List<String> extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        this.extensions = Arrays.asList(extensions);
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }

    /** Whether a file of this name or MIME type is of this type. */
    public boolean checkType(String mimeType, String fileName) {
        if (mimeTypeName.equals(mimeType)) {
            return true;
        }
        int dot = fileName.lastIndexOf('.');
        return dot >= 0 && extensions.contains(fileName.substring(dot + 1).toLowerCase(Locale.US));
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
