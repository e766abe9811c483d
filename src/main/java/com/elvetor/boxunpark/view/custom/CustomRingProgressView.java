/*
 * Draws a full background ring and, over it, a progress arc that starts at 90 degrees and sweeps
 * progress/max of a full turn, coloured by a sweep gradient. Colours, stroke width, max and
 * progress come from the TasksCompletedView styleable attributes, with defaults taken from
 * resources. onMeasure derives the ring radius from the measured size, and onDraw rebuilds the
 * gradient on every frame from the current centre and progress. setMax and setProgress store the
 * value and post a redraw.
 */
package com.elvetor.boxunpark.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.view.refreshview.DensityUtil;

public class CustomRingProgressView extends View {

    private Paint mRingPaint;//进度画笔
    private Paint mRingPaintBg;
    private float mRingRadius;//圆环半径
    private float mStrokeWidth;//圆环宽度
    private int mRingStartColor, mRingEndColor,mRingBgColor;//起始颜色//结束颜色

    private float mRadius;
    private int mHeight = 0;
    private int mWidth = 0;

    private int progress;//当前进度
    private int max = 100;//控件最大值
    private int mXCenter;
    private int mYCenter;

    /**
     * Attributes are read first because initVariable builds the paints from the colours and stroke
     * width they supply.
     */
    public CustomRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initVariable();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TasksCompletedView, 0, 0);
        mRingBgColor = typedArray.getColor(R.styleable.TasksCompletedView_ring_Bg_color, ContextCompat.getColor(getContext(), R.color.ring_color));
        // The default stroke is 30 passed through DensityUtil.dp2px.
        mStrokeWidth = typedArray.getDimension(R.styleable.TasksCompletedView_ringWidth, DensityUtil.dp2px(30));
        mRingStartColor = typedArray.getColor(R.styleable.TasksCompletedView_ring_start_color, ContextCompat.getColor(getContext(), R.color.ring_start_color));
        mRingEndColor = typedArray.getColor(R.styleable.TasksCompletedView_ring_end_color, ContextCompat.getColor(getContext(), R.color.ring_end_color));
        max = typedArray.getInteger(R.styleable.TasksCompletedView_ring_max, 100);
        // Without attributes the ring starts at 80 of a default max of 100.
        progress = typedArray.getInteger(R.styleable.TasksCompletedView_ring_progress, 80);
        typedArray.recycle();
    }

    private void initVariable() {

        mRingPaintBg = new Paint();
        mRingPaintBg.setAntiAlias(true);
        mRingPaintBg.setColor(mRingBgColor);
        mRingPaintBg.setStyle(Paint.Style.STROKE);
        mRingPaintBg.setStrokeWidth(mStrokeWidth);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        if(progress>0) {
            // The initial shader is built from the progress read at construction; onDraw rebuilds
            // it from the current size and progress.
            SweepGradient sweepGradient = new SweepGradient(getWidth() >> 1, getWidth() >> 1, new int[]{mRingEndColor, mRingEndColor,mRingStartColor,mRingEndColor}, new float[]{0, 0,0.0f,(progress+0)/360f});
            mRingPaint.setShader(sweepGradient);
        }else{
            mRingPaint.setShader(null);
        }
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mXCenter = mWidth / 2;
        mYCenter = mHeight / 2;
        // Square bounds of side 2 * mRingRadius around the view's centre; mRingRadius is 0 until
        // onMeasure has run.
        RectF f = new RectF(mXCenter - mRingRadius, mYCenter - mRingRadius, mXCenter + mRingRadius, mYCenter + mRingRadius);
        canvas.drawArc(f, 0, 360, false, mRingPaintBg);
        if(progress>0) {
            // The gradient runs from the start colour at 0 degrees to the end colour at
            // progress/max of the turn and stays at the end colour beyond that. Example: progress
            // 80, max 100 spreads it over the first 288 degrees, while the arc sweeps 288 degrees
            // clockwise from 90.
            mRingPaint.setShader(new SweepGradient(mXCenter, mYCenter, new int[]{mRingEndColor, mRingEndColor,mRingStartColor,mRingEndColor}, new float[]{0, 0,0.0f,(float) progress / (float) max}));
            canvas.drawArc(f, 90, (float) progress / (float) max * 360, false, mRingPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = getMeasuredHeight();
        mWidth = getMeasuredWidth();
        // The radius is half the smaller side; a 300x200 view gives 100, and with a 30 px stroke
        // the ring radius is 85, so the stroke's outer edge meets the view's edge.
        mRadius = mWidth > mHeight ? mHeight / 2 : mWidth / 2;
        mRingRadius = mRadius - mStrokeWidth / 2;
    }

    /**
     * postInvalidate lets both setters be called off the UI thread; neither clamps the value.
     */
    public void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

}
