/*
 * Lets the user change their password: onClick checks the old password against the one stored at
 * login, validates the new one twice, then posts it with the edit account as JSON. The OkHttp
 * callback runs off the main thread, so it only turns the parsed result into a Message. nHandler
 * handles that message on the main thread. On success it clears auto-login, closes every activity
 * and reopens the login screen; on failure it shows a toast and closes this page.
 */
package com.pelvetec.transparentworkshop.dispatcher.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetec.transparentworkshop.LoginActivity;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.activity.BaseActivity;
import com.pelvetec.transparentworkshop.dispatcher.bean.DataBase;
import com.pelvetec.transparentworkshop.dispatcher.bean.UPsw;
import com.pelvetec.transparentworkshop.dispatcher.constant.Constants;
import com.pelvetec.transparentworkshop.dispatcher.constant.Url;
import com.pelvetec.transparentworkshop.dispatcher.util.AppManager;
import com.pelvetec.transparentworkshop.dispatcher.util.OkHttpUtil;
import com.pelvetec.transparentworkshop.dispatcher.util.Tools;
import com.pelvetec.transparentworkshop.dispatcher.view.DispatcherToast;
import com.pelvetec.transparentworkshop.dispatcher.view.NavigationBar;
import com.pelvetec.transparentworkshop.technician.constant.Urls;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 修改密码页面
 */
public class UpdatePswActivity extends BaseActivity {

    @BindView(R.id.nb)
    NavigationBar nb;
    @BindView(R.id.et_old_psw)
    EditText etOldPsw;
    @BindView(R.id.et_new_psw)
    EditText etNewPsw;
    @BindView(R.id.et_new_psw_again)
    EditText etNewPswAgain;
    @BindView(R.id.update_sure)
    Button updateSure;

    /**
     * Message codes shared by the callback and nHandler: PARSER_ABNORMAL for unreadable JSON,
     * UPDATE_OK for status 1, and UPDATE_ERROR for any other status or a network failure.
     */
    private static final int PARSER_ABNORMAL = 0;
    private static final int UPDATE_OK = 1;
    private static final int UPDATE_ERROR = 2;
    private Intent intent;

    @Override
    public void addListener() {

    }

    @Override
    public void init() {
        addListener();

        nb.setBackImg(R.mipmap.back, null);
        nb.setTitle(getString(R.string.modify_psw_title));

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_update_psw;
    }

    @OnClick(R.id.update_sure)
    public void onClick() {
        // All three inputs are trimmed first, so surrounding spaces neither count toward the
        // length nor reach the server.
        String oldPsw = etOldPsw.getText().toString().trim();
        String newPsw = etNewPsw.getText().toString().trim();
        String newPswAgain = etNewPswAgain.getText().toString().trim();
        // The old password must be the one the last login used.
        if (!oldPsw.equals(prefsUtil.getString("loginPassword"))) {
            DispatcherToast.toast(this, "原密码错误");
        } else if (TextUtils.isEmpty(newPsw) || newPsw.length() < 6 || newPsw.length() > 16) {
            // The checks run in order and stop at the first failure; the new password must be 6 to
            // 16 characters after trimming, so "12345" (5 characters) fails here, as does an empty
            // field.
            DispatcherToast.toast(this, getString(R.string.enter_new_psw));
        } else if (TextUtils.isEmpty(newPswAgain) || newPswAgain.length() < 6 || newPswAgain.length() > 16) {
            // The repeated entry faces the same bounds before the two entries are compared for
            // equality.
            DispatcherToast.toast(this, getString(R.string.enter_new_psw_again));
        } else if (!newPsw.equals(newPswAgain)) {
            DispatcherToast.toast(this, getString(R.string.enter_psw_not_same));
        } else {
            // 上传数据到服务器，修改密码
            UPsw uPsw = new UPsw(prefsUtil.getEditUserAccount(), newPswAgain);
            // The request body is UPsw serialized by gson, holding the edit account and the
            // confirmed new password, which equals newPsw by this point.
            String bean = gson.toJson(uPsw);
            RequestBody requestBody = RequestBody.create(Constants.JSON, bean);
            // The session token is appended directly to the endpoint URL; the call returns at once
            // and the result arrives in the callback.
            OkHttpUtil.asynchronousPost(Urls.getUrl(prefsUtil.getBaseUrl()) + Url.UPDATE_PASSWORD + prefsUtil.getToken(), requestBody, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure is reported as UPDATE_ERROR, so the page shows the failure
                    // toast and closes.
                    nHandler.sendEmptyMessage(UPDATE_ERROR);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reads the whole body on the callback thread; a JsonParseException goes
                    // through Tools.parserAbnormalMsg with PARSER_ABNORMAL so that nHandler shows
                    // the parse-error toast.
                    String json = response.body().string();
                    try {
                        DataBase dataBase = (DataBase) parserJsonUtil.parserJson(json, DataBase.class);
                        // A null parse result sends no message, which leaves the page open with no
                        // feedback.
                        if (dataBase != null) {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            // Only status 1 counts as success; the Bundle attached to the message
                            // stays empty.
                            if (dataBase.status == 1) {
                                msg.what = UPDATE_OK;
                            } else {
                                msg.what = UPDATE_ERROR;
                            }
                            msg.setData(bundle);
                            nHandler.sendMessage(msg);
                        }
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                        Tools.parserAbnormalMsg(PARSER_ABNORMAL, nHandler);
                    }
                }
            });
        }
    }

    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so it is
     * bound to the main looper and its handleMessage may touch views.
     */
    Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PARSER_ABNORMAL:
                    DispatcherToast.toast(UpdatePswActivity.this, getString(R.string.parser_abnormal));
                    break;
                case UPDATE_OK:
                    // Auto-login is switched off so the login screen asks for the new password;
                    // finishAllActivity runs before startActivity, so the activities tracked by
                    // AppManager are closed before the login screen opens.
                    prefsUtil.saveBoolean("isAutoLogin", false);
                    intent = new Intent(UpdatePswActivity.this, LoginActivity.class);
                    AppManager.getAppManager().finishAllActivity();
                    startActivity(intent);
                    DispatcherToast.toast(UpdatePswActivity.this, "修改密码成功!");
                    break;
                case UPDATE_ERROR:
                    DispatcherToast.toast(UpdatePswActivity.this, "修改密码失败!");
                    // On failure this page closes, so the values entered are discarded.
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
