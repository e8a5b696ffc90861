/*
 * Inflates the layout named by getLayoutId() into itself, then wires both the keyboard's search
 * action and the icon tap to doSearch. doSearch first drops focus and hides the keyboard, then
 * hands the field's current text to the listener. Subclasses change the look only by overriding
 * getLayoutId. Their layout must hold edt_search and iv_search, or the listener setup fails on a
 * null view.
 */
package com.example.jiachengdance.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jiachengdance.R;

/**
 * A search box (EditText edt_search and ImageView iv_search). The keyboard's search action or a
 * tap on the icon passes the text to the OnSearchListener.
 */
public class BaseSearchView extends FrameLayout {

    protected EditText mEditText;
    protected ImageView mSearchImage;
    private OnSearchListener mListener;

    public BaseSearchView(Context context) {
        this(context, null);
    }

    public BaseSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focusable itself, so focus can rest here instead of in the text field.
        setFocusableInTouchMode(true);
        // getLayoutId runs inside this constructor, before a subclass's own fields are set, so an
        // override must return a constant as BaseSearchView2 does.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        mEditText = findViewById(R.id.edt_search);
        mSearchImage = findViewById(R.id.iv_search);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Takes the IME search action or a hardware Enter. Only Enter's key-down counts,
                // so one press searches once.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        mSearchImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
    }

    protected int getLayoutId() {
        return R.layout.view_base_search;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mListener = listener;
    }

    private void doSearch() {
        // Focus is dropped before the listener runs. Empty text is passed on as an empty string,
        // not skipped.
        lostRocus();
        if (mListener != null) {
            mListener.search(mEditText.getText().toString());
        }
    }

    /**
     * Drops the text field's focus and hides the keyboard.
     */
    public void lostRocus() {
        mEditText.clearFocus();
        // Focus moves to this view, made focusable in touch mode by the constructor, rather than
        // to some other field.
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
