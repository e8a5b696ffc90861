/*
 * Shows course categories as swipeable pages with a tab strip above them. On create it hides the
 * action bar, binds the back button to finish and requests the category list. The success callback
 * builds one SpkcLdwFragment per top-level category and one tab title per category. Each fragment
 * receives that category's subitem names and ids as arguments. The ViewPager and MagicIndicator
 * stay in step both ways: pager scroll events are forwarded to the indicator, and a tab click
 * moves the pager. Nothing appears until the request succeeds, and a failed request leaves the
 * pager and tabs empty.
 */
package com.example.jiachengdance.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.jiachengdance.R;
import com.example.jiachengdance.fragment.MyFragmentAdapter;
import com.example.jiachengdance.fragment.SpkcLdwFragment;
import com.example.jiachengdance.http.BaseResponse2;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver2;
import com.example.jiachengdance.http.IModel2;
import com.example.jiachengdance.http.beans.CourseCategoryBean;
import com.example.jiachengdance.http.beans.CourseCategoryData;
import com.example.jiachengdance.myview.ScaleTransitionPagerTitleView;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SpkcActivity extends BaseActivity {

    ImageView iv_back;

    MagicIndicator magicIndicator;
    ViewPager mPager;
    /**
     * Fragments backing the pager, one per top-level category, in the same order as the tab
     * titles; filled only in the request callback.
     */
    List<Fragment> mDatas = new ArrayList<>();
    /**
     * Width in pixels given to every tab title; 0 means not yet computed, and getTitleView fills
     * it from widthPixels and the tab count.
     */
    int viewWith = 0;
    /**
     * Screen width in pixels, read once in onCreate; viewWith is derived from it.
     */
    int widthPixels = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this)
                .init();

        setContentView(R.layout.activity_kcjs);

        iv_back = findViewById(R.id.iv_back);
        mPager = findViewById(R.id.mfsp_viewpager);
        magicIndicator = findViewById(R.id.mfsp_tab);

        // Read before the request starts, so the width is ready when the navigator first builds
        // its titles.
        widthPixels = getResources().getDisplayMetrics().widthPixels;

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The pager and the tab strip are only built once the category request answers.
        getServerData();
    }

    /**
     * Requests the course categories with the fixed argument 11. The call runs on the IO scheduler
     * and the result is delivered on the main thread, because the callback creates fragments and
     * touches views. On success the pager and the tab strip are rebuilt from scratch; on failure
     * nothing changes.
     */
    private void getServerData() {
        HttpClient.getInstance().getApiService()
                .getCourseCategory(11)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver2.getInstance()
                        .createObserver(new IModel2.AsyncCallBack<BaseResponse2<CourseCategoryBean>>() {
                            @Override
                            public void onSuccess(BaseResponse2<CourseCategoryBean> response) {
                                // Cleared so that a repeated success does not stack a new set of
                                // fragments on top of an earlier one.
                                mDatas.clear();
                                List<CourseCategoryBean> ldws = response.getData();
                                CommonNavigator commonNavigator = new CommonNavigator(SpkcActivity.this);
                                // Tab titles: index i here matches fragment i in mDatas, which is
                                // what lets a click on tab i select the right page.
                                List<String> mDataList = new ArrayList<>();

                                for (int i = 0; i < ldws.size(); i++) {
                                    CourseCategoryBean ldw = ldws.get(i);
                                    String name = ldw.getName();
                                    mDataList.add(name);
                                    List<CourseCategoryData> subitem = ldw.getSubitem();

                                    // Two parallel arrays: tabs[j] and ids[j] describe the same
                                    // subitem. A category with subitems A (id 5) and B (id 7)
                                    // gives tabs {A, B} and ids {5, 7}.
                                    String[] mTitleDataList = new String[subitem.size()];
                                    int[] ids = new int[subitem.size()];
                                    for (int j = 0; j < subitem.size(); j++) {
                                        CourseCategoryData bean = subitem.get(j);
                                        mTitleDataList[j] = bean.getName();
                                        ids[j] = bean.getId();
                                    }
                                    // Each category gets its own fragment, whose arguments carry
                                    // the category name, the category id as p_id, and the two
                                    // subitem arrays.
                                    SpkcLdwFragment fragment1 = new SpkcLdwFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("name", name);
                                    bundle.putStringArray("tabs", mTitleDataList);
                                    bundle.putIntArray("ids", ids);
                                    bundle.putInt("p_id", ldw.getId());
                                    fragment1.setArguments(bundle);
                                    mDatas.add(fragment1);
                                }


                                // The adapter receives the full list only after the loop, so the
                                // pager is filled in one step.
                                mPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), mDatas));
                                // Forwarding each pager callback lets the indicator line and the
                                // title colours follow a finger swipe, not only tab clicks.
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
                                // Opens on the first category.
                                mPager.setCurrentItem(0);

                                commonNavigator.setAdapter(new CommonNavigatorAdapter() {

                                    @Override
                                    public int getCount() {
                                        // Tab count equals the number of categories, so it matches
                                        // the number of fragments given to the pager.
                                        return mDataList == null ? 0 : mDataList.size();
                                    }

                                    @Override
                                    public IPagerTitleView getTitleView(Context context, final int index) {

                                        // The width is fixed on the first title built and then
                                        // reused for the whole activity, even if the count changes
                                        // later. On a 1080 px screen, two titles get 540 px each.
                                        // Three or more get 360 px each, so any beyond three
                                        // scroll off screen. A single title gets the whole width.
                                        if (viewWith == 0) {
                                            if (getCount() == 1) {
                                                viewWith = widthPixels;
                                            } else if (getCount() == 2) {
                                                viewWith = widthPixels / 2;
                                            } else {
                                                viewWith = widthPixels / 3;
                                            }
                                        }

                                        // Titles are grey when not selected and white when
                                        // selected, with text at 15 sp.
                                        SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                                        simplePagerTitleView.setText(mDataList.get(index));
                                        simplePagerTitleView.setTextSize(15);
                                        simplePagerTitleView.setWidth(viewWith);
                                        simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                                        simplePagerTitleView.setSelectedColor(Color.WHITE);
                                        // index is final so the listener can capture it; clicking
                                        // tab 2 shows page 2.
                                        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mPager.setCurrentItem(index);
                                            }
                                        });
                                        return simplePagerTitleView;
                                    }

                                    @Override
                                    public IPagerIndicator getIndicator(Context context) {
                                        // The underline uses the indicator's own fixed line width
                                        // rather than the title's width, sits 3 dp (converted to
                                        // pixels) off the bottom, and is drawn in a single colour.
                                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                                        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                                        indicator.setYOffset(UIUtil.dip2px(context, 3));
                                        indicator.setColors(Color.parseColor("#D8B767"));
                                        return indicator;
                                    }
                                });
                                // The navigator is attached last, after mDataList is complete, so
                                // it builds every title from the filled list.
                                magicIndicator.setNavigator(commonNavigator);
                            }

                            @Override
                            public void onFailed(BaseResponse2 model) {

                            }
                        }));
    }
}
