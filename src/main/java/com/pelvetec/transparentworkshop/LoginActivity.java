/*
 * Login screen that collects account, password and a server base URL, posts them as JSON and
 * routes the user by job code. init restores the saved URL and credentials and, if an earlier
 * login succeeded, logs in again at once. The login button checks consent and input first. The
 * OkHttp callback runs off the UI thread, so it only turns the reply into a Message for nHandler.
 * nHandler dismisses the progress dialog and, on success, stores token, user, company and version
 * data, registers the user code as the JPush alias and opens the dispatcher or technician home. A
 * hidden panel, opened by repeated taps, edits the base URL.
 */
package com.pelvetec.transparentworkshop;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.pelvetec.transparentworkshop.dispatcher.activity.BaseActivity;
import com.pelvetec.transparentworkshop.dispatcher.activity.home.DispatcherHomeActivity;
import com.pelvetec.transparentworkshop.dispatcher.bean.DataBase;
import com.pelvetec.transparentworkshop.dispatcher.bean.LoginJson;
import com.pelvetec.transparentworkshop.dispatcher.constant.Constants;
import com.pelvetec.transparentworkshop.dispatcher.constant.Url;
import com.pelvetec.transparentworkshop.dispatcher.util.OkHttpUtil;
import com.pelvetec.transparentworkshop.dispatcher.util.Tools;
import com.pelvetec.transparentworkshop.dispatcher.view.CustomerDialog;
import com.pelvetec.transparentworkshop.dispatcher.view.DispatcherToast;
import com.pelvetec.transparentworkshop.technician.activity.main.MainActivity;
import com.pelvetec.transparentworkshop.technician.constant.Urls;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.login_sure)
    Button loginSure;
    @BindView(R.id.civ)
    ImageView civ;
    @BindView(R.id.setting_show)
    TextView settingShow;
    @BindView(R.id.setting_ll)
    LinearLayout settingLl;
    @BindView(R.id.setting_url)
    TextView settingUrl;
    @BindView(R.id.content_url)
    EditText contentUrl;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_declaration)
    TextView tvDeclaration;
    @BindView(R.id.cb_protocol)
    CheckBox cbProtocol;
    /**
     * Read from prefs in init; it is saved as true only after a successful login, so a later
     * launch logs in without input.
     */
    private boolean isAutoLogin;
    private String psw;
    private String name;   //账号密码
    /**
     * Target screen chosen in nHandler from the job code.
     */
    private Intent intent;
    /**
     * Taps on the hidden settings trigger; reset to 0 when the panel opens or is hidden.
     */
    private int clickCount = 0;
    /**
     * Preference key used when saving the base URL, both in init and from the settings panel.
     */
    private String base_url = "Base_Url";
    private static final int LOGIN_ERROR = 0;   //登陆失败
    private static final int LOGIN_OK = 1;     //  登陆请求成功
    private static final int PARSER_ABNORMAL = 2;//解析异常
    /**
     * Built on the UI thread when the activity is created, so handleMessage runs there and may
     * touch views; each message first dismisses the progress dialog.
     */
    Handler nHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadProgressDialog.dismiss();
            Bundle data = msg.getData();
            // Null for messages sent without data, such as the empty LOGIN_ERROR from onFailure.
            DataBase loginData = (DataBase) data.getSerializable("Login");
            switch (msg.what) {
                case LOGIN_OK:
                    String job_code = loginData.data.user.jobCode;
                    // Only job code DD, or any code ending in JS, may log in; for example, ABJS
                    // passes, while XY gets a refusal dialog and nothing is saved.
                    if (!job_code.equals("DD") && !job_code.endsWith("JS")) {
                        CustomerDialog dialog = new CustomerDialog(LoginActivity.this, true);
                        dialog.setHintMessage("该账号没有权限登录");
                        dialog.show();
                        Tools.setDialogWidth(dialog, LoginActivity.this);
                        return false;
                    }
                    // DD opens the dispatcher home; the JS codes open the technician main screen.
                    if (job_code.equals("DD")) {
                        intent = new Intent(LoginActivity.this, DispatcherHomeActivity.class);
                    } else {
                        intent = new Intent(LoginActivity.this, MainActivity.class);
                    }
                    // Token, profile, version and credentials are saved before leaving, and
                    // isAutoLogin true makes init log in directly on the next launch.
                    prefsUtil.saveString("token", loginData.data.loginInfo.access_token);
                    prefsUtil.saveCompanyInfs(loginData.data.company);
                    prefsUtil.saveUserInfs(loginData.data.user);
                    prefsUtil.saveString("loginPassword", psw);
                    prefsUtil.saveString("edit_account", name);
                    App.version = loginData.data.version;
                    prefsUtil.saveVersionInfs(loginData.data.version);
                    prefsUtil.saveBoolean("isAutoLogin", true);
                    // The alias ties push messages to this user's code; resumePush runs first so
                    // that a stopped push service is active again.
                    if (JPushInterface.isPushStopped(getApplicationContext())) {
                        JPushInterface.resumePush(getApplicationContext());
                    }
                    JPushInterface.setAlias(getApplicationContext(), loginData.data.user.userCode, null);
                    startActivity(intent);
                    // finish removes the login screen, so Back from the home screen does not
                    // return here.
                    finish();
                    break;
                case LOGIN_ERROR:
                    // A failed request carries no reply.
                    if (loginData == null) {
                        DispatcherToast.toast(LoginActivity.this, "网络异常");
                        return false;
                    }
                    // A refusal by the server: the reply's msg is shown as it is.
                    CustomerDialog dialog = new CustomerDialog(LoginActivity.this, true);
                    dialog.setHintMessage(loginData.msg);
                    dialog.show();
                    Tools.setDialogWidth(dialog, LoginActivity.this);
                    break;
                case PARSER_ABNORMAL:
                    DispatcherToast.toast(LoginActivity.this, getString(R.string.parser_abnormal));
                    break;
            }
            return false;
        }
    });

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void addListener() {

    }

    /**
     * 初始化用户协议和隐私声明
     */
    private void initProtocol() {
        tvProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvProtocol.getPaint().setAntiAlias(true);//抗锯齿

        tvDeclaration.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvDeclaration.getPaint().setAntiAlias(true);//抗锯齿


        // Consent persists across launches; each toggle is saved immediately.
        cbProtocol.setChecked(prefsUtil.getBoolean("isAgreeProtocol"));
        cbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefsUtil.saveBoolean("isAgreeProtocol", isChecked);
            }
        });

    }

    @Override
    public void init() {
        initProtocol();
        // The URL field's text from the layout, read before anything overwrites it.
        String string = contentUrl.getText().toString().trim();
        String s = prefsUtil.getBaseUrl();
        // A saved URL fills the field; with none saved, a non-empty default from the layout
        // becomes the saved URL, so the first login has a server.
        if (!s.isEmpty()) {
            contentUrl.setText(s);
        } else {
            if (!string.isEmpty()) {
                prefsUtil.saveString(base_url, string);
            }
        }
        String editUserAccount = prefsUtil.getEditUserAccount();
        if (!TextUtils.isEmpty(editUserAccount)) {
            etName.setText(editUserAccount);
            etName.setSelection(editUserAccount.length());
            name = editUserAccount;
        }
        // This local psw shadows the field; the field is set only when a password was saved.
        String psw = prefsUtil.getString("loginPassword");
        if (!TextUtils.isEmpty(psw)) {
            etPsw.setText(psw);
            this.psw = psw;
        }
        isAutoLogin = prefsUtil.getBoolean("isAutoLogin");
        // Auto-login reuses the restored name and psw fields, so it needs no input and skips the
        // checks in onClick.
        if (isAutoLogin) {
            requestData();
        }
    }


    //网络请求
    private void requestData() {
        // The user cannot dismiss this dialog; only nHandler closes it.
        loadProgressDialog.show();
        loadProgressDialog.setCanceledOnTouchOutside(false);
        loadProgressDialog.setCancelable(false);
        LoginJson loginJson = new LoginJson(name, psw, "1");
        String json = gson.toJson(loginJson);
        RequestBody requestBody = RequestBody.create(Constants.JSON, json);
        // The address is Urls.getUrl of the saved base URL followed by the login path.
        OkHttpUtil.asynchronousPost(Urls.getUrl(prefsUtil.getBaseUrl()) + Url.LOGIN, requestBody, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // There is no reply object here, so the handler shows the network-error toast.
                nHandler.sendEmptyMessage(LOGIN_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A null parse result, or an exception while reading or parsing, ends in
                    // PARSER_ABNORMAL.
                    DataBase loginData = (DataBase) parserJsonUtil.parserJson(response.body().string(), DataBase.class);
                    if (loginData != null) {
                        Message message = new Message();
                        Bundle data = new Bundle();
                        // Status 1 means success; any other status becomes LOGIN_ERROR with the
                        // reply attached, so its msg can be shown.
                        if (loginData.status == 1) {
                            message.what = LOGIN_OK;
                        } else {
                            message.what = LOGIN_ERROR;
                        }
                        data.putSerializable("Login", loginData);
                        message.setData(data);
                        nHandler.sendMessage(message);

                    } else {
                        Tools.parserAbnormalMsg(PARSER_ABNORMAL, nHandler);
                    }
                } catch (JsonParseException | IOException e) {
                    e.printStackTrace();
                    Tools.parserAbnormalMsg(PARSER_ABNORMAL, nHandler);
                }

            }
        });
    }


    @OnClick({R.id.login_sure, R.id.setting_show, R.id.setting_url, R.id.tv_protocol, R.id.tv_declaration})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_sure://用户点击登入后
                // Checks run in order: consent, name, password, saved base URL; the first failure
                // shows a toast and stops.
                if (!cbProtocol.isChecked()) {
                    DispatcherToast.toast(LoginActivity.this, "请勾选用户协议和隐私声明");
                    return;
                }

                // Trimmed input overwrites name and psw, which requestData then sends.
                name = etName.getText().toString().trim();
                psw = etPsw.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    DispatcherToast.toast(this, getString(R.string.enter_name));
                    return;
                }
                if (TextUtils.isEmpty(psw)) {
                    DispatcherToast.toast(this, getString(R.string.enter_psw));
                    return;
                }
                if (TextUtils.isEmpty(prefsUtil.getBaseUrl())) {
                    DispatcherToast.toast(this, getString(R.string.settings_again));
                    return;
                }
                requestData();
                break;
            case R.id.setting_show://隐藏的设置按钮
                // The count rises before the visibility check: a tap while the panel shows hides
                // it and restarts the count; otherwise the panel opens on the CLICK_COUNT-th tap,
                // filled with the saved URL.
                clickCount += 1;
                if (settingLl.getVisibility() == View.VISIBLE) {
                    settingLl.setVisibility(View.GONE);
                    clickCount = 0;
                    return;
                }
                if (clickCount == Constants.CLICK_COUNT) {
                    contentUrl.setText(prefsUtil.getBaseUrl());
                    settingLl.setVisibility(View.VISIBLE);
                    clickCount = 0;
                }
                break;
            case R.id.setting_url://保存设置好的url
                String s = contentUrl.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    DispatcherToast.toast(this, getString(R.string.settings_hint));
                    return;
                }
                // The result of saveString decides whether the panel closes, or stays open with a
                // failure toast.
                boolean save = prefsUtil.saveString(base_url, contentUrl.getText().toString().trim());
                if (save) {
                    settingLl.setVisibility(View.GONE);
                    DispatcherToast.toast(this, getString(R.string.settings_success));
                } else {
                    settingLl.setVisibility(View.VISIBLE);
                    DispatcherToast.toast(this, getString(R.string.settings_fail));
                }
                break;

            case R.id.tv_protocol:  //用户协议
            case R.id.tv_declaration:  //隐私声明
                // Both links open the same page in a WebView inside a dialog with a single confirm
                // button.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                WebView webView = new WebView(this);
                webView.loadUrl("http://agreement.example/");
                builder.setView(webView);
                builder.setNegativeButton("确定", null);
                AlertDialog dialog = builder.create();
                dialog.show();

                break;


        }

    }

    @Override
    protected void onPause() {
        // JPush is told about pause and resume in step with the activity lifecycle.
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        super.onResume();
    }
}
