/*
 * Replacement written for this project for the AndroidPicker library (cn.addapp.pickers), which
 * no registry here serves. SinglePicker gives, through getContentView(), a vertically scrolling
 * list of the items (five rows visible) in which a tap picks one row: the picked row takes the
 * selected text colour and is marked by a line above and below (LineConfig), the others take the
 * unselected colour, and the OnItemPickListener is told the index and item. The first item is
 * picked at the start. It is a plain list, not a wheel: setCanLoop is kept but no looping is done,
 * and the library's dialog (show/dismiss, title bar, buttons) is not provided.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;

public class SinglePicker<T> {

    private static final int VISIBLE_ROWS = 5;

    private final Activity activity;
    private final T[] items;
    private boolean canLoop = true;
    private int selectedTextColor = 0xFF0288CE;
    private int unSelectedTextColor = 0xFF999999;
    private LineConfig lineConfig = new LineConfig();
    private int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private OnItemPickListener<T> onItemPickListener;
    private int selectedIndex;
    private final List<RowView> rows = new ArrayList<>();

    public SinglePicker(Activity activity, T[] items) {
        this.activity = activity;
        this.items = items;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    public void setUnSelectedTextColor(int color) {
        unSelectedTextColor = color;
    }

    public void setLineConfig(LineConfig config) {
        lineConfig = config;
    }

    /**
     * Width of each row in pixels.
     */
    public void setItemWidth(int width) {
        itemWidth = width;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        onItemPickListener = listener;
    }

    public View getContentView() {
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                activity.getResources().getDisplayMetrics());
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setVerticalScrollBarEnabled(false);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setGravity(Gravity.CENTER_HORIZONTAL);
        rows.clear();
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            RowView row = new RowView(activity);
            row.setText(String.valueOf(items[i]));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(index);
                }
            });
            rows.add(row);
            list.addView(row, new LinearLayout.LayoutParams(itemWidth, rowHeight));
        }
        scrollView.addView(list, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rowHeight * Math.min(VISIBLE_ROWS, Math.max(1, items.length))));
        showSelection();
        return scrollView;
    }

    private void pick(int index) {
        selectedIndex = index;
        showSelection();
        if (onItemPickListener != null) {
            onItemPickListener.onItemPicked(index, items[index]);
        }
    }

    private void showSelection() {
        for (int i = 0; i < rows.size(); i++) {
            RowView row = rows.get(i);
            row.picked = i == selectedIndex;
            row.setTextColor(row.picked ? selectedTextColor : unSelectedTextColor);
            row.invalidate();
        }
    }

    private class RowView extends TextView {

        private final Paint linePaint = new Paint();
        boolean picked;

        RowView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setSingleLine();
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (picked) {
                linePaint.setColor(lineConfig.getLineColor());
                // A single-line TextView scrolls its content; the lines follow the visible part.
                float left = getScrollX();
                float right = left + getWidth();
                float half = linePaint.getStrokeWidth() / 2;
                canvas.drawLine(left, half, right, half, linePaint);
                canvas.drawLine(left, getHeight() - half, right, getHeight() - half, linePaint);
            }
        }
    }
}
