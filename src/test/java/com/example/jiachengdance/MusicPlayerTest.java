package com.example.jiachengdance;

import static com.example.jiachengdance.MusicTest.iconOf;
import static com.example.jiachengdance.MusicTest.loaded;
import static com.example.jiachengdance.MusicTest.play;
import static com.example.jiachengdance.MusicTest.songList;
import static com.example.jiachengdance.MusicTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiachengdance.activity.LoginActivity;
import com.example.jiachengdance.activity.MusicPlayActivity;
import com.example.jiachengdance.activity.SongListActivity;
import com.example.jiachengdance.bean.RmwqBean2;
import com.example.jiachengdance.event.RefreshSongStateEven;
import com.yhao.floatwindow.FloatWindow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** Issue 9: the full player (MusicPlayActivity) over the play queue a song list fills. */
public class MusicPlayerTest extends AppTest {
    private List<RmwqBean2> rows;
    private MusicPlayActivity player;

    @Before
    public void resetPlayer() {
        MusicTest.freshPlayer();
    }

    @Test
    public void nextAndPreviousFollowTheListAndPlayPauses() {
        openPlayerOnFirstRow("新歌推荐");
        player.findViewById(R.id.iv_syq).performClick();
        showsSong(0);
        player.findViewById(R.id.iv_xyq).performClick();
        showsSong(1);
        player.findViewById(R.id.iv_xyq).performClick();
        showsSong(2);
        player.findViewById(R.id.iv_syq).performClick();
        showsSong(1);

        player.findViewById(R.id.iv_play).performClick();
        assertFalse(MediaPlayerUtil.getMediaPlayer().isPlay());
        assertEquals(R.mipmap.music_play_white, iconOf(player.findViewById(R.id.play_center)));
    }

    @Test
    public void randomModePlaysEverySongOnceARound() {
        openPlayerOnFirstRow("热门舞曲");
        View mode = player.findViewById(R.id.iv_xh);
        mode.performClick();
        assertEquals(R.mipmap.single_play, iconOf(mode));
        mode.performClick();
        assertEquals(R.mipmap.random_play, iconOf(mode));

        Set<Long> heard = new HashSet<>();
        heard.add(MediaPlayerUtil.songID);
        for (int i = 1; i < rows.size(); i++) {
            player.findViewById(R.id.iv_xyq).performClick();
            assertTrue("played again within the round", heard.add(MediaPlayerUtil.songID));
        }
        assertEquals(rows.stream().map(RmwqBean2::getId).collect(Collectors.toSet()), heard);
    }

    @Test
    public void playerShowsTheNextSongsDetailsWhenTracksEnd() {
        openPlayerOnFirstRow("新歌推荐");
        // the host's player ends each track after its 60 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        showsSong(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        showsSong(2);
    }

    @Test
    public void collectAndCommentsWithoutLoginOpenLogin() {
        openPlayerOnFirstRow("热门舞曲");
        String collects = text(player.getWindow().getDecorView(), R.id.collectionText);
        player.findViewById(R.id.rl1).performClick();
        assertEquals(LoginActivity.class.getName(), started(player).getComponent().getClassName());
        assertEquals(collects, text(player.getWindow().getDecorView(), R.id.collectionText));
        player.findViewById(R.id.rl2).performClick();
        assertEquals(LoginActivity.class.getName(), started(player).getComponent().getClassName());
    }

    /** 加速 and 减速 move the rate by a tenth and the label by 5%; 复位 puts both back. */
    @Test
    public void speedButtonsChangeTheRateAndTheLabel() {
        openPlayerOnFirstRow("新歌推荐");
        View screen = player.getWindow().getDecorView();
        player.findViewById(R.id.tv_jias).performClick();
        assertEquals(1.1f, rate(), 0.001f);
        assertEquals("105%", text(screen, R.id.tv_sd));
        player.findViewById(R.id.tv_js).performClick();
        player.findViewById(R.id.tv_js).performClick();
        assertEquals(0.9f, rate(), 0.001f);
        assertEquals("95%", text(screen, R.id.tv_sd));
        player.findViewById(R.id.tv_fw).performClick();
        assertEquals(1f, rate(), 0.001f);
        assertEquals("100%", text(screen, R.id.tv_sd));
    }

    /**
     * A song played by its url alone builds no float ball: pause and play work; when it ends with
     * no next row the player is let go, and the next song plays on a new one.
     */
    @Test
    public void songPlayedByItsUrlAlonePausesAndAfterItEndsTheNextPlays() {
        ReflectionHelpers.setStaticField(FloatWindow.class, "sWindow", null); // no ball yet
        MediaPlayerUtil util = MediaPlayerUtil.getMediaPlayer();
        String url = server.baseUrl().replace("api/", "files/media/song1.mp3?alone");
        util.player(url);
        // the host's player refuses calls in a wrong state as a device's does
        shadowOf((MediaPlayer) ReflectionHelpers.getField(util, "mPlayer")).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        waitFor(util::isPlay);
        util.pause();
        assertFalse(util.isPlay());
        util.start();
        // it ends after its 60 s, with no row after it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        util.pause();
        util.player("伦巴慢板", "练习舞曲", 4, url + "&next", null);
        waitFor(util::isPlay);
        // the next url alone plays too while the player screen's clock asks for the time
        util.player(url + "&again");
        shadowOf((MediaPlayer) ReflectionHelpers.getField(util, "mPlayer")).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        assertEquals(0, util.getduration());
        waitFor(util::isPlay);
    }

    /** The player opened with no songs stored takes the state of a song it has no page for. */
    @Test
    public void playerWithNoPagesTakesTheStateOfASong() {
        player = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        player.onSongEvent(new RefreshSongStateEven(4, false));
    }

    private static float rate() {
        MediaPlayer host = ReflectionHelpers.getField(MediaPlayerUtil.getMediaPlayer(), "mPlayer");
        return host.getPlaybackParams().getSpeed();
    }

    /** Plays the list's first row and opens the player from the bar, as a user does. */
    private void openPlayerOnFirstRow(String title) {
        SongListActivity list = songList(title);
        RecyclerView rv = list.findViewById(R.id.rv_rmwq1);
        rows = loaded(rv);
        play(rv, 0);
        list.findViewById(R.id.pl_Control).findViewById(R.id.labName).performClick();
        player = Robolectric.buildActivity(MusicPlayActivity.class, started(list)).setup().get();
        showsSong(0);
    }

    /** The row's song plays and the player shows its title and singer. */
    private void showsSong(int position) {
        RmwqBean2 song = rows.get(position);
        View screen = player.getWindow().getDecorView();
        waitFor(() -> MediaPlayerUtil.getMediaPlayer().isPlay() && text(screen, R.id.tv_title).equals(song.getTitle()));
        assertEquals(song.getId(), MediaPlayerUtil.songID);
        assertEquals(song.getContent(), text(screen, R.id.content));
    }
}
