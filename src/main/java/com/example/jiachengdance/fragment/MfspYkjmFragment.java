/*
 * Shows one category page from MfspFragment: a four-column grid of sub-category tabs built from
 * its arguments and, below it, a two-column paged grid of videos for the selected tab. Choosing a
 * tab, with the first chosen automatically, resets the list and paging through getTabData, and
 * getServerData then fetches the current page and appends its videos. Load-more raises page and
 * calls getServerData again. The fields id, page and last_page are the shared state: id picks the
 * sub-category, page is the page requested, and last_page is the page count the server reported.
 */
package com.example.jiachengdance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.activity.SpbfActivity;
import com.example.jiachengdance.adapter.MfspAdapter;
import com.example.jiachengdance.adapter.MfspYkjmTabAdapter;
import com.example.jiachengdance.bean.MfspBean;
import com.example.jiachengdance.bean.MfspYkjmTabBean;
import com.example.jiachengdance.bean.RqkcBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.VideoListBean;
import com.example.jiachengdance.http.beans.VideoListData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MfspYkjmFragment extends Fragment {

    private RecyclerView rv_ykjm;
    private MfspYkjmTabAdapter ykjmAdapter;
    /**
     * Tab entries, one per sub-item, built from the tabs and ids arguments.
     */
    private List<MfspYkjmTabBean> mData;
    String name;
    String[] tabs;
    int[] ids;
    int p_id;
    private RecyclerView lv;
private BaseLoadMoreModule loadMoreModule;
    /**
     * Backing list of the video adapter, so clearing it here empties the grid.
     */
    private List<MfspBean> mDatas;
    private MfspAdapter adapter;
    private List<RqkcBean> mData2 = new ArrayList<>();
    int page = 1;
    /**
     * Starting at 1, equal to page, means load-more does nothing until a reply reports more pages.
     */
    private int last_page = 1;
    /**
     * Id of the selected sub-category, sent with every videolist request.
     */
    int id;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mfsp_ykjm, null);

        // These are the arguments MfspFragment puts on each page; they are expected to be set.
        Bundle bundle = getArguments();
        name = bundle.getString("name");
        tabs = bundle.getStringArray("tabs");
        ids = bundle.getIntArray("ids");
        p_id = bundle.getInt("p_id");


        rv_ykjm = view.findViewById(R.id.rv_ykjm);
        mData = new ArrayList<>();

        lv = view.findViewById(R.id.rv_mfsp);
        mDatas = new ArrayList<>();
        // Runs before the video adapter exists, so the first getTabData skips its clearing. The
        // request it starts replies on the main thread only after onCreateView has set adapter and
        // loadMoreModule.
        InitTabMenu();

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

        lv.setLayoutManager(layoutManager);

        adapter = new MfspAdapter(R.layout.item_mfsp, mDatas);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent spbfIntent = new Intent(getParentFragment().getActivity(), SpbfActivity.class);
                // The cast holds because the adapter is built over MfspBean items; the bean's id
                // is what the player screen receives as id.
                MfspBean bean = (MfspBean) adapter.getItem(position);

                spbfIntent.putExtra("id",bean.getId());
                startActivity(spbfIntent);
            }
        });
        loadMoreModule = adapter.getLoadMoreModule();
        // Load-more is not offered when the first page does not fill the grid.
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // Stops at the last reported page. Example: with last_page 3, pages 2 and 3 are
            // requested in turn, and after that the listener returns without a call.
            if (page == last_page){
                return;
            }
            page++;
            getServerData();
        });
        lv.setAdapter(adapter);


        return view;
    }

    private void InitTabMenu() {


        // tabs and ids are parallel arrays, so ids must hold at least tabs.length entries.
        for(int i = 0;i < tabs.length;i++){
            mData.add(new MfspYkjmTabBean(tabs[i], ids[i]));
        }


        GridLayoutManager ykjmLayoutManager = new GridLayoutManager(getContext(), 4);
        rv_ykjm.setLayoutManager(ykjmLayoutManager);
        ykjmAdapter = new MfspYkjmTabAdapter(R.layout.item_ykjm, mData);
        ykjmAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                view.setSelected(true);
                for(int i = 0;i< mData.size();i++){
                    if (i != position){
                        View itemView = adapter.getViewByPosition(i, R.id.rl_ykim);
                        itemView.setSelected(false);
                    }
                }
                // The tapped tab's id replaces the current one, and its list restarts from page 1.
                id = mData.get(position).getId();
                getTabData();
            }
        });
        rv_ykjm.setAdapter(ykjmAdapter);

        // With no sub-items, nothing is requested and the video grid stays empty.
        if (mData.size()>0){
            id = mData.get(0).getId();
            getTabData();
        }
    }

    /**
     * mDatas is the list passed to the adapter, so clearing it and notifying empties the view
     * immediately. A page still pending for the previous tab is dropped first.
     */
    private void getTabData() {
        mDisposables.clear();
        if(adapter != null){
            mDatas.clear();
            adapter.notifyDataSetChanged();
        }
        // Both go back to 1 so paging starts over; the first reply sets the real last_page.
        page = 1;
        last_page = 1;
        getServerData();

    }

    private void getServerData() {
        HttpClient.getInstance().getApiService().videolist(page,AppConfig.LoadCount,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mDisposables::add)
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<VideoListBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VideoListBean> response) {
                        VideoListBean data = response.getData();
                        // Taken from every reply, so the end point follows the server as pages
                        // load.
                        last_page = data.getLast_page();
                        List<VideoListData> videoList = data.getData();
                        for(int i = 0;i<videoList.size();i++){
                            VideoListData videoListData = videoList.get(i);

                            // Each video becomes one card; addData appends to mDatas and refreshes
                            // the grid, and the play count gets a fixed suffix.
                            adapter.addData(new MfspBean(videoListData.getId(),videoListData.getImage(),videoListData.getTitle(),videoListData.getSynopsis(),videoListData.getPlay_num()+"在线"));
                        }
                        // Checked after appending, so the toast appears only when the list is
                        // still empty, as when a first page holds no videos.
                        if (mDatas.size() == 0){
                            ToastUtil.show("暂无数据");
                        }
                        // Example: page 1 of 3 keeps load-more open, while page 3 of 3 ends it and
                        // shows the end footer.
                        if (page < last_page){
                            loadMoreModule.loadMoreComplete();
                        }else{
                            loadMoreModule.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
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
