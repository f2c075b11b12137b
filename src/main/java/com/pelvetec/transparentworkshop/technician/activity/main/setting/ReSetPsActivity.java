/*
 * Lets the signed-in user set a new password and then sends them back to the login screen. onClick
 * trims and checks the two fields, and only when every check passes does it show the loading
 * dialog and call ResetPs. ResetPs posts the stored account name and the new password to the
 * server's editPassword address, with the saved token as the access_token query parameter. Only a
 * successful reply turns off auto-login, finishes the open activities and starts LoginActivity; an
 * error or a failed reply just shows a message and leaves the user on this screen.
 */
package com.pelvetec.transparentworkshop.technician.activity.main.setting;

import http.RequestFactory;
import http.builder.PostRequest;
import http.builder.RequestBuilder;
import http.callback.JsonParser;
import http.callback.JsonCallback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.corelibs.util.ErrorToast;
import com.pelvetec.transparentworkshop.LoginActivity;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.util.AppManager;
import com.pelvetec.transparentworkshop.technician.activity.main.TenicBaseActivity;
import com.pelvetec.transparentworkshop.technician.bean.BaseData;
import com.pelvetec.transparentworkshop.technician.constant.Constant;
import com.pelvetec.transparentworkshop.technician.constant.Urls;
import com.pelvetec.transparentworkshop.technician.logic.NetWordManager;
import com.pelvetec.transparentworkshop.technician.views.CommonNavigationBar;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ReSetPsActivity extends TenicBaseActivity implements View.OnClickListener{

    @BindView(R.id.navi)
    CommonNavigationBar navi;
    @BindView(R.id.new_password)
    EditText newPassword;
    @BindView(R.id.sure_new_password)
    EditText sureNewPassword;
    @BindView(R.id.btn_sure)
    Button btnSure;
    private NetWordManager manager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rsetpassword);
        // Binding must come before init(), because init() calls methods on navi; without it navi
        // is still null.
        ButterKnife.bind(this);
        init();
        addListeners();
    }

    @Override
    public void addListeners() {
        btnSure.setOnClickListener(this);
    }

    @Override
    public void init() {
        navi.setTitle("修改密码");
        navi.setBackImage(R.mipmap.login_left);
        manager = new NetWordManager(this);
    }

    @Override
    public void onClick(View v) {
        // Both values are trimmed, so surrounding spaces neither count toward the length nor get
        // sent; for example, " abc123 " passes as the 6 characters "abc123".
        String newPassWord = newPassword.getText().toString().trim();
        String sureNewPassword1 = sureNewPassword.getText().toString().trim();
        // The checks run in order and each returns on failure, so only the first problem is shown;
        // the confirmation is compared only after the new password has passed every length check.
        if (TextUtils.isEmpty(newPassWord)) {
            ErrorToast.show("请输入新密码");
            return;
        }
        // The bounds are inclusive: 6 and 16 characters are accepted, while 5 and 17 are rejected.
        if (newPassWord.length()<6) {
            ErrorToast.show("请至少输入6位新密码");
            return;
        }
        if (newPassWord.length()>16) {
            ErrorToast.show("密码长度不能超过16位");
            return;
        }
        if (TextUtils.isEmpty(sureNewPassword1)) {
            ErrorToast.show("请确认新密码");
            return;
        }
        if (newPassWord.equals(sureNewPassword1)) {
            // The dialog is shown before the request is sent, and both callbacks below dismiss it.
            loadingDialog.show();
            ResetPs(newPassWord);
        }else{
          ErrorToast.show("两次输入的密码不一致");
        }


    }

    private void ResetPs(String newPassWord) {
        // The endpoint is the address that Urls.getUrl builds from the stored base URL, followed
        // by "editPassword" and the saved token as a query parameter.
        String url=Urls.getUrl(prefsUtil.getBaseUrl())+"editPassword?access_token="+prefsUtil.getString("token");
        final Map<String,Object> map=new HashMap<>();
        // The account name comes from the preferences, not from this screen, so only the password
        // is typed here.
        map.put("username",prefsUtil.getEditUserAccount());
        map.put("password",newPassWord);
        RequestBuilder builder = RequestFactory.create();
        builder.setUrl(url);
        // The cast relies on RequestFactory.create() returning a PostRequest; any other builder
        // type throws ClassCastException here.
        PostRequest postBuilder = (PostRequest) builder;
        postBuilder.setParams(map);
        postBuilder.build()
                .enqueue(new JsonCallback<BaseData>(new JsonParser()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ErrorToast.show("网络异常");
                    }

                    @Override
                    public void onResponse(BaseData response, int id) {
                        // Only status 1 is a success; any other reply shows the server's msg.
                        loadingDialog.dismiss();
                        if (response.status != Constant.STATUS_OK) {
                            ErrorToast.show(response.msg);
                            return;
                        }
                        ErrorToast.show("修改密码成功");
                        // The auto-login flag is cleared before the user is sent to sign in again.
                        prefsUtil.saveBoolean("isAutoLogin", false);
                        // The open activities are finished first and only then is LoginActivity
                        // started, so the login screen is the one left open.
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(mActivity, LoginActivity.class));
                    }
                });


    }
}
