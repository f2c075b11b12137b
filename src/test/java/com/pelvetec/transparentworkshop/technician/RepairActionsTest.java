/*
 * Covers the technician's repair actions on the main screen: starting a hand task at a chosen
 * station, starting one that another screen has already started, interrupting a repair with
 * reasons, and finishing one. Each flow taps a button on a row and works the dialog that
 * ShadowDialog reports as latest. It then waits, through onTab, for the pager to move to the tab
 * the order lands on. The orders live on the server, so one test logs in as the dispatcher
 * afterwards to read the status a start produced, and the stale-start test depends on two screens
 * sharing one order.
 */
package com.pelvetec.transparentworkshop.technician;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.pelvetec.transparentworkshop.AppTestCase;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.DispatcherHomeActivityTest;
import com.pelvetec.transparentworkshop.dispatcher.activity.home.DispatcherHomeActivity;
import com.pelvetec.transparentworkshop.dispatcher.fragment.DispatchedFragment;
import com.pelvetec.transparentworkshop.technician.activity.main.MainActivity;
import com.pelvetec.transparentworkshop.technician.fragment.HandTaskFragment;
import com.pelvetec.transparentworkshop.technician.fragment.RepairInFragment;
import com.pelvetec.transparentworkshop.technician.fragment.RepairOutFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.pelvetec.transparentworkshop.technician.MainActivityTest.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RepairActionsTest extends AppTestCase {

    /**
     * Builds a poll condition on the pager's current page for waitFor; the tests use index 1 after
     * starting and index 2 after finishing.
     */
    private static Callable<Boolean> onTab(final MainActivity main, final int tab) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewPager) main.findViewById(R.id.pvr_user_pager)).getCurrentItem() == tab;
            }
        };
    }

    /** The break dialog with its reasons loaded. */
    private static ViewGroup reasons(MainActivity main, String plate) throws Exception {
        // Switches to the repair-in tab first so rowOf searches that fragment.
        click(main, R.id.ll_repairin);
        rowOf(main, RepairInFragment.class, plate).findViewById(R.id.tv_break).performClick();
        // The dialog opens before its reasons arrive, so the container is taken now and polled
        // until it fills.
        final ViewGroup tags = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.cb_flow_layout);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Six tags are expected; the tests below index them 0 to 5.
                return tags.getChildCount() == 6;
            }
        });
        return tags;
    }

    @Test
    public void startingARepairAtAStationMovesTheOrderToRepairIn() throws Exception {
        MainActivity main = loginAndOpen("jx", MainActivity.class);
        rowOf(main, HandTaskFragment.class, "粤B45678").findViewById(R.id.tv_bt).performClick();
        Dialog stations = ShadowDialog.getLatestDialog();
        // Confirming before any station is checked must leave the dialog open.
        stations.findViewById(R.id.bt_sure).performClick();
        assertTrue("confirm needs a checked station", stations.isShowing());
        ViewGroup group = (ViewGroup) stations.findViewById(R.id.flowRadioGroup);
        // Stations load after the dialog shows, so this waits for all seven children; the first
        // child's text is checked as well.
        waitFor(() -> group.getChildCount() == 7);
        assertEquals("机修组", ((RadioButton) group.getChildAt(0)).getText().toString());
        // The dialog sizes its window to 75% of the activity's width, truncated to int: for
        // example, a 480-pixel decor view gives 360.
        assertEquals("the width the dialog sets", (int) (main.getWindow().getDecorView().getWidth() * 0.75), stations.getWindow().getDecorView().getWidth());
        row(group, "机修一工位").performClick();
        stations.findViewById(R.id.bt_sure).performClick();
        // With a station checked, confirm closes the dialog, and the order then moves to page
        // index 1.
        assertFalse(stations.isShowing());
        waitFor(onTab(main, 1));
        // The moved row must name the chosen station.
        assertTrue(texts(rowOf(main, RepairInFragment.class, "粤B45678")).contains("机修一工位"));
    }

    /** Chooses a station for the hand task's order and confirms. */
    private static void start(MainActivity main, String plate, String station) throws Exception {
        rowOf(main, HandTaskFragment.class, plate).findViewById(R.id.tv_bt).performClick();
        Dialog stations = ShadowDialog.getLatestDialog();
        ViewGroup group = (ViewGroup) stations.findViewById(R.id.flowRadioGroup);
        // Waits for the named station to load before tapping it.
        waitFor(() -> row(group, station));
        row(group, station).performClick();
        stations.findViewById(R.id.bt_sure).performClick();
    }

    @Test
    public void theTechniciansTradeGivesTheStartStatus() throws Exception {
        MainActivity main = loginAndOpen("bj", MainActivity.class);
        start(main, "粤C56789", "钣金工位");
        waitFor(onTab(main, 1));
        // Logging in as dd reads the dispatcher's list from the same server, so the checked status
        // and station come from the server and not from the technician's screen.
        DispatcherHomeActivity home = loginAndOpen("dd", DispatcherHomeActivity.class);
        String row = texts(DispatcherHomeActivityTest.rowOf(home, DispatchedFragment.class, "粤C56789"));
        assertTrue(row, row.contains("钣金中") && row.contains("钣金工位"));
    }

    @Test
    public void startingAnOrderChangedElsewhereAsksForARefresh() throws Exception {
        Intent home = login("jx", "123456");
        // Two main screens built from one login act as two terminals holding the same order.
        MainActivity first = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        MainActivity second = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The second screen loads its row before the first screen starts the order, so its copy is
        // stale when it tries the same start.
        rowOf(second, HandTaskFragment.class, "粤B45678");
        start(first, "粤B45678", "机修一工位");
        waitFor(onTab(first, 1));
        start(second, "粤B45678", "机修二工位");
        // The server turns down the stale start, and the screen reports it in an alert dialog
        // whose message is checked next.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("订单已在其他终端更新，请刷新界面", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void interruptingWithReasonsSuspendsTheRepair() throws Exception {
        MainActivity main = loginAndOpen("jx", MainActivity.class);
        ViewGroup tags = reasons(main, "粤C67890");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This dialog's window is 70% of the activity's width, truncated to int.
        assertEquals("the width the dialog sets", (int) (main.getWindow().getDecorView().getWidth() * 0.7), dialog.getWindow().getDecorView().getWidth());
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        ((android.widget.EditText) dialog.findViewById(R.id.et_remark)).setText(" 缺件 ");
        dialog.findViewById(R.id.bt_sure).performClick();
        assertFalse(dialog.isShowing());
        // Once the repair is suspended, the row's break button becomes INVISIBLE, which is how the
        // test sees the change.
        waitFor(() -> rowOf(main, RepairInFragment.class, "粤C67890").findViewById(R.id.tv_break).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void theBreakDialogRefusesNoReasonOrMoreThanFive() throws Exception {
        MainActivity main = loginAndOpen("jx", MainActivity.class);
        ViewGroup tags = reasons(main, "粤C67890");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no reason checked, confirm is refused and the dialog stays open.
        dialog.findViewById(R.id.bt_sure).performClick();
        assertTrue(dialog.isShowing());
        // Checking all six goes past the limit of five, so confirm is refused again.
        for (int i = 0; i < 6; i++) {
            tags.getChildAt(i).performClick();
        }
        dialog.findViewById(R.id.bt_sure).performClick();
        assertTrue(dialog.isShowing());
        // Tapping each tag again unchecks them all, back to zero reasons, which is refused as
        // well.
        for (int i = 0; i < 6; i++) {
            tags.getChildAt(i).performClick();
        }
        dialog.findViewById(R.id.bt_sure).performClick();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void finishingARepairMovesItToRepairOut() throws Exception {
        MainActivity main = loginAndOpen("jx", MainActivity.class);
        click(main, R.id.ll_repairin);
        rowOf(main, RepairInFragment.class, "粤C67890").findViewById(R.id.tv_finish).performClick();
        // Confirming the finish dialog sends the order to the repair-out tab at page index 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        waitFor(onTab(main, 2));
        assertTrue(texts(rowOf(main, RepairOutFragment.class, "粤C67890")).contains("粤C67890"));
    }
}
