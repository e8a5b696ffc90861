/*
 * Shows a paged vertical list fetched from getVideoCollist, keyed by id and the current token. The
 * two-argument constructor stores name and id in the fragment arguments, and onCreateView reads
 * them back. onCreateView then picks SPAdapter when id is 2 and KCAdapter otherwise; both wrap the
 * shared mData. Each success appends a page and updates last_page; load-more raises page until it
 * equals last_page, and a failure lowers it again. The two adapter classes differ only in whether
 * the first text shows the title or the name.
 */
package com.example.jiachengdance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.CourseVideoBean;
import com.example.jiachengdance.http.beans.CourseVideoData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PersonWdscFragment extends Fragment {

    RecyclerView lv;
    // 分页
    int page = 1;
    int last_page = 1;
    /**
     * Set in onCreateView; both response callbacks report loading state through it.
     */
    BaseLoadMoreModule loadMoreModule = null;
    String name;
    private BaseQuickAdapter<CourseVideoData, BaseViewHolder> adapter;
    private ArrayList<CourseVideoData> mData = new ArrayList<>();
    /**
     * Sent with every request, and it picks the adapter class in onCreateView.
     */
    int id;

    public PersonWdscFragment() {
    }

    /**
     * Arguments are set here, while the fragment is being constructed and before it can be
     * attached.
     */
    public PersonWdscFragment(String name,int id) {
        super();
        this.name=name;
        this.id=id;
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putInt("id", id);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fragment the system restores is made with the no-arg constructor: its values come
        // back from the arguments.
        if (getArguments() != null) {
            name = getArguments().getString("name");
            id = getArguments().getInt("id");
        }
        View v = inflater.inflate(R.layout.fragment_person_wdsc, null);

        lv = v.findViewById(R.id.rv_mftykc);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(manager.VERTICAL);

        lv.setLayoutManager(manager);


        // Only id 2 selects SPAdapter (title text). Any other value, including the default 0 from
        // the no-arg constructor without arguments, selects KCAdapter (name text).
        if(id==2){
            adapter = new SPAdapter(R.layout.item_wdsc_new, mData);
        }else{
            adapter = new KCAdapter(R.layout.item_wdsc_new, mData);
        }

        // Both adapter classes implement LoadMoreModule, which lets the adapter supply this
        // module.
        loadMoreModule = adapter.getLoadMoreModule();

        lv.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loading stops when page equals last_page. page is raised before the request and
                // lowered again if the request fails.
                if (page == last_page)
                    return;

                page++;    // 页面加1
                // With last_page 3, successive calls fetch page 2 and then page 3; after that the
                // check above returns.
                getServerData();
            }
        });

        // mData lives as long as the fragment while the view is rebuilt. Clearing it drops rows
        // from an earlier view before the first page is loaded, and paging starts over.
        mData.clear();
        page = 1;
        last_page = 1;
        // The first page is requested only after the adapter and load-more listener are in place,
        // so its rows and paging state have somewhere to go.
        getServerData();


        return v;
    }

    private void getServerData() {
        HttpClient.getInstance()
                .getApiService()
                .getVideoCollist(AppConfig.Token(),id, page, AppConfig.LoadCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<CourseVideoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CourseVideoBean> bean) {
                        // 处理数据
                        CourseVideoBean dt = bean.getData();
                        // Updated before the page check below, so that check uses the count from
                        // this response.
                        last_page = dt.getLast_page();

                        List<CourseVideoData> list = dt.getData();

                        // addData appends to mData because the adapter wraps that list.
                        adapter.addData(list);

                        // mData is checked after appending, so the message appears only when no
                        // page so far has brought rows.
                        if (mData.size() == 0) ToastUtil.show("暂无数据");

                        // 处理分页
                        if (page < last_page) {
                            // If page 1 of 1 just loaded, loadMoreEnd runs instead and no footer
                            // request follows.
                            loadMoreModule.loadMoreComplete();
                        } else {
                            loadMoreModule.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(BaseResponse bean) {
                        // load-more raised page before the call: lower it again, and the footer
                        // offers to load that page once more
                        if (page > 1) {
                            // A failed page 2 sets page back to 1, so the next load-more asks for
                            // page 2 again. A failed first load leaves page at 1.
                            page--;
                        }
                        loadMoreModule.loadMoreFail();
                    }
                }));
    }

    /**
     * Binds the image and sets the first text to the row's name and the second to its synopsis.
     */
    class KCAdapter extends BaseQuickAdapter<CourseVideoData, BaseViewHolder> implements LoadMoreModule {

        public KCAdapter(int layoutResId, @Nullable List<CourseVideoData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CourseVideoData bean) {

            ImageView iv1 = holder.getView(R.id.iv1);
            Glide.with(getContext())
                    .load(bean.getImage())
                    .into(iv1);
            holder.setText(R.id.tv1, bean.getName());
            holder.setText(R.id.tv2, bean.getSynopsis());
        }
    }
    /**
     * Binds rows like KCAdapter but puts the row's title in the first text.
     */
    class SPAdapter extends BaseQuickAdapter<CourseVideoData, BaseViewHolder> implements LoadMoreModule {

        public SPAdapter(int layoutResId, @Nullable List<CourseVideoData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CourseVideoData bean) {

            ImageView iv1 = holder.getView(R.id.iv1);
            Glide.with(getContext())
                    .load(bean.getImage())
                    .into(iv1);
            holder.setText(R.id.tv1, bean.getTitle());
            holder.setText(R.id.tv2, bean.getSynopsis());
        }
    }
}
