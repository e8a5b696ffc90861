/*
 * Robolectric tests of the user page (MainActivity's mine tab) and the screens its menu opens:
 * member data and study minutes, menu entries with and without login, logout, favourites and
 * history, orders, earnings, team and notices with their paging. Screens opened through open are
 * recorded in a shared list and destroyed in reverse order after each test, so they stop taking
 * EventBus events. Most tests first change or read server state through api() with the logged-in
 * token, then open a screen and compare its rows with what the API returns. rows lays a list out
 * 20000 pixels tall so that every row has a view before its text is read.
 */
package com.example.jiachengdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.jiachengdance.activity.KcxqActivity;
import com.example.jiachengdance.activity.LoginActivity;
import com.example.jiachengdance.activity.MainActivity;
import com.example.jiachengdance.activity.PersonWdscActivity;
import com.example.jiachengdance.activity.PersonWlldActivity;
import com.example.jiachengdance.activity.QbddActivity;
import com.example.jiachengdance.activity.QrddActivity;
import com.example.jiachengdance.activity.SettingActivity;
import com.example.jiachengdance.activity.SpbfActivity;
import com.example.jiachengdance.activity.TeacherMainActivity;
import com.example.jiachengdance.activity.WalletActivity;
import com.example.jiachengdance.activity.WdgzActivity;
import com.example.jiachengdance.activity.WdsyActivity;
import com.example.jiachengdance.activity.WdtdActivity;
import com.example.jiachengdance.activity.WithdrawalActivity;
import com.example.jiachengdance.activity.XxzxActivity;
import com.example.jiachengdance.bean.page.NoticePage;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpService;
import com.example.jiachengdance.http.beans.SrData;
import com.example.jiachengdance.http.beans.VipBean;
import com.example.jiachengdance.http.beans.WdspData;
import com.example.jiachengdance.http.beans.XxscBean;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Issue 10: the user page, its menu, logout, favourites, history, orders, earnings, team and notices. */
public class PersonTest extends AppTest {
    /**
     * STUDENT is the login for the tests that read this member's seeded data, such as expenses and
     * team.
     */
    static final String STUDENT = "13800000002";
    /**
     * This holds every controller built through open, plus those some tests add themselves.
     * closeOpened empties it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    static HttpService api() {
        // This is the app's own HTTP service, called directly with blockingFirst to set up or read
        // server state.
        return HttpClient.getInstance().getApiService();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible before the screen is
        // used.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The screens a test opened leave EventBus, so a later test's events do not reach them. */
    @After
    public void closeScreens() {
        closeOpened();
    }

    static void closeOpened() {
        // Screens are destroyed last-opened first, in the reverse of the order they were opened.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // Clearing the list keeps the next test from destroying the same screens again.
        opened.clear();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Looking up from the decor view finds the id anywhere in the window.
        return text(activity.getWindow().getDecorView(), id);
    }

