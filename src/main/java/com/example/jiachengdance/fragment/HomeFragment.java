/*
 * Builds the home screen: a banner and a horizontal course strip filled from one index request, a
 * fixed four-column grid of eight shortcuts that open activities, a search box that opens a result
 * screen with the typed text, and a vertically paged lesson list. The index request is tracked in
 * a CompositeDisposable and cleared in onDestroyView. Paging uses page and last_page: load-more
 * raises page before getServerData fetches it, success stores the server's last_page and appends
 * rows to the lesson adapter, and failure lowers page again. The lesson adapter is built on
 * lesson_datas, and the empty check reads that list after rows are appended.
 */
package com.example.jiachengdance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.activity.GameActivity;
import com.example.jiachengdance.activity.GsjsActivity;
import com.example.jiachengdance.activity.KcxqActivity;
import com.example.jiachengdance.activity.LsjsActivity;
import com.example.jiachengdance.activity.MftykcActivity;
import com.example.jiachengdance.activity.RqkcActivity;
import com.example.jiachengdance.activity.SearchKcResultActivity;
import com.example.jiachengdance.activity.SpbfActivity;
import com.example.jiachengdance.activity.SpkcActivity;
import com.example.jiachengdance.activity.XskcActivity;
import com.example.jiachengdance.activity.XxhdActivity;
import com.example.jiachengdance.activity.XxzxActivity;
import com.example.jiachengdance.adapter.HomeAutoPollAdapter;
import com.example.jiachengdance.adapter.HomeLessonAdapter;
import com.example.jiachengdance.adapter.HomeMenuAdapter;
import com.example.jiachengdance.bean.HomeAutoPollBean;
import com.example.jiachengdance.bean.HomeLessonBean;
import com.example.jiachengdance.bean.HomeMenuBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.HomeCourseBean;
import com.example.jiachengdance.http.beans.HomeImageBean;
import com.example.jiachengdance.http.beans.HomeIndexBean;
import com.example.jiachengdance.http.beans.YkjmBean;
import com.example.jiachengdance.http.beans.YkjmData;
import com.example.jiachengdance.myview.AutoPollRecyclerView;
import com.example.jiachengdance.searchview.BaseSearchView;
import com.example.jiachengdance.searchview.OnSearchListener;
import com.example.jiachengdance.utils.Divider;
import com.stx.xhb.androidx.XBanner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    /**
     * Root of the inflated layout; the index callback also finds rv_scroll through it, so it is
     * assigned before getInitData is called.
     */
    private View view;
    private XBanner xBanner;
    /**
     * Built in onCreateView; the grid click handler indexes it by position, so list order is the
     * on-screen order.
     */
    private List<HomeMenuBean> menu_datas;
    private RecyclerView rv_menu;
    private HomeMenuAdapter homeMenuAdapter;
    private RecyclerView rv_lesson;
    private HomeLessonAdapter homeLessonAdapter;
    /**
     * onResume and onPause call lostRocus on it, so it has to be found in onCreateView before the
     * fragment resumes.
     */
    public BaseSearchView view1;
    private EditText et;
    private ImageView iv;
    /**
     * Page most recently requested; it starts at 1 and is raised by load-more before the fetch.
     */
    int page = 1;//默认显示
    /**
     * Last page number reported by the server; while page equals it, load-more requests nothing.
     */
    int last_page = 1;
    /**
     * Backing list handed to HomeLessonAdapter; getServerData checks its size after appending
     * rows.
     */
    private List<HomeLessonBean> lesson_datas = new ArrayList<>();
    /**
     * Replaced by the index reply; banner clicks look up their bean here by position.
     */
    private List<HomeImageBean> homeImageBeans = new ArrayList<>();//轮播图
    private List<HomeCourseBean> homeCourseBeans = new ArrayList<>();//人气课程
    private AutoPollRecyclerView rv_scroll;
    /**
     * Same module as homeLessonAdapter.getLoadMoreModule(); getServerData reports complete, end or
     * fail on it.
     */
    BaseLoadMoreModule loadMoreModule;
    /** The home index request, dropped with the view: its reply fills the banner and cards. */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onResume() {
        super.onResume();
        //失去焦点
        view1.lostRocus();
    }

    @Override
    public void onPause() {
        super.onPause();
        //失去焦点
        view1.lostRocus();
    }

    @Override
    public void onDestroyView() {
        // Disposing the index request here keeps its reply from reaching the views of a destroyed
        // hierarchy.
        mDisposables.clear();
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the fragment layout's root does not get layout parameters from the
        // container.
        view = inflater.inflate(R.layout.fragment_home, null);
        rv_lesson = view.findViewById(R.id.rv_lesson);
        // The reply is delivered through the main-thread scheduler, so it arrives after
        // onCreateView returns and the banner field found below is already set.
        getInitData();
        TextView tv_more = view.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RqkcActivity.class);
                startActivity(intent);
            }
        });
        TextView tv_more2 = view.findViewById(R.id.tv_more2);
        tv_more2.setVisibility(View.GONE);
        tv_more2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "功能正在开发中", Toast.LENGTH_SHORT).show();
            }
        });
        ImageView message = view.findViewById(R.id.message);
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), XxzxActivity.class);
                startActivity(intent);
            }
        });
        //设置字体加粗
        TextView rmkc = view.findViewById(R.id.tv_tjkc);
        rmkc.getPaint().setFakeBoldText(true);
        TextView rqkc = view.findViewById(R.id.tv_rqkc);
        rqkc.getPaint().setFakeBoldText(true);
        view1 = view.findViewById(R.id.sv_default);
        et = view1.findViewById(R.id.edt_search);
        iv = view1.findViewById(R.id.iv_search);
        xBanner = view.findViewById(R.id.xbanner);
        rv_menu = view.findViewById(R.id.rv_menu);
        //动态设置 Banner高度
        int width = AppConfig.Screen_Width;
        // Integer division runs first: a 1080 px screen gives 1080 / 7 = 154, times 4 = 616 px,
        // one pixel under the exact 617.
        int height = width / 7 * 4;//banner图片宽：高=7:4
        // The height is changed in place on the existing params, which takes effect at the first
        // layout still to come.
        xBanner.getLayoutParams().height = height;   //根据比例改变控件的高度
        //搜索监听
        view1.setOnSearchListener(new OnSearchListener() {
            @Override
            public void search(String content) {
                Intent intent = new Intent(getContext(), SearchKcResultActivity.class);
                // The key extra is read straight from the edit text; the content argument of
                // search is not used.
                intent.putExtra("key", et.getText().toString());
                startActivity(intent);
            }
        });
        //图标
        menu_datas = new ArrayList<>();
        // Eight entries fill two rows of the four-column grid.
        menu_datas.add(new HomeMenuBean("人气课程", R.mipmap.home_rqkc, RqkcActivity.class));
        menu_datas.add(new HomeMenuBean("视频课程", R.mipmap.home_kcjs, SpkcActivity.class));
        menu_datas.add(new HomeMenuBean("线上课程", R.mipmap.home_xskc, XskcActivity.class));
        menu_datas.add(new HomeMenuBean("免费体验课", R.mipmap.home_mftykc, MftykcActivity.class));
        menu_datas.add(new HomeMenuBean("公司介绍", R.mipmap.home_gsjs, GsjsActivity.class));
        menu_datas.add(new HomeMenuBean("教师介绍", R.mipmap.home_jsjs, LsjsActivity.class));
        menu_datas.add(new HomeMenuBean("线下活动", R.mipmap.home_xxhd, XxhdActivity.class));
        menu_datas.add(new HomeMenuBean("赛事", R.mipmap.home_ss, GameActivity.class));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        rv_menu.setLayoutManager(gridLayoutManager);
        homeMenuAdapter = new HomeMenuAdapter(R.layout.item_home_menu, menu_datas);
        homeMenuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                HomeMenuBean bean = menu_datas.get(position);
                // A null target class makes the tap do nothing; every entry built above sets a
                // class.
                if (bean.getObjClass() == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), bean.getObjClass());
                startActivity(intent);
            }
        });
        rv_menu.setAdapter(homeMenuAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_lesson.setLayoutManager(layoutManager);
        homeLessonAdapter = new HomeLessonAdapter(R.layout.item_home_lesson, lesson_datas);
        loadMoreModule = homeLessonAdapter.getLoadMoreModule();
        rv_lesson.setAdapter(homeLessonAdapter);

        homeLessonAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                if (page == last_page) {
                    return;
                }
                // page rises before the request so getServerData fetches the next one, e.g. page 1
                // of 3 becomes a request for page 2; onFailed lowers it again.
                page++;
                getServerData();
            }
        });
        homeLessonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(getContext(), SpbfActivity.class);
                intent.putExtra("id", ((HomeLessonBean) adapter.getItem(position)).getId());
                startActivity(intent);
            }
        });
        // lesson_datas lives as long as the fragment while the view is rebuilt. Clearing it drops
        // rows from an earlier view before the first page is loaded, and paging starts over.
        lesson_datas.clear();
        page = 1;
        last_page = 1;
        getServerData();
        return view;
    }

    private void getInitData() {
        HttpClient.getInstance().getApiService().getHomeIndex().subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(mDisposables::add).
                subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<HomeIndexBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<HomeIndexBean> response) {
                        // Both lists are replaced by those in the reply; the banner click listener
                        // below reads homeImageBeans by position.
                        homeImageBeans = response.getData().getImage();
                        homeCourseBeans = response.getData().getCourse();
                        //轮播图
                        xBanner.stopAutoPlay();//停止自动轮播
                        List<String> images = new ArrayList<>();
                        for (int i = 0; i < homeImageBeans.size(); i++) {
                            images.add(homeImageBeans.get(i).getImage());
                        }
                        // The URLs are collected in the same order as homeImageBeans, so a banner
                        // position maps straight to its bean.
                        xBanner.setData(images, null);
                        xBanner.loadImage(new XBanner.XBannerAdapter() {
                            @Override
                            public void loadBanner(XBanner banner, Object model, View view, int position) {
                                // The captured images list is the one built above, so each
                                // position loads its own URL.
                                Glide.with(getContext()).load(images.get(position)).into((ImageView) view);
                            }
                        });
                        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                            @Override
                            public void onItemClick(XBanner banner, Object model, View view, int position) {
                                // A c_id of 0 opens company info with the bean's url; any other
                                // value, e.g. 12, opens course detail with cid 12.
                                if (homeImageBeans.get(position).getC_id() == 0) {//跳转公司介绍
                                    Intent intent = new Intent(getContext(), GsjsActivity.class);
                                    intent.putExtra("url", homeImageBeans.get(position).getUrl());
                                    startActivity(intent);
                                } else {
                                    //跳转课程详情
                                    Intent intent = new Intent(getContext(), KcxqActivity.class);
                                    intent.putExtra("cid", homeImageBeans.get(position).getC_id());
                                    startActivity(intent);
                                }
                            }
                        });
                        //人气课程
                        rv_scroll = view.findViewById(R.id.rv_scroll);
                        List<HomeAutoPollBean> mDatas = new ArrayList<>();
                        for (int i = 0; i < homeCourseBeans.size(); i++) {
                            HomeCourseBean homeCourseBean = homeCourseBeans.get(i);
                            // Each course becomes one strip item with its id, nickname, name,
                            // c_name and image.
                            mDatas.add(new HomeAutoPollBean(homeCourseBean.getid(), homeCourseBean.getNickname(), homeCourseBean.getName(),
                                    homeCourseBean.getc_name(), homeCourseBean.getImage()));
                        }
                        HomeAutoPollAdapter adapter = new HomeAutoPollAdapter(getContext(), mDatas);
                        rv_scroll.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        // 30 dp in pixels, truncated: at density 3.0 this is 90 px; the
                        // transparent colour leaves only the gap between items.
                        int dividerHeight = (int) (AppConfig.Density * 30.0f);
                        Divider divider = Divider.builder().color(getResources().getColor(R.color.transparent)).height(dividerHeight).build();
                        //分割线
                        rv_scroll.addItemDecoration(divider);
                        rv_scroll.setAdapter(adapter);
                    }

                    @Override
                    public void onFailed(BaseResponse response) {

                    }
                }));
    }

    private void getServerData() {
        // Fetches the current value of page; the first call from onCreateView asks for page 1.
        HttpClient.getInstance().getApiService().getYkjm(page).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<YkjmBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<YkjmBean> ykjmBeanBaseResponse) {
                        YkjmBean ykjmBean = ykjmBeanBaseResponse.getData();
                        // Refreshed on every reply so the load-more guard and the end check below
                        // use the server's latest count.
                        last_page = ykjmBean.getLast_page();
                        //数据
                        List<YkjmData> ykjmDataList = ykjmBean.getData();
                        for (int i = 0; i < ykjmDataList.size(); i++) {
                            YkjmData datum = ykjmDataList.get(i);
                            // Rows are appended one at a time; the play count is shown with 次播放
                            // after it, e.g. 25 becomes "25次播放".
                            homeLessonAdapter.addData(new HomeLessonBean(datum.getId(), datum.getImage(), datum.getTitle(),
                                    datum.getSynopsis(), datum.getPlay_num() + "次播放"));
                        }
                        // Checked after appending, so the toast shows only while the list is still
                        // empty, e.g. when page 1 returns no rows.
                        if (lesson_datas.size() == 0) {
                            ToastUtil.show("暂无数据");
                        }
                        // With page 2 of 3 the footer may ask for more; on page 3 of 3 loadMoreEnd
                        // marks the list finished.
                        if (page < last_page) {
                            loadMoreModule.loadMoreComplete();
                        } else {
                            loadMoreModule.loadMoreEnd();//加载结束
                        }
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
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
