/*
 * Builds a titled tab screen for its subclasses. showTabs inflates activity_person_tabs, sets the
 * title and the back button, puts the fragments in a ViewPager and draws one title per entry of
 * mDataList in a MagicIndicator row. The pager forwards its scroll and selection events to the
 * indicator, and each title click moves the pager, so the two stay in step. The subclasses shown
 * call showTabs once from onCreate after super.onCreate, passing titles and fragments in matching
 * order.
 */
package com.example.jiachengdance.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.jiachengdance.R;
import com.example.jiachengdance.fragment.MyFragmentAdapter;
import com.example.jiachengdance.myview.ScaleTransitionPagerTitleView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * A titled screen of tabs (activity_person_tabs): the title, the back button, and one page per tab
 * under a MagicIndicator title row. 我的收藏, 我的浏览, 我的收益, 收益明细 and the trial-course screens
 * show their pages through it.
 */
public abstract class TabsActivity extends BaseActivity {

    /**
     * mDataList and fragmentList must have the same length and order: title i is drawn for page i,
     * and a click on it selects page i.
     */
    protected void showTabs(String title, final List<String> mDataList, List<Fragment> fragmentList) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_person_tabs);
        ((TextView) findViewById(R.id.labTitle)).setText(title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewPager mPager = findViewById(R.id.mfsp_viewpager);
        // The limit equals the page count, so every page stays alive once created and switching
        // tabs does not rebuild a fragment.
        mPager.setOffscreenPageLimit(fragmentList.size());
        mPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), fragmentList));

        MagicIndicator magicIndicator = findViewById(R.id.mfsp_tab);
        // Without this listener the indicator would not follow swipes between pages.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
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

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(mDataList.get(index));
                titleView.setTextSize(15);
                // Each title gets an equal share of the screen width; on a 1080-pixel screen with
                // 3 tabs each title is 360 pixels wide. For an empty list getCount is 0, so this
                // division is never reached.
                titleView.setWidth(getResources().getDisplayMetrics().widthPixels / mDataList.size());
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(Color.WHITE);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final and captured, so each title selects its own page.
                        mPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The 3 dp offset is converted to pixels for this screen's density.
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(Color.parseColor("#D8B767"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        mPager.setCurrentItem(0);
    }
}
