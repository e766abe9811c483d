/*
 * A SeekBar that paints a one-day timeline on top of its normal drawing. setTimeList supplies the
 * sections and a reference startTime. onDraw fills a band from y 10 to 30 across the full width in
 * ring_color. It then draws each section as a rectangle: the left edge is the section start's
 * offset from startTime, and the width is the section's duration, both scaled so 1440 minutes span
 * the whole view. Sections with isFlag true use app_color.
 */
package com.elvetor.boxunpark.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.BookChargingSectionDateInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MulticolourSeekBar extends AppCompatSeekBar {

    /**
     * 多颜色标尺数量
     */
    private int mMulticlourCount = 9;
    /**
     * 多颜色标尺画笔
     */
    private Paint mMulticlourPaint;
    /**
     * 多颜色标尺画笔宽度，默认2个像素
     */
    private int mMulticlourWidth = 2;
    /**
     * 多颜色标尺画笔颜色
     */
    private int mMulticlourColor = Color.TRANSPARENT;

    private Context mContext;

    private List<BookChargingSectionDateInfo> timeList = new ArrayList<>();

    private String startTime = null;

    private String endTime = null;

    private boolean isShowTopOfThumb = false;

    public MulticolourSeekBar(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MulticolourSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public MulticolourSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * 比较两个时间相差多少毫秒
     *
     * @param startTime
     * @param endTime
     * @return
     */
    private long compare(String startTime, String endTime) {
        // Stays 0 when parsing fails, so a bad time string gives a zero offset or zero length.
        long mi = 0;
        // Both strings must match this minute-precision pattern; startTime must be non-null
        // because toString is called on it.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");//自定义时间格式
        try {
            Date startDate = sd.parse(startTime.toString());
            Date endDate = sd.parse(endTime);
            long diff = endDate.getTime() - startDate.getTime();//这样得到的差值是毫秒级别
            mi = diff;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return mi;
    }

    private void init() {
        mMulticlourPaint = new Paint();
        // 设置多颜色标尺画笔的颜色
        mMulticlourPaint.setColor(mMulticlourColor);
        // 去除锯齿
        mMulticlourPaint.setAntiAlias(true);
        // setSplitTrack exists only from API 21; passing false keeps the track drawn through the
        // thumb instead of split around it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSplitTrack(false);
        }

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // 在遮盖完成之后再绘制标尺格
        super.onDraw(canvas);
        // SeekBar宽度
        int mWidth = getWidth();
        // Width is 0 before layout, and the minute-to-pixel scaling would be meaningless then.
        if (mWidth <= 0) {
            return;
        }

        // 刻度
        if (mMulticlourCount <= 0) {
            return;
        }

        // With no sections, only the default SeekBar is drawn.
        if (timeList.size() <= 0) {
            return;
        }

        // The band color is read from resources on each draw.
        mMulticlourPaint.setColor(mContext.getResources().getColor(R.color.ring_color));
        // 绘制整条底色
        canvas.drawRect(0, 10, mWidth, 30, mMulticlourPaint);

        for (int index = 0; index < timeList.size(); index++) {
            long mLeft = compare(timeList.get(index).getStartTime(), timeList.get(index).getEndTime());
            // Milliseconds become whole minutes (integer division truncates), then are scaled by
            // width/1440. Example: 90 minutes on a 720 px bar gives 90*720/1440 = 45 px.
            int left = (int) (mLeft / 1000 / 60 * mWidth / 1440);

            int mStartLeft;

            if (index == 0) {
                mLeft = compare(this.startTime, timeList.get(0).getStartTime());
                mStartLeft = (int) (mLeft / 1000 / 60 * mWidth / 1440);
            } else {
                mLeft = compare(this.startTime, timeList.get(index).getStartTime());
                mStartLeft = (int) (mLeft / 1000 / 60 * mWidth / 1440);
            }


            // Turns the length into the right edge by adding the start offset.
            left = mStartLeft + left;
            if (timeList.get(index).isFlag()) {
                mMulticlourPaint.setColor(mContext.getResources().getColor(R.color.app_color));
            } else {
                mMulticlourPaint.setColor(mContext.getResources().getColor(R.color.ring_color));
            }

            // The paint color chosen just above carries over to the next iteration until it is set
            // again.
            canvas.drawRect(mStartLeft, 10, left, 30, mMulticlourPaint);
        }
    }


    /**
     * 设置标尺颜色
     *
     * @param mMulticlourColor
     */
    public void setRulerColor(int mMulticlourColor) {
        this.mMulticlourColor = mMulticlourColor;
        if (mMulticlourPaint != null) {
            mMulticlourPaint.setColor(mMulticlourColor);
            requestLayout();
        }

    }

    /**
     * 设置标尺数量
     *
     * @param mMulticlourCount
     */
    public void setRulerCount(int mMulticlourCount) {
        this.mMulticlourCount = mMulticlourCount;
        requestLayout();
    }

    public void setRulerWidth(int mMulticlourWidth) {
        this.mMulticlourWidth = mMulticlourWidth;
        requestLayout();
    }

    public void setShowTopOfThumb(boolean isShowTopOfThumb) {

        this.isShowTopOfThumb = isShowTopOfThumb;
        requestLayout();
    }

    /**
     * 根据时间绘制
     *
     * @param timeList
     */
    public void setTimeList(List<BookChargingSectionDateInfo> timeList, String startTime, String endTime) {

        this.timeList = timeList;
        this.startTime = startTime;
        this.endTime = endTime;
        requestLayout();
    }
}
