/*
 * Static helpers shared across the app. They format and parse dates with the pattern constants,
 * parse numbers with fallbacks, and map server code strings to Chinese labels. getCode reads a
 * server reply's code, showing its message on errors and forcing a re-login dialog on "401". Most
 * helpers return "" or a caller-given default on bad input instead of throwing.
 */
package com.hzy.wif.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hzy.wif.R;
import com.hzy.wif.bean.BaseBean;
import com.hzy.wif.callBack.DialogClickListener;
import com.hzy.wif.ui.mine.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class CommonUtil {

    /**
     * A new SimpleDateFormat is built on each call, so calls never share one formatter, which is
     * not thread-safe.
     */
    public static String getTime(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * time is epoch milliseconds as text; null or non-numeric input such as "abc" gives "" instead
     * of an exception.
     */
    public static String getStrTime(String time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            long millis = Long.valueOf(time);
            return sdf.format(new Date(millis));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns null when the string does not match pattern, so callers must check for null.
     */
    public static Date getDate(String string, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            return sdf.parse(string);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static boolean isSdcardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    //年月日时分秒
    public static final String nianyueri = "yyyy年MM月dd日";
    /**
     * These patterns are meant to be passed as the pattern argument of the date helpers above.
     */
    public static final String nyr = "yyyy-MM-dd";
    public static final String nyrsf = "yyyy-MM-dd HH:mm";
    public static final String nyrsfm = "yyyy-MM-dd HH:mm:ss";

    /**
     * Returns "" for a "401" reply. The dialog only shows if the user was logged in, but stored
     * user info is reset either way. Any other non-"0" code shows the reply's message and is still
     * returned. Any exception, including unparsable JSON or a null code, returns "".
     */
    public static String getCode(String data, Activity context) {
        try {
            BaseBean baseBean = new Gson().fromJson(data, BaseBean.class);
            if ("401".equals(baseBean.getCode())) {
                //外部登录超时
                if (UserInfoUtils.isLogin(context)) {
                    showDialog(context, context.getString(R.string.str_login_overtime));
                }
                UserInfoUtils.resetUserInfo(context);
                return "";
            } else if (!baseBean.getCode().equals("0")) {
                ToastUtil.myToast(context, baseBean.getMsg());
            }
            return baseBean.getCode();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Parses versionCode and tests it against 11: "12" gives true, while "11" or "abc" (parsed as
     * 0) gives false.
     */
    public static boolean isNewVersion(Context context, String versionCode) {
        int version = CommonUtil.getInt(versionCode, 0);
        if (version > 11) {
            return true;
        }
        return false;
    }


    /**
     * Null or malformed input returns def, e.g. getDouble("1.5x", 0) gives 0; the same holds for
     * getInt, getLong and getFloat.
     */
    public static double getDouble(String value, double def) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return def;
        }
    }

    public static int getInt(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return def;
        }
    }
    public static long getLong(String value, long def) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return def;
        }
    }


    /**
     * The dialog's button opens LoginActivity with NEW_TASK and CLEAR_TASK, so the old task's
     * activities are removed, then it clears managed dialogs. User info is reset at once, before
     * any click.
     */
    public static void showDialog(final Activity context, String str) {

        DialogUtils.createLogoutDialog(context, "", str, "", "重新登录", new DialogClickListener() {
            @Override
            public void click(String str, int type) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                DialogManage.getInstance().clearDialog();
            }
        }, 10);
        UserInfoUtils.resetUserInfo(context);
    }


    /**
     * Maps intention codes "1" to "4" to labels; empty input or any other code gives "".
     */
    public static String getIntention(String type) {
        if (TextUtils.isEmpty(type)) {
            return "";
        } else {
            try {
                switch (type) {
                    case "1":
                        type = "必买";
                        break;
                    case "2":
                        type = "高";
                        break;
                    case "3":
                        type = "一般";
                        break;
                    case "4":
                        type = "无";
                        break;
                    default:
                        type = "";
                        break;
                }
            } catch (Exception e) {
                return "";
            }
        }
        return type;
    }

    /**
     * Maps sales stages "1" (visit) through "5" (payment collected); other or empty input gives
     * "".
     */
    public static String getSellState(String type) {
        if (TextUtils.isEmpty(type)) {
            return "";
        } else {
            switch (type) {
                case "1":
                    type = "到访";
                    break;
                case "2":
                    type = "认筹";
                    break;
                case "3":
                    type = "认购";
                    break;
                case "4":
                    type = "签约";
                    break;
                case "5":
                    type = "回款";
                    break;
                default:
                    type = "";
                    break;
            }
        }
        return type;
    }

    /**
     * Payment codes start at "0" (full payment); "1" and "2" are the two loan kinds, and anything
     * else gives "".
     */
    public static String getPayType(String type) {
        if (TextUtils.isEmpty(type)) {
            return "";
        } else {
            switch (type) {
                case "0":
                    type = "全款";
                    break;
                case "1":
                    type = "商业贷款";
                    break;
                case "2":
                    type = "公积金贷款";
                    break;
                default:
                    type = "";
                    break;
            }
        }
        return type;
    }

    public static float getFloat(String floatStr, float defaultFloat) {
        try {
            return Float.parseFloat(floatStr);
        } catch (Exception e) {
            return defaultFloat;
        }
    }
    /**
     * Returns "" if json cannot be parsed or the key is absent.
     */
    public static String getJsonString(String json,String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getString(key);
        } catch (Exception e) {
            return "";
        }
    }


}
