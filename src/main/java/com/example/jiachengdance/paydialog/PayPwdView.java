/*
 * An EditText that accepts digits only, at most six of them. It skips drawing its own text and
 * instead paints six outlined boxes, with a filled dot in each box whose position has been typed.
 * A TextWatcher passes the text to the registered InputCallBack whenever the length reaches six;
 * PayFragment registers itself this way.
 */
package com.example.jiachengdance.paydialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A six-digit payment password field: six boxes, a dot for each digit typed. When the sixth digit
 * is typed the InputCallBack gets the password.
 */
public class PayPwdView extends AppCompatEditText {

    private static final int PWD_LENGTH = 6;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputCallBack mInputCallBack;

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2);
        mBorderPaint.setColor(0xFFCCCCCC);
        mDotPaint.setColor(0xFF333333);
        // With no background, no cursor and no long-press menu, only the boxes and dots drawn by
        // onDraw are visible.
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Extra digits are dropped, so the length never passes six and the watcher's check for
        // exactly six is reached once per fill.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on each change that leaves six characters, so deleting one digit and
                // typing another fires again.
                if (s.length() == PWD_LENGTH && mInputCallBack != null) {
                    mInputCallBack.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        mInputCallBack = inputCallBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 600 px width gives 100 px boxes. Box 2 spans 201 to 299 px, and the 1 px
        // inset on each side leaves a 2 px gap to its neighbours. Its dot is centred at x 250 with
        // radius height/8.
        float boxWidth = (float) getWidth() / PWD_LENGTH;
        float height = getHeight();
        // super.onDraw is not called, so the digits themselves are never drawn; only the count of
        // dots shows progress.
        int length = getText() == null ? 0 : getText().length();
        for (int i = 0; i < PWD_LENGTH; i++) {
            canvas.drawRect(i * boxWidth + 1, 1, (i + 1) * boxWidth - 1, height - 1, mBorderPaint);
            if (i < length) {
                canvas.drawCircle(i * boxWidth + boxWidth / 2, height / 2, height / 8, mDotPaint);
            }
        }
    }

    public interface InputCallBack {
        void onInputFinish(String password);
    }
}
