/*
 * Shows a fixed grid of five amount options, 108, 58, 28, 6 and 1, each stored under both "jcb"
 * and "rmb" with the same value. The options are built locally as maps and bound through a
 * BaseRecyclerAdapter into a four-column grid. InitUI must run before DataToUI, since DataToUI
 * uses the RecyclerView that InitUI looks up.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiachengdance.R;
import com.example.jiachengdance.base.BaseRecyclerAdapter;
import com.example.jiachengdance.base.BaseRecyclerHolder;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WithdrawalPutActivity extends BaseActivity {

    private TextView labAmount;
    private RelativeLayout rl1,rl2;
    private RecyclerView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }

        //沉浸式状态栏
        ImmersionBar.with(this).init();

        setContentView(R.layout.activity_withdrawal);



        // Views are looked up before DataToUI sets the adapter on lv.
        InitUI();
        DataToUI();
    }

    private void InitUI() {
        labAmount	=	findViewById(R.id.labAmount);
        rl1	=	findViewById(R.id.rl1);
        rl2	=	findViewById(R.id.rl2);
        lv	=	findViewById(R.id.lv);
    }

    private void DataToUI(){
        // A new HashMap is made after each add; if one map were reused, all five rows would show
        // the last values written, "1".
        List<HashMap<String,String>> mlist = new ArrayList<>();
        HashMap<String ,String > map = new HashMap<>();
        map.put("jcb", "108");
        map.put("rmb", "108");
        mlist.add(map);
        map = new HashMap<>();
        map.put("jcb", "58");
        map.put("rmb", "58");
        mlist.add(map);
        map = new HashMap<>();
        map.put("jcb", "28");
        map.put("rmb", "28");
        mlist.add(map);
        map = new HashMap<>();
        map.put("jcb", "6");
        map.put("rmb", "6");
        mlist.add(map);
        map = new HashMap<>();
        map.put("jcb", "1");
        map.put("rmb", "1");
        mlist.add(map);

        // Each row shows its "jcb" value as is and its "rmb" value behind a "¥：" prefix, e.g. "58"
        // becomes "¥：58".
        BaseRecyclerAdapter<HashMap<String, String>> mAdapter = new BaseRecyclerAdapter<HashMap<String, String>>(this, mlist, R.layout.layout_withdrawal_item) {
            @Override
            public void convert(BaseRecyclerHolder helper, HashMap<String, String> item, int position, boolean isScrolling) {
                helper.setText(R.id.labjcb, item.get("jcb"));
                helper.setText(R.id.labrmb, "¥：" + item.get("rmb"));
            }
        };
        // With four columns, the five options fill one row of four and a second row of one.
        lv.setLayoutManager(new GridLayoutManager(this, 4));
        lv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {


            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Closes this screen and returns to whatever opened it.
     */
    public void onBack(View view) {
        this.finish();
    }
}
