// Stand-in for banner's ImageLoaderInterface (com.youth.banner.loader): makes the view of a banner
// page and shows one image (any path object the app hands the banner) in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
