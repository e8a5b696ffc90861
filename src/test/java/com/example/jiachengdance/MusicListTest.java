package com.example.jiachengdance;

import static com.example.jiachengdance.MusicTest.iconOf;
import static com.example.jiachengdance.MusicTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.example.jiachengdance.activity.DialogMusicListActivity;
import com.example.jiachengdance.activity.MainActivity;
import com.example.jiachengdance.activity.QiaQiaActivity;
import com.example.jiachengdance.activity.RecentPlay2Activity;
import com.example.jiachengdance.activity.RmwqActivity;
import com.example.jiachengdance.activity.Xgtj2Activity;
import com.example.jiachengdance.bean.RmwqBean2;
import com.example.jiachengdance.bean.Song;
import com.example.jiachengdance.fragment.QiaQiaFragment;
import com.example.jiachengdance.fragment.QiaQiaTjFragment;
import com.example.jiachengdance.fragment.QiaQiaZrFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Music lists: the QiaQia tabs, recent, hot and recommended songs. Lists of more than one page get
 * extra songs on the server (ids from 1000, copies of its song 3, 伦巴), removed after each test.
 */
public class MusicListTest extends AppTest {

    @Before
    public void resetPlayer() {
        MusicTest.freshPlayer();
    }

    @After
    public void removeSongs() {
        songs().removeIf(m -> m.get("id").getAsInt() >= 1000);
    }

    /** A dance of the music page: a failed page loads again; a tab shown again and a recreated screen keep the list. */
    @Test
    public void qiaQiaTabsLoadAFailedPageAgainAndKeepTheirListWhenShownAgain() {
        login("13722000003");
        MusicTest.addSongs(2, 60, "Rumba ");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.menu_music);
        RecyclerView dances = main.findViewById(R.id.rv_dance);
        waitFor(() -> dances.getAdapter() != null);
        MusicTest.row(dances, 1).performClick();
        Intent dance = started(main);
        assertEquals("伦巴", dance.getStringExtra("title"));
        ActivityController<QiaQiaActivity> controller = Robolectric.buildActivity(QiaQiaActivity.class, dance).setup();
        ViewPager pager = controller.get().findViewById(R.id.mfsp_viewpager);
        Fragment newest = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        List<RmwqBean2> rows = firstPage(newest.requireView().findViewById(R.id.rv_rmwq1), 50);
        String first = rows.get(0).getTitle();
        loadMoreAfterAFailure(newest.requireView().findViewById(R.id.rv_rmwq1), 62);

        // the 最新 tab's view is dropped on the last tab and built again: page 1 anew, no repeats
        pager.setCurrentItem(2, false);
        HomeTest.idle(0);
        pager.setCurrentItem(0, false);
        HomeTest.idle(0);
        rows = firstPage(newest.requireView().findViewById(R.id.rv_rmwq1), 50);
        assertEquals(50, rows.stream().mapToLong(RmwqBean2::getId).distinct().count());

