/*
 * Drives the consultant's customer screens end to end under Robolectric, against the test server
 * that the AppTest base class provides. Each test logs in, opens the customer tab or a screen
 * reached from it, then taps views and polls with waitFor until the server's reply shows up in the
 * list or on screen. Screens started by a tap are picked up with start and checked through their
 * intent extras. The helpers at the end find rows, walk view trees and post to the server as
 * another user would. Constants.BASE_URL is a shared static, so any test that points it at a dead
 * port restores it before going on.
 */
package com.hzy.wif;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hzy.wif.base.Constants;
import com.hzy.wif.bean.customer.CustomerBean;
import com.hzy.wif.bean.customer.CustomerInfoBean;
import com.hzy.wif.fragment.CustomerFragment;
import com.hzy.wif.ui.CustomerDetails;
import com.hzy.wif.ui.PhoneCustomer;
import com.hzy.wif.ui.SelectCustomer;
import com.hzy.wif.ui.customer.AddFollowActivity;
import com.hzy.wif.ui.customer.FollowRecordActivity;
import com.hzy.wif.ui.customer.PerfectCustomerActivity;
import com.hzy.wif.ui.customer.PerfectFiveActivity;
import com.hzy.wif.ui.customer.PerfectFourActivity;
import com.hzy.wif.ui.customer.PerfectOneActivity;
import com.hzy.wif.ui.customer.PerfectThreeActivity;
import com.hzy.wif.ui.customer.PerfectTwoActivity;
import com.hzy.wif.ui.daiban.AddCustomer;
import com.hzy.wif.ui.house.BuyHousePlay;
import com.hzy.wif.ui.house.HouseDetails;
import com.hzy.wif.ui.house.PropertyPlanActivity;
import com.hzy.wif.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consultant's customer jobs: the customer tab, a customer's details, follow-ups, the profile steps, picking. */
public class CustomerJobsTest extends AppTest {

    // ---- job 32: find a customer

