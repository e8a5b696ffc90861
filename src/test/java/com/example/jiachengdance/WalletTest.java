/*
 * Drives the wallet, withdrawal-account, withdrawal and course-payment screens under Robolectric
 * against the server reached through HttpClient, and checks what they show against what the same
 * API returns. Each test logs in as a fixed phone number and builds activities directly. It
 * follows navigation by reading the intents a screen starts through opened, then building the next
 * activity from that intent. Helpers find clickable views by text, lay out RecyclerView rows so
 * they exist, type into the PayFragment dialog and pick dialog entries. Balances, accounts and
 * orders are checked afterwards with blocking calls to the same service.
 */
package com.example.jiachengdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiachengdance.activity.DialogXzzfActivity;
import com.example.jiachengdance.activity.KcxqActivity;
import com.example.jiachengdance.activity.MainActivity;
import com.example.jiachengdance.activity.QbddActivity;
import com.example.jiachengdance.activity.QrddActivity;
import com.example.jiachengdance.activity.WalletActivity;
import com.example.jiachengdance.activity.WithdrawalAccountActivity;
import com.example.jiachengdance.activity.WithdrawalActivity;
import com.example.jiachengdance.activity.WithdrawalPutActivity;
import com.example.jiachengdance.activity.ZfcgActivity;
import com.example.jiachengdance.bean.BankListData;
import com.example.jiachengdance.bean.OrderBean;
import com.example.jiachengdance.fragment.KcxqMuFragment;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpService;
import com.example.jiachengdance.http.beans.SrData;
import com.example.jiachengdance.http.beans.VipBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;


/** Issue 11: the wallet, withdrawal accounts, withdrawal and paying for a course. */
public class WalletTest extends AppTest {
    /**
     * Phone numbers passed to login; the teacher account is used for withdrawal and the student
     * one for the wallet and buying a course.
     */
    private static final String TEACHER = "13800000001";
    private static final String STUDENT = "13800000002";

    /**
     * Taken from the HttpClient singleton on each call.
     */
    private static HttpService api() {
        return HttpClient.getInstance().getApiService();
    }

