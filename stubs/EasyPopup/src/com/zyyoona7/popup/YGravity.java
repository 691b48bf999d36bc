// Stand-in for EasyPopup's YGravity (com.zyyoona7.popup): where the popup sits along the anchor's height.
package com.zyyoona7.popup;

public interface YGravity {
    int CENTER = 0;
    int ABOVE = 1;
    int BELOW = 2;
    int ALIGN_TOP = 3;
    int ALIGN_BOTTOM = 4;
}
