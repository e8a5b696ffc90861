/*
 * Shows a grid of category tabs and, below it, a paged vertical course list for the chosen tab,
 * fetched with getCourseOnline. onCreateView reads tabs and ids from the arguments and calls
 * InitMenu, which builds the tab grid and starts loading the first tab. It then sets up the course
 * adapter and its load-more listener. getTabData resets the list and paging for a new tab, and
 * getServerData fetches the page held in page for the current id and appends the results. The id,
 * page and last_page fields tie these steps together, and the server's last_page decides when the
 * footer ends.
 */
package com.example.jiachengdance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.activity.KcxqActivity;
import com.example.jiachengdance.adapter.MfspAdapter;
import com.example.jiachengdance.adapter.MfspYkjmTabAdapter;
import com.example.jiachengdance.bean.MfspBean;
import com.example.jiachengdance.bean.MfspYkjmTabBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.CourseOnlineBean;
import com.example.jiachengdance.http.beans.CourseOnlineData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class XskcSrFragment extends Fragment {

    MfspAdapter adapter;
    /**
     * Category id sent with every course request; set from the tab that was tapped, or the first
     * tab by default.
     */
    private int id = 0;
    private int p_id = 0;
    RecyclerView lv_menu;
    RecyclerView lv;
    private BaseLoadMoreModule loadMoreModule;
    /**
     * Page currently loaded or being loaded. Load-more raises it before the request, and a failure
     * lowers it back.
     */
    int page=1;
    /**
     * Page count from the latest reply. It is reset to 1 for each new tab until that tab's first
     * reply arrives.
     */
    private int last_page = 1;
    String name;
    String[] tabs;
    int[] ids;
    /**
     * 分类栏数据
     */
    private List<MfspYkjmTabBean> mData_Menu = new ArrayList<>();
    /**
     * 课程数据
     */
    private List<MfspBean> mDatas = new ArrayList<>();
    /** The pending page request, dropped when another tab is chosen. */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mfsp_ykjm, null);

        // The fragment must be created with arguments; tabs and ids are read as parallel arrays.
        Bundle arg = this.getArguments();
        name = arg.getString("name");
        tabs = arg.getStringArray("tabs");
        // ids must be at least as long as tabs, because InitMenu reads ids[i] for every tab index.
        ids = arg.getIntArray("ids");
        p_id = arg.getInt("p_id");

        lv_menu = view.findViewById(R.id.rv_ykjm);
        lv = view.findViewById(R.id.rv_mfsp);
        // Runs before the adapter below exists, so getTabData's null check skips the clear on this
        // first call. The reply is delivered on the main thread only after onCreateView returns,
        // by which time adapter and loadMoreModule are set.
        InitMenu();

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        lv.setLayoutManager(manager);
        adapter = new MfspAdapter(R.layout.item_xskc, mDatas);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MfspBean item = (MfspBean) adapter.getItem(position);
                Intent intent = new Intent(getContext(), KcxqActivity.class);
                intent.putExtra("cid",item.getId());
                startActivity(intent);
            }
        });

        loadMoreModule = adapter.getLoadMoreModule();
        // No load-more fires while the loaded rows don't fill the screen.
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);

        lv.setAdapter(adapter);

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With last_page 3, page goes from 1 to 2 to 3 over two loads; a further trigger
                // at page 3 returns here without a request.
                if (page == last_page){
                    return;
                }
                // Raised before the request, so getServerData asks for the next page; onFailed
                // lowers it again if the call fails.
                page++;
                getServerData();

            }
        });

        return view;
    }

    private void InitMenu(){
        // Cleared first so a repeated call rebuilds the tabs instead of adding them twice.
        mData_Menu.clear();
        for (int i = 0; i < tabs.length; i++) {
            // Pairs each label with the id at the same index, so tabs[i] selects category ids[i].
            mData_Menu.add(new MfspYkjmTabBean(tabs[i], ids[i]));
        }

        GridLayoutManager manager = new GridLayoutManager(this.getContext(), 4);
        lv_menu.setLayoutManager(manager);
        final MfspYkjmTabAdapter adapter_menu = new MfspYkjmTabAdapter(R.layout.item_ykjm, mData_Menu);
        adapter_menu.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                view.setSelected(true);
                for (int k = 0; k < mData_Menu.size(); k++) {
                    if (k!=position) {
                        // Clears the selected state on every other tab so only the tapped one
                        // stays marked.
                        adapter_menu.getViewByPosition(k, R.id.rl_ykim).setSelected(false);
                    }
                }
                // The tapped tab's id becomes the current category, and its list is then reloaded
                // from page 1.
                id = mData_Menu.get(position).getId();

                getTabData();
            }
        });
        lv_menu.setAdapter(adapter_menu);

        //加载默认页面
        if (mData_Menu.size()>0) {
            // With an empty tabs array no tab is chosen, no request is made and the course list
            // stays empty.
            id = mData_Menu.get(0).getId();
            getTabData();
        }
    }

    private void getTabData() {
        // A reply of the previous tab still on its way is dropped as well.
        mDisposables.clear();
        if (adapter != null) {
            // mDatas is the list given to the adapter's constructor, so clearing it and notifying
            // empties the rows on screen before the new tab's page 1 arrives.
            mDatas.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        last_page = 1;
        getServerData();
    }

    private void getServerData(){
        // Requests the current page for the current category, with AppConfig.LoadCount as the page
        // size. doOnSubscribe stores the subscription so getTabData can drop it if another tab is
        // chosen.
        HttpClient.getInstance().getApiService().getCourseOnline(page,AppConfig.LoadCount,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mDisposables::add)
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<CourseOnlineBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CourseOnlineBean> response) {
                        CourseOnlineBean courseOnlineBean = response.getData();

                        // Refreshed from every reply, so the load-more guard and the end check
                        // below use the server's latest count.
                        last_page = courseOnlineBean.getLast_page();

                        List<CourseOnlineData> courseOnlineList = courseOnlineBean.getData();
                        for (int i = 0; i < courseOnlineList.size(); i++) {
                            CourseOnlineData courseOnlineData = courseOnlineList.get(i);
                            // Rows are appended one at a time, and the popularity number is shown
                            // with a suffix.
                            adapter.addData(new MfspBean(courseOnlineData.getId(),courseOnlineData.getImage(),courseOnlineData.getName(),courseOnlineData.getSynopsis(),courseOnlineData.getPularity() +"在线"));
                        }

                        // Checked after appending, so the toast fires only when the whole list is
                        // empty, such as page 1 of a category with no courses, not when just a
                        // later page is.
                        if (mDatas.size() == 0){
                            ToastUtil.show("暂无数据");
                        }

                        // With last_page 3, replies for pages 1 and 2 call loadMoreComplete and
                        // page 3 calls loadMoreEnd. When last_page is 1, the first page ends the
                        // list at once.
                        if (page<last_page) {
                            loadMoreModule.loadMoreComplete();
                        }else {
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
                        // Lets the footer offer a retry, which reloads the page that was just
                        // restored.
                        loadMoreModule.loadMoreFail();
                    }
                }));
    }

}
