/*
 * Lists teachers by category in two RecyclerViews: a four-column tab grid of categories on top and
 * a paged teacher list below. InitMenu loads the categories under p_id, fills the tabs and selects
 * the first one. Choosing a tab sets id and calls getTabData, which clears the list and restarts
 * at page 1. getServerData appends one page at a time and uses last_page to tell the load-more
 * module whether more pages remain. page, last_page, id and mData are shared by these methods, so
 * a new tab must reset them through getTabData before fetching.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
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
import com.example.jiachengdance.adapter.KcjsTabAdapter;
import com.example.jiachengdance.adapter.LsjsAdapter;
import com.example.jiachengdance.bean.KcjsTabBean;
import com.example.jiachengdance.bean.LsjsBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.BaseResponse2;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.HttpObserver2;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.IModel2;
import com.example.jiachengdance.http.beans.CourseCategoryBean;
import com.example.jiachengdance.http.beans.TeacherListBean;
import com.example.jiachengdance.http.beans.TeacherListData;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LsjsActivity extends BaseActivity {

    private RecyclerView  rv_tab_kcjs,lv;
    private KcjsTabAdapter kcjsTabAdapter;
    LsjsAdapter adapter;
    private List<KcjsTabBean>kcjsTabBeans;
    private List<LsjsBean>mData;
    /**
     * Parent category sent to getCourseCategory to fetch the tabs.
     */
    private int p_id=41;
    /**
     * Category of the selected tab, used by every getTeacherList call.
     */
    private int id;
    BaseLoadMoreModule loadMoreModule;
    /**
     * page is the last page requested; last_page is the count from the latest response.
     */
    int page=1;
    int last_page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_lsjs);
        ImageView im_back=findViewById(R.id.iv_back);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rv_tab_kcjs=findViewById(R.id.rv_tab_kcjs);
        lv=findViewById(R.id.rv_kcjs);

        kcjsTabBeans = new ArrayList<>();
        mData=new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
        rv_tab_kcjs.setLayoutManager(gridLayoutManager);

        kcjsTabAdapter = new KcjsTabAdapter(R.layout.item_kcjs_tab, kcjsTabBeans);

        kcjsTabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Marks the tapped tab and clears the selected state on every other tab's rl_ykim
                // view, so only one tab looks active.
                view.setSelected(true);
                for (int j = 0; j < kcjsTabBeans.size(); j++) {
                    if(j!=i){
                        baseQuickAdapter.getViewByPosition(j, R.id.rl_ykim).setSelected(false);
                    }
                }
                KcjsTabBean item = (KcjsTabBean) baseQuickAdapter.getItem(i);
                id = item.getId();
                getTabData();
            }
        });
        rv_tab_kcjs.setAdapter(kcjsTabAdapter);
        InitMenu();


        adapter=new LsjsAdapter(R.layout.item_lsjs,mData);
        loadMoreModule = adapter.getLoadMoreModule();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                Intent intent=new Intent(LsjsActivity.this,LsxqActivity.class);
                // Passes the teacher id to LsxqActivity under the extra "id".
                intent.putExtra("id",((LsjsBean)(baseQuickAdapter.getItem(i))).getId());
                startActivity(intent);

            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Stops once the last page is reached; for example, with last_page 3, pages 2 and
                // 3 load, then nothing more is requested.
                if(page==last_page)return;
                page++;
                getServerData();
            }
        });
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv.setLayoutManager(layoutManager);
        lv.setAdapter(adapter);
    }

    /**
     * Each category becomes one tab holding its name and id.
     */
    private void InitMenu(){
        HttpClient.getInstance().getApiService().getCourseCategory(p_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver2.getInstance().createObserver(new IModel2.AsyncCallBack<BaseResponse2<CourseCategoryBean>>() {
                    @Override
                    public void onSuccess(BaseResponse2<CourseCategoryBean> response) {
                        List<CourseCategoryBean> data = response.getData();
                        List<String>tabs=new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            CourseCategoryBean categoryBean = data.get(i);
                            String name = categoryBean.getName();
                            tabs.add(name);
                            kcjsTabAdapter.addData(new KcjsTabBean(name,categoryBean.getId()));
                        }
                        // If any category came back, the first one is selected and loaded without
                        // a tap.
                        if(kcjsTabBeans.size()>0){
                            id=kcjsTabBeans.get(0).getId();
                            getTabData();
                        }

                    }
                    @Override
                    public void onFailed(BaseResponse2 response) {

                    }
                }));
    }
    /**
     * Resets paging and empties mData, which the list adapter was built with, before fetching page
     * 1 of the new category.
     */
    private void getTabData(){
        page=1;
        last_page=1;
        mData.clear();
        // InitMenu runs before adapter is assigned in onCreate, so this guard covers a call made
        // before the list exists.
        if(adapter!=null) {
            adapter.notifyDataSetChanged();
        }

        getServerData();


        }
    private void getServerData(){
        // Requests page number page with AppConfig.LoadCount rows for category id.
        HttpClient.getInstance().getApiService().getTeacherList(page,AppConfig.LoadCount,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<TeacherListBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<TeacherListBean> response) {
                        TeacherListBean data = response.getData();
                        // Updated on every response so the load-more checks use the server's
                        // latest page count.
                        last_page = data.getLast_page();
                        List<TeacherListData> list = data.getData();
                        for (TeacherListData listData : list) {
                            adapter.addData(new LsjsBean(listData.getId(),listData.getNickname(),listData.getSignature(),listData.getPortrait()));
                        }
                        // Rows are appended before this check, so an empty list here means the
                        // category has no teachers.
                        if(mData.size()==0){
                            ToastUtil.show("暂无数据");
                        }

                        // Example: on page 2 of 3 more can load, but on page 3 of 3 the module is
                        // told the list has ended.
                        if(page<last_page){
                            loadMoreModule.loadMoreComplete();
                        }else {
                            loadMoreModule.loadMoreEnd();
                        }
                    }
                    @Override
                    public void onFailed(BaseResponse response) {

                    }
                }));

    }

}
