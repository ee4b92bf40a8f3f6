/*
 * Robolectric tests that drive the to-do tab's screens the way a consultant would: tapping rows
 * and buttons, confirming dialogs, then checking on-screen text, toasts and started activities.
 * Most tests log in, find a page with page(), and follow the intents its views start. The api()
 * helper calls the same base URL directly, either to set up records before the UI runs or to read
 * back what a screen saved. Several tests point the static Constants.BASE_URL at a dead port and
 * later restore it, so requests fail in between; that field is shared by every screen.
 */
package com.hzy.wif;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hzy.wif.base.Constants;
import com.hzy.wif.fragment.DaiBanFragment;
import com.hzy.wif.fragment.customer.CustomerQuery;
import com.hzy.wif.fragment.customer.ReceptionNewCustomer;
import com.hzy.wif.fragment.daiban.CuiBanFragment;
import com.hzy.wif.fragment.daiban.FollowUpFragment;
import com.hzy.wif.fragment.daiban.ManualReceptionFragment;
import com.hzy.wif.fragment.daiban.NewCustomerDistribution;
import com.hzy.wif.fragment.daiban.ReceptionFragment;
import com.hzy.wif.ui.CustomerDetails;
import com.hzy.wif.ui.customer.AddFollowActivity;
import com.hzy.wif.ui.daiban.AddCustomer;
import com.hzy.wif.ui.daiban.AddPhoneCustomer;
import com.hzy.wif.ui.daiban.CuiBanActivity;
import com.hzy.wif.ui.daiban.MessageActivity;
import com.hzy.wif.ui.daiban.MessageListActivity;
import com.hzy.wif.ui.daiban.NeedToVisitPersonList;
import com.hzy.wif.ui.daiban.OverdueActivity;
import com.hzy.wif.ui.daiban.PressCustomerActivity;
import com.hzy.wif.ui.daiban.RegisterCustomerListActivity;
import com.hzy.wif.ui.daiban.TransactionActivity;
import com.hzy.wif.ui.main.MainActivity;
import com.hzy.wif.ui.mine.SwitchProjectActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The to-do tab's jobs (reception, registration, manual reception, follow-ups, urging) and the screens beside them. */
public class ToDoJobsTest extends AppTest {

    /**
     * Picks two visitors, starts the reception and ends it, checking the page text after each
     * step.
     */
    @Test
    public void receiveArrivingVisitorsThenEndTheReception() {
        MainActivity main = login("13800000001");
        View page = page(main, ReceptionFragment.class).getView();
        // Only the start of the text is pinned, since the grid of visitors follows the header and
        // buttons.
        assertTrue(texts(page).startsWith("当前接待：张伟\n接待\n无效"));
        View grid = page.findViewById(R.id.mrv_reception);
        assertEquals(5, ((RecyclerView) grid).getAdapter().getItemCount());
        // Tapping rows 0 and 1 selects two of the five visitors; after the reception starts the
        // grid is expected to drop them, leaving 3.
        row(grid, 0).performClick();
        row(grid, 1).performClick();
        page.findViewById(R.id.bn_reception).performClick();
        confirm();
        // Starting a reception opens another activity, and its "mainPage" extra must select the
        // customer page.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("customer", shadowOf(main).getNextStartedActivity().getStringExtra("mainPage"));
        waitFor(() -> texts(page).equals("当前接待：张伟\n结束接待\n"));
        assertEquals(3, ((RecyclerView) grid).getAdapter().getItemCount());
        // Ending the reception is expected to pass the header to the next consultant in line.
        page.findViewById(R.id.bn_reception_over).performClick();
        confirm();
        waitFor(() -> texts(page).equals("当前接待：李娜\n"));
    }

