/*
 * Stand-in for Banner 1.x's OnBannerListener (com.youth.banner.listener), which no registry serves
 * in that API: told the position of the banner image that was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
