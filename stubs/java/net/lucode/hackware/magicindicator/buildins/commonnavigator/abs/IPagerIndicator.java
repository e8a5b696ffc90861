/*
 * Replacement written for this project for the MagicIndicator library
 * (net.lucode.hackware.magicindicator), which no registry here serves. The indicator drawn over
 * the CommonNavigator's title row (it must be a View). The navigator gives it the titles' bounds
 * (in the row's coordinates) and the pager's callbacks.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<Rect> titleBounds);
}