    /**
     * Runs the invalid-visitor flow with no selection, then twice with one visitor selected: once
     * without choosing a reason, once with one.
     */
    @Test
    public void markingVisitorsInvalidTakesAReason() {
        MainActivity main = login("13800000001");
        View page = page(main, ReceptionFragment.class).getView();
        RecyclerView grid = page.findViewById(R.id.mrv_reception);
        page.findViewById(R.id.bn_reception_invalid).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        confirm();
        settle();
        assertSame("nothing chosen: no reasons, no request", ask, ShadowAlertDialog.getLatestAlertDialog());
        row(grid, 2).performClick();
        // The first pass confirms with no reason picked and expects the "choose a reason" toast;
        // the second picks reason row 1 and expects success.
        for (String reply : new String[]{"请选择无效原因", "操作成功"}) {
            page.findViewById(R.id.bn_reception_invalid).performClick();
            AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
            confirm();
            // The reasons dialog is loaded after the confirm, so the test holds until a newer
            // dialog than the one just confirmed exists.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != asked);
            RecyclerView reasons = recycler(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
            // The returned row is unused: the call is made because row() measures and lays out the
            // list, so texts() finds all four reasons bound.
            row(reasons, 0);
            assertEquals("同行踩盘\n重复抓拍\n工作人员\n非购房客户\n", texts(reasons));
            if (reply.equals("操作成功")) {
                row(reasons, 1).performClick();
            }
            confirm();
            waitFor(() -> reply.equals(lastToast()));
        }
        settle();
        assertEquals("操作成功", lastToast());
        // The one visitor marked invalid in the successful pass leaves 4 of the 5 rows.
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    /**
     * Sets up registered visitors plus two walk-ins with no face, then checks which rows can be
     * completed or sent back.
     */
    @Test
    public void registeredVisitorsAreCompletedOrSentBack() throws Exception {
        // Moves visitors f1 and f2 into state 1 for the user of token-u1 through the API, before
        // the list screen asks for them.
        api("token-u1", "reception?ids=f1,f2&state=1&projectId=p1");
        // The loop makes one walk-in for u2 and then one for u1; the phone number ends in the
        // user's digit, so u2 gets 13911110002 and u1 gets 13911110001.
        for (String user : new String[]{"u2", "u1"}) { // walk-ins with no face, as 新客户分配 makes them
            api("token-u3", "newuser?projectId=p1&userId=" + user + "&name=walkin-" + user + "&phone=1391111000" + user.charAt(1));
        }
        MainActivity main = login("13800000001");
        page(main, ReceptionFragment.class).getView().findViewById(R.id.iv_reception).performClick();
        RegisterCustomerListActivity list = start(main, RegisterCustomerListActivity.class);
        settle();
        String shown = screen(list);
        // The assertion message is the whole screen, so a failure shows what was listed in place
        // of the expected four IDs.
        assertTrue(shown, shown.contains("共4人") && shown.contains("ID:c6") && shown.contains("ID:c1001") && shown.contains("ID:c1002"));
        View rv = list.findViewById(R.id.rv_register_customer);
        // Row 0 has no send-back button shown.
        assertFalse(row(rv, 0).findViewById(R.id.tv_reg_cus_back).isShown());
        row(rv, 2).findViewById(R.id.tv_register_customer).performClick();
        // Only the main visitor of a group opens the form, so no activity may have been started.
        assertNull("not the main visitor of the group: no form", shadowOf(list).peekNextStartedActivity());
        row(rv, 2).findViewById(R.id.tv_reg_cus_back).performClick();
        confirm();
        // Sending c1002 back removes it from the list; afterwards the walk-in moves up to row 2.
        waitFor(() -> !screen(list).contains("ID:c1002"));
        row(rv, 1).findViewById(R.id.tv_register_customer).performClick();
        assertEquals("c1001", start(list, AddCustomer.class).getIntent().getStringExtra("id"));
        row(rv, 2).findViewById(R.id.tv_reg_cus_back).performClick(); // the walk-in: no face to send back
        confirm();
        waitFor(() -> "该访客没有人脸，无法退回".equals(lastToast()));
        assertTrue(api("token-u2", "receptionList").contains("walkin-u2"));
    }

    /**
     * Fills the registration form one required field at a time, picks an option in every choice
     * list, and checks the saved customer through the API.
     */
    @Test
    public void completeAVisitorWithEveryChoice() throws Exception {
        MainActivity main = login("13800000001");
        page(main, ReceptionFragment.class).getView().findViewById(R.id.iv_reception).performClick();
        RegisterCustomerListActivity list = start(main, RegisterCustomerListActivity.class);
        settle();
        row(list.findViewById(R.id.rv_register_customer), 0).findViewById(R.id.tv_register_customer).performClick();
        AddCustomer form = start(list, AddCustomer.class);
        settle();
        // Each empty required field gives its own toast, in the order name, phone, next follow-up
        // time.
        form.findViewById(R.id.addCustomNextBt).performClick();
        assertEquals("请输入客户姓名", lastToast());
        ((EditText) form.findViewById(R.id.et_add_custom_name)).setText("钱多多");
        form.findViewById(R.id.addCustomNextBt).performClick();
        assertEquals("请输入手机号码", lastToast());
        ((EditText) form.findViewById(R.id.et_add_custom_phone)).setText("13900000011");
        form.findViewById(R.id.addCustomNextBt).performClick();
        assertEquals("请选择下次跟进时间", lastToast());
        form.findViewById(R.id.followUpTimeLL).performClick();
        // Confirming the date picker unchanged takes its default value as the follow-up time.
        dialogClick("确定");
        form.findViewById(R.id.sexWoMan).performClick();
        int[] lists = {R.id.intentionLevelRcv, R.id.intentionProductRcv, R.id.houseUsefulRcv, R.id.customerFamilyRcv,
                R.id.customerProfessionRcv, R.id.customWorkAddressRcv, R.id.intentionPriceRcv, R.id.intentionAreaRcv,
                R.id.yxHouseTypeRcv, R.id.customerConcernsRcv, R.id.customerQualificationsRcv, R.id.customerNatureRcv,
                R.id.customerAgeRcv};
        for (int id : lists) {
            row(form.findViewById(id), 1).performClick();
        }
        // A second tap in the product list adds position 2, so that field is saved as two values
        // joined by a comma.
        row(form.findViewById(R.id.intentionProductRcv), 2).performClick();
        row(form.findViewById(R.id.customAddressRcv), 0).performClick();
        assertEquals("余杭区", ((TextView) form.findViewById(R.id.et_address)).getText().toString());
        // The source picker is confirmed with its default choice, which the label below shows.
        form.findViewById(R.id.ll_customer_laiyuan).performClick();
        dialogClick("确定");
        assertEquals("安居客", ((TextView) form.findViewById(R.id.tvSourceTree)).getText().toString());
        form.findViewById(R.id.addCustomNextBt).performClick();
        // The first phone belongs to a customer already registered by another consultant, so the
        // save is refused and the form stays open.
        waitFor(() -> "该客户已被张伟登记".equals(lastToast()));
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.et_add_custom_phone)).setText("13911110000");
        form.findViewById(R.id.addCustomNextBt).performClick();
        waitFor(form::isFinishing);
        // Reads the saved record back as u1 and joins the fields in a fixed order, so one
        // assertion shows every mismatch at once.
        JSONObject c = new JSONObject(api("token-u1", "getRegisterClientById?customerId=c6")).getJSONObject("data");
        assertEquals("钱多多 1 13911110000 B级 两居,三居 投资 二人世界 公务员 余杭区 西湖区 150-200万 70-90㎡ 洋房 地段 社保满两年 二次置业 25-35岁 线上渠道-安居客",
                String.join(" ", new String[]{c.getString("name"), c.getString("sex"), c.getString("phone"), c.getString("intention"),
                        c.getString("houseType"), c.getString("purpose"), c.getString("familyStructure"), c.getString("profession"),
                        c.getString("address"), c.getString("workArea"), c.getString("price"), c.getString("area"),
                        c.getString("yxHouseType"), c.getString("concerns"), c.getString("qualifications"), c.getString("nature"),
                        c.getString("age"), c.getString("sourceName")}));
        // The value comes from the picker's default, so only its length of 10 is pinned, not the
        // date itself.
        assertEquals(10, c.getString("followUpTime").length());
    }

