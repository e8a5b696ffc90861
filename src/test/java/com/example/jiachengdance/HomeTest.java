/*
 * Robolectric tests that drive Home (the first page of MainActivity) and the screens it opens,
 * against the server that AppTest provides through `server.baseUrl()`. Each test builds an
 * activity, blocks in the inherited `waitFor` until the server's data has reached the adapters,
 * then checks row texts and the intent captured by the inherited `started`. Failed network pages
 * are simulated by switching the inherited `networkDown`/`networkUp` around a load-more, and
 * logins go through the inherited `login`. The static helpers `row`, `text` and `idle` at the end
 * are package-visible so CourseTest can import them; every other helper is private to this class.
 */
package com.example.jiachengdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.example.jiachengdance.activity.GameActivity;
import com.example.jiachengdance.activity.GsjsActivity;
import com.example.jiachengdance.activity.KcxqActivity;
import com.example.jiachengdance.activity.LoginActivity;
import com.example.jiachengdance.activity.LsjsActivity;
import com.example.jiachengdance.activity.MainActivity;
import com.example.jiachengdance.activity.MftykcActivity;
import com.example.jiachengdance.activity.MyWebViewActivity;
import com.example.jiachengdance.activity.RqkcActivity;
import com.example.jiachengdance.activity.SearchKcResultActivity;
import com.example.jiachengdance.activity.SpbfActivity;
import com.example.jiachengdance.activity.SpkcActivity;
import com.example.jiachengdance.activity.XskcActivity;
import com.example.jiachengdance.activity.XxhdActivity;
import com.example.jiachengdance.activity.XxzxActivity;
import com.stx.xhb.androidx.XBanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** Home (page 1 of MainActivity), the course search, the company page, events and matches. */
@Config(qualifiers = "w360dp-h640dp")
public class HomeTest extends AppTest {

