/*
 * Tests the actions on order rows in the dispatcher home's tabs: continuing a suspended order and
 * the final check of a checked order. Each success is confirmed by a dialog and by rebuilding the
 * home, so the row is read again from the server. A refused final check must still close its
 * progress dialog.
 */
package com.pelvetec.transparentworkshop.dispatcher;

import android.app.Dialog;
import android.view.View;

import com.pelvetec.transparentworkshop.AppTestCase;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.activity.home.DispatcherHomeActivity;
import com.pelvetec.transparentworkshop.dispatcher.fragment.CheckedFragment;
import com.pelvetec.transparentworkshop.dispatcher.fragment.DispatchedFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.pelvetec.transparentworkshop.dispatcher.DispatcherHomeActivityTest.rowOf;
import static org.junit.Assert.assertTrue;

public class OrderActionsTest extends AppTestCase {

    @Test
    public void continuingASuspendedOrderReturnsItToItsTechnicianAndStation() throws Exception {
        DispatcherHomeActivity home = loginAndOpen("dd", DispatcherHomeActivity.class);
        // Continuing a suspended order hands it back to its earlier technician and station, so the
        // reloaded dispatched row must show the painting state, that technician and the paint
        // booth.
        rowOf(home, com.pelvetec.transparentworkshop.dispatcher.fragment.SuspendFragment.class, "粤D89012")
                .findViewById(R.id.dispatching).performClick();
        waitForDialog("车牌号:粤D89012已派给赵喷漆继续维修");
        home = Robolectric.buildActivity(DispatcherHomeActivity.class).setup().get();
        String row = texts(rowOf(home, DispatchedFragment.class, "粤D89012"));
        assertTrue(row, row.contains("喷漆中") && row.contains("赵喷漆") && row.contains("喷漆房"));
    }

    @Test
    public void finalCheckNotifiesTheAdvisorAndClosesTheOrder() throws Exception {
        DispatcherHomeActivity home = loginAndOpen("dd", DispatcherHomeActivity.class);
        // The final check notifies the advisor, and the reloaded checked row must then show the
        // finished-check state.
        rowOf(home, CheckedFragment.class, "粤E90123").findViewById(R.id.car_checked).performClick();
        waitForDialog("您已成功推送消息给顾问");
        home = Robolectric.buildActivity(DispatcherHomeActivity.class).setup().get();
        String row = texts(rowOf(home, CheckedFragment.class, "粤E90123"));
        assertTrue(row, row.contains("完检"));
    }

    @Test
    public void aRefusedFinalCheckClosesTheProgressDialog() throws Exception {
        DispatcherHomeActivity home = loginAndOpen("dd", DispatcherHomeActivity.class);
        View row = rowOf(home, CheckedFragment.class, "粤E90123");
        // The initial load's progress dialog must be closed first, so the dialog found after the
        // tap is the check's own.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Spoiling the token after the row has loaded makes only the check call fail.
        prefs().edit().putString("token", "not-a-token").commit();
        row.findViewById(R.id.car_checked).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
    }
}
