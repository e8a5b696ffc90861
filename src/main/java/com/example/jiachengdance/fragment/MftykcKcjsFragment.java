/*
 * Shows the static layout fragment_mftykc_kcjs, inflated without a parent, with no data, listeners
 * or state of its own, so everything on screen comes from that layout.
 */
package com.example.jiachengdance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.jiachengdance.R;

public class MftykcKcjsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mftykc_kcjs,null);
    }
}
