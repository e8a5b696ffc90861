/*
 * Builds a screen of course categories. It requests category 21 from the course API, and for each
 * category returned it creates a MfspYkjmFragment page and a title in a MagicIndicator tab strip
 * above a ViewPager. The pager and the strip are tied both ways: pager scroll and selection events
 * go to the indicator, and a click on a title moves the pager to that index. Both are filled only
 * inside the request's success callback, so until the reply arrives the screen shows just the bold
 * title bar. The pending request is held in mDisposables and is cut off when the view is
 * destroyed.
 */
package com.example.jiachengdance.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.jiachengdance.R;
import com.example.jiachengdance.http.BaseResponse2;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver2;
import com.example.jiachengdance.http.IModel2;
import com.example.jiachengdance.http.beans.CourseCategoryBean;
import com.example.jiachengdance.http.beans.CourseCategoryData;
import com.example.jiachengdance.myview.ScaleTransitionPagerTitleView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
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

public class MfspFragment extends Fragment {
    /**
     * Holds the in-flight category request so onDestroyView can cancel it; it is final and reused
     * if the view is built again.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against the
        // container; the returned view is attached to the container by the fragment manager.
        View view = inflater.inflate(R.layout.fragment_mfsp,null);
        TextView tv_titlebar = view.findViewById(R.id.tv_titlebar);
        tv_titlebar.getPaint().setFakeBoldText(true);
        // Fetches category 21 on the io scheduler. Results are delivered on the main thread
        // because onSuccess builds views; a reply after the view is gone is dropped. Failures are
        // ignored, which leaves the pager and tab strip empty.
        HttpClient.getInstance().getApiService().getCourseCategory(21)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mDisposables::add)
                .subscribe(HttpObserver2.getInstance().createObserver(new IModel2.AsyncCallBack<BaseResponse2<CourseCategoryBean>>() {
                    @Override
                    public void onSuccess(BaseResponse2<CourseCategoryBean> response) {
                        // One entry per category; its index becomes both the pager position and
                        // the title index, because list and mDataList are filled in the same loop
                        // order.
                        List<CourseCategoryBean> data = response.getData();
                        ViewPager mPager = view.findViewById(R.id.mfsp_viewpager);
                        List<Fragment> list = new ArrayList<>();
                        MagicIndicator magicIndicator = view.findViewById(R.id.mfsp_tab);
                        CommonNavigator mCommonNavigator = new CommonNavigator(getContext());
                        List<String> mDataList = new ArrayList<>();
                        // For each category, its sub-items are flattened into two parallel arrays
                        // of equal length, with tabs[j] and ids[j] describing the same sub-item,
                        // and MfspYkjmFragment reads them back under the same keys. Example: a
                        // category with id 5 and sub-items A (7) and B (9) yields tabs {A, B}, ids
                        // {7, 9} and p_id 5.
                        for(int i = 0;i < data.size();i++){
                            CourseCategoryBean courseCategoryBean = data.get(i);
                            String name = courseCategoryBean.getName();
                            mDataList.add(name);
                            List<CourseCategoryData> subitem = courseCategoryBean.getSubitem();
                            int id = courseCategoryBean.getId();
                            String[] tabs = new String[subitem.size()];
                            int[] ids = new int[subitem.size()];
                            for (int j = 0;j < subitem.size();j++){
                                CourseCategoryData courseCategoryData = subitem.get(j);
                                tabs[j] = courseCategoryData.getName();
                                ids[j] = courseCategoryData.getId();
                            }
                            Fragment fragment = new MfspYkjmFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("name", name);
                            bundle.putStringArray("tabs",tabs);
                            bundle.putIntArray("ids",ids);
                            bundle.putInt("p_id",id);
                            fragment.setArguments(bundle);
                            list.add(fragment);
                        }
                        // Uses the child fragment manager because the pages are nested inside this
                        // fragment; MfspYkjmFragment relies on this when it calls
                        // getParentFragment().
                        MyFragmentAdapter myfragmentadapter = new MyFragmentAdapter(getChildFragmentManager(), list);
                        mPager.setAdapter(myfragmentadapter);
                        // Passes every pager event to the indicator unchanged, so the underline
                        // and the title scaling follow swipes as well as taps.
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
                        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
                            @Override
                            public int getCount() {
                                // The count is the number of categories returned; with none, the
                                // strip gets no titles.
                                return mDataList == null ? 0 : mDataList.size();
                            }

                            @Override
                            public IPagerTitleView getTitleView(Context context, final int index) {
                                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                                simplePagerTitleView.setText(mDataList.get(index));
                                simplePagerTitleView.setTextSize(15);
                                // One or two categories share the screen width; three or more
                                // get a third each, and titles past the third scroll into view.
                                int mWeight = getResources().getDisplayMetrics().widthPixels * 1 / Math.min(mDataList.size(), 3);//最多3个tab占满一屏
                                // Example: on a screen 1080 pixels wide, two categories are 540
                                // pixels each, and five are 360 each, so only the first three fit
                                // at once.
                                simplePagerTitleView.setWidth(mWeight);
                                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));//常态字体颜色
                                simplePagerTitleView.setSelectedColor(Color.WHITE);//选中之后字体颜色
                                // index is the category's position, which is also its page in the
                                // adapter because both lists were built in one loop.
                                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {//左右上下指示器对应关联的数据，index记得final
                                    @Override
                                    public void onClick(View v) {
                                        mPager.setCurrentItem(index);
                                    }
                                });
                                return simplePagerTitleView;
                            }

                            @Override
                            public IPagerIndicator getIndicator(Context context) {
                                LinePagerIndicator indicator = new LinePagerIndicator(context);
                                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                                // The 3dp offset is converted to pixels for the current screen
                                // density.
                                indicator.setYOffset(UIUtil.dip2px(context, 3));//设置垂直偏移量
                                indicator.setColors(Color.parseColor("#D8B767"));//这里可以设置指示的颜色（实心）
                                return indicator;
                            }
                        });
                        // Attaching the navigator makes the indicator build its titles from the
                        // adapter set above.
                        magicIndicator.setNavigator(mCommonNavigator);
                    }

                    @Override
                    public void onFailed(BaseResponse2 response) {

                    }
                }));


        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposes the pending request so onSuccess never runs against this destroyed view; clear,
        // unlike dispose, leaves the composite able to take the request of a rebuilt view.
        mDisposables.clear();
        super.onDestroyView();
    }
}
