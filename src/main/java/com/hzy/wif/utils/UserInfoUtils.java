/*
 * Keeps the signed-in user's profile, WeChat details and a few settings as strings in one private
 * SharedPreferences file, and rebuilds LoginBean objects from it. After login,
 * saveUserInfo(Context, DataBean) writes each non-empty field under its field name, and
 * getUserInfo and getUserWx read the keys back with "" as the default. The key/value overloads
 * change one entry at a time. A non-empty USERID marks a session: isLogin tests it, getUserId
 * turns its absence into "0", and resetUserInfo blanks it along with the other listed keys.
 */
package com.hzy.wif.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hzy.wif.bean.LoginBean;

import java.lang.reflect.Field;

public class UserInfoUtils {

    /**
     * Key constants name entries in the file; for values stored by the reflective saveUserInfo,
     * they must equal the DataBean field names, because those names become the keys.
     */
    public static final String NICKNAME = "username";
    public static final String REALNAME = "realName";
    public static final String USERID = "userId";

    public static final String TOKEN = "token";
    public static final String HEADIMAGE = "headPortrait";
    public static final String SEX = "sex";
    public static final String ADDRESS = "address";

    public static final String MOBILE = "mobile";
    public static final String PROJECTNAME = "projectName";
    public static final String PROJECTID = "projectId";
    public static final String BINDWECHAT = "bindWeChat";
    public static final String SERVICEDECLARATION = "serviceDeclaration";
    public static final String faceIdentify = "faceIdentify";
    public static final String isManager = "isManager";
    public static final String caseState = "caseState";
    public static final String baseIp = "baseIp";
    public static final String receptionClient = "receptionClient";
    public static final String receptionLd = "receptionLd";
    public static final String IsReception = "isReception";
    public static final String serviceApi = "serviceApi";
    public static final String pageH5 = "pageH5";
    public static final String LO = "lo";
    public static final String LA = "la";
    public static final String isShowIdentify = "isShowIdentify";
    
    /**
     * 微信登录获取的信息
     */
    public static final String wechatSex = "wechatSex";
    public static final String wechatNickname = "wechatNickname";
    public static final String wechatPortrait = "wechatPortrait";
    public static final String wechatCode = "wechatCode";
    /**
     * Holds the same key string as isManager, so both constants address one entry.
     */
    public static final String ISMANAGER = "isManager";

    public static final String regid = "regid";


    /**
     * Every method uses this one file, either through getSharedPreferences or by naming it
     * directly, so a key written by any save method is visible to every reader.
     */
    private static final String CONFIG_NAME = "wisdom";


    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    /**
     * A session counts as open exactly when USERID holds a non-empty string; both a missing key
     * and the "" written by resetUserInfo give false.
     */
    public static boolean isLogin(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        String userId = sp.getString(USERID, "");
        return !TextUtils.isEmpty(userId);
    }

