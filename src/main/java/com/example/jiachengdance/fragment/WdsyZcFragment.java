/*
 * Shows the user's expense records as a vertical list, fetched from the bankexpend endpoint with
 * the saved token, five per page, each amount shown with a "-" in front. onCreateView inflates the
 * layout and sends the page-1 request. The success callback builds the rows and attaches the
 * layout manager and adapter. When the server reports more than one page, it also adds a load-more
 * listener that appends later pages. The page field and the adapter are shared by the first reply
 * and all later load-more replies. Tapping a row opens SimplePlayer with that row's title.
 */
package com.example.jiachengdance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.jiachengdance.MyApplication;
import com.example.jiachengdance.R;
import com.example.jiachengdance.SharedPreferencesUtil;
import com.example.jiachengdance.SimplePlayer;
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

public class WdsyZcFragment extends Fragment {

    /**
     * Assigned only in the first-page callback; the load-more listener appends through this field,
     * so it must be set before any scroll-triggered load.
     */
    WdsyAdapter adapter;
    /**
     * Next page to request. Page 1 comes from onCreateView, so this starts at 2 and rises by one
     * after each successful load-more.
     */
    int page=2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses fragment_wdsy_zc, which must contain rv_sr; unlike the income list, no tv1 view is
        // hidden here.
        View view = inflater.inflate(R.layout.fragment_wdsy_zc, null);


        // First request: page 1, five rows, with the token from shared preferences ("" if none is
        // saved). The callback runs on the main thread, so it can build views directly.
        HttpClient.getInstance().getApiService().bankexpend(SharedPreferencesUtil.getParam("token","").toString(),1,5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<SrBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<SrBean> response) {


                        List<SrData> srDataList = response.getData().getData();

                        RecyclerView rv_sr = view.findViewById(R.id.rv_sr);
                        List<WdsySrBean> mfsps = new ArrayList<>();
                        if (srDataList.size() == 0){
                            // The toast uses the application context from MyApplication rather
                            // than the fragment's context.
                            Toast.makeText(MyApplication.getAppContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                        }


                        for (int i = 0; i < srDataList.size() ; i++) {

                            SrData srData = srDataList.get(i);


                            // Expense amounts are shown with a "-" prefix, so a money value
                            // printed as 20.00 shows as -20.00.
                            mfsps.add(new WdsySrBean(srData.getImage(), srData.getTitle(), srData.getRemark(), "-"+srData.getMoney()));
                        }


                        LinearLayoutManager manager = new LinearLayoutManager(getContext());
                        manager.setOrientation(RecyclerView.VERTICAL);
                        rv_sr.setLayoutManager(manager);

                        // Stored in the field so both load-more callbacks add rows to this same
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

                        // Load-more is wired only when last_page is above 1. A single-page history
                        // keeps at most its first five rows and never shows a loading footer.
                        if (response.getData().getLast_page()>1){
                            adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                                    // Same endpoint and size as the first call, but with the page
                                    // field: 2 on the first load-more, then 3, and so on.
                                    HttpClient.getInstance().getApiService().bankexpend(SharedPreferencesUtil.getParam("token","").toString(),page,5)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<SrBean>>() {
                                                @Override
                                                public void onSuccess(BaseResponse<SrBean> response) {

                                                    List<SrData> srDataList = response.getData().getData();

                                                    List<WdsySrBean> mfsps = new ArrayList<>();

                                                    for (int i = 0; i < srDataList.size() ; i++) {

                                                        SrData srData = srDataList.get(i);

                                                        // Appended rows get the same "-" prefix as the first
                                                        // page, so the list reads alike throughout.
                                                        mfsps.add(new WdsySrBean(srData.getImage(), srData.getTitle(), srData.getRemark(), "-"+srData.getMoney()));
                                                    }

                                                    // Adds to the end of the rows already shown.
                                                    adapter.addData(mfsps);

                                                    // With per_page 5, a reply of 5 rows calls
                                                    // loadMoreComplete so a later scroll asks for the
                                                    // next page. A reply of 4, or an empty one, calls
                                                    // loadMoreEnd and no more requests are made.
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

                            // Next pages load on their own when the footer comes into view, but
                            // not while the rows don't fill the screen.
                            adapter.getLoadMoreModule().setAutoLoadMore(true);
                            adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
                        }
                        // Attached only after the listeners are set, so the first page appears
                        // with clicks and paging already wired.
                        rv_sr.setAdapter(adapter);
                    }

                    @Override
                    public void onFailed(BaseResponse response) {

                    }
                }));

        // Returned at once; the rows are filled in when the request's main-thread callback runs.
        return view;
    }

}
