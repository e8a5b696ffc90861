/*
 * Replacement written for this project for the MagicIndicator library
 * (net.lucode.hackware.magicindicator), which no registry here serves. The app's code supplies the
 * number of titles, each title view and the indicator; notifyDataSetChanged and the observer
 * machinery of the library are not provided (the navigator builds its row when the adapter is set
 * and again when it is attached).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
