/*
 * A ViewPager that ignores swipe gestures while noScroll is true, so the user cannot change pages
 * by dragging.
 */
package com.example.jiachengdance.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    //标记一下是否禁止滑动，默认为true
    private boolean noScroll = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //重写 onInterceptTouchEvent 方法
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false keeps a drag with the touched child view, and the pager never takes over
        // the gesture.
        if (noScroll)
            return false;
        return super.onInterceptTouchEvent(ev);
    }

    //重写 onTouchEvent 方法：触摸落在不处理它的子视图上时也不滑动
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        return super.onTouchEvent(ev);
    }
}
