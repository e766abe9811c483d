/*
 * Passes true as leftToRight to every onEnter and onLeave call, whichever way the pager moves. The
 * library works out the scroll direction and passes that instead.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Stand-in for MagicIndicator's CommonNavigator (stubs/): not served by any registry. A row of the
 * adapter's title views with its indicator drawn over them. In adjust mode the titles share the
 * width; otherwise they keep their own widths and the row scrolls to keep the selected one shown.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private final HorizontalScrollView scroll;
    private final FrameLayout container;
    private final LinearLayout titles;
    private IPagerIndicator indicator;
    private int current;
    private int scrolledPosition;
    private float scrolledOffset;

    public CommonNavigator(Context context) {
        super(context);
        scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        container = new FrameLayout(context);
        titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(titles, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scroll.addView(container, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scroll, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** Builds the titles and the indicator from the adapter, when the MagicIndicator takes it. */
    public void onAttachToMagicIndicator() {
        titles.removeAllViews();
        if (indicator instanceof View) {
            container.removeView((View) indicator);
        }
        indicator = null;
        if (adapter == null) {
            return;
        }
        scroll.setFillViewport(adjustMode);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                titles.addView((View) title, lp);
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            container.addView((View) indicator, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(current);
    }

    public void onPageSelected(int position) {
        current = position;
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
                title.onEnter(i, count, 1f, true);
            } else {
                title.onDeselected(i, count);
                title.onLeave(i, count, 1f, true);
            }
        }
        onPageScrolled(position, 0f);
        if (!adjustMode && position < count) {
            View v = titles.getChildAt(position);
            scroll.smoothScrollTo(v.getLeft() + v.getWidth() / 2 - scroll.getWidth() / 2, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset) {
        scrolledPosition = position;
        scrolledOffset = positionOffset;
        int count = titles.getChildCount();
        if (positionOffset > 0 && position + 1 < count) {
            ((IPagerTitleView) titles.getChildAt(position)).onLeave(position, count, positionOffset, true);
            ((IPagerTitleView) titles.getChildAt(position + 1)).onEnter(position + 1, count, positionOffset, true);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null) {
            return;
        }
        int count = titles.getChildCount();
        int[][] positions = new int[count][];
        for (int i = 0; i < count; i++) {
            View v = titles.getChildAt(i);
            int l = titles.getLeft() + v.getLeft();
            int r = titles.getLeft() + v.getRight();
            int textWidth = v.getWidth();
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                textWidth = Math.min(textWidth, (int) tv.getPaint().measureText(String.valueOf(tv.getText())));
            }
            int middle = (l + r) / 2;
            positions[i] = new int[]{l, r, middle - textWidth / 2, middle + textWidth / 2};
        }
        indicator.onPositionDataProvide(positions);
        indicator.onPageScrolled(scrolledPosition, scrolledOffset);
    }
}
