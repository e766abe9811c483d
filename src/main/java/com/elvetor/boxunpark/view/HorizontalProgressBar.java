/*
 * Draws a horizontal bar whose filled width is progress divided by max, times the padded content
 * width, painted with a single drawable. The three-argument constructor reads max, progress and
 * the drawable from XML attributes, falling back to 100, 0 and a fixed solid colour. Setting max
 * or progress stores the value and requests a redraw, so onDraw always uses the latest pair.
 */
package com.elvetor.boxunpark.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.elvetor.boxunpark.R;

public class HorizontalProgressBar extends View {
    private int progress;
    private int max;
    private Drawable procressDrawable;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by position in the R.styleable.HorizontalProgressBar array: 0 is
        // max, 1 is progress and 2 is the drawable.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBar);

        setMax(ta.getInt(0, 100));
        setProgress(ta.getInt(1, 0));
        Drawable drawable = ta.getDrawable(2);
        if (drawable == null) {
            drawable = new ColorDrawable(Color.parseColor("#6699FF"));
        }
        setProcressDrawable(drawable);

        // Recycling hands the TypedArray back to the framework, so it must come after every read
        // above.
        ta.recycle();
    }

    public int getMax() {
        return max;
    }

    public Drawable getProcressDrawable() {
        return procressDrawable;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        // The cast to float comes before the division so integer division does not truncate. For
        // example, a 300 px content width with max 100 and progress 25 gives 75.0 px, so right
        // becomes left + 75.
        float progressWidth = (float) contentWidth / max * progress;

        if (procressDrawable != null) {

            int left = getPaddingLeft();

            int top = getPaddingTop();

            int right = (int) progressWidth + left;

            int bottom = getHeight() - getPaddingBottom();

            // Saving and restoring around the clip keeps the clip from affecting any drawing done
            // after this method.
            canvas.save();

            canvas.clipRect(left, top, right, bottom);

            procressDrawable.setBounds(left, top, right, bottom);

            procressDrawable.draw(canvas);

            canvas.restore();
        }
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProcressDrawable(Drawable procressDrawable) {
        this.procressDrawable = procressDrawable;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
