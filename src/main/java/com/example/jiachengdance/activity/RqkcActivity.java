/*
 * Builds a two-tab screen: a ViewPager holds two RqkcFragment pages, created with 2 and 1, and a
 * MagicIndicator shows their titles. The pager's scroll and selection callbacks are passed to the
 * indicator by hand, and each title click sets the pager's page, so the two stay in step in both
 * directions. The fragment list and the title list share index order, so index 0 is both the first
 * fragment and the first title.
 */
package com.example.jiachengdance.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.jiachengdance.R;
import com.example.jiachengdance.fragment.MyFragmentAdapter;
import com.example.jiachengdance.fragment.RqkcFragment;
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

public class RqkcActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_rqkc);

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView menu = findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(RqkcActivity.this, "功能正在开发中", Toast.LENGTH_SHORT).show();
            }
        });

        TextView tv = findViewById(R.id.tv_rqjs);
        // Fake bold makes the paint draw both headings bold without a bold typeface.
        tv.getPaint().setFakeBoldText(true);
        TextView tv_date = findViewById(R.id.tv_rqjs_date);
        tv_date.getPaint().setFakeBoldText(true);

        final ViewPager mPager = findViewById(R.id.mfsp_viewpager);
        final List<Fragment> fragments = new ArrayList<>();
        //直播课程  视频课程
        fragments.add(new RqkcFragment(2));//直播
        fragments.add(new RqkcFragment(1));//视频

        // MyFragmentAdapter receives the fragments in this order, which has to match the order of
        // mDataList below.
        mPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), fragments));
        MagicIndicator magicIndicator = findViewById(R.id.mfsp_tab);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        final List<String> mDataList = new ArrayList<>();
        mDataList.add("直播课程");
        mDataList.add("视频课程");
        // The indicator is not bound to the pager here, so each pager callback is handed straight
        // to it; without this, the tab line would not follow swipes.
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
        mPager.setCurrentItem(0);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One title for each entry of mDataList, two here.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setTextSize(15);
                // Each title takes half the screen width, so the two titles span it. On a screen
                // 1080 pixels wide each title is 540; integer division rounds down, so 1081 also
                // gives 540.
                colorTransitionPagerTitleView.setWidth(getResources().getDisplayMetrics().widthPixels * 1/2);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#999999"));
                colorTransitionPagerTitleView.setSelectedColor(Color.WHITE);

                // Tapping a title selects its page, and the pager listener above then moves the
                // indicator.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;

            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at a fixed width instead of following the title's
                // width. The Y offset lifts it 3dp from the bottom, and it uses a single color.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(Color.parseColor("#D8B767"));
                return indicator;
            }
        });

        // Setting the navigator last attaches the configured adapter to the indicator.
        magicIndicator.setNavigator(commonNavigator);
    }
}
