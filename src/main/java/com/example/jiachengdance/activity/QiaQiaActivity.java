/*
 * Shows a titled screen with a search box, three tabbed lists and a play-control bar. onCreate
 * reads "id" and "title" from the launching intent and builds three QiaQiaZxFragment pages that
 * share that id and differ only by label. It then links a ViewPager and a MagicIndicator tab
 * strip, so swipes move the indicator and tab taps move the pager. A search opens
 * SearchMusicResultActivity with the typed text. While registered on the default EventBus, the
 * activity refreshes its play control on layout and song-state events, and on destroy it posts
 * RefreshDbEvent before unregistering.
 */
package com.example.jiachengdance.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.jiachengdance.MediaPlayerUtil;
import com.example.jiachengdance.R;
import com.example.jiachengdance.event.RefreshDbEvent;
import com.example.jiachengdance.event.RefreshLayoutEvent;
import com.example.jiachengdance.event.RefreshSongStateEven;
import com.example.jiachengdance.fragment.MyFragmentAdapter;
import com.example.jiachengdance.fragment.QiaQiaZxFragment;
import com.example.jiachengdance.myview.PlayControlView;
import com.example.jiachengdance.myview.ScaleTransitionPagerTitleView;
import com.example.jiachengdance.searchview.BaseSearchView2;
import com.example.jiachengdance.searchview.OnSearchListener;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QiaQiaActivity extends BaseActivity  {
    /**
     * Page id taken from the "id" extra, 0 when the extra is missing, and handed to every page
     * fragment.
     */
    private int mId;
    private String mTitle;
    private TextView tv1;
    private TextView mTitleText;
    PlayControlView plControl;
    public BaseSearchView2 view1;
    private EditText et;
    private ImageView iv;
    /**
     * Pixel width given to each tab title: a third of the screen width, so the three titles fill
     * the strip, e.g. a 1080 px wide screen gives 360 px per title.
     */
    int viewWith=0;
    private List<Fragment> list = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // lostRocus is called on both resume and pause, so the search view goes through it when
        // leaving the screen and again on coming back, for example from the search result screen.
        view1.lostRocus();
    }

    @Override
    public void onPause() {
        super.onPause();
        view1.lostRocus();
    }

    //注册订阅者
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground but unregistering happens only in
        // onDestroy, and EventBus throws if the same subscriber registers twice, so the check is
        // needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册订阅者
        if (EventBus.getDefault().isRegistered(this)){
            // Posted only while this instance is still registered, and before unregistering, so
            // other subscribers get it once per destroy.
            EventBus.getDefault().post(new RefreshDbEvent());
            EventBus.getDefault().unregister(this);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_qia_qia);

        // A missing title leaves both title views with no text.
        mId = getIntent().getIntExtra("id", 0);
        mTitle = getIntent().getStringExtra("title");
        mTitleText = findViewById(R.id.titleText);
        tv1 = findViewById(R.id.tv1);
        plControl = findViewById(R.id.pl_Control);
        mTitleText.setText(mTitle);
        tv1.setText(mTitle);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //搜索相关
        view1 = findViewById(R.id.sv_default);
        // et and iv are looked up inside the search view; the search listener reads et directly
        // instead of its content argument.
        et = view1.findViewById(R.id.edt_search);
        iv = view1.findViewById(R.id.iv_search);
        view1 = findViewById(R.id.sv_default);
        view1.setOnSearchListener(new OnSearchListener() {
            @Override
            public void search(String content) {
                Intent intent = new Intent(QiaQiaActivity.this, SearchMusicResultActivity.class);
                // The "key" extra carries the edit text as it is at the moment the search fires.
                intent.putExtra("key", et.getText().toString());
                startActivity(intent);
            }
        });
        final ViewPager mPager = findViewById(R.id.mfsp_viewpager);
        //初始化ViewPager
        list.clear();
        // Page order must match the label order in mDataList, because tapping title i selects page
        // i.
        list.add(new QiaQiaZxFragment(mId, "最新"));
        list.add(new QiaQiaZxFragment(mId, "最热"));
        list.add(new QiaQiaZxFragment(mId, "推荐"));
        mPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), list));


        //初始化MagicIndicator
        final MagicIndicator magicIndicator = findViewById(R.id.mfsp_tab);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        final List<String> mDataList = new ArrayList<>();
        mDataList.add("最新");
        mDataList.add("最热");
        mDataList.add("推荐");
        viewWith = getResources().getDisplayMetrics().widthPixels;
        viewWith=viewWith/3;
        // This listener is the only link from the pager to the tab strip; each pager callback is
        // forwarded unchanged to the indicator.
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
                // mDataList holds three labels, so the navigator builds three titles.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(15);
                // A fixed width instead of wrapping the text keeps every title the same size,
                // whatever its label.
                simplePagerTitleView.setWidth(viewWith);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title; the pager change then reaches the indicator
                        // through the listener above.
                        mPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The 3 dp offset is converted to pixels for the current screen density.
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(Color.parseColor("#D8B767"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshLayoutEvent event){
        // Both handlers run on the main thread because they touch the play-control view.
        plControl.ShowState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongEvent(RefreshSongStateEven even){
        // The play icon follows the player once the song has started or paused.
        plControl.ShowState();
        plControl.RotateImage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A songID of 0 is treated as no current song, so nothing is refreshed.
        if (MediaPlayerUtil.songID==0L) return;
        // Calls the handler directly instead of posting, so only this activity refreshes; the
        // event's id is songID cast to int.
        onMessageEvent(new RefreshLayoutEvent((int)MediaPlayerUtil.songID));
    }
}
