/*
 * Robolectric tests of the music page in MainActivity, song lists and their mini player bar,
 * folders in MyMusicActivity, favourites, downloads through DownloadService, paging after a failed
 * page, next-song without a list, and building the float ball after the overlay permission is
 * granted. The tests drive real screens against the test server reached through HttpClient. They
 * check adapter data, row icons, started intents, toasts and the process-wide MediaPlayerUtil
 * fields. The static helpers work together: freshPlayer resets the player state before each test,
 * withMoreSongs grows the server's song list and always trims it back, loaded waits for the
 * load-more footer to reach End before rows are read, and row idles the main looper so a row's
 * view exists before it is used.
 */
package com.example.jiachengdance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.example.jiachengdance.activity.DialogGdActivity;
import com.example.jiachengdance.activity.DialogMusicListActivity;
import com.example.jiachengdance.activity.DownloadActivity;
import com.example.jiachengdance.activity.GdDetailActivity;
import com.example.jiachengdance.activity.MainActivity;
import com.example.jiachengdance.activity.MusicPlayActivity;
import com.example.jiachengdance.activity.MusicWdscActivity;
import com.example.jiachengdance.activity.MyMusicActivity;
import com.example.jiachengdance.activity.QiaQiaActivity;
import com.example.jiachengdance.activity.SongListActivity;
import com.example.jiachengdance.bean.DownloadRecord;
import com.example.jiachengdance.bean.MyFolderBean;
import com.example.jiachengdance.bean.RmwqBean2;
import com.example.jiachengdance.bean.Song;
import com.example.jiachengdance.fragment.MusicFragment;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.service.DownloadService;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.yhao.floatwindow.FloatWindow;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/** Issue 9: the music page, song lists and the mini bar, folders, favourites and downloads. */
public class MusicTest extends AppTest {

    @Before
    public void resetPlayer() {
        freshPlayer();
    }

