/*
 * Tests the dispatch screen, built from the intent that tapping an undispatched order on the
 * dispatcher home starts. The technicians list fills asynchronously, so each test first waits for
 * a named technician row. It then taps that row's dispatch button and checks the server's answer
 * in a dialog, a toast or the reloaded home tabs.
 */
package com.pelvetec.transparentworkshop.dispatcher;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelvetec.transparentworkshop.AppTestCase;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.activity.home.DispatcherActivity;
import com.pelvetec.transparentworkshop.dispatcher.activity.home.DispatcherHomeActivity;
import com.pelvetec.transparentworkshop.dispatcher.fragment.DispatchedFragment;
import com.pelvetec.transparentworkshop.dispatcher.fragment.UnDispatchedFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static com.pelvetec.transparentworkshop.dispatcher.DispatcherHomeActivityTest.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DispatcherActivityTest extends AppTestCase {

    /**
     * Logs in as the dispatcher and taps dispatching on the undispatched row with this plate. It
     * returns the intent that tap started, so a test can build DispatcherActivity from it more
     * than once.
     */
    private Intent dispatchIntent(String plate) throws Exception {
        DispatcherHomeActivity home = loginAndOpen("dd", DispatcherHomeActivity.class);
        rowOf(home, UnDispatchedFragment.class, plate).findViewById(R.id.dispatching).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Waits until row(list, name) finds the technician, then returns the list so further rows can
     * be looked up in it.
     */
    private static RecyclerView technicians(final DispatcherActivity screen, final String name) throws Exception {
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        waitFor(new Callable<Object>() {
            @Override
            public Object call() {
                return row(list, name);
            }
        });
        return list;
    }

    @Test
    public void dispatchingAnOrderMovesItToTheDispatchedTab() throws Exception {
        DispatcherActivity screen = Robolectric.buildActivity(DispatcherActivity.class, dispatchIntent("粤A12345")).setup().get();
        row(technicians(screen, "李机修"), "李机修").findViewById(R.id.tv_dispatching).performClick();
        waitForDialog("车牌号:粤A12345已派给李机修");
        // A freshly built home reloads from the server, so the plate showing in the dispatched tab
        // with the technician's name proves the dispatch was stored.
        DispatcherHomeActivity home = Robolectric.buildActivity(DispatcherHomeActivity.class).setup().get();
        assertTrue(texts(rowOf(home, DispatchedFragment.class, "粤A12345")).contains("李机修"));
    }

    @Test
    public void aRefusedDispatchShowsTheServersMessage() throws Exception {
        DispatcherActivity screen = Robolectric.buildActivity(DispatcherActivity.class, dispatchIntent("粤A12345")).setup().get();
        RecyclerView list = technicians(screen, "李机修");
        // The token is spoiled only after the list has loaded, so only the dispatch call is
        // refused, and its message comes back as a toast.
        prefs().edit().putString("token", "not-a-token").commit();
        row(list, "李机修").findViewById(R.id.tv_dispatching).performClick();
        waitFor(() -> "登录已失效，请重新登录".equals(toastText()));
    }

    @Test
    public void anOrderChangedElsewhereAsksForARefresh() throws Exception {
        // Both screens come from the same intent and hold the same order. Once the first
        // dispatches it, the second's attempt with another technician must be refused as changed
        // elsewhere.
        Intent intent = dispatchIntent("粤A23456");
        DispatcherActivity first = Robolectric.buildActivity(DispatcherActivity.class, intent).setup().get();
        DispatcherActivity second = Robolectric.buildActivity(DispatcherActivity.class, intent).setup().get();
        row(technicians(first, "李机修"), "李机修").findViewById(R.id.tv_dispatching).performClick();
        waitForDialog("已派给李机修");
        row(technicians(second, "张钣金"), "张钣金").findViewById(R.id.tv_dispatching).performClick();
        // The refusal comes as an alert dialog after the asynchronous call, so the test polls for
        // it before reading its message.
        waitFor(new Callable<Object>() {
            @Override
            public Object call() {
                return ShadowAlertDialog.getLatestAlertDialog();
            }
        });
        assertEquals("订单已在其他终端更新，请刷新界面", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theTradeFilterShowsOnlyThatTradesTechnicians() throws Exception {
        final DispatcherActivity screen = Robolectric.buildActivity(DispatcherActivity.class, dispatchIntent("粤B34567")).setup().get();
        RecyclerView list = technicians(screen, "陈机修");
        // Opening the filter and picking kind_one must narrow the count to one technician, the
        // sheet-metal one, and drop the mechanic from the list.
        screen.findViewById(R.id.btn_select).performClick();
        screen.findViewById(R.id.kind_one).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "技工:1人".equals(((TextView) screen.findViewById(R.id.technician_number)).getText().toString());
            }
        });
        assertTrue(texts(row(list, "张钣金")).contains("钣金技师"));
        assertNull(row(list, "李机修"));
        // Switching to kind_three waits for that trade's technician, after which the sheet-metal
        // row must be gone.
        screen.findViewById(R.id.kind_three).performClick();
        technicians(screen, "陈机修");
        assertNull(row(list, "张钣金"));
    }
}
