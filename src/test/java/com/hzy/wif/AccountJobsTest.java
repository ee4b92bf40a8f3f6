/*
 * Drives the Mine tab and the account screens opened from it through Robolectric, against an HTTP
 * server reached through server.baseUrl(). Each test logs in a seeded mobile number, clicks views
 * and waits with waitFor for asynchronous replies. It then checks visible text, toasts, alert
 * dialogs, values stored through UserInfoUtils, and the server's own state, read back with call
 * and the user's token. The helpers at the bottom open screens by tapping and then starting the
 * recorded intent, lay lists out so rows exist, answer pickers and dialogs, and deliver WeChat's
 * answer through the SDK's message channel.
 */
package com.hzy.wif;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hzy.wif.base.Constant;
import com.hzy.wif.base.Constants;
import com.hzy.wif.base.MessageWrap;
import com.hzy.wif.bean.WeChatUserInfo;
import com.hzy.wif.ui.house.MortgageCalculatorActivity;
import com.hzy.wif.ui.main.MainActivity;
import com.hzy.wif.ui.mine.AlterPwdActivity;
import com.hzy.wif.ui.mine.Feedback;
import com.hzy.wif.ui.mine.ForgetActivity;
import com.hzy.wif.ui.mine.ForgetPwdActivity;
import com.hzy.wif.ui.mine.HouseSet;
import com.hzy.wif.ui.mine.LoginActivity;
import com.hzy.wif.ui.mine.MineCardActivity;
import com.hzy.wif.ui.mine.MineCustomerActivity;
import com.hzy.wif.ui.mine.QrCodeActivity;
import com.hzy.wif.ui.mine.RealEstateProjectActivity;
import com.hzy.wif.ui.mine.ResultsActivity;
import com.hzy.wif.ui.mine.SetActivity;
import com.hzy.wif.ui.mine.SwitchProjectActivity;
import com.hzy.wif.utils.DialogManage;
import com.hzy.wif.utils.UserInfoUtils;
import com.hzy.wif.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab and the account jobs reached from it: profile, identity, duty, project, pool, plans, settings, WeChat. */
public class AccountJobsTest extends AppTest {

    /**
     * The shared DialogManage instance outlives a single test, so its queue is emptied here.
     * Otherwise a dialog left over from a previous test could show during the next one.
     */
    @Before
    public void noDialogLeft() {
        DialogManage.getInstance().clearDialog();
    }

    // ---- jobs ----

