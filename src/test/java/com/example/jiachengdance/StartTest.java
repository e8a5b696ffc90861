/*
 * Exercises the app's entry paths under Robolectric: the consent dialog on first start with its
 * agree, refuse and agreement links, the delayed start on later runs, the floating music ball, and
 * how the main shell's second and fourth pages swap with login state. The FIRSTStart, SHOW_MUSIC,
 * USER_TYPE and showFloatWindow preferences are set and checked through SharedPreferencesUtil. The
 * main looper is idled or advanced so that posted work runs before each check. Helpers at the end
 * walk view trees to collect visible text views and their texts, and draw windows into PNG files
 * under target/screens.
 */
package com.example.jiachengdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.view.MotionEvent;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.jiachengdance.activity.LoginActivity;
import com.example.jiachengdance.activity.MainActivity;
import com.example.jiachengdance.activity.MusicPlayActivity;
import com.example.jiachengdance.activity.MyWebViewActivity;
import com.example.jiachengdance.activity.StartActivity;
import com.example.jiachengdance.event.PersonClearEvent;
import com.example.jiachengdance.fragment.BannerFragment;
import com.example.jiachengdance.fragment.MusicFragment;
import com.example.jiachengdance.fragment.PersonFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start screen, the main shell with its four pages, and the web page screen. */
public class StartTest extends AppTest {

