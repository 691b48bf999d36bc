/*
 * Banner image loader that hands each path object to Glide and loads it into the given ImageView.
 */
package com.fennerel.baozhi.modules.course;

import android.content.Context;
import android.widget.ImageView;

import com.fennerel.baozhi.common.glide.GlideApp;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The application context keeps the request off the banner host's lifecycle.
        GlideApp.with(context.getApplicationContext())
                .load(path)
                .into(imageView);
    }
}
