package com.example.jiachengdance.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.jiachengdance.fragment.MftykcXstyFragment;
import com.example.jiachengdance.fragment.MftykcXxtyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费体验课: two pages under a tab strip, the online trial courses and the offline ones.
 */
public class MftykcActivity extends TabsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> mDataList = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        mDataList.add("线上体验");
        mDataList.add("线下体验");
        // c_id 0 asks course/free for the free courses of every category.
        MftykcXstyFragment xstyFragment = new MftykcXstyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", mDataList.get(0));
        bundle.putInt("id", 0);
        xstyFragment.setArguments(bundle);
        fragments.add(xstyFragment);
        fragments.add(new MftykcXxtyFragment());
        showTabs("免费体验课", mDataList, fragments);
    }
}
