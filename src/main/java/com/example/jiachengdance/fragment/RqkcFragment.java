/*
 * Shows a vertical list of courses for one category id, fetched a page at a time through getRqkc
 * and appended to an adapter that wraps the shared list mData. onCreateView builds the views and
 * connects item clicks to KcxqActivity. It also installs a load-more listener that advances page
 * and calls getServerData, then requests page 1. The fields page and last_page are shared between
 * that listener and the response callbacks, which record the server's page count and set the
 * load-more footer.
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

/**
 * Lists the courses for the category id given to the constructor, ten per request. Each page is
 * appended to the same adapter. The id is kept in the arguments, so a fragment the system
 * re-creates through the no-argument constructor has it too.
 */
public class RqkcFragment extends Fragment {
    /**
     * Category id sent with every request; onCreateView copies it from the arguments.
     */
    private int id;
    RecyclerView rqkc_rv;
    RqkcAdapter rqkcAdapter;
    private List<RqkcBean> mData =new ArrayList<>();
    private BaseLoadMoreModule loadMoreModule;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page of the latest request, starting at 1; the load-more listener raises it before each
     * further request.
     */
    int page=1;
    /**
     * Last page number the server reported; each successful response updates it, and the load-more
     * listener compares page against it.
     */
    private int last_page=1;
    public RqkcFragment() {
    }

    public RqkcFragment(int id) {
        this.id=id;
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the id back from the arguments that the id constructor sets, so a re-created
        // fragment asks for the same category.
        id = getArguments().getInt("id");


        // Inflated without a parent; the fragment manager attaches the returned view.
        View inflate = inflater.inflate(R.layout.fragment_rqkc_zbkc, null);
        swipeRefreshLayout = inflate.findViewById(R.id.srf);
        // Pull-to-refresh is turned off, so a swipe does not reach the onRefresh listener below.
        swipeRefreshLayout.setEnabled(false);


        rqkc_rv=inflate.findViewById(R.id.rqkc_rv);

        // The adapter is built on mData itself, so addData in the response callback grows mData,
        // and the empty check there sees the appended rows.
        rqkcAdapter=new RqkcAdapter(R.layout.item_rqkc,mData);


        LinearLayoutManager layoutManager=new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rqkc_rv.setLayoutManager(layoutManager);

        rqkcAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                RqkcBean item = (RqkcBean) adapter.getItem(position);
                Intent intent=new Intent(RqkcFragment.this.getContext(),KcxqActivity.class);
                // The clicked course's id goes to the detail screen under the key cid.
                intent.putExtra("cid",item.getId());
                startActivity(intent);

            }
        });
        loadMoreModule = rqkcAdapter.getLoadMoreModule();
        // Load-more is not offered while the rows do not fill the screen.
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
                // No request is made once the last reported page is loaded. Example: with
                // last_page 3, page 1 becomes 2 and page 2 is fetched; at page 3 the listener
                // returns.
                if(page==last_page){
                    return;
                }else{
                    page++;
                    getServerData();
                }

            }
        });

        // The first page is requested as soon as the view exists. mData and the page fields outlive
        // a rebuilt view, so the rows of an earlier view are dropped and paging starts over.
        mData.clear();
        page = 1;
        last_page = 1;
        getServerData();








        return inflate;
    }

    private void getServerData() {
        // The request runs on an io thread and its callbacks on the main thread, where the adapter
        // and footer are changed; it sends id, page and the page size AppConfig.LoadCount.
        HttpClient.getInstance()
                .getApiService()
                .getRqkc(this.id,page,AppConfig.LoadCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<RqkcBean2>>() {
                    @Override
                    public void onSuccess(BaseResponse<RqkcBean2> response) {
                        List<RqkcData> data = response.getData().getData();
                        // Taken from every response, so a later page can change the bound the
                        // load-more listener uses.
                        last_page = response.getData().getLast_page();
                        for(int i=0;i<data.size();i++){
                            RqkcData rqkcData=data.get(i);
                            rqkcAdapter.addData(new RqkcBean(rqkcData.getId(),R.mipmap.rqkc_icon,rqkcData.getImage(),rqkcData.getNickname(),rqkcData.getName()));
                        }
                        // mData is still empty only when no page so far returned a row, and a
                        // toast is shown then.
                        if(mData.size()==0)
                            ToastUtil.show("暂无数据");
                        // Example with last_page 3: after page 2 the footer is ready for more, and
                        // after page 3 it shows the end of the list.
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