        // restored after the system dropped the screen, the tab asks for the same list
        String tag = newest.getTag();
        controller.recreate();
        Fragment restored = controller.get().getSupportFragmentManager().findFragmentByTag(tag);
        assertEquals(first, firstPage(restored.requireView().findViewById(R.id.rv_rmwq1), 50).get(0).getTitle());
    }

    /** The hot songs screen: pause shows while a song plays, a failed page loads again, next follows a tapped row. */
    @Test
    public void hotSongsShowPauseWhilePlayingLoadAFailedPageAgainAndNextFollowsATappedRow() {
        MusicTest.addSongs(2, 60, "Rumba ");
        RmwqActivity hot = Robolectric.buildActivity(RmwqActivity.class).setup().get();
        RecyclerView rv = hot.findViewById(R.id.rv_rmwq1);
        List<RmwqBean2> rows = firstPage(rv, 50);
        MusicTest.row(rv, 0).performClick();
        assertEquals(R.mipmap.rmwu_pause, iconOf(hot.findViewById(R.id.iv2)));
        waitFor(() -> MediaPlayerUtil.getMediaPlayer().isPlay());
        loadMoreAfterAFailure(rv, 67);

        // opened anew while the song plays; tapping that row again, then next, plays the row after it
        RmwqActivity again = Robolectric.buildActivity(RmwqActivity.class).setup().get();
        assertEquals(R.mipmap.rmwu_pause, iconOf(again.findViewById(R.id.iv2)));
        RecyclerView rv2 = again.findViewById(R.id.rv_rmwq1);
        firstPage(rv2, 50);
        MusicTest.row(rv2, 0).performClick();
        again.findViewById(R.id.iv3).performClick();
        waitFor(() -> MediaPlayerUtil.songID == rows.get(1).getId());
        assertEquals(rows.get(1).getTitle(), text(again.getWindow().getDecorView(), R.id.tv1));
    }

    /**
     * Each list whose first page did not come: next leaves the stored song alone, and a song picked
     * in the bar's list dialog shows in the bar.
     */
    @Test
    public void listsWithoutTheirFirstPageKeepTheSongAndTheBarFollowsTheListDialog() {
        login("13722000001");
        RecyclerView hot = MusicTest.songList("热门舞曲").findViewById(R.id.rv_rmwq1);
        MusicTest.play(hot, 0);
        networkDown();
        View[] screens = {host(new QiaQiaFragment()), host(new QiaQiaTjFragment()), host(new QiaQiaZrFragment()),
                screen(RecentPlay2Activity.class), screen(Xgtj2Activity.class)};
        for (int i = 0; i < screens.length; i++) {
            screens[i].findViewById(R.id.iv3).performClick();
            assertEquals(1, LitePal.where("isselected = ?", "1").find(Song.class).size());
            screens[i].findViewById(R.id.iv4).performClick();
            Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity dialog = Robolectric.buildActivity(DialogMusicListActivity.class, list).setup().get();
            HomeTest.row(dialog.findViewById(R.id.rv_list), i + 1).performClick();
            assertEquals(LitePal.findAll(Song.class).get(i + 1).getName(), text(screens[i], R.id.tv1));
        }
    }

    /** Tap a row, load the next page (failed once), tap the last row: every page stays, of the list's own dance. */
    @Test
    public void rowTapsAfterLoadingMoreKeepEveryPageOfTheList() {
        login("13722000002");
        MusicTest.addSongs(2, 1000, "Rumba ");
        // the user has played every song: 最近播放 lists 1007
        int me = ReflectionHelpers.<List<JsonObject>>getField(api(), "users").stream()
                .filter(u -> u.get("phone").getAsString().equals("13722000002")).findFirst().get().get("id").getAsInt();
        List<int[]> plays = ReflectionHelpers.getField(api(), "musicPlays");
        songs().forEach(song -> plays.add(new int[]{me, song.get("id").getAsInt()}));
        View[] screens = {host(new QiaQiaFragment()), host(new QiaQiaTjFragment()), host(new QiaQiaZrFragment()),
                screen(RecentPlay2Activity.class), screen(Xgtj2Activity.class)};
        int[] totals = {1007, 1001, 1002, 1007, 1007};
        for (int i = 0; i < screens.length; i++) {
            RecyclerView rv = screens[i].findViewById(R.id.rv_rmwq1);
            firstPage(rv, 1000);
            MusicTest.row(rv, 0).performClick();
            HomeTest.idle(100);
            List<RmwqBean2> rows = loadMoreAfterAFailure(rv, totals[i]);
            HomeTest.row(rv, totals[i] - 1).performClick();
            assertEquals(rows.get(totals[i] - 1).getId(), MediaPlayerUtil.songID);
            assertEquals(totals[i], ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
            // the recommended and hot fragments were opened for 伦巴: later pages too are of it alone
            if (i == 1 || i == 2) {
                assertEquals(0, rows.stream().filter(row -> !row.getC_name().equals("伦巴")).count());
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    private static Object api() {
        return ReflectionHelpers.getField(server, "api");
    }

    private static List<JsonObject> songs() {
        return ReflectionHelpers.getField(api(), "music");
    }

    /** The fragment, opened for 伦巴 (its "id" argument 2), on a screen of its own; its view. */
    private static View host(Fragment fragment) {
        Bundle arguments = new Bundle();
        arguments.putInt("id", 2);
        fragment.setArguments(arguments);
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView();
    }

    private static View screen(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get().getWindow().getDecorView();
    }

    /** The list's rows once its first page of the given size is in. */
    @SuppressWarnings("unchecked")
    private static List<RmwqBean2> firstPage(RecyclerView rv, int size) {
        waitFor(() -> rv.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == size);
        return ((BaseQuickAdapter<RmwqBean2, ?>) rv.getAdapter()).getData();
    }

    /** Scrolls to the end while the network is down, then taps the footer: the list grows to total rows. */
    @SuppressWarnings("unchecked")
    private static List<RmwqBean2> loadMoreAfterAFailure(RecyclerView rv, int total) {
        BaseQuickAdapter<RmwqBean2, ?> adapter = (BaseQuickAdapter<RmwqBean2, ?>) rv.getAdapter();
        networkDown();
        rv.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        networkUp();
        HomeTest.row(rv, adapter.getItemCount() - 1).performClick();
        waitFor(() -> adapter.getData().size() == total);
        return adapter.getData();
    }
}
