/*
 * Builds the student's earnings screen as two tabs, income and expenses, and passes them to
 * showTabs. Each tab is a WdsyFragment, told by its constructor label which total it shows.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.jiachengdance.fragment.WdsyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收益 (the student's earnings): income (bank/income) and expenses (bank/expend), each with
 * its total.
 */
public class WdsyActivity extends TabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> mDataList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        mDataList.add("收入");
        // The label passed here is the only thing that tells the two WdsyFragment instances apart.
        fragmentList.add(new WdsyFragment("总收入"));
        mDataList.add("支出");
        fragmentList.add(new WdsyFragment("总支出"));
        showTabs("我的收益", mDataList, fragmentList);
    }
}
