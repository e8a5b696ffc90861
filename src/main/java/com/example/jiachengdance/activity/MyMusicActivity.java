/*
 * Lists the user's playlist folders from the server in a RecyclerView with paged loading, and
 * offers shortcut rows to local music, recently played and favourites. Folder changes arrive as
 * EventBus events (delete, add, edit) carrying a position, name or title. Each handler calls the
 * server and only on success updates MyFolderAdapter. page and last_page are shared between the
 * load-more listener and getFolderList: the listener raises page before the request, and a failed
 * request lowers it again. Tapping a folder opens SongListActivity with its id, and a long press
 * opens MyPopupMenu1 for that position.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.SharedPreferencesUtil;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.adapter.MyFolderAdapter;
import com.example.jiachengdance.bean.MyFolderBean;
import com.example.jiachengdance.event.AddFolderEvent;
import com.example.jiachengdance.event.DeleteFolderEvent;
import com.example.jiachengdance.event.EditFolderEvent;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.AddBean;
import com.example.jiachengdance.http.beans.EmptyBean;
import com.example.jiachengdance.http.beans.MusicFolderListBean;
import com.example.jiachengdance.http.beans.MusicFolderListData;
import com.example.jiachengdance.myview.MyPopupMenu1;
import com.example.jiachengdance.myview.PlayControlView;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMusicActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView rv_my_folder;
    TextView tv_add;
    ImageView iv_back;
    View rl1, rl2, rl3;
    /**
     * page is the last page requested; last_page comes from the most recent response and stops
     * load-more once reached.
     */
    int page=1;
    int last_page=1;
    MyFolderAdapter myFolderAdapter;

    BaseLoadMoreModule loadMoreModule;
    List<MyFolderBean> mDatas = new ArrayList<>();
    /**
     * Holds the most recent long-press menu so a successful delete can dismiss it.
     */
    MyPopupMenu1 myPopupMenu1;

    PlayControlView plControl;


    /**
     * Registered from onStart with a guard against double registration and unregistered only in
     * onDestroy, so events are handled while the screen is in the background.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The event position indexes the adapter's current data. The folder's id is sent with the
     * stored token, and only after the server accepts it is that position removed and the popup
     * closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteFolderEvent event) {
        MyFolderBean item = myFolderAdapter.getData().get(event.getPosition());
        HttpClient.getInstance().getApiService()
                .folderdel(
                        item.getId(),
                        SharedPreferencesUtil.getParam("token", "").toString()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<EmptyBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<EmptyBean> data) {
                        myFolderAdapter.removeAt(event.getPosition());
                        if (myPopupMenu1 != null && myPopupMenu1.isShowing())
                            myPopupMenu1.dismiss();
                    }

                    @Override
                    public void onFailed(BaseResponse data) {
                        if(data!=null)
                            ToastUtil.show(data.getMsg());
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddFolderEvent event) {
        // Creates the folder on the server with the event's name, then appends it to the end of
        // the list using the id the server returns.
        HttpClient.getInstance().getApiService().musicFolderAdd(
                event.getName(),
                AppConfig.Token()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<AddBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<AddBean> data) {
                        // The returned id is a string; Integer.parseInt throws
                        // NumberFormatException when it is not a plain integer.
                        int id = Integer.parseInt(data.getData().getId());
                        myFolderAdapter.addData(new MyFolderBean(event.getName(), id));
                    }

                    @Override
                    public void onFailed(BaseResponse data) {
                        if(data!=null)
                            ToastUtil.show(data.getMsg());
                    }
                }));

    }


    /**
     * Renames the folder on the server, then replaces the row at the same position with a new bean
     * that keeps the old id and takes the event's title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EditFolderEvent event) {
        MyFolderBean item1 = myFolderAdapter.getData().get(event.getPosition());


        HttpClient.getInstance().getApiService()
                .folderedit(
                        item1.getId(),
                        SharedPreferencesUtil.getParam("token", "").toString(),
                        event.getTitle()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<EmptyBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<EmptyBean> data) {
                        myFolderAdapter.setData(event.getPosition(), new MyFolderBean(event.getTitle(), item1.getId()));
                    }

                    @Override
                    public void onFailed(BaseResponse data) {
                        if(data!=null)
                            ToastUtil.show(data.getMsg());
                    }
                }));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_my_music);
        rv_my_folder = findViewById(R.id.rv_my_folder);
        tv_add = findViewById(R.id.tv_add);
        iv_back = findViewById(R.id.iv_back);
        rl1 = findViewById(R.id.rl1);
        rl2 = findViewById(R.id.rl2);
        rl3 = findViewById(R.id.rl3);
        plControl = findViewById(R.id.pl_Control);

        // mDatas is the list handed to the adapter, so it is emptied before the adapter is built.
        mDatas.clear();
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyMusicActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_my_folder.setLayoutManager(layoutManager);
        myFolderAdapter = new MyFolderAdapter(R.layout.item_my_folder, mDatas);

        loadMoreModule = myFolderAdapter.getLoadMoreModule();

        myFolderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The row is read from mDatas at the clicked position; its id is passed as
                // FolderID along with a fixed detail heading.
                MyFolderBean myFolderBean = mDatas.get(position);
                Intent intent = new Intent(MyMusicActivity.this, SongListActivity.class);
                intent.putExtra("Title", "歌单详情");
                intent.putExtra("FolderID", myFolderBean.getId());
                startActivity(intent);
            }
        });
        myFolderAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A new popup is built for each long press with the row position; returning true
                // consumes the press so no click follows.
                myPopupMenu1 = new MyPopupMenu1(MyMusicActivity.this, position);
                myPopupMenu1.showPopupWindow(view);
                return true;
            }
        });
        myFolderAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When the last page is already loaded, no request is made. For example, with
                // last_page 3, page 3 stops here, while page 2 becomes 3 and fetches.
                if (page == last_page) return;
                page++;
                getFolderList();
            }
        });
        rv_my_folder.setAdapter(myFolderAdapter);
        // The first page is requested once the adapter is attached, since onSuccess adds rows to
        // it.
        getFolderList();

        tv_add.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);

    }

    /**
     * 获取列表数据
     */
    private void getFolderList() {
        // Requests one page of folders, AppConfig.LoadCount per page, with the stored token on an
        // IO thread, and handles the response on the main thread.
        HttpClient.getInstance().getApiService().musicFolderList(
                SharedPreferencesUtil.getParam("token", "").toString(),
                page,
                AppConfig.LoadCount
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<MusicFolderListBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<MusicFolderListBean> data) {
                        MusicFolderListBean folderPage = data.getData();
                        List<MusicFolderListData> folders = folderPage.getData();
                        last_page = folderPage.getLast_page();
                        // Each folder becomes a MyFolderBean of title and id and is appended, so
                        // pages accumulate in order.
                        for (int i = 0; i < folders.size(); i++) {
                            MusicFolderListData item = folders.get(i);
                            myFolderAdapter.addData(new MyFolderBean(item.getTitle(), item.getId()));
                        }
                        // The notice fires only when the list as a whole is still empty after this
                        // page.
                        if (mDatas.size() == 0) ToastUtil.show("暂无数据");
                        // More pages remain while page is below last_page. With last_page 2, page
                        // 1 marks the load complete so the footer can trigger page 2, and page 2
                        // ends loading.
                        if (page < last_page) {
                            loadMoreModule.loadMoreComplete();
                        } else {
                            loadMoreModule.loadMoreEnd();
                        }

                    }

                    @Override
                    public void onFailed(BaseResponse data) {
                        if(data!=null)
                            ToastUtil.show(data.getMsg());
                        // load-more raised page before the call: lower it again, and the footer
                        // offers to load that page once more
                        if (page > 1) {
                            page--;
                        }
                        loadMoreModule.loadMoreFail();
                    }
                }));
    }

    /**
     * Views are compared by identity; each check is separate, and only one can match a given view.
     */
    @Override
    public void onClick(View v) {
        if (v == tv_add) {
            // Adding a folder needs a stored token. With an empty one, the login screen opens with
            // FLAG_ACTIVITY_CLEAR_TOP, which reuses a LoginActivity already in the task by
            // clearing the activities above it; otherwise DialogGdActivity opens.
            if (SharedPreferencesUtil.getParam("token", "").equals("")) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, DialogGdActivity.class));
            }
        }
        if (v == iv_back) finish();
        if (v == rl1) {
            startActivity(new Intent(this, LocalMusic2Activity.class));
        }
        // Recently played and favourites both pass their heading in the Title extra;
        // SongListActivity gets no FolderID here, unlike a folder tap.
        if (v == rl2) {
            Intent intent = new Intent(this, SongListActivity.class);
            intent.putExtra("Title", "最近播放");
            startActivity(intent);
        }
        if (v == rl3) {
            Intent intent = new Intent(this, MusicWdscActivity.class);
            intent.putExtra("Title", "我的收藏");
            startActivity(intent);
        }
    }
}
