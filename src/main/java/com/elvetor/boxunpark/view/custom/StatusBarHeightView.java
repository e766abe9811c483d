/*
 * A LinearLayout that reserves the system status bar height. The height is read once at
 * construction from the platform dimen. The type attribute picks the mode. With type 0, onMeasure
 * fixes the view's own height to the status bar height whatever the children need. With type 1,
 * normal measuring is kept and a top padding equal to that height pushes the content below the
 * bar.
 */
package com.elvetor.boxunpark.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.elvetor.boxunpark.R;

public class StatusBarHeightView extends LinearLayout {

    private int statusBarHeight;//状态栏高度
    private int type = 0;

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        //获取系统状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 根据资源ID获取响应的尺寸值
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }else{
            statusBarHeight = 0;
        }

        if(attrs != null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            // Reads the first attribute of the StatusBarHeightView styleable; 0 is the default
            // when it is unset.
            type = typedArray.getInt(0, 0);
            typedArray.recycle();
        }

        if(type == 1) {
            // Replaces any top padding from XML; the other three sides are kept.
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (type == 0) {
            // The height skips heightMeasureSpec, so the parent's height constraint is not
            // applied, and children are not measured in this mode.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
