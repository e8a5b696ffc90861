/*
 * Builds the trial-course detail screen by filling two parallel lists, tab titles and their
 * fragments, and handing both to showTabs of TabsActivity, which lays out the pages and the title
 * strip.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.jiachengdance.fragment.MftykcKcjsFragment;
import com.example.jiachengdance.fragment.MftykcLsjsFragment;
import com.example.jiachengdance.fragment.MftykcZpqFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Trial-course detail: the course introduction, the teacher introduction and the photo wall
 * under a tab strip.
 */
public class MftykcDetailActivity extends TabsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> mDataList = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // Each title is added right beside its fragment, so index i of mDataList labels page i of
        // fragments; showTabs pairs them by position.
        mDataList.add("课程介绍");
        fragments.add(new MftykcKcjsFragment());
        mDataList.add("老师介绍");
        fragments.add(new MftykcLsjsFragment());
        mDataList.add("照片墙");
        fragments.add(new MftykcZpqFragment());
        showTabs("体验课详情", mDataList, fragments);
    }
}
