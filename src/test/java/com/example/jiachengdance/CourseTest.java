package com.example.jiachengdance;

import static com.example.jiachengdance.HomeTest.row;
import static com.example.jiachengdance.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jiachengdance.activity.KcxqActivity;
import com.example.jiachengdance.activity.LoginActivity;
import com.example.jiachengdance.activity.MfkcbmActivity;
import com.example.jiachengdance.activity.MftykcActivity;
import com.example.jiachengdance.activity.QrddActivity;
import com.example.jiachengdance.activity.RqkcActivity;
import com.example.jiachengdance.activity.SpkcActivity;
import com.example.jiachengdance.activity.XskcActivity;
import com.example.jiachengdance.bean.KcxqMuBean;
import com.example.jiachengdance.bean.RqkcBean;
import com.example.jiachengdance.fragment.KcxqMuFragment;
import com.example.jiachengdance.fragment.RqkcFragment;
import com.example.jiachengdance.myview.CourseGradeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** The course lists (popular, video, online, free) and the course detail with its way to buy. */
@Config(qualifiers = "w360dp-h640dp")
public class CourseTest extends AppTest {

    /** 人气课程: live courses, then video courses, by popularity; the top three rows carry badges 1-3. */
    @Test
    public void popularCoursesByTypeWithTopThreeBadges() {
        RqkcActivity rqkc = Robolectric.buildActivity(RqkcActivity.class).setup().get();
        ViewPager pager = rqkc.findViewById(R.id.mfsp_viewpager);
        assertEquals(Arrays.asList("直播课程", "视频课程"), titles(rqkc.findViewById(R.id.mfsp_tab)));
        RecyclerView live = list(pager, 0, R.id.rqkc_rv, 6);
        int[] badges = {R.mipmap.rqkc_icon1, R.mipmap.rqkc_icon2, R.mipmap.rqkc_icon3, R.mipmap.rqkc_icon};
        for (int i = 0; i < 4; i++) {
            View row = row(live, i);
            assertEquals((i + 1) + "", text(row, R.id.tv_rqkc_number));
            assertEquals(badges[i], shadowOf(((ImageView) row.findViewById(R.id.rqkc_number)).getDrawable()).getCreatedFromResId());
        }
        assertEquals("桑巴直播专场 林老师", text(row(live, 0), R.id.tv_rqkc_lesson, R.id.tv_rqkc_teacher));
        assertEquals("形体塑造 王老师", text(row(live, 5), R.id.tv_rqkc_lesson, R.id.tv_rqkc_teacher));
        row(live, 0).performClick();
        assertCourse(shadowOf(rqkc).getNextStartedActivity(), 11);

        RecyclerView video = list(pager, 1, R.id.rqkc_rv, 6);
        assertEquals("Hip-hop 基础 陈老师", text(row(video, 0), R.id.tv_rqkc_lesson, R.id.tv_rqkc_teacher));
    }

    /**
     * A page's view rebuilt (as the pager does with pages out of reach) lists its courses once;
     * re-created by the system, the screen's fragments keep what they show.
     */
    @Test
    public void popularCoursesKeepTheirRowsWhenRebuiltOrRecreated() {
        ActivityController<RqkcActivity> controller = Robolectric.buildActivity(RqkcActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.mfsp_viewpager);
        list(pager, 0, R.id.rqkc_rv, 6);
        FragmentManager fm = controller.get().getSupportFragmentManager();
        Fragment live = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        atOnce(() -> {
            fm.beginTransaction().detach(live).commitNow();
            fm.beginTransaction().attach(live).commitNow();
        });
        assertEquals(6, ((BaseQuickAdapter<?, ?>) ((RecyclerView) live.getView().findViewById(R.id.rqkc_rv)).getAdapter()).getData().size());

        controller.recreate();
        FragmentManager restored = controller.get().getSupportFragmentManager();
        List<String> firstRows = new ArrayList<>();
        for (Fragment fragment : restored.getFragments()) {
            if (fragment instanceof RqkcFragment) {
                List<?> rows = ((BaseQuickAdapter<?, ?>) ((RecyclerView) fragment.getView().findViewById(R.id.rqkc_rv)).getAdapter()).getData();
                waitFor(() -> rows.size() == 6);
                firstRows.add(((RqkcBean) rows.get(0)).getLesson());
            }
        }
        // the restored pages and the screen's new ones, each with its own type's courses
        firstRows.sort(null);
        assertEquals(Arrays.asList("Hip-hop 基础", "Hip-hop 基础", "桑巴直播专场", "桑巴直播专场"), firstRows);
    }