    /**
     * The server's banners, popular-course cards and lessons; after leaving Home and coming back,
     * load-more fetches the second page of lessons.
     */
    @Test
    public void homeShowsServerDataAndLoadsNextLessonPage() {
        // The controller is kept, not just the activity, so the same screen can later be paused,
        // stopped, restarted and resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home(controller);
        // The banner's first child is taken as its ViewPager; three pages means three banners came
        // from the server.
        ViewPager banner = (ViewPager) ((XBanner) main.findViewById(R.id.xbanner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        RecyclerView cards = main.findViewById(R.id.rv_scroll);
        assertEquals("林老师 恰恰基础入门 恰恰", text(row(cards, 0), R.id.tv1, R.id.tv2, R.id.tv3));
        assertEquals("林老师 少儿拉丁直播课 少儿拉丁", text(row(cards, 1), R.id.tv1, R.id.tv2, R.id.tv3));
        // The offset is read before half a second of looper time, so a larger offset afterwards
        // can only come from the carousel's own auto-scroll.
        int offset = cards.computeHorizontalScrollOffset();
        idle(500);
        assertTrue("the carousel scrolls by itself", cards.computeHorizontalScrollOffset() > offset);

        RecyclerView lessons = main.findViewById(R.id.rv_lesson);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) lessons.getAdapter();
        // The first lesson page holds 5 rows; the load-more below must bring exactly one more.
        assertEquals(5, adapter.getData().size());
        assertEquals("恰恰基本步 三分钟学会恰恰基本步 1200次播放", text(row(lessons, 0), R.id.tv_title, R.id.tv_content, R.id.tv_play));
        // Home is left and re-entered before any load-more, so paging is checked on a resumed
        // screen, not only a fresh one.
        controller.pause().stop().restart().resume();
        // the next page fails: the footer offers it again, and a tap loads it
        networkDown();
        lessons.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        networkUp();
        lessons.scrollToPosition(adapter.getItemCount() - 1);
        // The last adapter item is the load-more footer, not a lesson: with 5 lessons the item
        // count is 6 and index 5 is the footer, and tapping it in Fail status retries the page.
        row(lessons, adapter.getItemCount() - 1).performClick();
        waitFor(() -> adapter.getData().size() == 6);
        assertEquals("街舞 Freestyle", text(row(lessons, 5), R.id.tv_title));
        // A second scroll to the end with 500 ms idle still leaves 6 rows, so the sixth lesson's
        // page is the last and no further page is requested.
        lessons.scrollToPosition(adapter.getItemCount() - 1);
        idle(500);
        assertEquals(6, adapter.getData().size());
    }

    /** Home's banners and cards that arrive after the screen is closed are dropped. */
    @Test
    public void homeClosedBeforeItsDataArrivesDropsIt() {
        repliesAfter(() -> Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy());
    }

    /** The eight menu entries, 更多 and the message icon start their screens. */
    @Test
    public void menuEntriesOpenTheirScreens() {
        // `home()` returns only once banners, cards and lessons are all in, so every menu row
        // below is already bound.
        MainActivity main = home();
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        Class<?>[] screens = {RqkcActivity.class, SpkcActivity.class, XskcActivity.class, MftykcActivity.class,
                GsjsActivity.class, LsjsActivity.class, XxhdActivity.class, GameActivity.class};
        String[] words = {"人气课程", "视频课程", "线上课程", "免费体验课", "公司介绍", "教师介绍", "线下活动", "赛事"};
        // `screens` and `words` are matched by index, and `started` takes the next intent each
        // time, so each click must start exactly one screen for the next check to line up.
        assertEquals(8, menu.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            View entry = row(menu, i);
            assertEquals(words[i], text(entry, R.id.tv_menu));
            entry.performClick();
            assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
        }
        // 更多 opens the same popular-courses screen as the first menu entry.
        main.findViewById(R.id.tv_more).performClick();
        assertEquals(RqkcActivity.class.getName(), started(main).getComponent().getClassName());
        main.findViewById(R.id.message).performClick();
        assertEquals(XxzxActivity.class.getName(), started(main).getComponent().getClassName());
    }

    /**
     * A banner with c_id 0 opens the company page on its url, the others the course; a carousel
     * card opens its course and a lesson row the video screen.
     */
    @Test
    public void bannersCardsAndLessonsOpenTheirScreens() {
        MainActivity main = home();
        ViewPager banner = (ViewPager) ((XBanner) main.findViewById(R.id.xbanner)).getChildAt(0);
        // Banner 0 is the one whose c_id is 0, so it opens the company page instead of a course.
        page(banner, 0).performClick();
        Intent company = started(main);
        assertEquals(GsjsActivity.class.getName(), company.getComponent().getClassName());
        // the introduction as a page, not the JSON of home/getIntroduce
        assertEquals(server.baseUrl().replace("api/", "share/introduce"), company.getStringExtra("url"));
        GsjsActivity gsjs = Robolectric.buildActivity(GsjsActivity.class, company).setup().get();
        // The company screen loads exactly the url it was handed in the intent extra.
        assertEquals(company.getStringExtra("url"), shadowOf((WebView) gsjs.findViewById(R.id.webview)).getLastLoadedUrl());
        page(banner, 1).performClick();
        assertCourse(started(main), 1);

        // The second card is the 少儿拉丁直播课 card checked in the first test, and it opens course 6.
        row(main.findViewById(R.id.rv_scroll), 1).performClick();
        assertCourse(started(main), 6);
        row(main.findViewById(R.id.rv_lesson), 1).performClick();
        Intent video = started(main);
        assertEquals(SpbfActivity.class.getName(), video.getComponent().getClassName());
        // The video screen takes the lesson's id under the extra "id", not "cid" as the course
        // screens do.
        assertEquals(2, video.getIntExtra("id", 0));
    }

    /** 公司介绍 from the menu shows the server's introduction. */
    @Test
    public void companyPageShowsServerIntroduction() {
        GsjsActivity gsjs = Robolectric.buildActivity(GsjsActivity.class).setup().get();
        WebView web = gsjs.findViewById(R.id.webview);
        // The page is loaded as HTML data, not from a url, so the test waits for
        // `loadDataWithBaseURL` and then checks its data and its base url.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("舞蹈课堂专注于拉丁舞"));
        assertEquals(server.baseUrl(), shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
    }

    /**
     * Home's search box opens the results for its key; they page in 5 at a time (a failed page is
     * offered again), a row opens its course, and a new search from the result screen's own box
     * lists the new matches.
     */
    @Test
    public void searchListsMatchesLoadsMoreAndSearchesAgain() {
        MainActivity main = home();
        ((EditText) main.findViewById(R.id.edt_search)).setText("老师");
        // The search key is passed on to the result screen as the extra "key".
        main.findViewById(R.id.iv_search).performClick();
        Intent intent = started(main);
        assertEquals(SearchKcResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("老师", intent.getStringExtra("key"));

        SearchKcResultActivity search = Robolectric.buildActivity(SearchKcResultActivity.class, intent).setup().get();
        RecyclerView results = search.findViewById(R.id.rv_search);
        waitFor(() -> results.getAdapter() != null);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) results.getAdapter();
        // Results page in 5 at a time: 5 at first, 10 after one scroll, and 12 after the retried
        // page, so the last page holds only 2 rows.
        assertEquals(5, adapter.getData().size());
        assertEquals("恰恰基础入门 从基本步到完整组合，零基础也能跟上", text(row(results, 0), R.id.tv1, R.id.tv2));
        results.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getData().size() == 10);
        // the last page fails: the footer offers it again, and a tap loads it
        networkDown();
        results.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        networkUp();
        // As on Home, the last item is the Fail footer, and tapping it requests the failed page
        // again.
        row(results, adapter.getItemCount() - 1).performClick();
        waitFor(() -> adapter.getData().size() == 12);
        // Row 11 is the twelfth and last result, which is course 12.
        row(results, 11).performClick();
        assertCourse(started(search), 12);

        ((EditText) search.findViewById(R.id.edt_search)).setText("拉丁");
        search.findViewById(R.id.iv_search).performClick();
        // A new search installs a new adapter, so a different adapter instance shows that the new
        // results have arrived; the old `adapter` reference must not be reused past this point.
        waitFor(() -> results.getAdapter() != adapter);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getItemCount(); i++) {
            names.add(text(row(results, i), R.id.tv1));
        }
        // All three 拉丁 matches fit on one page, so the count of adapter items equals the number of
        // matches.
        assertEquals(Arrays.asList("少儿拉丁直播课", "成人拉丁线上班", "拉丁舞体验课"), names);
    }