    @Test
    public void mineTabShowsTheProfileTheServerHolds() throws Exception {
        MainActivity main = login("13800000001");
        // Setting the duty state to offline from outside the app before the tab opens shows that
        // the tab reads the state from the server, not from stored values.
        call("token-u1", "updateCaseState?type=0");
        main.findViewById(R.id.rb_main_mine).performClick();
        waitFor(() -> "离线".equals(text(main, R.id.tv_mine_switch_state)));
        String shown = texts(main.findViewById(R.id.container));
        // texts joins visible strings with newlines, so this checks that the name and the masked
        // number appear as consecutive lines.
        assertTrue(shown, shown.contains("张伟\n138****0001\n"));
        assertTrue(shown, shown.contains("切换项目\n客户公海\n我的业绩\n置业计划\n房源设置\n"));
        // A pure consultant account has no identity switch entry.
        assertFalse(shown.contains("切换身份"));
        assertEquals("0", pref(main, "caseState"));
        // A normal login shows neither a version prompt nor a session dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void switchIdentityFlipsBetweenTheTwoTabSets() {
        // This account holds both roles and starts on the manager tab set.
        MainActivity main = mineTab("13800000004");
        assertTrue(main.findViewById(R.id.rb_main_field).isShown());
        // Switching identity restarts MainActivity. The old activity finishes, and the new one
        // shows the consultant tab set, stored as showIdentify 0.
        MainActivity sales = open(main, R.id.tv_mine_ke_hu, MainActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("0", UserInfoUtils.getShowIdentify(main));
        assertTrue(sales.findViewById(R.id.rb_main_do).isShown());
        sales.findViewById(R.id.rb_main_mine).performClick();
        settle();
        // A second switch from the new activity returns to the manager set, stored as 1.
        MainActivity manager = open(sales, R.id.tv_mine_ke_hu, MainActivity.class);
        assertEquals("1", UserInfoUtils.getShowIdentify(sales));
        assertTrue(manager.findViewById(R.id.rb_main_field).isShown());
        assertFalse(manager.findViewById(R.id.rb_main_do).isShown());
    }

    @Test
    public void switchingToAProjectOfAnotherRoleRestartsAsThatRole() {
        MainActivity main = mineTab("13800000004");
        MainActivity sales = open(main, R.id.tv_mine_ke_hu, MainActivity.class);
        sales.findViewById(R.id.rb_main_mine).performClick();
        settle();
        SwitchProjectActivity switcher = open(sales, R.id.tv_mine_switch_project, SwitchProjectActivity.class);
        RecyclerView list = switcher.findViewById(R.id.rv_switch_project);
        // The project list loads asynchronously; a count of two means the server reply has been
        // bound.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Row 1 is a project where this account is manager. Choosing it writes projectId p2,
        // isManager 1 and showIdentify 1, and closes the consultant MainActivity instead of
        // reloading it.
        row(list, 1).performClick();
        waitFor(() -> "1".equals(UserInfoUtils.getShowIdentify(switcher)));
        assertEquals("p2", pref(switcher, "projectId"));
        assertEquals("1", pref(switcher, "isManager"));
        assertTrue(sales.isFinishing());
        MainActivity manager = start(switcher, MainActivity.class);
        assertTrue(manager.findViewById(R.id.rb_main_field).isShown());
    }

    @Test
    public void onDutyStateTogglesAndKeepsItOnAFailedRequest() {
        MainActivity main = mineTab("13800000001");
        TextView state = main.findViewById(R.id.tv_mine_switch_state);
        assertEquals("在线", state.getText().toString());
        // Each tap sends the opposite state, and the label flips only after the server accepts it;
        // caseState follows as 0 or 1.
        state.performClick();
        waitFor(() -> "离线".contentEquals(state.getText()));
        assertEquals("0", pref(main, "caseState"));
        state.performClick();
        waitFor(() -> "在线".contentEquals(state.getText()));
        assertEquals("1", pref(main, "caseState"));
        // Nothing listens on port 1, so the next request fails. The failure toast shows and the
        // label must keep its online text.
        Constants.BASE_URL = "http://localhost:1/";
        state.performClick();
        waitFor(() -> "请求服务器失败".equals(lastToast()));
        assertEquals("在线", state.getText().toString());
    }

    @Test
    public void switchProjectInTheSameRoleReloadsTheHouseTab() {
        MainActivity main = login("13800000001");
        main.findViewById(R.id.rb_main_house).performClick();
        waitFor(() -> "云栖花园".equals(text(main, R.id.tv_project_top_title)));
        main.findViewById(R.id.rb_main_mine).performClick();
        settle();
        SwitchProjectActivity switcher = open(main, R.id.tv_mine_switch_project, SwitchProjectActivity.class);
        RecyclerView list = switcher.findViewById(R.id.rv_switch_project);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // row lays the list out first; without that, texts would find no bound rows.
        row(list, 0);
        // The current project is marked by an extra line under its name.
        assertEquals("云栖花园\n当前项目\n江南御府\n", texts(list));
        switcher.findViewById(R.id.tv_switch_project).performClick();
        // Choosing the current project again does nothing: the screen stays open and projectId is
        // unchanged.
        row(list, 0).performClick();
        settle();
        assertFalse(switcher.isFinishing());
        assertEquals("p1", pref(switcher, "projectId"));
        // Choosing another project of the same role stores it, resets receptionClient to 0 and
        // closes the switcher. MainActivity keeps running, and the house tab reloads to show the
        // new project's title.
        row(list, 1).performClick();
        waitFor(switcher::isFinishing);
        assertEquals("p2", pref(main, "projectId"));
        assertEquals("0", pref(main, "receptionClient"));
        assertFalse(main.isFinishing());
        waitFor(() -> "江南御府".equals(text(main, R.id.tv_project_top_title)));
    }

    @Test
    public void customerSeaListsThePoolAndClaimsWhatIsStillFree() throws Exception {
        MainActivity main = mineTab("13800000001");
        MineCustomerActivity sea = open(main, R.id.tv_mine_customer, MineCustomerActivity.class);
        RecyclerView list = sea.findViewById(R.id.rv_mine_customer);
        // Two pool customers come back, and the count label is filled from the same reply.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("共2人", text(sea, R.id.tv_mine_customer_count));
        row(list, 0);
        String rows = texts(list);
        assertTrue(rows, rows.contains("褚洋\n") && rows.contains("卫东\n") && rows.contains("意向：C级\n"));
        // A second user claims customer c10 straight on the server, so the app's list is now out
        // of date.
        call("token-u2", "claim?customerId=c10");
        // Row 1 is c10, so its claim is refused with the already-claimed toast and the row stays.
        row(list, 1).findViewById(R.id.tv_mine_customer_state).performClick();
        waitFor(() -> "该客户已被认领".equals(lastToast()));
        assertEquals(2, list.getAdapter().getItemCount());
        // Claiming row 0 succeeds, which removes it from the list, lowers the count to one and
        // leaves c10 first.
        row(list, 0).findViewById(R.id.tv_mine_customer_state).performClick();
        waitFor(() -> "认领成功".equals(lastToast()));
        assertEquals("共1人", text(sea, R.id.tv_mine_customer_count));
        assertTrue(texts(row(list, 0)).contains("卫东"));
        // Tapping a row starts the customer detail screen with the customer id as the id extra.
        row(list, 0).performClick();
        Intent details = shadowOf(sea).getNextStartedActivity();
        assertEquals("c10", details.getStringExtra("id"));
    }

    @Test
    public void rankingPageOpensTheH5PageOfTheUserAndProject() {
        MainActivity main = mineTab("13800000001");
        ResultsActivity results = open(main, R.id.tv_mine_results, ResultsActivity.class);
        WebView web = results.findViewById(R.id.progress_webview);
        // The ranking page url carries the base url, the user's token, the caseManager platform
        // and the current project id.
        assertEquals(server.baseUrl() + "h5/rankNew?token=token-u1&platform=caseManager&projectId=p1",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void mortgageCalculatorChecksItsFieldsAndShowsTheServersPlan() {
        MainActivity main = mineTab("13800000001");
        RealEstateProjectActivity plan = open(main, R.id.tv_mine_properties, RealEstateProjectActivity.class);
        plan.findViewById(R.id.bn_real_estate_project).performClick();
        // With every field empty, the first check that fires is the down-payment ratio.
        assertEquals("请选择首付比例", lastToast());
        ((EditText) plan.findViewById(R.id.et_rep_area)).setText("90");
        ((EditText) plan.findViewById(R.id.et_rep_max)).setText("14000");
        // The total follows the text fields without a tap: 90 m² × 14000 per m² = 1,260,000.
        assertEquals("1260000", text(plan, R.id.et_rep_total));
        plan.findViewById(R.id.ll_rep_first).performClick();
        // Index 29 of the ratio wheel is 30%, as the results show: 1,260,000 × 30% = 378,000.00
        // down and 882,000.00 borrowed.
        pick(29);
        waitFor(() -> "378000.00".equals(text(plan, R.id.et_rep_first)));
        assertEquals("882000.00", text(plan, R.id.tv_rep_loans));
        plan.findViewById(R.id.bn_real_estate_project).performClick();
        // The remaining checks run in order: rate first, then years.
        assertEquals("请输入利率", lastToast());
        ((EditText) plan.findViewById(R.id.et_rep_interest_rate)).setText("4.9");
        plan.findViewById(R.id.bn_real_estate_project).performClick();
        assertEquals("请选择贷款年限", lastToast());
        plan.findViewById(R.id.tv_rep_years).performClick();
        // Index 29 of the years wheel gives 30 years, shown in the result as 360 months.
        pick(29);
        plan.findViewById(R.id.bn_real_estate_project).performClick();
        waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null);
        String result = texts(start(plan, MortgageCalculatorActivity.class).getWindow().getDecorView());
        // Equal monthly payments use r = 4.9% / 12 ≈ 0.0040833 and n = 360, so 882000 × r ×
        // (1+r)^n / ((1+r)^n − 1) ≈ 4681.01.
        assertTrue(result, result.contains("30% (378000.00元)\n贷款总额\n882000.00元\n贷款方式\n商业贷款\n贷款利率\n4.90%\n"
                + "贷款期数\n360月\n还款方式\n等额本息\n每月还款\n4681.01元\n"));
        // Only the equal-principal way has a monthly decrease line.
        assertFalse(result.contains("每月递减"));
        // These taps change the loan type and the repayment way, as the next result shows.
        plan.findViewById(R.id.ll_rep_right).performClick();
        plan.findViewById(R.id.tv_rep_way_two).performClick();
        plan.findViewById(R.id.bn_real_estate_project).performClick();
        waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null);
        result = texts(start(plan, MortgageCalculatorActivity.class).getWindow().getDecorView());
        // With equal principal, 882000 / 360 = 2450 principal plus 882000 × 4.9% / 12 = 3601.50
        // interest gives 6051.50 in the first month. The payment falls each month by 2450 × 4.9% /
        // 12 ≈ 10.00.
        assertTrue(result, result.contains("公积金贷款") && result.contains("等额本金\n每月还款\n6051.50元\n每月递减\n10.00元\n"));
    }

    @Test
    public void mortgageCalculatorTakesADecimalAreaAndFollowsItAfterTheRatio() {
        MainActivity main = mineTab("13800000001");
        RealEstateProjectActivity plan = open(main, R.id.tv_mine_properties, RealEstateProjectActivity.class);
        ((EditText) plan.findViewById(R.id.et_rep_area)).setText("90.5");
        ((EditText) plan.findViewById(R.id.et_rep_max)).setText("14000");
        // A decimal area is accepted: 90.5 × 14000 = 1,267,000, and 30% of that is 380,100.00.
        assertEquals("1267000", text(plan, R.id.et_rep_total));
        plan.findViewById(R.id.ll_rep_first).performClick();
        pick(29);
        waitFor(() -> "380100.00".equals(text(plan, R.id.et_rep_first)));
        ((EditText) plan.findViewById(R.id.et_rep_area)).setText("100");
        // Changing the area after the ratio is chosen recomputes both values: 100 × 14000 =
        // 1,400,000, 30% of it is 420,000.00, and the loan is 980,000.00.
        assertEquals("1400000", text(plan, R.id.et_rep_total));
        waitFor(() -> "420000.00".equals(text(plan, R.id.et_rep_first)));
        assertEquals("980000.00", text(plan, R.id.tv_rep_loans));
    }

    @Test
    public void houseSetRowsSaveTheirOwnPriceSetting() {
        MainActivity main = mineTab("13800000001");
        HouseSet set = open(main, R.id.tv_mine_house_set, HouseSet.class);
        // The stored setting starts at the value that checks cb2.
        assertTrue(((CheckBox) set.findViewById(R.id.cb2)).isChecked());
        // bt1 stores houseShow 2 and closes the screen. Reopening shows cb1 checked, so 2 maps to
        // cb1.
        set.findViewById(R.id.bt1).performClick();
        assertEquals("2", pref(set, "houseShow"));
        assertTrue(set.isFinishing());
        set = open(main, R.id.tv_mine_house_set, HouseSet.class);
        assertTrue(((CheckBox) set.findViewById(R.id.cb1)).isChecked());
        // bt2 stores 1, and tapping the cb1 box itself stores 2 again.
        set.findViewById(R.id.bt2).performClick();
        assertEquals("1", pref(set, "houseShow"));
        set = open(main, R.id.tv_mine_house_set, HouseSet.class);
        set.findViewById(R.id.cb1).performClick();
        assertEquals("2", pref(set, "houseShow"));
    }

    @Test
    public void logoutAsksFirstThenEndsTheSession() throws Exception {
        SetActivity settings = settings("13800000001");
        settings.findViewById(R.id.tv_set_logout).performClick();
        // Cancelling the confirm dialog keeps the session.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(UserInfoUtils.isLogin(settings));
        settings.findViewById(R.id.tv_set_logout).performClick();
        assertEquals("确定要退出?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        start(settings, LoginActivity.class);
        assertFalse(UserInfoUtils.isLogin(settings));
        assertTrue(settings.isFinishing());
        // After logout, the server rejects the old token with code 401.
        assertTrue(call("token-u1", "getUserInfo").contains("\"code\":\"401\""));
    }

    @Test
    public void changePasswordChecksEachFieldThenSignsOut() throws Exception {
        AlterPwdActivity alter = open(settings("13800000002"), R.id.tv_set_alter, AlterPwdActivity.class);
        // Each row holds the old, new and repeated password and the expected toast. The rows
        // follow the order of the checks: missing old, missing new, new under six characters,
        // missing repeat, mismatch.
        String[][] steps = {{"", "", "", "请输入原密码"}, {"123456", "", "", "请输入新密码"}, {"123456", "abc", "", "密码不能少于6位"},
                {"123456", "abcdef", "", "请再次输入新密码"}, {"123456", "abcdef", "abcdeg", "两次输入的密码不一致"}};
        for (String[] step : steps) {
            fill(alter, step[0], step[1], step[2]);
            assertEquals(step[3], lastToast());
        }
        fill(alter, "654321", "abcdef", "abcdef");
        // A wrong old password passes the local checks and is refused by the server, so the user
        // stays logged in.
        waitFor(() -> "原密码错误".equals(lastToast()));
        assertTrue(UserInfoUtils.isLogin(alter));
        fill(alter, "123456", "abcdef", "abcdef");
        waitFor(() -> shadowOf(alter).peekNextStartedActivity() != null);
        start(alter, LoginActivity.class);
        assertFalse(UserInfoUtils.isLogin(alter));
        // A successful change signs the user out, and the new password logs in on the server.
        assertTrue(call("", "login?mobile=13800000002&password=abcdef").contains("\"code\":\"0\""));
    }

    @Test
    public void forgotPasswordBySmsWithTheCountdown() throws Exception {
        AlterPwdActivity alter = open(settings("13800000001"), R.id.tv_set_alter, AlterPwdActivity.class);
        ForgetActivity forget = open(alter, R.id.tv_alter_forget, ForgetActivity.class);
        TextView getCode = forget.findViewById(R.id.tv_forget_get_code);
        ((EditText) forget.findViewById(R.id.et_forget_phone)).setText("13800000002");
        // The typed number must match the logged-in account before a code is requested.
        getCode.performClick();
        assertEquals("手机号码与当前账号不符", lastToast());
        ((EditText) forget.findViewById(R.id.et_forget_phone)).setText("13800000001");
        getCode.performClick();
        waitFor(() -> "验证码发送成功".equals(lastToast()));
        // The countdown label starts at 60 seconds, with the button disabled.
        waitFor(() -> "60秒后重新获取".contentEquals(getCode.getText()));
        assertFalse(getCode.isEnabled());
        // Advancing the main looper by 20 seconds leaves 40 on the label. The next 41 seconds pass
        // the 60-second end, so the button comes back enabled with the ask-again text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("40秒后重新获取", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertEquals("重新获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
        // The code is read from the server so the test can type a wrong one first.
        String code = server.smsCode("13800000001");
        ((EditText) forget.findViewById(R.id.et_forget_code)).setText(code + "9");
        forget.findViewById(R.id.tv_forget).performClick();
        waitFor(() -> "验证码错误".equals(lastToast()));
        ((EditText) forget.findViewById(R.id.et_forget_code)).setText(code);
        forget.findViewById(R.id.tv_forget).performClick();
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        ForgetPwdActivity reset = start(forget, ForgetPwdActivity.class);
        ((EditText) reset.findViewById(R.id.et_forget_pwd)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.et_forget_pwd_again)).setText("newpass2");
        reset.findViewById(R.id.tv_forget_pwd).performClick();
        // The reset page compares the two new passwords locally, before any request.
        assertEquals("两次输入的密码不一致", lastToast());
        ((EditText) reset.findViewById(R.id.et_forget_pwd_again)).setText("newpass1");
        reset.findViewById(R.id.tv_forget_pwd).performClick();
        waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
        start(reset, LoginActivity.class);
        assertFalse(UserInfoUtils.isLogin(reset));
        // The reset signs the user out, and the new password works on the server.
        assertTrue(call("", "login?mobile=13800000001&password=newpass1").contains("\"code\":\"0\""));
    }

    @Test
    public void businessCardUploadsTheAvatarAndSavesTheDeclaration() throws Exception {
        MineCardActivity card = open(settings("13800000001"), R.id.tv_set_card, MineCardActivity.class);
        String shown = texts(card.getWindow().getDecorView());
        assertTrue(shown, shown.contains("张伟\n性别\n男\n绑定微信\n未绑定\n"));
        card.findViewById(R.id.iv_mine_card_head).performClick();
        // The avatar tap opens an image picker. A cancelled result changes nothing, so the next
        // tap opens a fresh picker.
        Intent picker = shadowOf(card).getNextStartedActivity();
        assertEquals("image/*", picker.getType());
        shadowOf(card).receiveResult(picker, Activity.RESULT_CANCELED, null);
        card.findViewById(R.id.iv_mine_card_head).performClick();
        pickImage(card, "head.png");
        // The uploaded picture's server url is stored as headPortrait, under files/ and ending
        // with the original file name.
        waitFor(() -> pref(card, "headPortrait").startsWith(server.baseUrl() + "files/"));
        assertTrue(pref(card, "headPortrait").endsWith("/head.png"));
        EditText declaration = card.findViewById(R.id.et_card_declaration);
        assertEquals("真诚服务每一位客户，为您找到理想的家。", declaration.getText().toString());
        declaration.setText("周末也可预约看房");
        card.findViewById(R.id.tv_mine_card_save).performClick();
        // Saving closes the card once the server accepts it. The declaration is stored both
        // locally and on the server, and the untouched gender stays 0.
        waitFor(card::isFinishing);
        assertEquals("周末也可预约看房", pref(card, "serviceDeclaration"));
        String info = call("token-u1", "getUserInfo?projectId=p1");
        assertTrue(info, info.contains("周末也可预约看房") && info.contains("/head.png"));
        assertEquals("0", pref(card, "sex"));
    }

    @Test
    public void businessCardChangesTheGender() throws Exception {
        MineCardActivity card = open(settings("13800000001"), R.id.tv_set_card, MineCardActivity.class);
        assertEquals("男", text(card, R.id.tv_card_sex));
        card.findViewById(R.id.tv_card_sex).performClick();
        // Index 1 of the gender wheel is the female option, saved as sex 1.
        pick(1);
        assertEquals("女", text(card, R.id.tv_card_sex));
        card.findViewById(R.id.tv_mine_card_save).performClick();
        waitFor(card::isFinishing);
        assertEquals("1", pref(card, "sex"));
        assertTrue(call("token-u1", "getUserInfo?projectId=p1").contains("\"sex\":\"1\""));
    }

    @Test
    public void bindWeChatRunsUpToTheSdkThenTakesWeChatsAnswer() throws Exception {
        MineCardActivity card = open(settings("13800000001"), R.id.tv_set_card, MineCardActivity.class);
        card.findViewById(R.id.tv_mine_card_wechat).performClick();
        // The QR code screen opens only once WeChat is bound.
        assertNull(shadowOf(card).getNextStartedActivity());
        card.findViewById(R.id.tv_card_wechat).performClick();
        // The test device has no WeChat app, so the sign-in request stops at the install check.
        assertEquals("请先安装微信", lastToast());

        // A cancelled answer and a denied answer each show their own toast, and the cancelled one
        // finishes the entry screen.
        WXEntryActivity cancelled = weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("已取消登录", lastToast());
        assertTrue(cancelled.isFinishing());
        weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals("授权失败", lastToast());

        int toasts = ShadowToast.shownToastCount();
        // With an ERR_OK answer, the entry screen asks WeChat's HTTPS api for a token. Pointing
        // the https proxy properties at a local socket captures that request's CONNECT line
        // without reaching the network.
        ServerSocket proxy = new ServerSocket(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        try {
            // After 15 s, accept throws instead of hanging the test.
            proxy.setSoTimeout(15000);
            weChatAnswers(BaseResp.ErrCode.ERR_OK, "code-1");
            Socket wechatApi = proxy.accept();
            // Closing both sockets makes the token request fail, and that failure ends in the
            // authorisation-failed toast.
            proxy.close();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(wechatApi.getInputStream(), StandardCharsets.UTF_8))) {
                assertTrue(in.readLine().startsWith("CONNECT api.weixin.qq.com:443 "));
            } finally {
                wechatApi.close();
            }
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("授权失败", lastToast());
        } finally {
            // The proxy properties are global to the JVM, so they are cleared even when an
            // assertion fails.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }

        WeChatUserInfo user = new Gson().fromJson("{\"openid\":\"o-zw\",\"nickname\":\"阿伟\",\"sex\":\"1\",\"headimgurl\":\""
                + server.baseUrl() + "img/wx.png\"}", WeChatUserInfo.class);
        // A type 3 message carrying a WeChat user on EventBus is what the card handles as a
        // finished binding. The card shows bound, stores bindWeChat 1 and sends the nickname to
        // the server.
        EventBus.getDefault().post(MessageWrap.getInstance("3", "", "", user));
        waitFor(() -> "已绑定".equals(text(card, R.id.tv_card_wechat)));
        assertEquals("1", pref(card, "bindWeChat"));
        assertTrue(call("token-u1", "getUserInfo").contains("\"wechatNickname\":\"阿伟\""));
        QrCodeActivity qr = open(card, R.id.tv_mine_card_wechat, QrCodeActivity.class);
        assertEquals("阿伟", text(qr, R.id.tv_code_name));
    }

    @Test
    public void failedWeChatTokenRequestClosesTheEntryScreen() throws Exception {
        open(settings("13800000001"), R.id.tv_set_card, MineCardActivity.class);
        int toasts = ShadowToast.shownToastCount();
        ServerSocket proxy = new ServerSocket(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        try {
            // The proxy is closed before any accept, so the token request fails at once; the entry
            // screen then toasts and finishes.
            WXEntryActivity entry = weChatAnswers(BaseResp.ErrCode.ERR_OK, "code-1");
            proxy.close(); // WeChat's server is out of reach
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("授权失败", lastToast());
            assertTrue(entry.isFinishing());
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    @Test
    public void weChatQrCodeIsUploadedOnceWhileNoneIsStored() throws Exception {
        MainActivity main = mineTab("13800000003");
        SetActivity settings = open(main, R.id.iv_mine_set, SetActivity.class);
        MineCardActivity card = open(settings, R.id.tv_set_card, MineCardActivity.class);
        // This account is already bound, so the QR screen opens directly.
        assertEquals("已绑定", text(card, R.id.tv_card_wechat));
        QrCodeActivity qr = open(card, R.id.tv_mine_card_wechat, QrCodeActivity.class);
        // With no code stored, tapping the image opens a picker, and the chosen picture is
        // uploaded and stored as wechatCode.
        qr.findViewById(R.id.iv_qr_code).performClick();
        pickImage(qr, "qr.png");
        waitFor(() -> pref(qr, "wechatCode").endsWith("/qr.png"));
        assertTrue(call("token-u3", "getUserInfo").contains("/qr.png"));
        // Once a code is stored, the tap starts no picker.
        qr.findViewById(R.id.iv_qr_code).performClick();
        assertNull(shadowOf(qr).getNextStartedActivity());

        UserInfoUtils.resetUserInfo(qr); // logged out: the stored code comes back with the next login
        QrCodeActivity again = open(open(settings("13800000003"), R.id.tv_set_card, MineCardActivity.class), R.id.tv_mine_card_wechat, QrCodeActivity.class);
        again.findViewById(R.id.iv_qr_code).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** Nothing in the app starts Feedback: it is started as the host would start it. */
    @Test
    public void feedbackIgnoresAnEmptyTextAndClearsASentOne() {
        // The activity is built directly, with its default intent.
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        feedback.findViewById(R.id.tv_commit).performClick();
        // An empty text is dropped without a toast.
        assertNull(lastToast());
        ((EditText) feedback.findViewById(R.id.et_feed)).setText("希望能按楼栋筛选房源");
        feedback.findViewById(R.id.tv_commit).performClick();
        assertEquals("已提交", lastToast());
        // A sent text is cleared from the field.
        assertEquals("", text(feedback, R.id.et_feed));
    }

    @Test
    public void newVersionPromptOpensTheDownload() throws Exception {
        // Raising the seeded version from 11 to 12 makes the server report a newer build, and the
        // app answers that after login with the update prompt.
        restartServer(seedData().replaceFirst("\"version\": \"11\"", "\"version\": \"12\""));
        MainActivity main = login("13800000001");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("有新的版本，是否更新?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Accepting the prompt hands the apk url to an ACTION_VIEW intent.
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.baseUrl() + "files/app-release.apk", download.getDataString());
    }

    // ---- rules these jobs rest on ----

    @Test
    public void managerMineTabHidesTheConsultantEntries() {
        MainActivity main = mineTab("13800000003");
        // The duty state row is hidden for a manager; waitFor gives the tab time to finish its
        // request first.
        waitFor(() -> !main.findViewById(R.id.ll_mine_switch_state).isShown());
        assertFalse(main.findViewById(R.id.tv_mine_customer).isShown());
        assertFalse(main.findViewById(R.id.tv_mine_results).isShown());
        assertFalse(main.findViewById(R.id.tv_mine_ke_hu).isShown());
        assertTrue(main.findViewById(R.id.tv_mine_switch_project).isShown());
    }

    @Test
    public void anExpiredSessionAsksToLogInAgain() throws Exception {
        MainActivity main = login("13800000001");
        settle();
        // Logging the token out on the server makes the app's next request fail as expired.
        call("token-u1", "logout");
        main.findViewById(R.id.rb_main_mine).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("登录已过期，请重新登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The local login state is cleared before the user answers the dialog.
        assertFalse(UserInfoUtils.isLogin(main));
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent relogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        // The relogin intent clears the task, so pressing back cannot return to the old screens.
        assertTrue((relogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    // ---- helpers ----

    private static MainActivity mineTab(String mobile) {
        // Logs in, opens the Mine tab and lets pending main-thread work finish so the tab's views
        // are filled.
        MainActivity main = login(mobile);
        main.findViewById(R.id.rb_main_mine).performClick();
        settle();
        return main;
    }

    private static SetActivity settings(String mobile) {
        return open(mineTab(mobile), R.id.iv_mine_set, SetActivity.class);
    }

    /** Taps the view and creates the screen the tap started. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        // The click is expected to start an activity; start then creates that activity as cls.
        from.findViewById(id).performClick();
        return start(from, cls);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads values through UserInfoUtils, the same store the app writes to.
     */
    private static String pref(Context context, String key) {
        return UserInfoUtils.getUserInfo(context, key);
    }

    private static void fill(AlterPwdActivity alter, String old, String pwd, String again) {
        ((EditText) alter.findViewById(R.id.et_alter_old)).setText(old);
        ((EditText) alter.findViewById(R.id.et_alter_new)).setText(pwd);
        ((EditText) alter.findViewById(R.id.et_alter_again)).setText(again);
        alter.findViewById(R.id.bn_alter_pwd).performClick();
    }

    /** The row view at a position, after laying the list out. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds rows only during layout, so the list is measured and laid out at a
        // fixed 1080 × 1920 before the holder is looked up. A position outside the laid-out rows
        // gives a null holder and throws here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Turns the shown picker's first wheel to the index and confirms. */
    private static void pick(int index) {
        // The picker is the latest dialog. The first NumberPicker found depth-first is the wheel
        // that gets changed, and the view whose text is the confirm label is the button that is
        // clicked.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) find(root, NumberPicker.class, null)).setValue(index);
        find(root, TextView.class, "确定").performClick();
    }

    private static View find(View view, Class<?> cls, String text) {
        // The search is depth-first, parent before children. When text is given the view is cast
        // to TextView, so cls must then be a TextView type.
        if (cls.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work the button posted before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the image picker the screen started with a picture file of that name. */
    private static void pickImage(Activity activity, String name) throws IOException {
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // Writes a small image file into the app cache and returns its file Uri as the picker's
        // RESULT_OK data.
        File image = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 1, 2, 3});
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** WeChat's answer to the sign-in request, sent to the app's WXEntryActivity through the SDK's own channel. */
    private static WXEntryActivity weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // The state matches the one the sign-in request sends.
        resp.state = "wif_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=" + Constant.APP_ID;
        args.launchMode = 1;
        args.bundle = bundle;
        // The SDK channel must accept the message. The intent it started is taken from the
        // application and used to build WXEntryActivity up to the resumed state.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    /** A request straight to the server stand-in, as another device of the user would send it. */
    private String call(String token, String pathAndQuery) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
        connection.setRequestProperty("token", token);
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next return the whole body in one piece; an empty body would
            // throw NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
