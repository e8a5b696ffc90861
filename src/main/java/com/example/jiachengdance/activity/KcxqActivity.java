/*
 * Shows one course's detail screen for the course id passed in the intent, with an embedded video
 * player for video courses and a live-room button for other courses. Every onStart calls DataToUI,
 * which requests the course detail and a rating check; on success, showDetail fills the header
 * texts, the price button, the collect icon and a three-tab pager tied to a MagicIndicator. The
 * fields set by showDetail (is_pay, kcType, MeetRoom, shareurl, url) are read later by play,
 * GoToOnLive, Comment, the share button and the player option builder, so those actions depend on
 * the detail having loaded. The static detailPlayer lets play, and the base detail activity
 * through getGSYVideoPlayer, reach the current screen's player.
 */
package com.example.jiachengdance.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.SharedPreferencesUtil;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.base.StandardGSYVideoPlayerNew;
import com.example.jiachengdance.fragment.KcxqMuFragment;
import com.example.jiachengdance.fragment.KcxqZlFragment;
import com.example.jiachengdance.fragment.KcxqZpqFragment;
import com.example.jiachengdance.fragment.MyFragmentAdapter;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.CollectBean;
import com.example.jiachengdance.http.beans.CourseDetailBean;
import com.example.jiachengdance.http.beans.CourseDetailData;
import com.example.jiachengdance.http.beans.GradeCourseBean;
import com.example.jiachengdance.http.beans.Underway;
import com.example.jiachengdance.myview.CourseGradeDialog;
import com.example.jiachengdance.myview.ScaleTransitionPagerTitleView;
import com.gyf.immersionbar.ImmersionBar;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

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

