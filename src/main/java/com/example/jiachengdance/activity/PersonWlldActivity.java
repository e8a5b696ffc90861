/*
 * Fills matching tab-title and fragment lists for the browse-history screen and passes them to
 * showTabs, which builds the pager and the title strip.
 */
package com.example.jiachengdance.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.jiachengdance.fragment.PersonWlldFragment;
import com.example.jiachengdance.fragment.PersonWlldKcFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的浏览 (browse history): the videos played (video/playlist) and the courses.
 */
public class PersonWlldActivity extends TabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> mDataList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        mDataList.add("视频");
        // The second constructor argument is a type code: 2 for videos here and 3 for courses
        // below, the same codes PersonWdscActivity passes.
        fragmentList.add(new PersonWlldFragment("视频", 2));
        mDataList.add("课程");
        fragmentList.add(new PersonWlldKcFragment("课程", 3));
        showTabs("我的浏览", mDataList, fragmentList);
    }
}
