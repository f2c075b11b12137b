/*
 * Tests the dispatcher home screen and its four order tabs (undispatched, dispatched, suspended,
 * checked), each filled from the server. Static helpers find a tab's fragment among the support
 * fragments, its RecyclerView, and a row by text, waiting for the row because lists fill
 * asynchronously; the other dispatcher tests reuse rowOf. The tests cover badges, header buttons,
 * logout, recovery of pull-to-refresh after failures, reloading after recreation, the page a push
 * status opens, and double back to exit.
 */
package com.pelvetec.transparentworkshop.dispatcher;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvetec.transparentworkshop.AppTestCase;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.activity.home.DispatcherActivity;
import com.pelvetec.transparentworkshop.dispatcher.activity.home.DispatcherHomeActivity;
import com.pelvetec.transparentworkshop.dispatcher.activity.home.PersonalActivity;
import com.pelvetec.transparentworkshop.dispatcher.activity.home.SearchOrderActivity;
import com.pelvetec.transparentworkshop.dispatcher.fragment.CheckedFragment;
import com.pelvetec.transparentworkshop.dispatcher.fragment.DispatchedFragment;
import com.pelvetec.transparentworkshop.dispatcher.fragment.SuspendFragment;
import com.pelvetec.transparentworkshop.dispatcher.fragment.UnDispatchedFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DispatcherHomeActivityTest extends AppTestCase {

    /**
     * Returns the first fragment of the given class known to the support manager; if none matches,
     * the test fails with the class's simple name.
     */
    static <T extends Fragment> T tab(DispatcherHomeActivity home, Class<T> tab) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return tab.cast(fragment);
            }
        }
        throw new AssertionError(tab.getSimpleName());
    }

    /**
     * Needs the tab's view to exist, since getView() is null before the fragment has created it.
     */
    public static RecyclerView list(DispatcherHomeActivity home, Class<? extends Fragment> tab) {
        return (RecyclerView) tab(home, tab).getView().findViewById(R.id.recyclerView);
    }

    /** Waits until the tab's list shows a row with text. */
    public static View rowOf(final DispatcherHomeActivity home, final Class<? extends Fragment> tab, final String text) throws Exception {
        // The list is looked up again on each poll, so a tab whose view changed meanwhile is still
        // searched.
        return waitFor(new Callable<View>() {
            @Override
            public View call() {
                return row(list(home, tab), text);
            }
        });
    }

    @Test
    public void homeFillsItsFourTabsAndBadgesFromTheServer() throws Exception {
        DispatcherHomeActivity home = loginAndOpen("dd", DispatcherHomeActivity.class);
        // Each tab is checked through a plate that the seed data puts in it.
        rowOf(home, UnDispatchedFragment.class, "粤A12345");
        rowOf(home, DispatchedFragment.class, "粤C67890");
        rowOf(home, SuspendFragment.class, "粤D89012");
        rowOf(home, CheckedFragment.class, "粤F11223");
        // The badges show 3 on tv_undispatching and 1 on tv_terminal, and the title shows the shop
        // name sent by the server.
        assertEquals("3", ((TextView) home.findViewById(R.id.tv_undispatching)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_terminal)).getText().toString());
        assertEquals("透明车间示范店", ((TextView) home.findViewById(R.id.title)).getText().toString());
        // The dispatched list must hold exactly five rows from the seed.
        assertEquals(5, list(home, DispatchedFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void headerButtonsOpenPersonalSearchAndTheDispatchScreen() throws Exception {
        DispatcherHomeActivity home = loginAndOpen("dd", DispatcherHomeActivity.class);
        home.findViewById(R.id.user_mes).performClick();
        assertEquals(PersonalActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.search_order_other).performClick();
        assertEquals(SearchOrderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        rowOf(home, UnDispatchedFragment.class, "粤A12345").findViewById(R.id.dispatching).performClick();
        Intent dispatch = shadowOf(home).getNextStartedActivity();
        assertEquals(DispatcherActivity.class.getName(), dispatch.getComponent().getClassName());
        // The dispatch screen gets the tapped order as a serializable extra under
        // Item_UnDispatched.
        assertNotNull(dispatch.getSerializableExtra("Item_UnDispatched"));
    }

    @Test
    public void logoutConfirmedStopsPushAndAutoLogin() throws Exception {
        DispatcherHomeActivity home = loginAndOpen("dd", DispatcherHomeActivity.class);
        // Logout goes through a confirmation dialog. Confirming closes it, starts LoginActivity,
        // turns isAutoLogin off, stops JPush and finishes the home. The check reads isAutoLogin
        // with a default of true, so the flag must have been stored as false.
        home.findViewById(R.id.iv_reLogin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("com.pelvetec.transparentworkshop.LoginActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs().getBoolean("isAutoLogin", true));
        assertTrue(cn.jpush.android.api.JPushInterface.isPushStopped(home));
        assertTrue(home.isFinishing());
    }

    /** Drags a finger down over the refresh layout and lets go. */
    static void pullDown(View layout) {
        // Sends a down, move and up sequence straight to the layout at x 50, from y 10 to y 300
        // over 100 ms, which is a 290-pixel downward drag.
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 50, 300, 0));
    }

    @Test
    public void aFailedOrRefusedPullEndsSoTheNextOneLoads() throws Exception {
        // The token from a good login is kept, then Base_Url is pointed at an unusable address, so
        // the first load and the first round of pulls fail.
        Intent intent = login("dd", "123456");
        String token = prefs().getString("token", "");
        prefs().edit().putString("Base_Url", "127.0.0.1:1").commit();
        DispatcherHomeActivity home = Robolectric.buildActivity(DispatcherHomeActivity.class, intent).setup().get();
        settle();
        List<Class<? extends Fragment>> tabs = Arrays.asList(UnDispatchedFragment.class, DispatchedFragment.class, SuspendFragment.class, CheckedFragment.class);
        // Each of three rounds pulls every tab and then settles. The rows checked below appear
        // only if every failed or refused pull ended its refresh state, because otherwise the
        // final pull would not start a load.
        for (int step = 0; step < 3; step++) {
            for (Class<? extends Fragment> tab : tabs) {
                // The pull goes to each list's parent, the refresh layout that wraps the
                // RecyclerView.
                pullDown((View) list(home, tab).getParent());
            }
            // Settling runs the failed callbacks before the settings change; the token written
            // after round 0 is the spoiled one, and after later rounds it is the saved one.
            settle();
            // The first pulls fail, the next are refused, and the last load.
            prefs().edit().putString("Base_Url", backend.address()).putString("token", step == 0 ? "not-a-token" : token).commit();
        }
        rowOf(home, UnDispatchedFragment.class, "粤A12345");
        rowOf(home, DispatchedFragment.class, "粤C67890");
        rowOf(home, SuspendFragment.class, "粤D89012");
        rowOf(home, CheckedFragment.class, "粤F11223");
    }

    @Test
    public void aRecreatedHomeStillReloadsTheTabItShows() throws Exception {
        // The home is recreated once after setup, so the fragment checked below is the one that
        // exists after recreation.
        ActivityController<DispatcherHomeActivity> controller = Robolectric.buildActivity(DispatcherHomeActivity.class, login("dd", "123456")).setup();
        controller.recreate();
        DispatcherHomeActivity home = controller.get();
        final DispatchedFragment dispatched = tab(home, DispatchedFragment.class);
        rowOf(home, DispatchedFragment.class, "粤C67890");
        // The first load's progress dialog must close before the tap, so a dialog showing
        // afterwards proves that tapping rl_dispatching started a new load in the restored
        // fragment.
        waitFor(() -> !dispatched.loadDialog.isShowing());
        home.findViewById(R.id.rl_dispatching).performClick();
        assertTrue(dispatched.loadDialog.isShowing());
        // Runs what the click posted, which lets the next click through.
        settle();
    }

    @Test
    public void pushStatusInDdBundlePicksTheTab() throws Exception {
        login("dd", "123456");
        // Each pair maps a push status to the page the home opens on: 10080002 to 0, 10080008 to
        // 1, 10080005 to 2 and 10080012 to 3, with the status used as the assertion message.
        String[][] cases = {{"10080002", "0"}, {"10080008", "1"}, {"10080005", "2"}, {"10080012", "3"}};
        for (String[] c : cases) {
            Bundle bundle = new Bundle();
            bundle.putString("cn.jpush.android.EXTRA", "{\"status\":\"" + c[0] + "\"}");
            Intent intent = new Intent().putExtra("DD_Bundle", bundle);
            DispatcherHomeActivity home = Robolectric.buildActivity(DispatcherHomeActivity.class, intent).setup().get();
            assertEquals(c[0], Integer.parseInt(c[1]), ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        }
    }

    @Test
    public void backTwiceExitsOnceBackAloneDoesNot() throws Exception {
        DispatcherHomeActivity home = loginAndOpen("dd", DispatcherHomeActivity.class);
        // The first back press must not finish the screen, and a second press right after must
        // finish it; the KeyEvent passed is null, so the handler has to act on the key code alone.
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertFalse(home.isFinishing());
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(home.isFinishing());
    }
}
