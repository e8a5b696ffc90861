package com.example.jiachengdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.example.jiachengdance.activity.Qbdd2Activity;
import com.example.jiachengdance.activity.WdscActivity;
import com.example.jiachengdance.activity.Wdsy2Activity;
import com.example.jiachengdance.activity.WdsyActivity;
import com.example.jiachengdance.bean.OrderBean;
import com.example.jiachengdance.fragment.WdsyFragment;
import com.example.jiachengdance.http.HttpService;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.beans.CourseVideoData;
import com.example.jiachengdance.http.beans.SrData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The seeded teacher's centre: earnings, orders and collected courses. */
public class TeacherCentreTest extends AppTest {

    private static HttpService api() {
        return HttpClient.getInstance().getApiService();
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The text of each laid-out row that has the view id (a tall list, so every row is bound). */
    private static List<String> shown(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    private static RecyclerView tabList(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.mfsp_viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.rv_sr);
    }

    @Test
    public void earningsListTheTeachersIncomeAndExpensesTheServerRecorded() {
        login("13800000001");
        String token = AppConfig.Token();
        api().withdrawal(1, 1, "林老师", "6222020000000001", token, "123456").blockingFirst();
        List<SrData> income = api().bankincome(token, 1, 1000).blockingFirst().getData().getData();
        List<SrData> expenses = api().bankexpend(token, 1, 1000).blockingFirst().getData().getData();
        assertTrue(!income.isEmpty() && !expenses.isEmpty());

        Wdsy2Activity earnings = open(Wdsy2Activity.class);
        RecyclerView in = tabList(earnings, 0), out = tabList(earnings, 1);
        // five a page: laying the lists out loads the further pages
        waitFor(() -> shown(in, R.id.tv1).size() == income.size() && shown(out, R.id.tv1).size() == expenses.size());
        assertEquals(income.stream().map(SrData::getTitle).collect(Collectors.toList()), shown(in, R.id.tv1));
        assertEquals(income.stream().map(s -> "+" + s.getMoney()).collect(Collectors.toList()), shown(in, R.id.tv3));
        assertEquals(expenses.stream().map(SrData::getTitle).collect(Collectors.toList()), shown(out, R.id.tv1));
        assertEquals(expenses.stream().map(s -> "-" + s.getMoney()).collect(Collectors.toList()), shown(out, R.id.tv3));
    }

    @Test
    public void ordersAndCollectedCoursesListWhatTheServerHasForTheTeacher() {
        login("13800000001");
        String token = AppConfig.Token();
        // an unpaid Alipay order (the same one each time)
        api().ordercreate(1, 12, 2, token).blockingFirst();
        List<OrderBean> orders = api().getMyOrders(token, 1, 1000).blockingFirst().getData().getData();
        RecyclerView list = open(Qbdd2Activity.class).findViewById(R.id.rv_qbdd);
        waitFor(() -> shown(list, R.id.tv_bh).size() == orders.size());
        assertEquals(orders.stream().map(OrderBean::getOrdre_no).collect(Collectors.toList()), shown(list, R.id.tv_bh));
        assertEquals(orders.stream().map(OrderBean::getOut_title).collect(Collectors.toList()), shown(list, R.id.tv1));
        assertTrue(shown(list, R.id.tv1).contains("Breaking 直播"));

        // collect/click toggles: collect course 12 unless it already was
        if (api().collectclick(12, 3, token).blockingFirst().getMsg().startsWith("已取消")) {
            api().collectclick(12, 3, token).blockingFirst();
        }
        List<String> names = api().getVideoCollist(token, 3, 1, 1000).blockingFirst().getData().getData()
                .stream().map(CourseVideoData::getName).collect(Collectors.toList());
        RecyclerView collected = open(WdscActivity.class).findViewById(R.id.rv_wdsc);
        waitFor(() -> shown(collected, R.id.tv1).size() == names.size());
        assertEquals(List.of("收藏的课程"), shown(collected, R.id.tv_time));
        assertEquals(names, shown(collected, R.id.tv1));
        assertTrue(names.contains("Breaking 直播"));
    }

    /** A failed next page of expenses is offered again by the list's footer, and a tap loads it. */
    @Test
    public void aFailedPageOfExpensesLoadsAgainFromTheFooter() {
        login("13800000001");
        String token = AppConfig.Token();
        // more than five expenses: the list has a second page
        while (api().bankexpend(token, 1, 1000).blockingFirst().getData().getData().size() <= 5) {
            api().withdrawal(1, 1, "林老师", "6222020000000001", token, "123456").blockingFirst();
        }
        List<SrData> expenses = api().bankexpend(token, 1, 1000).blockingFirst().getData().getData();
        RecyclerView out = tabList(open(Wdsy2Activity.class), 1);
        waitFor(() -> out.getAdapter() != null);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) out.getAdapter();
        networkDown();
        // laying the list out asks for the second page
        shown(out, R.id.tv1);
        waitFor(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        networkUp();
        shown(out, R.id.tv3);
        out.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView.performClick();
        // the failed page is the one that comes: rows 6 to 10 follow 1 to 5 (whether the list then
        // asks for more depends on whether ten rows fill the screen)
        waitFor(() -> adapter.getData().size() >= 10);
        assertEquals(expenses.stream().limit(10).map(s -> "-" + s.getMoney()).collect(Collectors.toList()),
                shown(out, R.id.tv3).subList(0, 10));
    }

    /** Each page of 我的收益 with a view: its total, then its amounts. */
    private static List<String> pages(WdsyActivity screen) {
        List<String> texts = new ArrayList<>();
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof WdsyFragment && page.getView() != null) {
                texts.add(((TextView) page.getView().findViewById(R.id.tv1)).getText().toString());
                texts.addAll(shown(page.getView().findViewById(R.id.rv_sr), R.id.tv3));
            }
        }
        return texts;
    }

    /** 我的收益 recreated by the system (rotation, process restore): its restored pages show the same. */
    @Test
    public void earningsPagesComeBackTheSameAfterRecreate() {
        // the seeded student: no income, an expense
        login("13800000002");
        ActivityController<WdsyActivity> earnings = Robolectric.buildActivity(WdsyActivity.class).setup();
        waitFor(() -> pages(earnings.get()).stream().filter(t -> t.startsWith("全部金额：￥") && !t.equals("全部金额：￥0")).count() == 2);
        List<String> before = pages(earnings.get());
        assertTrue(before.toString(), before.contains("-99.00"));
        earnings.recreate();
        // the restored pages come first (the screen may add pages of its own after them)
        waitFor(() -> pages(earnings.get()).size() >= before.size()
                && pages(earnings.get()).subList(0, before.size()).equals(before));
    }
}
