package com.elvetor.boxunpark.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout around a list. Dragging the list down while it is at its top refreshes it;
 * dragging it up while it is at its end loads more, unless the listener has said there is no more
 * (setLoadmoreFinished). A drag counts once it passes 60dp; the content follows the finger at half
 * speed. Each refresh or load stays in progress until finishRefresh / finishLoadmore.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static final int NONE = 0, DOWN = 1, UP = 2;

    private final int touchSlop;
    private final int trigger;
    private OnRefreshListener refreshListener;
    private OnRefreshLoadmoreListener loadmoreListener;
    private boolean loadmoreFinished;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private int pull = NONE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = DensityUtil.dp2px(60);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
    }

    public void setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
    }

    @Override
    public void finishLoadmore() {
        loading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = NONE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pull = direction(ev.getY() - downY);
        }
        return pull != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == NONE) {
                    pull = direction(dy);
                }
                follow(pull == NONE ? 0 : dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
                follow(0);
                if (pull == DOWN && dy >= trigger && !refreshing && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh(this);
                } else if (pull == UP && -dy >= trigger && !loading && loadmoreListener != null && !loadmoreFinished) {
                    loading = true;
                    loadmoreListener.onLoadmore(this);
                }
                pull = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                follow(0);
                pull = NONE;
                return true;
            default:
                return true;
        }
    }

    /** Which pull a drag by dy starts: down at the list's top, up at its end, or none. */
    private int direction(float dy) {
        if (dy > touchSlop && refreshListener != null && !childCanScroll(-1)) {
            return DOWN;
        }
        if (dy < -touchSlop && loadmoreListener != null && !loadmoreFinished && !childCanScroll(1)) {
            return UP;
        }
        return NONE;
    }

    private boolean childCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }

    private void follow(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(offset);
        }
    }
}
