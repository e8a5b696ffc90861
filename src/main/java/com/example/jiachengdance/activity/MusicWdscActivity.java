/*
 * Shows the user's favourite songs, fetched from the server as groups, in an expandable list where
 * each group header shows its name and every group is expanded after loading. EventBus events from
 * the player (RefreshLayoutEvent, RefreshSongStateEven) walk all groups and children to set the
 * marked flag on songs whose id matches, then redraw the list and the PlayControlView. Row icons
 * either toggle or start playback through MediaPlayerUtil, storing a Song row in LitePal when
 * needed, or open a bottom menu for unfavouriting or download. mData is the single list the
 * adapter reads, so each change to it is followed by notifyDataSetChanged.
 */
package com.example.jiachengdance.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.Glide;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.CommonUtils;
import com.example.jiachengdance.MediaPlayerUtil;
import com.example.jiachengdance.R;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.bean.Song;
import com.example.jiachengdance.event.RefreshDbEvent;
import com.example.jiachengdance.event.RefreshLayoutEvent;
import com.example.jiachengdance.event.RefreshSongStateEven;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.CollectItem;
import com.example.jiachengdance.http.beans.CollectListBean;
import com.example.jiachengdance.http.beans.MusicHotData;
import com.example.jiachengdance.myview.BottomMenuDialog;
import com.example.jiachengdance.myview.PlayControlView;
import com.example.jiachengdance.service.DownloadService;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class MusicWdscActivity extends BaseActivity {

    TextView labTitle;

    ExpandableListView lv;
    PlayControlView plControl;

    private SongAdapter adapter;
    /**
     * Groups of favourites as returned by the server; the adapter reads this field directly, and
     * onCreate replaces it with a fresh list before the first request.
     */
    List<CollectItem> mData = new ArrayList<>();

    /**
     * getServerData sends page in its request and stores last_page from each response.
     */
    int page = 1;
    int last_page = 1;

    private String title = "";  //大标题

    /**
     * Registration happens in onStart, with a guard so a restart after onStop does not register
     * twice; there is no unregister until onDestroy, so events still arrive while the screen is in
     * the background.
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
        // Only while still registered, a RefreshDbEvent is posted to other subscribers just before
        // this activity stops receiving events.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().post(new RefreshDbEvent());
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Marks exactly the rows whose id equals the event id and clears every other row, across all
     * groups. For example, id 12 marks song 12 in every group where it appears and unmarks the
     * rest.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshLayoutEvent event) {
        int id = event.getId();
        for (CollectItem collectItem : mData) {

            List<MusicHotData> child_List = collectItem.getChild_list();
            for (MusicHotData musicHotData : child_List) {
                if (musicHotData.getId() == id)
                    musicHotData.setIsclicked(true);
                else
                    musicHotData.setIsclicked(false);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        plControl.ShowState();
    }


    /**
     * Unlike onMessageEvent, the matched row takes the event's playstate, so a paused song
     * (playstate false) leaves no row marked. With no data loaded it returns early, so in that
     * case PlayControlView is neither refreshed nor rotated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongEvent(RefreshSongStateEven even) {
        if (mData == null || mData.size() == 0) return;
        for (CollectItem collectItem : mData) {

            List<MusicHotData> child_List = collectItem.getChild_list();
            for (MusicHotData musicHotData : child_List) {

                // Each row is cleared first and only then may be set, so a row marked for an
                // earlier song ends up unmarked.
                musicHotData.setIsclicked(false);
                if (musicHotData.getId() == even.songid) {
                    musicHotData.setIsclicked(even.playstate);
                }

            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        plControl.ShowState();
        plControl.RotateImage();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_music_wdsc);
        // The heading comes from the caller's Title extra; MyMusicActivity sends one when opening
        // this screen.
        title = getIntent().getStringExtra("Title");
        labTitle = findViewById(R.id.labTitle);
        lv = findViewById(R.id.lv);
        plControl = findViewById(R.id.pl_Control);
        labTitle.setText(title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mData = new ArrayList<>();
        adapter = new SongAdapter();
        lv.setAdapter(adapter);

        // The adapter is attached before the request because onSuccess calls notifyDataSetChanged
        // on it and expands groups through the list.
        getServerData();
    }

    /**
     * Requests the favourites on an IO thread and handles the result on the main thread, where the
     * adapter and list views must be touched. The argument after the token is fixed at 1, and the
     * page size comes from AppConfig.LoadMusicCount.
     */
    private void getServerData() {
        HttpClient.getInstance().getApiService().getMusicCollist(AppConfig.Token(), 1, page, AppConfig.LoadMusicCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<CollectListBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CollectListBean> data) {
                        CollectListBean dataX = data.getData();
                        last_page = dataX.getLast_page();
                        // Results are appended to mData rather than replacing it, so groups
                        // already shown stay in front.
                        mData.addAll(dataX.getData());
                        adapter.notifyDataSetChanged();
                        // Every group is expanded so all songs show without tapping headers; the
                        // loop uses the adapter's count, which now matches mData.
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            lv.expandGroup(i);
                        }
                        // The notice is judged on the whole list, so it appears only when nothing
                        // at all has been loaded.
                        if (mData.size() == 0)
                            ToastUtil.show("暂无数据");

                    }

                    @Override
                    public void onFailed(BaseResponse data) {
                        // A null failure response shows nothing.
                        if (data != null)
                            ToastUtil.show("" + data.getMsg());
                    }
                }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever activity returns, and whatever its result, the marks are resynced to the song
        // MediaPlayerUtil currently holds; songID is cast to int to fit the event.
        MusicWdscActivity.this.onMessageEvent(new RefreshLayoutEvent((int) MediaPlayerUtil.songID));
    }


    /**
     * Builds a two-entry bottom menu for one song. Picking the first label passes the song id to
     * CommonUtils.SongStar and toasts whatever its listener hands back. Any other choice starts
     * DownloadService with the song's name, URL, id as a string, and image. The list itself is not
     * changed here.
     */
    private void ShowMenu(MusicHotData item) {
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(this);
        bottomMenuDialog.BindData(new String[]{"取消收藏", "下载"});
        bottomMenuDialog.setOnListener(new BottomMenuDialog.OnClickListener() {
            @Override
            public void OnClick(String text, int pos) {
                if (text.equals("取消收藏")) {
                    CommonUtils.SongStar(MusicWdscActivity.this, item.getId(), new CommonUtils.OnRefreshListener() {
                        @Override
                        public void OnRefresh(Object data) {
                            ToastUtil.show(data.toString());
                        }
                    });
                } else {
                    Intent intent = new Intent(MusicWdscActivity.this, DownloadService.class);
                    intent.putExtra("SongName", item.getTitle());
                    intent.putExtra("SongUrl", item.getUrl());
                    intent.putExtra("SongID", item.getId() + "");
                    intent.putExtra("SongImg", item.getImage());
                    startService(intent);
                }
            }
        });
        bottomMenuDialog.show();
    }

    /**
     * Reads mData directly: groups are CollectItem entries, and their children are each group's
     * child_list of MusicHotData.
     */
    class SongAdapter extends BaseExpandableListAdapter {


        @Override
        public void onGroupExpanded(int groupPosition) {

        }

        @Override
        public void onGroupCollapsed(int groupPosition) {

        }

        /**
         * All id methods return 0 and hasStableIds reports false, so rows carry no usable ids and
         * are identified only by position.
         */
        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return 0;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return 0;
        }

        @Override
        public int getGroupCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group whose child_list is null counts as having no children; getChild has no such
            // guard and is reached only for positions below this count.
            return mData.get(groupPosition).getChild_list() == null ? 0 : mData.get(groupPosition).getChild_list().size();
        }

        @Override
        public CollectItem getGroup(int groupPosition) {
            return mData.get(groupPosition);
        }

        @Override
        public MusicHotData getChild(int groupPosition, int childPosition) {
            return mData.get(groupPosition).getChild_list().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The group header's only view, the name label, is kept as the view tag so recycled
            // headers skip findViewById.
            TextView tvType;
            if (convertView == null) {
                convertView = LayoutInflater.from(MusicWdscActivity.this).inflate(R.layout.layout_group_item, parent, false);
                tvType = convertView.findViewById(R.id.labName);
                convertView.setTag(tvType);
            } else {
                tvType = (TextView) convertView.getTag();
            }
            CollectItem group = getGroup(groupPosition);
            tvType.setText(group.getC_name());
            return convertView;
        }

        class ChildViewHolder {
            ImageView iv_img;
            TextView tv_title;
            TextView tv_content;
            TextView tv_content2;

            TextView tv_list;
            ImageView iv_play;
            ImageView iv_more;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // Recycled rows reuse the holder from the tag; every field is rewritten below, so
            // nothing from the previously shown song is left behind.
            ChildViewHolder cvh;
            if (convertView == null) {
                convertView = LayoutInflater.from(MusicWdscActivity.this).inflate(R.layout.item_music_new, parent, false);
                cvh = new ChildViewHolder();
                cvh.iv_img = convertView.findViewById(R.id.iv_img);
                cvh.tv_title = convertView.findViewById(R.id.tv_title);
                cvh.tv_content = convertView.findViewById(R.id.tv_content);
                cvh.tv_content2 = convertView.findViewById(R.id.tv_content2);
                cvh.tv_list = convertView.findViewById(R.id.tv_list);
                cvh.iv_play = convertView.findViewById(R.id.iv_play);
                cvh.iv_more = convertView.findViewById(R.id.iv_more);
                convertView.setTag(cvh);
            } else {
                cvh = (ChildViewHolder) convertView.getTag();
            }
            MusicHotData item = getChild(groupPosition, childPosition);
            // Glide shows the placeholder until this song's image loads into the reused ImageView.
            Glide.with(MusicWdscActivity.this)
                    .load(item.getImage())
                    .placeholder(R.mipmap.icon_mr)
                    .into(cvh.iv_img);
            cvh.tv_title.setText(item.getTitle());
            cvh.tv_content.setText(item.getC_name());
            cvh.tv_content2.setText(item.getSynopsis());

            // Marked rows show the play icon in tv_list with gold text. Other rows show their
            // 1-based number within the group, with a white title and grey group name; for
            // example, childPosition 0 gives "1". Both branches set text, colours and background
            // so a recycled row never keeps the other state.
            if (item.isIsclicked()) {
                cvh.tv_list.setText("");
                cvh.tv_title.setTextColor(Color.parseColor("#D8B767"));
                cvh.tv_list.setBackgroundResource(R.mipmap.music_play_icon_left);
                cvh.tv_content.setTextColor(Color.parseColor("#D8B767"));
            } else {
                cvh.tv_list.setText(childPosition + 1 + "");
                cvh.tv_title.setTextColor(Color.parseColor("#FFFFFF"));
                cvh.tv_list.setBackgroundResource(0);
                cvh.tv_content.setTextColor(Color.parseColor("#999999"));
            }
            // The listeners are set on every bind and capture this row's item, so a recycled view
            // always acts on the song it currently shows.
            cvh.iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For the loaded song this only toggles pause and resume; the row's mark
                    // follows the player. The list is not redrawn here.
                    if (item.getId() == MediaPlayerUtil.songID) {
                        if (MediaPlayerUtil.getMediaPlayer().isPlay()) {
                            MediaPlayerUtil.getMediaPlayer().pause();
                        } else {
                            MediaPlayerUtil.getMediaPlayer().start();
                        }
                        item.setIsclicked(MediaPlayerUtil.getMediaPlayer().isPlay());
                    } else {
                        // Another song is looked up in LitePal by id2. A song not yet in the
                        // queue is added to it first.
                        item.setIsclicked(true);
                        // Songs are matched in LitePal on the id2 column, holding the server id as
                        // a string.
                        List<Song> songs = LitePal.where("id2=?", item.getId() + "").find(Song.class);
                        if (songs.size() == 0) {
                            // After saving, the query runs again so the song handed to the player
                            // is the stored row.
                            new Song(item.getTitle(), item.getSynopsis(), 0L, 0, item.getImage(), item.getUrl(), item.getId(), false, item.getC_name()).save();
                            songs = LitePal.where("id2=?", item.getId() + "").find(Song.class);
                        }
                        // If no row is found even after saving, nothing plays; otherwise the first
                        // match goes to MediaPlayerUtil's player.
                        if (songs != null && songs.size() > 0) {
                            Song song = songs.get(0);
                            MediaPlayerUtil.getMediaPlayer().player(
                                    song.getName(),
                                    song.getSinger(),
                                    song.getId2(),
                                    song.getPath(),
                                    song.img
                            );
                        }
                    }
                }
            });
            cvh.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowMenu(item);
                }
            });
            return convertView;
        }

        /**
         * Rows are not selectable; the play and more icons are the only controls in a row.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }
    }

}
