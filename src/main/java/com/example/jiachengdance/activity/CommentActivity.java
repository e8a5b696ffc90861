/*
 * Shows a paged list of comments for one item and opens an input dialog for writing a new one. The
 * intent's id and type are passed both to the commentlist request and to
 * CommentInputDialogFragment. getServerData fetches page `page` with AppConfig.LoadCount items and
 * appends the result to the adapter. The load-more listener advances `page` until it reaches
 * last_page from the last response, and LoadData resets both counters to 1 and reloads.
 * Keyboard-height callbacks move the root layout up with a bottom margin, and DialogFragments can
 * register and unregister themselves in a set kept here.
 */
package com.example.jiachengdance.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.adapter.CommentAdapter;
import com.example.jiachengdance.fragment.CommentInputDialogFragment;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.CommentBean;
import com.example.jiachengdance.http.beans.CommentData;
import com.example.jiachengdance.interfaces.KeyBoardHeightChangeListener;
import com.example.jiachengdance.utils.KeyBoardHeightUtil;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 评论页面
 */
public class CommentActivity extends BaseActivity implements KeyBoardHeightChangeListener {
    CommentAdapter adapter;
    private RecyclerView commentListRV;
    private TextView commentText;
    protected Context mContext;
    private CommentAdapter commentListAdapter;
    /**
     * page is the last page requested, and last_page is the page count from the latest response;
     * both start at 1, so load-more does nothing until a response reports more pages.
     */
    int page = 1;
    int last_page = 1;

    private ViewGroup mRoot;
    private RelativeLayout mCoveLayout;
    private KeyBoardHeightUtil mKeyBoardHeightUtil;
    private InputMethodManager imm;
    private HashSet<DialogFragment> mDialogFragmentSet;
    private int id;
    private int type;
    private TextView labTitle;
    private String title;
    /**
     * The backing list for the adapter; LoadData clears it directly, and the success callback
     * checks its size after appending.
     */
    private List<CommentData> mData = new ArrayList<>();
    private RecyclerView lv;
    BaseLoadMoreModule loadMoreModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {  //隐藏原有标题
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_comment);
        //获取从Activity那传过来需要判断的值
        id  = this.getIntent().getIntExtra("id", 0);
        type = this.getIntent().getIntExtra("type",0);
        title = this.getIntent().getStringExtra("Title");
        // A null or empty title becomes "", so setText always receives a string.
        if(TextUtils.isEmpty(title)){
            title = "";
        }

        mContext = this;

        commentText = findViewById(R.id.commentText);
        labTitle = findViewById(R.id.labTitle);
        mRoot = findViewById(R.id.root);
        mCoveLayout = findViewById(R.id.coveLayout);
        lv = findViewById(R.id.commentListRV);

        //记录打开的DialogFragment
        mDialogFragmentSet = new HashSet<>();
        labTitle.setText(title);
        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentInputWindow();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        lv.setLayoutManager(manager);
        //生成列表，参数1 是xml布局文件，参数2是列表数据源
        adapter = new CommentAdapter(R.layout.item_comment, mData);
        loadMoreModule =  adapter.getLoadMoreModule();
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

            }
        });
        // With page 1 and last_page 3, one load-more request fetches page 2. When page already
        // equals last_page, the request is skipped.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(page ==last_page){
                    return;
                }
                page++;
                getServerData();
            }
        });

        lv.setAdapter(adapter);
        getServerData();
    }

    public void onBack(View view) {
        finish();
    }


    /**
     * Clears the list before restarting at page 1, so the fresh first page is not appended after
     * the old rows.
     */
    public void LoadData() {
        mData.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        last_page = 1;
        getServerData();
    }

    /**
     * 获取评论列表
     */
    private void getServerData() {
        HttpClient.getInstance().getApiService().commentlist(id, type, page, AppConfig.LoadCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<CommentBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CommentBean> bean) {
                        CommentBean commentBean = bean.getData();
                        // last_page is refreshed on every response, so the server can change the
                        // page count between requests.
                        last_page = commentBean.getLast_page();
                        adapter.addData(commentBean.getData());
                        // The toast appears only when the list is still empty after appending,
                        // that is, when nothing has been loaded at all.
                        if(mData.size() == 0){
                            ToastUtil.show("暂无数据");
                        }
                        // While pages remain, the load-more footer is reset for the next fetch; on
                        // the last page it switches to its end state, e.g. page 3 of 3 ends.
                        if(page < last_page){
                            loadMoreModule.loadMoreComplete();
                        }else{
                            loadMoreModule.loadMoreEnd();
                        }
                    }

                    // A failure changes nothing, so page keeps the value already incremented by
                    // the load-more listener.
                    @Override
                    public void onFailed(BaseResponse bean) {
                    }
                }));
    }


    //键盘显示监听
    @Override
    public void onKeyBoardHeightChanged(int orientation, int keyBoardHeight) {
        // The cover is shown when the keyboard appears but is not hidden here when the height
        // returns to 0.
        if (keyBoardHeight>0){
            mCoveLayout.setVisibility(View.VISIBLE);
        }
        //键盘弹出的时候让评论布局顶到键盘的上方
        onKeyBoardChanged(keyBoardHeight);
    }

    /**
     * The root's bottom margin equals the keyboard height, and a height of 0 removes the margin.
     * The cast requires the root's parent to be a FrameLayout.
     */
    private void onKeyBoardChanged(int keyBoardHeight) {
        if (mRoot != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
            params.setMargins(0, 0, 0, keyBoardHeight);
            mRoot.setLayoutParams(params);
        }
    }
    //判断软键盘是否显示
    @Override
    public boolean isSoftInputShowed(){
        // Reports false while mKeyBoardHeightUtil is null.
        if (mKeyBoardHeightUtil!=null){
            return mKeyBoardHeightUtil.isSoftInputShowed();
        }
        return false;
    }

    /*
       打开评论输入框
       */
    public void openCommentInputWindow() {
        // The same id and type go to the dialog, so a new comment is attached to the item this
        // list shows.
        CommentInputDialogFragment dialogFragment =new CommentInputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id",id);
        bundle.putInt("type",type);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(),"CommentInputDialogFragment");
    }

    public void addDialogFragment(DialogFragment dialogFragment) {
        // Null inputs are ignored, and the set stores each fragment at most once.
        if (mDialogFragmentSet != null && dialogFragment != null) {
            mDialogFragmentSet.add(dialogFragment);
        }
    }

    public void removeDialogFragment(DialogFragment dialogFragment) {
        if (mDialogFragmentSet != null && dialogFragment != null) {
            mDialogFragmentSet.remove(dialogFragment);
        }
    }

}
