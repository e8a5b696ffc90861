package com.example.jiachengdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.jiachengdance.activity.BindPhoneActivity;
import com.example.jiachengdance.activity.LoginActivity;
import com.example.jiachengdance.activity.WalletActivity;
import com.example.jiachengdance.http.HttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Login by phone code, binding a phone after a third-party sign-in, and the login redirect. */
public class LoginTest extends AppTest {

    /** The code the server texts is typed in; login needs the agreement and stores the user's keys. */
    @Test
    public void codeLoginNeedsAgreementAndStoresTheUser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Spinner countries = login.findViewById(R.id.sp_phone);
        assertEquals(login.getResources().getStringArray(R.array.phonecode).length, countries.getAdapter().getCount());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13900000002");
        typeCode(login);

        login.findViewById(R.id.img_agree).performClick();
        login.findViewById(R.id.rl_login).performClick();
        assertEquals("请同意服务条款", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        login.findViewById(R.id.img_agree).performClick();
        login.findViewById(R.id.rl_login).performClick();
        waitFor(login::isFinishing);
        String token = AppConfig.Token();
        assertEquals("13900000002", HttpClient.getInstance().getApiService().usermember(token).blockingFirst().getData().getPhone());
        assertNotEquals(0, SharedPreferencesUtil.getParam("UID", 0));
        assertEquals("2", SharedPreferencesUtil.getParam("USER_TYPE", ""));
        assertEquals("1", SharedPreferencesUtil.getParam("SHOW_MUSIC", ""));
    }

    /** A wrong code is refused: the server's message shows and the login screen stays. */
    @Test
    public void wrongCodeShowsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13900000003");
        String sent = typeCode(login);
        ((EditText) login.findViewById(R.id.et_yzm)).setText(sent.equals("111111") ? "222222" : "111111");
        login.findViewById(R.id.rl_login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        // with the network down, asking for a code and logging in fail without closing the screen
        networkDown();
        atOnce(login.findViewById(R.id.tv_hqyzm)::performClick);
        atOnce(login.findViewById(R.id.rl_login)::performClick);
        assertFalse(login.isFinishing());
    }

    /**
     * 微信: the first sign-in's openid is bound to no phone, so the server's reply opens
     * BindPhoneActivity; the phone gets a code, is bound, and the openid logs in, storing the keys
     * as a code login. The same button later logs straight in.
     */
    @Test
    public void wechatSignInBindsAPhoneOnceThenLogsStraightIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.img_wx).performClick();
        Intent[] extras = new Intent[1];
        // started before it may be the platform's permission request
        waitFor(() -> (extras[0] = started(login)) != null && extras[0].getComponent() != null
                && extras[0].getComponent().getClassName().equals(BindPhoneActivity.class.getName()));
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, extras[0]).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13900000004");
        // with the network down, the code request and binding fail and the screen stays
        networkDown();
        atOnce(bind.findViewById(R.id.tv_hqyzm)::performClick);
        EditText code = bind.findViewById(R.id.et_yzm);
        code.setText("123456");
        atOnce(((View) findText(bind.getWindow().getDecorView(), "绑定").getParent())::performClick);
        assertFalse(bind.isFinishing());
        code.setText("");
        networkUp();
        typeCode(bind);
        ((View) findText(bind.getWindow().getDecorView(), "绑定").getParent()).performClick();
        waitFor(bind::isFinishing);

        assertTrue(login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000004", phoneOf(AppConfig.Token()));
        assertNotEquals(0, SharedPreferencesUtil.getParam("UID", 0));
        assertEquals("2", SharedPreferencesUtil.getParam("USER_TYPE", ""));
        assertEquals("1", SharedPreferencesUtil.getParam("SHOW_MUSIC", ""));

        AppConfig.getInstance().setToken("");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.img_wx).performClick();
        waitFor(again::isFinishing);
        assertEquals("13900000004", phoneOf(AppConfig.Token()));
    }

    private static String phoneOf(String token) {
        return HttpClient.getInstance().getApiService().usermember(token).blockingFirst().getData().getPhone();
    }

    /** A screen whose request gets "token不能为空" (an ended token) opens LoginActivity and closes. */
    @Test
    public void endedTokenReplyOpensLogin() {
        AppConfig.getInstance().setToken("ended-token");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(wallet::isFinishing);
        Intent next = started(wallet);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ShadowToast.getLatestToast());
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
