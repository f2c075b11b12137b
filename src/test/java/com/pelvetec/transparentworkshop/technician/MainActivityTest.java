/*
 * Checks that the technician main screen, opened after logging in as jx, fills its three tabs with
 * rows from the server. Tabs are switched through their header views, and the pager index is
 * checked afterwards. The static helpers here are shared with the other technician tests. list
 * locates a tab fragment's inner ListView, rowOf polls that list until a row with the given text
 * appears, and pull sends a synthetic finger drag to an AutoLoadingListView so tests can trigger
 * refresh or load-more the way a user does.
 */
package com.pelvetec.transparentworkshop.technician;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.corelibs.views.AutoLoadingListView;
import com.pelvetec.transparentworkshop.AppTestCase;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.technician.activity.main.MainActivity;
import com.pelvetec.transparentworkshop.technician.fragment.HandTaskFragment;
import com.pelvetec.transparentworkshop.technician.fragment.RepairInFragment;
import com.pelvetec.transparentworkshop.technician.fragment.RepairOutFragment;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTestCase {

    /**
     * Walks the activity's attached fragments for the first instance of the tab class. Its view
     * must already exist, because getView is dereferenced without a check. If no match yields a
     * list, it throws an AssertionError naming the tab.
     */
    static ListView list(MainActivity main, Class<? extends Fragment> tab) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                // Tries every tab's list id so that one helper serves all three fragments; the
                // first id present in that fragment's view wins.
                for (int id : new int[]{R.id.lv_handtask, R.id.lv_repairin, R.id.lv_repairout}) {
                    View found = fragment.getView().findViewById(id);
                    if (found != null) {
                        // The AutoLoadingListView wraps the real ListView, and rows live in its
                        // refreshable view.
                        return ((AutoLoadingListView) found).getRefreshableView();
                    }
                }
            }
        }
        throw new AssertionError(tab.getSimpleName());
    }

    /** Drags a finger dy pixels over the list (negative: upwards) and lets go. */
    static void pull(AutoLoadingListView list, int dy) {
        // Every event shares this down time, as one gesture requires.
        long time = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2, y = list.getHeight() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves 10 ms apart spread the drag evenly: with dy = -400, each step adds -20
        // pixels, reaching the full 400 above the middle at 200 ms.
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
        }
        // The up event lands at the full offset 10 ms after the last move, which ends the gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 210, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Shows the tab as the user does and waits for its row with text. */
    static View rowOf(final MainActivity main, final Class<? extends Fragment> tab, final String text) throws Exception {
        return waitFor(new Callable<View>() {
            @Override
            public View call() {
                // Re-reads the list on each attempt, since the fragment and its rows may not exist
                // yet on an early poll.
                return row(list(main, tab), text);
            }
        });
    }

    @Test
    public void theThreeTabsFillFromTheServer() throws Exception {
        MainActivity main = loginAndOpen("jx", MainActivity.class);
        rowOf(main, HandTaskFragment.class, "粤B45678");
        // Once the hand task tab has loaded, the message count view must read 1.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_message)).getText().toString());
        // Tapping the tab header switches the pager, and rowOf then waits for that fragment's
        // rows.
        click(main, R.id.ll_repairin);
        rowOf(main, RepairInFragment.class, "粤C67890");
        click(main, R.id.ll_repairout);
        rowOf(main, RepairOutFragment.class, "粤E90123");
        // The third header leaves the pager at page index 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pvr_user_pager)).getCurrentItem());
    }
}