    @Test
    public void musicPageRowPlaysIsMarkedRecordedAndListDoesNotRepeatAfterReturning() throws Exception {
        login("13940000001");
        // The bottom navigation's item 1 is the music tab, as the title check confirms.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("音乐", nav.getMenu().getItem(1).getTitle().toString());
        nav.setSelectedItemId(R.id.menu_music);
        RecyclerView rv = main.findViewById(R.id.rv_music);
        // loaded waits for the footer to reach End, so these 7 rows are the whole reply.
        List<RmwqBean2> rows = loaded(rv);
        assertEquals(7, rows.size());

        // A tap on the whole row plays its song, and a second tap on the same row pauses it.
        row(rv, 2).performClick();
        waitFor(() -> MediaPlayerUtil.getMediaPlayer().isPlay());
        assertEquals(rows.get(2).getTitle(), MediaPlayerUtil.songName);
        // Only the playing row shows music_play2; the other rows keep music_play.
        assertEquals(R.mipmap.music_play2, iconOf(row(rv, 2).findViewById(R.id.img_play)));
        assertEquals(R.mipmap.music_play, iconOf(row(rv, 1).findViewById(R.id.img_play)));
        row(rv, 2).performClick();
        // The pause is checked with no wait, so it takes effect during the click itself.
        assertFalse(MediaPlayerUtil.getMediaPlayer().isPlay());
        assertEquals(R.mipmap.music_play, iconOf(row(rv, 2).findViewById(R.id.img_play)));

        // the pager drops the page's view on the last tab; coming back loads the list anew
        ViewPager pager = main.findViewById(R.id.pager);
        nav.setSelectedItemId(R.id.menu_mine);
        // settle lets the pager's scroll to the other tab finish before the next tab is selected.
        settle(pager);
        nav.setSelectedItemId(R.id.menu_music);
        settle(pager);
        RecyclerView again = main.findViewById(R.id.rv_music);
        // A different RecyclerView shows the page's view was rebuilt. It must still hold 7 rows;
        // 14 would mean the reply was added twice.
        assertNotSame(rv, again);
        assertEquals(7, loaded(again).size());

        // the menu: 我的收藏 opens 我的音乐, 最近播放 lists what was played
        RecyclerView menu = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MusicFragment).findFirst().get().requireView().findViewById(R.id.rv_menu);
        // Menu entry 3 opens MyMusicActivity. Entry 2 opens SongListActivity with the Title 最近播放.
        row(menu, 3).performClick();
        assertEquals(MyMusicActivity.class.getName(), started(main).getComponent().getClassName());
        row(menu, 2).performClick();
        Intent recent = started(main);
        assertEquals("最近播放", recent.getStringExtra("Title"));
        SongListActivity list = Robolectric.buildActivity(SongListActivity.class, recent).setup().get();
        // Row 2 was the last song played, so it heads the recent list.
        assertEquals(rows.get(2).getTitle(), MusicTest.<RmwqBean2>loaded(list.findViewById(R.id.rv_rmwq1)).get(0).getTitle());
        // the list is cleared with the user's token
        assertEquals(200, HttpClient.getInstance().getApiService().musicPlayClear(AppConfig.Token()).blockingFirst().getCode());
        // Reading the list back straight away shows the server emptied it.
        assertTrue(HttpClient.getInstance().getApiService().getMusicPlaylist(AppConfig.Token(), 1, 50).blockingFirst().getData().getData().isEmpty());
    }

    @Test
    public void songListRowPlaysAndTheBarShowsItWithPlayPauseAndNext() {
        // songList opens the list as the music menu would and waits for its rows.
        SongListActivity list = songList("热门舞曲");
        RecyclerView rv = list.findViewById(R.id.rv_rmwq1);
        List<RmwqBean2> rows = loaded(rv);
        // play waits until songID matches the row, so the bar is already showing that song.
        play(rv, 1);
        View bar = list.findViewById(R.id.pl_Control);
        ImageView playIcon = bar.findViewById(R.id.iv_play);
        assertEquals(rows.get(1).getTitle(), text(bar, R.id.labName));
        assertEquals(rows.get(1).getContent(), text(bar, R.id.labSinger));
        // The bar's icon shows rmwu_pause while a song plays and rmwq_play while it is paused.
        assertEquals(R.mipmap.rmwu_pause, iconOf(playIcon));
        assertEquals(R.mipmap.music_play2, iconOf(row(rv, 1).findViewById(R.id.iv_play)));

        // The bar toggles playback during the click itself, so no wait is needed between the two
        // taps.
        playIcon.performClick();
        assertFalse(MediaPlayerUtil.getMediaPlayer().isPlay());
        assertEquals(R.mipmap.rmwq_play, iconOf(playIcon));
        playIcon.performClick();
        assertTrue(MediaPlayerUtil.getMediaPlayer().isPlay());
        assertEquals(R.mipmap.rmwu_pause, iconOf(playIcon));

        // Next moves to the following row of the same list, rows.get(2). It restarts playback
        // asynchronously, hence the wait on songID.
        bar.findViewById(R.id.iv_next).performClick();
        waitFor(() -> MediaPlayerUtil.getMediaPlayer().isPlay() && MediaPlayerUtil.songID == rows.get(2).getId());
        assertEquals(rows.get(2).getTitle(), text(bar, R.id.labName));
        assertEquals(R.mipmap.rmwu_pause, iconOf(playIcon));
        assertEquals(R.mipmap.music_play2, iconOf(row(rv, 2).findViewById(R.id.iv_play)));

        // The list icon and the song name each start a screen, and only the started intents are
        // checked.
        bar.findViewById(R.id.iv_list).performClick();
        assertEquals(DialogMusicListActivity.class.getName(), started(list).getComponent().getClassName());
        bar.findViewById(R.id.labName).performClick();
        assertEquals(MusicPlayActivity.class.getName(), started(list).getComponent().getClassName());
    }

    @Test
    public void folderIsCreatedRenamedAndDeleted() {
        login("13940000002");
        // opensEmpty waits for the 暂无数据 toast, so this new user starts with no folders. The
        // controller is kept so the screen can be destroyed later.
        ActivityController<MyMusicActivity> first = opensEmpty(MyMusicActivity.class);
        MyMusicActivity my = first.get();
        RecyclerView rv = my.findViewById(R.id.rv_my_folder);
        // folders is the adapter's own data list, so the waits below see the rows as they are
        // added.
        List<MyFolderBean> folders = MusicTest.<MyFolderBean>adapterOf(rv).getData();

        // tv_add starts DialogGdActivity, and confirmName builds it from that intent, types the
        // name and confirms.
        my.findViewById(R.id.tv_add).performClick();
        confirmName(started(my), "晨练");
        waitFor(() -> folders.size() == 1);
        assertEquals("晨练", text(row(rv, 0), R.id.tv_folder));

        // rename from the row's menu
        row(rv, 0).findViewById(R.id.iv_more).performClick();
        // choose taps the entry in the menu dialog that the more icon just opened.
        choose("修改名称");
        Intent rename = started(my);
        // The rename dialog receives the current name as its oldtext extra.
        assertEquals("晨练", rename.getStringExtra("oldtext"));
        confirmName(rename, "夜练");
        waitFor(() -> text(row(rv, 0), R.id.tv_folder).equals("夜练"));

        // the server kept it: leaving (the screen stops taking folder events) and coming back lists it;
        // delete it from the long-press menu
        first.pause().stop().destroy();
        // A fresh screen reads the folders from the server, not from events of this test.
        MyMusicActivity reopened = Robolectric.buildActivity(MyMusicActivity.class).setup().get();
        RecyclerView rv2 = reopened.findViewById(R.id.rv_my_folder);
        List<MyFolderBean> kept = loaded(rv2);
        assertEquals("夜练", kept.get(0).getTv_folder());
        row(rv2, 0).performLongClick();
        // The long-press menu is a PopupWindow, not a dialog, so it is reached through the
        // application's shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        waitFor(kept::isEmpty);
        // Opening the screen again and seeing 暂无数据 confirms the server deleted the folder.
        opensEmpty(MyMusicActivity.class);
    }

    @Test
    public void collectedSongAppearsInFavouritesAndPlays() {
        login("13940000003");
        Intent style = new Intent(RuntimeEnvironment.getApplication(), QiaQiaActivity.class)
                .putExtra("id", 2).putExtra("title", "伦巴");
        QiaQiaActivity qia = Robolectric.buildActivity(QiaQiaActivity.class, style).setup().get();
        ViewPager pager = qia.findViewById(R.id.mfsp_viewpager);
        // Tab 0's list is reached through the pager adapter's fragment at position 0.
        RecyclerView rv = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).requireView().findViewById(R.id.rv_rmwq1);
        RmwqBean2 song = MusicTest.<RmwqBean2>loaded(rv).get(0);
        row(rv, 0).findViewById(R.id.iv_more).performClick();
        choose("收藏");
        // The only sign of the collect is the 收藏成功 toast, so the test waits on it.
        waitFor(() -> ShadowToast.showedToast("收藏成功"));

        Intent favourites = new Intent(RuntimeEnvironment.getApplication(), MusicWdscActivity.class).putExtra("Title", "我的收藏");
        MusicWdscActivity wdsc = Robolectric.buildActivity(MusicWdscActivity.class, favourites).setup().get();
        ExpandableListView lv = wdsc.findViewById(R.id.lv);
        waitFor(() -> lv.getExpandableListAdapter().getGroupCount() > 0);
        // The first visible child of the expandable list carries the style 伦巴 in labName.
        assertEquals("伦巴", text(lv.getChildAt(0), R.id.labName));
        // childWithTitle finds the visible row whose tv_title is the collected song.
        View collected = childWithTitle(lv, song.getTitle());
        collected.findViewById(R.id.iv_play).performClick();
        waitFor(() -> MediaPlayerUtil.getMediaPlayer().isPlay());
        // The played song is the collected one, and the favourites screen's own bar shows its
        // title.
        assertEquals(song.getId(), MediaPlayerUtil.songID);
        assertEquals(song.getTitle(), text(wdsc.findViewById(R.id.pl_Control), R.id.labName));
    }

    @Test
    public void downloadWritesTheFileAndTheDownloadsListShowsIt() throws Exception {
        SongListActivity list = songList("新歌推荐");
        RecyclerView rv = list.findViewById(R.id.rv_rmwq1);
        RmwqBean2 song = MusicTest.<RmwqBean2>loaded(rv).get(1);
        row(rv, 1).findViewById(R.id.iv_more).performClick();
        choose("下载");
        // Choosing 下载 starts DownloadService. Robolectric only records started services, so the
        // test builds and runs the service itself.
        Intent download = shadowOf(list).getNextStartedService();
        // The service is run with flags 0 and startId 1.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        waitFor(() -> ShadowToast.showedToast(song.getTitle() + "下载成功"));

        // The record is looked up by songid, passed as a string.
        DownloadRecord record = LitePal.where("songid = ?", "" + song.getId()).find(DownloadRecord.class).get(0);
        // The expected bytes come from the test server's files, using the url from /files/ on. For
        // example, a url ending in /files/a.mp3 maps to stubs/server/files/a.mp3.
        byte[] served = Files.readAllBytes(Paths.get("stubs/server" + song.getUrl().substring(song.getUrl().indexOf("/files/"))));
        // The downloaded file must match the served one byte for byte.
        assertArrayEquals(served, Files.readAllBytes(new File(record.getSongPath()).toPath()));

        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        View shown = row(downloads.findViewById(R.id.rv_download), 0);
        assertEquals(song.getTitle(), text(shown, R.id.titleText));
        assertEquals("下载完成", text(shown, R.id.labState));
        // restarted by the system, the service gets no intent and queues nothing
        Robolectric.buildService(DownloadService.class).create().get().onStartCommand(null, 0, 2);
        // There is still one record, so the start with a null intent added nothing.
        assertEquals(1, LitePal.findAll(DownloadRecord.class).size());
    }

    /** A page of folders, or (past 50 songs) of songs, that fails on a dropped network loads again. */
    @Test
    public void aFailedPageOfFoldersOrSongsLoadsAgainFromTheFooter() {
        login("13721000001");
        // Eleven folders, one more than the first page of 10, make a second page.
        for (int i = 1; i <= 11; i++) {
            HttpClient.getInstance().getApiService().musicFolderAdd("歌单" + i, AppConfig.Token()).blockingFirst();
        }
        ActivityController<MyMusicActivity> folders = Robolectric.buildActivity(MyMusicActivity.class).setup();
        // The first page holds 10 folders and all 11 are there after the retried page.
        nextPageFailsThenLoads(folders.get().findViewById(R.id.rv_my_folder), 10, 11);
        folders.pause().stop().destroy(); // so that it takes no folder events of later tests
        // The music page's 7 songs plus these 44 copies make 51, one more than a page of 50.
        withMoreSongs(44, "加曲", () -> {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.menu_music);
            // The music tab's list and the 热门舞曲 list both go through the same failed-then-retried
            // second page.
            nextPageFailsThenLoads(main.findViewById(R.id.rv_music), 50, 51);
            Intent hot = new Intent(RuntimeEnvironment.getApplication(), SongListActivity.class).putExtra("Title", "热门舞曲");
            nextPageFailsThenLoads(Robolectric.buildActivity(SongListActivity.class, hot).setup().get().findViewById(R.id.rv_rmwq1), 50, 51);
        });
    }

    /** Next song on a folder whose list has not come (here: failed) leaves the song selected. */
    @Test
    public void folderWithoutItsListIgnoresNextSong() {
        login("13721000002");
        new Song("伦巴慢板", "练习舞曲", 0, 0, null, "song.mp3", 4, true, "伦巴").save();
        networkDown();
        // GdDetailActivity is built with no extras, and with the network down its list never
        // arrives.
        GdDetailActivity folder = Robolectric.buildActivity(GdDetailActivity.class).setup().get();
        // iv3 is the next-song button on this screen.
        folder.findViewById(R.id.iv3).performClick();
        assertTrue(LitePal.where("id2 = ?", "4").find(Song.class).get(0).isSelected);
    }

    /** Back from the overlay settings page, which always answers "cancelled", with the permission granted. */
    @Test
    public void overlayPermissionGrantedInSettingsBuildsTheFloatBall() {
        ReflectionHelpers.setStaticField(FloatWindow.class, "sWindow", null); // no ball yet
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the overlay permission, startFloatingService opens the settings page for a
        // result.
        main.startFloatingService();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        // The permission is granted before the result comes back.
        ShadowSettings.setCanDrawOverlays(true);
        // The ball is expected even with RESULT_CANCELED, so the screen must go by
        // canDrawOverlays, not by the result code.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNotNull(FloatWindow.get());
    }

    // ------------------------------------------------------------------ helpers (also MusicPlayerTest's)

    /** The app keeps one player for the process: each test starts as after a fresh launch. */
    static void freshPlayer() {
        // stopPlay ends any song a previous test left playing.
        MediaPlayerUtil.getMediaPlayer().stopPlay();
        // songID is set to 0 so that waits comparing songID with a row's id pass only once that
        // row plays.
        MediaPlayerUtil.songID = 0;
        // PLAY_MODE goes back to 0 so every test starts in the same mode.
        MediaPlayerUtil.PLAY_MODE = 0;
    }

    /** Runs the body with n more songs on the server: copies of its first, titled title0, title1, ... */
    static void withMoreSongs(int n, String title, Runnable body) {
        // The server's song list is reached by reflection through its api field. It is the live
        // list, so added songs show up in replies.
        List<JsonObject> songs = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "api"), "music");
        // seeded marks where the added copies begin.
        int seeded = songs.size();
        addSongs(0, n, title);
        try {
            body.run();
        } finally {
            // Only the added tail is cleared, in the finally block, so later tests see the
            // original list even if the body fails.
            songs.subList(seeded, songs.size()).clear();
        }
    }

    /** Adds n copies of the server's song at index model, ids from 1000, titled title0, title1, ..., each with a url of its own. */
    static void addSongs(int model, int n, String title) {
        List<JsonObject> songs = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "api"), "music");
        JsonObject original = songs.get(model);
        for (int i = 0; i < n; i++) {
            // deepCopy lets the copy change without touching the model song.
            JsonObject copy = original.deepCopy();
            // Ids count up from 1000, so n = 3 gives ids 1000, 1001 and 1002.
            copy.addProperty("id", 1000 + i);
            copy.addProperty("title", title + i);
            // Each copy gets the model's url plus "?" and its index, so copy 2 has url?2 and no
            // two copies share a url.
            copy.addProperty("url", original.get("url").getAsString() + "?" + i);
            songs.add(copy);
        }
    }

    /**
     * With the list's first page in, the next fails on a dropped network and the footer says so; a
     * tap on it loads that page, and only it, once the network is back.
     */
    private static void nextPageFailsThenLoads(RecyclerView rv, int first, int all) {
        BaseQuickAdapter<?, ?> adapter = adapterOf(rv);
        // The wait checks the first page's exact size before paging starts.
        waitFor(() -> adapter.getData().size() == first);
        networkDown();
        // The last item is the footer. Bringing it into view asks for the next page while the
        // network is down.
        rv.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        networkUp();
        // A tap on the footer, now in its Fail state, asks for that page again.
        row(rv, adapter.getItemCount() - 1).performClick();
        waitFor(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        // End means no further pages, and the size of all shows the retried page was added once.
        assertEquals(all, adapter.getData().size());
    }

    /** SongListActivity as the music page's menu opens it, with its rows loaded. */
    static SongListActivity songList(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongListActivity.class).putExtra("Title", title);
        SongListActivity list = Robolectric.buildActivity(SongListActivity.class, intent).setup().get();
        loaded(list.findViewById(R.id.rv_rmwq1));
        return list;
    }

    /** Taps the row and waits until its song plays. */
    static void play(RecyclerView rv, int position) {
        // loaded also waits for the rows, so position indexes the complete reply.
        RmwqBean2 song = MusicTest.<RmwqBean2>loaded(rv).get(position);
        row(rv, position).performClick();
        waitFor(() -> MediaPlayerUtil.getMediaPlayer().isPlay() && MediaPlayerUtil.songID == song.getId());
    }

    /** The list's rows once the server's reply is in (the load-more footer has ended). */
    static <T> List<T> loaded(RecyclerView rv) {
        BaseQuickAdapter<T, ?> adapter = adapterOf(rv);
        // End is the footer's state once the last page is in, so a list with a further page would
        // not pass this wait.
        waitFor(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        return adapter.getData();
    }

    @SuppressWarnings("unchecked")
    private static <T> BaseQuickAdapter<T, ?> adapterOf(RecyclerView rv) {
        return (BaseQuickAdapter<T, ?>) rv.getAdapter();
    }

    /** Opens a screen whose list the server answers empty: it says 暂无数据. */
    private static <T extends Activity> ActivityController<T> opensEmpty(Class<T> screen) {
        // The toast count is taken first so that a 暂无数据 toast from earlier does not satisfy the
        // wait.
        int before = ShadowToast.shownToastCount();
        ActivityController<T> activity = Robolectric.buildActivity(screen).setup();
        waitFor(() -> ShadowToast.shownToastCount() > before && "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        return activity;
    }

    /** The row at the position, laid out as on screen. */
    static View row(RecyclerView rv, int position) {
        // 50 ms of looper time lets pending layout run. Without it
        // findViewHolderForAdapterPosition can return null, and reading itemView then throws
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static int iconOf(View view) {
        // getCreatedFromResId returns the resource the drawable was made from, so icons compare as
        // R.mipmap ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lets the pager's scroll to a tab run to its end, as the screen's frames would. */
    private static void settle(ViewPager pager) {
        // One second of looper time runs the posted scroll steps. computeScroll advances the
        // pager's scroller as frames would, and the final idle runs what that posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the entry of the bottom menu that was shown last. */
    private static void choose(String entry) {
        // The latest dialog is the bottom menu opened just before the call.
        Dialog menu = ShadowDialog.getLatestDialog();
        ViewGroup entries = menu.findViewById(R.id.ll_menu);
        for (int i = 0; i < entries.getChildCount(); i++) {
            // Entries match on their exact text, and the first match is tapped.
            if (((TextView) entries.getChildAt(i)).getText().toString().equals(entry)) {
                entries.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    /** Types the name into the folder dialog the intent opens and confirms it. */
    private static void confirmName(Intent intent, String name) {
        // The dialog is built from the intent the screen started, so it keeps extras such as
        // oldtext.
        Activity dialog = Robolectric.buildActivity(DialogGdActivity.class, intent).setup().get();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Confirming a name finishes the dialog.
        assertTrue(dialog.isFinishing());
    }

    private static View childWithTitle(ExpandableListView lv, String title) {
        // Idling lets the expandable list lay out its rows before they are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int i = 0; i < lv.getChildCount(); i++) {
            // Rows without a tv_title view are skipped.
            TextView tv = lv.getChildAt(i).findViewById(R.id.tv_title);
            if (tv != null && tv.getText().toString().equals(title)) {
                return lv.getChildAt(i);
            }
        }
        throw new AssertionError("not listed: " + title);
    }
}
