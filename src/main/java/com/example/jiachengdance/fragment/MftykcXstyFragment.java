/*
 * Lists free courses for one category in a vertical, paged list. The category id and a name come
 * from the fragment's arguments. onCreateView resets paging and requests page 1, and the load-more
 * listener raises page and calls getServerData for each later page. Each reply appends its
 * courses, then keeps load-more open or ends it by comparing page with the server's last_page.
 * Tapping a course opens KcxqActivity with the course id as cid.
 */
package com.example.jiachengdance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.activity.KcxqActivity;
import com.example.jiachengdance.adapter.MftykcAdapter;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.CourseFreeBean;
import com.example.jiachengdance.http.beans.CourseFreeData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MftykcXstyFragment extends Fragment {

    String name;
    /**
     * Category id from the arguments, sent with every getCourseFree request.
     */
    int id;
    private RecyclerView lv;
    /**
     * Handed to the adapter, which appends into it, so its size shows whether any course has
     * loaded.
     */
    List<CourseFreeData> mDatas = new ArrayList<>();
    MftykcAdapter adapter;
    private BaseLoadMoreModule loadMoreModule;
    int page = 1;
    /**
     * Page count from the latest reply; while it equals page, load-more does nothing.
     */
    private int last_page = 1;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mftykc_xsty, null);
        // Expects arguments holding name and id; getInt gives 0 when the id key is missing.
        Bundle bundle = getArguments();
        name = bundle.getString("name");
        id = bundle.getInt("id");
        lv = view.findViewById(R.id.rv_mftykc);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        lv.setLayoutManager(layoutManager);

        adapter = new MftykcAdapter(R.layout.item_mftykc,mDatas);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(getContext(), KcxqActivity.class);
                CourseFreeData bean = (CourseFreeData) adapter.getItem(position);

                // The course's id goes to the detail screen under the key cid.
                intent.putExtra("cid",bean.getId());
                startActivity(intent);
            }
        });
        loadMoreModule = adapter.getLoadMoreModule();
        // Load-more is not offered when the first page does not fill the list.
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        lv.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // Example: after page 2 of 2 has loaded, a further load-more trigger returns here
            // without a request.
            if (page == last_page){
                return;
            }
            page++;
            getServerData();
        });

        // The first page is requested as soon as the view is built. Later pages come only from
        // load-more. mDatas and the page fields outlive a rebuilt view, so the rows of an earlier
        // view are dropped and paging starts over.
        mDatas.clear();
        page = 1;
        last_page = 1;
        getServerData();



        return view;
    }

    private void getServerData() {
        HttpClient.getInstance().getApiService().getCourseFree(page,AppConfig.LoadCount,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<CourseFreeBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CourseFreeBean> response) {
                        CourseFreeBean data = response.getData();
                        // Refreshed from each reply, so later pages use the latest count.
                        last_page = data.getLast_page();
                        List<CourseFreeData> courseList = data.getData();
                        adapter.addData(courseList);
                        // Checked after appending: an empty list at this point means the first
                        // page had no courses, and a toast says so.
                        if (mDatas.size() == 0){
                            ToastUtil.show("暂无数据");
                        }
                        // Example: page 1 of 4 leaves load-more open; page 4 of 4 ends it.
                        if (page < last_page){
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
