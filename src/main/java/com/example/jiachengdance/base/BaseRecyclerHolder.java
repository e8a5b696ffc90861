/*
 * A RecyclerView view holder that caches child views by id and offers chained setters that fill
 * text and image views. Instances come only from the static factory, since the constructor is
 * private. getView checks a SparseArray before searching the item layout with findViewById, so
 * repeated binds of a recycled row skip the tree search. Each setter fetches its view through
 * getView and returns the holder, so several setters can be chained in one expression.
 */
package com.example.jiachengdance.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.jiachengdance.R;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {
    private Context context;
    /**
     * Cache from view id to child view; it is filled lazily by getView and lives as long as the
     * holder.
     */
    private SparseArray<View> views;

    private BaseRecyclerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        views = new SparseArray<View>(8);
    }

    public static BaseRecyclerHolder getRecyclerHolder(Context context, View itemView) {
        return new BaseRecyclerHolder(context, itemView);
    }

    public SparseArray<View> getViews() {
        return views;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is assigned, not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // An id that is missing from the layout is stored as null, so get returns null again
            // next time and the search repeats.
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseRecyclerHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }
    public BaseRecyclerHolder setText(int viewId, Spanned Content) {
        TextView textView = getView(viewId);
        textView.setText(Content);
        return this;
    }

    public BaseRecyclerHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public BaseRecyclerHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView imageView = getView(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    public BaseRecyclerHolder setImageByUrl(int viewId, String url) {
        ImageView imageView = getView(viewId);
        // Glide.with ties the load to the stored context, and the default mipmap stays in place
        // until the image at the url arrives.
        Glide.with(context)
                .load(url).apply(RequestOptions.placeholderOf(R.mipmap.icon_image_default))
                .into(imageView);
        return this;
    }
}
