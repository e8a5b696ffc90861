/*
 * Base for single-layout RecyclerView adapters. onCreateViewHolder inflates itemLayoutId into a
 * BaseRecyclerHolder. onBindViewHolder wires the row click, then calls the subclass's convert with
 * the item and the current scroll state. The scroll state comes from a listener added when the
 * adapter is attached, and clicks are reported with the attached RecyclerView.
 */
package com.example.jiachengdance.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A one-layout RecyclerView adapter: each row is itemLayoutId, bound by convert(). isScrolling
 * tells convert whether the list is moving at the time.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {

    protected Context context;
    protected List<T> list;
    private int itemLayoutId;
    /**
     * True while the attached list is dragging or settling. It is set only by the scroll listener,
     * so it stays false until the adapter is attached and scrolled.
     */
    private boolean isScrolling;
    private OnItemClickListener listener;
    private RecyclerView recyclerView;

    public BaseRecyclerAdapter(Context context, List<T> list, int itemLayoutId) {
        this.context = context;
        // The caller's list reference is kept, not copied, so later changes to it show after a
        // notify call.
        this.list = list;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Any state other than idle counts as scrolling.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    @NonNull
    @Override
    public BaseRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView adds the row itself, and parent only supplies
        // layout params.
        View view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        return BaseRecyclerHolder.getRecyclerHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseRecyclerHolder holder, int position) {
        // A new listener is set on each bind. It reads getAdapterPosition at click time, so a row
        // moved after binding reports its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(recyclerView, v, holder.getAdapterPosition());
                }
            }
        });
        convert(holder, list.get(position), position, isScrolling);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public abstract void convert(BaseRecyclerHolder holder, T item, int position, boolean isScrolling);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }
}
