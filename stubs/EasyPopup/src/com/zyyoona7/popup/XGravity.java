// Stand-in for EasyPopup's XGravity (com.zyyoona7.popup): where the popup sits across the anchor.
package com.zyyoona7.popup;

public interface XGravity {
    int CENTER = 0;
    int LEFT = 1;
    int RIGHT = 2;
    int ALIGN_LEFT = 3;
    int ALIGN_RIGHT = 4;
}