    @Test
    public void findsCustomersBySearchFilterAndPages() throws Exception {
        // login returns the main screen, and customerTab only hands back the fragment once its
        // list has loaded, so the six seeded customers are already there.
        CustomerFragment tab = customerTab(login("13800000001"));
        settle();
        View view = tab.getView();
        RecyclerView list = view.findViewById(R.id.rcvMainCustomer);
        // The seed data holds six customers for this consultant; the search, filter and paging
        // counts below are all measured against that six.
        assertEquals(6, tab.getList().size());

        ((EditText) view.findViewById(R.id.et_customer_search)).setText("孙");
        // The search runs only on the icon's click, so setting the text alone changes nothing
        // until this tap.
        view.findViewById(R.id.iv_customer_search).performClick();
        waitFor(() -> tab.getList().size() == 1);
        assertTrue(texts(list).contains("孙磊"));

        ((EditText) view.findViewById(R.id.et_customer_search)).setText("无此人");
        view.findViewById(R.id.iv_customer_search).performClick();
        waitFor(() -> tab.getList().isEmpty());
        // With no match, the list empties and the screen shows the "暂无数据" placeholder instead.
        assertTrue(texts(view).contains("暂无数据"));

        ((EditText) view.findViewById(R.id.et_customer_search)).setText("");
        view.findViewById(R.id.screenLL).performClick();
        // The filter panel builds its views only after the screen button is tapped, so the level
        // tab is looked up only once it exists.
        waitFor(() -> view.findViewById(R.id.tv_customer_level) != null);
        view.findViewById(R.id.tv_customer_level).performClick();
        row(view.findViewById(R.id.rv_customer_screen), "B级").performClick();
        view.findViewById(R.id.tv_customer_sure).performClick();
        waitFor(() -> tab.getList().size() == 1 && tab.getList().get(0).getName().equals("孙磊"));
        view.findViewById(R.id.screenLL).performClick();
        // Reset followed by sure sends the unfiltered query again, which brings the list back to
        // all six.
        view.findViewById(R.id.tv_customer_reset).performClick();
        view.findViewById(R.id.tv_customer_sure).performClick();
        waitFor(() -> tab.getList().size() == 6);

        // Six seeded customers plus these eight phone-ins make fourteen; the numbers 13700000000
        // to 13700000007 keep each one distinct.
        for (int i = 0; i < 8; i++) {
            call("token-u1", "registerClientCall", "callName", "来电" + i, "phone", "1370000000" + i, "projectId", "p1");
        }
        refresh(view.findViewById(R.id.srl_customer));
        // The refresh shows only ten of the fourteen, so the list pages in tens and the remaining
        // four must arrive with the next page.
        waitFor(() -> tab.getList().size() == 10);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Scrolling to the last row asks for the next page, which adds the last four.
        waitFor(() -> tab.getList().size() == 14);

        row(list, "赵敏").performClick();
        // The same list opens different screens for different rows: 赵敏 opens the details screen
        // with id c1.
        assertEquals("c1", start(tab.getActivity(), CustomerDetails.class).getIntent().getStringExtra("id"));
        row(list, "郑女士").performClick();
        // 郑女士 is a phone-in customer, so her row opens the phone-in screen instead, with id c5.
        assertEquals("c5", start(tab.getActivity(), PhoneCustomer.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void showingTheTabAgainDropsTheSearch() {
        MainActivity main = login("13800000001");
        CustomerFragment tab = customerTab(main);
        settle();
        View view = tab.getView();
        ((EditText) view.findViewById(R.id.et_customer_search)).setText("孙");
        view.findViewById(R.id.iv_customer_search).performClick();
        waitFor(() -> tab.getList().size() == 1);
        // Leaving for the house tab and coming back must reload without the "孙" search, which
        // brings the count back to six.
        main.findViewById(R.id.rb_main_house).performClick();
        main.findViewById(R.id.rb_main_custom).performClick();
        waitFor(() -> tab.getList().size() == 6);
    }

    @Test
    public void aPageThatFailsIsAskedForAgainFromTheFooter() throws Exception {
        CustomerFragment tab = customerTab(login("13800000001"));
        settle();
        View view = tab.getView();
        RecyclerView list = view.findViewById(R.id.rcvMainCustomer);
        for (int i = 0; i < 8; i++) {
            call("token-u1", "registerClientCall", "callName", "来电" + i, "phone", "1370000000" + i, "projectId", "p1");
        }
        refresh(view.findViewById(R.id.srl_customer));
        waitFor(() -> tab.getList().size() == 10);
        // The live address is saved so that it can be restored before the retry; otherwise the
        // retry would fail as well.
        String live = Constants.BASE_URL;
        // Port 1 on localhost refuses the connection, so the next page request fails and the toast
        // appears.
        Constants.BASE_URL = "http://localhost:1/";
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> "请求服务器失败".equals(lastToast()));
        Constants.BASE_URL = live;
        // After the failure the footer row shows the retry text, and tapping it fetches the
        // missing four rows.
        row(list, "加载失败，请点我重试").performClick();
        waitFor(() -> tab.getList().size() == 14);
    }

    // ---- job 33: receive an arrived customer, end the reception; star and return a face

    @Test
    public void receivesArrivedCustomersAndEndsReception() throws Exception {
        MainActivity main = login("13800000001");
        CustomerFragment tab = customerTab(main);
        RecyclerView list = tab.getView().findViewById(R.id.rcvMainCustomer);
        View sun = row(list, "孙磊");
        // 孙磊 is seeded as arrived, which puts the reception button on his row.
        assertTrue(texts(sun).contains("已到案场"));
        sun.findViewById(R.id.tv_customer_reception).performClick();
        // The first tap on reception turns the button into "新增跟进".
        waitFor(() -> texts(list).contains("新增跟进"));
        // The row is looked up again because the list rebound it after the reception change. The
        // second tap on the same button starts the follow-up screen for c2.
        row(list, "孙磊").findViewById(R.id.tv_customer_reception).performClick();
        assertEquals("c2", start(main, AddFollowActivity.class).getIntent().getStringExtra("id"));

        row(list, "赵敏").findViewById(R.id.tv_customer_attention).performClick();
        // The attention button toggles the focus flag. For 赵敏 it ends as "0", read back from the
        // fragment's list.
        waitFor(() -> "0".equals(customer(tab, "c1").getIsFocus()));
        row(list, "未登记客户").findViewById(R.id.tv_customer_reception2).performClick();
        assertEquals("c6", start(main, AddCustomer.class).getIntent().getStringExtra("id"));
        row(list, "未登记客户").findViewById(R.id.tv_customer_attention2).performClick();
        // The second attention button on the unregistered row takes that customer off the list,
        // leaving five.
        waitFor(() -> tab.getList().size() == 5);

        // without face recognition (李娜): the desk tells her 陈雪 has arrived; she receives, then ends it
        call("token-u3", "inform", "clientId", "c8");
        MainActivity li = login("13800000002");
        CustomerFragment liTab = customerTab(li);
        RecyclerView liList = liTab.getView().findViewById(R.id.rcvMainCustomer);
        row(liList, "陈雪").findViewById(R.id.tv_customer_reception).performClick();
        // For this user, receiving swaps the reception button for "结束接待" rather than "新增跟进".
        waitFor(() -> texts(liList).contains("结束接待"));
        row(liList, "陈雪").findViewById(R.id.tv_end_reception).performClick();
        waitFor(() -> "0".equals(customer(liTab, "c8").getArriveScene()));
        // Once the reception has ended, no text containing "接待" is left on the list.
        assertFalse(texts(liList).contains("接待"));
    }

    // ---- job 34: phone a customer

    @Test
    public void phonesACustomerFromTheList() {
        MainActivity main = login("13800000001");
        CustomerFragment tab = customerTab(main);
        row(tab.getView().findViewById(R.id.rcvMainCustomer), "赵敏").findViewById(R.id.iv_customer_call).performClick();
        // The call icon starts a dial intent, not a direct call; the number comes from the
        // customer's mobile.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());
    }

    // ---- job 35: a phone-in customer becomes a full customer

    @Test
    public void convertsAPhoneInCustomer() {
        MainActivity main = login("13800000001");
        CustomerFragment tab = customerTab(main);
        RecyclerView list = tab.getView().findViewById(R.id.rcvMainCustomer);
        row(list, "郑女士").findViewById(R.id.callToLocal).performClick();
        // The row's convert button opens the add screen, marked with "from" = "callToLocal".
        assertEquals("callToLocal", start(main, AddCustomer.class).getIntent().getStringExtra("from"));

        row(list, "郑女士").performClick();
        PhoneCustomer phone = start(main, PhoneCustomer.class);
        // The phone-in screen loads its customer from the server, so the number is waited for
        // before the convert button is used.
        waitFor(() -> texts(phone.getWindow().getDecorView()).contains("13900000015"));
        phone.findViewById(R.id.callToLocal).performClick();
        AddCustomer add = start(phone, AddCustomer.class);
        // The add screen fills in the name and wires its next button only after its own load, so a
        // click before that would do nothing.
        waitFor(() -> ((EditText) add.findViewById(R.id.et_add_custom_name)).getText().toString().equals("郑女士")
                && add.findViewById(R.id.addCustomNextBt).hasOnClickListeners());
        add.findViewById(R.id.addCustomNextBt).performClick();
        // Without a next follow-up time, the next button stops with this toast and does not save.
        assertEquals("请选择下次跟进时间", lastToast());
        add.findViewById(R.id.followUpTimeLL).performClick();
        // The time picker dialog is confirmed by finding its "确定" text in the dialog's view tree.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        add.findViewById(R.id.addCustomNextBt).performClick();
        waitFor(add::isFinishing);
        // After saving, the customer's type becomes "1" and the row shows as a visitor.
        waitFor(() -> "1".equals(customer(tab, "c5").getType()));
        assertTrue(texts(row(list, "郑女士")).contains("来访"));
        row(list, "郑女士").performClick();
        CustomerDetails details = start(main, CustomerDetails.class);
        details.findViewById(R.id.cmTV_lj).performClick();
        // The record tab of the details screen now lists the phone-in-to-visitor conversion.
        waitFor(() -> texts(details.getWindow().getDecorView()).contains("来电客户转为到访客户"));
    }

    /** A phone-in screen started with no customer id opens, and its convert button starts nothing. */
    @Test
    public void aPhoneInScreenWithoutAnIdOpensAndStartsNothing() {
        login("13800000001");
        // The phone-in screen is built with an empty intent, so it has no "id" extra.
        PhoneCustomer phone = Robolectric.buildActivity(PhoneCustomer.class).setup().get();
        settle();
        phone.findViewById(R.id.callToLocal).performClick();
        // No screen is started when there is no customer id.
        assertNull(shadowOf(phone).getNextStartedActivity());
    }

    // ---- job 36: a customer's details, its four tabs and its two buttons

    @Test
    public void showsCustomerDetailsTabs() {
        MainActivity main = login("13800000001");
        CustomerFragment tab = customerTab(main);
        RecyclerView list = tab.getView().findViewById(R.id.rcvMainCustomer);
        row(list, "赵敏").performClick();
        CustomerDetails details = start(main, CustomerDetails.class);
        View screen = details.getWindow().getDecorView();
        // The details screen shows its record count and the customer's phone once its loads
        // return.
        waitFor(() -> texts(screen).contains("记录(2)") && texts(screen).contains("13900000011"));
        // Tapping a history row opens the full follow-up record, whose text is longer than the
        // row's.
        row(screen.findViewById(R.id.visitHistoryRcv), "电话沟通学区").performClick();
        FollowRecordActivity record = start(details, FollowRecordActivity.class);
        assertTrue(texts(record.getWindow().getDecorView()).contains("电话沟通学区情况，约定再次到访"));
        // Each tab tap switches the content of the same screen, so the views are read from the
        // same decor view afterwards.
        screen.findViewById(R.id.cmTV_zl).performClick();
        waitFor(() -> ((TextView) screen.findViewById(R.id.tv_name)).getText().toString().equals("赵敏"));
        assertEquals("A级", ((TextView) screen.findViewById(R.id.tv_intention)).getText().toString());
        screen.findViewById(R.id.cmTV_lj).performClick();
        // The referral tab shows its own count and the registration entry.
        waitFor(() -> texts(screen).contains("转介(1)") && texts(screen).contains("客户登记"));
        screen.findViewById(R.id.tv_perfect_customer).performClick();
        // The profile button opens the add screen with "from" = "detail".
        assertEquals("detail", start(details, AddCustomer.class).getIntent().getStringExtra("from"));
        screen.findViewById(R.id.tv_cus_det_add).performClick();
        assertEquals("c1", start(details, AddFollowActivity.class).getIntent().getStringExtra("id"));

        row(list, "周芳").performClick();
        CustomerDetails zhou = start(main, CustomerDetails.class);
        zhou.findViewById(R.id.cmTV_sj).performClick();
        // The trial tab for 周芳 (c3) loads one purchase plan; its row is found by the room number
        // "402".
        waitFor(() -> ((RecyclerView) zhou.findViewById(R.id.rv_trial)).getAdapter().getItemCount() == 1);
        row(zhou.findViewById(R.id.rv_trial), "402").performClick();
        Intent plan = start(zhou, PropertyPlanActivity.class).getIntent();
        // The plan screen gets the room and the customer id from the trial row.
        assertEquals("r1-1-402", plan.getStringExtra("roomId"));
        assertEquals("c3", plan.getStringExtra("customerId"));
    }

    @Test
    public void aPlanOfAProjectWithOnlyItsLongitudeStillOpens() throws Exception {
        // Splitting "120.0845," on the comma gives the longitude and no latitude, so the plan must
        // still open with an empty latitude.
        restartServer(seedData().replace("\"120.0845,30.3729\"", "\"120.0845,\"")); // the project's point without its latitude
        MainActivity main = login("13800000001");
        row(customerTab(main).getView().findViewById(R.id.rcvMainCustomer), "周芳").performClick();
        CustomerDetails zhou = start(main, CustomerDetails.class);
        zhou.findViewById(R.id.cmTV_sj).performClick();
        waitFor(() -> ((RecyclerView) zhou.findViewById(R.id.rv_trial)).getAdapter().getItemCount() == 1);
        row(zhou.findViewById(R.id.rv_trial), "402").performClick();
        Intent plan = start(zhou, PropertyPlanActivity.class).getIntent();
        assertEquals("120.0845", plan.getStringExtra("longitude"));
        assertEquals("", plan.getStringExtra("latitude"));
    }

    // ---- job 37: add a follow-up

    @Test
    public void addsAFollowUpThatTheHistoryShows() {
        MainActivity main = login("13800000001");
        row(customerTab(main).getView().findViewById(R.id.rcvMainCustomer), "赵敏").performClick();
        CustomerDetails details = start(main, CustomerDetails.class);
        View screen = details.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("记录(2)"));
        details.findViewById(R.id.tv_cus_det_add).performClick();
        AddFollowActivity add = start(details, AddFollowActivity.class);
        // Validation runs in a fixed order: the follow-up way is checked before the content.
        add.findViewById(R.id.tv_add_follow_save).performClick();
        assertEquals("请选择跟进方式", lastToast());
        row(add.findViewById(R.id.rv_add_follow_way), "电话").performClick();
        add.findViewById(R.id.tv_add_follow_save).performClick();
        assertEquals("请输入跟进内容", lastToast());
        ((EditText) add.findViewById(R.id.et_add_follow_content)).setText("电话确认周末带家人来看房");
        add.findViewById(R.id.tv_add_follow_save).performClick();
        waitFor(add::isFinishing);
        // The new follow-up raises the record count from 2 to 3 and the phone-way tally to 2.
        waitFor(() -> texts(screen).contains("记录(3)"));
        assertTrue(texts(screen).contains("电话: 2"));
    }

    // ---- job 38: complete a profile in five steps

    @Test
    public void completesAProfileInFiveSteps() throws Exception {
        MainActivity main = login("13800000001");
        row(customerTab(main).getView().findViewById(R.id.rcvMainCustomer), "赵敏").performClick();
        CustomerDetails details = start(main, CustomerDetails.class);
        // startProfile builds step 0 by hand, with a model for c1 whose phone is checked first.
        PerfectCustomerActivity note = startProfile(details);
        assertTrue(texts(note.getWindow().getDecorView()).contains("13900000011"));
        ((EditText) note.findViewById(R.id.et_perfect_content)).setText("喜欢南向，预算两百万左右");
        RecyclerView photos = note.findViewById(R.id.rv_perfect_photo);
        // The last item of the photo list is the add tile; tapping it starts a picker for a
        // result.
        photos.findViewHolderForAdapterPosition(photos.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent pick = shadowOf(note).getNextStartedActivityForResult().intent;
        // The plain started-intent queue is drained as well, so that the wait after the next
        // button sees only what that button starts.
        shadowOf(note).getNextStartedActivity();
        Intent picked = new Intent();
        // The result carries two picked files in ClipData: the first as the raw URI and the second
        // as an added item.
        picked.setClipData(android.content.ClipData.newRawUri("", photo("a.png")));
        picked.getClipData().addItem(new android.content.ClipData.Item(photo("b.png")));
        shadowOf(note).receiveResult(pick, Activity.RESULT_OK, picked);
        // The two picked photos plus the add tile make three items.
        assertEquals(3, photos.getAdapter().getItemCount());
        note.findViewById(R.id.bn_perfect_next).performClick();
        // The next button uploads the photos before starting step one, so the test waits for the
        // start.
        waitFor(() -> shadowOf(note).peekNextStartedActivity() != null);
        PerfectOneActivity one = start(note, PerfectOneActivity.class);
        CustomerInfoBean.DataBean model = (CustomerInfoBean.DataBean) one.getIntent().getSerializableExtra("model");
        // The note's photo URLs are joined with commas; the second entry must be an uploaded URL
        // on the test server, which also means there are at least two.
        assertTrue(model.getNoteUrl().split(",")[1].startsWith(server.baseUrl()));

        row(one.findViewById(R.id.rv_perfect_one_use), "自住").performClick();
        row(one.findViewById(R.id.rv_perfect_one_focus), "地段").performClick();
        row(one.findViewById(R.id.rv_perfect_one_focus), "学区").performClick();
        row(one.findViewById(R.id.rv_perfect_one_intention), "洋房").performClick();
        // Each next button saves the step's picks and starts the following step, which next then
        // opens.
        PerfectTwoActivity two = next(one, R.id.bn_perfect_one_next, PerfectTwoActivity.class);
        row(two.findViewById(R.id.rv_perfect_two_age), "36-45岁").performClick();
        row(two.findViewById(R.id.rv_perfect_two_area), "城东区").performClick();
        row(two.findViewById(R.id.rv_perfect_two_work), "高新区").performClick();
        PerfectThreeActivity three = next(two, R.id.bn_perfect_two_next, PerfectThreeActivity.class);
        row(three.findViewById(R.id.rv_perfect_three_marriage), "已婚").performClick();
        row(three.findViewById(R.id.rv_perfect_three_price), "150-200万").performClick();
        row(three.findViewById(R.id.rv_perfect_three_area), "城南区").performClick();
        PerfectFourActivity four = next(three, R.id.bn_perfect_three_next, PerfectFourActivity.class);
        row(four.findViewById(R.id.rv_perfect_four_room), "三室").performClick();
        row(four.findViewById(R.id.rv_perfect_four_floor), "中层").performClick();
        row(four.findViewById(R.id.rv_perfect_four_industry), "教育").performClick();
        PerfectFiveActivity five = next(four, R.id.bn_perfect_four_next, PerfectFiveActivity.class);
        row(five.findViewById(R.id.rv_perfect_five_fimaly), "夫妻和子女").performClick();
        row(five.findViewById(R.id.rv_perfect_five_work), "职员").performClick();
        ((EditText) five.findViewById(R.id.et_perfect_five_count)).setText("3");
        // The household-registration radio is set to true; the social-security answer is left
        // untouched.
        five.findViewById(R.id.rb_perfect_five_hu_true).performClick();
        five.findViewById(R.id.bn_perfect_save).performClick();
        waitFor(five::isFinishing);

        // The details screen keeps the saved profile in a private field, read by reflection to
        // check that the steps' result came back to it.
        Field field = CustomerDetails.class.getDeclaredField("model");
        field.setAccessible(true);
        CustomerInfoBean.DataBean saved = (CustomerInfoBean.DataBean) field.get(details);
        assertEquals("喜欢南向，预算两百万左右", saved.getNote());
        // Seventeen profile fields are joined with "|". The two focus picks stay together as "1,4"
        // inside one field.
        assertEquals("1|1,4|2|3|1|5|2|3|3|3|2|2|3|1|3|1|0",
                String.join("|", saved.getPurpose(), saved.getFocusFactor(), saved.getProduct(), saved.getAge(), saved.getLiveArea(),
                        saved.getWorkArea(), saved.getMaritalStatus(), saved.getPurposePrice(), saved.getPurposeArea(), saved.getPurposeRoom(),
                        saved.getPurposeFloor(), saved.getIndustry(), saved.getFamily(), saved.getWork(), saved.getBuyersNumber(),
                        saved.getRegister(), saved.getSocialSecurity()));
    }

    // ---- job 39: pick a customer for a purchase plan

    @Test
    public void picksACustomerForAPurchasePlan() {
        login("13800000001");
        Intent room = new Intent().putExtra("id", "r1-1-402").putExtra("projectId", "p1");
        // The house details screen is built straight from an intent carrying the room and project
        // ids.
        HouseDetails house = Robolectric.buildActivity(HouseDetails.class, room).setup().get();
        settle();
        house.findViewById(R.id.bn_house_detail).performClick();
        BuyHousePlay plan = start(house, BuyHousePlay.class);
        plan.findViewById(R.id.et_house_customer).performClick();
        // The plan's customer field starts the picker for a result, and that same intent builds
        // the picker so that it sees the plan's extras.
        Intent pickIntent = shadowOf(plan).getNextStartedActivityForResult().intent;
        SelectCustomer select = Robolectric.buildActivity(SelectCustomer.class, pickIntent).setup().get();
        View screen = select.getWindow().getDecorView();
        // The picker's total line reflects each query, so it is waited on after each search or
        // filter.
        waitFor(() -> texts(screen).contains("总数：6人"));

        ((EditText) select.findViewById(R.id.et_customer_search)).setText("无此人");
        select.findViewById(R.id.iv_customer_search).performClick();
        waitFor(() -> texts(screen).contains("总数：0人"));
        ((EditText) select.findViewById(R.id.et_customer_search)).setText("");
        select.findViewById(R.id.iv_customer_search).performClick();
        waitFor(() -> texts(screen).contains("总数：6人"));
        select.findViewById(R.id.screenLL).performClick();
        waitFor(() -> select.findViewById(R.id.tv_customer_sta) != null);
        select.findViewById(R.id.tv_customer_sta).performClick();
        // The status filter "认购" leaves only 周芳.
        row(select.findViewById(R.id.rv_customer_screen), "认购").performClick();
        select.findViewById(R.id.tv_customer_sure).performClick();
        waitFor(() -> texts(screen).contains("总数：1人"));
        row(select.findViewById(R.id.rcvMainCustomer), "周芳").performClick();
        // Picking a row finishes the picker with result code 1212. That code and the result intent
        // are fed back to the plan, which fills in the name.
        assertEquals(1212, shadowOf(select).getResultCode());
        shadowOf(plan).receiveResult(pickIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("周芳", ((TextView) plan.findViewById(R.id.et_house_customer)).getText().toString());
    }

    @Test
    public void aFailedPageOfThePickListIsAskedForAgainOnATap() throws Exception {
        for (int i = 0; i < 8; i++) {
            call("token-u1", "registerClientCall", "callName", "来电" + i, "phone", "1370000000" + i, "projectId", "p1");
        }
        SelectCustomer select = openPicker();
        RecyclerView list = select.findViewById(R.id.rcvMainCustomer);
        // Eight added phone-ins make fourteen customers, so the picker's first page stops at ten,
        // as the customer tab's does.
        waitFor(() -> select.getList().size() == 10);
        Constants.BASE_URL = "http://localhost:1/";
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> "请求服务器失败".equals(lastToast()));
        // The address is restored from the server itself rather than from a saved value.
        Constants.BASE_URL = server.baseUrl();
        settle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // After the scroll, the main looper is idled so that the footer holder is bound before its
        // item view is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // The last item is the failure footer, and tapping it requests the failed page again.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        waitFor(() -> select.getList().size() == 14);
    }

    // ---- rules these jobs rest on

    @Test
    public void aProfileStepSavesAndExitsFromTheTopBar() throws Exception {
        MainActivity main = login("13800000001");
        row(customerTab(main).getView().findViewById(R.id.rcvMainCustomer), "赵敏").performClick();
        PerfectCustomerActivity note = startProfile(start(main, CustomerDetails.class));
        note.findViewById(R.id.bn_perfect_next).performClick();
        waitFor(() -> shadowOf(note).peekNextStartedActivity() != null);
        PerfectOneActivity one = start(note, PerfectOneActivity.class);
        row(one.findViewById(R.id.rv_perfect_one_use), "投资").performClick();
        ((View) one.getTopView(1)).performClick();
        waitFor(one::isFinishing);
        assertNull(shadowOf(one).getNextStartedActivity());
    }

    @Test
    public void aFollowUpKeepsTheScreenWhenTheServerIsDown() {
        MainActivity main = login("13800000001");
        row(customerTab(main).getView().findViewById(R.id.rcvMainCustomer), "赵敏").performClick();
        CustomerDetails details = start(main, CustomerDetails.class);
        details.findViewById(R.id.tv_cus_det_add).performClick();
        AddFollowActivity add = start(details, AddFollowActivity.class);
        row(add.findViewById(R.id.rv_add_follow_way), "微信").performClick();
        ((EditText) add.findViewById(R.id.et_add_follow_content)).setText("发送了户型图");
        // With the server stopped, the save fails with the failure toast and the screen stays
        // open, keeping what was typed.
        server.stop();
        add.findViewById(R.id.tv_add_follow_save).performClick();
        waitFor(() -> "请求服务器失败".equals(lastToast()));
        assertFalse(add.isFinishing());
    }

    // ---- helpers

    private static CustomerFragment customerTab(MainActivity main) {
        // Switching to the customer tab may create the fragment later, so the fragments are polled
        // rather than read once.
        main.findViewById(R.id.rb_main_custom).performClick();
        // The one-element array lets the lambda store its result, since a plain local captured by
        // a lambda must stay effectively final.
        CustomerFragment[] tab = new CustomerFragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // A fragment whose list is still empty is skipped, so a tab that loads no
                // customers makes this wait fail instead of returning.
                if (f instanceof CustomerFragment && !((CustomerFragment) f).getList().isEmpty()) {
                    tab[0] = (CustomerFragment) f;
                }
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    /** The customer pick of a purchase plan, opened as the plan's customer field opens it. */
    private static SelectCustomer openPicker() {
        login("13800000001");
        Intent room = new Intent().putExtra("id", "r1-1-402").putExtra("projectId", "p1");
        HouseDetails house = Robolectric.buildActivity(HouseDetails.class, room).setup().get();
        settle();
        house.findViewById(R.id.bn_house_detail).performClick();
        BuyHousePlay plan = start(house, BuyHousePlay.class);
        plan.findViewById(R.id.et_house_customer).performClick();
        // The picker is built from the intent the plan started for a result, just as in
        // picksACustomerForAPurchasePlan.
        return Robolectric.buildActivity(SelectCustomer.class, shadowOf(plan).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Searches the fragment's current list by id and fails the test when the customer is absent,
     * for example after it has been removed.
     */
    private static CustomerBean.CustomerModel customer(CustomerFragment tab, String id) {
        for (CustomerBean.CustomerModel c : tab.getList()) {
            if (c.getId().equals(id)) {
                return c;
            }
        }
        throw new AssertionError("no customer " + id);
    }

    /** Step 0 of the profile, started as its host would: nothing in the code starts it. */
    private static PerfectCustomerActivity startProfile(CustomerDetails host) {
        // The model carries only the id, name and mobile; the other profile fields start empty.
        CustomerInfoBean.DataBean model = new CustomerInfoBean.DataBean();
        model.setClientId("c1");
        model.setName("赵敏");
        model.setMobile("13900000011");
        Intent intent = new Intent(host, PerfectCustomerActivity.class).putExtra("id", "c1").putExtra("model", model);
        PerfectCustomerActivity note = Robolectric.buildActivity(PerfectCustomerActivity.class, intent).setup().get();
        // The step shows its content layout only after its setup finishes, so the test waits for
        // it to become visible.
        waitFor(() -> note.findViewById(R.id.ll_cus_per).getVisibility() == View.VISIBLE);
        return note;
    }

    /** Taps a step's next button and opens the step it starts. */
    private static <T extends Activity> T next(Activity step, int button, Class<T> cls) {
        step.findViewById(button).performClick();
        // Each step finishes itself after starting the next, so finishing marks the point where
        // the started intent is ready.
        waitFor(step::isFinishing);
        return start(step, cls);
    }

    private static Uri photo(String name) throws Exception {
        // Writes a short fixed byte sequence to a temp file and returns its file URI, to stand in
        // for a picked image.
        File file = new File(System.getProperty("java.io.tmpdir"), "customer-test-" + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        return Uri.fromFile(file);
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text equals the given text.
     * The return stops only the matched branch, so later siblings are still searched.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The row of the list that shows the text, scrolled into view. */
    private static View row(RecyclerView list, String text) {
        // Rows off screen have no view holder, so each position is scrolled into view and the main
        // looper is idled to bind it before the text check.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // The first row whose texts contain the text wins; a null holder is skipped.
            if (holder != null && texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        // The failure message carries the whole list's texts to show what was there instead.
        throw new AssertionError("no row shows " + text + " in\n" + texts(list));
    }

    /** What another user does on the server meanwhile (a reception desk, another phone). */
    private String call(String token, String name, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // The params alternate name and value, so an odd count would fail with an index error on
        // the last name.
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        // The request goes straight to the server with another user's token header, bypassing the
        // app, as a desk or another phone would.
        Request request = new Request.Builder().url(server.baseUrl() + name).header("token", token).post(form.build()).build();
        // try-with-resources closes the response once the body string has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
