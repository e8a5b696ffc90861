/*
 * A magicindicator page title that keeps the base colour change and also scales between mMinScale
 * and full size as the page scrolls.
 */
package com.example.jiachengdance.myview;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float mMinScale = 0.9f; //缩小十个百分点

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    //依次划出Title放大
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // enterPercent goes from 0 to 1, so the scale goes from 0.9 to 1.0; at 0.5 it is 0.9 + 0.1
        // * 0.5 = 0.95.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);

    }
    //依次划出Title缩小
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // The mirror of onEnter: leavePercent 0 gives 1.0, 1 gives 0.9, and 0.5 gives 0.95.
        setScaleX(1.0f + (mMinScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (mMinScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }
}
