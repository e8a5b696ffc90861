/*
 * Lists courses of category 2 in a vertical list, requesting page 1 when the view is built and
 * further pages on load-more. Each page's rows are appended to the adapter built over mData. The
 * fields page and last_page are shared: the load-more listener advances page before calling
 * getServerData, and the response callbacks set last_page or lower page after a failure. Item
 * clicks open KcxqActivity with the course id.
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
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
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

public class RqkcZbkcFragment extends Fragment {
    private int id;
    RecyclerView rqkc_rv;
    RqkcAdapter rqkcAdapter;
    private List<RqkcBean> mData =new ArrayList<>();
    private BaseLoadMoreModule loadMoreModule;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page of the latest request; it starts at 1, and load-more raises it before each later
     * request.
     */
    int page=1;
    /**
     * Page count from the latest successful response.
     */
    private int last_page=1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View inflate = inflater.inflate(R.layout.fragment_rqkc_zbkc, null);
        swipeRefreshLayout = inflate.findViewById(R.id.srf);
        // Swiping to refresh is disabled, so the user cannot trigger onRefresh.
        swipeRefreshLayout.setEnabled(false);
        rqkc_rv=inflate.findViewById(R.id.rqkc_rv);


        // mData is the adapter's own list, so the rows added in onSuccess show up in its size.
        rqkcAdapter=new RqkcAdapter(R.layout.item_rqkc,mData);


        LinearLayoutManager layoutManager=new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rqkc_rv.setLayoutManager(layoutManager);

        rqkcAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                RqkcBean item = (RqkcBean) adapter.getItem(position);
                Intent intent=new Intent(RqkcZbkcFragment.this.getContext(),KcxqActivity.class);
                // The key cid carries the course id to the detail screen.
                intent.putExtra("cid",item.getId());
                startActivity(intent);

            }
        });
        loadMoreModule = rqkcAdapter.getLoadMoreModule();
        // No load-more is offered while the list is shorter than the screen.
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        rqkc_rv.setAdapter(rqkcAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                getServerData();
            }
        });
        rqkcAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Stops at the reported last page; otherwise page is raised first, so
                // getServerData fetches the next one. Example: page 2 with last_page 2 does
                // nothing, while page 1 with last_page 2 fetches page 2.
                if(page==last_page){
                    return;
                }else{
                    page++;
                    getServerData();
                }

            }
        });

        // Page 1 is requested immediately after the view is built. mData and the page fields
        // outlive a rebuilt view, so the rows of an earlier view are dropped and paging starts over.
        mData.clear();
        page = 1;
        last_page = 1;
        getServerData();


        return inflate;
    }

    private void getServerData() {
        // Category 2 is fixed, page and AppConfig.LoadCount give the page and its size, and the
        // callback runs on the main thread.
        HttpClient.getInstance()
                .getApiService()
                .getRqkc(2,page,AppConfig.LoadCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<RqkcBean2>>() {
                    @Override
                    public void onSuccess(BaseResponse<RqkcBean2> response) {
                        List<RqkcData> data = response.getData().getData();
                        // Refreshed from every response, so the load-more bound follows the
                        // server.
                        last_page = response.getData().getLast_page();
                        for(int i=0;i<data.size();i++){
                            RqkcData rqkcData=data.get(i);
                            rqkcAdapter.addData(new RqkcBean(rqkcData.getId(),R.mipmap.rqkc_icon,rqkcData.getImage(),rqkcData.getNickname(),rqkcData.getName()));
                        }
                        // mData is empty only when no request so far returned any row, and a toast
                        // is shown then.
                        if(mData.size()==0)
                            ToastUtil.show("暂无数据");
                        // Example with last_page 2: after page 1 more can load, and after page 2
                        // the footer shows the end.
                        if(page<last_page)
                            loadMoreModule.loadMoreComplete();
                        else
                            loadMoreModule.loadMoreEnd();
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
