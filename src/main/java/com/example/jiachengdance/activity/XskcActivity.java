/*
 * Shows course categories as swipeable pages under a tab strip. One request fetches the
 * categories; for each, an XskcSrFragment is built with the category's name, id and the names and
 * ids of its subitems, and the category names become the tab titles. The ViewPager forwards its
 * scroll and selection changes to the MagicIndicator, and tapping a title moves the pager, so both
 * stay on the same index. Nothing is shown until the request succeeds.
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
import com.example.jiachengdance.fragment.XskcSrFragment;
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

public class XskcActivity extends BaseActivity {
    ImageView iv_back;
    ViewPager mPager;
    MagicIndicator magicIndicator;

    /**
     * Width in pixels given to each tab title; 0 means not yet computed, and the first title view
     * sets it for all later ones.
     */
    int viewWith = 0;
    /**
     * Screen width in pixels, read in onCreate before the request so the tab widths can be derived
     * from it.
     */
    int widthPixels = 0;
    /**
     * One fragment per category, in server order; the pager adapter is built over this list, and a
     * fragment's index matches its tab title.
     */
    List<Fragment> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_xskc);

        iv_back = findViewById(R.id.iv_back);
        mPager = findViewById(R.id.mfsp_viewpager);
        magicIndicator = findViewById(R.id.mfsp_tab);
        widthPixels = getResources().getDisplayMetrics().widthPixels;

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XskcActivity.this.finish();
            }
        });

        // Views are found before the request, since its callback uses mPager and magicIndicator.
        getServerData();

    }

    private void getServerData() {
        // Runs the request on the io scheduler and delivers the reply on the main thread, where
        // the views and fragment list are changed.
        HttpClient.getInstance().getApiService().getCourseCategory(12).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver2.getInstance().createObserver(new IModel2.AsyncCallBack<BaseResponse2<CourseCategoryBean>>() {
                    @Override
                    public void onSuccess(BaseResponse2<CourseCategoryBean> courseCategoryBeanBaseResponse) {
                        // Emptied first so the pages match only this reply.
                        mDatas.clear();

                        List<CourseCategoryBean> courseCategoryBeans = courseCategoryBeanBaseResponse.getData();

                        CommonNavigator commonNavigator = new CommonNavigator(XskcActivity.this);
                        List<String> mDataList = new ArrayList<>();
                        // Titles and fragments are filled in the same loop, so tab i and page i
                        // always describe the same category.
                        for (int i = 0; i < courseCategoryBeans.size(); i++) {
                            CourseCategoryBean data = courseCategoryBeans.get(i);
                            String name = data.getName();
                            mDataList.add(name);


                            // Subitem names and ids go into two arrays by the same index: subitems
                            // A with id 4 and B with id 9 give tabs [A, B] and ids [4, 9].
                            List<CourseCategoryData> subitemList = data.getSubitem();
                            String[] strArray = new String[subitemList.size()];
                            int[] idArray = new int[subitemList.size()];
                            for (int k = 0; k < subitemList.size(); k++) {
                                CourseCategoryData childData = subitemList.get(k);
                                strArray[k] = childData.getName();
                                idArray[k] = childData.getId();
                            }


                            // Handed to the fragment as arguments under the keys name, tabs, ids
                            // and p_id.
                            XskcSrFragment aFragment = new XskcSrFragment();
                            Bundle bundleA = new Bundle();
                            bundleA.putString("name", name);
                            bundleA.putStringArray("tabs", strArray);
                            bundleA.putIntArray("ids", idArray);
                            bundleA.putInt("p_id", data.getId());
                            aFragment.setArguments(bundleA);

                            mDatas.add(aFragment);

                        }


                        // The adapter is set once every fragment is in mDatas.
                        mPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), mDatas));
                        // Forwards every scroll, selection and state change to the indicator so
                        // its line follows swipes.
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


                        // Tab count and titles come from mDataList, the names collected above.
                        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                            @Override
                            public int getCount() {
                                return mDataList == null ? 0 : mDataList.size();
                            }

                            @Override
                            public IPagerTitleView getTitleView(Context context, final int index) {
                                // Computed once from the tab count. One tab takes the whole width,
                                // two split the screen in half, and three or more get a third each. Example: a 1080 px
                                // screen gives 540 px for two tabs and 360 px each for three or
                                // more.
                                if (viewWith == 0) {
                                    if (getCount() == 1) {
                                        viewWith = widthPixels;
                                    } else if (getCount() == 2) {
                                        viewWith = widthPixels / 2;
                                    } else {
                                        viewWith = widthPixels / 3;
                                    }
                                }

                                // Each title scales with selection, gray when not selected and
                                // white when selected; tapping it moves the pager to its index,
                                // which the page listener then passes to the indicator.
                                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                                simplePagerTitleView.setText(mDataList.get(index));
                                simplePagerTitleView.setTextSize(15);
                                simplePagerTitleView.setWidth(viewWith);
                                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                                simplePagerTitleView.setSelectedColor(Color.WHITE);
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
                                // The selected tab is marked by a line drawn 3 dp up from the
                                // bottom.
                                LinePagerIndicator indicator = new LinePagerIndicator(context);
                                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                                indicator.setYOffset(UIUtil.dip2px(context, 3));
                                indicator.setColors(Color.parseColor("#D8B767"));
                                return indicator;
                            }
                        });
                        // Set after its adapter so the strip is built with all titles.
                        magicIndicator.setNavigator(commonNavigator);

                    }

                    // On failure nothing is set up: the pager keeps no adapter and the strip no
                    // navigator.
                    @Override
                    public void onFailed(BaseResponse2 courseCategoryBeanBaseResponse) {
                    }
                }));
    }
}
