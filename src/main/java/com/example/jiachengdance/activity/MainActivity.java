/*
 * Hosts a four-page ViewPager driven by a bottom navigation bar. initPage builds the pages in
 * index order: home, then music or news, then video, then teacher or person. The music or news
 * choice depends on the token and the SHOW_MUSIC preference, and the teacher or person choice on
 * the token and USER_TYPE. EventBus is registered in onStart, and both login-related events return
 * to home and rebuild pages 1 and 3. Study time starts when the page is built with a token and is
 * saved through CommonUtils.AddTime on destroy. Selecting page 3 without a token opens login
 * instead.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.CommonUtils;
import com.example.jiachengdance.MediaPlayerUtil;
import com.example.jiachengdance.MyApplication;
import com.example.jiachengdance.R;
import com.example.jiachengdance.SharedPreferencesUtil;
import com.example.jiachengdance.event.PersonClearEvent;
import com.example.jiachengdance.event.RefreshPersonEvent;
import com.example.jiachengdance.fragment.BannerFragment;
import com.example.jiachengdance.fragment.HomeFragment;
import com.example.jiachengdance.fragment.MfspFragment;
import com.example.jiachengdance.fragment.MusicFragment;
import com.example.jiachengdance.fragment.MyFragmentAdapter;
import com.example.jiachengdance.fragment.PersonFragment;
import com.example.jiachengdance.fragment.TeacherFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager vp;
    BottomNavigationView navView;
    /**
     * A page's index here equals its nav position 0 to 3. InitMusic always inserts at index 1, and
     * initMine replaces the last entry.
     */
    private List<Fragment> list = new ArrayList<>();
    HomeFragment homeFragment;
    TeacherFragment teacherFragment;
    MusicFragment musicFragment;
    PersonFragment personFragment;
    MfspFragment mfspFragment;
    BannerFragment bannerFragment;
    private int lastindex = 0;

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity returns to the foreground, and EventBus throws if
        // the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        //保存关闭app时,学习时间
        if (!TextUtils.isEmpty(AppConfig.Token())) {
            // Called with null as its second argument.
            CommonUtils.AddTime(MainActivity.this, null);
        }
    }

    //接收消息 刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshPersonEvent event) {
        setFirstTab();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonClearEvent event) {
        setFirstTab();
    }

    /**
     * Both events return to home and rebuild the second and fourth pages, since login state, user
     * type or the music flag may have changed.
     */
    private void setFirstTab() {
        /**切换tab0*/
        if (navView != null) {
            navView.setSelectedItemId(R.id.menu_home);
            // Page 1 is removed before InitMusic inserts the new one at index 1. initMine then
            // sees four pages, drops the last and appends the new page, so the list goes 4 → 3 → 4
            // → 3 → 4.
            list.remove(1);
            InitMusic();
            initMine();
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
        setContentView(R.layout.activity_main);
        initView();
        initPage();

    }

    private void initView() {
        vp = findViewById(R.id.pager);
        navView = findViewById(R.id.nav_view);
        vp.addOnPageChangeListener(this);
        // Restores the saved play mode, defaulting to 0 when none is stored.
        MediaPlayerUtil.PLAY_MODE = (Integer) SharedPreferencesUtil.getParam("play_mode", Integer.valueOf(0));
    }

    private void initPage() {
        homeFragment = new HomeFragment();
        musicFragment = new MusicFragment();
        mfspFragment = new MfspFragment();
        bannerFragment = new BannerFragment();
        list.add(homeFragment);
        // Inserted right after home and before mfspFragment, so the video page lands at index 2.
        InitMusic();
        list.add(mfspFragment);
        //初始化 第四页
        initMine();

        // The adapter is set only after all four pages exist. Because of this, the first initMine
        // finds no adapter and skips notifyDataSetChanged.
        vp.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), list));
        // A null tint list keeps the icons' own colours.
        navView.setItemIconTintList(null);
        // 始终显示文字标签
        navView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        //设置点击事件
        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                //利用item的id来进行判断
                switch (item.getItemId()) {
                    // Each menu id maps to the pager index of the same tab.
                    case R.id.menu_home:
                        vp.setCurrentItem(0);
                        return true;
                    case R.id.menu_music:
                        vp.setCurrentItem(1);
                        return true;
                    case R.id.menu_video:
                        vp.setCurrentItem(2);
                        return true;
                    case R.id.menu_mine:
                        vp.setCurrentItem(3);
                        return true;
                }
                return false;
            }
        });
        if (!TextUtils.isEmpty(AppConfig.Token())) {
            //从首页启动计时
            AppConfig.StudyStartTime = Calendar.getInstance().getTimeInMillis();
        }
    }

    private void InitMusic() {
        boolean show = false;
        if (!TextUtils.isEmpty(AppConfig.Token())) {
            // Music shows only for a logged-in user whose stored SHOW_MUSIC is exactly "1".
            // Appending "" turns any stored type, or null, into a string for the comparison.
            show = (SharedPreferencesUtil.getParam("SHOW_MUSIC", "") + "").equals("1");
        } else {
            show = false;
        }
        // Menu item 1's title follows whichever fragment now sits at index 1.
        MenuItem item = navView.getMenu().getItem(1);
        if (show) {
            list.add(1, musicFragment);
            item.setTitle("音乐");
        } else {
            list.add(1, bannerFragment);
            item.setTitle("快讯");
        }
    }

    private void initMine() {
        // On the first call the list holds 3 pages, so nothing is removed. On a rebuild it holds
        // 4, and the old page 3 is dropped.
        if (list.size() > 3) {
            list.remove(list.size() - 1);
        }
        boolean showMine = false;
        if (!TextUtils.isEmpty(AppConfig.Token())) {
            // The teacher page shows only for a logged-in user whose USER_TYPE is not "2".
            // Everyone else, including logged-out users, gets the person page.
            showMine = !(SharedPreferencesUtil.getParam("USER_TYPE", "") + "").equals("2");
        } else {
            showMine = false;
        }
        if (showMine) {
            // A new fragment instance is created on every rebuild.
            teacherFragment = new TeacherFragment();
            list.add(teacherFragment);
        } else {
            personFragment = new PersonFragment();
            list.add(personFragment);
        }
        if (vp.getAdapter() != null) {
            vp.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        return Navigation.findNavController(this, R.id.nav_view).navigateUp();
    }

    @Override
    public void onPageSelected(int position) {
        Intent intent;
        // Page 3 without a token opens login and returns early, so lastindex and the page-0
        // handling below are skipped.
        if (position == 3) {
            if (TextUtils.isEmpty(AppConfig.Token())) {
                intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return;
            }
        }
        if (position != lastindex) {
            lastindex = position;
        }
        switch (position) {
            case 0:
                // Landing on home calls lostRocus on the home fragment's view1.
                homeFragment.view1.lostRocus();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * On API 23+ without overlay permission, this opens the overlay settings page with request
     * code 15, which onActivityResult handles. Below API 23, or when the permission is already
     * granted, it does nothing.
     */
    public void startFloatingService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 15);
                return;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay settings page (request 15, sent on API 23+) answers RESULT_CANCELED whatever
        // the user chose, so the permission itself decides whether the float window is built.
        switch (requestCode) {
            // Other request codes get only the superclass handling.
            default:
                return;
            case 15:
                if (Settings.canDrawOverlays(this))
                    MyApplication.getAppContext().InitFloatWindow();
                return;
        }
    }
}
