/*
 * Drives the settings screen end to end for three accounts: nickname and sex edits through their
 * dialog screens, an avatar picked through the picture selector and uploaded, and a pay password
 * set with a phone code. Each test logs in, reaches settings from the user page, clicks a row and
 * opens the screen that click started. It then checks both the views and the member record fetched
 * back from the server. Server calls finish asynchronously, so their effects are polled with
 * waitFor rather than read at once.
 */
package com.example.jiachengdance;

import static com.example.jiachengdance.PersonTest.api;
import static com.example.jiachengdance.PersonTest.open;
import static com.example.jiachengdance.PersonTest.settings;
import static com.example.jiachengdance.PersonTest.text;
import static com.example.jiachengdance.PersonTest.userPage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.jiachengdance.activity.DialogNcActivity;
import com.example.jiachengdance.activity.DialogXbActivity;
import com.example.jiachengdance.activity.GrtxActivity;
import com.example.jiachengdance.activity.MainActivity;
import com.example.jiachengdance.activity.SettingActivity;
import com.example.jiachengdance.activity.WdIdActivity;
import com.example.jiachengdance.http.beans.VipBean;
import com.example.jiachengdance.pictureselector.PictureSelectActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** Issue 10: the settings screen's profile edits, avatar and pay password. */
public class SettingTest extends AppTest {

    /**
     * Runs after every test so screens opened through the PersonTest helpers do not carry over
     * into the next test.
     */
    @After
    public void closeScreens() {
        PersonTest.closeOpened();
    }

    /**
     * Fetches the logged-in account's member record, blocking on the first emission; it is called
     * anew inside each waitFor predicate so every poll sees the server's latest state.
     */
    private static VipBean member() {
        return api().usermember(AppConfig.Token()).blockingFirst().getData();
    }

    @Test
    public void nicknameAndSexEditsAreSavedAndShowAgain() {
        login("13950000005");
        SettingActivity setting = settings(userPage());
        setting.findViewById(R.id.rl_nc).performClick();
        DialogNcActivity nickname = open(DialogNcActivity.class, started(setting));
        // Confirming with the field still empty must only toast and leave the dialog open.
        nickname.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(nickname.isFinishing());
        ((EditText) nickname.findViewById(R.id.et_nc)).setText("舞者小周");
        nickname.findViewById(R.id.tv_confirm).performClick();
        assertTrue(nickname.isFinishing());
        // The settings row shows the new nickname at once, before the server side is checked
        // further down.
        assertEquals("舞者小周", text(setting, R.id.tv_xxx2));

        setting.findViewById(R.id.rl_xbsz).performClick();
        open(DialogXbActivity.class, started(setting)).findViewById(R.id.tv_woman).performClick();
        assertEquals("女", text(setting, R.id.tv_xxx4));
        // Sex 2 is what the server holds after the 女 choice tapped above; both fields are polled
        // because the save is asynchronous.
        waitFor(() -> member().getNickname().equals("舞者小周") && member().getSex() == 2);

        // a user page opened afterwards shows them from the server
        MainActivity main = userPage();
        assertEquals("舞者小周", text(main, R.id.name_user));
        SettingActivity again = settings(main);
        assertEquals("舞者小周", text(again, R.id.tv_xxx2));
        assertEquals("女", text(again, R.id.tv_xxx4));

        // both agreements load over https
        for (int link : new int[]{R.id.labserver, R.id.labserveryinsi}) {
            again.findViewById(link).performClick();
            assertTrue(started(again).getStringExtra("URL").startsWith("https://"));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedAvatarIsUploadedAndServedBack() throws Exception {
        login("13950000006");
        SettingActivity setting = settings(userPage());
        setting.findViewById(R.id.rl_tx).performClick();
        // the picker opens from onCreate: its result can come before the window ever had focus
        ActivityController<GrtxActivity> controller = Robolectric.buildActivity(GrtxActivity.class, started(setting)).setup();
        GrtxActivity avatar = controller.get();
        // The first intent started by the avatar screen must be the picker, checked by its
        // component class name.
        Intent pick = started(avatar);
        assertEquals(PictureSelectActivity.class.getName(), pick.getComponent().getClassName());

        // a cancelled pick leaves the screen as it was
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // Either no popup was ever created or the latest one is hidden; the confirm popup belongs
        // only to a successful pick, checked further down.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup == null || !popup.isShowing());
        assertFalse(avatar.isFinishing());

        // a picture from the device, through the picker
        File picture = new File(avatar.getCacheDir(), "me.png");
        // Copies an image served by the stub server into the app cache so the picked file's bytes
        // can later be compared with what the server serves back.
        Files.copy(Paths.get("stubs/server/files/img/avatar3.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        PictureSelectActivity picker = open(PictureSelectActivity.class, pick);
        Intent system = started(picker);
        assertEquals(Intent.ACTION_PICK, system.getAction());
        // The picker starts the system ACTION_PICK itself; its result is delivered here, and the
        // next line forwards the picker's own result to the avatar screen, chaining the two
        // results by hand.
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(avatar).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The confirm popup appears only after the picked image has been handled, which can take a
        // moment.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Recorded before confirming so the upload shows up as a change of the portrait URL.
        String before = member().getPortrait();
        popup.getContentView().findViewById(R.id.tv_qd).performClick();
        assertTrue(avatar.isFinishing());

        waitFor(() -> !member().getPortrait().equals(before));
        // Downloads the new portrait and compares it byte for byte with the picked file, so the
        // upload must keep the image unchanged.
        try (InputStream served = new URL(member().getPortrait()).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), served.readAllBytes());
        }
        // This controller was built here with Robolectric rather than through open, so the test
        // tears it down itself.
        controller.pause().stop().destroy();
    }

    @Test
    public void payPasswordIsSetWithTheCodeSentToThePhone() {
        login("13950000007");
        SettingActivity setting = settings(userPage());
        setting.findViewById(R.id.rl_wdid).performClick();
        WdIdActivity pass = open(WdIdActivity.class, started(setting));
        // The phone row shows the logged-in number behind a fixed label.
        assertEquals("手机号：13950000007", text(pass, R.id.et_phone));
        // The code returned here is kept for the second attempt, made after a deliberately wrong
        // one.
        String code = typeCode(pass);
        ((EditText) pass.findViewById(R.id.et_wdid)).setText("654321");

        // a wrong code: the server's refusal shows and the screen stays
        ((EditText) pass.findViewById(R.id.et_yzm)).setText("000000");
        pass.findViewById(R.id.rl_login).performClick();
        // The refusal text comes from the server's reply, so the toast is polled rather than read
        // once.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pass.isFinishing());

        ((EditText) pass.findViewById(R.id.et_yzm)).setText(code);
        pass.findViewById(R.id.rl_login).performClick();
        waitFor(pass::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // the new password pays: a free course's order
        String order = api().ordercreate(1, 9, 1, AppConfig.Token()).blockingFirst().getData().getId();
        assertEquals(200, api().orderpay(AppConfig.Token(), "654321", Integer.parseInt(order)).blockingFirst().getCode());
    }
}
