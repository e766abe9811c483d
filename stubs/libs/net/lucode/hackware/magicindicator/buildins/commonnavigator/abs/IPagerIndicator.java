package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for MagicIndicator's IPagerIndicator (stubs/): not served by any registry. The mark
 * under the titles; the navigator tells it where the titles are and how far the pager has moved.
 */
public interface IPagerIndicator {

    /**
     * Where each title lies, in the navigator's coordinates: {left, right} of the whole title and
     * {left, right} of its text, as {left, right, textLeft, textRight}.
     */
    void onPositionDataProvide(int[][] positions);

    void onPageScrolled(int position, float positionOffset);
}
