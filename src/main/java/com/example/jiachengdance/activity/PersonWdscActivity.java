package com.example.jiachengdance.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.jiachengdance.fragment.PersonWdscFragment;
import com.example.jiachengdance.fragment.PersonWdscKcFragment;
import com.example.jiachengdance.fragment.PersonWdscSpFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏 (the student's favourites) from collect/list by type (3 = courses, 2 = videos): the
 * courses, the videos, and the courses again with their popularity. Music favourites have their
 * own screen (MusicWdscActivity).
 */
public class PersonWdscActivity extends TabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> mDataList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        mDataList.add("课程");
        fragmentList.add(new PersonWdscKcFragment("课程", 3));
        mDataList.add("视频");
        fragmentList.add(new PersonWdscFragment("视频", 2));
        mDataList.add("人气课程");
        fragmentList.add(new PersonWdscSpFragment("人气课程", 3));
        showTabs("我的收藏", mDataList, fragmentList);
    }
}
