/*
 * ImageLoader2 backed by Glide. It prefixes the image path with a base URL read from a system
 * property, or a fallback URL, then loads the result into the view.
 */
package com.fennerel.baozhi.common.glide;

import android.content.Context;
import android.widget.ImageView;

public class GlideImageLoader implements ImageLoader2 {

    @Override
    public void load(Context context, String imagePath, ImageView imageView) {
        GlideApp.with(context)
                .load(System.getProperty("baozhi.files", "https://files.example/") + imagePath)
                .applyDefaultOptions()
                .into(imageView);
    }

}
