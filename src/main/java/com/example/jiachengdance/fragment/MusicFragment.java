/*
 * Builds the music home screen. onCreateView sizes a banner and fills a fixed four-entry menu
 * grid. It then starts two requests that run on an IO thread and deliver results on the main
 * thread. The index request fills the banner images and a two-column dance grid whose taps open
 * QiaQiaActivity. The paged hot-music request appends rows to mData through MusicListAdapter, and
 * when the adapter's isSaveData flag is set it also saves each row as a Song; load-more raises
 * page and repeats the request until page reaches the server's last_page. From onStart until
 * onDestroy the fragment is registered on EventBus, so RefreshSongStateEven events can mark which
 * hot-music row is playing.
 */
package com.example.jiachengdance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.activity.MyMusicActivity;
import com.example.jiachengdance.activity.QiaQiaActivity;
import com.example.jiachengdance.activity.SongListActivity;
import com.example.jiachengdance.adapter.MusicDanceAdapter;
import com.example.jiachengdance.adapter.MusicListAdapter;
import com.example.jiachengdance.adapter.MusicMenuAdapter;
import com.example.jiachengdance.bean.MusicDanceBean;
import com.example.jiachengdance.bean.MusicMenuBean;
import com.example.jiachengdance.bean.RmwqBean2;
import com.example.jiachengdance.bean.Song;
import com.example.jiachengdance.event.RefreshDbEvent;
import com.example.jiachengdance.event.RefreshSongStateEven;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.MusicHotData;
import com.example.jiachengdance.http.beans.MusicIndexBannerData;
import com.example.jiachengdance.http.beans.MusicIndexBean;
import com.example.jiachengdance.http.beans.MusicIndexWzData;
import com.example.jiachengdance.http.beans.MusicListBean2;
import com.example.jiachengdance.http.beans.MusicListBeanHttp;
import com.stx.xhb.androidx.XBanner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicFragment extends Fragment {
    /**
     * All three lists are looked up in onCreateView, but rv_dance gets its layout manager and
     * adapter only when the index request succeeds.
     */
    private RecyclerView rv_menu,rv_music,rv_dance;
    /**
     * Null until the index request succeeds, and replaced by a new adapter on each success.
     */
    private MusicDanceAdapter musicDanceAdapter;


    private MusicMenuAdapter menuAdapter;
    private List<MusicMenuBean> menu_datas;
    /**
     * Replaced by a fresh list on every successful index response, so rows never pile up across
     * responses.
     */
    private List<MusicDanceBean> dance_datas;
    private XBanner xBanner;



    /**
     * adapter wraps mData, so adapter.addData appends to mData, and onSongEvent walks the same row
     * objects the adapter shows.
     */
    MusicListAdapter adapter;
    BaseLoadMoreModule loadMoreModule;
    /**
     * Created once per fragment instance and outlives any one view; InitHotMusic clears it before
     * each new first page.
     */
    List<RmwqBean2> mData = new ArrayList<RmwqBean2>();

    // 分页
    int page = 1;
    /**
     * Starting at 1, equal to page, means load-more does nothing until a response reports more
     * than one page.
     */
    int last_page = 1;


    @Override
    public void onStart() {
        super.onStart();
        // 注册订阅事件
        if(!EventBus.getDefault().isRegistered(this)){
            // EventBus throws an exception if the same subscriber registers twice, and onStart can
            // run many times before onDestroy.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy keeps song-state events arriving while the fragment is
        // stopped.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_music, null);
        xBanner = v.findViewById(R.id.xbanner);
        rv_menu = v.findViewById(R.id.rv_menu);
        rv_music = v.findViewById(R.id.rv_music);
        rv_dance = v.findViewById(R.id.rv_dance);

        // 设置Banner比例
        int bannerHeight = (AppConfig.Screen_Width / 9) * 4;
        ViewGroup.LayoutParams bparmas = xBanner.getLayoutParams();
        // The params object is changed in place before the view has been laid out, so the first
        // layout uses the new height.
        bparmas.height = bannerHeight;

        TextView tv_more = v.findViewById(R.id.tv_more);
        // Both "more" links start hidden, so their click handlers only run if the views are made
        // visible again.
        tv_more.setVisibility(View.GONE);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(),"功能正在开发中",Toast.LENGTH_SHORT).show();
            }
        });

        TextView tv_more2 = v.findViewById(R.id.tv_more2);
        tv_more2.setVisibility(View.GONE);
        tv_more2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(),"功能正在开发中",Toast.LENGTH_SHORT).show();
            }
        });

        TextView tv_wz = v.findViewById(R.id.tv_wz);
        // Fake bold thickens the strokes drawn by the paint, so no bold typeface is needed.
        tv_wz.getPaint().setFakeBoldText(true);

        TextView tv_rmwqtj = v.findViewById(R.id.tv_rqwqtj);
        tv_rmwqtj.getPaint().setFakeBoldText(true);

        TextView tv_titlebar = v.findViewById(R.id.tv_titlebar);
        tv_titlebar.getPaint().setFakeBoldText(true);


        menu_datas = new ArrayList<>();

        // The first three entries open the same SongListActivity and differ only in the "Title"
        // extra that the click handler passes.
        menu_datas.add(new MusicMenuBean("热门舞曲",R.mipmap.music_rmwz,SongListActivity.class));
        menu_datas.add(new MusicMenuBean("新歌推荐",R.mipmap.music_xgtj,SongListActivity.class));
        menu_datas.add(new MusicMenuBean("最近播放",R.mipmap.music_zhbf,SongListActivity.class));
        menu_datas.add(new MusicMenuBean("我的收藏",R.mipmap.music_wdsc,MyMusicActivity.class));

        // Four spans, so the four menu entries sit in a single row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        rv_menu.setLayoutManager(manager);

        menuAdapter = new MusicMenuAdapter(R.layout.item_music_menu, menu_datas);
        menuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // The position indexes menu_datas directly because menuAdapter was built on this
                // same list.
                MusicMenuBean entity = menu_datas.get(position);
                // An entry with no target class is ignored on tap; all four entries added above
                // have one.
                if (entity.getObjClass() == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), entity.getObjClass());
                intent.putExtra("Title",entity.getMenu());
                startActivity(intent);
            }
        });

        rv_menu.setAdapter(menuAdapter);

        // Both requests start without waiting for each other. Each callback touches only its own
        // views and fields, so they can finish in either order.
        InitDance();

        InitHotMusic();

        return v;
    }

    /**
     * Requests the index data once. On success it turns the banner list into plain image URLs and
     * the music list into dance rows.
     */
    private void InitDance() {
        HttpClient.getInstance()
                .getApiService()
                .getmusicIndex()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<MusicIndexBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<MusicIndexBean> bean) {
                        MusicIndexBean mib = bean.getData();
                        List<MusicIndexBannerData> banner=mib.getImage();

                        // The banner adapter below captures this list and looks up each page's
                        // image by position in it.
                        List<String> images=new ArrayList<String>();

                        for (int i = 0; i < banner.size(); i++) {
                            images.add(banner.get(i).getImage());
                        }

                        xBanner.setData(images,null);
                        // XBanner calls loadBanner for each page with its position, and Glide
                        // loads the matching URL into that page's view, which is cast to
                        // ImageView.
                        xBanner.setmAdapter(new XBanner.XBannerAdapter() {
                            @Override
                            public void loadBanner(XBanner banner, Object model, View view, int position) {
                                // 使用Glide加载图片
                                Glide.with(getContext()).load(images.get(position)).into((ImageView) view);
                            }
                        });
                        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                            /**
                             * 当Item被点击的时候回调此方法
                             */
                            @Override
                            public void onItemClick(XBanner banner, Object model, View view, int position) {
                                // The position is zero-based, so the toast counts from 1: tapping
                                // the first image shows 1.
                                Toast.makeText(getActivity(), "点击了第" + (position + 1) + "张图片", Toast.LENGTH_SHORT).show();
                            }
                        });



                        List<MusicIndexWzData> dance=mib.getMusic();

                        dance_datas = new ArrayList<>();
                        for (int i = 0; i < dance.size(); i++) {
                            MusicIndexWzData danceData = dance.get(i);
                            // The play count is turned into text with a fixed suffix; a play_num
                            // of 12 shows as "12万".
                            dance_datas.add(new MusicDanceBean(danceData.getId(),danceData.getTitle(),danceData.getImage(),danceData.getPlay_num()+"万"));
                        }

                        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
                        rv_dance.setLayoutManager(manager);

                        musicDanceAdapter = new MusicDanceAdapter(R.layout.item_music_dance, dance_datas);
                        musicDanceAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                                // The row is taken from the adapter, so it is the object that was
                                // actually bound at that position.
                                MusicDanceBean musicDanceBean = (MusicDanceBean) baseQuickAdapter.getItem(position);
                                GotoNext(musicDanceBean);
                            }
                        });

                        rv_dance.setAdapter(musicDanceAdapter);


                    }

                    // When the index request fails, the banner and dance grid are left empty and
                    // no message is shown.
                    @Override
                    public void onFailed(BaseResponse bean) {
                    }
                }));
    }



    /**
     * Passes the dance row's id and title as the "id" and "title" extras.
     */
    private void GotoNext(MusicDanceBean musicDanceBean) {
        Intent intent = new Intent(getContext(), QiaQiaActivity.class);

        intent.putExtra("id", musicDanceBean.getId());
        intent.putExtra("title",musicDanceBean.getDance_title());
        startActivity(intent);
    }

    // 注册成功以后，接收音乐状态改变事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongEvent(RefreshSongStateEven even) {
        // 收到了更新歌曲效果，将所有歌曲设为播放false，再设置列表里的播放状态
        for (RmwqBean2 dataBean : mData) {
            dataBean.setIsclicked(false);
            // A row whose id equals even.songid takes even.playstate. An event with playstate
            // false therefore leaves every row unmarked.
            if (dataBean.getId() == even.songid) {
                dataBean.setIsclicked(even.playstate);
            }
        }

        if (adapter != null) {
            // Every row is rebound, because any number of rows may have changed their flag.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets up the hot-music list: it resets paging, builds the adapter on mData, wires load-more
     * and row clicks, and then asks for page 1.
     */
    private void InitHotMusic(){
        // A view built again (after the pager dropped it) starts over from page 1 on an empty list.
        mData.clear();
        page = 1;
        adapter = new MusicListAdapter(R.layout.item_music_list, mData);

        // Cached so the response callbacks can report load-more state without going back through
        // the adapter.
        loadMoreModule = adapter.getLoadMoreModule();

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(manager.VERTICAL);
        rv_music.setLayoutManager(manager);

        rv_music.setAdapter(adapter);

        // The load-more module calls this when the list is scrolled to its end.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request and lowered again if the request fails.
                if (page == last_page)
                    return;

                page++;    // 页面加1
                // With last_page 3, successive calls request page 2 and then page 3; once page is
                // 3 the check above returns and no request is made.
                getMusicServerData();
            }
        });


        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                if (view != null) {
                    // A tap anywhere on a row is passed to that row's img_play view, so the row
                    // and its play button run the same handler. Each row view must contain
                    // img_play.
                    view.findViewById(R.id.img_play).callOnClick();
                }

            }
        });

        // The first page is requested as soon as the list is wired, with page set to 1 above.
        getMusicServerData();
    }

    /**
     * Requests the current page, with AppConfig.LoadMusicCount rows per page. Each success appends
     * that page's rows to the list.
     */
    private void getMusicServerData() {
        HttpClient.getInstance()
                .getApiService()
                .getMusicList(page,AppConfig.LoadMusicCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<MusicListBeanHttp>>() {
                    @Override
                    public void onSuccess(BaseResponse<MusicListBeanHttp> bean) {
                        // The rows and last_page sit one level down, in the music part of the
                        // response data.
                        MusicListBean2 dt = bean.getData().getMusic();

                        List<MusicHotData> list = dt.getData();
                        // Updated on every success, so a change in the server's page count moves
                        // the point where loading stops.
                        last_page = dt.getLast_page();
                        // Either way every row is appended with its flag false. When isSaveData is
                        // set, each row is also built as a Song from the same fields and saved.
                        if (adapter.isSaveData) {
                            for (MusicHotData item : list) {
                                adapter.addData(new RmwqBean2(item.getId(), item.getImage(), item.getUrl(), item.getTitle(), item.getSynopsis(), item.getC_name(), false));


                                Song savesongs = new Song(item.getTitle(), item.getSynopsis(), 0L, 0, item.getImage(), item.getUrl(), item.getId(), false, item.getC_name());
                                savesongs.save();
                            }
                        } else {
                            for (MusicHotData item : list) {
                                adapter.addData(new RmwqBean2(item.getId(), item.getImage(), item.getUrl(), item.getTitle(), item.getSynopsis(), item.getC_name(), false));
                            }
                        }

                        // The check runs after appending, so the message appears only when this
                        // and every earlier page brought no rows.
                        if (mData.size() == 0)
                            ToastUtil.show("暂无数据");

                        // 处理分页
                        if (page < last_page) {
                            // If page 1 of 3 just loaded, loadMoreComplete lets the footer ask for
                            // more. If page 3 of 3 loaded, loadMoreEnd stops further loading.
                            loadMoreModule.loadMoreComplete();
                        } else {
                            loadMoreModule.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(BaseResponse bean) {
                        // The response may be null on failure, and a message is shown only when
                        // one exists.
                        if (bean != null) {
                            ToastUtil.show("" + bean.getMsg());
                        }
                        // load-more raised page before the call: lower it again, and the footer
                        // offers to load that page once more
                        if (page > 1) {
                            // A failed first page leaves page at 1, never 0. A failed page 3 sets
                            // it back to 2, so the next load-more asks for page 3 again.
                            page--;
                        }
                        loadMoreModule.loadMoreFail();
                    }
                }));
    }


    // 接收数据库刷新事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshDbEvent event) {

    }
}