public class KcxqActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> implements View.OnClickListener {
    /**
     * Public and static, so it is reachable without an instance of this screen; each onCreate
     * overwrites it with the newest screen's player.
     */
    public static StandardGSYVideoPlayerNew detailPlayer;
    private ImageView iv_back;
    ViewPager mPager;
    RelativeLayout rl_titlebar;
    private ImageView iv_back2;
    ImageView share;
    MagicIndicator magicIndicator;
    /**
     * Empty until the first detail of a type 1 course supplies the first catalogue entry.
     * showDetail treats an empty value as "not loaded yet", and getGSYVideoOptionBuilder passes it
     * to the player.
     */
    private String url="";
    TextView tv_title,tv_ls,tv_rs2,tv1,tv2,tv_gz,btnOnLine;
    ImageView iv_tx,iv2,iv3;
    TextView tv_pay;
    View view;
    /**
     * Room number and password for the live session. It comes from the detail's underway entry, or
     * is built from the detail's own room fields. While it is null, GoToOnLive does nothing.
     */
    private Underway MeetRoom;
    /**
     * cid is 0 when the intent has no "cid" extra, and every request then uses 0. is_pay of 1
     * blocks playing and going live. kcType stays 0 until a detail arrives, and Comment ignores
     * taps while it is 0. is_collect of 1 selects the filled collect icon.
     */
    private int cid,is_pay=1,kcType=0,is_collect=0;
    /**
     * Stays null until the rating dialog is first shown, so it also serves as the shown-once flag.
     */
    private CourseGradeDialog courseGradeDialog;
    /**
     * Stays empty until a detail arrives, so sharing earlier passes an empty link.
     */
    private String shareurl = "";
    /** The detail and rating-check requests, dropped when the screen is destroyed. */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Loads the given address into the shared player and clicks its start button, so playback
     * begins at once; the true argument asks the player to cache while playing.
     */
    public void play(String str, int istest) {
        // is_pay starts at 1 and only changes when the course detail arrives. Until then, any
        // lesson with istest above zero is refused, while a trial lesson (istest 0) always plays.
        if(is_pay==1&&istest>0){
            ToastUtil.show("请先购买课程");
            return;
        }
        detailPlayer.setUp(str, true,null);
        detailPlayer.getStartButton().performClick();
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar is hidden and the immersion bar set up before the layout is inflated.
        // Every view lookup below needs the layout to be set first.
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this)
                .init();
        setContentView(R.layout.activity_kcxq);
        // Read once here; onStart and every request that follows reuse this id.
        cid=this.getIntent().getIntExtra("cid",0);
        iv_back = findViewById(R.id.iv_back);
        iv_back2 = findViewById(R.id.iv_back2);
        //控件初始化
        tv_gz=findViewById(R.id.tv_gz);
        iv_tx=findViewById(R.id.iv_tx);
        iv2=findViewById(R.id.iv2);
        iv3=findViewById(R.id.iv3);
        tv_pay=findViewById(R.id.tv_pay);
        share=findViewById(R.id.share);
        // Replaces the static player reference with this screen's player, which getGSYVideoPlayer
        // hands to the base class.
        detailPlayer = findViewById(R.id.detail_player);
        rl_titlebar = findViewById(R.id.rl_titlebar);
        view=findViewById(R.id.view);
        magicIndicator = findViewById(R.id.mfsp_tab);
        tv_title=findViewById(R.id.tv_title);
        tv_ls=findViewById(R.id.tv_ls);
        tv_rs2=findViewById(R.id.tv_rs2);
        tv1=findViewById(R.id.tv1);
        tv2=findViewById(R.id.tv2);
        mPager = findViewById(R.id.mfsp_viewpager);
        btnOnLine = findViewById(R.id.btnOnLine);
        iv_back.setOnClickListener(this);
        iv_back2.setOnClickListener(this);
        tv_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(KcxqActivity.this,"功能正在开发中",Toast.LENGTH_SHORT).show();
            }
        });
        //评论按钮
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Comment();
            }
        });
        //收藏按钮
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a saved token, the collect tap opens the login screen with CLEAR_TOP
                // instead of sending the request. The request sends the course id with type 3.
                if (TextUtils.isEmpty(AppConfig.Token())){
                    Intent intent=new Intent(KcxqActivity.this,LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else{
                    // The response body is not read. The local flag flips on any success, and on
                    // failure the icon stays as it was.
                    HttpClient.getInstance().getApiService()
                            .collectclick(cid,3, AppConfig.Token())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<CollectBean>>() {
                                @Override
                                public void onSuccess(BaseResponse<CollectBean> response) {
                                    // Each successful tap flips the state and the icon follows it.
                                    is_collect = is_collect == 1 ? 0 : 1;
                                    iv3.setImageResource(is_collect == 1 ? R.mipmap.spbf_sc2 : R.mipmap.spbf_sc);
                                }
                                @Override
                                public void onFailed(BaseResponse response) {
                                }
                            }));
                }
            }
        });
        //分享按钮
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares only the link taken from the detail, through the ShareSDK one-key share
                // panel.
                OnekeyShare oks = new OnekeyShare();
                oks.setUrl(shareurl);
                oks.show(KcxqActivity.this);
            }
        });
        //隐藏标题
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        //隐藏返回键
        detailPlayer.getBackButton().setVisibility(View.GONE);
        //拖动进度条时显示进度文字
        detailPlayer.setShowDragProgressTextOnSeekBar(true);
    }
    /**
     * Starts two independent requests, the course detail and the rating check. Both are registered
     * in mDisposables when they are subscribed and report back on the main thread. A failed detail
     * request changes nothing, so the screen keeps what the last successful load showed.
     */
    private void DataToUI() {
        HttpClient.getInstance().getApiService()
                .getCourseDetail(cid, AppConfig.Token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mDisposables::add)
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<CourseDetailBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CourseDetailBean> response) {
                        // The data object is used without a null check. showDetail receives it
                        // together with its catalogue list.
                        CourseDetailBean courseDetailBean=response.getData();
                        showDetail(courseDetailBean, courseDetailBean.getCc_list());
                    }
                    @Override
                    public void onFailed(BaseResponse response) {
                    }
                }));
        // Set on every load, replacing the listener from the previous load.
        btnOnLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToOnLive();
            }
        });
        //判断课程
        checkclass();
    }
    /**
     * 在线直播
     */
    public void GoToOnLive() {
        if(is_pay==1){
            ToastUtil.show("请先购买课程");
            return;
        }
        if(MeetRoom==null) return;
        try {
            //打开APP
            String Producid = "hst";
            // Falls back to a default nickname when none is saved. The saved value is turned into
            // text before it is placed in the link.
            String ProducName = SharedPreferencesUtil.getParam("Nickname", "匿名学生").toString();
            String conferenceNum = MeetRoom.getRoom_num();
            String conferencePW = MeetRoom.getRoom_psw();
            String isregUserAlias = "2";
            String url;
            // The format fills the producer host, the nickname, the room number and password, and
            // user type "2". For example, room 123 with password abc gives a link ending in
            // "/rid=123/rpwd=abc/utype=2".
            url = String.format("launcher.fsm://link=TCP:a.%s.com:1089/uname=%s/rid=%s" + "/rpwd=%s/utype=%s", Producid, ProducName, conferenceNum, conferencePW, isregUserAlias);
            Intent intentW = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            startActivity(intentW);
        } catch (Exception e) {
            ToastUtil.show("请先安装好视通云会议客户端再观看直播...");
        }

    }
    /**
     * 判断是否出现评分框
     */
    private void checkclass() {
        HttpClient
                .getInstance()
                .getApiService()
                .checkCourseCulumStatus(AppConfig.Token(),cid)
                .subscribeOn(Schedulers.io())  // 读写线程
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mDisposables::add)
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<GradeCourseBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<GradeCourseBean> response) {
                        if(response.getData().getGradeCourse()==1){
                            showgrade();
                        }
                    }
                    @Override
                    public void onFailed(BaseResponse response) {
                    }
                }));

    }
    /**
     * 显示打分框
     */
    private void showgrade() {
        // Shown at most once per screen, though checkclass runs on every onStart.
        if(courseGradeDialog!=null) return;
        // The dialog gets the course id so that it can submit the rating for this course.
        courseGradeDialog=new CourseGradeDialog(this);
        courseGradeDialog.setCID(cid);
        courseGradeDialog.show();
    }
    /**
     * 评论界面
     */
    private void Comment() {
        // While kcType is still 0 (no detail yet, or a course of that type), taps do nothing.
        // Otherwise a logged-out user goes to login, and a logged-in user opens the comment screen
        // for this course with type 3.
        if(kcType==0) return;
        if (TextUtils.isEmpty(AppConfig.Token())){
            Intent intent=new Intent(KcxqActivity.this,LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else{
            Intent intent=new Intent(KcxqActivity.this, CommentActivity.class);
            intent.putExtra("id",cid);
            intent.putExtra("type",3);
            intent.putExtra("Title","课程评论");
            startActivity(intent);
        }
    }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return detailPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // The thumbnail is a blank ImageView, so no cover image is shown before playback.
        ImageView imageView = new ImageView(this);

        // Read when showDetail calls initVideoBuilderMode, so url already holds the first lesson,
        // or stays empty for an empty catalogue. The options cache while playing, allow touch
        // gestures, turn off auto-rotation and the Wi-Fi tip, and lock fullscreen.
        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(url)
                .setCacheWithPlay(true)
                .setVideoTitle("这里是一个竖直方向的视频")
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setNeedShowWifiTip(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);
    }

    @Override
    public void clickForFullScreen() {
    }


    @Override
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }
    /**
     * 显示授课详情
     */
    private void showDetail(CourseDetailBean courseDetailBean, List<CourseDetailData> DataList) {
        // Compared as a string. A missing USER_TYPE becomes "", so every user type except "2" has
        // the pay button hidden; it shows again once a student has logged in.
        tv_pay.setVisibility((SharedPreferencesUtil.getParam("USER_TYPE","")+"").equals("2") ? View.VISIBLE : View.INVISIBLE);
        List<Fragment> fragments = new ArrayList<>();
        shareurl=courseDetailBean.getShare();
        is_collect=courseDetailBean.getIs_collect();
        iv3.setImageResource(is_collect==1? R.mipmap.spbf_sc2:R.mipmap.spbf_sc);
        // Defaults to free: a cost that is not a number, such as "abc", throws
        // NumberFormatException and leaves f at 0. A cost of "12.50" parses to 12.5 and takes the
        // paid branch.
        float f=0;
        try {
            f=Float.parseFloat(courseDetailBean.getCost());
        } catch (NumberFormatException e) {
        }
        if(f==0){
            // Free course: after the login check, the button opens MfkcbmActivity for this course
            // id.
            tv_pay.setText("免费体验");
            tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(AppConfig.Token())){
                        Intent intent=new Intent(KcxqActivity.this,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }else{
                        Intent intent=new Intent(KcxqActivity.this,MfkcbmActivity.class);
                        intent.putExtra("cid",cid);
                        startActivity(intent);
                    }
                }
            });
        }else{
            // Paid course: the label is a currency sign followed by the raw cost text, and after
            // the login check the tap opens QrddActivity for this course id.
            tv_pay.setText("\uffe5"+courseDetailBean.getCost());
            // is_pay of 2 hides the buy button for a paid course.
            if(courseDetailBean.getIs_pay()==2) tv_pay.setVisibility(View.INVISIBLE);
            tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(AppConfig.Token())){
                        Intent intent=new Intent(KcxqActivity.this,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }else{
                        Intent intent=new Intent(KcxqActivity.this,QrddActivity.class);
                        intent.putExtra("cid",cid);
                        startActivity(intent);
                    }
                }
            });
        }
        // The course image goes into iv_tx, with a default icon shown while it loads.
        Glide
                .with(this)
                .load(courseDetailBean.getImage())
                .placeholder(R.mipmap.icon_mr)
                .into(iv_tx);
        tv_title.setText(courseDetailBean.getName());
        tv1.setText(courseDetailBean.getName());
        tv_ls.setText("授课老师："+courseDetailBean.getNickname());
        tv2.setText("授课老师："+courseDetailBean.getNickname());
        // With a quota of 30 and 12 enrolled, this shows the quota as 30人 and the enrolment as
        // 12人.
        tv_rs2.setText("课程人数："+courseDetailBean.getQuota()+"人 | 已报名："+courseDetailBean.getEnroll()+"人");
        // A type of 1 switches to the video layout with the player. Any other type shows the title
        // bar and prepares the live room.
        kcType=courseDetailBean.getType();
        if(kcType==1){
            rl_titlebar.setVisibility(View.GONE);
            detailPlayer.setVisibility(View.VISIBLE);
            iv_back2.setVisibility(View.VISIBLE);
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            // Only the first catalogue entry is preloaded, on the first load alone: the reload on
            // coming back to the screen keeps the lesson the player holds and where it is in it.
            if(TextUtils.isEmpty(url)){
                if(DataList.size()>0) url=DataList.get(0).getUrl();
                initVideoBuilderMode();
            }
        }else{
            detailPlayer.setVisibility(View.GONE);
            iv_back2.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            rl_titlebar.setVisibility(View.VISIBLE);
            // When the underway entry is missing or has no room number, a room is built from the
            // detail's own room number and password, if the detail has one.
            MeetRoom=courseDetailBean.getUnderway();
            if((MeetRoom==null||TextUtils.isEmpty(MeetRoom.getRoom_num()))&&!TextUtils.isEmpty(courseDetailBean.getRoom_num())){
                MeetRoom=new Underway();
                MeetRoom.setRoom_num(courseDetailBean.getRoom_num());
                MeetRoom.setRoom_psw(courseDetailBean.getRoom_psw());
            }
            // The live button appears only when getIs() is 1 and a room number exists. This code
            // only ever makes it visible; its starting visibility comes from the layout.
            if(courseDetailBean.getIs()==1&&MeetRoom!=null&&!TextUtils.isEmpty(MeetRoom.getRoom_num())){
                btnOnLine.setVisibility(View.VISIBLE);
            }
        }
        // Set after the layout switch. From here on, play and GoToOnLive allow access unless the
        // value is 1.
        is_pay=courseDetailBean.getIs_pay();
        // The tabs are, in order: the detail text, the catalogue (flagged when the course type is
        // 2) and the photo wall for this course id. Their order must match the three titles in
        // mDataList.
        fragments.add(new KcxqZlFragment(courseDetailBean.getDetail()));
        fragments.add(new KcxqMuFragment(DataList, courseDetailBean.getType() == 2));
        fragments.add(new KcxqZpqFragment(cid));
        mPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), fragments));
        // Each load builds a new navigator and sets it on the indicator, replacing the previous
        // one.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        List<String> mDataList = new ArrayList<>();
        mDataList.add("资料");
        mDataList.add("目录");
        mDataList.add("照片墙");
        // The pager and indicator are linked by hand. Without these forwards the tab highlight
        // would not follow swipes. The listener of an earlier load is dropped first.
        mPager.clearOnPageChangeListeners();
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
        // Each reload returns the pager to the first tab.
        mPager.setCurrentItem(0);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(15);
                // Each title gets a third of the screen width; on a 1080 px wide screen that is
                // 360 px, so the three titles fill the row.
                simplePagerTitleView.setWidth(getResources().getDisplayMetrics().widthPixels * 1 / 3);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and the page-change listener above then
                        // moves the indicator.
                        mPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The line sits 3 dp above the bottom edge and is drawn in the gold colour.
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(Color.parseColor("#D8B767"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }
    /**
     * Shows the launcher icon at once, then has Glide take a frame at 3,000,000 microseconds (3
     * seconds into the video) from the address. The frame is centre-cropped, and the launcher icon
     * is kept on error. The application context ties the load to the app rather than to this
     * screen.
     */
    private void loadCover(ImageView imageView, String url) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.ic_launcher);
        Glide.with(getApplicationContext())
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .frame(3000000)
                                .centerCrop()
                                .error(R.mipmap.ic_launcher)
                                .placeholder(R.mipmap.ic_launcher))
                .load(url)
                .into(imageView);
    }
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onStart() {
        // Marks this screen as the current one in the shared BaseActivity field before the reload
        // starts.
        BaseActivity.CurrentActivity = this;
        // Runs on every onStart, so coming back from login or purchase screens fetches the detail
        // again and refreshes is_pay, the pay button and the pager; the player is set up on the
        // first load only. It also re-runs checkclass each time, which shows its dialog once.
        DataToUI();
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Disposes the pending detail and rating requests, so their callbacks do not reach this
        // screen's views after it is destroyed.
        mDisposables.clear();
        super.onDestroy();
    }

}
