/*
 * Shows the user's income records as a vertical list, fetched from the bankincome endpoint with
 * the saved token, five per page, each amount shown with a "+" in front. onCreateView inflates the
 * layout and sends the page-1 request. The success callback builds the rows and attaches the
 * layout manager and adapter. Only when the server reports more than one page does it also
 * register a load-more listener. That listener fetches the page held in the page field and appends
 * the rows, so page and adapter are state shared by the first reply and every later one.
 */
package com.example.jiachengdance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.jiachengdance.R;
import com.example.jiachengdance.SharedPreferencesUtil;
import com.example.jiachengdance.SimplePlayer;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.adapter.WdsyAdapter;
import com.example.jiachengdance.bean.WdsySrBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.SrBean;
import com.example.jiachengdance.http.beans.SrData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WdsySrFragment extends Fragment {

    /**
     * Assigned only inside the first-page callback, so it stays null until that reply arrives; the
     * load-more listener reads it through this field.
     */
    WdsyAdapter adapter;
    /**
     * Next page to request. It starts at 2 because onCreateView already fetches page 1, and each
     * successful load-more raises it by one.
     */
    int page=2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so no container is passed to the inflater.
        View view = inflater.inflate(R.layout.fragment_wdsy_sr, null);
        view.findViewById(R.id.tv1).setVisibility(View.GONE);


        // First request: page 1, five rows. The token comes from shared preferences with "" as the
        // default, so a missing token is sent as an empty string. The call runs on the io
        // scheduler and the callback on the main thread, which lets it touch views directly.
        HttpClient.getInstance().getApiService().bankincome(SharedPreferencesUtil.getParam("token","").toString(),1,5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<SrBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<SrBean> response) {


                        // The outer getData() is the paged wrapper (it also holds last_page and
                        // per_page), and its getData() is the list of records on this page.
                        List<SrData> srDataList = response.getData().getData();

                        RecyclerView rv_sr = view.findViewById(R.id.rv_sr);
                        List<WdsySrBean> mfsps = new ArrayList<>();
                        // An empty first page still goes on to build the adapter below, so the
                        // list is set up with no rows after the toast.
                        if (srDataList.size() == 0){
                            ToastUtil.show("暂无数据");
                        }


                        for (int i = 0; i < srDataList.size() ; i++) {

                            SrData srData = srDataList.get(i);

                            // Each record becomes one row of image, title, remark and amount text,
                            // so a money value printed as 15.00 shows as +15.00.
                            mfsps.add(new WdsySrBean(srData.getImage(), srData.getTitle(), srData.getRemark(), "+"+srData.getMoney()));
                        }

                        LinearLayoutManager manager = new LinearLayoutManager(getContext());
                        manager.setOrientation(RecyclerView.VERTICAL);
                        rv_sr.setLayoutManager(manager);

                        // Stored in the field so the load-more callbacks can append to this same
                        // adapter.
                        adapter = new WdsyAdapter(R.layout.item_wdsy_sr, mfsps);
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent(getContext(), SimplePlayer.class);
                                // The row names a course but holds no video of it, so only the title is known.
                                intent.putExtra("url", (String) null);
                                intent.putExtra("title", ((WdsySrBean) adapter.getItem(position)).getTv2());
                                startActivity(intent);
                            }
                        });

                        // The listener is installed only when last_page is above 1. With last_page
                        // 1 the list keeps just the first page of at most five rows.
                        if (response.getData().getLast_page()>1){
                            adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                                    // Same endpoint and page size as the first request, but it
                                    // asks for the current value of the page field: 2 on the first
                                    // scroll, then 3, and so on.
                                    HttpClient.getInstance().getApiService().bankincome(SharedPreferencesUtil.getParam("token","").toString(),page,5)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<SrBean>>() {
                                                @Override
                                                public void onSuccess(BaseResponse<SrBean> response) {

                                                        List<SrData> srDataList = response.getData().getData();

                                                        List<WdsySrBean> mfsps = new ArrayList<>();

                                                        for (int i = 0; i < srDataList.size() ; i++) {

                                                            SrData srData = srDataList.get(i);

                                                            mfsps.add(new WdsySrBean(srData.getImage(), srData.getTitle(), srData.getRemark(), "+"+srData.getMoney()));
                                                        }

                                                        // Appends after the rows already shown, rather than
                                                        // replacing them.
                                                        adapter.addData(mfsps);

                                                        // A short page marks the end. With per_page 5, a
                                                        // reply of 3 rows calls loadMoreEnd and stops
                                                        // further loads, while a reply of 5 calls
                                                        // loadMoreComplete and lets the next scroll fetch
                                                        // page+1.
                                                        if (mfsps.size()<response.getData().getPer_page()){
                                                            adapter.getLoadMoreModule().loadMoreEnd();
                                                        }else {
                                                            adapter.getLoadMoreModule().loadMoreComplete();
                                                        }
                                                        // Raised only on success, so after a failure the footer's
                                                        // retry asks for the same page again.
                                                        page++;
                                                }

                                                @Override
                                                public void onFailed(BaseResponse response) {
                                                    // the footer offers to load the same page once more
                                                    adapter.getLoadMoreModule().loadMoreFail();
                                                }
                                            }));

                                }
                            });

                            // Auto load-more requests the next page when the list reaches its
                            // footer. With the not-full-page option off, no load fires while the
                            // rows don't fill the screen.
                            adapter.getLoadMoreModule().setAutoLoadMore(true);
                            adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
                        }
                        // Attached after the click and load-more setup, so the list shows the
                        // first page with both already in place.
                        rv_sr.setAdapter(adapter);
                    }

                    @Override
                    public void onFailed(BaseResponse response) {

                    }
                }));






        // Returned before the request finishes; the rows appear later, when the main-thread
        // callback runs.
        return view;
    }

}
