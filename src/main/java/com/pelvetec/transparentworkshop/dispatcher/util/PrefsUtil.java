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
    /**
     * All getters return "", false or 0 when a key is missing.
     */
    private SharedPreferences sp;

//    获取Token，SharedPrefrence中用作向后台请求的参数

    public String getToken() {
        // Returns a query-string fragment to append to a URL. For example, the token abc gives
        // "?access_token=abc". With no stored token it is "?access_token=".
        String token = sp.getString("token", "");
        String str = "?access_token=" + token;
        return str;
    }

    public boolean getBoolean(String key) {
        boolean falg = sp.getBoolean(key, false);
        return falg;
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public boolean saveString(String key, String value) {
        boolean flag = sp.edit().putString(key, value).commit();
        return flag;
    }


    public String getString(String key) {
        String value = sp.getString(key, "");
        return value;
    }


    public boolean saveBoolean(String key, boolean value) {
        boolean flag = sp.edit().putBoolean(key, value).commit();
        return flag;
    }

    //    获取系统的基本路径
    public String getBaseUrl() {

        return sp.getString("Base_Url", "");

    }

    //    存入user对象
    public void saveUserInfs(User userInfs) {

        // The head image URL is stored under "ImageName", which getImageUrl and getUserInfs read
        // back.
        saveString("userAccounts", userInfs.userAccounts);
        saveString("userCode", userInfs.userCode);
        saveString("jobCode", userInfs.jobCode);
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

        User user = new User();
        user.userAccounts = getString("userAccounts");
        user.userCode = getString("userCode");
        user.jobCode = getString("jobCode");
        user.userHead = getString("ImageName");
        user.userName = getString("userName");
        return user;
    }

    public void saveVersionInfs(Version versionInfs) {

        // A null version leaves the stored values unchanged.
        if (versionInfs != null) {
            saveString("versionCode", versionInfs.versionCode);
            saveString("versionUrl", versionInfs.versionUrl);
            saveString("forceUpgrade", versionInfs.forceUpgrade);
        }
    }

    //    存入整数值
    public boolean saveInt(String key, int defValue) {
        boolean success = sp.edit().putInt(key, defValue).commit();
        return success;

    }

    /**
     * Returns 0 for a missing key, so a stored 0 cannot be told apart from an absent one.
     */
    public Integer getInt(String key) {

        int defValue = sp.getInt(key, 0);
        return defValue;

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
        String url = sp.getString("ImageName", "");
        return url;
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

    public PrefsUtil(String spName, Context context) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
}
