/*
 * Checks the app's entry paths through the test backend: splash timing and intro, login with a
 * stored session, SMS registration, password reset, the version notice that starts an APK
 * download, the exit prompt, and how the HTTP handler sorts replies. Session values are read back
 * through SharePreferenceUtil. After each credential flow, the request log is searched for a
 * password parameter. The version test edits the backend seed and restores it in a finally block,
 * so later tests see the default.
 */
package com.fenritix.lst;

import android.view.KeyEvent;

import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.SharePreferenceUtil;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cz.msebera.android.httpclient.Header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Start and account: start, intro, log in, register, reset the password, update check, leave. */
public class StartAndAccountTest extends AppTest {

    /** Passwords go in the request body: no address that the server logged holds one. */
    private void assertNoPasswordInAddresses() {
        // The whole log is the failure message, so a failing run shows which address held the
        // password.
        assertFalse(backend.requestLog.toString(), backend.requestLog.toString().contains("password="));
    }

    @Test
    public void firstStartShowsIntroThenLogin() {
        d.launch();
        assertFront("SplashActivity");
        d.waitSeconds(4);
        // Still on the splash after four seconds and on the intro by six, so the handover falls
        // between the two.
        assertFront("SplashActivity");
        d.waitSeconds(2);
        assertFront("BeginActivity");
        // By the time the intro shows, the support number is stored in preferences.
        assertEquals("400-800-1234", SharePreferenceUtil.getString(lstApplication.context, "system_tel"));
        d.tap("begin_view_pager");
        assertFront("LoginActivity");
    }

    @Test
    public void loginStoresTheSessionAndNextStartOpensMain() {
        startToLogin();
        d.tap("login_btn");
        assertTrue(d.toasts().contains("请输入账号密码"));
        d.type("login_username", "13800000001");
        d.type("login_password", "wrong1");
        d.tap("login_btn");
        assertFront("LoginActivity");
        // A wrong password keeps the login screen and opens a dialog. button2, the negative
        // button, closes it before the retry.
        d.tap("button2");
        d.type("login_password", "123456");
        d.tap("login_btn");
        assertFront("MainActivity");
        assertEquals("13800000001", SharePreferenceUtil.getString(lstApplication.context, "user_phone"));
        // Both the phone and a non-empty token must be stored for the next start to skip login.
        assertFalse(SharePreferenceUtil.getString(lstApplication.context, "user_token").isEmpty());
        assertNoPasswordInAddresses();

        // The next start skips the intro and the login.
        d.launch();
        // Waits past the splash's delay, the same six seconds as the first-start test.
        d.waitSeconds(6);
        assertFront("MainActivity");
    }

    @Test
    public void registerWithSmsCodeLogsInAndOpensMain() {
        startToLogin();
        d.tap("login_register");
        d.tap("register_send");
        assertTrue(d.toasts().contains("请输入正确的手机号码"));
        d.type("register_phone", "13900001111");
        d.tap("register_send");
        // The send button counts down from 60. After 61 seconds it is back to its plain label.
        assertShows("已发送验证码(60)");
        d.waitSeconds(61);
        assertShows("发送验证码");
        d.tap("register_consent");
        assertShows("用户协议");
        d.back();
        // The code is read from the backend's record for this phone, as the SMS would carry it.
        d.type("register_verification", backend.lastCode("13900001111"));
        d.type("register_password", "abc");
        d.tap("register_btn");
        // Three characters is below the 6-20 rule. "abc123", six characters, passes.
        assertTrue(d.toasts().contains("密码长度为6-20"));
        d.type("register_password", "abc123");
        d.tap("register_btn");
        // Consent is checked after the password, so a valid password still fails until the agree
        // box is ticked.
        assertTrue(d.toasts().contains("您尚未同意用户协议"));
        d.tap("register_agree");
        d.tap("register_btn");
        assertFront("MainActivity");
        assertEquals("13900001111", SharePreferenceUtil.getString(lstApplication.context, "user_phone"));
        // The server received the password as typed, yet the check below finds it in no address.
        assertEquals("abc123", backend.store().userByPhone("13900001111").password);
        assertNoPasswordInAddresses();
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        startToLogin();
        d.tap("login_forget");
        assertFront("ForgetActivity");
        d.type("forget_phone", "13800000004");
        d.tap("forget_send");
        d.type("forget_verification", "000000");
        d.type("forget_password", "newpass1");
        d.tap("forget_button");
        // A made-up code is refused. Only the code the backend issued for this phone resets the
        // password.
        assertTrue(d.toasts().contains("重置失败,请稍后再试"));
        d.type("forget_verification", backend.lastCode("13800000004"));
        d.tap("forget_button");
        assertTrue(d.toasts().contains("重置成功"));
        assertFront("LoginActivity");
        d.type("login_username", "13800000004");
        d.type("login_password", "newpass1");
        d.tap("login_btn");
        assertFront("MainActivity");
        assertNoPasswordInAddresses();
    }

    @Test
    public void newerServerVersionShowsUpdateNoticeAndDownloads() {
        // Raising the server version above the app's 1.0 triggers the notice. The finally block
        // puts 1.0 back because the seed outlives this test.
        backend.store().seed.getJSONObject("version").put("androidVersion", "1.1");
        try {
            startToLogin();
            d.waitSeconds(1);
            assertShows("检测到新版本");
            d.tap("立即更新");
            // The update tap must send an intent carrying the APK MIME type. The sent intents are
            // printed on failure.
            assertTrue(d.sent().toString(), d.sent().toString().contains("application/vnd.android.package-archive"));
        } finally {
            backend.store().seed.getJSONObject("version").put("androidVersion", "1.0");
        }
    }

    @Test
    public void backOnMainAsksThenClosesEveryScreen() {
        startLoggedIn("13800000001");
        // Only Back is taken; a volume key goes on to the system.
        assertFalse(d.current().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        d.back();
        assertShows("确定要退出应用吗？");
        // Declining keeps the main screen, so the prompt alone closes nothing.
        d.tap("button2");
        assertFront("MainActivity");
        // Left within the second after the orders list came (its end-of-data notice was due).
        d.tap("entrust_order");
        d.back();
        // button1 confirms the exit. The front screen is then gone or finishing.
        d.tap("button1");
        assertTrue(d.current() == null || d.current().isFinishing());
        // Two more seconds let the pending end-of-data notice run after exit, inside this test.
        d.waitSeconds(2);
    }

    @Test
    public void everyReplyReachesOneOfTheTwoCallbacks() {
        final List<String> got = new ArrayList<>();
        // The anonymous subclass records which callback each reply reaches, in arrival order.
        LstAsyncHttpResponseHandler handler = new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                got.add("success " + data);
            }

            @Override
            public void onFailure(boolean superResult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                got.add("failure " + error.getMessage());
            }
        };
        // Raw bytes go to the byte-array onSuccess with HTTP 200 both times. Code 0 reaches the
        // typed onSuccess with data "ok", and code -1 reaches onFailure carrying the server's
        // message.
        handler.onSuccess(200, null, "{\"code\":0,\"message\":\"成功\",\"data\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
        handler.onSuccess(200, null, "{\"code\":-1,\"message\":\"系统维护中\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals(Arrays.asList("success ok", "failure 系统维护中"), got);
    }
}
