/*
 * Robolectric tests drive the teacher screens against the server: the teacher list by category, a
 * teacher's profile and its follow button, the follow list, the teacher page (as a tab of
 * MainActivity and as TeacherMainActivity), the home page, the score screen and course management.
 * Helpers lay each RecyclerView out at a fixed phone size so its rows are bound before their views
 * are read. They count rows from a BaseQuickAdapter's data, so a load-more footer is not counted.
 * A typical test opens a screen with an intent and waits for the server's data to show. It then
 * clicks and checks the intent the screen started, and often reopens that intent as the next
 * screen.
 */
package com.example.jiachengdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jiachengdance.activity.JskctjActivity;
import com.example.jiachengdance.activity.JszxActivity;
import com.example.jiachengdance.activity.KcglActivity;
import com.example.jiachengdance.activity.KcxqActivity;
import com.example.jiachengdance.activity.LoginActivity;
import com.example.jiachengdance.activity.LsjsActivity;
import com.example.jiachengdance.activity.LsxqActivity;
import com.example.jiachengdance.activity.MainActivity;
import com.example.jiachengdance.activity.Qbdd2Activity;
import com.example.jiachengdance.activity.SettingActivity;
import com.example.jiachengdance.activity.TeacherDetaicActivity;
import com.example.jiachengdance.activity.TeacherMainActivity;
import com.example.jiachengdance.activity.WalletActivity;
import com.example.jiachengdance.activity.WdgzActivity;
import com.example.jiachengdance.activity.WdscActivity;
import com.example.jiachengdance.activity.Wdsy2Activity;
import com.example.jiachengdance.activity.WdtdActivity;
import com.example.jiachengdance.fragment.TeacherFragment;
import com.example.jiachengdance.http.beans.VipBean;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;