    private static VipBean member() {
        // Reads the logged-in member with the current token, blocking on the first emission; used
        // for balance and recharge before and after a screen acts.
        return api().usermember(AppConfig.Token()).blockingFirst().getData();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity to the resumed state, so its views exist when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view showing exactly this text (views bound to android:onClick have no id). */
    private static void tap(Activity activity, String text) {
        // The search starts at the decor view so views anywhere in the window are reached; the
        // first match in depth-first order wins.
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no view " + text, view != null);
        view.performClick();
        // An always-true condition passes through waitFor so work queued by the click can run
        // before the caller asserts.
        waitFor(() -> true);
    }

    private static View find(View view, String text) {
        // A match needs the exact text and a click listener, so a plain label with the same text,
        // such as a title, is passed over and the search goes on into later children.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row at the position once the list has been laid out. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates no rows until measured and laid out; exactly 1080 wide and at
        // most 1920 high gives a phone-sized viewport, so positions that do not fit come back
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The next screen started, passing over the permission requests that login makes. */
    private static Intent opened(Activity activity) {
        Intent intent = started(activity);
        // Component-less intents are skipped; the loop ends on the first screen intent, or on null
        // when nothing more was started.
        while (intent != null && intent.getComponent() == null) {
            intent = started(activity);
        }
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the password into the PayFragment the activity shows; null when none shows. */
    private static boolean typePayPassword(FragmentActivity activity, String password) {
        waitFor(() -> true);
        // Tests assert false here to show that refused input never reached the password step.
        DialogFragment pay = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Pay");
        if (pay == null) {
            return false;
        }
        ((EditText) pay.getDialog().findViewById(R.id.payPwdView)).setText(password);
        waitFor(() -> true);
        return true;
    }

    /** Picks the entry in the list dialog shown last. */
    private static void pick(int position) {
        // Uses the most recent AlertDialog, so it must follow right after the action that shows
        // the list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        waitFor(() -> true);
    }

    @Test
    public void walletShowsServerBalancesAndOpensItsScreens() {
        login(STUDENT);
        VipBean vip = member();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The balance label fills from a request made on start; waiting for the server value shows
        // that request finished before the other label is read.
        waitFor(() -> text(wallet, R.id.labBalance).equals(vip.getBalance()));
        assertEquals(vip.getRecharge(), text(wallet, R.id.labAmount));
        // A non-zero recharge keeps the equality above from passing on a zero value alone.
        assertNotEquals("0.00", vip.getRecharge());

        // Bound through android:onClick, so found by its text rather than by id.
        tap(wallet, "提现账户");
        Intent accounts = opened(wallet);
        assertEquals(WithdrawalAccountActivity.class.getName(), accounts.getComponent().getClassName());
        // The tag extra marks the accounts screen as opened from the wallet; the pick flow below
        // opens it without one.
        assertTrue(accounts.hasExtra("tag"));
        wallet.findViewById(R.id.btnOut).performClick();
        Intent withdrawal = opened(wallet);
        assertEquals(WithdrawalActivity.class.getName(), withdrawal.getComponent().getClassName());
        // The withdrawal screen receives the balance as a string under hasMoney.
        assertEquals(vip.getBalance(), withdrawal.getStringExtra("hasMoney"));
        wallet.findViewById(R.id.btnPut).performClick();
        Intent put = opened(wallet);
        assertEquals(WithdrawalPutActivity.class.getName(), put.getComponent().getClassName());

        // the recharge screen: the five amounts in a grid
        WithdrawalPutActivity recharge = open(WithdrawalPutActivity.class, put);
        RecyclerView grid = recharge.findViewById(R.id.lv);
        // Five fixed amounts; the first row shows 108 in one label and the same amount with a
        // currency prefix in the other.
        assertEquals(5, grid.getAdapter().getItemCount());
        View first = row(grid, 0);
        assertEquals("108", ((TextView) first.findViewById(R.id.labjcb)).getText().toString());
        assertEquals("¥：108", ((TextView) first.findViewById(R.id.labrmb)).getText().toString());
    }

    @Test
    public void accountIsAddedWithPickedBankTypeEditedAndDeleted() {
        login("13960000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawalAccountActivity.class).putExtra("tag", "WalletActivity");
        WithdrawalAccountActivity screen = open(WithdrawalAccountActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.rv_rmwq1);
        // The adapter is set only once the account list arrives, so before is the server count at
        // that moment.
        waitFor(() -> list.getAdapter() != null);
        int before = list.getAdapter().getItemCount();

        // add: the bank type list comes from the server; the second entry is b_id 2, 中国建设银行
        tap(screen, "添加");
        chooseBankType(screen, 1, "中国建设银行");
        ((EditText) screen.findViewById(R.id.input_ali_account)).setText("6217000011112222");
        ((EditText) screen.findViewById(R.id.input_ali_name)).setText("张三");
        screen.findViewById(R.id.btn_confirm).performClick();
        // Waiting on the adapter count, not the toast, proves the list was reloaded with the new
        // account.
        waitFor(() -> list.getAdapter().getItemCount() == before + 1);
        assertEquals("添加成功", toast());
        // The form's inputs are gone once it is saved, so a null lookup shows the screen went back
        // to the list.
        assertNull(screen.findViewById(R.id.input_ali_account));
        // The new account is expected at index before, the end of both the server list and the
        // adapter.
        BankListData added = accounts().get(before);
        assertEquals(2, added.getB_id());
        assertEquals("6217000011112222", added.getNumber());
        View addedRow = row(list, before);
        assertEquals("中国建设银行", ((TextView) addedRow.findViewById(R.id.titleText)).getText().toString());
        assertEquals("张三", ((TextView) addedRow.findViewById(R.id.contentText)).getText().toString());

        // edit: the form opens filled with the account, the new type and name are saved
        addedRow.performClick();
        // Entry 0 of the row's action list opens the edit form; entry 1, used below, deletes.
        pick(0);
        assertEquals("6217000011112222", text(screen, R.id.input_ali_account));
        assertEquals("张三", text(screen, R.id.input_ali_name));
        assertEquals("中国建设银行", text(screen, R.id.typeText));
        chooseBankType(screen, 2, "中国农业银行");
        ((EditText) screen.findViewById(R.id.input_ali_name)).setText("李四");
        screen.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "修改成功".equals(toast()));
        BankListData edited = accounts().get(before);
        // Editing keeps the id, so the same record was updated rather than a new one added; the
        // type at index 2 is b_id 3.
        assertEquals(added.getId(), edited.getId());
        assertEquals(3, edited.getB_id());
        assertEquals("李四", edited.getName());
        // The row is laid out again on each check because its title changes only after the
        // reloaded data binds.
        waitFor(() -> "中国农业银行".equals(((TextView) row(list, before).findViewById(R.id.titleText)).getText().toString()));

        // delete: asks first, then the account leaves the list
        row(list, before).performClick();
        pick(1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Deletion goes through a second dialog; only its positive button sends it.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == before);
        assertEquals("删除成功", toast());
        assertEquals(before, accounts().size());
    }

    private static void chooseBankType(Activity screen, int position, String name) {
        View type = screen.findViewById(R.id.typeLayout);
        // The type dialog is built from a list the server sends; until all four types have come it
        // shows fewer, so a short try is dismissed and the type is clicked again.
        waitFor(() -> {
            type.performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog.getListView().getCount() == 4) {
                return true;
            }
            dialog.dismiss();
            return false;
        });
        pick(position);
        // Confirms the picked name landed in the form's type label.
        assertEquals(name, text(screen, R.id.typeText));
    }

    private static List<BankListData> accounts() {
        // The nested getData calls unwrap the response and then its page to reach the account
        // list.
        return api().getBankList(AppConfig.Token()).blockingFirst().getData().getData();
    }

    @Test
    public void withdrawalNeedsAnAccountStaysWithinBalanceAndIsAccepted() {
        login(TEACHER);
        String balance = member().getBalance();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(() -> text(wallet, R.id.labBalance).equals(balance));
        wallet.findViewById(R.id.btnOut).performClick();
        WithdrawalActivity first = open(WithdrawalActivity.class, opened(wallet));
        // The balance received as hasMoney is shown as the amount that can be withdrawn.
        assertEquals(balance, text(first, R.id.onAllMoneyText));

        // no account chosen yet
        ((EditText) first.findViewById(R.id.moneyEdit)).setText("1");
        tap(first, "提现");
        assertEquals("请选择提现账户", toast());
        // No password dialog appeared, so the request was stopped before reaching the server.
        assertFalse(typePayPassword(first, "123456"));

        // pick mode: the chosen account comes back on a new screen that keeps the balance
        first.findViewById(R.id.ll_mfsp_tab).performClick();
        Intent pickIntent = opened(first);
        // Without the tag the accounts screen acts as a picker, so a row click returns the account
        // instead of offering edit or delete.
        assertFalse(pickIntent.hasExtra("tag"));
        WithdrawalAccountActivity pickScreen = open(WithdrawalAccountActivity.class, pickIntent);
        RecyclerView list = pickScreen.findViewById(R.id.rv_rmwq1);
        waitFor(() -> list.getAdapter() != null);
        BankListData account = accounts().get(0);
        row(list, 0).performClick();
        // Both the first form and the picker finish; the account travels to a fresh withdrawal
        // screen the picker starts.
        assertTrue(first.isFinishing());
        assertTrue(pickScreen.isFinishing());
        WithdrawalActivity form = open(WithdrawalActivity.class, opened(pickScreen));
        assertEquals(account.getB_name(), text(form, R.id.titleText));
        assertEquals(account.getName(), text(form, R.id.contentText));
        // The fresh screen still shows the balance, so the picker passes it on.
        assertEquals(balance, text(form, R.id.onAllMoneyText));

        // 全部提现 fills the balance; more than the balance is refused before the password
        tap(form, "全部提现");
        assertEquals(balance, text(form, R.id.moneyEdit));
        EditText money = form.findViewById(R.id.moneyEdit);
        // Balance plus one, e.g. 88.50 becomes 89.50, which must be refused.
        money.setText(new BigDecimal(balance).add(BigDecimal.ONE).toPlainString());
        tap(form, "提现");
        assertEquals("输入提现金额不能大于可提现金额", toast());
        assertFalse(typePayPassword(form, "123456"));

        // within the balance, with the pay password: the server takes it from the balance and
        // records it against the chosen account's holder and number
        money.setText("3");
        tap(form, "提现");
        assertTrue(typePayPassword(form, "123456"));
        waitFor(() -> "提现申请已提交".equals(toast()));
        // BigDecimal equality also compares scale, so e.g. 10.00 minus 3 must come back as 7.00,
        // not 7.
        assertEquals(new BigDecimal(balance).subtract(new BigDecimal(3)), new BigDecimal(member().getBalance()));
        // The newest withdrawal record, page 1 of size 1, must hold the account holder's name and
        // the last four digits, e.g. 尾号2222 for 6217000011112222.
        SrData record = api().bankexpend(AppConfig.Token(), 1, 1).blockingFirst().getData().getData().get(0);
        String number = account.getNumber();
        assertEquals(account.getName() + " 尾号" + number.substring(number.length() - 4), record.getRemark());

        // a decimal amount, as 全部提现 fills in a balance such as "88.50", is taken whole
        String left = member().getBalance();
        money.setText("1.50");
        tap(form, "提现");
        assertTrue(typePayPassword(form, "123456"));
        // No toast is checked here, so the test waits for the balance to change; then all of 1.50
        // must be gone, e.g. 7.00 leaves 5.50.
        waitFor(() -> !member().getBalance().equals(left));
        assertEquals(new BigDecimal(left).subtract(new BigDecimal("1.50")), new BigDecimal(member().getBalance()));
    }

    @Test
    public void courseBoughtWithBalanceAfterWrongPasswordIsRefused() {
        login(STUDENT);
        int cid = 3;
        VipBean before = member();
        KcxqActivity course = open(KcxqActivity.class, new Intent().putExtra("cid", cid));
        TextView buy = course.findViewById(R.id.tv_pay);
        waitFor(() -> buy.getText().toString().startsWith("\uffe5"));
        assertEquals(View.VISIBLE, buy.getVisibility());
        // Playing a lesson before buying only shows a toast.
        playLesson(course, 1);
        assertEquals("请先购买课程", toast());
        buy.performClick();
        QrddActivity order = open(QrddActivity.class, opened(course));
        waitFor(() -> text(order, R.id.tv1).equals("华尔兹入门"));
        // The total as shown, later compared with how much the balances dropped.
        String cost = text(order, R.id.allPrice);

        // pay type: chosen on DialogXzzfActivity, and the order is made again for it
        order.findViewById(R.id.rl3).performClick();
        Intent choose = opened(order);
        assertEquals(DialogXzzfActivity.class.getName(), choose.getComponent().getClassName());
        DialogXzzfActivity payTypes = open(DialogXzzfActivity.class, choose);
        payTypes.findViewById(R.id.rb_ye).performClick();
        assertTrue(payTypes.isFinishing());
        // The chosen type comes back as the activity result, which choosePay hands to the order
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(payTypes).getResultCode());
        choosePay(order, choose, shadowOf(payTypes).getResultIntent());
        assertEquals("余额支付", text(order, R.id.labPay));
        // Choosing balance makes the order again; pay_type 1 on the newest order shows that.
        waitFor(() -> myOrders().get(0).getPay_type() == 1);

        // a wrong pay password: the server's message, the screen stays
        order.findViewById(R.id.tv_pay).performClick();
        assertTrue(typePayPassword(order, "000000"));
        waitFor(() -> "支付密码错误".equals(toast()));
        assertFalse(order.isFinishing());
        // No screen was started after the wrong password.
        assertNull(opened(order));

        // the right one: paid from recharge and balance, the success screen opens
        order.findViewById(R.id.tv_pay).performClick();
        assertTrue(typePayPassword(order, "123456"));
        waitFor(order::isFinishing);
        Intent success = opened(order);
        assertEquals(ZfcgActivity.class.getName(), success.getComponent().getClassName());
        VipBean after = member();
        // Recharge and balance are summed before and after since payment can draw on both; e.g. 50
        // + 20 with a cost of 60 must leave a sum of 10.
        assertEquals(new BigDecimal(before.getRecharge()).add(new BigDecimal(before.getBalance())).subtract(new BigDecimal(cost)),
                new BigDecimal(after.getRecharge()).add(new BigDecimal(after.getBalance())));

        // the course is bought: no pay button, the lessons play
        KcxqActivity bought = open(KcxqActivity.class, new Intent().putExtra("cid", cid));
        waitFor(() -> bought.findViewById(R.id.tv_pay).getVisibility() == View.INVISIBLE);
        // Cleared so a null toast after playing shows no refusal appeared.
        ShadowToast.reset();
        playLesson(bought, 1);
        assertNull(toast());
        // A positive duration on the static player shows the lesson video loaded.
        waitFor(() -> KcxqActivity.detailPlayer.getDuration() > 0);

        // the success screen: its orders and home buttons
        ZfcgActivity done = open(ZfcgActivity.class, success);
        assertEquals(1, ((RecyclerView) done.findViewById(R.id.rl_gdtj)).getAdapter().getItemCount());
        done.findViewById(R.id.tv2).performClick();
        assertEquals(QbddActivity.class.getName(), opened(done).getComponent().getClassName());
        done.findViewById(R.id.tv3).performClick();
        assertEquals(MainActivity.class.getName(), opened(done).getComponent().getClassName());
    }

    private static void playLesson(KcxqActivity course, int position) {
        // The lesson fragment's view appears after the course loads; clicking before it exists
        // would find no list.
        waitFor(() -> course.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof KcxqMuFragment && f.getView() != null));
        for (Fragment f : course.getSupportFragmentManager().getFragments()) {
            if (f instanceof KcxqMuFragment) {
                // Clicks the row at position in the lesson list of each KcxqMuFragment found.
                row(f.getView().findViewById(R.id.rl_rqkc_detail), position).performClick();
            }
        }
        waitFor(() -> true);
    }

