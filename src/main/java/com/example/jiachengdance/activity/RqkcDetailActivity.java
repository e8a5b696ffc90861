/*
 * Shows a course detail screen: a back button, several text buttons that show a toast, a pay area
 * that opens DialogXzzfActivity, and a two-column list. A course detail request is sent with 1 and
 * the current token, and its result is delivered on the main thread. The list content comes from
 * fixed items built right here in onCreate.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.adapter.RqkcDetailAdapter;
import com.example.jiachengdance.bean.RqkcDetailBean;
import com.example.jiachengdance.bean.RqkcDetailMultiBean;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.CourseDetailBean;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RqkcDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_rqkc_detail);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_gz = findViewById(R.id.tv_gz);
        tv_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(RqkcDetailActivity.this, "功能正在开发中", Toast.LENGTH_SHORT).show();
            }
        });
        TextView tv_xx = findViewById(R.id.tv_xx);
        tv_xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(RqkcDetailActivity.this, "功能正在开发中", Toast.LENGTH_SHORT).show();
            }
        });

        TextView tv_more = findViewById(R.id.tv_more);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(RqkcDetailActivity.this, "功能正在开发中", Toast.LENGTH_SHORT).show();
            }
        });

        TextView tv2 = findViewById(R.id.tv2);
        // Draws the text of tv2 struck through.
        tv2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The intent carries no extras, so DialogXzzfActivity starts with no data from this
        // screen.
        findViewById(R.id.rl_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RqkcDetailActivity.this,DialogXzzfActivity.class);
                startActivity(intent);
            }
        });
        //获取课程详情
        HttpClient.getInstance().getApiService().getCourseDetail(1, AppConfig.Token())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<CourseDetailBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CourseDetailBean> baseDataBean) {

                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {

                    }
                }));

        RecyclerView rv = findViewById(R.id.rl_rqkc_detail);
        // Position 0 is a FIRST_TYPE entry with no data, followed by one NORMAL_TYPE entry with
        // fixed sample values; RqkcDetailAdapter receives each entry tagged with its type
        // constant.
        List<RqkcDetailMultiBean> multiItemEntities = new ArrayList<>();
        multiItemEntities.add(new RqkcDetailMultiBean(RqkcDetailMultiBean.FIRST_TYPE, null));
        multiItemEntities.add(new RqkcDetailMultiBean(RqkcDetailMultiBean.NORMAL_TYPE, new RqkcDetailBean("可爱的同学们一起跳舞可爱的同学们一起跳舞"
                , "99+", "99+", "2131689505", "")));
        // Two staggered columns scrolling vertically, so items of different heights pack into both
        // columns.
        rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        RqkcDetailAdapter adapter = new RqkcDetailAdapter(multiItemEntities);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Position 0 is the FIRST_TYPE entry added first.
                if (i == 0) {
                    Toast.makeText(RqkcDetailActivity.this, "功能正在开发中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RqkcDetailActivity.this, "功能正在开发中", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rv.setAdapter(adapter);
    }
}
