package com.example.jiachengdance.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.jiachengdance.R;
import com.example.jiachengdance.fragment.PersonWdscFragment;
import com.example.jiachengdance.fragment.PersonWdscKcFragment;
import com.example.jiachengdance.fragment.PersonWdscSpFragment;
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

/**
 * 我的收藏 (the student's favourites) from collect/list by type (3 = courses, 2 = videos): the
 * courses, the videos, and the courses again with their popularity. Music favourites have their
 * own screen (MusicWdscActivity).
 */
public class PersonWdscActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_person_tabs);
        ((TextView) findViewById(R.id.labTitle)).setText("我的收藏");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final List<String> mDataList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        mDataList.add("课程");
        fragmentList.add(new PersonWdscKcFragment("课程", 3));
        mDataList.add("视频");
        fragmentList.add(new PersonWdscFragment("视频", 2));
        mDataList.add("人气课程");
        fragmentList.add(new PersonWdscSpFragment("人气课程", 3));

        ViewPager mPager = findViewById(R.id.mfsp_viewpager);
        mPager.setOffscreenPageLimit(fragmentList.size());
        mPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), fragmentList));

        MagicIndicator magicIndicator = findViewById(R.id.mfsp_tab);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                magicIndicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                magicIndicator.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                magicIndicator.onPageScrollStateChanged(i);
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
                titleView.setWidth(getResources().getDisplayMetrics().widthPixels / mDataList.size());
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(Color.WHITE);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(Color.parseColor("#D8B767"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        mPager.setCurrentItem(0);
    }
}
