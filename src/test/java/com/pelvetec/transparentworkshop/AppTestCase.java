package com.pelvetec.transparentworkshop;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend replacement, started on a free loopback
 * port for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0, seed());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected Path seed() {
        return Paths.get("stubs/backend/seed.json");
    }

    protected SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("TransparentWorkshop", 0);
    }

    /** Runs the main looper until condition holds, giving network threads time to answer. */
    protected static <T> T waitFor(Callable<T> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        fail("timed out");
        return null;
    }

    /** Waits a little for replies that are not expected to change anything visible. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Opens the login screen with the server address set and the terms agreed. */
    protected LoginActivity openLogin() {
        prefs().edit().putString("Base_Url", backend.address()).putBoolean("isAgreeProtocol", true).commit();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Logs in on the login screen as a user does and returns the screen it starts. */
    protected Intent login(String account, String password) throws Exception {
        final LoginActivity login = openLogin();
        type(login, R.id.et_name, account);
        type(login, R.id.et_psw, password);
        click(login, R.id.login_sure);
        return waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(login).getNextStartedActivity();
            }
        });
    }

    /** Logs in and runs the screen the login opened. */
    protected <T extends Activity> T loginAndOpen(String account, Class<T> screen) throws Exception {
        Intent intent = login(account, "123456");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
