/*
 * Builder collects a colour and a size, and build creates the decoration from them. getItemOffsets
 * reserves mHeight pixels after each item, and onDraw fills that space with the colour for every
 * child currently laid out; isHorizontal picks the side for both. Unset values stay 0, which gives
 * transparent gaps of no size.
 */
package com.example.jiachengdance.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that puts a gap of the given size and colour after each item: to the right in a
 * horizontal list, below in a vertical one.
 */
public class Divider extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    /**
     * Gap thickness in pixels; in horizontal lists it is used as a width.
     */
    private final int mHeight;

    private Divider(Builder builder) {
        mPaint.setColor(builder.color);
        mHeight = builder.height;
    }

    public static Builder builder() {
        return new Builder();
    }

    private boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Only a LinearLayoutManager or a subclass of it, such as GridLayoutManager, set to
        // HORIZONTAL counts. Any other layout manager, or none, is treated as vertical.
        return lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isHorizontal(parent)) {
            // The last item gets the gap too, so the list ends with one.
            outRect.set(0, 0, mHeight, 0);
        } else {
            outRect.set(0, 0, 0, mHeight);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean horizontal = isHorizontal(parent);
        // Loops over laid-out children only, so items scrolled off screen get no strip until they
        // return.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (horizontal) {
                // Example: a child spanning x 0 to 200 with mHeight 10 gets a strip from 200 to
                // 210, exactly the space the offset reserved.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mHeight, child.getBottom(), mPaint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mHeight, mPaint);
            }
        }
    }

    public static class Builder {
        private int color;
        private int height;

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Divider build() {
            return new Divider(this);
        }
    }
}
