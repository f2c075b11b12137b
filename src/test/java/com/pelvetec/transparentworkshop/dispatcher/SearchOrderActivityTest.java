/*
 * Tests order search by plate text. search() logs in only when no token is stored, types the text
 * and taps search, and results land asynchronously in the screen's RecyclerView. The tests cover
 * partial plate matching and row actions, closing the progress dialog after a refused action,
 * leaving mid-search, and blank text sending nothing.
 */
package com.pelvetec.transparentworkshop.dispatcher;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelvetec.transparentworkshop.AppTestCase;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.activity.home.DispatcherActivity;
import com.pelvetec.transparentworkshop.dispatcher.activity.home.SearchOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchOrderActivityTest extends AppTestCase {

    private SearchOrderActivity search(String text) throws Exception {
        // Login is skipped when a token is stored, so a token the test has just written is kept
        // for the search.
        if (!prefs().contains("token")) {
            login("dd", "123456");
        }
        SearchOrderActivity screen = Robolectric.buildActivity(SearchOrderActivity.class).setup().get();
        type(screen, R.id.search_order, text);
        click(screen, R.id.btn_search);
        return screen;
    }

    private static RecyclerView results(SearchOrderActivity screen) {
        return (RecyclerView) screen.findViewById(R.id.recyclerView);
    }

    @Test
    public void aPartOfThePlateFindsTheOrdersAndTheirActions() throws Exception {
        // The lower-case query must find upper-case E plates, while an A plate must not appear.
        final SearchOrderActivity screen = search("粤e");
        waitFor(new Callable<Object>() {
            @Override
            public Object call() {
                return row(results(screen), "粤E01234");
            }
        });
        assertNull(row(results(screen), "粤A12345"));
        // The checked order's continue button opens the dispatch screen with a SearchOrder_Checked
        // extra.
        row(results(screen), "粤E90123").findViewById(R.id.continue_dispatcher).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(DispatcherActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra("SearchOrder_Checked"));
    }

    @Test
    public void aRefusedLookupClosesTheProgressDialog() throws Exception {
        login("dd", "123456");
        String token = prefs().getString("token", "");
        // Each case is a query and a plate to act on; the plate's prefix picks the action,
        // car_checked for the E plate and dispatching for the D plate.
        String[][] cases = {{"粤e", "粤E90123"}, {"粤d8", "粤D89012"}};
        for (final String[] c : cases) {
            // The saved token is restored before each search so the search succeeds, and only the
            // later row action gets the spoiled token.
            prefs().edit().putString("token", token).commit();
            final SearchOrderActivity screen = search(c[0]);
            waitFor(() -> row(results(screen), c[1]));
            prefs().edit().putString("token", "not-a-token").commit();
            row(results(screen), c[1]).findViewById(c[1].startsWith("粤E") ? R.id.car_checked : R.id.dispatching).performClick();
            final Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            waitFor(() -> !progress.isShowing());
        }
    }

    @Test
    public void leavingBeforeTheResultsComeIsSafe() throws Exception {
        login("dd", "123456");
        ActivityController<SearchOrderActivity> controller = Robolectric.buildActivity(SearchOrderActivity.class).setup();
        type(controller.get(), R.id.search_order, "粤");
        controller.get().findViewById(R.id.btn_search).performClick();
        // The screen is paused, stopped and destroyed before settle, so the result arrives after
        // the screen is gone; the test passes if settle throws nothing.
        controller.pause().stop().destroy();
        settle();
    }

    @Test
    public void emptySearchTextSendsNothing() throws Exception {
        login("dd", "123456");
        // The count of dialogs shown so far is taken first; a query of spaces must add no progress
        // dialog and leave the results empty.
        int dialogs = ShadowDialog.getShownDialogs().size();
        SearchOrderActivity screen = search("   ");
        settle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(0, results(screen).getAdapter().getItemCount());
    }
}
