/*
 * Bottom-anchored dialog with a text field for posting a comment, sent either by the keyboard's
 * send action or by the send button. The 'id' and 'type' arguments are read once the activity
 * exists, and each send passes them with the trimmed text and the app token to the comment-add
 * request. A handler asks for the soft keyboard shortly after setup, and onDestroy drops that
 * pending post. On success the dialog closes, shows the server message and calls LoadData on the
 * hosting CommentActivity, so the dialog has to be shown from that activity.
 */
package com.example.jiachengdance.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.activity.CommentActivity;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.EmptyBean;
import com.example.jiachengdance.utils.DpUtil;
import com.example.jiachengdance.utils.L;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 评论输入弹窗
 */

public class CommentInputDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private EditText mInput;
    private TextView sendBtn;

    private InputMethodManager imm;
    private Handler mHandler;
    /**
     * Set to 218 dp converted to pixels when the window attributes are applied; the window height
     * itself stays wrap-content.
     */
    private int mOriginHeight;
    /**
     * mId and mType come from the 'id' and 'type' arguments and are 0 when the bundle or a key is
     * absent; both go into every comment request as they are.
     */
    private int mId;
    private int mType;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comment_input;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);//设置窗口弹出动画
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        mOriginHeight = DpUtil.dp2px(218);
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // Touches outside the dialog pass through to the windows behind it; assigning with =
        // replaces any flags the window had before.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(params);
        L.e("sssssssssssssss--"+mOriginHeight+"ss:"+window.toString()+"ssl："+params);
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);//获取软键盘管理者
        mHandler = new Handler();
        mInput = mRootView.findViewById(R.id.input);
        mInput.setOnClickListener(this);
        sendBtn = mRootView.findViewById(R.id.sendBtn);
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {//监听软键盘的发送键
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is consumed here; any other editor action returns false so
                // its default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment();//发送
                    return true;
                }
                return false;
            }
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getInt("id");
            mType = bundle.getInt("type");
        }

        if (mHandler != null) {
            // onDestroy removes this pending callback, so the keyboard is not requested after the
            // dialog is gone.
            mHandler.postDelayed(new Runnable() {//延时200ms显示键盘
                @Override
                public void run() {
                    showSoftInput();
                }
            }, 200);
        }
        //点击发送按钮发送
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComment();//发送
            }
        });
    }

    /**
     * 显示软键盘
     */
    private void showSoftInput() {
        L.e("ssssssssssss://软键盘弹出");
        if (imm != null) {
            imm.showSoftInput(mInput, InputMethodManager.SHOW_FORCED);
        }
        if (mInput != null) {
            // Focus is requested after the keyboard call; each step is skipped when its field is
            // still null.
            mInput.requestFocus();
            L.e("ssssssssssss1://软键盘弹出");
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        if (imm != null) {
            imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);//软键盘消失
        }
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Passing null removes every pending callback and message, including the delayed
            // keyboard request.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        // The input is the only case handled, and it does nothing beyond the canClick check above.
        switch (v.getId()) {
            case (R.id.input):
                break;
        }
    }

    /**
     * 发送内容
     */
    public void sendComment() {
        String content = mInput.getText().toString().trim();
        // Whitespace-only text trims to an empty string and is rejected with a toast before any
        // request is made.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("评论内容不能为空");
            return;
        }
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where the callbacks close the dialog and touch the activity.
        HttpClient.getInstance().getApiService().commentadd(mType, mId, AppConfig.Token(),
                content).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<EmptyBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<EmptyBean> response) {
                        dismiss();
                        ToastUtil.show(response.getMsg());
                        // This cast throws ClassCastException if the dialog's context is not a
                        // CommentActivity.
                        CommentActivity activity = (CommentActivity) mContext;
                        activity.LoadData();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {

                    }
                }));
    }
}