    /**
     * A search that finds no one offers the phone-in form, which is filled in, saved, and read
     * back through the API.
     */
    @Test
    public void addAPhoneInCustomer() throws Exception {
        CustomerQuery query = customerQuery();
        search(query, "钱女士");
        waitFor(() -> query.findViewById(R.id.tv_cq_add2).isShown());
        assertEquals("未查询到该客户", lastToast());
        query.findViewById(R.id.tv_cq_add2).performClick();
        AddPhoneCustomer form = start(query, AddPhoneCustomer.class);
        settle();
        // The search text is carried into the form as the customer's name.
        assertEquals("钱女士", ((TextView) form.findViewById(R.id.et_add_custom_name)).getText().toString());
        form.findViewById(R.id.addCustomBt).performClick();
        assertEquals("请填写手机号", lastToast());
        ((EditText) form.findViewById(R.id.et_add_custom_phone)).setText("13912345670");
        form.findViewById(R.id.sexWoMan).performClick();
        row(form.findViewById(R.id.callRegionRcv), 1).performClick();
        row(form.findViewById(R.id.customerChannelRcv), 0).performClick();
        // Channel rows 0 and 3 are both picked, so the saved channel is two values joined by a
        // comma.
        row(form.findViewById(R.id.customerChannelRcv), 3).performClick();
        row(form.findViewById(R.id.customerAreaRcv), 1).performClick();
        form.findViewById(R.id.addCustomBt).performClick();
        waitFor(form::isFinishing);
        assertEquals("customer", shadowOf(form).getNextStartedActivity().getStringExtra("mainPage"));
        // The new customer's id is looked up by phone, taking the first match, and the call record
        // is then read by that id.
        String id = new JSONObject(api("token-u1", "selectClient?content=13912345670")).getJSONArray("data").getJSONObject(0).getString("id");
        JSONObject c = new JSONObject(api("token-u1", "getCustomerInfoCall?customerId=" + id)).getJSONObject("data");
        assertEquals("钱女士 女 杭州周边 户外广告,电视广告 西湖区",
                c.getString("callName") + " " + c.getString("sex") + " " + c.getString("callRegion") + " " + c.getString("callChannel") + " " + c.getString("callArea"));
    }

