/*
 * Matisse image engine that loads picker thumbnails and full images through GlideApp. Thumbnail
 * loads resize to a resize-by-resize square, center-crop, show the given placeholder and decode as
 * bitmaps. Full-size loads fit within resizeX by resizeY at high priority and take no placeholder.
 * The GIF variant differs from the plain load only in how it decodes.
 */
package com.fennerel.baozhi.common.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.fennerel.baozhi.common.glide.GlideApp;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * FileName: GlideImageEngine
 * Profile: 使用Glide加载图片
 */
public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // centerCrop fills the square and trims the overflow; for example, resize 200 gives a 200
        // by 200 bitmap.
        RequestOptions options = new RequestOptions()
                .override(resize, resize)
                .placeholder(placeholder)
                .centerCrop();
        GlideApp.with(context)
                .asBitmap()
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // This builds the same request as loadThumbnail, so asBitmap decodes a still image for GIF
        // sources too.
        RequestOptions options = new RequestOptions()
                .override(resize, resize)
                .placeholder(placeholder)
                .centerCrop();
        GlideApp.with(context)
                .asBitmap()
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    /**
     * Both size-based loads set Priority.HIGH and use resizeX and resizeY separately. The only
     * difference between the two is the extra asGif() call made before the URI.
     */
    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // fitCenter scales inside the box and keeps the aspect ratio; for example, a 1000 by 500
        // source in an 800 by 800 box becomes 800 by 400.
        RequestOptions options = new RequestOptions()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .fitCenter();
        // With no asBitmap or asGif call, Glide decodes to its default Drawable type, chosen from
        // the source.
        GlideApp.with(context)
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .fitCenter();
        // asGif makes the request decode an animated GIF; a source that is not a GIF fails to
        // load.
        GlideApp.with(context)
                .asGif()
                .load(uri)
                .apply(options)
                .into(imageView);
    }
}
