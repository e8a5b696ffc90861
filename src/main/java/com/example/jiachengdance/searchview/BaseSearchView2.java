/*
 * The same search box as BaseSearchView, built from view_base_search2 because the parent
 * constructor inflates whatever getLayoutId returns. That layout must also contain edt_search and
 * iv_search.
 */
package com.example.jiachengdance.searchview;

import android.content.Context;
import android.util.AttributeSet;

import com.example.jiachengdance.R;

/**
 * The music screens' search box: BaseSearchView with its own look.
 */
public class BaseSearchView2 extends BaseSearchView {

    public BaseSearchView2(Context context) {
        super(context);
    }

    public BaseSearchView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_base_search2;
    }
}
