/*
 * Process-wide holder of one WeChat API handle. init creates and registers the handle for an
 * activity, thirdLogin sends an authorisation request, and onDestory releases the handle. Calls
 * must follow that order: thirdLogin before init or after onDestory does nothing. On its failure
 * paths it closes the loading dialog shown through ViewUtils before showing a toast.
 */
package com.hzy.wif.utils.ThirdLogin;

import android.app.Activity;

import com.hzy.wif.R;
import com.hzy.wif.base.Constant;
import com.hzy.wif.utils.ToastUtil;
import com.hzy.wif.utils.ViewUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Third-party sign-in through the WeChat open SDK: registers the app, then asks WeChat for an
 * authorisation code; WeChat answers in wxapi.WXEntryActivity.
 */
public class OtherLoginUtils {
    private static final OtherLoginUtils INSTANCE = new OtherLoginUtils();
    private Activity activity;
    private IWXAPI wxApi;

    private OtherLoginUtils() {
    }

    public static OtherLoginUtils getInstence() {
        return INSTANCE;
    }

    /**
     * Calling init again replaces the handle and the activity without unregistering the earlier
     * handle.
     */
    public void init(Activity activity) {
        this.activity = activity;
        wxApi = WXAPIFactory.createWXAPI(activity, Constant.APP_ID, true);
        wxApi.registerApp(Constant.APP_ID);
    }

    public void thirdLogin(LoginType type) {
        // Only WeChat is handled. Other types, or a missing handle, return without closing the
        // loading dialog.
        if (type != LoginType.Wechat || wxApi == null) {
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            ViewUtils.cancelLoadingDialog();
            ToastUtil.myToast(activity, activity.getString(R.string.framework_wechat_not_installed));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns the state unchanged in its response, which ties the answer to this
        // request.
        req.state = "wif_login";
        // false means the request never reached WeChat, so the loading dialog is closed here. On
        // true the dialog stays open until the response is handled elsewhere.
        if (!wxApi.sendReq(req)) {
            ViewUtils.cancelLoadingDialog();
            ToastUtil.myToast(activity, activity.getString(R.string.framework_wechat_failed));
        }
    }

    /**
     * After this, thirdLogin returns early until init runs again.
     */
    public void onDestory() {
        if (wxApi != null) {
            wxApi.unregisterApp();
            wxApi.detach();
            wxApi = null;
        }
        activity = null;
    }
}
