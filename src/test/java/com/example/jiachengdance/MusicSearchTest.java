/*
 * Robolectric tests of searching for music. Typing a key on the dance-style screen starts
 * SearchMusicResultActivity, and the test checks that screen's list, plays one of its rows and
 * searches again from it. Device songs are served to LocalMusic2Activity by a ContentProvider
 * registered for the MediaStore authority. Two more tests cover paging past 1000 results and the
 * next-song button on a results screen whose list failed to load. Each test starts from a reset
 * shared player and drives the screens with MusicTest's helpers (row, iconOf, text, withMoreSongs)
 * and inherited ones (login, started, waitFor, networkDown).
 */
package com.example.jiachengdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jiachengdance.activity.LocalMusic2Activity;
import com.example.jiachengdance.activity.QiaQiaActivity;
import com.example.jiachengdance.activity.SearchMusicResultActivity;
import com.example.jiachengdance.bean.RmwqBean2;
import com.example.jiachengdance.bean.Song;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Issue 9: searching songs from the music screens, and the device's own songs. */
public class MusicSearchTest extends AppTest {

    /**
     * The player is one object for the whole process. Resetting it here keeps a song left playing
     * by an earlier test from satisfying the isPlay waits below.
     */
    @Before
    public void resetPlayer() {
        MusicTest.freshPlayer();
    }

    @Test
    public void searchFromStyleScreenListsResultsPlaysAndSearchesAgain() {
        login("13970000001");
        // Style id 2 with title 伦巴 is enough to build the style screen that holds the search box.
        Intent style = new Intent(RuntimeEnvironment.getApplication(), QiaQiaActivity.class)
                .putExtra("id", 2).putExtra("title", "伦巴");
        QiaQiaActivity qia = Robolectric.buildActivity(QiaQiaActivity.class, style).setup().get();
        search(qia.findViewById(R.id.sv_default), "练习");
        // The search does not show results in place. It launches SearchMusicResultActivity and
        // passes the typed text as the "key" extra.
        Intent first = started(qia);
        assertEquals(SearchMusicResultActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("练习", first.getStringExtra("key"));

        // The results screen is built from the very intent it was started with, so it searches
        // with that key.
        SearchMusicResultActivity result = Robolectric.buildActivity(SearchMusicResultActivity.class, first).setup().get();
        RecyclerView rv = result.findViewById(R.id.rv_rmwq1);
        // The list is compared in order; titles() first waits for an adapter.
        assertEquals(List.of("恰恰练习曲", "伦巴慢板"), titles(rv));
        // Row 1 is the second song, and its play icon is tapped rather than the row itself.
        View play = MusicTest.row(rv, 1).findViewById(R.id.iv_play);
        play.performClick();
        // Playback starts asynchronously, so the test waits until the player plays and the shared
        // songID is 4, the tapped song.
        waitFor(() -> MediaPlayerUtil.getMediaPlayer().isPlay() && MediaPlayerUtil.songID == 4);
        assertEquals("伦巴慢板", MediaPlayerUtil.songName);
        // The tapped row's icon turns to the playing mipmap, music_play2.
        assertEquals(R.mipmap.music_play2, MusicTest.iconOf(MusicTest.row(rv, 1).findViewById(R.id.iv_play)));

        search(result.findViewById(R.id.sv_default), "华尔兹");
        Intent again = started(result);
        assertEquals("华尔兹", again.getStringExtra("key"));
        // The old results screen finishes when it starts the new search, so results screens do not
        // pile up.
        assertTrue(result.isFinishing());
        SearchMusicResultActivity second = Robolectric.buildActivity(SearchMusicResultActivity.class, again).setup().get();
        assertEquals(List.of("华尔兹之梦", "Slow Waltz"), titles(second.findViewById(R.id.rv_rmwq1)));
    }

    @Test
    public void deviceSongIsListedAndPlaysFromItsMediaUri() {
        // These are the columns of an audio query. The cursor holds one device song with _ID 9077
        // and a duration of 60_000 ms.
        MatrixCursor audio = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM});
        audio.addRow(new Object[]{9077L, "本机舞曲", "本机歌手", 1024L, 60_000, "本机专辑"});
        // With this provider in place, any query through the MediaStore authority returns the same
        // cursor, whatever its uri, projection or selection.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return audio; }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });

        LocalMusic2Activity local = Robolectric.buildActivity(LocalMusic2Activity.class).setup().get();
        RecyclerView rv = local.findViewById(R.id.rv_rmwq1);
        assertEquals(List.of("本机舞曲"), titles(rv));
        // On this screen a tap on the whole row plays the song.
        MusicTest.row(rv, 0).performClick();
        waitFor(() -> MediaPlayerUtil.getMediaPlayer().isPlay() && MediaPlayerUtil.songID == 9077);
        // The played url is the external audio media uri followed by the _ID column, here 9077.
        assertEquals("content://media/external/audio/media/9077", MediaPlayerUtil.nowPlaySongUrl);
        // The bar shows the cursor's title in tv1 and its artist in tv2.
        assertEquals("本机舞曲", MusicTest.text(local.getWindow().getDecorView(), R.id.tv1));
        assertEquals("本机歌手", MusicTest.text(local.getWindow().getDecorView(), R.id.tv2));
    }

    /** Past the first 1000 results: a row of the next page, tapped after a row of the first, plays. */
    @Test
    public void rowOfTheNextPagePlaysAfterARowOfTheFirst() {
        // This adds 1000 copies titled 练习曲0 to 练习曲999, all matching 练习. withMoreSongs removes them
        // again even if the body throws.
        MusicTest.withMoreSongs(1000, "练习曲", () -> {
            SearchMusicResultActivity result = Robolectric.buildActivity(SearchMusicResultActivity.class, results("练习")).setup().get();
            RecyclerView rv = result.findViewById(R.id.rv_rmwq1);
            // The first page holds 1000 of the 1002 matches. The next page brings the remaining
            // two, which the wait below checks.
            assertEquals(1000, titles(rv).size());
            MusicTest.row(rv, 0).performClick();
            waitFor(() -> MediaPlayerUtil.getMediaPlayer().isPlay());
            // a tap makes the list check 50 ms later that it fills the screen before it loads more
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Position 1000 is the load-more footer, and bringing it into view makes the adapter
            // ask for the next page.
            rv.scrollToPosition(1000); // the footer
            waitFor(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 1002);
            // Row 1001 must be laid out first, or findViewHolderForAdapterPosition inside row()
            // returns null.
            rv.scrollToPosition(1001);
            MusicTest.row(rv, 1001).performClick();
            // Once 练习曲999 plays, the row from the second page has been played.
            waitFor(() -> MediaPlayerUtil.getMediaPlayer().isPlay() && "练习曲999".equals(MediaPlayerUtil.songName));
        });
    }

    /** Next song on results whose list has not come (here: failed) leaves the song selected. */
    @Test
    public void resultsWithoutTheirListIgnoreNextSong() {
        // A stored Song with id2 4, created with its selected flag true, stands for the current
        // song.
        new Song("伦巴慢板", "练习舞曲", 0, 0, null, "song.mp3", 4, true, "伦巴").save();
        // With the network down, the results list never arrives.
        networkDown();
        Robolectric.buildActivity(SearchMusicResultActivity.class, results("练习")).setup().get().findViewById(R.id.iv3).performClick();
        // The song is still selected, so next with no list changed nothing.
        assertTrue(LitePal.where("id2 = ?", "4").find(Song.class).get(0).isSelected);
    }

    /**
     * This builds the intent the search box would start, without going through a style screen.
     */
    private static Intent results(String key) {
        return new Intent(RuntimeEnvironment.getApplication(), SearchMusicResultActivity.class).putExtra("key", key);
    }

    /** Types the key into the screen's search box and taps its icon. */
    private static void search(View box, String key) {
        ((EditText) box.findViewById(R.id.edt_search)).setText(key);
        box.findViewById(R.id.iv_search).performClick();
    }

    /** The titles the list shows once the server's (or the device's) reply is in. */
    @SuppressWarnings("unchecked")
    private static List<String> titles(RecyclerView rv) {
        // An adapter being present stands for the reply being in; its data is read as it is at
        // that moment.
        waitFor(() -> rv.getAdapter() != null);
        return ((BaseQuickAdapter<RmwqBean2, ?>) rv.getAdapter()).getData().stream()
                .map(RmwqBean2::getTitle).collect(Collectors.toList());
    }
}