    /**
     * Missing keys come back as "" rather than null, so callers cannot tell an absent entry from a
     * blanked one.
     */
    public static String getUserInfo(Context context, String key) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(key, "");
    }

    /**
     * Builds a fresh DataBean on each call, reading every property from its key with "" as the
     * fallback, so before login or after a reset the bean holds empty strings rather than nulls.
     * The WeChat values go into a new WxModel attached with setWechat.
     */
    public static LoginBean.DataBean getUserInfo(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        LoginBean.DataBean user = new LoginBean.DataBean();
        user.setUserId(sp.getString(USERID, ""));
        user.setRealName(sp.getString(REALNAME, ""));
        user.setHeadPortrait(sp.getString(HEADIMAGE, ""));
        user.setIsManager(sp.getString(ISMANAGER, ""));
        user.setSex(sp.getString(SEX, ""));
        user.setServiceDeclaration(sp.getString(SERVICEDECLARATION, ""));
        user.setBindWeChat(sp.getString(BINDWECHAT, ""));
        user.setFaceIdentify(sp.getString(faceIdentify, ""));
        user.setIsManager(sp.getString(isManager, ""));
        user.setCaseState(sp.getString(caseState, ""));
        user.setBaseIp(sp.getString(baseIp, ""));
        user.setProjectId(sp.getString(PROJECTID, ""));
        user.setReceptionClient(sp.getString(receptionClient, ""));
        user.setToken(sp.getString(TOKEN, ""));
        user.setMobile(sp.getString(MOBILE, ""));


        LoginBean.WxModel wechat=new LoginBean.WxModel();
        wechat.setWechatCode(sp.getString(wechatCode,""));
        wechat.setWechatNickname(sp.getString(wechatNickname,""));
        wechat.setWechatSex(sp.getString(wechatSex,""));
        wechat.setWechatPortrait(sp.getString(wechatPortrait,""));
        user.setWechat(wechat);
        return user;
    }

    public static LoginBean.WxModel getUserWx(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        LoginBean.WxModel wechat=new LoginBean.WxModel();
        wechat.setWechatCode(sp.getString(wechatCode,""));
        wechat.setWechatNickname(sp.getString(wechatNickname,""));
        wechat.setWechatSex(sp.getString(wechatSex,""));
        wechat.setWechatPortrait(sp.getString(wechatPortrait,""));
        return wechat;
    }


    /**
     * Each argument is written only when non-empty, so passing "" or null for one keeps the value
     * already stored under that key. commit() writes synchronously on the calling thread.
     */
    public static void saveUserInfo(Context context, String bindWeChat, String wechatSex, String wechatNickname,String wechatPortrait) {
    	SharedPreferences.Editor editor = getEditor(context);
    	if (!TextUtils.isEmpty(bindWeChat)){
            editor.putString(BINDWECHAT, bindWeChat);
            editor.commit();
        }
    	if (!TextUtils.isEmpty(wechatSex)){
            editor.putString(UserInfoUtils.wechatSex, wechatSex);
            editor.commit();
        }
    	if (!TextUtils.isEmpty(wechatNickname)){
            editor.putString(UserInfoUtils.wechatNickname, wechatNickname);
            editor.commit();
        }
    	if (!TextUtils.isEmpty(wechatPortrait)){
            editor.putString(UserInfoUtils.wechatPortrait, wechatPortrait);
            editor.commit();
        }
        
    }
    /**
     * An empty or null value is ignored rather than stored, so this overload cannot clear an
     * entry; resetUserInfo(Context, String) blanks a single key instead.
     */
    public static void saveUserInfo(Context context, String key,String value) {
    	SharedPreferences.Editor editor = getEditor(context);
    	if (!TextUtils.isEmpty(value)){
            editor.putString(key, value);
            editor.commit();
        }
        
    }

  
    /**
     * Copies the bean by reflection: each declared field whose value is non-null, and whose
     * toString() is non-empty, is stored as that string under the field's own name. Empty fields
     * are skipped, leaving earlier values in place. For example, a bean with userId "42" and an
     * empty realName writes only userId and keeps the old realName.
     */
    public static void saveUserInfo(Context mContext, LoginBean.DataBean userInfo) {
        if (userInfo!=null) {
            SharedPreferences sp = mContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
            Field[] declaredFields = userInfo.getClass().getDeclaredFields();
            SharedPreferences.Editor editor = sp.edit();
            try {
                for (Field field : declaredFields) {
                    field.setAccessible(true);
                    if (field.get(userInfo) != null && !TextUtils.isEmpty(field.get(userInfo).toString())) {
                        editor.putString(field.getName(), field.get(userInfo).toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Commits whatever puts succeeded before an exception, so a failure midway still
                // saves the fields already copied.
                editor.commit();
            }

        }


    }

    /**
     * Blanks the listed keys with "" instead of removing them, so isLogin turns false and
     * getUserId returns "0". isShowIdentify is not in the list and keeps its value.
     */
    public static void resetUserInfo(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USERID, "");
        editor.putString(REALNAME, "");
        editor.putString(NICKNAME, "");
        editor.putString(TOKEN, "");

        editor.putString(HEADIMAGE, "");
        editor.putString(PROJECTID, "");
        editor.putString(isManager, "");
        editor.putString(PROJECTNAME, "");
        editor.putString(SEX, "");
        editor.putString(SERVICEDECLARATION, "");
        editor.putString(BINDWECHAT, "");
        editor.putString(wechatSex, "");
        editor.putString(wechatNickname, "");
        editor.putString(wechatPortrait, "");
        editor.putString(wechatCode, "");

        editor.putString(faceIdentify, "");
        editor.putString(isManager, "");
        editor.putString(caseState, "");
        editor.putString(baseIp, "");
        editor.putString(receptionClient, "");
        editor.putString(serviceApi, "");
        editor.putString(pageH5, "");
        editor.putString(IsReception, "");
        
        
        editor.commit();

    }

    public static void setShowIdentify(Context mContext,String key) {
        SharedPreferences sp = mContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(isShowIdentify,key);
        editor.commit();

    }

    /**
     * When isShowIdentify was never written, the result falls back to the stored isManager value
     * ("" if that is absent), which is read by building the whole user bean.
     */
    public static String getShowIdentify(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        return sp.getString(isShowIdentify,getUserInfo(context).getIsManager());
    }
  
    public static void resetUserInfo(Context mContext,String key) {
        SharedPreferences sp = mContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, "");
        editor.commit();

    }
    
    /**
     * 获取用户ID，未保存时返回"0"
     */
    public static String getUserId(Context mContext) {
        SharedPreferences sp = getSharedPreferences(mContext);
        String userId = sp.getString(USERID, "");
        // TextUtils.isEmpty covers both a missing key and the "" left by resetUserInfo, so either
        // case yields "0".
        if (TextUtils.isEmpty(userId)) {
            return "0";
        }

        return userId;
    }
}
