package com.example.jiachengdance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.widget.EditText;

import com.example.jiachengdance.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import dance.server.DanceServer;

/**
 * Base of the app's tests. Robolectric is the host: it starts MyApplication and the screens from the
 * manifest. One replacement server (stubs/server) runs on this machine for the whole run, and the
 * app is pointed at it by the jiachengdance.api setting; the host's MediaPlayer gets media info for
 * what the app plays, and keeps the playback rate it is given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.RatePlayer.class)
public abstract class AppTest {
    /** The host's MediaPlayer, with the PlaybackParams that Robolectric's alone does not keep. */
    @Implements(MediaPlayer.class)
    public static class RatePlayer extends ShadowMediaPlayer {
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    protected static DanceServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = DanceServer.start(0);
            System.setProperty("jiachengdance.api", server.baseUrl());
        }
    }

    @Before
    public void setUpHost() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        System.setProperty("jiachengdance.api", server.baseUrl());
        // as on a device, an error that reaches the main thread's handler (RxJava's undelivered
        // errors go there) ends the app: here it fails the test
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError("uncaught on the main thread", e);
        });
        // the app keeps the token in a static cache: each test starts logged out
        AppConfig.getInstance().setToken("");
    }

    /** A reply that comes after its test has ended is not that test's, nor the next one's. */
    @After
    public void tearDownHost() {
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

    /** Runs the main looper until the condition holds: the replies come on Rx's io threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one started last, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in as a person does on LoginActivity: phone, the code the server texts, login. */
    protected static void login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        typeCode(login);
        login.findViewById(R.id.rl_login).performClick();
        waitFor(login::isFinishing);
    }

    /**
     * Taps 获取验证码 on the screen and, once its reply is handled, types in the code that the
     * server texted; the screen itself leaves the field empty. The request runs on this thread.
     */
    protected static String typeCode(Activity screen) {
        int sent = server.outbox().size();
        atOnce(screen.findViewById(R.id.tv_hqyzm)::performClick);
        EditText field = screen.findViewById(R.id.et_yzm);
        assertEquals("", field.getText().toString());
        String code = server.outbox().get(sent)[1];
        field.setText(code);
        return code;
    }

    /**
     * Runs the steps with each request answered at once and its reply left queued, then handles
     * the replies: as when the steps come quicker than the replies.
     */
    protected static void atOnce(Runnable steps) {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            steps.run();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the steps with the requests they make held back, then answers them and handles the
     * replies: as when the replies come after the steps (a screen closed by then, another tab
     * chosen).
     */
    protected static void repliesAfter(Runnable steps) {
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            steps.run();
            io.triggerActions();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Points the app at a path the server does not serve: its requests fail as on a dropped network. */
    protected static void networkDown() {
        System.setProperty("jiachengdance.api", server.baseUrl().replace("/api/", "/down/"));
    }

    protected static void networkUp() {
        System.setProperty("jiachengdance.api", server.baseUrl());
    }
}
