package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Stand-in for MagicIndicator's ViewPagerHelper (stubs/): not served by any registry. Makes the
 * indicator follow the pager: scrolling moves the line and the title colours, a new page selects
 * its title.
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