    /**
     * 视频课程: one page per category, the category's sub-tabs with one lit at a time, and each
     * sub-tab's courses with their own synopsis.
     */
    @Test
    public void videoCoursesShowCategoriesSubTabsAndSynopsis() {
        SpkcActivity spkc = Robolectric.buildActivity(SpkcActivity.class).setup().get();
        ViewPager pager = spkc.findViewById(R.id.mfsp_viewpager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(Arrays.asList("拉丁舞", "摩登舞", "街舞"), titles(spkc.findViewById(R.id.mfsp_tab)));
        RecyclerView courses = list(pager, 0, R.id.rv_kcjs, 1);
        RecyclerView tabs = page(pager, 0).findViewById(R.id.rv_tab_kcjs);
        assertEquals("恰恰 伦巴 桑巴", text(row(tabs, 0), R.id.tv_ykim) + " " + text(row(tabs, 1), R.id.tv_ykim) + " " + text(row(tabs, 2), R.id.tv_ykim));
        assertEquals("恰恰基础入门 从基本步到完整组合，零基础也能跟上 860万人已学习",
                text(row(courses, 0), R.id.tv_game_title, R.id.tv_game_content, R.id.tv_game_watch));
        assertEquals(Arrays.asList(true, false, false), selected(tabs, 3));

        row(tabs, 1).performClick();
        waitFor(() -> ((BaseQuickAdapter<?, ?>) courses.getAdapter()).getData().size() == 1
                && "伦巴进阶".equals(text(row(courses, 0), R.id.tv_game_title)));
        assertEquals("伦巴的胯部动作与身体线条", text(row(courses, 0), R.id.tv_game_content));
        assertEquals(Arrays.asList(false, true, false), selected(tabs, 3));
        row(courses, 0).performClick();
        assertCourse(shadowOf(spkc).getNextStartedActivity(), 2);
        // 伦巴 and then 恰恰 tapped before 伦巴's reply: only 恰恰's course is listed
        View rumba = row(tabs, 1), chacha = row(tabs, 0);
        atOnce(() -> {
            rumba.performClick();
            chacha.performClick();
        });
        assertEquals(1, ((BaseQuickAdapter<?, ?>) courses.getAdapter()).getData().size());
        assertEquals("恰恰基础入门", text(row(courses, 0), R.id.tv_game_title));

        clickTitle(spkc, 1);
        RecyclerView modern = list(pager, 1, R.id.rv_kcjs, 1);
        assertEquals("华尔兹入门", text(row(modern, 0), R.id.tv_game_title));
    }

    /** 线上课程: categories of type 12, their sub-tabs and each sub-tab's online courses. */
    @Test
    public void onlineCoursesShowSubTabsAndCourses() {
        XskcActivity xskc = Robolectric.buildActivity(XskcActivity.class).setup().get();
        ViewPager pager = xskc.findViewById(R.id.mfsp_viewpager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(Arrays.asList("少儿", "成人"), titles(xskc.findViewById(R.id.mfsp_tab)));
        RecyclerView courses = list(pager, 0, R.id.rv_mfsp, 1);
        RecyclerView tabs = page(pager, 0).findViewById(R.id.rv_ykjm);
        assertEquals("少儿拉丁 少儿芭蕾", text(row(tabs, 0), R.id.tv_ykim) + " " + text(row(tabs, 1), R.id.tv_ykim));
        assertEquals("少儿拉丁直播课 小班直播，老师实时纠正动作 640在线",
                text(row(courses, 0), R.id.tv_title, R.id.tv_content, R.id.tv_online));
        row(courses, 0).performClick();
        assertCourse(shadowOf(xskc).getNextStartedActivity(), 6);

        clickTitle(xskc, 1);
        RecyclerView adults = list(pager, 1, R.id.rv_mfsp, 1);
        assertEquals("成人拉丁线上班", text(row(adults, 0), R.id.tv_title));
        // 形体 and then 成人拉丁 tapped before 形体's reply: only 成人拉丁's course is listed
        RecyclerView adultTabs = page(pager, 1).findViewById(R.id.rv_ykjm);
        View shape = row(adultTabs, 1), latin = row(adultTabs, 0);
        atOnce(() -> {
            shape.performClick();
            latin.performClick();
        });
        assertEquals(1, ((BaseQuickAdapter<?, ?>) adults.getAdapter()).getData().size());
        assertEquals("成人拉丁线上班", text(row(adults, 0), R.id.tv_title));
    }

    /** 免费体验课: the server's free courses with places left; a row opens the course, a full one is not sold. */
    @Test
    public void freeCoursesListed() {
        MftykcActivity mftykc = Robolectric.buildActivity(MftykcActivity.class).setup().get();
        RecyclerView courses = list(mftykc.findViewById(R.id.mfsp_viewpager), 0, R.id.rv_mftykc, 2);
        assertEquals("芭蕾体验课 人数:20人·已报名:8人 赵老师 剩余12份/点击报名",
                text(row(courses, 0), R.id.tv_title, R.id.tv_rs, R.id.tv_ls, R.id.tv_bm));
        assertEquals("拉丁舞体验课", text(row(courses, 1), R.id.tv_title));
        row(courses, 1).performClick();
        assertCourse(shadowOf(mftykc).getNextStartedActivity(), 10);

        // its places are all taken: the order is refused with the server's word
        login("13910000103");
        Robolectric.buildActivity(QrddActivity.class, new Intent(mftykc, QrddActivity.class).putExtra("cid", 10)).setup();
        waitFor(() -> "该课程名额已满".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The detail lists the lessons; before purchase the trial lessons (here the first two) play and
     * a non-trial one asks for purchase; once the buyer (the seeded student who bought course 1) is
     * logged in, it plays, and the rating dialog asks for a grade.
     */
    @Test
    public void lessonsNeedPurchaseUntilBought() {
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
        ActivityController<KcxqActivity> controller = detail(1);
        KcxqActivity kcxq = controller.get();
        assertEquals("恰恰基础入门", ((TextView) kcxq.findViewById(R.id.tv1)).getText().toString());
        RecyclerView lessons = lessons(kcxq);
        assertEquals(3, lessons.getAdapter().getItemCount());
        assertEquals("课程目录 第1课 基本步", text(row(lessons, 0), R.id.tva, R.id.tvb));
        assertEquals("第3课 组合练习", text(row(lessons, 2), R.id.tvb));

        row(lessons, 2).performClick();
        assertEquals("请先购买课程", ShadowToast.getTextOfLatestToast());
        row(lessons, 1).performClick();
        waitFor(() -> KcxqActivity.detailPlayer.getDuration() > 0);
        assertEquals(Arrays.asList(DataSource.toDataSource(media("clip2.mp4"))), played);

        loginAndReturn(controller, "13800000002");
        assertTrue("the detail reloaded, the lesson played is still held", KcxqActivity.detailPlayer.getDuration() > 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CourseGradeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        row(lessons(kcxq), 2).performClick();
        waitFor(() -> played.size() == 2 && KcxqActivity.detailPlayer.getDuration() > 0);
        assertEquals(DataSource.toDataSource(media("clip1.mp4")), played.get(1));
    }

    /** The detail that arrives after the screen is closed is dropped. */
    @Test
    public void detailClosedBeforeItArrivesDropsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KcxqActivity.class).putExtra("cid", 1);
        repliesAfter(() -> Robolectric.buildActivity(KcxqActivity.class, intent).setup().pause().stop().destroy());
    }

    /** Re-created by the system, the course detail comes back with its tabs, the lessons restored. */
    @Test
    public void courseDetailTabsComeBackWhenRecreated() {
        ActivityController<KcxqActivity> controller = detail(1);
        List<String> lessons = lessonTitles(lessons(controller.get()));
        controller.recreate();
        Fragment restored = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof KcxqMuFragment).findFirst().get();
        assertEquals(lessons, lessonTitles(restored.getView().findViewById(R.id.rl_rqkc_detail)));
    }

    /** Collecting asks a logged-out user to log in; logged in, each tap flips it and the icon follows the server's state. */
    @Test
    public void collectNeedsLoginAndToggles() {
        ActivityController<KcxqActivity> controller = detail(3);
        KcxqActivity kcxq = controller.get();
        ImageView collect = kcxq.findViewById(R.id.iv3);
        collect.performClick();
        Intent login = shadowOf(kcxq).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        loginAndReturn(controller, "13910000101");
        assertEquals(R.mipmap.spbf_sc, icon(collect));
        collect.performClick();
        waitFor(() -> icon(collect) == R.mipmap.spbf_sc2);
        ImageView again = detail(3).get().findViewById(R.id.iv3);
        assertEquals(R.mipmap.spbf_sc2, icon(again));
        again.performClick();
        waitFor(() -> icon(again) == R.mipmap.spbf_sc);
    }

    /**
     * The pay button shows for a student once logged in: a paid course goes to the order screen,
     * a free one through the free sign-up screen to an order for that course.
     */
    @Test
    public void payButtonLeadsStudentToOrder() {
        ActivityController<KcxqActivity> controller = detail(2);
        KcxqActivity kcxq = controller.get();
        TextView pay = kcxq.findViewById(R.id.tv_pay);
        assertEquals(View.INVISIBLE, pay.getVisibility());
        loginAndReturn(controller, "13910000102");
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertEquals("\uffe5129.00", pay.getText().toString());
        pay.performClick();
        Intent order = shadowOf(kcxq).getNextStartedActivity();
        assertEquals(QrddActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(2, order.getIntExtra("cid", 0));

        KcxqActivity free = detail(9).get();
        TextView freePay = free.findViewById(R.id.tv_pay);
        assertEquals("免费体验", freePay.getText().toString());
        freePay.performClick();
        Intent signUp = shadowOf(free).getNextStartedActivity();
        assertEquals(MfkcbmActivity.class.getName(), signUp.getComponent().getClassName());
        MfkcbmActivity mfkcbm = Robolectric.buildActivity(MfkcbmActivity.class, signUp).setup().get();
        mfkcbm.findViewById(R.id.tv_mfty).performClick();
        Intent freeOrder = shadowOf(mfkcbm).getNextStartedActivity();
        assertEquals(QrddActivity.class.getName(), freeOrder.getComponent().getClassName());
        QrddActivity qrdd = Robolectric.buildActivity(QrddActivity.class, freeOrder).setup().get();
        TextView name = qrdd.findViewById(R.id.tv1);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("芭蕾体验课 0.00", text(qrdd.getWindow().getDecorView(), R.id.tv1, R.id.tv3));
    }

    // ------------------------------------------------------------------ helpers

    /** The course detail screen for a course, with its data in. */
    private static ActivityController<KcxqActivity> detail(int cid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KcxqActivity.class).putExtra("cid", cid);
        ActivityController<KcxqActivity> controller = Robolectric.buildActivity(KcxqActivity.class, intent).setup();
        idleUntilDetail(controller.get());
        return controller;
    }

    private static void idleUntilDetail(KcxqActivity kcxq) {
        ViewPager pager = kcxq.findViewById(R.id.mfsp_viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
    }

    /** Logs in from the detail screen and comes back to it once it has reloaded the detail. */
    private static void loginAndReturn(ActivityController<KcxqActivity> controller, String phone) {
        ViewPager pager = controller.get().findViewById(R.id.mfsp_viewpager);
        Object before = pager.getAdapter();
        controller.pause().stop();
        login(phone);
        controller.restart().resume();
        waitFor(() -> pager.getAdapter() != before && pager.getChildCount() > 0);
    }

    /** The lesson list of the 目录 tab. */
    private static RecyclerView lessons(KcxqActivity kcxq) {
        clickTitle(kcxq, 1);
        return page(kcxq.findViewById(R.id.mfsp_viewpager), 1).findViewById(R.id.rl_rqkc_detail);
    }

    private static List<String> lessonTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            titles.add(((KcxqMuBean) row).getTvb());
        }
        return titles;
    }

    private static String media(String name) {
        return server.baseUrl().replace("/api/", "/files/media/" + name);
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void assertCourse(Intent intent, int cid) {
        assertEquals(KcxqActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(cid, intent.getIntExtra("cid", 0));
    }

    /** The view of the pager's page at a position, once made. */
    private static View page(ViewPager pager, int position) {
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        waitFor(() -> fragment.getView() != null);
        return fragment.getView();
    }

    /** The list of a pager page, once it holds the expected number of rows. */
    private static RecyclerView list(ViewPager pager, int position, int id, int rows) {
        RecyclerView list = page(pager, position).findViewById(id);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows);
        return list;
    }

    /** Taps a title of the activity's tab strip. */
    private static void clickTitle(android.app.Activity activity, int index) {
        titleViews(activity.findViewById(R.id.mfsp_tab)).get(index).performClick();
        HomeTest.idle(0);
    }

    private static List<String> titles(View strip) {
        List<String> out = new ArrayList<>();
        for (TextView title : titleViews(strip)) {
            out.add(title.getText().toString());
        }
        return out;
    }

    private static List<TextView> titleViews(View view) {
        List<TextView> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(titleViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static List<Boolean> selected(RecyclerView tabs, int count) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            out.add(row(tabs, i).findViewById(R.id.rl_ykim).isSelected());
        }
        return out;
    }
}
