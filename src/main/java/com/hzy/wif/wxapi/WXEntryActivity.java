/*
 * Receives the results that the WeChat SDK sends back to the app and turns them into a login
 * outcome, or closes the screen after a share. Both onCreate and onNewIntent pass the delivered
 * intent to handleIntent, which calls back into onResp. A successful authorization starts a
 * two-step HTTP chain. getToken trades the code for an openid and access token and stores the
 * openid in parmInfo. getUserInfo then fetches the profile and posts it on the default EventBus.
 * On failure paths the loading dialog is cancelled and the activity finishes.
 */
package com.hzy.wif.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hzy.wif.R;
import com.hzy.wif.base.Constant;
import com.hzy.wif.base.MessageWrap;
import com.hzy.wif.bean.WeChatUserInfo;
import com.hzy.wif.http.HttpStringCallBack;
import com.hzy.wif.http.OkGoRequest;
import com.hzy.wif.utils.ThirdLogin.ParmInfo;
import com.hzy.wif.utils.ToastUtil;
import com.hzy.wif.utils.ViewUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信客户端回调activity，实现 IWXAPIEventHandler 接口
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having run
     * first.
     */
    private IWXAPI wxapi;
    /**
     * Carries the openid from getToken to getUserInfo, which reads it to build its URL, so
     * setOpenId must happen before that request.
     */
    private ParmInfo parmInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parmInfo = new ParmInfo();
        //初始化wxapi
        wxapi = WXAPIFactory.createWXAPI(this, Constant.APP_ID);
        // Parses the launching intent and calls onReq or onResp on this activity, which acts as
        // the handler.
        wxapi.handleIntent(this.getIntent(), this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent first, so that getIntent returns the new delivery instead of
        // the one from creation.
        setIntent(intent);
        wxapi.handleIntent(this.getIntent(), this);
    }
    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    // 这里用不到
    public void onReq(BaseReq req) {
    }
    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    // app发送消息给微信，处理返回消息的回调
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            /**
             * 处理微信授权登陆
             */
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The activity stays open here; each outcome of the HTTP chain that follows
                    // finishes it.
                    getToken(resp.code);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ViewUtils.cancelLoadingDialog();
                    Toast.makeText(this, getString(R.string.cancel_login), Toast.LENGTH_LONG).show();
                    finish();
                    break;
                // Falls through to default, so every error code other than OK and user-cancel gets
                // the same grant-failed handling.
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                default:
                    ViewUtils.cancelLoadingDialog();
                    Toast.makeText(this, getString(R.string.privilege_grant_failed), Toast.LENGTH_LONG).show();
                    finish();
                    break;
            }
        } else if(baseResp instanceof SendMessageToWX.Resp) {
            /*
            * 处理微信分享返回
            * */
            switch (baseResp.getType()) {
                // A share response of any other type breaks without finishing, which leaves the
                // activity open.
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:// 分享
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取openid accessToken值用于后期操作
     * @param code 请求码
     */
    private void getToken(final String code) {
        OkGoRequest.get(this).url("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Constant.APP_ID +
                "&secret=" + Constant.APP_KEY + "&code=" + code + "&grant_type=authorization_code")
                .doGet(new HttpStringCallBack() {
                    @Override public void onSuccess(String json) {
                        try {
                            WeChatUserInfo weChatUserInfo = new Gson().fromJson(json, WeChatUserInfo.class);
                            // An empty or null openid stops the chain, because the profile request
                            // needs it.
                            if (!TextUtils.isEmpty(weChatUserInfo.getOpenid())){
                                // 保存openid，并用access_token获取个人信息
                                parmInfo.setOpenId(weChatUserInfo.getOpenid());

                                // The loading dialog is not cancelled on this path; getUserInfo's
                                // success branch also leaves it showing.
                                getUserInfo(weChatUserInfo.getAccess_token());
                            }else{
                                ToastUtil.myToast(WXEntryActivity.this,"获取信息失败");
                                ViewUtils.cancelLoadingDialog();
                                WXEntryActivity.this.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ViewUtils.cancelLoadingDialog();
                            WXEntryActivity.this.finish();
                        }
                    }

                    // Called when the HTTP request itself fails, as opposed to a response body
                    // that lacks an openid.
                    @Override public void onFailure(int error_code, String msg) {
                        ToastUtil.myToast(WXEntryActivity.this,WXEntryActivity.this.getString(R.string.privilege_grant_failed));
                        ViewUtils.cancelLoadingDialog();
                        WXEntryActivity.this.finish();
                    }
                });
    }

    /**
     * 获取个人信息
     */
    private void getUserInfo(String access_token) {
        OkGoRequest.get(this).url("https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token +
                "&openid=" + parmInfo.getOpenId()).doGet(new HttpStringCallBack() {

            @Override public void onSuccess(String json) {

                try {
                    // Reuses WeChatUserInfo to parse the profile response as well as the token
                    // response.
                    WeChatUserInfo weChatUserInfo = new Gson().fromJson(json, WeChatUserInfo.class);
                    // 发送事件 3 代表微信
                    EventBus.getDefault().post(MessageWrap.getInstance("3", "", "", weChatUserInfo));
                    // Finishes without cancelling the loading dialog; subscribers get the profile
                    // wrapped in MessageWrap.
                    WXEntryActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewUtils.cancelLoadingDialog();
                    WXEntryActivity.this.finish();
                }
            }

            // Handles a failed profile request the same way as a failed token request: toast,
            // cancel the dialog, finish.
            @Override public void onFailure(int error_code, String msg) {
                ToastUtil.myToast(WXEntryActivity.this,WXEntryActivity.this.getString(R.string.privilege_grant_failed));
                ViewUtils.cancelLoadingDialog();
                WXEntryActivity.this.finish();
            }
        });
    }

}
