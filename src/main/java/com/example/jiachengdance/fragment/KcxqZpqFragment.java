/*
 * Fetches the wall entries for a course id from the server and shows them in a two-column
 * staggered grid behind a header entry. cid comes through the constructor into the arguments.
 * onCreateView reads it back, starts the walllist request on an IO thread and returns the view at
 * once, so the grid stays empty until the response comes back on the main thread. Tapping the
 * header opens the login screen when no token is stored, and otherwise the publishing screen for
 * the same cid. Tapping a wall entry opens an image screen with that entry's image.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.jiachengdance.R;
import com.example.jiachengdance.SharedPreferencesUtil;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.activity.ImageActivity;
import com.example.jiachengdance.activity.LoginActivity;
import com.example.jiachengdance.activity.ZpqFbActivity;
import com.example.jiachengdance.adapter.RqkcDetailAdapter;
import com.example.jiachengdance.bean.RqkcDetailBean;
import com.example.jiachengdance.bean.RqkcDetailMultiBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.WallBean;
import com.example.jiachengdance.http.beans.WallData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class KcxqZpqFragment extends Fragment {
    /**
     * Course id used both for the request and for the publishing screen, restored from the
     * arguments in onCreateView.
     */
    private int cid;
    public KcxqZpqFragment() {
    }

    /**
     * cid goes into the arguments too, so a fragment the system re-creates through the
     * no-argument constructor has it.
     */
    public KcxqZpqFragment(int cid) {
        this.cid = cid;
        Bundle bundle = new Bundle();
        bundle.putInt("cid", cid);
        setArguments(bundle);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cid = getArguments().getInt("cid");
        View view = inflater.inflate(R.layout.fragment_kcxq_zpq, null);
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // lets onSuccess touch the RecyclerView directly.
        HttpClient.getInstance().getApiService()
                .walllist(cid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<WallBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<WallBean> response) {
                        // The response wraps a WallBean, whose own getData holds the list of wall
                        // entries.
                        List<WallData> walldata=response.getData().getData();

                        // An empty list still runs the code below after the toast, so the grid
                        // then shows only the header entry.
                        if(walldata.size()==0){
                            ToastUtil.show("暂无数据");
                        }
                        // The lookup uses the view captured from onCreateView, which was returned
                        // long before this callback runs.
                        RecyclerView rl_rqkc_detail = view.findViewById(R.id.rl_rqkc_detail);

                        List<RqkcDetailMultiBean> data=new ArrayList<>();
                        // With the header at position 0, wall entry i lands at position i + 1:
                        // three wall entries give positions 0 to 3.
                        data.add(new RqkcDetailMultiBean(RqkcDetailMultiBean.FIRST_TYPE,null));
                        for(int i=0;i<walldata.size();i++){
                            WallData walldatabean=walldata.get(i);
                            // Praise (xh) and comment (pl) counts become strings by
                            // concatenation, so a count of 5 shows as "5".
                            data.add(new RqkcDetailMultiBean(RqkcDetailMultiBean.NORMAL_TYPE,new RqkcDetailBean(walldatabean.getTitle(),""+walldatabean.getPraise(),""+walldatabean.getComment(), walldatabean.getUrl(), walldatabean.getImage())));
                        }

                        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
                        rl_rqkc_detail.setLayoutManager(staggeredGridLayoutManager);
                        RqkcDetailAdapter mAdapter=new RqkcDetailAdapter(data);

                        mAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {
                                if(position==0){
                                    // When no token is stored the lookup gives back its default
                                    // and the login screen opens; otherwise the user goes straight
                                    // to publishing.
                                    if(SharedPreferencesUtil.getParam("token","").equals("")){
                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                        // CLEAR_TOP makes an existing LoginActivity in the task
                                        // come forward and finishes the activities above it,
                                        // instead of stacking another copy.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }else{
                                        Intent intent = new Intent(getContext(), ZpqFbActivity.class);
                                        // The publishing screen gets the same course id this wall
                                        // was loaded for.
                                        intent.putExtra("cid",cid);
                                        startActivity(intent);
                                    }
                                }else{
                                    Intent intent = new Intent(getContext(), ImageActivity.class);
                                    // Positions from 1 on are type 2 entries with a bean. Their
                                    // image is passed as "image".
                                    intent.putExtra("image",mAdapter.getData().get(position).getData().getZp());
                                    startActivity(intent);
                                }
                            }
                        });
                        // The adapter is attached only here, on success, so the list stays empty
                        // until a response arrives.
                        rl_rqkc_detail.setAdapter(mAdapter);
                    }

                    @Override
                    public void onFailed(BaseResponse response) {

                    }
                }));

        return view;
    }
}
