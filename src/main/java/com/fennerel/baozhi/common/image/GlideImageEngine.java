package com.fennerel.baozhi.common.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.f.e;
import com.fennerel.baozhi.common.glide.GlideApp;
import com.zhihu.matisse.a.a_2;

/**
 * FileName: GlideImageEngine
 * Profile: 使用Glide加载图片
 */
public class GlideImageEngine implements a_2 {

    @Override
    public void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // The two placeholder overloads build identical requests, so a change to one should also
        // go to the other. The same resize value is given for both sizes, for example 200 becomes
        // 200, 200.
        e options = new e()
                .a(resize, resize)
                .a(placeholder)
                .e();
        GlideApp.with(context)
                .j()
                .b(uri)
                .b(options)
                .a(imageView);
    }

    @Override
    public void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        e options = new e()
                .a(resize, resize)
                .a(placeholder)
                .e();
        GlideApp.with(context)
                .j()
                .b(uri)
                .b(options)
                .a(imageView);
    }

    /**
     * Both size-based loads set Priority.HIGH and use resizeX and resizeY separately. The only
     * difference between the two is the extra k() call made before the URI.
     */
    @Override
    public void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        e options = new e()
                .a(resizeX, resizeY)
                .a(Priority.HIGH)
                .g();
        GlideApp.with(context)
                .b(uri)
                .b(options)
                .a(imageView);
    }

    @Override
    public void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        e options = new e()
                .a(resizeX, resizeY)
                .a(Priority.HIGH)
                .g();
        GlideApp.with(context)
                .k()
                .b(uri)
                .b(options)
                .a(imageView);
    }
}
