/*
 * Lists the titles of a course's detail entries and, on a tap, hands that entry to the hosting
 * KcxqActivity either to play it or to go live. The list and the isonlive flag come in through the
 * two-argument constructor and are copied into the arguments. onCreateView reads them back from
 * the arguments, so the rows come from the stored copy rather than from the fields the constructor
 * set. Rows are added in list order, so each adapter position matches the same index in
 * courseDetailDataList.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.jiachengdance.R;
import com.example.jiachengdance.activity.KcxqActivity;
import com.example.jiachengdance.adapter.KcxqMuAdapter;
import com.example.jiachengdance.bean.KcxqMuBean;
import com.example.jiachengdance.http.beans.CourseDetailData;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class KcxqMuFragment extends Fragment {
    /**
     * Entries behind the rows, replaced from the arguments in onCreateView, so adapter position i
     * reads entry i here.
     */
    private List<CourseDetailData> courseDetailDataList;
    /**
     * When true, a tap on any row goes to the live screen instead of playback.
     */
    private boolean isonlive=false;
    public KcxqMuFragment() {
    }

    /**
     * The list and flag come through this constructor and go into the arguments too, so a
     * fragment the system re-creates through the no-argument constructor has them.
     */
    public KcxqMuFragment(List<CourseDetailData> courseDetailDataList,boolean isonlive) {
        this.courseDetailDataList = courseDetailDataList;
        this.isonlive=isonlive;
        Bundle bundle = new Bundle();
        // putSerializable needs a Serializable value, and wrapping in a new ArrayList gives one
        // whatever List type the caller passed.
        bundle.putSerializable("list", new ArrayList<>(courseDetailDataList));
        bundle.putBoolean("isonlive", isonlive);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After a re-creation through the no-argument constructor the fields hold null and false,
        // so reading the arguments is what restores the rows and the flag.
        courseDetailDataList = (List<CourseDetailData>) getArguments().getSerializable("list");
        isonlive = getArguments().getBoolean("isonlive");
        View view = inflater.inflate(R.layout.fragment_kcxq_mu, null);
        RecyclerView rl_rqkc_detail = view.findViewById(R.id.rl_rqkc_detail);

        List<KcxqMuBean> data=new ArrayList<>();

        // One row per entry, in order: with three entries, rows 0 to 2 show the titles of entries
        // 0 to 2, and a tap at position 2 reads entry 2 again in the listener.
        for (int i=0;i<courseDetailDataList.size();i++){
            CourseDetailData courseDetailData=courseDetailDataList.get(i);
            data.add(new KcxqMuBean(courseDetailData.getTitle()));
        }

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_rqkc_detail.setLayoutManager(linearLayoutManager);
        // Each row is drawn with item_kcxq_mu from a KcxqMuBean that holds only the title, so the
        // URL and trial flag are looked up again on click.
        KcxqMuAdapter mAdapter=new KcxqMuAdapter(R.layout.item_kcxq_mu,data);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {
                // With isonlive true, every row leads to GoToOnLive whatever the position.
                // Otherwise the row's URL and its own trial flag go to play. The host must be a
                // KcxqActivity or the cast throws ClassCastException.
                if(!isonlive){
                    ((KcxqActivity)getActivity()).play(courseDetailDataList.get(position).getUrl(),courseDetailDataList.get(position).getIstest());
                }else{
                    ((KcxqActivity)getActivity()).GoToOnLive();
                }
            }
        });
        rl_rqkc_detail.setAdapter(mAdapter);
        return view;
    }
}