    /**
     * The menu items change with the current project; two project switches are made, then a second
     * consultant's menu is checked.
     */
    @Test
    public void manualReceptionMenuFollowsTheProjectFlags() {
        MainActivity main = login("13800000001");
        View menu = page(main, ManualReceptionFragment.class).getView();
        assertEquals("客户查询\n新客户分配\n新客户接待\n", texts(menu));
        String[] shown = {"客户查询\n", "客户查询\n新客户分配\n新客户接待\n"}; // 江南御府 takes no visitors, then back to 云栖花园
        // project runs 1 then 0, and shown[1 - project] picks index 0 then 1: row 1 leaves only
        // the query item, and row 0 restores all three.
        for (int project = 1; project >= 0; project--) {
            main.findViewById(R.id.rb_main_mine).performClick();
            settle();
            main.findViewById(R.id.tv_mine_switch_project).performClick();
            SwitchProjectActivity switcher = start(main, SwitchProjectActivity.class);
            RecyclerView list = switcher.findViewById(R.id.rv_switch_project);
            // The switch list loads asynchronously; its two projects must be there before a row is
            // tapped.
            waitFor(() -> list.getAdapter().getItemCount() == 2);
            row(list, project).performClick();
            waitFor(switcher::isFinishing);
            assertEquals(shown[1 - project], texts(menu));
        }
        // Logging in as the second consultant shows only the query item in the same project.
        menu = page(login("13800000002"), ManualReceptionFragment.class).getView();
        assertEquals("客户查询\n", texts(menu));
    }