    static List<?> data(RecyclerView list) {
        // A list with no adapter yet counts as empty, so waits on it can start before the reply
        // arrives.
        return list.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** Lays the list out tall enough for every row (and its load-more footer) and gives each row's text. */
    static List<String> rows(RecyclerView list, int id) {
        // A fixed 1080 by 20000 layout gives every row and the footer a child view. Children
        // without the id, such as the footer, are skipped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                texts.add(text(list.getChildAt(i), id));
            }
        }
        return texts;
    }

    /** The page of a tab of a screen with a ViewPager of fragments. */
    static View tab(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.mfsp_viewpager);
        // The tab's view is the pager adapter's fragment at that position; it stays null until
        // that fragment's view exists.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** MainActivity on its 4th page, the user page, once the member has loaded. */
    static MainActivity userPage() {
        MainActivity main = open(MainActivity.class, null);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.menu_mine);
        // The name field fills once the member reply arrives, so non-empty text stands for that
        // reply.
        waitFor(() -> text(main, R.id.name_user).length() > 0);
        return main;
    }

    /** SettingActivity as the user page's settings entry opens it. */
    static SettingActivity settings(MainActivity main) {
        main.findViewById(R.id.setting).performClick();
        // SettingActivity is opened from the intent the entry started, so it gets that intent's
        // extras.
        return open(SettingActivity.class, started(main));
    }

    @Test
    public void userPageShowsMemberStudyMinutesAndMyVideos() {
        login(STUDENT);
        VipBean me = api().usermember(AppConfig.Token()).blockingFirst().getData();
        XxscBean learn = api().userlearn(AppConfig.Token()).blockingFirst().getData();
        // a picture post is not one of my videos
        File picture = new File("stubs/server/files/img/cover3.png");
        // A png is posted to the wall. The next check shows wallmy still returns only .mp4 posts,
        // so the picture is not listed as one of my videos.
        api().walladd2("T15 的照片", MultipartBody.Part.createFormData("file", picture.getName(),
                RequestBody.create(MediaType.parse("image/png"), picture)), 5, AppConfig.Token()).blockingFirst();
        List<WdspData> videos = api().wallmy(1, 5, AppConfig.Token()).blockingFirst().getData().getData();
        assertTrue(videos.stream().allMatch(v -> v.getUrl().endsWith(".mp4")));
        MainActivity main = userPage();
        assertEquals("小舞", text(main, R.id.name_user));
        // The member's balance and recharge each go to their own line after ￥.
        assertEquals("账户可提现余额 ￥" + me.getBalance(), text(main, R.id.tv_yue));
        assertEquals("账户可用余额 ￥" + me.getRecharge(), text(main, R.id.tv_yue2));
        // Study minutes come in a separate reply from the member data, hence a second wait.
        waitFor(() -> text(main, R.id.jt_xxsj).length() > 0);
        assertEquals("今天：" + learn.getToday() + "min", text(main, R.id.jt_xxsj));
        // The total reads as hours and minutes, taken from getAll's h and i.
        assertEquals("累计学习：" + learn.getAll().getH() + "h " + learn.getAll().getI() + "min", text(main, R.id.total_xxsj));
        assertEquals(View.VISIBLE, main.findViewById(R.id.chart_xxsc).getVisibility());

        // my videos: the wall posts from wallmy; a tap plays the post
        RecyclerView mine = main.findViewById(R.id.rv_my_video);
        waitFor(() -> !data(mine).isEmpty());
        // The rows must show the wallmy titles in the same order.
        assertEquals(videos.stream().map(WdspData::getTitle).collect(Collectors.toList()), rows(mine, R.id.tv_content));
        // After rows() has laid the list out, child 0 is the first video.
        mine.getChildAt(0).performClick();
        Intent play = started(main);
        // The tap starts SimplePlayer with the post's url and title as extras.
        assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(videos.get(0).getUrl(), play.getStringExtra("url"));
        assertEquals(videos.get(0).getTitle(), play.getStringExtra("title"));
    }

    /**
     * The ids are in the same order as the screens array in the logged-in test; the logged-out
     * test reuses them.
     */
    private static final int[] MENU = {R.id.wgzd, R.id.wdsc, R.id.wlld, R.id.qbdd, R.id.symx, R.id.wdtd,
            R.id.rl_yue, R.id.withdrawalImg, R.id.setting};

    @Test
    public void menuEntriesOpenTheirScreens() {
        login("13950000001");
        MainActivity main = userPage();
        Class<?>[] screens = {WdgzActivity.class, PersonWdscActivity.class, PersonWlldActivity.class, QbddActivity.class,
                WdsyActivity.class, WdtdActivity.class, WalletActivity.class, WithdrawalActivity.class, SettingActivity.class};
        List<Intent> intents = new ArrayList<>();
        // Each click must start exactly the screen at the same index.
        for (int i = 0; i < MENU.length; i++) {
            main.findViewById(MENU[i]).performClick();
            intents.add(started(main));
            assertEquals(screens[i].getName(), intents.get(i).getComponent().getClassName());
        }
        // Intent 7 is the withdrawal screen, and it gets hasMoney "0.00" for this member.
        assertEquals("0.00", intents.get(7).getStringExtra("hasMoney"));
        Intent setting = intents.get(8);
        // The settings intent carries the nickname, sex and avatar url of the member.
        assertEquals("舞友0001", setting.getStringExtra("nickname"));
        assertEquals("未知", setting.getStringExtra("sex"));
        assertTrue(setting.getStringExtra("iconurl").endsWith("/files/img/avatar5.png"));
        main.findViewById(R.id.teacher_click).performClick();
        assertEquals(TeacherMainActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void menuEntriesWithoutLoginOpenLogin() {
        MainActivity main = open(MainActivity.class, null);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.menu_mine);
        // Choosing the mine tab while logged out already starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        for (int id : MENU) {
            main.findViewById(id).performClick();
            Intent login = started(main);
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // The flags must be exactly FLAG_ACTIVITY_CLEAR_TOP and nothing else.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags());
        }
        // The invite entry does not open login; it shows a toast instead.
        main.findViewById(R.id.wdyqm).performClick();
        assertEquals("暂无会员信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutReportsStudyTimeThenClearsTheUserPage() {
        login("13950000002");
        MainActivity main = userPage();
        TextView name = main.findViewById(R.id.name_user);
        TextView balance = main.findViewById(R.id.tv_yue);
        View invite = main.findViewById(R.id.wdyqm);
        invite.performClick();
        // This member is refused an invite code by the 300 spending rule.
        assertEquals("消费满300才可获得邀请码", ShadowToast.getTextOfLatestToast());

        SettingActivity setting = settings(main);
        // Setting the study start three minutes in the past gives logout three minutes to report.
        AppConfig.StudyStartTime = System.currentTimeMillis() - 3 * 60_000;
        // view5 starts the logout, and the dialog's positive button confirms it.
        setting.findViewById(R.id.view5).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(setting::isFinishing);
        assertEquals("", AppConfig.Token());
        // The user page views captured before logout are cleared in place.
        assertEquals("", name.getText().toString());
        assertEquals("", balance.getText().toString());
        invite.performClick();
        assertEquals("暂无会员信息", ShadowToast.getTextOfLatestToast());

        // the three minutes were recorded for this user before the token went
        login("13950000002");
        // A fresh user page after logging in again reads the study minutes from the server.
        MainActivity again = userPage();
        waitFor(() -> text(again, R.id.jt_xxsj).length() > 0);
        assertEquals("今天：3min", text(again, R.id.jt_xxsj));
    }

    @Test
    public void collectedCourseAndPlayedVideoShowInFavouritesAndHistory() {
        login("13950000003");
        // five earlier favourites, so the history's course tab (5 a page) has a second page
        for (int cid : new int[]{1, 2, 4, 5, 6}) {
            // Each call collects a course with type 3, the same type getVideoCollist is read with
            // below.
            api().collectclick(cid, 3, AppConfig.Token()).blockingFirst();
        }
        // Course 3's detail screen: iv3 collects it as the sixth favourite.
        KcxqActivity course = open(KcxqActivity.class, new Intent().putExtra("cid", 3));
        waitFor(() -> text(course, R.id.tv_title).length() > 0);
        course.findViewById(R.id.iv3).performClick();
        // Opening video 2 records a play in the history.
        open(SpbfActivity.class, new Intent().putExtra("id", 2));
        // Both the collect and the play reach the server asynchronously, so the test waits until
        // the API shows 6 favourites and a non-empty play list.
        waitFor(() -> api().getVideoCollist(AppConfig.Token(), 3, 1, 10).blockingFirst().getData().getData().size() == 6
                && !api().videoplaylist(AppConfig.Token(), 1, 10).blockingFirst().getData().getData().isEmpty());

        PersonWdscActivity favourites = open(PersonWdscActivity.class, null);
        RecyclerView courses = tab(favourites, 0).findViewById(R.id.rv_mftykc);
        waitFor(() -> !data(courses).isEmpty());
        List<String> names = rows(courses, R.id.tv1);
        assertEquals(6, names.size());
        // Row 0 is course 3, the one collected last; the history's first row below opens cid 3 as
        // well.
        assertEquals("华尔兹入门", names.get(0));

        PersonWlldActivity history = open(PersonWlldActivity.class, null);
        RecyclerView played = tab(history, 0).findViewById(R.id.rv_mftykc);
        RecyclerView browsed = tab(history, 1).findViewById(R.id.rv_mftykc);
        // The history's course tab takes 5 a page, so its first reply brings 5 rows.
        waitFor(() -> !data(played).isEmpty() && data(browsed).size() == 5);
        assertEquals(List.of("伦巴基本步"), rows(played, R.id.tv1));
        // The tall layout in rows() brings the footer into view, which asks for the second page.
        // The wait repeats until the sixth row shows.
        waitFor(() -> rows(browsed, R.id.tv1).size() == 6);
        assertEquals(names, rows(browsed, R.id.tv1));
        browsed.getChildAt(0).performClick();
        Intent detail = started(history);
        assertEquals(KcxqActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("cid", 0));
    }

    @Test
    public void orderMadeIsListedInAllOrders() {
        login("13950000004");
        // Once the confirm screen shows course 2's title, 伦巴进阶, its order is expected among all
        // orders.
        QrddActivity order = open(QrddActivity.class, new Intent().putExtra("cid", 2));
        waitFor(() -> text(order, R.id.tv1).equals("伦巴进阶"));

        QbddActivity orders = open(QbddActivity.class, null);
        RecyclerView list = orders.findViewById(R.id.rv_qbdd);
        waitFor(() -> !data(list).isEmpty());
        assertEquals(List.of("伦巴进阶"), rows(list, R.id.tv1));
        assertEquals(List.of("129.00"), rows(list, R.id.tv3));
        assertEquals(List.of("授课老师:赵老师"), rows(list, R.id.tv2));
        // The order number shown must be that of the first order getMyOrders returns.
        assertEquals(List.of(api().getMyOrders(AppConfig.Token(), 1, 10).blockingFirst().getData().getData().get(0).getOrdre_no()),
                rows(list, R.id.tv_bh));
    }

    @Test
    public void earningsListIncomeAndExpensesTheServerRecorded() {
        login(STUDENT);
        // For this member the expenses have rows and the income is empty, as the next line checks.
        List<SrData> expenses = api().bankexpend(AppConfig.Token(), 1, 10).blockingFirst().getData().getData();
        assertTrue(api().bankincome(AppConfig.Token(), 1, 10).blockingFirst().getData().getData().isEmpty());
        WdsyActivity earnings = open(WdsyActivity.class, null);
        // Tab 0 lists income and tab 1 lists expenses.
        View in = tab(earnings, 0), out = tab(earnings, 1);
        RecyclerView income = in.findViewById(R.id.rv_sr);
        RecyclerView spent = out.findViewById(R.id.rv_sr);
        // The income total of zero shows as ￥0.0.
        waitFor(() -> !data(spent).isEmpty() && text(in, R.id.tv1).equals("全部金额：￥0.0"));
        assertEquals(0, rows(income, R.id.tv1).size());
        assertEquals(expenses.stream().map(SrData::getTitle).collect(Collectors.toList()), rows(spent, R.id.tv1));
        // Each expense is shown with a leading minus sign.
        assertEquals(expenses.stream().map(e -> "-" + e.getMoney()).collect(Collectors.toList()), rows(spent, R.id.tv3));
        // The total is summed as a float and printed with Float's own text form. For example,
        // "10.00" and "2.50" give 12.5, shown as ￥12.5.
        float total = 0;
        for (SrData e : expenses) {
            total += Float.parseFloat(e.getMoney());
        }
        assertEquals("全部金额：￥" + total, text(out, R.id.tv1));
    }

    @Test
    public void teamIsListedByGrade() {
        login(STUDENT);
        WdtdActivity team = open(WdtdActivity.class, null);
        RecyclerView list = team.findViewById(R.id.rv_wdtd);
        waitFor(() -> !data(list).isEmpty());
        assertEquals(List.of("舞蹈爱好者"), rows(list, R.id.tv1));
        // tv_grade2 switches the list to the second grade's members.
        team.findViewById(R.id.tv_grade2).performClick();
        waitFor(() -> !data(list).isEmpty());
        assertEquals(List.of("小明"), rows(list, R.id.tv1));
    }

    @Test
    public void noticesLoadMorePagesAsTheListScrolls() {
        login("13800000001");
        String token = AppConfig.Token();
        // eleven withdrawals give the teacher a notice each: more than one page of notices
        for (int i = 0; i < 11; i++) {
            api().withdrawal(1, 1, "林老师", "6222020000000001", token, "123456").blockingFirst();
        }
        List<String> titles = new ArrayList<>();
        NoticePage page;
        int p = 0;
        // Every page of notices is read to build the expected titles: p counts up to last_page, so
        // with last_page 2 the loop reads pages 1 and 2.
        do {
            page = api().getMyNotices(token, ++p, 10).blockingFirst().getData();
            page.getData().forEach(n -> titles.add(n.getTitle()));
        } while (p < page.getLast_page());

        XxzxActivity messages = open(XxzxActivity.class, null);
        RecyclerView list = messages.findViewById(R.id.rl_xxzx);
        // The first page holds 10 notices.
        waitFor(() -> data(list).size() >= 10);
        // the second page fails first: the footer offers it again, and a tap loads it
        networkDown();
        // Scrolling to the footer while the network is down makes the second page's request fail.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        BaseLoadMoreModule more = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule();
        waitFor(() -> more.getLoadMoreStatus() == LoadMoreStatus.Fail);
        networkUp();
        HomeTest.row(list, list.getAdapter().getItemCount() - 1).performClick();
        // Once every page is in, the rows must equal the API's titles in order.
        waitFor(() -> rows(list, R.id.tv1).size() == titles.size());
        assertEquals(titles, rows(list, R.id.tv1));
    }

    /** Runs the main looper for a while of real time, for replies that change nothing to wait on. */
    static void settle(long millis) {
        // end is a wall-clock deadline, so with millis 1000 the wait returns a little over a
        // second later.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The rows of each tab's list (favourites and history), once every tab has loaded. */
    private static List<List<String>> tabRows(Activity screen) {
        List<List<String>> tabs = new ArrayList<>();
        // The favourites screen has three tabs, the third showing tv_game_title; the history
        // screen has two.
        int[] ids = screen instanceof PersonWdscActivity ? new int[]{R.id.tv1, R.id.tv1, R.id.tv_game_title} : new int[]{R.id.tv1, R.id.tv1};
        for (int i = 0; i < ids.length; i++) {
            RecyclerView list = tab(screen, i).findViewById(R.id.rv_mftykc);
            waitFor(() -> !data(list).isEmpty());
            tabs.add(rows(list, ids[i]));
        }
        return tabs;
    }

    @Test
    public void favouritesAndHistoryTabsComeBackAfterRecreateAndRebuiltViews() {
        login("13720000001");
        // Two course favourites, one favourite of type 2 and one video play give every tab at
        // least one row.
        for (int cid : new int[]{1, 2}) {
            api().collectclick(cid, 3, AppConfig.Token()).blockingFirst();
        }
        api().collectclick(1, 2, AppConfig.Token()).blockingFirst();
        api().videoplay(4, AppConfig.Token()).blockingFirst();
        for (Class<? extends FragmentActivity> type : List.of(PersonWdscActivity.class, PersonWlldActivity.class)) {
            ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(type).setup();
            opened.add(controller);
            // The rows are taken before recreating, for comparison.
            List<List<String>> shown = tabRows(controller.get());
            // recreate destroys the activity and builds a new one, and each tab must show the same
            // rows as before.
            controller.recreate();
            assertEquals(shown, tabRows(controller.get()));
            // a view rebuilt while its fragment stays: the rows once, as before
            FragmentManager fragments = controller.get().getSupportFragmentManager();
            for (Fragment f : fragments.getFragments()) {
                // Detaching and then attaching rebuilds each fragment's view while keeping the
                // fragment; commitNow applies each step at once.
                fragments.beginTransaction().detach(f).commitNow();
                fragments.beginTransaction().attach(f).commitNow();
            }
            // The wait lets any reply the rebuilt views asked for arrive, so a doubled list would
            // show up in the check below.
            settle(1000);
            assertEquals(shown, tabRows(controller.get()));
        }
    }

    @Test
    public void favouriteAndHistoryPagesThatFailedLoadAgain() {
        login("13720000002");
        // Eleven favourites are one more than a page of 10.
        for (int cid = 1; cid <= 11; cid++) {
            api().collectclick(cid, 3, AppConfig.Token()).blockingFirst();
        }
        PersonWdscActivity favourites = open(PersonWdscActivity.class, null);
        PersonWlldActivity history = open(PersonWlldActivity.class, null);
        // the courses 10 a page, the popular courses 10 a page, the history's courses 5 a page:
        // the rows once the failed second page has come (whether a list then asks for its third
        // depends on whether ten rows fill the screen)
        Activity[] screens = {favourites, favourites, history};
        int[] positions = {0, 2, 1};
        int[] ids = {R.id.tv1, R.id.tv_game_title, R.id.tv1};
        // These are the least row counts each list must reach after the retried page.
        int[] after = {11, 11, 10};
        for (int i = 0; i < screens.length; i++) {
            RecyclerView list = tab(screens[i], positions[i]).findViewById(R.id.rv_mftykc);
            int id = ids[i];
            waitFor(() -> !data(list).isEmpty());
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            networkDown();
            // The footer comes into view with the network down, so the next page's request fails.
            list.scrollToPosition(adapter.getItemCount() - 1);
            waitFor(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
            networkUp();
            HomeTest.row(list, adapter.getItemCount() - 1).performClick();
            int rows = after[i];
            // The check is at least, not exactly, because a third page may follow.
            waitFor(() -> data(list).size() >= rows);
            // The distinct titles count must equal the data size. That needs every row laid out
            // and no title shown twice.
            assertEquals(data(list).size(), new HashSet<>(rows(list, id)).size());
        }
    }

    @Test
    public void userPageLeftBeforeItsMemberCameStaysAsLeft() {
        login("13720000003");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // An array lets the lambda store the view for the check that follows.
        TextView[] name = new TextView[1];
        // Inside the body the mine tab is selected and the screen destroyed; afterwards the name
        // view, kept from before, must still be empty.
        repliesAfter(() -> {
            ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.menu_mine);
            name[0] = main.findViewById(R.id.name_user);
            controller.pause().stop().destroy();
        });
        assertEquals("", name[0].getText().toString());
    }
}
