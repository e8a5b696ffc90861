/*
 * Shows courses of category 1 in a vertical list that is set up only once the first page arrives.
 * The success callback of the page-1 request builds the rows, the adapter and the click handler,
 * then attaches them to the RecyclerView. A load-more listener is added only when the server
 * reports more than one page. Each load-more fetches the page held in the field page, appends its
 * rows and moves page on. page is the only state shared between onCreateView and these callbacks.
 */
package com.example.jiachengdance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.activity.KcxqActivity;
import com.example.jiachengdance.adapter.RqkcAdapter;
import com.example.jiachengdance.bean.RqkcBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.RqkcBean2;
import com.example.jiachengdance.http.beans.RqkcData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RqkcSpkcFragment extends Fragment {
    private int id;
    /**
     * The next page that load-more will fetch. It is 2 whenever onCreateView fetches page 1, and
     * it only moves forward after a successful response.
     */
    int page=2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_rqkc_spkc, null);

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.srf);
        // Pull-to-refresh is off; each load-more still clears the refresh spinner.
        swipeRefreshLayout.setEnabled(false);
        // First request: category 1, page 1, ten per page. A rebuilt view starts paging over.
        page=2;
        // The request is made on an io thread and the callback runs on the main thread, so the
        // callback can look up and change views.
        HttpClient.getInstance()
                .getApiService()
                .getRqkc(1,1,AppConfig.LoadCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<RqkcBean2>>() {
                    @Override
                    public void onSuccess(BaseResponse<RqkcBean2> response) {
                        List<RqkcData> data = response.getData().getData();
                        // The RecyclerView is looked up through the view captured from
                        // onCreateView, because the list is wired only when the response arrives.
                        RecyclerView rqkc_rv = view.findViewById(R.id.rqkc_rv);
                        // A fresh list for this response; the adapter below is built on it, and
                        // later pages are appended to it through addData.
                        List<RqkcBean> mData = new ArrayList<>();
                        for(int i=0;i<data.size();i++){
                            RqkcData rqkcData=data.get(i);
                            mData.add(new RqkcBean(rqkcData.getId(),R.mipmap.rqkc_icon,rqkcData.getImage(),rqkcData.getNickname(),rqkcData.getName()));
                        }
                        // The layout manager is also set inside the callback, before the adapter
                        // is attached.
                        LinearLayoutManager layoutManager=new LinearLayoutManager(RqkcSpkcFragment.this.getContext());
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                        rqkc_rv.setLayoutManager(layoutManager);

                        RqkcAdapter rqkcAdapter=new RqkcAdapter(R.layout.item_rqkc,mData);
                        rqkcAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                RqkcBean item = (RqkcBean) adapter.getItem(position);
                                Intent intent=new Intent(RqkcSpkcFragment.this.getContext(),KcxqActivity.class);
                                // The clicked course's id is passed to the detail screen under the
                                // key cid.
                                intent.putExtra("cid",item.getId());
                                startActivity(intent);

                            }
                        });
                        // With a single page the adapter gets no load-more listener, so no further
                        // request is made. Example: last_page 1 skips this block; last_page 3
                        // installs the listener.
                        if (response.getData().getLast_page()>1){
                            rqkcAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    // Any refresh spinner is stopped and load-more is switched on
                                    // before the next page is requested.
                                    swipeRefreshLayout.setRefreshing(false);
                                    rqkcAdapter.getLoadMoreModule().setEnableLoadMore(true);
                                    // Asks category 1 for the page held in the field page, which
                                    // is 2 on the first load-more after the view is built.
                                    HttpClient.getInstance()
                                            .getApiService()
                                            .getRqkc(1,page,AppConfig.LoadCount)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<RqkcBean2>>() {
                                                @Override
                                                public void onSuccess(BaseResponse<RqkcBean2> response) {
                                                    List<RqkcData> data = response.getData().getData();
                                                    List<RqkcBean> rqkcBeans=new ArrayList<>();
                                                    for(int i=0;i<data.size();i++){
                                                        RqkcData rqkcData=data.get(i);
                                                        rqkcBeans.add(new RqkcBean(rqkcData.getId(),R.mipmap.rqkc_icon,rqkcData.getImage(),rqkcData.getNickname(),rqkcData.getName()));
                                                    }
                                                    rqkcAdapter.addData(rqkcBeans);
                                                    // A short page marks the end. Example: with per_page
                                                    // 10, a reply of 4 rows ends loading; 10 rows keeps
                                                    // it open, and if the next page then returns 0 rows,
                                                    // 0 < 10 ends it.
                                                    if(rqkcBeans.size()<response.getData().getPer_page()){
                                                        rqkcAdapter.getLoadMoreModule().loadMoreEnd();
                                                    }
                                                    else
                                                        rqkcAdapter.getLoadMoreModule().loadMoreComplete();
                                                    // Raised only after a successful reply, so the next
                                                    // load-more asks for the following page. Example: 2
                                                    // becomes 3.
                                                    page++;
                                                }

                                                @Override
                                                public void onFailed(BaseResponse response) {
                                                    // page was not raised: the footer offers to
                                                    // load that page once more
                                                    rqkcAdapter.getLoadMoreModule().loadMoreFail();
                                                }
                                            }));
                                }
                            });
                            // Load-more starts by itself when the footer scrolls into view, but
                            // not while the rows are shorter than the screen.
                            rqkcAdapter.getLoadMoreModule().setAutoLoadMore(true);
                            rqkcAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

                        }
                        // The adapter is attached last, with the click listener and any load-more
                        // listener already set.
                        rqkc_rv.setAdapter(rqkcAdapter);
                    }

                    @Override
                    public void onFailed(BaseResponse response) {

                    }
                }));



        return view;

    }

}
