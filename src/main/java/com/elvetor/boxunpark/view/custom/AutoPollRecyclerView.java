/*
 * Scrolls the list continuously after start() by reposting one Runnable to itself every FRAME ms
 * while running is true. A touch pauses the chain by removing the pending post, and lifting the
 * finger resumes it if still running. Detaching clears running, so the chain stops and start()
 * must be called again.
 */
package com.elvetor.boxunpark.view.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A list that, once started, scrolls by itself a little every frame (the lottery winners ticker).
 * It stops while the user touches it and while it is off the window.
 */
public class AutoPollRecyclerView extends RecyclerView {

    private static final long FRAME = 16;

    private boolean running;
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Moves 2 px on each axis per tick; at 16 ms that is about 125 px per second.
                scrollBy(2, 2);
                postDelayed(this, FRAME);
            }
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Removing first keeps repeated start() calls from creating parallel chains that would
        // multiply the speed.
        removeCallbacks(poll);
        running = true;
        postDelayed(poll, FRAME);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(poll);
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (running) {
                // Both ACTION_UP and ACTION_CANCEL resume scrolling, so an interrupted gesture
                // does not leave the list stopped.
                postDelayed(poll, FRAME);
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(poll);
        super.onDetachedFromWindow();
    }
}
