/*
 * Shows a vertical, paged list of course videos from getVideoCollist for this fragment's id, each
 * turned into a KcjsBean row laid out with item_wdsc_sp. onCreateView restores name and id, builds
 * the RecyclerView and KcjsAdapter over mData, registers load-more, resets paging and requests
 * page 1. Each response appends its rows, refreshes last_page and sets the footer to complete or
 * ended. The load-more listener raises page before asking, and a failure lowers it again so the
 * footer retry fetches the same page.
 */
package com.example.jiachengdance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.adapter.KcjsAdapter;
import com.example.jiachengdance.bean.KcjsBean;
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

public class PersonWdscSpFragment extends Fragment {
    RecyclerView lv;
    int id;
    String name;
    /**
     * Page of the current request, starting at 1 and shared between the load-more listener and the
     * response callbacks.
     */
    int page = 1;
    /**
     * Equal to page until the first response, which keeps load-more from requesting anything
     * before the real page count is known.
     */
    int last_page = 1;
    private ArrayList<KcjsBean> mData = new ArrayList<>();
    private KcjsAdapter adapter;
    BaseLoadMoreModule loadMoreModule;

    public PersonWdscSpFragment() {
    }

    /**
     * Stores name and id in the arguments Bundle as well, which onCreateView reads back.
     */
    public PersonWdscSpFragment(String name, int id) {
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
        // With a null parent, the XML root's layout params are not applied against the container.
        View view=inflater.inflate(R.layout.fragment_person_wdsc,null);
        lv = view.findViewById(R.id.rv_mftykc);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        lv.setLayoutManager(manager);
        // KcjsAdapter is built over mData, so the rows appended by addData are what mData.size()
        // counts in onSuccess.
        adapter = new KcjsAdapter(R.layout.item_wdsc_sp, mData);
        loadMoreModule = adapter.getLoadMoreModule();
        lv.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Stops at the last page; e.g. with last_page 2 one trigger asks for page 2 and
                // the next returns here.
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
        // Fetches page with AppConfig.LoadCount items on an IO thread and delivers the result on
        // the main thread, where the adapter and the paging fields are changed.
        HttpClient.getInstance().getApiService().getVideoCollist(AppConfig.Token(), id, page, AppConfig.LoadCount).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<CourseVideoBean>>() {
            @Override
            public void onSuccess(BaseResponse<CourseVideoBean> response) {
                CourseVideoBean topicBeanPage = response.getData();
                // Updated on each response so the load-more check and the footer choice below use
                // the latest count.
                last_page=topicBeanPage.getLast_page();
                List<CourseVideoData> list = topicBeanPage.getData();
                for (int i = 0; i < list.size(); i++) {
                    CourseVideoData bean = list.get(i);
                    // The last text is getPularity() joined to a fixed label; image, name,
                    // synopsis and id fill the other fields.
                    adapter.addData(new KcjsBean(bean.getId(),bean.getImage(), bean.getName(), bean.getSynopsis(), bean.getPularity()+"万人已学习"));
                }
                // Counts all rows loaded so far, so the toast appears only when the list as a
                // whole is empty.
                if(mData.size()==0)
                {
                    ToastUtil.show("暂无数据");
                }
                // E.g. page 1 of 4 gives loadMoreComplete; page 4 of 4 gives loadMoreEnd and the
                // footer stops asking.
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
}
