// Stand-in for PhotoView's OnScaleChangedListener (com.github.chrisbanes.photoview): each zoom step,
// with the step's factor and its focus point in view pixels.
package com.github.chrisbanes.photoview;

public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
