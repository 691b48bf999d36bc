// Stand-in for PhotoView's OnPhotoTapListener (com.github.chrisbanes.photoview): a single tap on the
// shown image, x and y as fractions (0..1) of the image's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
