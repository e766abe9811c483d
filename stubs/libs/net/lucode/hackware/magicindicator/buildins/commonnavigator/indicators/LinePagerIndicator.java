package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * Stand-in for MagicIndicator's LinePagerIndicator (stubs/): not served by any registry. A rounded
 * line at the bottom under the selected title that slides with the pager. Its width is the whole
 * title (MODE_MATCH_EDGE), the title's text (MODE_WRAP_CONTENT) or the line width (MODE_EXACTLY).
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private int[][] positions;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        lineWidth = 10 * density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /** The line's colour; only the first is drawn. */
    public void setColors(Integer... colors) {
        // MagicIndicator, given several colours, blends between them as the pager moves from title
        // to title, while this stub ignores every colour after the first.
        if (colors != null && colors.length > 0) {
            paint.setColor(colors[0]);
        }
    }

    @Override
    public void onPositionDataProvide(int[][] positions) {
        this.positions = positions;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (positions == null || positions.length == 0) {
            return;
        }
        int from = Math.max(0, Math.min(position, positions.length - 1));
        int to = Math.min(from + 1, positions.length - 1);
        float left = edge(positions[from], true) + (edge(positions[to], true) - edge(positions[from], true)) * positionOffset;
        float right = edge(positions[from], false) + (edge(positions[to], false) - edge(positions[from], false)) * positionOffset;
        // The line sits flush with the view's bottom; the library can also raise it by a y offset,
        // which this stub has no setter for.
        line.set(left, getHeight() - lineHeight, right, getHeight());
        invalidate();
    }

    private float edge(int[] p, boolean left) {
        if (mode == MODE_WRAP_CONTENT) {
            return left ? p[2] : p[3];
        }
        if (mode == MODE_EXACTLY) {
            float middle = (p[0] + p[1]) / 2f;
            return left ? middle - lineWidth / 2 : middle + lineWidth / 2;
        }
        return left ? p[0] : p[1];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
