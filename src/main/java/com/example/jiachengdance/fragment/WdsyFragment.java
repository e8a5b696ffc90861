/*
 * Lists the signed-in user's money records page by page. The name argument picks the list: exactly
 * "总收入" loads income, and any other value loads expenses. onCreateView resets paging, builds
 * SyAdapter around mData and asks for page 1. The load-more footer then raises page and asks for
 * the next one. Each response appends its rows, updates last_page and the footer state, and
 * recomputes the total of every row loaded so far. Rows show their amount with "+" for income and
 * "-" for expenses.
 */
package com.example.jiachengdance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.example.jiachengdance.http.beans.SrBean;
import com.example.jiachengdance.http.beans.SrData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WdsyFragment extends Fragment {
    RecyclerView lv;
    TextView tv1;
    private SyAdapter adapter;
    /**
     * page is the last page asked for and last_page is what the server last reported; both start
     * at 1, so load-more does nothing until a response reports more pages.
     */
    int page = 1, last_page = 1;
    BaseLoadMoreModule loadMoreModule = null;
    private String plusSign = "+";
    String name = "";
    /**
     * The same list the adapter holds: addData appends into it, which is why its size and contents
     * can be read here for the empty notice and the total.
     */
    private ArrayList<SrData> mData = new ArrayList<>();

    /**
     * For the system, which restores the fragment with the arguments it had.
     */
    public WdsyFragment() {
    }

    /**
     * The name is also put into the arguments because onCreateView reads it back from there, and
     * that survives the system rebuilding the fragment through the empty constructor.
     */
    public WdsyFragment(String name) {
        this.name = name;
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Requires arguments carrying "name"; a fragment built with the empty constructor and no
        // arguments fails here.
        name = getArguments().getString("name");
        View view = inflater.inflate(R.layout.fragment_wdsy_sr, null);
        lv = view.findViewById(R.id.rv_sr);
        tv1 = view.findViewById(R.id.tv1);

        // Cleared so a recreated view does not show rows from an earlier one, and starts again
        // from the first page.
        mData.clear();
        page = 1;
        last_page = 1;
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        lv.setLayoutManager(manager);
        adapter = new SyAdapter(R.layout.item_wdsy_sr, mData, name.equals("总收入"));
        loadMoreModule = adapter.getLoadMoreModule();
        lv.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With last_page 3, for example, pages 2 and 3 are requested and then further
                // scrolls return here without a request.
                if (page == last_page) {
                    return;
                }
                page++;
                getServerData();
            }
        });

        getServerData();
        return view;
    }

    /**
     * Picks the income or expense endpoint from name and asks for the current page with
     * AppConfig.LoadCount rows.
     */
    private void getServerData() {
        Observable<BaseResponse<SrBean>> observable;
        if (name.equals("总收入")) {
            observable = HttpClient.getInstance().getApiService()
                    .bankincome(AppConfig.Token(), page, AppConfig.LoadCount);
        } else {
            observable = HttpClient.getInstance().getApiService()
                    .bankexpend(AppConfig.Token(), page, AppConfig.LoadCount);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<SrBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<SrBean> response) {
                        SrBean data = response.getData();
                        last_page = data.getLast_page();
                        adapter.addData(data.getData());
                        // Checked after appending, so the notice appears only when no page so far
                        // has brought any rows.
                        if (mData.size() == 0) {
                            ToastUtil.show("暂无数据");
                        }
                        // For page 1 of 3, the footer stays ready for more; for page 3 of 3, or a
                        // single-page result, it shows the end state.
                        if (page < last_page) {
                            loadMoreModule.loadMoreComplete();
                        } else {
                            loadMoreModule.loadMoreEnd();
                        }
                        // Sums every loaded row, not just this page, in decimal. Each money value
                        // must be a decimal number or BigDecimal throws; "99.00" and "1.50" show
                        // "全部金额：￥100.5".
                        BigDecimal total = BigDecimal.ZERO;
                        for (SrData bean : mData) {
                            total = total.add(new BigDecimal(bean.getMoney()));
                        }
                        tv1.setText("全部金额：￥" + total.doubleValue());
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
     * Implementing LoadMoreModule is what lets getLoadMoreModule return the footer module used
     * above; issr chooses the sign shown before each amount.
     */
    private class SyAdapter extends BaseQuickAdapter<SrData, BaseViewHolder> implements LoadMoreModule {
        private boolean issr = true;

        public SyAdapter(int layoutResId, List<SrData> data, boolean issr) {
            super(layoutResId, data);
            this.issr = issr;
        }

        /**
         * Defaults to the income sign.
         */
        public SyAdapter(int layoutResId, @Nullable List<SrData> data) {
            this(layoutResId, data, true);
        }

        @Override
        protected void convert(BaseViewHolder helper, SrData item) {
            // The placeholder shows while the row image loads.
            ImageView view = helper.getView(R.id.iv1);
            Glide.with(getContext())
                    .load(item.getImage())
                    .placeholder(R.mipmap.icon_mr)
                    .into(view);
            helper.setText(R.id.tv1, item.getTitle())
                    .setText(R.id.tv2, item.getRemark())
                    .setText(R.id.tv3, (issr ? plusSign : "-") + item.getMoney());
        }
    }

}
