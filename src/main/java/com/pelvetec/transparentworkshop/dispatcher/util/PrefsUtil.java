/*
 * Reads and writes app settings in a private SharedPreferences file named in the constructor.
 * Saves go through commit, which writes synchronously and returns whether the write succeeded.
 * Missing keys read as an empty string, false or 0. User and Company data are stored as separate
 * string keys, and getUserInfs rebuilds a User by reading those keys back.
 */
package com.pelvetec.transparentworkshop.dispatcher.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvetec.transparentworkshop.dispatcher.bean.Company;
import com.pelvetec.transparentworkshop.dispatcher.bean.User;
import com.pelvetec.transparentworkshop.dispatcher.bean.Version;

/**
 * SharedPreferences基础工具类
 */
public class PrefsUtil {
    private SharedPreferences sp;

//    获取Token，SharedPrefrence中用作向后台请求的参数

    public String getToken() {
        // Returns a query string to append to a request url. With no saved token it is just
        // "?access_token=".
        return "?access_token=" + sp.getString("token", "");
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean saveString(String key, String value) {
        return sp.edit().putString(key, value).commit();
    }


    public String getString(String key) {
        return sp.getString(key, "");
    }


    public boolean saveBoolean(String key, boolean value) {
        return sp.edit().putBoolean(key, value).commit();
    }

    //    获取系统的基本路径
    public String getBaseUrl() {

        return sp.getString("Base_Url", "");

    }

    //    存入user对象
    public void saveUserInfs(User userInfs) {

        // Each field is committed on its own and the returned results are not checked, so the
        // fields are not written as one unit.
        saveString("userAccounts", userInfs.userAccounts);
        saveString("userCode", userInfs.userCode);
        saveString("jobCode", userInfs.jobCode);
        // userHead is stored under ImageName, the key that getImageUrl and getUserInfs read.
        saveString("ImageName", userInfs.userHead);
        saveString("userName", userInfs.userName);

    }

    //    存入Company对象
    public void saveCompanyInfs(Company companyInfs) {

        saveString("companyCode", companyInfs.companyCode);
        saveString("companyName", companyInfs.companyName);

    }

    //    获取userInfs对象
    public User getUserInfs() {

        // Builds a fresh User from the saved keys; a field that was never saved comes back as an
        // empty string, not null.
        User user = new User();
        user.userAccounts = getString("userAccounts");
        user.userCode = getString("userCode");
        user.jobCode = getString("jobCode");
        user.userHead = getString("ImageName");
        user.userName = getString("userName");
        return user;
    }

    /**
     * A null Version is ignored and leaves the saved version keys as they were.
     */
    public void saveVersionInfs(Version versionInfs) {

        if (versionInfs != null) {
            saveString("versionCode", versionInfs.versionCode);
            saveString("versionUrl", versionInfs.versionUrl);
            saveString("forceUpgrade", versionInfs.forceUpgrade);
        }
    }

    //    存入整数值
    public boolean saveInt(String key, int value) {
        return sp.edit().putInt(key, value).commit();

    }

    /**
     * Returns a boxed Integer that is 0 when the key is missing.
     */
    public Integer getInt(String key) {

        return sp.getInt(key, 0);

    }

    //    获取用户账号
    public String getUserAccounts() {
        return sp.getString("userAccounts", "");
    }

    //    获取编辑界面的账号
    public String getEditUserAccount() {
        return sp.getString("edit_account", "");
    }

    //    获取用户编号
    public String getUserCode() {
        return sp.getString("userCode", "");
    }

    //    获取职位代码
    public String getJobCode() {
        return sp.getString("jobCode", "");
    }

    //    获取账户头像的URL地址
    public String getImageUrl() {
        return sp.getString("ImageName", "");
    }

    //    获取公司名称
    public String getCompanyName(){
        return sp.getString("companyName","");
    }

    //    获取公司编号
    public String getCompanyCode(){
        return sp.getString("companyCode","");
    }

    //    获取新版本更新信息
    public String getVersionCode() {
        return sp.getString("versionCode", "");
    }

    public String getVersionUrl() {
        return sp.getString("versionUrl", "");
    }

    public String getForceUpgrade() {
        return sp.getString("forceUpgrade", "");
    }

    public String getUserName() {
        return sp.getString("userName", "");
    }

    /**
     * MODE_PRIVATE limits the file to this app, and instances built with the same name share one
     * preferences file.
     */
    public PrefsUtil(String spName, Context context) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
}
