/*
 * Shows a banner filled from three bundled image resources. onCreateView inflates the layout,
 * hands the resource ids to the banner, and registers an adapter callback that loads the image for
 * each position with Glide.
 */
package com.example.jiachengdance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.example.jiachengdance.R;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;

public class BannerFragment extends Fragment {
    private XBanner xBanner;
    private View view;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout's root view does not get layout parameters from a
        // container.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner_fragment, null);
        xBanner = view.findViewById(R.id.xbanner);
        xBanner.stopAutoPlay();//停止自动轮播
        ArrayList<Integer> images = new ArrayList<>();
        images.add(R.mipmap.banner01);
        images.add(R.mipmap.banner02);
        images.add(R.mipmap.banner03);
        xBanner.setData(images, null);
        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // position follows the order of the list given to setData, so it runs from 0 to 2
                // here.
                Glide.with(getActivity()).load(images.get(position)).into((ImageView) view);
            }
        });
        return view;
    }
}
