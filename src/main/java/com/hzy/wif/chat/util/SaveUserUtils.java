/*
 * Sends chat-related requests to the backend through OkGoRequest. getUserInfo fetches one user's
 * profile and stores it as an EaseUser in the local contact database. saveMessages posts a message
 * record built from the caller's values and the stored projectId and mobile. Both requests
 * complete asynchronously, and failures are left unhandled.
 */
package com.hzy.wif.chat.util;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.hyphenate.easeui.domain.EaseUser;
import com.hzy.wif.base.Constant;
import com.hzy.wif.chat.ChatUserBean;
import com.hzy.wif.chat.db.DemoDBManager;
import com.hzy.wif.http.HttpStringCallBack;
import com.hzy.wif.http.OkGoRequest;
import com.hzy.wif.utils.CommonUtil;
import com.hzy.wif.utils.UserInfoUtils;

public class SaveUserUtils {
    public static void getUserInfo(final Activity context, final String id) {

        OkGoRequest.get(context)
                .url(Constant.getUser)
                .params("userId", id)
                .doGet(new HttpStringCallBack() {

                    //请求返回数据获取成功，response即返回值
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Only a non-null response whose code reads "0" is parsed; if parsing
                            // throws or the data list is null, the catch block logs it and nothing
                            // is saved.
                            if (response != null && CommonUtil.getCode(response, context).equals("0")) {
                                ChatUserBean userBean = new Gson().fromJson(response, ChatUserBean.class);
                                EaseUser easeUser = new EaseUser(id);
                                // An empty data list still saves a contact that carries only the
                                // id; otherwise the first record supplies the avatar and nickname.
                                if (userBean.getData().size() > 0) {
                                    easeUser.setAvatar(userBean.getData().get(0).getHeadPortrait());
                                    easeUser.setNickname(userBean.getData().get(0).getRealName());
                                }
                                DemoDBManager.getInstance().saveContact(easeUser);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    //code属性获取返回码，例如http的200，404等，message获取错误提示
                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }

    /**
     * The msgId argument is sent as the msg parameter, and the msgId parameter goes out empty.
     * fromUser is the given id, and toUser is the logged-in user's stored mobile.
     */
    public static void saveMessages(Context context, final String id, final String msgId, final String type) {
        OkGoRequest.get(context)
                .url(Constant.saveMessages)//请求接口
                .params("projectId", UserInfoUtils.getUserInfo(context, "projectId"))
                .params("fromUser", id)
                .params("msgId", "")
                .params("msg", msgId)
                .params("mtype", type)
                .params("toUser", UserInfoUtils.getUserInfo(context, "mobile"))
                .doPost(new HttpStringCallBack() {

                    //请求返回数据获取成功，response即返回值
                    @Override
                    public void onSuccess(String response) {

                    }

                    //code属性获取返回码，例如http的200，404等，message获取错误提示
                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }


}
