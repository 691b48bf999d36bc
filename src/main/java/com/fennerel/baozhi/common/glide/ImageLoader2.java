/*
 * Abstraction for loading an image path into an ImageView using a Context.
 */
package com.fennerel.baozhi.common.glide;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader2 {

    void load(Context context, String imagePath, ImageView imageView);

}