    /**
     * Covers an empty search, a partial phone search, a name search with notify, and an unknown
     * number that opens the registration form.
     */
    @Test
    public void lookUpACustomerAtReception() {
        CustomerQuery query = customerQuery();
        assertEquals("客户查询", query.getTitleText());
        query.findViewById(R.id.checkTV).performClick();
        settle();
        // An empty query sends no request, so the result list never gets an adapter.
        assertNull("an empty search asks nothing", ((RecyclerView) query.findViewById(R.id.rcv)).getAdapter());
        search(query, "1390000001");
        View rv = query.findViewById(R.id.rcv);
        // Ten digits match by prefix: 7 customers are expected.
        waitFor(() -> ((RecyclerView) rv).getAdapter() != null && ((RecyclerView) rv).getAdapter().getItemCount() == 7);
        search(query, "冯涛");
        waitFor(() -> ((RecyclerView) rv).getAdapter().getItemCount() == 1);
        assertEquals("冯涛\n13900000017\n置业顾问：\n李娜\n13800000002\n在线\n通知\n", texts(row(rv, 0)));
        row(rv, 0).findViewById(R.id.talkTV).performClick();
        // The customer is already being received by another consultant, so the row's button asks
        // to notify that consultant.
        assertEquals("该客户已在接待中，是否通知其置业顾问？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        waitFor(() -> "已通知置业顾问李娜".equals(lastToast()));
        search(query, "13912340000");
        waitFor(() -> query.findViewById(R.id.tv_cq_add).isShown());
        query.findViewById(R.id.tv_cq_add).performClick();
        AddCustomer form = start(query, AddCustomer.class);
        // The searched number is carried into the new form's phone field.
        assertEquals("13912340000", ((TextView) form.findViewById(R.id.et_add_custom_phone)).getText().toString());
    }

    /**
     * The query screen is reopened as an adviser picker for a customer who is being received, and
     * one adviser is asked to take them for now.
     */
    @Test
    public void handACustomerToAnotherConsultantForNow() throws Exception {
        CustomerQuery query = customerQuery();
        search(query, "赵敏");
        View rv = query.findViewById(R.id.rcv);
        waitFor(() -> ((RecyclerView) rv).getAdapter() != null);
        assertTrue(texts(row(rv, 0)).endsWith("接待中\n临时接待\n"));
        row(rv, 0).findViewById(R.id.talkTV).performClick();
        // The same CustomerQuery class is started again; the clientId extra and its title make it
        // the adviser picker.
        CustomerQuery advisers = start(query, CustomerQuery.class);
        assertEquals("c1", advisers.getIntent().getStringExtra("clientId"));
        assertEquals("选择顾问", advisers.getTitleText());
        View users = advisers.findViewById(R.id.rcv);
        waitFor(() -> ((RecyclerView) users).getAdapter() != null && ((RecyclerView) users).getAdapter().getItemCount() == 3);
        search(advisers, "nobody");
        // A search with no match shows the empty-state row instead of clearing the list.
        waitFor(() -> texts(users).contains("暂无数据"));
        // Searching with empty text brings the full adviser list back.
        search(advisers, "");
        waitFor(() -> texts(users).contains("李娜"));
        assertEquals("李娜\n13800000002\n临时分配\n", texts(row(users, 1)));
        row(users, 1).findViewById(R.id.receptionTV).performClick();
        assertEquals("确定让顾问 李娜 临时接待该客户吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        waitFor(() -> "通知成功".equals(lastToast()));
        // The temporary reception must appear in u2's own list, read through u2's token.
        assertTrue(api("token-u2", "receptionList").contains("赵敏"));
    }

    /**
     * Validates the walk-in form, then assigns the walk-in to an adviser twice: the first is
     * accepted and the repeat is refused.
     */
    @Test
    public void assignANewWalkInCustomer() throws Exception {
        MainActivity main = login("13800000001");
        page(main, ManualReceptionFragment.class).getView().findViewById(R.id.manualReceptionLL2).performClick();
        NewCustomerDistribution form = start(main, NewCustomerDistribution.class);
        form.findViewById(R.id.commitTV).performClick();
        assertEquals("请填写客户姓名", lastToast());
        ((EditText) form.findViewById(R.id.nameEt)).setText("新客人");
        form.findViewById(R.id.commitTV).performClick();
        assertEquals("请填写客户手机号", lastToast());
        ((EditText) form.findViewById(R.id.phoneET)).setText("13911112222");
        form.findViewById(R.id.commitTV).performClick();
        // Submitting a complete form opens an adviser picker whose header repeats the name and
        // phone entered.
        CustomerQuery query = start(form, CustomerQuery.class);
        assertEquals("新客人\n13911112222\n", texts(query.findViewById(R.id.headersl)));
        View users = query.findViewById(R.id.rcv);
        waitFor(() -> texts(users).contains("李娜\n13800000002\n分配\n"));
        // The same assignment is confirmed twice; the second reply must say the customer exists
        // already.
        for (String reply : new String[]{"通知成功", "该客户已存在，请使用客户查询"}) {
            row(users, 1).findViewById(R.id.receptionTV).performClick();
            assertEquals("确定将客户分配给 李娜 ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            confirm();
            waitFor(() -> reply.equals(lastToast()));
        }
        assertTrue(api("token-u2", "receptionList").contains("新客人"));
    }

    /**
     * Accepts one new customer, opens the follow-up and registration screens from its rows, clears
     * the list, and checks that it reloads when the screen comes back.
     */
    @Test
    public void receiveTheNewCustomersList() throws Exception {
        MainActivity main = login("13800000001");
        page(main, ManualReceptionFragment.class).getView().findViewById(R.id.manualReceptionLL3).performClick();
        ReceptionNewCustomer list = start(main, ReceptionNewCustomer.class);
        View rv = list.findViewById(R.id.rncRCV);
        waitFor(() -> ((RecyclerView) rv).getAdapter().getItemCount() == 2);
        assertTrue(texts(row(rv, 0)).startsWith("孙磊\n13900000012\n"));
        assertTrue(texts(row(rv, 0)).endsWith("接待\n"));
        assertTrue(texts(row(rv, 1)).endsWith("新增客户\n"));
        row(rv, 0).findViewById(R.id.receptionTV).performClick();
        // Accepting a customer turns its row button into the add-follow-up button, and a second
        // tap then opens that screen for c2.
        waitFor(() -> texts(row(rv, 0)).endsWith("新增跟进\n"));
        row(rv, 0).findViewById(R.id.receptionTV).performClick();
        assertEquals("c2", start(list, AddFollowActivity.class).getIntent().getStringExtra("id"));
        row(rv, 1).findViewById(R.id.receptionTV).performClick();
        assertEquals("c6", start(list, AddCustomer.class).getIntent().getStringExtra("id"));
        // The right-hand title button empties the list and shows the no-data text.
        list.findViewById(R.id.tv_base_right_title).performClick();
        waitFor(() -> ((RecyclerView) rv).getAdapter().getItemCount() == 0);
        assertTrue(screen(list).contains("没有数据"));
        api("token-u2", "newuser?projectId=p1&userId=u1&name=walkin&phone=13911110009"); // assigned while the list is empty
        // Pausing and resuming through the instrumentation makes the screen ask again, which finds
        // the customer created by the api() call above.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list); // left and come back to
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        waitFor(() -> ((RecyclerView) rv).getAdapter().getItemCount() == 1);
        assertTrue(screen(list), screen(list).contains("walkin") && !screen(list).contains("没有数据"));
    }

    /**
     * The follow-up page lists today's visits by name; its first row opens the full list, where a
     * row can call or open a customer.
     */
    @Test
    public void followUpToDosOpenTheirCustomers() {
        MainActivity main = login("13800000001");
        View page = page(main, FollowUpFragment.class).getView();
        assertEquals("今日回访\n赵敏  周芳  \n3天后即将没收\n新分配客户\n", texts(page));
        row(page.findViewById(R.id.rv_refresh), 0).performClick();
        NeedToVisitPersonList list = start(main, NeedToVisitPersonList.class);
        View rv = list.findViewById(R.id.todayVisitRcv);
        waitFor(() -> screen(list).contains("共2人"));
        assertEquals("今日回访", list.getTitleText());
        assertTrue(texts(row(rv, 1)).contains("周芳\n13900000013\n"));
        row(rv, 1).findViewById(R.id.callRL).performClick();
        // The call area starts an intent whose data is a tel: URI with that customer's phone.
        assertEquals("tel:13900000013", shadowOf(list).getNextStartedActivity().getDataString());
        row(rv, 1).performClick();
        assertEquals("c3", start(list, CustomerDetails.class).getIntent().getStringExtra("id"));
    }

    /**
     * The urging page sums four stages by name; the first stage opens its list and a row opens the
     * deal.
     */
    @Test
    public void urgeListsOpenTheDealDetail() {
        MainActivity main = login("13800000001");
        View page = page(main, CuiBanFragment.class).getView();
        assertEquals("未认购\n孙磊  赵敏  \n未签约\n周芳  \n未放贷\n吴昊  \n未回款\n吴昊  \n", texts(page));
        page.findViewById(R.id.ll_press_subscribe).performClick();
        PressCustomerActivity list = start(main, PressCustomerActivity.class);
        // The title carries the row count, so the list has loaded once it reads "(2)".
        waitFor(() -> "未认购(2)".equals(list.getTitleText()));
        View rv = list.findViewById(R.id.recycler_view);
        assertTrue(texts(row(rv, 1)).startsWith("赵敏\n"));
        row(rv, 1).performClick();
        TransactionActivity deal = start(list, TransactionActivity.class);
        waitFor(() -> screen(deal).contains("20000元"));
        assertTrue(screen(deal).contains("客户状态\n已认筹\n日期\n"));
    }

    /**
     * A second MainActivity is built and torn down while its urging summary is reloading; the test
     * passes when the late reply causes no failure.
     */
    @Test
    public void leavingWhileTheUrgeSummaryReloadsIsQuiet() throws Exception {
        login("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        CuiBanFragment urge = page(controller.get(), CuiBanFragment.class);
        refresh(urge.getView().findViewById(R.id.srl_cui));
        // The activity is destroyed before settle() lets the reply come back.
        controller.pause().stop().destroy(); // the user leaves before the summary answers
        settle();
        // After destroy the fragment has no view.
        assertNull(urge.getView());
    }

    /** Nothing in the app starts these three screens: they are started here as the host would, with their extras. */
    @Test
    public void oldUrgeListOverdueCustomersAndMessages() {
        // Starts the old urging list with type "3", the overdue list with a title, and the message
        // screen, each built directly with its extras.
        login("13800000001");
        CuiBanActivity urge = Robolectric.buildActivity(CuiBanActivity.class, new Intent().putExtra("type", "3")).setup().get();
        View rv = urge.findViewById(R.id.recycler_view);
        waitFor(() -> texts(rv).startsWith("吴昊\n"));
        row(rv, 0).performClick();
        TransactionActivity deal = start(urge, TransactionActivity.class);
        // The deal detail shows the owed amount and the contract total.
        waitFor(() -> screen(deal).contains("欠款总额\n942080.00元"));
        assertTrue(screen(deal).contains("合同总价\n1342080.00元"));

        OverdueActivity overdue = Robolectric.buildActivity(OverdueActivity.class, new Intent().putExtra("title", "逾期客户")).setup().get();
        waitFor(() -> screen(overdue).contains("共3人"));
        assertTrue(screen(overdue).contains("赵敏"));

        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity messages = controller.get();
        View rows = messages.findViewById(R.id.rv_fragment);
        // Four message types are listed, and the first row ends with its count.
        waitFor(() -> ((RecyclerView) rows).getAdapter().getItemCount() == 4);
        assertTrue(texts(row(rows, 0)).endsWith("您的客户孙磊已到达案场，请及时接待\n1\n"));
        row(rows, 0).performClick();
        MessageListActivity list = start(messages, MessageListActivity.class);
        waitFor(() -> screen(list).contains("客户到访提醒\n您的客户孙磊已到达案场，请及时接待"));
        // Pausing and resuming the message screen reloads it after the list was opened, so the
        // first row no longer ends with the count.
        controller.pause().resume();
        waitFor(() -> texts(row(rows, 0)).endsWith("请及时接待\n"));
    }

    /**
     * Adds older messages so the list has a second page, makes that page's request fail, and
     * retries it from the list footer.
     */
    @Test
    public void aMessagePageThatFailedIsAskedForAgainFromTheFooter() throws Exception {
        StringBuilder older = new StringBuilder();
        // Days 10 through 20 make 11 extra type-1 messages for u1; each ends with a comma so it
        // can go before the seed's own entries.
        for (int day = 10; day < 21; day++) {
            older.append("{\"id\": \"mo").append(day).append("\", \"userId\": \"u1\", \"type\": \"1\", \"title\": \"客户到访提醒\", ")
                    .append("\"content\": \"旧提醒").append(day).append("\", \"createDate\": \"2020-01-").append(day).append(" 09:00:00\", \"read\": \"1\"},");
        }
        // The server restarts with the messages placed at the start of the seed's message array.
        restartServer(seedData().replaceFirst("\"messages\": \\[", "\"messages\": [" + older));
        login("13800000001");
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, new Intent().putExtra("type", "1")).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_fragment);
        waitFor(() -> rv.getAdapter().getItemCount() == 11); // the first 10 and the footer
        String live = Constants.BASE_URL;
        // Moving the base URL to port 1 makes the next page request fail, which the failure footer
        // and toast show.
        Constants.BASE_URL = "http://localhost:1/";
        waitFor(() -> footer(rv) != null && "加载失败，请点我重试".equals(footer(rv).getText().toString()));
        assertEquals("请求服务器失败", lastToast());
        // The URL is restored before the footer is tapped, or the retry would fail as well.
        Constants.BASE_URL = live;
        footer(rv).performClick();
        // Once the second page arrives the footer goes away, leaving 12 rows.
        waitFor(() -> footer(rv) == null && rv.getAdapter().getItemCount() == 12);
    }

    /**
     * The first load of a list fails, then the overlay retry must show the 2 rows once, not added
     * to rows already shown.
     */
    @Test
    public void aFailedListLoadIsRetriedFromItsOverlayWithoutDoubling() {
        MainActivity main = login("13800000001");
        View page = page(main, FollowUpFragment.class).getView();
        String live = Constants.BASE_URL;
        // The follow-up page has loaded already; only requests made after this point fail.
        Constants.BASE_URL = "http://localhost:1/";
        row(page.findViewById(R.id.rv_refresh), 0).performClick();
        NeedToVisitPersonList list = start(main, NeedToVisitPersonList.class);
        waitFor(() -> screen(list).contains("请求服务器失败"));
        Constants.BASE_URL = live;
        list.findViewById(R.id.nll_base_loadding).performClick();
        waitFor(() -> screen(list).contains("共2人"));
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.todayVisitRcv)).getAdapter().getItemCount());
    }

    /**
     * Four list screens fail their first load, then each overlay is tapped twice, and every list
     * must show each row once.
     */
    @Test
    public void aRetryTappedTwiceShowsEachRowOnce() throws Exception {
        MainActivity main = login("13800000001");
        View follow = page(main, FollowUpFragment.class).getView();
        View urgePage = page(main, CuiBanFragment.class).getView();
        String live = Constants.BASE_URL;
        Constants.BASE_URL = "http://localhost:1/";
        row(follow.findViewById(R.id.rv_refresh), 0).performClick();
        NeedToVisitPersonList visits = start(main, NeedToVisitPersonList.class);
        urgePage.findViewById(R.id.ll_press_subscribe).performClick();
        PressCustomerActivity urge = start(main, PressCustomerActivity.class);
        // The overdue and old urging screens are built directly with their extras, as in the
        // earlier test.
        OverdueActivity overdue = Robolectric.buildActivity(OverdueActivity.class, new Intent().putExtra("title", "逾期客户")).setup().get();
        CuiBanActivity unpaid = Robolectric.buildActivity(CuiBanActivity.class, new Intent().putExtra("type", "3")).setup().get();
        Activity[] screens = {visits, urge, overdue, unpaid};
        for (Activity screen : screens) {
            waitFor(() -> screen(screen).contains("请求服务器失败"));
        }
        Constants.BASE_URL = live;
        for (Activity screen : screens) {
            screen.findViewById(R.id.nll_base_loadding).performClick();
            // The second tap comes before the first retry can answer, so both requests are in
            // flight at once.
            screen.findViewById(R.id.nll_base_loadding).performClick();
        }
        settle();
        // The unpaid count is read from the server rather than fixed, so this check does not
        // depend on how many seed records there are.
        int unpaidRows = new JSONObject(api("token-u1", "noReturnMoney?projectId=p1")).getJSONArray("list").length();
        assertEquals("2 2 3 " + unpaidRows, rows(visits, R.id.todayVisitRcv) + " " + rows(urge, R.id.recycler_view) + " "
                + rows(overdue, R.id.todayVisitRcv) + " " + rows(unpaid, R.id.recycler_view));
    }

    // ---- helpers ----

    /** The consultant's customer query screen, opened from the manual reception menu. */
    private static CustomerQuery customerQuery() {
        // Logs in as the first consultant and opens the first item of the manual reception menu.
        MainActivity main = login("13800000001");
        page(main, ManualReceptionFragment.class).getView().findViewById(R.id.manualReceptionLL1).performClick();
        return start(main, CustomerQuery.class);
    }

    /**
     * The search box is filled in and the query button is tapped; any earlier text is replaced.
     */
    private static void search(CustomerQuery query, String text) {
        ((EditText) query.findViewById(R.id.phoneET)).setText(text);
        query.findViewById(R.id.checkTV).performClick();
    }

    /** A page of the to-do tab, once its first load has answered. */
    private static <T extends Fragment> T page(MainActivity main, Class<T> cls) {
        // settle() runs before the search so the fragments exist and have loaded.
        settle();
        // Pages sit in the child fragment manager of the to-do tab, so the search looks one level
        // down inside each DaiBanFragment and returns the first page of the class asked for.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof DaiBanFragment) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (cls.isInstance(f)) {
                        return cls.cast(f);
                    }
                }
            }
        }
        // An AssertionError, not null, so a missing page fails with the page's name.
        throw new AssertionError("no to-do page " + cls.getSimpleName());
    }

    /** The row view of a list at a position, after laying the list out. */
    private static View row(View list, int position) {
        // The list must be a RecyclerView; any other view throws ClassCastException.
        RecyclerView rv = (RecyclerView) list;
        // A fixed 1080 by 6000 pixel layout binds the rows without a real screen; a row past what
        // fits in that height has no holder and the call fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the adapter count and lays nothing out; it throws when the list has no adapter yet.
     */
    private static int rows(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /** The load-more footer of a short list, scrolled into sight; null once the list has no footer. */
    private static TextView footer(RecyclerView rv) {
        // The footer is the last adapter position, so with 11 items it is position 10.
        int last = rv.getAdapter().getItemCount() - 1;
        rv.scrollToPosition(last);
        // The 300 pixel height leaves room for only a few rows, and the list has been scrolled to
        // the end, so the holder looked up is the last one.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 300);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(last);
        // A row counts as the footer only when it is a TextView with no id, as data rows are
        // expected to have ids; anything else, or no holder, gives null.
        return holder != null && holder.itemView instanceof TextView && holder.itemView.getId() == View.NO_ID ? (TextView) holder.itemView : null;
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null when there is
     * none; it is used to find the list inside a dialog.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void confirm() {
        // Taps the positive button of the newest AlertDialog; this throws when no alert dialog has
        // been shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Taps the view showing the text in the latest dialog (the pickers' submit). */
    private static void dialogClick(String text) {
        // Uses the newest dialog of any kind, since the pickers are not AlertDialogs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search through the view tree for a TextView whose text equals the given string.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // performClick returns false when the view has no click listener, and the search then
            // goes on to later matches.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String screen(Activity activity) {
        // Collects the text of the whole window, dialogs not included.
        return texts(activity.getWindow().getDecorView());
    }

    /** Asks the server stand-in directly as the user of the token: to make input, or to read what a job left. */
    private static String api(String token, String pathAndQuery) throws Exception {
        // Each call opens a new connection against the current base URL, so it follows any change
        // made to Constants.BASE_URL.
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.BASE_URL + pathAndQuery).openConnection();
        c.setRequestProperty("token", token);
        // The \A delimiter makes the first token the whole body; an empty body makes next() throw,
        // and an HTTP error status makes getInputStream() throw an IOException.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
