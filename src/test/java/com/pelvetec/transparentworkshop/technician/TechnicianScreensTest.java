/*
 * Checks the technician's secondary screens: search with its result handed back to main, the
 * status extra, the double back-press exit and logout on main, settings and its entries, avatar
 * upload, and password reset. A screen opened for a result is built by hand from the Intent its
 * caller started, because Robolectric only records that Intent. The outcome then goes back through
 * receiveResult. belowStatusBar applies a 24-pixel top inset to a layout root to check that the
 * root pads itself below the status bar. Several steps point Base_Url or token at bad values and
 * then restore them, so later requests in the same test depend on that order.
 */
package com.pelvetec.transparentworkshop.technician;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.corelibs.views.AutoLoadingListView;
import com.pelvetec.transparentworkshop.AppTestCase;
import com.pelvetec.transparentworkshop.LoginActivity;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.RankingListActivity;
import com.pelvetec.transparentworkshop.technician.activity.main.MainActivity;
import com.pelvetec.transparentworkshop.technician.activity.main.SearchActivity;
import com.pelvetec.transparentworkshop.technician.activity.main.setting.ReSetPsActivity;
import com.pelvetec.transparentworkshop.technician.activity.main.setting.SettingActivity;
import com.pelvetec.transparentworkshop.technician.fragment.RepairOutFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static com.pelvetec.transparentworkshop.technician.MainActivityTest.pull;
import static com.pelvetec.transparentworkshop.technician.MainActivityTest.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TechnicianScreensTest extends AppTestCase {

    private static ListView results(SearchActivity search) {
        // The search list is an AutoLoadingListView, and its rows are in the inner ListView.
        return ((AutoLoadingListView) search.findViewById(R.id.lv_search)).getRefreshableView();
    }

    /** Whether the screen's layout keeps its content below a status bar that the window insets. */
    private static boolean belowStatusBar(Activity screen) {
        // The first child of the content frame is the root of the inflated layout.
        View root = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // A root that fits system windows takes the inset as its top padding, so a padding of 24
        // means the content starts below the bar.
        root.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 0)).build());
        return root.getPaddingTop() == 24;
    }

    @Test
    public void aSearchResultsActionTakesMainToItsTab() throws Exception {
        MainActivity main = loginAndOpen("jx", MainActivity.class);
        click(main, R.id.ll_search);
        // Main opens search for a result, and this Intent is reused both to build search and to
        // return its result.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        assertTrue(belowStatusBar(search));
        // Pulling up on the not yet searched list must end at once.
        pull((AutoLoadingListView) search.findViewById(R.id.lv_search), -400);
        assertFalse(((AutoLoadingListView) search.findViewById(R.id.lv_search)).isRefreshing());
        String address = prefs().getString("Base_Url", "");
        // With an unreachable address, the pull-down refresh fails and must still stop; the saved
        // address is then restored for the real search.
        prefs().edit().putString("Base_Url", "127.0.0.1:1").commit();
        pull((AutoLoadingListView) search.findViewById(R.id.lv_search), 400);
        waitFor(() -> !((AutoLoadingListView) search.findViewById(R.id.lv_search)).isRefreshing());
        prefs().edit().putString("Base_Url", address).commit();
        // A partial plate filters the results, and one known row is awaited to show that the list
        // has loaded.
        type(search, R.id.et_search, "粤");
        waitFor(() -> row(results(search), "粤E90123"));
        // Finishing a row from search makes search finish with result code SearchActivity.FINISH.
        row(results(search), "粤C67890").findViewById(R.id.tv_finish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        waitFor(search::isFinishing);
        assertEquals(SearchActivity.FINISH, shadowOf(search).getResultCode());
        // Passing that code to main moves it to page 2, where the finished order must show.
        shadowOf(main).receiveResult(open, shadowOf(search).getResultCode(), null);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pvr_user_pager)).getCurrentItem());
        rowOf(main, RepairOutFragment.class, "粤C67890");
        type(search, R.id.et_search, " ");
        // A blank query must leave no data rows: the adapter count minus header and footer views
        // comes to 0.
        assertEquals(0, results(search).getAdapter().getCount() - results(search).getHeaderViewsCount() - results(search).getFooterViewsCount());
    }

    @Test
    public void aRecreatedMainStillTakesASearchResult() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, login("jx", "123456")).setup();
        // recreate replaces the activity, so controller.get() now returns the new instance, and
        // its result handling is what gets checked.
        controller.recreate();
        MainActivity main = controller.get();
        click(main, R.id.ll_search);
        // The FINISH code alone, with no data, must select page 2.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, SearchActivity.FINISH, null);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pvr_user_pager)).getCurrentItem());
        rowOf(main, RepairOutFragment.class, "粤E90123");
    }

    @Test
    public void statusExtraRingButtonAndBackKey() throws Exception {
        Intent home = login("jx", "123456");
        // This status value opens main on page index 1 instead of the first page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home.putExtra("status", 10080006)).setup().get();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pvr_user_pager)).getCurrentItem());
        // The first back press only shows a toast and keeps main open; the second, right after it,
        // finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出透明车间", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
        main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        click(main, R.id.right_lin);
        // Confirming logout opens the login screen. Because the flag is read with a default of
        // true, the check fails unless auto-login was stored as false.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs().getBoolean("isAutoLogin", true));
    }

    @Test
    public void settingsShowTheUserAndOpenItsEntries() throws Exception {
        MainActivity main = loginAndOpen("jx", MainActivity.class);
        assertTrue(belowStatusBar(main));
        click(main, R.id.back);
        // Settings is built separately because Robolectric only records the started Intent.
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("李机修", ((TextView) settings.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("当前版本号为1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        click(settings, R.id.rl_checkversion);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        click(settings, R.id.rl_ranking_list);
        assertEquals(RankingListActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, R.id.rl_resetps);
        // Reset password is opened for a result, so it shows up in getNextStartedActivityForResult
        // rather than getNextStartedActivity.
        assertEquals(ReSetPsActivity.class.getName(), shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(belowStatusBar(settings));
        Rect arrow = new Rect();
        // getGlobalVisibleRect returns whether any part of the back arrow is visible and fills
        // arrow, whose width must then be non-zero.
        assertTrue(settings.findViewById(R.id.back_image).getGlobalVisibleRect(arrow) && arrow.width() > 0);
        click(settings, R.id.back);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aPickedPictureBecomesTheTechniciansAvatar() throws Exception {
        login("jx", "123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.rl_setheadimage);
        // This button starts a picker for a result; the Intent from pickedPicture is handed back
        // as that result's data.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_takephoto2).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, pickedPicture(settings));
        waitFor(() -> "头像设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Each poll logs in again and then reads ImageName from prefs, until it starts with the
        // upload path and the U002 prefix.
        waitFor(() -> login("jx", "123456") != null && prefs().getString("ImageName", "").startsWith("/upload/U002-"));
    }

    @Test
    public void resetPasswordChecksThenChangesIt() throws Exception {
        login("jx", "123456");
        ReSetPsActivity reset = Robolectric.buildActivity(ReSetPsActivity.class).setup().get();
        assertTrue(belowStatusBar(reset));
        // Each row holds the new password, the confirmation and the expected toast. The order of
        // the screen's checks decides which toast wins: 17 characters with an empty confirmation
        // gets the length message, not the confirmation one.
        String[][] refused = {{"", "", "请输入新密码"}, {"12345", "12345", "请至少输入6位新密码"},
                {"12345678901234567", "", "密码长度不能超过16位"}, {"123456", "", "请确认新密码"}, {"123456", "654321", "两次输入的密码不一致"}};
        for (String[] c : refused) {
            type(reset, R.id.new_password, c[0]);
            type(reset, R.id.sure_new_password, c[1]);
            click(reset, R.id.btn_sure);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        type(reset, R.id.new_password, "abcdef");
        type(reset, R.id.sure_new_password, "abcdef");
        String token = prefs().getString("token", "");
        // With a bad token the change is refused, the toast asks for a new login, and no screen
        // starts; the real token is then put back for the successful try.
        prefs().edit().putString("token", "not-a-token").commit();
        click(reset, R.id.btn_sure);
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(reset).getNextStartedActivity());
        prefs().edit().putString("token", token).commit();
        click(reset, R.id.btn_sure);
        waitFor(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        // The new password must now log jx in to the main screen.
        assertEquals(MainActivity.class.getName(), login("jx", "abcdef").getComponent().getClassName());
    }
}
