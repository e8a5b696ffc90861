/*
 * Shows a grid of first-level tabs built from the fragment arguments and, below it, a paged course
 * list fetched from the server for the selected tab. Selecting a tab (the first one at start-up,
 * later by tapping) stores its id and calls getTabData, which drops any pending request, empties
 * the list and resets paging before getServerData asks for page 1. Scrolling to the bottom raises
 * page and calls getServerData again, and the response appends rows and sets the load-more footer
 * state. The fields id, page, last_page and mDatas are shared by these steps, and tapping a course
 * opens KcxqActivity with that course's id.
 */
package com.example.jiachengdance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.activity.KcxqActivity;
import com.example.jiachengdance.adapter.KcjsAdapter;
import com.example.jiachengdance.adapter.KcjsTabAdapter;
import com.example.jiachengdance.bean.KcjsBean;
import com.example.jiachengdance.bean.KcjsTabBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.CourseVideoBean;
import com.example.jiachengdance.http.beans.CourseVideoData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SpkcLdwFragment extends Fragment {
    //一级目录名字数组
    String[] tabs;
    //一级目录id数组
    int[] ids;
    //页面名字
    String name;
    //p_id
    private int id = 0,p_id=0;
    //一级目录界面
    RecyclerView lv_menu;
    //二级目录界面
    RecyclerView lv;
    //一级目录数据：
    private List<KcjsTabBean> mData_Menu = new ArrayList<>();
    /**
     * The list handed to the adapter as its data; getTabData empties it directly, and its size
     * tells onSuccess whether anything has been loaded.
     */
    private List<KcjsBean> mDatas = new ArrayList<>();
    KcjsAdapter adapter;
    private BaseLoadMoreModule loadMoreModule;
    /**
     * 1-based number of the page last requested; load-more raises it before calling getServerData,
     * and onFailed lowers it back.
     */
    int page=1;
    /**
     * Total page count reported by the server; reset to 1 on every tab switch until the first
     * response arrives.
     */
    private int last_page=1;
    /** The pending page request, dropped when another tab is chosen. */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kcjs_ldw,null);
        //取出数据：
        Bundle bundle= getArguments();
        // Requires arguments carrying "tabs" and "ids"; ids must be at least as long as tabs,
        // since InitMenu reads ids[i] for each tab.
        name=bundle.getString("name");
        tabs = bundle.getStringArray("tabs");
        ids = bundle.getIntArray("ids");
        p_id= bundle.getInt("p_id");

        lv_menu = view.findViewById(R.id.rv_tab_kcjs);
        lv=view.findViewById(R.id.rv_kcjs);
        // Runs before adapter and loadMoreModule are assigned, so the first getTabData call
        // happens while adapter is still null.
        InitMenu();
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        lv.setLayoutManager(layoutManager);
        adapter=new KcjsAdapter(R.layout.item_kcjs,mDatas);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                KcjsBean item = (KcjsBean) adapter.getItem(position);
                Intent intent=new Intent(getContext(),KcxqActivity.class);
                intent.putExtra("cid",item.getId());
                startActivity(intent);
            }
        });
        loadMoreModule = adapter.getLoadMoreModule();
        //数据不满一页时不触发加载更多
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        lv.setAdapter(adapter);
        //滑到底部时加载下一页
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Stops once the last known page is loaded; e.g. with last_page 3, after page 3
                // nothing more is requested.
                if(page==last_page) return;
                page++;
                getServerData();
            }
        });
        return view;
    }

    /**
     * 数据初始化
     */
    private void InitMenu() {
        mData_Menu.clear();
        for (int i = 0; i < tabs.length; i++) {
            mData_Menu.add(new KcjsTabBean(tabs[i],ids[i]));
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        lv_menu.setLayoutManager(gridLayoutManager);
        KcjsTabAdapter adapter_menu = new KcjsTabAdapter(R.layout.item_kcjs_tab, mData_Menu);
        adapter_menu.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                view.setSelected(true);
                for (int i=0;i<mData_Menu.size();i++) {
                    if (i!=position){
                        // Clears the highlight on every other tab so only the tapped one stays
                        // selected.
                        adapter_menu.getViewByPosition(i, R.id.rl_ykim).setSelected(false);
                    }
                }
                id= mData_Menu.get(position).getId();
                getTabData();
            }
        });
        lv_menu.setAdapter(adapter_menu);
        //获得初始化数据：
        if(mData_Menu.size()>0){
            id=mData_Menu.get(0).getId();
            // The response is delivered later on the main thread, by which time onCreateView has
            // assigned adapter and loadMoreModule for the callback.
            getTabData();
        }
    }

    /**
     * Drop the previous tab's pending request, empty the list and reset paging before asking for
     * page 1, so a tab switch never mixes courses from two tabs.
     */
    private void getTabData() {
        // Disposing here keeps a slow response for the old tab from appending its courses to the
        // new tab's list.
        mDisposables.clear();
        // Null only on the start-up call from InitMenu, when there is nothing to clear yet.
        if(adapter!=null){
            mDatas.clear();
            adapter.notifyDataSetChanged();
        }
        page=1;
        last_page=1;
        getServerData();
    }
    //获取服务端list
    private void getServerData() {
        HttpClient.getInstance().getApiService().getCourseVideo(page,AppConfig.LoadCount,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mDisposables::add)
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<CourseVideoBean>>() {
            @Override
            public void onSuccess(BaseResponse<CourseVideoBean> data) {
                CourseVideoBean courseVideoBean = data.getData();
                 last_page = courseVideoBean.getLast_page();
                List<CourseVideoData> courseVideoList = courseVideoBean.getData();
                for (int i=0; i<courseVideoList.size();i++){
                    CourseVideoData courseVideoData = courseVideoList.get(i);
                    // The popularity value gets the learner-count suffix, e.g. 186.9 becomes
                    // "186.9万人已学习".
                    adapter.addData(new KcjsBean(courseVideoData.getId(),courseVideoData.getImage(),courseVideoData.getName(),courseVideoData.getSynopsis(),courseVideoData.getPularity()+"万人已学习"));
                }
                if(mDatas.size()==0){
                    ToastUtil.show("暂无数据");
                }

                // E.g. page 1 of 3 re-arms the footer for the next page, while page 3 of 3 shows
                // the end footer and no further load is triggered.
                if (page < last_page) {
                    loadMoreModule.loadMoreComplete();
                } else {
                    //结束
                    loadMoreModule.loadMoreEnd();
                }

            }

            @Override
            public void onFailed(BaseResponse msg) {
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
