/*
 * Exercises the app's start-up paths under Robolectric against the backend held by AppTestCase:
 * the launcher entry, the hidden server-address panel, the order of login checks, role refusal and
 * auto-login, the terms dialogs, push handling per role, the ranking page and the update download.
 * Tests drive screens through the inherited helpers click, type, login, waitFor, waitForDialog and
 * settle. They read results from the preferences, toasts, started intents, broadcasts and download
 * requests that Robolectric records.
 */
package com.pelvetec.transparentworkshop;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.pelvetec.transparentworkshop.dispatcher.activity.home.DispatcherHomeActivity;
import com.pelvetec.transparentworkshop.dispatcher.service.UpdateService;
import com.pelvetec.transparentworkshop.technician.activity.main.MainActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    /**
     * Builds a JPush intent whose extra JSON carries only the given status, so push(action,
     * "10080005") carries {"status":"10080005"}.
     */
    private static Intent push(String action, String status) {
        return new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, "{\"status\":\"" + status + "\"}");
    }

    @Test
    public void theLauncherIsTheLoginScreenOfTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        // The application object must be the custom App with push running, and the launch intent
        // the package manager resolves must name LoginActivity.
        assertTrue(app instanceof App);
        assertFalse(JPushInterface.isPushStopped(app));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void threeTapsOpenTheServerAddressPanelWhichSavesTheAddress() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View panel = login.findViewById(R.id.setting_ll);
        // The panel opens only on the third tap of setting_show, so it must still be GONE after
        // two taps.
        click(login, R.id.setting_show);
        click(login, R.id.setting_show);
        assertEquals(View.GONE, panel.getVisibility());
        click(login, R.id.setting_show);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Saving with an empty address is refused with a toast; the expected toast texts all end
        // in a newline.
        click(login, R.id.setting_url);
        assertEquals("服务器地址不能为空\n", toastText());
        // Once the address is filled in, saving stores it under Base_Url and hides the panel
        // again.
        type(login, R.id.content_url, backend.address());
        click(login, R.id.setting_url);
        assertEquals(backend.address(), prefs().getString("Base_Url", ""));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void loginChecksComeInOrderAndTheServersRefusalIsShown() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each press stops at the first unmet check, which fixes the order: agreement box,
        // account, password, then server address.
        click(login, R.id.login_sure);
        assertEquals("请勾选用户协议和隐私声明\n", toastText());
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        click(login, R.id.login_sure);
        assertEquals("请输入账号\n", toastText());
        type(login, R.id.et_name, "dd");
        click(login, R.id.login_sure);
        assertEquals("请输入密码\n", toastText());
        type(login, R.id.et_psw, "wrong");
        click(login, R.id.login_sure);
        assertEquals("请先设置服务器地址\n", toastText());
        // With a server set, the wrong password reaches the backend, whose refusal shows as a
        // dialog while no screen is started.
        prefs().edit().putString("Base_Url", backend.address()).commit();
        click(login, R.id.login_sure);
        waitForDialog("账号或密码错误");
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        // Pointing Base_Url at an address that cannot serve the request turns the outcome into the
        // network-error toast, which is polled for because it arrives asynchronously.
        prefs().edit().putString("Base_Url", "127.0.0.1:1").commit();
        click(login, R.id.login_sure);
        waitFor(() -> "网络异常\n".equals(toastText()));
    }

    @Test
    public void anotherJobCodeIsRefusedAndAutoLoginFollowsASuccess() throws Exception {
        LoginActivity login = openLogin();
        // The account gw logs in with a job code the app does not admit, so the result is a
        // refusal dialog and no started screen.
        type(login, R.id.et_name, "gw");
        type(login, R.id.et_psw, "123456");
        click(login, R.id.login_sure);
        waitForDialog("该账号没有权限登录");
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        // A successful login as yq leaves auto-login on, so a freshly built LoginActivity starts
        // MainActivity by itself without any tap.
        login("yq", "123456");
        final LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = waitFor(() -> shadowOf(again).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void termsAndPrivacyOpenInAWebViewDialog() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The terms link and the privacy link each show an alert dialog, checked through the
        // latest dialog after each click.
        click(login, R.id.tv_protocol);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(login, R.id.tv_declaration);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void pushesRefreshListsAndOpenTheRightScreenForEachRole() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Logged in as a dispatcher, a received push is rebroadcast inside the app; index 0 of the
        // recorded broadcasts is the push this test sent, index 1 must be Suspend_Order and the
        // last Order_Status.
        login("dd", "123456");
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "10080005"));
        settle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("Suspend_Order", sent.get(1).getAction());
        assertEquals("Order_Status", sent.get(sent.size() - 1).getAction());
        // Opening the same push starts DispatcherHomeActivity and passes the JPush extra inside
        // the DD_Bundle bundle.
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "10080005"));
        settle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DispatcherHomeActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBundleExtra("DD_Bundle").getString(JPushInterface.EXTRA_EXTRA).contains("10080005"));

        // After switching to the technician bj, the recorded broadcasts are cleared, so the last
        // one seen afterwards must come from this push, with the action string "4".
        login("bj", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "10080008"));
        settle();
        sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("4", sent.get(sent.size() - 1).getAction());
        // For a technician, opening starts MainActivity with the status as an int extra, so
        // 10080008 arrives as a number and the default 0 would mean it is missing.
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "10080008"));
        settle();
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(10080008, opened.getIntExtra("status", 0));
    }

    @Test
    public void theRankingPageIsTheCompanysOnTheServer() throws Exception {
        login("dd", "123456");
        // The ranking WebView loads a plain-http page on the configured server with the
        // dispatcher's company code, C001 for dd.
        RankingListActivity ranking = Robolectric.buildActivity(RankingListActivity.class).setup().get();
        WebView web = (WebView) ranking.findViewById(R.id.web);
        assertEquals("http://" + backend.address() + "/top/goRepairTop?companyCode=C001", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void updateServiceDownloadsTheApkAndItsCompletionOpensIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String apk = "http://" + backend.address() + "/download/TransparentWorkshop.apk";
        // Robolectric only records startService, so the recorded intent is taken and the real
        // service is built and started from it.
        app.startService(new Intent(app, UpdateService.class).setData(android.net.Uri.parse(apk)));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Storage is reported mounted before the service is created and given its start command.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpdateService service = Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1).get();
        DownloadManager downloads = (DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download request is queued asynchronously, so the test polls until exactly one
        // exists and then checks that it targets the apk URL.
        waitFor(() -> shadowOf(downloads).getRequestCount() == 1);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(apk, shadowOf(request).getUri().toString());
        // Marking the request successful and broadcasting ACTION_DOWNLOAD_COMPLETE must make the
        // app start an installer intent with the package-archive MIME type on the downloaded file.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        settle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("TransparentWorkshop.apk"));
    }
}
