package com.pelvetec.transparentworkshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view, then lets the main looper run what the click posted. */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the login screen with the server address set, the terms agreed and no auto-login. */
    protected LoginActivity openLogin() {
        prefs().edit().putString("Base_Url", backend.address()).putBoolean("isAgreeProtocol", true).putBoolean("isAutoLogin", false).commit();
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

    /** The row of a list whose text includes text, scrolled into view, or null. */
    protected static View row(ViewGroup list, String text) {
        if (list instanceof AbsListView) {
            ListAdapter adapter = ((AbsListView) list).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                if (texts(row).contains(text)) {
                    return row;
                }
            }
            return null;
        }
        if (!(list instanceof RecyclerView)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
            return null;
        }
        RecyclerView recycler = (RecyclerView) list;
        for (int i = 0; recycler.getAdapter() != null && i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(recycler.getHeight(), View.MeasureSpec.EXACTLY));
            recycler.layout(recycler.getLeft(), recycler.getTop(), recycler.getRight(), recycler.getBottom());
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Every text shown in view and its children, one per line. */
    protected static String texts(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            return (text.getText().length() == 0 && text.getHint() != null ? text.getHint() : text.getText()) + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** All text of the newest dialog, or "" when none was shown. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** Waits until the newest dialog shows text. */
    protected static Dialog waitForDialog(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogText().contains(text);
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Text of the newest toast, plain or with its own view. */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        return toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast();
    }

    /** A small picture file in the app's cache, as a gallery would hand one back. */
    protected static Intent pickedPicture(Activity activity) throws Exception {
        File picture = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(picture));
    }
}
