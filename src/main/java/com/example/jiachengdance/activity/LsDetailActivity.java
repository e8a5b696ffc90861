/*
 * Shows a three-page detail screen with a swipeable ViewPager and a MagicIndicator tab strip above
 * it. The pages are LsDetailKcFragment, LsDetailJsFragment and LsDetailScjFragment, and the titles
 * in mDataList must match them by index. Page-change events from the pager are forwarded to the
 * indicator so the underline follows swipes. Tapping a title sets the pager item, so the two stay
 * in step in both directions.
 */
package com.example.jiachengdance.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.jiachengdance.R;
import com.example.jiachengdance.fragment.LsDetailJsFragment;
import com.example.jiachengdance.fragment.LsDetailKcFragment;
import com.example.jiachengdance.fragment.LsDetailScjFragment;
import com.example.jiachengdance.fragment.MyFragmentAdapter;
import com.example.jiachengdance.myview.ScaleTransitionPagerTitleView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class LsDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_ls_detail);


        ViewPager mPager  =  findViewById(R.id.mfsp_viewpager);
        // Fragment order here sets page order; index 0 is the page shown first.
        List<Fragment>   fragmentList = new ArrayList<>();
        Fragment  lsDetailKcFragment = new LsDetailKcFragment();
        Fragment  lsDetailJsFragment = new LsDetailJsFragment();
        Fragment  lsDetailScjFragment = new LsDetailScjFragment();
        fragmentList.add(lsDetailKcFragment);
        fragmentList.add(lsDetailJsFragment);
        fragmentList.add(lsDetailScjFragment);
        MyFragmentAdapter fragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragmentList);
        mPager.setAdapter(fragmentAdapter);


        MagicIndicator magicIndicator =findViewById(R.id.mfsp_tab);


        CommonNavigator commonNavigator = new CommonNavigator(this);

        // Titles line up with fragmentList by index, so both lists must keep the same size and
        // order.
        final List<String> mDataList = new ArrayList<> ();
        mDataList.add("所有课程");
        mDataList.add("介绍");
        mDataList.add("收藏夹");

        // MagicIndicator does not watch the pager itself, so each scroll, select and state event
        // is passed on by hand.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position,positionOffset,positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });

        mPager.setCurrentItem(0);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null check never fires because the list is final and built above; the count
                // is always 3.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scale_title = new ScaleTransitionPagerTitleView(context);
                scale_title.setText(mDataList.get(index));
                scale_title.setTextSize(15);
                // Each title is one third of the screen width, so 1080 px wide gives 360 px per
                // tab and the three fill the strip.
                scale_title.setWidth(getResources().getDisplayMetrics().widthPixels * 1 / 3);
                scale_title.setNormalColor(Color.parseColor("#999999"));
                scale_title.setSelectedColor(Color.WHITE);
                scale_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final so each listener keeps its own page number.
                        mPager.setCurrentItem(index);
                    }
                });
                return scale_title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY uses a fixed line width rather than the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);

                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(Color.parseColor("#D8B767"));

                return indicator;
            }
        });

        // Attached after the adapter is set so the navigator builds its titles from it.
        magicIndicator.setNavigator(commonNavigator);

    }

}
