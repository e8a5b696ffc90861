/*
 * Shows a list of courses from getCourseCollist, with the token read from SharedPreferences and
 * the fixed arguments 3 and 5 in every request. onCreateView asks for page 1 and, only when that
 * succeeds, builds the rows, a new WdscSecondAdapter and its click handler, and attaches them to
 * the RecyclerView. A tap opens KcxqActivity with the row's id as "cid". When the server reports
 * more than one page, a load-more listener fetches the shared page field, appends the rows and
 * raises page only after a success, judging the end by a short page rather than by last_page.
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
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.jiachengdance.R;
import com.example.jiachengdance.SharedPreferencesUtil;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.activity.KcxqActivity;
import com.example.jiachengdance.adapter.WdscSecondAdapter;
import com.example.jiachengdance.bean.WdscSecondBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.CourseOnlineBean;
import com.example.jiachengdance.http.beans.CourseOnlineData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PersonWlldKcFragment extends Fragment {
    String name;
    int id;

    public PersonWlldKcFragment() {
    }

    /**
     * Stores name and id in the arguments Bundle as well, which onCreateView reads back.
     */
    public PersonWlldKcFragment(String name, int id) {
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
        // The list is built anew for this view, so its load-more goes on from page 2 again.
        page = 2;
        // Page 1 is requested; the list is filled only inside onSuccess, so until then, and after
        // a failure, the RecyclerView has no adapter.
        HttpClient.getInstance().getApiService().getCourseCollist(SharedPreferencesUtil.getParam("token","").toString(),3,1,5).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<CourseOnlineBean>>() {
            @Override
            public void onSuccess(BaseResponse<CourseOnlineBean> response) {
                CourseOnlineBean topicBeanPage = response.getData();
                List<CourseOnlineData> list = topicBeanPage.getData();

                // view is the layout inflated above; the list is looked up once the response
                // arrives.
                RecyclerView lv = view.findViewById(R.id.rv_mftykc);
                //准备数据源
                List<WdscSecondBean> units = new ArrayList<>();
                // An empty first page still gets an adapter below, with no rows, and gets no
                // load-more listener unless last_page exceeds 1.
                if(list.size()==0)
                {
                    ToastUtil.show("暂无数据");
                }
                for (int i = 0; i < list.size(); i++) {
                    CourseOnlineData bean = list.get(i);
                    // Same mapping as the load-more rows: image, name, synopsis and id, with empty
                    // strings in two text slots.
                    units.add(new WdscSecondBean(bean.getImage(),"",bean.getName(),bean.getSynopsis(),"", bean.getId()));
                }
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                manager.setOrientation(RecyclerView.VERTICAL);
                lv.setLayoutManager(manager);
                // A new adapter over units is made for each response to onCreateView, so rows from
                // an earlier view are not carried over.
                WdscSecondAdapter wdscAdapter = new WdscSecondAdapter(R.layout.item_wdsc_kc, units);
                wdscAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        Intent intent =new Intent(getContext(),KcxqActivity.class);
                        // The adapter holds only WdscSecondBean rows, so the cast matches; the
                        // row's id becomes the cid extra that KcxqActivity receives.
                        intent.putExtra("cid",((WdscSecondBean)adapter.getItem(position)).getId());
                        startActivity(intent);
                    }
                });

                // With one page or none, no listener is set and only the first page is ever shown.
                if (response.getData().getLast_page()>1) {
                    wdscAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Load-more is switched on again at each trigger, before the request
                            // goes out.
                            wdscAdapter.getLoadMoreModule().setEnableLoadMore(true);
                            // Asks for the shared page field, which is 2 for the first load-more
                            // after each new view.
                            HttpClient.getInstance().getApiService().getCourseCollist(SharedPreferencesUtil.getParam("token","").toString(),3,page,5).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<CourseOnlineBean>>() {
                                @Override
                                public void onSuccess(BaseResponse<CourseOnlineBean> response)
                                {
                                    CourseOnlineBean topicBeanPage = response.getData();
                                    List<CourseOnlineData> list = topicBeanPage.getData();
                                    //准备数据源
                                    List<WdscSecondBean> units = new ArrayList<>();
                                    // Toasts when a later page arrives empty, which happens after
                                    // a full last page.
                                    if(list.size()==0)
                                    {
                                        ToastUtil.show("暂无数据");
                                    }
                                    for (int i = 0; i < list.size(); i++) {
                                        CourseOnlineData bean = list.get(i);
                                        units.add(new WdscSecondBean(bean.getImage(),"",bean.getName(),bean.getSynopsis(),"",bean.getId()));
                                    }
                                    wdscAdapter.addData(units);
                                    // A page shorter than per_page ends loading: with per_page 5,
                                    // 3 rows give loadMoreEnd while 5 rows give loadMoreComplete
                                    // even on the last page, so one more trigger then fetches an
                                    // empty page, toasts and ends.
                                    if (units.size() < response.getData().getPer_page()) {
                                        wdscAdapter.getLoadMoreModule().loadMoreEnd();
                                    } else {
                                        wdscAdapter.getLoadMoreModule().loadMoreComplete();
                                    }
                                    // page moves on only after a success; e.g. once pages 2 and 3
                                    // have loaded, page is 4 and the next trigger asks for 4.
                                    page++;
                                }

                                @Override
                                public void onFailed(BaseResponse response)
                                {
                                    // page was not raised: the footer offers to load it once more
                                    wdscAdapter.getLoadMoreModule().loadMoreFail();
                                }
                            }));

        }
                    });
                    // The footer calls onLoadMore on its own when it scrolls into view.
                    wdscAdapter.getLoadMoreModule().setAutoLoadMore(true);
                    //当数量不足一样的时候，不让加载
                    wdscAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
                }
                // Attached last, once rows, layout manager, click handler and load-more are in
                // place.
                lv.setAdapter(wdscAdapter);
            }

            @Override
            public void onFailed(BaseResponse response) {

            }
        }));
        return view;
    }
    /**
     * 2 from each onCreateView, which fetches page 1. It is shared by all load-more callbacks.
     */
    int  page=2;

}
