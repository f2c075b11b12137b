/*
 * Drives the dispatcher's password-change screen under Robolectric after logging in as user dd
 * with the old password 123456. One test makes a successful change: it ends on the login screen,
 * and afterwards only the new password logs in. Another makes the change fail twice, first with a
 * bad stored token and then with an unreachable server address. The last runs through the screen's
 * local checks on the old password, the new password's length and its confirmation. Each case
 * fills the three fields and then taps confirm through the change helpers.
 */
package com.pelvetec.transparentworkshop.dispatcher;

import android.content.Intent;

import com.pelvetec.transparentworkshop.AppTestCase;
import com.pelvetec.transparentworkshop.LoginActivity;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.activity.home.DispatcherHomeActivity;
import com.pelvetec.transparentworkshop.dispatcher.activity.home.UpdatePswActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UpdatePswActivityTest extends AppTestCase {

    /**
     * Uses 123456 as the old password, the one every test here logs in with, so only the two new
     * fields vary.
     */
    private void change(UpdatePswActivity screen, String password, String again) {
        change(screen, "123456", password, again);
    }

    private void change(UpdatePswActivity screen, String old, String password, String again) {
        type(screen, R.id.et_old_psw, old);
        type(screen, R.id.et_new_psw, password);
        type(screen, R.id.et_new_psw_again, again);
        // The tap comes last so the screen sees all three fields already filled.
        click(screen, R.id.update_sure);
    }

    @Test
    public void aNewPasswordIsWhatTheNextLoginNeeds() throws Exception {
        login("dd", "123456");
        final UpdatePswActivity screen = Robolectric.buildActivity(UpdatePswActivity.class).setup().get();
        change(screen, "654321", "654321");
        // The change finishes asynchronously, so this polls until the activity has started its
        // next screen; waitFor hands back the Intent the callable produced.
        Intent next = waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(screen).getNextStartedActivity();
            }
        });
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("修改密码成功!\n", toastText());
        // Logging in again with the new password must reach the dispatcher home, which shows the
        // server kept the change.
        assertEquals(DispatcherHomeActivity.class.getName(), login("dd", "654321").getComponent().getClassName());
    }

    @Test
    public void aRefusedOrFailedChangeIsShown() throws Exception {
        login("dd", "123456");
        // A bogus token makes the server refuse the change, which ends in the failure toast.
        prefs().edit().putString("token", "not-a-token").commit();
        change(Robolectric.buildActivity(UpdatePswActivity.class).setup().get(), "654321", "654321");
        waitFor(() -> "修改密码失败!\n".equals(toastText()));
        // Clearing toasts keeps the first failure's toast from satisfying the second wait.
        ShadowToast.reset();
        // Port 1 on the loopback address has no listener, so this time the request itself fails
        // instead of being refused.
        prefs().edit().putString("Base_Url", "127.0.0.1:1").commit();
        change(Robolectric.buildActivity(UpdatePswActivity.class).setup().get(), "654321", "654321");
        waitFor(() -> "修改密码失败!\n".equals(toastText()));
    }

    @Test
    public void passwordLengthAndMismatchAreRefused() throws Exception {
        login("dd", "123456");
        UpdatePswActivity screen = Robolectric.buildActivity(UpdatePswActivity.class).setup().get();
        // The new pair is valid, so the only error is the old password, which differs from the
        // 123456 used to log in.
        change(screen, "654321", "1234567", "1234567");
        assertEquals("原密码错误\n", toastText());
        // Five characters here and seventeen next fall outside the 6 to 16 range, and both get the
        // same toast.
        change(screen, "12345", "12345");
        assertEquals("请输入6到16位新密码\n", toastText());
        change(screen, "12345678901234567", "12345678901234567");
        assertEquals("请输入6到16位新密码\n", toastText());
        // A valid new password with an empty confirmation, then with a differing one, reaches the
        // last two checks.
        change(screen, "1234567", "");
        assertEquals("请再次输入新密码\n", toastText());
        change(screen, "1234567", "7654321");
        assertEquals("两次输入的密码不一致\n", toastText());
    }
}
