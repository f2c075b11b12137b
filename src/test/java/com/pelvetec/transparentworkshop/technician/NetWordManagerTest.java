/*
 * Exercises work order paging, first by calling NetWordManager directly with a recording callback
 * and then by pulling the lists on the main screen. The callback turns each outcome into a string
 * in one shared list, so the number and order of entries show which callback fired and with what.
 * The pulls check three things: pulling up past the last page stops at once, pulling down
 * refreshes and ends with rows still shown, and a refresh against an unreachable address still
 * stops on each of the three tab lists.
 */
package com.pelvetec.transparentworkshop.technician;

import com.android.volley.VolleyError;
import com.bm.corelibs.net.NetworkCallbacks;
import com.bm.corelibs.views.AutoLoadingListView;
import com.pelvetec.transparentworkshop.AppTestCase;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.technician.activity.main.MainActivity;
import com.pelvetec.transparentworkshop.technician.bean.BaseData;
import com.pelvetec.transparentworkshop.technician.logic.NetWordManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.pelvetec.transparentworkshop.technician.MainActivityTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NetWordManagerTest extends AppTestCase {

    @Test
    public void pagingStopsAfterTheLastPage() throws Exception {
        MainActivity main = loginAndOpen("jx", MainActivity.class);
        final List<String> seen = new ArrayList<>();
        NetworkCallbacks.ResponseCallback<BaseData> callback = new NetworkCallbacks.ResponseCallback<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                // Status 1 counts as success and is summarised as list size and page count; any
                // other status records the server's msg.
                seen.add(data.status != 1 ? data.msg : data.data.workOrderList.list.size() + " of " + data.data.workOrderList.pages + " pages");
            }

            @Override
            public void onErrResponse(VolleyError error) {
                seen.add("error");
            }

            @Override
            public void onAllPageLoaded(int pageIndex, int pageCount) {
                seen.add("all loaded at " + pageIndex + "/" + pageCount);
            }
        };
        NetWordManager manager = new NetWordManager(main);
        String token = prefs().getString("token", "");
        // The first page arrives asynchronously, hence the wait for one entry.
        manager.getFirst("C001", "10090005", token, "U002", callback);
        waitFor(() -> seen.size() == 1);
        // With only one page, asking for page index 1 is answered synchronously through
        // onAllPageLoaded with 2/1, which is why the assertion runs without waiting.
        manager.getNext("C001", "10090005", token, "U002", 1, callback);
        assertEquals("[1 of 1 pages, all loaded at 2/1]", seen.toString());
        // A bogus token yields a non-1 status, so the server's msg becomes the third entry.
        manager.getFirst("C001", "10090005", "not-a-token", "U002", callback);
        waitFor(() -> seen.size() == 3);
        assertEquals("登录已失效，请重新登录", seen.get(2));
        AutoLoadingListView tasks = (AutoLoadingListView) main.findViewById(R.id.lv_handtask);
        // Waits until the first page is on screen before pulling.
        waitFor(() -> row(tasks.getRefreshableView(), "粤B45678"));
        // Negative dy drags upwards, asking for more; with every page already loaded, the list
        // must not stay refreshing.
        pull(tasks, -400);
        assertFalse("a pull up past the last page ends at once", tasks.isRefreshing());
        pull(tasks, 400);
        assertTrue(tasks.isRefreshing());
        waitFor(() -> !tasks.isRefreshing() && row(tasks.getRefreshableView(), "粤B45678") != null);
        // Port 1 on loopback has no listener, so each tab's refresh fails and must still leave the
        // refreshing state.
        prefs().edit().putString("Base_Url", "127.0.0.1:1").commit();
        for (int id : new int[]{R.id.lv_handtask, R.id.lv_repairin, R.id.lv_repairout}) {
            AutoLoadingListView list = (AutoLoadingListView) main.findViewById(id);
            pull(list, 400);
            assertTrue(list.isRefreshing());
            waitFor(() -> !list.isRefreshing());
        }
    }
}