    /** A new search while the next page of the last one is on its way pages from its own start. */
    @Test
    public void searchAgainWhileAPageLoadsPagesFromItsStart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchKcResultActivity.class).putExtra("key", "老师");
        SearchKcResultActivity search = Robolectric.buildActivity(SearchKcResultActivity.class, intent).setup().get();
        RecyclerView results = search.findViewById(R.id.rv_search);
        waitFor(() -> results.getAdapter() != null);
        // The scroll starts the load of page 2 and 100 ms lets that request go out; the search is
        // then tapped again without changing the key, and `repliesAfter` wraps these steps.
        repliesAfter(() -> {
            results.scrollToPosition(results.getAdapter().getItemCount() - 1);
            idle(100);
            search.findViewById(R.id.iv_search).performClick();
        });
        // The adapter is read again here because the repeated search replaced it.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) results.getAdapter();
        results.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getData().size() > 5);
        // Results 6 to 10 must follow 1 to 5. Any other count would mean the old search's page 2
        // was added as well, or the new search paged from the wrong place.
        assertEquals("老师's results 6 to 10 follow 1 to 5", 10, adapter.getData().size());
    }

    /** A search that finds nothing says 暂无数据 and lists nothing. */
    @Test
    public void searchFindingNothingShowsNoData() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchKcResultActivity.class).putExtra("key", "没有这门课");
        SearchKcResultActivity search = Robolectric.buildActivity(SearchKcResultActivity.class, intent).setup().get();
        RecyclerView results = search.findViewById(R.id.rv_search);
        waitFor(() -> results.getAdapter() != null);
        // A search with no matches still installs an adapter, but with no rows, and says so in a
        // toast.
        assertEquals(0, ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData().size());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    /** 线下活动 lists the server's events, and a row opens its page in the web view screen. */
    @Test
    public void eventsListAndRowOpensItsPage() {
        XxhdActivity events = Robolectric.buildActivity(XxhdActivity.class).setup().get();
        RecyclerView list = events.findViewById(R.id.xxhd_rv);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Three events come from the server and are shown in server order.
        waitFor(() -> adapter.getData().size() == 3);
        assertEquals("暑期拉丁舞集训营 七天封闭集训，名师授课 36人已报名", text(row(list, 0), R.id.tv_xxhd_title, R.id.tv_xxhd_content, R.id.tv_xxhd_watch));
        row(list, 1).performClick();
        Intent web = started(events);
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The event page url is the server base with "/api/" replaced by the event's path, so row
        // 1 (the second event) opens /share/act/2.
        assertEquals(server.baseUrl().replace("/api/", "/share/act/2"), web.getStringExtra("URL"));
        assertEquals("线下活动", web.getStringExtra("Title"));
    }

    /** 赛事 lists the matches; a tap asks to log in first, then signs up once and refuses a second time. */
    @Test
    public void matchesListAndSignUp() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        RecyclerView list = game.findViewById(R.id.game_rv);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 2);
        assertEquals("全国体育舞蹈公开赛 拉丁舞、摩登舞各组别 1530", text(row(list, 0), R.id.tv_game_title, R.id.tv_game_content, R.id.tv_game_watch));
        row(list, 1).performClick();
        // While logged out, tapping a match starts the login screen instead of asking to sign up.
        assertEquals(LoginActivity.class.getName(), started(game).getComponent().getClassName());

        // After login the same row is tapped twice. The first confirmation signs up, and the
        // second gets the server's refusal, so the expected toasts must stay in this order.
        login("13910000001");
        for (String reply : new String[]{"报名成功", "您已报名该赛事"}) {
            row(list, 1).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("是否报名参加该赛事？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> reply.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    // ------------------------------------------------------------------ helpers

    /** MainActivity with Home's first data in. */
    private static MainActivity home() {
        return home(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /**
     * Three loads must all have landed: lesson rows, the card adapter and banner pages. Any one of
     * them can arrive last.
     */
    private static MainActivity home(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        RecyclerView lessons = main.findViewById(R.id.rv_lesson);
        RecyclerView cards = main.findViewById(R.id.rv_scroll);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) lessons.getAdapter()).getData().size() > 0 && cards.getAdapter() != null
                && ((ViewPager) ((XBanner) main.findViewById(R.id.xbanner)).getChildAt(0)).getAdapter().getCount() > 0);
        return main;
    }

    private static void assertCourse(Intent intent, int cid) {
        assertEquals(KcxqActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(cid, intent.getIntExtra("cid", 0));
    }

    /** The banner page at a position. */
    private static View page(ViewPager pager, int position) {
        // `setCurrentItem` without smooth scrolling and an idle of 0 lay the page out at once. The
        // page is then found by its left edge rather than its child index, which need not match
        // page order: with a 360 px wide pager, position 1 is the child whose left is 360.
        pager.setCurrentItem(position, false);
        idle(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == position * pager.getWidth()) {
                return child;
            }
        }
        // No child at that offset means the pager never laid out the page.
        throw new AssertionError("no page " + position);
    }

    /** The row view at an adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // The scroll and the idle let the RecyclerView lay the row out. The holder lookup finds
        // only rows that are attached, so a null holder means the row never became visible.
        list.scrollToPosition(position);
        idle(0);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " not shown");
        }
        return holder.itemView;
    }

    /** The texts of the row's views with these ids, joined by spaces. */
    static String text(View row, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // A space goes only before the second and later texts, so ids for 林老师, 恰恰基础入门 and 恰恰
            // give "林老师 恰恰基础入门 恰恰". Each id must name a TextView inside the row, or the cast
            // fails.
            out.append(out.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
        }
        return out.toString();
    }

    /** Runs the main looper for the given time. */
    static void idle(long millis) {
        // `idleFor` moves the main looper's clock forward by the duration and runs the tasks that
        // fall due, so idle(0) runs only the tasks that are already due.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }
}
