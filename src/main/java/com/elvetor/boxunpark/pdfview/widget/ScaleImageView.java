/*
 * Shows a bitmap that the user can pinch-zoom, pan and double-tap-zoom by driving the ImageView's
 * image matrix. MatrixTouchListener receives every touch event and tracks a drag or zoom mode from
 * the pointer actions. It then passes the event to a GestureDetector, whose GestureListener calls
 * back into the same listener on a double tap. On each touch-down the scale type switches to
 * MATRIX so that setImageMatrix takes effect, and when a gesture ends below the reference scale,
 * FIT_CENTER and the reference matrix are restored. setImageBitmap records the image size that the
 * pan bounds use and resets the reference matrix and the listener state.
 */
package com.elvetor.boxunpark.pdfview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ScaleImageView extends AppCompatImageView {
    /**
     * Unscaled image size in bitmap pixels, set by setImageBitmap and multiplied by the current
     * scale in the pan bound checks.
     */
    private float mImageWidth;
    private float mImageHeight;
    /**
     * Reference matrix for the unzoomed state. It is only ever reset, so it holds the identity,
     * and its scale of 1 is what the zoom checks compare against.
     */
    private Matrix mMatrix = new Matrix();
    private MatrixTouchListener mListener = new MatrixTouchListener();
    /**
     * Receives every event from MatrixTouchListener.onTouch, and its return value becomes the
     * touch listener's result.
     */
    private GestureDetector mGestureDetector;
    public ScaleImageView(Context context) {
        this(context,null);
    }

    public ScaleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ScaleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mListener is already built by its field initializer, so this touch listener and the
        // gesture detector below share one instance and one set of zoom state.
        setOnTouchListener(mListener);
        mGestureDetector = new GestureDetector(getContext(),new GestureListener(mListener));
        setBackgroundColor(Color.WHITE);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void resetScale(int scale) {
    }


    @Override
    public void setImageBitmap(Bitmap bm) {
        // bm must not be null, because its width and height are read below.
        super.setImageBitmap(bm);
        //保证原图片匹配屏幕显示
        setScaleType(ScaleType.FIT_CENTER);
        // The matrix was just reset, so its scale is 1 and its translation 0. The sizes computed
        // below therefore equal the bitmap's pixel size; for example, 800x1200 stays 800x1200.
        mMatrix.reset();
        float[] values = new float[9];
        mMatrix.getValues(values);

        // Clears the listener's start distance and start point and pushes an identity image
        // matrix, so a new bitmap starts with no zoom and no pan.
        mListener.resetListener();
        //图片实际宽度
        mImageWidth = bm.getWidth() / values[Matrix.MSCALE_X];
        //图片实际高度
        mImageHeight = (bm.getHeight() - 2 * values[Matrix.MTRANS_Y]) / values[Matrix.MSCALE_Y];
    }

    /**
     * Adapts GestureDetector callbacks to MatrixTouchListener. Only double tap and down differ
     * from the default behaviour; the other overrides defer to the superclass.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener{
        private final MatrixTouchListener listener;

        public GestureListener(MatrixTouchListener listener){
            this.listener = listener;
        }
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            listener.onDoubleClick();
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here makes onTouch return true for ACTION_DOWN, so the view keeps
            // receiving the move and up events of the gesture.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    }

    /**
     * Holds the gesture state machine. mMode is 0 until the first touch-down, then becomes drag,
     * zoom or unable. mCurrentMatrix is a scratch matrix that is rebuilt from getImageMatrix
     * before each change and then applied.
     */
    public class MatrixTouchListener implements OnTouchListener {

        private static final int MODE_DRAG = 1;
        private static final int MODE_ZOOM = 2;
        private static final int MODE_UNABLE = 3;

        /**
         * Finger distance at the last applied zoom step. Each move divides the new distance by
         * this value and then replaces it.
         */
        private float mStartDis;

        /**
         * 最大缩放比例
         */
        float mMaxScale = 6;
        /**
         * 双击缩放比例
         */
        float mDoubleClickScale = 2;

        private int mMode = 0;// 初始状态

        private Matrix mCurrentMatrix = new Matrix();// 当前的位置信息

        /**
         * 拖动开始时的手指位置
         */
        private PointF startPoint = new PointF();


        /**
         * Clamps a horizontal pan so that the scaled image keeps covering the view; if the scaled
         * image is narrower than the view, no horizontal pan is allowed. Example: an image 1000
         * wide at scale 2 is 2000 wide; with a view 1080 wide and translation -900, px -100 gives
         * -1000, which is below -920, so px becomes -20.
         */
        private float checkDxBound(float[] values, float px) {
            float width = getWidth();
            if (mImageWidth * values[Matrix.MSCALE_X] < width) {
                return 0;
            }
            // Handles a move to the right past the left edge: for example, translation -100 with
            // px 300 is trimmed to px 100, so the left edge lands at 0.
            if (values[Matrix.MTRANS_X] + px > 0) {
                px = -values[Matrix.MTRANS_X];
            } else if (values[Matrix.MTRANS_X] + px < -(mImageWidth * values[Matrix.MSCALE_X] - width)) {
                px = -(mImageWidth * values[Matrix.MSCALE_X] - width) - values[Matrix.MTRANS_X];
            }
            return px;
        }

        /**
         * Applies the same clamp as checkDxBound on the vertical axis, using mImageHeight and the
         * view height.
         */
        private float checkDyBound(float[] values, float py) {
            float height = getHeight();
            if (mImageHeight * values[Matrix.MSCALE_Y] < height) {
                return 0;
            }
            if (values[Matrix.MTRANS_Y] + py > 0) {
                py = -values[Matrix.MTRANS_Y];
            } else if (values[Matrix.MTRANS_Y] + py < -(mImageHeight * values[Matrix.MSCALE_Y] - height)) {
                py = -(mImageHeight * values[Matrix.MSCALE_Y] - height) - values[Matrix.MTRANS_Y];
            }
            return py;
        }

        /**
         * 限制最大放大倍数
         */
        private float checkMaxScale(float scale, float[] values) {
            // Caps the total scale at mMaxScale. At a current scale of 5, a pinch ratio of 1.5
            // would reach 7.5, so the factor becomes 6 / 5 = 1.2.
            if (values[Matrix.MSCALE_X] * scale > mMaxScale) {
                scale = mMaxScale / values[Matrix.MSCALE_X];
            }
            // Side effect: applies the capped factor to mCurrentMatrix around the view centre
            // (using integer halves), not around the fingers.
            mCurrentMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
            return scale;
        }

        /**
         * 判断是否需要调整到初始位置
         */
        private boolean checkRest() {
            // Returns true when the displayed scale is below the reference scale in mMatrix,
            // meaning the image was zoomed out past its starting size.
            float[] values = new float[9];
            getImageMatrix().getValues(values);
            float scale = values[Matrix.MSCALE_X];
            mMatrix.getValues(values);
            return scale < values[Matrix.MSCALE_X];
        }

        /**
         * 两点的距离
         */
        private float distance(MotionEvent event) {
            // Uses pointer indices 0 and 1, so the caller must ensure that two pointers are down.
            float x = event.getX(1) - event.getX(0);
            float y = event.getY(1) - event.getY(0);
            return (float) Math.sqrt(x * x + y * y);
        }

        /**
         * 初始化状态
         */
        private void isMatrixEnable() {
            // MATRIX is needed for setImageMatrix to change the display. A view set to CENTER is
            // left as it is, and gestures are disabled for this touch.
            if (getScaleType() != ScaleType.CENTER) {
                setScaleType(ScaleType.MATRIX);
            } else {
                // Overrides the MODE_DRAG that onTouch set just before, so moves do nothing and a
                // second finger is ignored.
                this.mMode = MODE_UNABLE;
            }
        }

        /**
         * 判断当前缩放比例是否与初始状态不同
         */
        private boolean isZoomChanged() {
            float[] values = new float[9];
            getImageMatrix().getValues(values);
            float scale = values[Matrix.MSCALE_X];
            mMatrix.getValues(values);
            // Uses an exact float comparison, so any scale other than the reference, larger or
            // smaller, counts as changed.
            return scale != values[Matrix.MSCALE_X];
        }

        /*
          * 对应于ACTION_UP,ACTION_CANCEL事件，调整图片到规定位置
          */
        private void reSetMatrix() {
            // Only a zoom below the reference triggers a reset; zooms above it and pans are kept
            // after the finger lifts.
            if (checkRest()) {
                //回到初始状态时，要将scalType重新设置回去，否则直接onTouch返回时的Matrix设置，不会改变显示状态
                setScaleType(ScaleType.FIT_CENTER);
                mCurrentMatrix.set(mMatrix);
                setImageMatrix(mCurrentMatrix);
            }
        }

        /**
         * 对应于ACTION_MOVE事件，进行两点的缩放操作
         */
        private void setZoomMatrix(MotionEvent event) {
            // Two fingers are needed; a move with only one pointer left while in zoom mode is
            // ignored.
            if (event.getPointerCount() < 2) {
                return;
            }
            float endDis = distance(event);
            // Finger distances of 10 px or less are skipped.
            if (endDis > 10f) {
                // The ratio is incremental because mStartDis is replaced at each step: going from
                // 200 to 220 applies 1.1 on top of the current image matrix.
                float scale = endDis / mStartDis;
                mStartDis = endDis;
                mCurrentMatrix.set(getImageMatrix());

                float[] values = new float[9];
                mCurrentMatrix.getValues(values);
                checkMaxScale(scale, values);
                setImageMatrix(mCurrentMatrix);
            }
        }

        /**
         * 这里的onDoubleClick不是系统提供的双击事件，而是由前面的GestureDetector手动调用，表示这是一个双击事件
         */
        public void onDoubleClick() {
            float scale;
            // 已缩放则还原，否则放大到双击比例
            scale = isZoomChanged() ? 1 : mDoubleClickScale;
            // Both branches start from the reference matrix, so a second double tap returns
            // exactly to the unzoomed view, and a factor of 1 also removes any pan.
            mCurrentMatrix.set(mMatrix);
            mCurrentMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
            setImageMatrix(mCurrentMatrix);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Updates the mode state first, then forwards the event to the gesture detector so
            // that double taps are still detected. The only exception is a second finger while
            // gestures are disabled.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (this.mMode == MODE_ZOOM)
                        setZoomMatrix(event);
                    else if (this.mMode == MODE_DRAG) {
                        setDragMatrix(event);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    reSetMatrix();
                    break;
                case MotionEvent.ACTION_DOWN:
                    // Set before isMatrixEnable so that this call can replace it with MODE_UNABLE.
                    this.mMode = MODE_DRAG;
                    startPoint.set(event.getX(), event.getY());
                    isMatrixEnable();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // With gestures disabled, the second finger is consumed without reaching the
                    // gesture detector.
                    if (this.mMode == MODE_UNABLE)
                        return true;
                    this.mMode = MODE_ZOOM;
                    mStartDis = distance(event);
                    break;
            }
            return mGestureDetector.onTouchEvent(event);
        }

        /**
         * Called from setImageBitmap. mMode is not cleared here; the next ACTION_DOWN sets it.
         */
        public void resetListener() {
            mStartDis = 0;
            mCurrentMatrix.reset();
            startPoint.set(0, 0);
            mCurrentMatrix.setScale(1, 1);
            ScaleImageView.this.setImageMatrix(mCurrentMatrix);
        }

        public void setDragMatrix(MotionEvent event) {
            // Panning works only when the scale differs from the reference; at the reference
            // scale, moves are ignored.
            if (isZoomChanged()) {
                float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
                float dy = event.getY() - startPoint.y; // 得到y轴的移动距离
                //避免和双击冲突,大于10才移动
                if (Math.sqrt(dx * dx + dy * dy) > 10f) {
                    // The start point advances only after a move of more than 10 px, so smaller
                    // moves add up until they pass the threshold.
                    startPoint.set(event.getX(), event.getY());
                    // 在没有移动之前的位置上进行移动
                    mCurrentMatrix.set(getImageMatrix());
                    float[] values = new float[9];
                    mCurrentMatrix.getValues(values);
                    // Both deltas are clamped against the current matrix before translating, so
                    // each axis stops at the image edge on its own.
                    dx = checkDxBound(values, dx);
                    dy = checkDyBound(values, dy);
                    mCurrentMatrix.postTranslate(dx, dy);
                    setImageMatrix(mCurrentMatrix);
                }
            }
        }

    }
}