/** Issue 8: the teacher list and profiles, follows, and the teacher's own pages. */
public class TeacherTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views are attached and measured before the test reads them.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in and drops what the login screen started (its permission request). */
    private static void loginAs(String phone) {
        login(phone);
        // getNextStartedActivity removes one started intent per call, so looping until null
        // empties the queue, and later checks see only intents started after login.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // not part of the screens under test
        }
    }

    /** Rows of the list, without a load-more footer. */
    private static int count(RecyclerView rv) {
        // A BaseQuickAdapter's getItemCount also counts header, footer and load-more rows, so its
        // data list gives the real row count.
        if (rv.getAdapter() instanceof BaseQuickAdapter) {
            return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
        }
        // A list with no adapter yet counts as 0 rather than failing on null, so waitFor can keep
        // polling until the reply has set one.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The row at position, laid out on a phone-sized list. */
    private static View row(RecyclerView rv, int position) {
        // Measuring and laying out at 1080 by 1920 binds only the rows that fit that height.
        // findViewHolderForAdapterPosition returns null for any other row, so callers may only ask
        // for positions on the first screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int background(View view) {
        // The shadow records the resource id the drawable was created from, so backgrounds are
        // compared by that id and not by pixels.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** LsxqActivity once the profile (name and follow state) has come. */
    private static LsxqActivity openProfile(Intent intent) {
        LsxqActivity lsxq = open(LsxqActivity.class, intent);
        // The title stays empty until the profile reply arrives, so waiting on it keeps later
        // checks from reading the default follow label.
        waitFor(() -> text(lsxq.getWindow().getDecorView(), R.id.tv_title).length() > 0);
        return lsxq;
    }

    /** A reply of the server, read past the app. */
    private static String get(String path) {
        // The path is appended to the server's base URL and read directly, so the test compares
        // the screen with the server's own numbers. Any IO failure becomes an AssertionError, so
        // callers need no throws clause.
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Tab 0 shows two teachers first. Picking tab 1 reloads the list and selects only that tab.
     * The first teacher's row opens LsxqActivity with three courses, and the first course starts
     * KcxqActivity with cid 3.
     */
    @Test
    public void categoryTabListsItsTeachersAndATeacherOpensProfileWithCourses() {
        LsjsActivity lsjs = open(LsjsActivity.class, new Intent());
        RecyclerView tabs = lsjs.findViewById(R.id.rv_tab_kcjs);
        RecyclerView list = lsjs.findViewById(R.id.rv_kcjs);
        waitFor(() -> count(list) == 2);
        assertEquals("林老师", text(row(list, 0), R.id.tv_ls));

        row(tabs, 1).performClick();
        // The count is 2 before and after the switch, so the wait also checks the first name to
        // tell the new tab's reply from the old one.
        waitFor(() -> count(list) == 2 && text(row(list, 0), R.id.tv_ls).equals("王老师"));
        assertEquals("摩登舞老师", text(row(tabs, 1), R.id.tv_ykim));
        // Every tab is checked, so a tab still selected from before the switch also fails the
        // test.
        for (int i = 0; i < count(tabs); i++) {
            assertEquals("tab " + i, i == 1, row(tabs, i).findViewById(R.id.rl_ykim).isSelected());
        }
        assertEquals("赵老师", text(row(list, 1), R.id.tv_ls));

        row(list, 0).performClick();
        // The intent the row click started is passed on to open the profile, so the profile gets
        // whatever extras the list put in it.
        Intent profile = started(lsjs);
        assertEquals(LsxqActivity.class.getName(), profile.getComponent().getClassName());
        LsxqActivity lsxq = openProfile(profile);
        RecyclerView courses = lsxq.findViewById(R.id.rl_lsxq);
        waitFor(() -> count(courses) == 3);
        assertEquals("王老师", text(lsxq.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("关注", text(lsxq.getWindow().getDecorView(), R.id.tv_gz));
        assertEquals("华尔兹入门", text(row(courses, 0), R.id.tv1));

        row(courses, 0).performClick();
        Intent course = started(lsxq);
        assertEquals(KcxqActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(3, course.getIntExtra("cid", 0));
    }

    /**
     * Follow state is kept on the server for the logged-in user. This test uses its own account,
     * follows teacher 3, checks the follow list and the profile, then unfollows and expects an
     * empty list.
     */
    @Test
    public void followShowsInMyFollowsAndUnfollowRemovesIt() {
        loginAs("13930000001");
        TextView gz = openProfile(new Intent().putExtra("id", 3)).findViewById(R.id.tv_gz);
        assertEquals("关注", gz.getText().toString());
        gz.performClick();
        // The label changes only once the follow reply has come back, hence the wait.
        waitFor(() -> gz.getText().toString().equals("已关注"));

        WdgzActivity wdgz = open(WdgzActivity.class, new Intent());
        RecyclerView list = wdgz.findViewById(R.id.rv_wdgz);
        waitFor(() -> count(list) == 1);
        View teacher = row(list, 0);
        assertEquals("王老师", text(teacher, R.id.tv1));
        // A followed teacher's tv3 button in the follow list has the lsxq_xx background. After the
        // unfollow click it must switch to lsxq_gz.
        assertEquals(R.mipmap.lsxq_xx, background(teacher.findViewById(R.id.tv3)));

        // the row opens the profile, which now shows the follow
        teacher.performClick();
        assertEquals("已关注", text(openProfile(started(wdgz)).getWindow().getDecorView(), R.id.tv_gz));

        teacher.findViewById(R.id.tv3).performClick();
        // The row is looked up again on each poll, so the check reads whatever view is bound at
        // that moment.
        waitFor(() -> background(row(list, 0).findViewById(R.id.tv3)) == R.mipmap.lsxq_gz);
        RecyclerView after = open(WdgzActivity.class, new Intent()).findViewById(R.id.rv_wdgz);
        // A new follow list with nothing in it shows the 暂无数据 toast. Waiting for the toast
        // confirms the empty reply came before the count is checked.
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(after));
    }

    @Test
    public void followingWithoutLoginOpensLogin() {
        // This test does not log in, so the follow click must start LoginActivity and leave the
        // label at 关注.
        LsxqActivity lsxq = openProfile(new Intent().putExtra("id", 3));
        TextView gz = lsxq.findViewById(R.id.tv_gz);
        gz.performClick();
        assertEquals(LoginActivity.class.getName(), started(lsxq).getComponent().getClassName());
        assertEquals("关注", gz.getText().toString());
    }

    /** Clicks every shortcut of the teacher page and checks the screen each one starts. */
    private static void checkShortcuts(Activity host, View page) {
        // ids and screens are parallel arrays: the shortcut at index i must start the screen at
        // index i, so both arrays must change together.
        int[] ids = {R.id.qbdd, R.id.jssy, R.id.ljtx, R.id.wdtd, R.id.symx, R.id.wdgz, R.id.wdsc, R.id.kcgl};
        Class<?>[] screens = {Qbdd2Activity.class, TeacherDetaicActivity.class, WalletActivity.class, WdtdActivity.class,
                Wdsy2Activity.class, WdgzActivity.class, WdscActivity.class, KcglActivity.class};
        for (int i = 0; i < ids.length; i++) {
            page.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), started(host).getComponent().getClassName());
        }
        // jszx and setting are checked separately because their intents must also carry the
        // logged-in teacher's data: a Serializable VipBean under user, and a nickname string.
        page.findViewById(R.id.jszx).performClick();
        Intent jszx = started(host);
        assertEquals(JszxActivity.class.getName(), jszx.getComponent().getClassName());
        assertEquals("林老师", ((VipBean) jszx.getSerializableExtra("user")).getNickname());
        page.findViewById(R.id.setting).performClick();
        Intent setting = started(host);
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals("林老师", setting.getStringExtra("nickname"));
        // Once every intent has been taken, started returning null shows the setting click started
        // nothing further.
        assertNull("settings started once", started(host));
    }

    private static void checkLevelGrid(View page) {
        RecyclerView grid = page.findViewById(R.id.lv);
        // The grid has six levels. Only index 2, the seeded teacher's level, gets
        // teacher_icon_bg1, and every other one gets teacher_icon_bg2.
        waitFor(() -> count(grid) == 6);
        for (int i = 0; i < 6; i++) {
            View level = row(grid, i);
            // the seeded teacher is 高级, the third level
            assertEquals(i == 2 ? R.mipmap.teacher_icon_bg1 : R.mipmap.teacher_icon_bg2, background(level.findViewById(R.id.tv1)));
        }
        assertEquals("高级", text(row(grid, 2), R.id.labName));
    }

    @Test
    public void teacherLoginShowsTeacherPageWithLevelAndItsShortcuts() {
        loginAs("13800000001");
        MainActivity main = open(MainActivity.class, new Intent());
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.menu_mine);
        // The fragment's view exists only after the tab switch's transaction has run, so the wait
        // is on the fragment and its view together.
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TeacherFragment && f.getView() != null));
        TeacherFragment teacher = (TeacherFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TeacherFragment).findFirst().get();
        View page = teacher.getView();
        waitFor(() -> text(page, R.id.name_user).equals("林老师"));
        // The balance must be ￥ followed by digits, a point and exactly two decimals, for example
        // ￥12.50.
        assertTrue(text(page, R.id.tv_yue).matches("￥\\d+\\.\\d\\d"));
        checkLevelGrid(page);
        // the invite link opens only with an identify url (given after 300 spent)
        page.findViewById(R.id.wdyqm).performClick();
        Intent invite = started(main);
        // The invite click starts an intent only when the identify url held in teacher.mine is not
        // empty. The assertion follows whichever case the server gives this user.
        assertEquals(teacher.mine.getIdentify_url().isEmpty(), invite == null);
        checkShortcuts(main, page);

        // the same page as a screen
        TeacherMainActivity screen = open(TeacherMainActivity.class, new Intent());
        View root = screen.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.name_user).equals("林老师"));
        checkLevelGrid(root);
        checkShortcuts(screen, root);
    }

    @Test
    public void teacherHomePageShowsSignatureFollowersAndCourses() {
        loginAs("13800000001");
        TeacherDetaicActivity home = open(TeacherDetaicActivity.class, new Intent());
        RecyclerView courses = home.findViewById(R.id.rl_lsxq);
        waitFor(() -> count(courses) == 4);
        // the counts as the server keeps them (other tests may follow this teacher)
        JsonObject info = JsonParser.parseString(get("teacher/detail?id=1")).getAsJsonObject().getAsJsonObject("data");
        assertEquals("十年拉丁舞教学经验，擅长恰恰与伦巴", text(home.getWindow().getDecorView(), R.id.tv_wq));
        assertEquals(info.get("follow").getAsString(), text(home.getWindow().getDecorView(), R.id.labfollow));
        assertEquals(info.get("to_follow").getAsString(), text(home.getWindow().getDecorView(), R.id.labtofollow));
        assertEquals("恰恰基础入门", text(row(courses, 0), R.id.tv1));

        // The second course row must start KcxqActivity with cid 6.
        row(courses, 1).performClick();
        Intent course = started(home);
        assertEquals(KcxqActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(6, course.getIntExtra("cid", 0));
    }

    @Test
    public void teacherCentreShowsHeaderFromUserAndScoresWithBars() {
        loginAs("13800000001");
        TeacherMainActivity teacher = open(TeacherMainActivity.class, new Intent());
        waitFor(() -> text(teacher.getWindow().getDecorView(), R.id.name_user).equals("林老师"));
        teacher.findViewById(R.id.jszx).performClick();
        // The intent the jszx click started opens JszxActivity, so its header comes from the user
        // bean that click passed along.
        JszxActivity jszx = open(JszxActivity.class, started(teacher));
        assertEquals("林老师", text(jszx.getWindow().getDecorView(), R.id.name_user));
        RecyclerView scores = jszx.findViewById(R.id.lv);
        // Four score rows are expected. Row 1 is a course score, and its label must be whole
        // points followed by 分.
        waitFor(() -> count(scores) == 4);
        View course = row(scores, 1);
        assertEquals("教师课程评分（少儿拉丁直播课）", text(course, R.id.tv1));
        String score = text(course, R.id.labfs);
        assertTrue(score, score.matches("\\d+分"));
        int points = Integer.parseInt(score.replace("分", ""));
        assertTrue(points > 0);
        // Each SeekBar's progress is ten times the points shown, so a label of 7分 means progress
        // 70. Both bars in the row are checked.
        assertEquals(points * 10, ((SeekBar) course.findViewById(R.id.sk_score)).getProgress());
        int points1 = Integer.parseInt(text(course, R.id.labfs1).replace("分", ""));
        assertEquals(points1 * 10, ((SeekBar) course.findViewById(R.id.sk_score1)).getProgress());
    }

    @Test
    public void courseManagementListsOwnCoursesPlaysOneAndPushOpensTheForm() {
        loginAs("13800000001");
        KcglActivity kcgl = open(KcglActivity.class, new Intent());
        RecyclerView courses = kcgl.findViewById(R.id.rv_kcgl);
        waitFor(() -> count(courses) == 4);
        assertEquals("恰恰基础入门", text(row(courses, 0), R.id.tv1));
        assertEquals("桑巴直播专场", text(row(courses, 3), R.id.tv1));

        row(courses, 0).performClick();
        // The player starts only after an asynchronous step. peekNextStartedActivity looks without
        // removing, so the intent can still be taken by started.
        waitFor(() -> shadowOf(kcgl).peekNextStartedActivity() != null);
        Intent player = started(kcgl);
        assertEquals(SimplePlayer.class.getName(), player.getComponent().getClassName());
        // Only the end of the url is fixed, because the host part comes from the server's address.
        assertTrue(player.getStringExtra("url"), player.getStringExtra("url").endsWith("/files/media/clip1.mp4"));
        assertEquals("恰恰基础入门", player.getStringExtra("title"));

        kcgl.findViewById(R.id.push).performClick();
        assertEquals(JskctjActivity.class.getName(), started(kcgl).getComponent().getClassName());
    }

    /**
     * Teacher screens left before their replies come: the replies no longer reach them (nor the
     * video tab's categories, which MainActivity asks for next to the teacher page).
     */
    @Test
    public void teacherScreensLeftBeforeTheirRepliesCome() {
        loginAs("13800000001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.menu_mine);
        // The mine tab's requests are still in flight when MainActivity is paused, stopped and
        // destroyed. The other three screens are only created and destroyed, so their requests
        // also outlive them.
        main.pause().stop().destroy();
        Robolectric.buildActivity(TeacherMainActivity.class).create().destroy();
        Robolectric.buildActivity(TeacherDetaicActivity.class).create().destroy();
        // The profile needs an id extra to request anything. The settle that follows gives any
        // late replies time to arrive and reach the destroyed screens.
        Robolectric.buildActivity(LsxqActivity.class, new Intent().putExtra("id", 3)).create().destroy();
        // a reply that reached a gone screen would throw here
        PersonTest.settle(2000);
    }
}
