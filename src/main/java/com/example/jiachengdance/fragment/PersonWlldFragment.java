/*
 * Shows a paged list of the entries the videoplaylist endpoint returns for the current token,
 * appended as CourseVideoData without conversion. onCreateView restores name and id, picks one of
 * the two inner adapters by id, registers load-more, resets paging and requests page 1.
 * getServerData appends each page, updates last_page and tells the footer whether more remain;
 * load-more raises page first and a failure lowers it again, so the footer retry asks for the same
 * page. SPAdapter and KCAdapter bind the same layout and differ only in which text fills the first
 * line.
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

/**
 * The videos played (videoplaylist), whatever the tab's name. The adapter is chosen by id.
 */
public class PersonWlldFragment extends Fragment {
    RecyclerView lv;
    /**
     * Typed as the shared base class so either inner adapter can be stored; both are built over
     * mData.
     */
    private BaseQuickAdapter<CourseVideoData, BaseViewHolder> adapter;
    /**
     * Page of the current request, starting at 1, shared by the load-more listener and the
     * callbacks.
     */
    int page = 1;
    /**
     * Equal to page until the first response, so load-more asks for nothing before the real page
     * count arrives.
     */
    int last_page = 1;
    /**
     * Set from the adapter in onCreateView; the callbacks use it to put the footer into its
     * complete, ended or failed state.
     */
    BaseLoadMoreModule loadMoreModule=null;
    String name;
    int id;
    private ArrayList<CourseVideoData> mData = new ArrayList<>();

    public PersonWlldFragment() {
    }

    /**
     * Stores name and id in the arguments Bundle as well, which onCreateView reads back.
     */
    public PersonWlldFragment(String name, int id) {
        this.name = name;
        this.id = id;
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putInt("id", id);
        setArguments(args);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment the system restores is made with the no-arg constructor: its values come
        // back from the arguments.
        if (getArguments() != null) {
            name = getArguments().getString("name");
            id = getArguments().getInt("id");
        }
        View view=inflater.inflate(R.layout.fragment_person_wdsc,null);
        lv = view.findViewById(R.id.rv_mftykc);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        lv.setLayoutManager(manager);
        // id 2 selects SPAdapter, which shows getTitle(); any other id, including 0 when there are
        // no arguments, selects KCAdapter, which shows getName().
        if(id==2)
        {
            adapter = new SPAdapter(R.layout.item_wdsc_new, mData);
        }
        else
        {
            adapter = new KCAdapter(R.layout.item_wdsc_new, mData);
        }
        // Only works because both inner adapters implement LoadMoreModule.
        loadMoreModule = adapter.getLoadMoreModule();
        lv.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Returns without a request when the last page is already shown, and before the
                // first response sets last_page.
                if(page==last_page)
                {
                    return;
                }
                page++;
                getServerData();
            }
        });
        // mData lives as long as the fragment while the view is rebuilt. Clearing it drops rows
        // from an earlier view before the first page is loaded, and paging starts over.
        mData.clear();
        page = 1;
        last_page = 1;
        getServerData();
        return view;
    }

    private void getServerData() {
        // videoplaylist takes no id, so id affects only the adapter choice.
        HttpClient.getInstance().getApiService().videoplaylist(AppConfig.Token(), page, AppConfig.LoadCount).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<CourseVideoBean>>() {
            @Override
            public void onSuccess(BaseResponse<CourseVideoBean> response) {
                CourseVideoBean topicBeanPage = response.getData();
                // Refreshed with each page so the check in the load-more listener and the footer
                // choice below use the latest count.
                last_page=topicBeanPage.getLast_page();
                List<CourseVideoData> list = topicBeanPage.getData();
                // The whole page is appended in one addData call, so mData.size() below already
                // includes it.
                adapter.addData(list);
                // mData holds every row loaded so far, so the toast shows only when nothing at all
                // has been loaded.
                if(mData.size()==0)
                {
                    ToastUtil.show("暂无数据");
                }
                // E.g. page 1 of 3 gives loadMoreComplete and the footer may fire again; page 3 of
                // 3 gives loadMoreEnd.
                if(page<last_page){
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

    /**
     * Binds the cover image with Glide, the title into tv1 and the synopsis into tv2. Implementing
     * LoadMoreModule is what lets the library hand this adapter a load-more module, which
     * onCreateView needs.
     */
    class SPAdapter extends BaseQuickAdapter<CourseVideoData, BaseViewHolder> implements LoadMoreModule {

        public SPAdapter(int layoutResId, @Nullable List<CourseVideoData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, CourseVideoData item) {
            ImageView iv1 = holder.getView(R.id.iv1);
            Glide.with(getContext())
                    .load(item.getImage())
                    .into(iv1);
            holder.setText(R.id.tv1, item.getTitle());
            holder.setText(R.id.tv2,item.getSynopsis());
        }
    }

    /**
     * Same binding as SPAdapter except that tv1 shows the name instead of the title; it implements
     * LoadMoreModule for the same reason.
     */
    class KCAdapter extends BaseQuickAdapter<CourseVideoData, BaseViewHolder> implements LoadMoreModule {

        public KCAdapter(int layoutResId, @Nullable List<CourseVideoData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, CourseVideoData item) {
            ImageView iv1 = holder.getView(R.id.iv1);
            Glide.with(getContext())
                    .load(item.getImage())
                    .into(iv1);
            holder.setText(R.id.tv1, item.getName());
            holder.setText(R.id.tv2,item.getSynopsis());
        }
    }
}
