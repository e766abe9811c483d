/*
 * Draws a vertical strip of 23 letters (A to Z without I, U and V), spaced evenly down the view's
 * height, and turns a touch's y position into one of them. Down and move events report a letter to
 * the sliding listener only when it differs from the current choice, and show it in an optional
 * TextView; lifting the finger clears the choice and hides that TextView. A translucent background
 * is drawn while a finger is down.
 */
package com.elvetor.boxunpark.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市选择
 */
public class CityChooseView extends View {

    private Paint mPaint;
    private OnSlidingListener mOnSlidingListener;
    private TextView mTvDialog;
    private boolean isShowBg = false;
    /**
     * -1 means no letter is chosen; resetting to it on ACTION_UP lets the next touch report even
     * the letter touched last.
     */
    private int choose = -1;
    /**
     * Array order fixes each letter's slot from the top.
     */
    private String[] letter = {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};

    public CityChooseView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * Every constructor calls initPaint, since onDraw needs mPaint; inflation from XML goes
     * through here.
     */
    public CityChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CityChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Paint text size is in pixels, so the letters do not scale with screen density.
        mPaint.setTextSize(26);
        mPaint.setColor(Color.parseColor("#8c8c8c"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 是否显示背景
        if (isShowBg) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        // Integer division: a height of 690 gives 30 px per slot, and any remainder stays empty at
        // the bottom.
        int singleHeight = getHeight() / letter.length;
        int viewWidth = getWidth();
        for (int i = 0; i < letter.length; i++) {
            final String s = letter[i];
            // Centres each letter horizontally by subtracting half its measured width.
            float xPos = viewWidth / 2 - mPaint.measureText(s) / 2;
            // Each letter's baseline is the bottom of its slot, so with 30 px slots A sits at y=30
            // and B at y=60.
            canvas.drawText(s, xPos, i * singleHeight + singleHeight, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 根据触摸位置计算所选字母
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // Example: height 690, y=95 gives 95/690*23 = 3.17, truncated to 3, so "D". A touch below
        // the view gives 23 or more, rejected below; the cast truncates toward zero, so a y just
        // above the top still maps to 0.
        final int newChoose = (int) (y / getHeight() * letter.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isShowBg = true;
                // The same letter is not reported twice; without a listener the method returns
                // before updating choose or the TextView and before invalidate.
                if (oldChoose == newChoose) return true;
                if (mOnSlidingListener == null) return true;
                if (newChoose >= 0 && newChoose < letter.length) {
                    mOnSlidingListener.sliding(letter[newChoose]);
                    choose = newChoose;
                    if (mTvDialog != null) {
                        mTvDialog.setVisibility(VISIBLE);
                        mTvDialog.setText(letter[newChoose]);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                isShowBg = true;
                if (oldChoose == newChoose) return true;
                if (mOnSlidingListener == null) return true;
                if (newChoose >= 0 && newChoose < letter.length) {
                    mOnSlidingListener.sliding(letter[newChoose]);
                    choose = newChoose;
                    if (mTvDialog != null) {
                        mTvDialog.setVisibility(VISIBLE);
                        mTvDialog.setText(letter[newChoose]);
                    }
                }
                break;
            // Resets the state so that the next down event starts with no choice.
            case MotionEvent.ACTION_UP:
                isShowBg = false;
                choose = -1;
                if (mTvDialog != null) {
                    mTvDialog.setVisibility(GONE);
                }
                break;
            // Other actions, such as cancel, are consumed without changing the background, the
            // choice or the TextView.
            default:
                return true;
        }
        invalidate();
        return true;
    }


    public void setOnSlidingListener(OnSlidingListener onSlidingListener) {
        mOnSlidingListener = onSlidingListener;
    }

    /**
     * The TextView shows the current letter while a finger is on the strip.
     */
    public void setTextView(TextView mTvDialog) {
        this.mTvDialog = mTvDialog;
    }


    public interface OnSlidingListener {
        void sliding(String letter);
    }
}