    private static List<OrderBean> myOrders() {
        // First page of ten orders; index 0 is taken as the newest.
        return api().getMyOrders(AppConfig.Token(), 1, 10).blockingFirst().getData().getData();
    }

    @Test
    public void alipayLeavesTheOrderUnpaid() {
        login("13960000002");
        int cid = 2;
        QrddActivity order = open(QrddActivity.class, new Intent().putExtra("cid", cid));
        waitFor(() -> text(order, R.id.tv1).equals("伦巴进阶"));
        order.findViewById(R.id.rl3).performClick();
        Intent choose = opened(order);
        DialogXzzfActivity payTypes = open(DialogXzzfActivity.class, choose);
        payTypes.findViewById(R.id.rb_zfb).performClick();
        choosePay(order, choose, shadowOf(payTypes).getResultIntent());
        assertEquals("支付宝支付", text(order, R.id.labPay));
        waitFor(() -> myOrders().get(0).getPay_type() == 2);

        // without the Alipay app nothing is sent
        order.findViewById(R.id.tv_pay).performClick();
        // Without the Alipay package installed the screen stops with a toast.
        assertEquals(order.getString(R.string.coin_ali_not_install), toast());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // A package of that name in the shadow package manager lets the install check pass, so
        // payment is attempted and fails under test.
        shadowOf(order.getPackageManager()).installPackage(alipay);
        order.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> "支付失败".equals(toast()));
        assertNull(opened(order));
        assertFalse(order.isFinishing());
        // After the failed attempt the course detail still reports is_pay as 1, which the test
        // treats as unpaid.
        assertEquals(1, api().getCourseDetail(cid, AppConfig.Token()).blockingFirst().getData().getIs_pay());
    }

    @Test
    public void withdrawalOpenedBeforeTheBalanceCameOffersNone() {
        login("13720000001");
        // the wallet's balance never came; the account as a pick from the list passes it
        networkDown();
        WalletActivity wallet = open(WalletActivity.class, null);
        wallet.findViewById(R.id.btnOut).performClick();
        networkUp();
        // The account extras are added by hand as the picker would pass them.
        Intent intent = opened(wallet).putExtra("name", "张三").putExtra("number", "6217000011112222").putExtra("bid", 1);
        WithdrawalActivity form = open(WithdrawalActivity.class, intent);
        // A missing balance shows as 0.00, so any amount is refused before the password.
        assertEquals("0.00", text(form, R.id.onAllMoneyText));
        ((EditText) form.findViewById(R.id.moneyEdit)).setText("1");
        tap(form, "提现");
        assertEquals("输入提现金额不能大于可提现金额", toast());
        assertFalse(typePayPassword(form, "123456"));
    }

    /** The order is made again for the pay method chosen; until it comes, nothing is paid. */
    @Test
    public void orderOfAnEarlierPayMethodOrLeftScreenIsNotUsed() {
        login("13720000002");
        QrddActivity order = open(QrddActivity.class, new Intent().putExtra("cid", 2));
        waitFor(() -> text(order, R.id.tv1).equals("伦巴进阶"));
        order.findViewById(R.id.rl3).performClick();
        // pay_select 2 is the Alipay choice; choosePay returns once that order has come.
        choosePay(order, opened(order), new Intent().putExtra("pay_select", 2));
        // The steps inside repliesAfter act before the new order's reply has come.
        repliesAfter(() -> {
            // WeChat chosen and paid before its order came: the Alipay order is not taken for one
            order.findViewById(R.id.rl3).performClick();
            // receiveResult is called directly rather than through choosePay, so the WeChat order
            // is still outstanding when pay is pressed.
            shadowOf(order).receiveResult(opened(order), Activity.RESULT_OK, new Intent().putExtra("pay_select", 3));
            order.findViewById(R.id.tv_pay).performClick();
            assertEquals("获取微信支付订单内容失败...", toast());

            // the screen left before its order came: the reply reaches nothing (it loaded the
            // picture for the dead screen, which throws)
            Robolectric.buildActivity(QrddActivity.class, new Intent().putExtra("cid", 4)).setup().pause().stop().destroy();
        });
    }

    /** Gives the order screen the pay method chosen; the order made again for it has come on return. */
    private static void choosePay(QrddActivity order, Intent choose, Intent chosen) {
        // receiveResult feeds the result to the order screen as if the pay type screen had
        // returned it with RESULT_OK.
        atOnce(() -> shadowOf(order).receiveResult(choose, Activity.RESULT_OK, chosen));
    }
}
