/*
 * Drives the app with Robolectric from EntryActivity through the consent dialog, the splash
 * countdown, login by SMS code or password, and the forgotten-password reset, checking which
 * screen opens next and what Me.info() holds. Each test builds EntryActivity itself. loginScreen()
 * repeats the first-launch path (accept consent, wait for the countdown, tap it) to reach
 * UIMsgLogin. SMS codes are read back from api.accounts rather than fixed, so the tests don't
 * depend on which code the fake server issues.
 */
package com.elvetor.boxunpark;

import android.content.Intent;

import com.elvetor.boxunpark.index.MainActivity;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.view.activity.UIForgetPwd;
import com.elvetor.boxunpark.view.activity.UIMsgLogin;
import com.elvetor.boxunpark.view.activity.UIStaticWeb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First launch, login with an SMS code, forgotten password.
 */
public class StartTest extends AppTest {

    /** From the app's start: consent, splash, then the login screen. */
    private UIMsgLogin loginScreen() {
        // setup() takes the activity through create, start and resume, so the consent dialog is
        // already up when dialog() is called.
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // The countdown is awaited only after consent is accepted, as in the first-launch test.
        dialog().findViewById(R.id.ok).performClick();
        waitUntil(() -> entry.findViewById(R.id.tv_countdown).isShown());
        // Tapping the countdown must lead to the login screen, which next() returns as UIMsgLogin.
        click(entry, R.id.tv_countdown);
        return next(entry, UIMsgLogin.class);
    }

    @Test
    public void firstLaunchAsksConsentThenShowsSplashThenLogin() {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // The user agreement link is checked while the consent dialog is still open, before
        // consent is given.
        dialog().findViewById(R.id.tip_msg_tip_protocol).performClick();
        Intent protocol = shadowOf(entry).getNextStartedActivity();
        assertEquals(UIStaticWeb.class.getName(), protocol.getComponent().getClassName());
        assertEquals("用户协议", protocol.getStringExtra("web_title"));

        dialog().findViewById(R.id.ok).performClick();
        // Consent is stored as the string "1" in Me.info().mAgree.
        assertEquals("1", Me.info().mAgree);
        // Waits for the banner request first, because the countdown's isShown() is asserted
        // directly here rather than awaited.
        waitForCall("GET app/homePage/banner");
        assertTrue(entry.findViewById(R.id.tv_countdown).isShown());
        click(entry, R.id.tv_countdown);
        next(entry, UIMsgLogin.class);
    }

    @Test
    public void leavingDuringTheSplashCountdownOpensNothingAfterwards() throws InterruptedException {
        ActivityController<EntryActivity> controller = Robolectric.buildActivity(EntryActivity.class).setup();
        EntryActivity entry = controller.get();
        dialog().findViewById(R.id.ok).performClick();
        waitUntil(() -> entry.findViewById(R.id.tv_countdown).isShown());
        entry.finish();
        controller.pause().stop().destroy();
        // Five seconds of real time and then idle() give any countdown that survived destroy the
        // chance to fire, so a stray start would be seen by the assertion.
        Thread.sleep(5000);
        idle();
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void loginWithSmsCodeOpensMainScreen() {
        MainActivity main = startLoggedIn("13800000001");
        assertNotNull(main);
        // The logged-in id must be the userId the fake accounts hold for that number.
        assertEquals(api.accounts.user("13800000001").userId, Me.info().id);
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        UIMsgLogin login = loginScreen();
        type(login, R.id.phone_input, "13800000002");
        click(login, R.id.msg_code_link);
        waitUntil(() -> api.accounts.lastCode("13800000002") != null);
        // Types whichever of 000000 and 111111 differs from the issued code, so the code is wrong
        // even if the server happened to send 000000.
        type(login, R.id.code_input, "000000".equals(api.accounts.lastCode("13800000002")) ? "111111" : "000000");
        click(login, R.id.login_button);
        waitForCall("POST app/login");
        assertTrue(dialogText().contains("验证码错误"));
        // A refused login leaves no user id in Me.info().
        assertEquals(null, Me.info().id);
    }

    @Test
    public void forgottenPasswordIsResetAndReturnsTheAccount() {
        // The number is registered first so that the reset has an account to act on.
        api.accounts.register("13800000003");
        UIMsgLogin login = loginScreen();
        click(login, R.id.tv_forget_pwd);
        UIForgetPwd forget = next(login, UIForgetPwd.class);
        type(forget, R.id.phone_input_reg, "13800000003");
        click(forget, R.id.msg_code_link_reg);
        waitUntil(() -> api.accounts.lastCode("13800000003") != null);
        type(forget, R.id.code_input_reg, api.accounts.lastCode("13800000003"));
        type(forget, R.id.pwd_input_reg, "secret1");
        type(forget, R.id.repwd_input_reg, "secret2");
        click(forget, R.id.reg_button);
        // No server call is awaited here, so the mismatch dialog must appear straight after the
        // click.
        assertTrue(dialogText().contains("两次密码不一致"));

        type(forget, R.id.repwd_input_reg, "secret1");
        click(forget, R.id.reg_button);
        // On success the reset screen finishes. returnResult hands its result to the login screen,
        // which must then show the reset number in its phone field.
        waitUntil(forget::isFinishing);
        returnResult(forget, login);
        assertEquals("13800000003", ((android.widget.EditText) login.findViewById(R.id.phone_input)).getText().toString());

        // Password login after the reset uses the new password "secret1".
        type(login, R.id.pwd_input, "secret1");
        click(login, R.id.login_button);
        waitUntil(() -> Me.info().id != null);
        next(login, MainActivity.class);
    }
}
