package com.youth.banner.listener;

/**
 * Stand-in for youth Banner's OnBannerListener (stubs/): not served by any registry. Told the
 * position of the image the user taps.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
