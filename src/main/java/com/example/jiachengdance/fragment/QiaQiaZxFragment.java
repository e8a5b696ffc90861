/*
 * Shows one paged song list for a category id and a tab title, where the title decides which of
 * three server endpoints fills it. Pages are fetched one at a time. onCreateView resets to page 1
 * and loads it, load more raises page and loads the next one, and each success appends rows,
 * stores last_page and tells the load-more footer whether more pages remain. Row highlights follow
 * RefreshLayoutEvent and RefreshSongStateEven, with the event bus registration running from
 * onStart to onDestroy. A tap on a row is passed on as a tap on that row's iv_play view.
 */
package com.example.jiachengdance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.adapter.Rmwq2Adapter;
import com.example.jiachengdance.bean.RmwqBean2;
import com.example.jiachengdance.bean.Song;
import com.example.jiachengdance.event.RefreshDbEvent;
import com.example.jiachengdance.event.RefreshLayoutEvent;
import com.example.jiachengdance.event.RefreshSongStateEven;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.MusicHotBean;
import com.example.jiachengdance.http.beans.MusicHotData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QiaQiaZxFragment extends Fragment {
    Rmwq2Adapter adapter;
    BaseLoadMoreModule loadMoreModule;
    RecyclerView lv;
    /**
     * Rows shown by the adapter, which is built on this list; it is cleared each time the view is
     * built.
     */
    List<RmwqBean2> mData = new ArrayList<>();

    /**
     * Page last requested. It is raised before a load-more request and lowered again if that
     * request fails.
     */
    int page = 1;
    /**
     * Page count from the last successful response; load more stops once page reaches it.
     */
    int last_page = 1;

    private int mId = 0;
    /**
     * Tab title read back from the "title" argument; empty when none was given.
     */
    private String Title = "";


    /** For the system, which restores the fragment with its arguments. */
    public QiaQiaZxFragment() {
    }

    /**
     * Title chooses the request in getServerData. Both are also kept as the "id" and "title"
     * arguments, which onCreateView reads back, so a restored fragment asks for the same list.
     */
    public QiaQiaZxFragment(int mId, String title) {
        this.mId = mId;
        Title = title;
        Bundle arguments = new Bundle();
        arguments.putInt("id", mId);
        arguments.putString("title", title);
        setArguments(arguments);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * RefreshDbEvent is posted only when a registration is being dropped, and it goes out before
     * the unregister.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().post(new RefreshDbEvent());
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Highlights only the row whose id matches the event and clears every other row; with no
     * match, all rows end plain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshLayoutEvent event) {
        int songID = event.getId();


        for (RmwqBean2 item : mData) {
            item.setIsclicked(item.getId() == songID);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Clears every row, then sets the matching row to the event's playstate, so a paused or
     * stopped song leaves no row highlighted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongEvent(RefreshSongStateEven even) {
        for (RmwqBean2 item : mData) {
            item.setIsclicked(false);
            if (item.getId() == even.songid) {
                item.setIsclicked(even.playstate);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qiaqia_zx, null);


        Bundle arguments = getArguments();
        if (arguments != null) {
            mId = arguments.getInt("id");
            Title = arguments.getString("title", "");
        }

        lv = view.findViewById(R.id.rv_rmwq1);
        // A view built again (back from another tab) starts over from page 1 on an empty list.
        mData.clear();
        page = 1;
        last_page = 1;
        InitData();

        return view;
    }

    /**
     * Builds a new adapter over mData on each call, wires paging and row taps, and then requests
     * the current page.
     */
    private void InitData() {

        adapter = new Rmwq2Adapter(R.layout.item_music_new, mData, true);
        loadMoreModule = adapter.getLoadMoreModule();


        LinearLayoutManager linearManager = new LinearLayoutManager(getContext());
        linearManager.setOrientation(OrientationHelper.VERTICAL);
        lv.setLayoutManager(linearManager);
        lv.setAdapter(adapter);

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with last_page 3, a page of 3 returns at once, while a page of 2
                // becomes 3 and that page is requested.
                if (page == last_page) {
                    return;
                }
                page++;
                getServerData();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A tap anywhere on the row acts as a tap on the row's iv_play view.
                view.findViewById(R.id.iv_play).callOnClick();

            }
        });

        getServerData();

    }

    private void getServerData() {

        Observable<BaseResponse<MusicHotBean>> request;

        // The title is compared as exact text: "最新" uses getMusicNew, "最热" uses musichot, and any
        // other title, empty included, uses getMusicTj. The page number and
        // AppConfig.LoadMusicCount set which page is fetched and its size.
        if (Title.equals("最新")) {
            request = HttpClient.getInstance().getApiService().getMusicNew(page, AppConfig.LoadMusicCount, mId);
        } else if (Title.equals("最热")) {
            request = HttpClient.getInstance().getApiService().musichot(page, AppConfig.LoadMusicCount, mId);
        } else {
            request = HttpClient.getInstance().getApiService().getMusicTj(page, AppConfig.LoadMusicCount, mId);
        }

        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<MusicHotBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<MusicHotBean> response) {
                        MusicHotBean bean = response.getData();
                        List<MusicHotData> list = bean.getData();
                        // last_page is replaced on each success, so the server's latest count
                        // decides when paging ends.
                        last_page = bean.getLast_page();

                        // With isSaveData set, each fetched item is also saved as an unselected
                        // Song row; otherwise the rows are only shown.
                        if (adapter.isSaveData) {
                            for (int i = 0; i < list.size(); i++) {
                                MusicHotData temp = list.get(i);

                                RmwqBean2 news = new RmwqBean2(temp.getId(), temp.getImage(), temp.getUrl(), temp.getTitle(), temp.getSynopsis(), temp.getC_name(), false);
                                adapter.addData(news);

                                new Song(temp.getTitle(), temp.getSynopsis(),
                                        0L, 0, temp.getImage(),
                                        temp.getUrl(), temp.getId(), false, temp.getC_name()).save();
                            }
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                MusicHotData temp = list.get(i);

                                RmwqBean2 news = new RmwqBean2(temp.getId(), temp.getImage(), temp.getUrl(), temp.getTitle(), temp.getSynopsis(), temp.getC_name(), false);
                                adapter.addData(news);

                            }
                        }



                        // The toast appears only when the list is still empty after this load,
                        // that is, when the first page brought no items.
                        if (mData.size() == 0) {
                            ToastUtil.show("暂无数据");
                        }

                        // Example: with last_page 3, loading page 2 keeps load more open, and
                        // loading page 3 makes the footer show the end.
                        if (page < last_page) {
                            loadMoreModule.loadMoreComplete();
                        } else {
                            loadMoreModule.loadMoreEnd();
                        }


                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        if (response != null) {
                            ToastUtil.show(response.getMsg() + "");
                        }
                        // load-more raised page before the call: lower it again, and the footer
                        // offers to load that page once more
                        if (page > 1) {
                            page--;
                        }
                        loadMoreModule.loadMoreFail();
                    }
                }));

    }


}
