/*
 * Builds the teacher's earnings screen as three tabs: income details, expense details and course
 * earnings. The titles and fragments go to TabsActivity.showTabs.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.jiachengdance.fragment.WdsySrFragment;
import com.example.jiachengdance.fragment.WdsyZcFragment;
import com.example.jiachengdance.fragment.WdsyGlFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益明细 (the teacher's earnings): income, expenses and course earnings.
 */
public class Wdsy2Activity extends TabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two lists are filled in step, so each title sits at the same index as its fragment.
        List<String> mDataList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        mDataList.add("收入明细");
        fragmentList.add(new WdsySrFragment());
        mDataList.add("支出明细");
        fragmentList.add(new WdsyZcFragment());
        mDataList.add("课程收益");
        fragmentList.add(new WdsyGlFragment());
        showTabs("收益明细", mDataList, fragmentList);
    }
}
