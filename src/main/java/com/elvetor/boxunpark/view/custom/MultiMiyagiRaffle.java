/*
 * Runs a lottery-style highlight around the outer ring of a COLUMN by LINE grid. The constructor
 * lists the ring cells clockwise and maps each one, in that order, to an element of the list.
 * startAnim turns every ring cell off through StatusChange, then animates a counter from the last
 * stop to luckNum plus mRepeatCount full laps. Each frame takes the counter modulo the ring size,
 * and setCurrentPosition turns the previous cell off and the new one on. When the animation ends,
 * the listener gets the stop index, and that index becomes the start of the next spin.
 */
package com.elvetor.boxunpark.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 自定义宫格的抽奖类
public class MultiMiyagiRaffle<T> {
    private String TAG = "LuckRecyclerViewAdapter";
    /**
     * Grid indices of the ring cells in clockwise order; a ring index used elsewhere is a position
     * in this list.
     */
    private List<Integer> luckPosition = new ArrayList<>(); // 按照luckadapter传入的数组集合的数组下标
    /**
     * Keyed by grid index, so its size equals the ring size that drives the modulo in startAnim.
     */
    public Map<Integer, T> luckMap = new HashMap<>();   // 存放数组位置和元数据集合的map
    List<T> list;
    private StatusChange statusChange;
    private boolean mShouldStartNextTurn = true;
    private int mLuckNum = 3;
    private OnLuckAnimationEndListener mLuckAnimationEndListener;
    private int mRepeatCount = 3; // 停止前完整转动的圈数
    public static int COLUMN = 3;
    public static int LINE = 4;
    private int mStartLuckPosition = 0;

    public interface StatusChange {
        void changeClose(int position, boolean isSetClose);
    }

    public MultiMiyagiRaffle(List<T> list, StatusChange statusChange) {
        this.list = list;
        this.statusChange = statusChange;
        getluckPosition();
        initLuckMap();
    }

    private void initLuckMap() {
        for (int index = 0; index < luckPosition.size(); index++) {
            // The list needs at least as many elements as there are ring cells (10 for 3x4), or
            // get throws IndexOutOfBoundsException.
            luckMap.put(luckPosition.get(index), list.get(index));
        }
    }

    /**
     * Ring index of the lit cell, or -1 before the first highlight.
     */
    private int mCurrentPosition = -1;
    private void setCurrentPosition(int currentPosition){
        // Frames that land on the same ring index make no callbacks.
        if (mCurrentPosition == currentPosition){
            return;
        }else if (mCurrentPosition != -1){
            int lastPosition = luckPosition.get(mCurrentPosition);
            statusChange.changeClose(lastPosition,false);
        }
        int position = luckPosition.get(currentPosition);
        mCurrentPosition = currentPosition;
        statusChange.changeClose(position, true);
    }

    /*
    按顺时针方向记录宫格外圈的下标
    先填满第一行，再填充最右一列，然后倒序填充最后一行，最后自下而上填充最左一列
     */
    public void getluckPosition() {
        luckPosition.clear();
        for (int i = 0; i < COLUMN; i++) {
            luckPosition.add(i);
        }
        for (int i = 1; i < LINE; i++) { //填充最右一列
            luckPosition.add(COLUMN - 1 + COLUMN * i);
        }
        for (int i = 1; i < COLUMN; i++) {
            luckPosition.add(COLUMN * LINE - 1 - i);
        }
        // Starts at LINE-2 because the bottom-row loop already added the bottom-left corner, and
        // stops above 0 because the top-left cell came first. For 3x4 the list becomes
        // [0,1,2,5,8,11,10,9,6,3].
        for (int i = LINE - 1 - 1; i > 0; i--) {  //填充最左一列
            luckPosition.add(COLUMN * i);
        }
        Log.i("luckPosition", luckPosition.toString());
    }

    public void setLuckAnimationEndListener(OnLuckAnimationEndListener luckAnimationEndListener) {
        this.mLuckAnimationEndListener = luckAnimationEndListener;
    }

    public static interface OnLuckAnimationEndListener {
        void onLuckAnimationEnd(int luckNum, String luckBean);
    }

    public void setLuckNum(int luckNum) {
        mLuckNum = luckNum;
    }

    public void startAnim(int luckNum) {
        // 正在执行动画时舍弃后续请求
        if (!mShouldStartNextTurn) {
            return;
        }
        // 所有的都先关闭
        for (int index = 0; index < luckPosition.size(); index++) {
            statusChange.changeClose(luckPosition.get(index),false);
        }
        mLuckNum = luckNum;
        Log.i(TAG, "setCurrentPosition--mLuckNum=" + mLuckNum);
        // Example: start 0, luckNum 3, 10 cells and 3 laps gives the range 0..33. The final value
        // 33 % 10 = 3 stops on ring index 3, which is grid cell 5.
        final ValueAnimator animator = ValueAnimator.ofInt(mStartLuckPosition, mLuckNum + luckMap.size() * mRepeatCount);
        animator.setDuration(4000);
        float startX = 0.3f;
        float startY = 0.23f;
        float endX = 0.2f;
        float endY = 0.9f;
        // Cubic Bezier easing with these control points, so the highlight speeds up and then slows
        // into the stop.
        animator.setInterpolator(new EaseCubicInterpolator(startX, startY, endX, endY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentI = (int) animation.getAnimatedValue();
                Log.i(TAG, "setCurrentPosition==ValueAnimator==" + animation.getAnimatedValue());
                setCurrentPosition(currentI % luckMap.size());
                // Set on the first frame, so later startAnim calls are ignored until
                // onAnimationEnd clears it.
                mShouldStartNextTurn = false;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mShouldStartNextTurn = true;
                // The next spin starts counting from this value, so the highlight carries on from
                // the cell where it stopped.
                mStartLuckPosition = mLuckNum;
                if (mLuckAnimationEndListener != null) {
                    mLuckAnimationEndListener.onLuckAnimationEnd(mLuckNum, "mStartLuckPosition==" + mStartLuckPosition);
                }
            }
        });
        animator.start();
    }
}