    /** First start as a person sees it: the consent dialog, 同意, then Home with the server's data. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void firstStartShowsConsentAndAgreeOpensHome() throws Exception {
        // setup drives the activity to resumed, by which point the consent dialog must already be
        // up.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Captures the start screen with the dialog drawn centred over it.
        save(start, dialog, "start.png");

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted before the preference and finish checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The default true would come back if the key were unset, so reading false shows agreeing
        // wrote it.
        assertEquals(false, SharedPreferencesUtil.getParam("FIRSTStart", true));
        assertTrue(start.isFinishing());
        Intent next = started(start);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView lessons = main.findViewById(R.id.rv_lesson);
        RecyclerView popular = main.findViewById(R.id.rv_scroll);
        // The lesson list must hold items and the popular list must have an adapter, both filled
        // from the server's replies.
        waitFor(() -> lessons.getAdapter().getItemCount() > 0 && popular.getAdapter() != null);
        long end = System.currentTimeMillis() + 1500; // Glide's images
        // A fixed 1.5 second wait, passed through waitFor, gives image loading time before the
        // banner height and screenshot checks.
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(main.findViewById(R.id.xbanner).getHeight() > 0);
        save(main, null, "main.png");
        List<String> texts = new ArrayList<>();
        texts(main.getWindow().getDecorView(), texts);
        // The target/screens directory exists because save, called just above, creates it.
        Files.write(new File("target/screens/main.txt").toPath(), texts, StandardCharsets.UTF_8);
        assertTrue(texts.contains("首页"));
    }

    /** 拒绝 closes the app and keeps the flag, so the dialog comes again; the links open the web page. */
    @Test
    public void consentRefuseClosesAndLinksOpenWebPages() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<TextView> views = new ArrayList<>();
        views(dialog.getWindow().getDecorView(), views);
        // Finds the shown text view that carries the agreement links by its text; get() throws if
        // no such view is shown.
        TextView text = views.stream().filter(v -> v.getText().toString().contains("《用户协议》")).findFirst().get();
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Exactly two clickable spans, in text order: the user agreement, then the privacy
        // agreement.
        assertEquals(2, links.length);
        String[] titles = {"用户协议", "隐私协议"};
        for (int i = 0; i < 2; i++) {
            assertEquals("《" + titles[i] + "》", spanned.subSequence(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i])).toString());
            // Calls the span's handler directly, then reads the intent the start screen started
            // from it.
            links[i].onClick(text);
            Intent web = started(start);
            assertTrue(web.getStringExtra("URL").startsWith("https://"));
            MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class, web).setup().get();
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            WebView webView = page.findViewById(R.id.webview);
            // The web screen must load exactly the URL passed in its extra.
            assertEquals(web.getStringExtra("URL"), shadowOf(webView).getLastLoadedUrl());
            page.findViewById(R.id.iv_back).performClick();
            assertTrue(page.isFinishing());
        }

        // Refusing comes last so the start screen is still alive for the link checks above.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
        // Refusing starts no further screen.
        assertNull(started(start));
        assertEquals(true, SharedPreferencesUtil.getParam("FIRSTStart", true));
    }

    /** A later start shows no dialog and opens MainActivity after one second. */
    @Test
    public void laterStartOpensMainAfterASecond() {
        // Marks consent as already given so the dialog branch is skipped.
        SharedPreferencesUtil.setParam("FIRSTStart", false);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(started(start));
        // Advancing the clock 900 ms starts nothing; the next 100 ms reaches exactly one second,
        // when MainActivity must start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(started(start));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), started(start).getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    /**
     * The float music ball: playing shows it over the app's screens, a tap opens the player, and a
     * long press asks, then stops the music and hides it.
     */
    @Test
    public void floatBallOpensThePlayerAndHidesOnLongPress() {
        MyApplication app = MyApplication.getAppContext();
        app.InitFloatWindow(); // as onCreate does when the ball was on before
        Robolectric.buildActivity(MainActivity.class).setup();
        // Plays a song from the stub server: replacing api/ in the base URL with files/media/
        // points at the media file.
        MediaPlayerUtil.getMediaPlayer().player("伦巴慢板", "练习舞曲", 4,
                server.baseUrl().replace("api/", "files/media/song1.mp3?ball"), null);
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The ball is the first ImageView among the views added straight to the window manager.
        List<View> added = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        View ball = added.stream().filter(v -> v instanceof ImageView).findFirst().get();
        assertEquals(View.VISIBLE, ball.getVisibility());
        waitFor(MediaPlayerUtil.getMediaPlayer()::isPlay);

        ball.performClick();
        assertEquals(MusicPlayActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // performLongClick returns true only when a listener consumed it; that listener shows a
        // platform AlertDialog, hence the android.app cast below.
        assertTrue(ball.performLongClick());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the stop and hide work posted by the dialog button.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ball.getVisibility());
        assertFalse(MediaPlayerUtil.getMediaPlayer().isPlay());
        // the next start builds no ball
        assertFalse((Boolean) SharedPreferencesUtil.getParam("showFloatWindow", true));
    }

    /**
     * Logged out, page 2 is 快讯 and page 4 opens the login screen; a new user logging in with a
     * code turns page 2 into the music page and page 4 into the user page; logging out turns them
     * back; a user whose login has music "0" keeps 快讯.
     */
    @Test
    public void mainPagesFollowLoginState() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        // Index 1 is the second tab; logged out it must be the banner page.
        assertTrue(page(pager, 1) instanceof BannerFragment);
        assertEquals("快讯", nav.getMenu().getItem(1).getTitle().toString());
        // a swipe that no page view takes does not move the pager: the bar alone changes pages
        pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
        pager.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 150, 200, 0));
        pager.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 20, 200, 0));
        // Dragging from x 300 to x 20 would scroll a pager that takes drags; a scroll of 0 shows
        // this one ignores them.
        assertEquals(0, pager.getScrollX());
        nav.setSelectedItemId(R.id.menu_mine);
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());

        login("13900000001");
        // Drains each intent the main screen started so far, so the check after the next tab tap
        // sees only what that tap starts.
        while (started(main) != null) {
            // the login screens opened so far (the logged-out user page also asked for its member)
        }
        assertEquals("1", SharedPreferencesUtil.getParam("SHOW_MUSIC", ""));
        assertEquals("2", SharedPreferencesUtil.getParam("USER_TYPE", ""));
        // Logging in returns the pager to page 0 and puts the music page at index 1.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(page(pager, 1) instanceof MusicFragment);
        assertEquals("音乐", nav.getMenu().getItem(1).getTitle().toString());
        nav.setSelectedItemId(R.id.menu_mine);
        // Logged in, the fourth tab starts no screen and just moves the pager to index 3.
        assertNull(started(main));
        assertEquals(3, pager.getCurrentItem());
        PersonFragment person = (PersonFragment) page(pager, 3);
        TextView name = person.getView().findViewById(R.id.name_user);
        // The user name comes from the server, so it is polled.
        waitFor(() -> "舞友0001".equals(name.getText().toString()));

        AppConfig.getInstance().setToken("");
        // Clearing the token and posting the clear event acts as a logout; idling delivers the
        // event on the main thread.
        EventBus.getDefault().post(new PersonClearEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(page(pager, 1) instanceof BannerFragment);
        // The user page is compared by identity: a new fragment must replace the logged-in one.
        assertFalse(page(pager, 3) == person);

        // an account whose login says music "0" keeps 快讯 on page 2
        Object loggedOut = page(pager, 3);
        login("13800000007");
        assertEquals("0", SharedPreferencesUtil.getParam("SHOW_MUSIC", ""));
        // Logging in again replaces the logged-out user page even though page 2 stays 快讯.
        assertFalse(page(pager, 3) == loggedOut);
        assertTrue(page(pager, 1) instanceof BannerFragment);
        assertEquals("快讯", nav.getMenu().getItem(1).getTitle().toString());
    }

    private static Object page(ViewPager pager, int position) {
        // The cast throws unless the pager's adapter is a FragmentPagerAdapter.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /** Draws the activity's window, and the dialog's window centred over it, into target/screens/NAME. */
    private static void save(Activity activity, Dialog dialog, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw, so the window must already be measured.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            // With a 720 px wide window and a 600 px wide dialog, the dialog is drawn starting 60
            // px from the left edge, and likewise vertically.
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first walk adding TextViews in tree order; isShown also needs every ancestor visible,
     * so views inside hidden parents are skipped even though the walk still visits them.
     */
    private static void views(View view, List<TextView> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Keeps the non-empty texts of the shown text views, in the same tree order.
     */
    private static void texts(View view, List<String> out) {
        List<TextView> views = new ArrayList<>();
        views(view, views);
        for (TextView v : views) {
            if (v.getText().length() > 0) {
                out.add(v.getText().toString());
            }
        }
    }
}
