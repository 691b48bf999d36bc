// Stand-in for banner's OnBannerListener (com.youth.banner.listener): a tap on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position: the page's index in the images list, from 0. */
    void OnBannerClick(int position);
}
