/*
 * Drives the house tab and the screens reached from it under Robolectric: project summary and
 * switching, house types, unit inventory, room detail, the purchase-plan calculator and its H5
 * result page, project events, news and lists, and the map-based surroundings pages. Most tests
 * log in through the base class, click real views, wait for the server's answers, then read a
 * screen as one newline-joined string of its texts. The helpers chain: houseTab feeds housing,
 * housing feeds room502, and room502 feeds buyHousePlay, so every purchase test starts from room
 * 502 of 云栖花园. Lists are laid out at a fixed 1080-pixel width before a row is clicked, and H5
 * pages are checked by fetching the URL their WebView last loaded.
 */
package com.hzy.wif;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hzy.wif.base.BaseFragment;
import com.hzy.wif.base.Constants;
import com.hzy.wif.bean.project.ProjectDetailBean;
import com.hzy.wif.fragment.ProjectFragment;
import com.hzy.wif.fragment.house.ActivitiesFragment;
import com.hzy.wif.fragment.house.NewsFragment;
import com.hzy.wif.fragment.house.ProjectHouseFragment;
import com.hzy.wif.fragment.house.ProjectListFragment;
import com.hzy.wif.fragment.house.SurroundFacilityFragment;
import com.hzy.wif.fragment.house.SurroundFragment;
import com.hzy.wif.fragment.house.SurroundingFragment;
import com.hzy.wif.ui.SelectCustomer;
import com.hzy.wif.ui.ShowBigImgActivity;
import com.hzy.wif.ui.WebViewActivity;
import com.hzy.wif.ui.house.ActivitiesInfoActivity;
import com.hzy.wif.ui.house.BuyHousePlay;
import com.hzy.wif.ui.house.DoorDeatilActivity;
import com.hzy.wif.ui.house.HouseDetails;
import com.hzy.wif.ui.house.HousingActivity;
import com.hzy.wif.ui.house.LocationAndSurroundActivity;
import com.hzy.wif.ui.house.ProjectDetailActivity;
import com.hzy.wif.ui.house.PropertyPlanActivity;
import com.hzy.wif.ui.main.MainActivity;
import com.hzy.wif.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 楼盘 tab and the project, house and purchase-plan screens (jobs 50-55). */
public class HouseJobsTest extends AppTest {

    @Test
    public void projectTabShowsTheProjectAndSwitchesIt() {
        // The logged-in account lands on 云栖花园; houseTab returns only after the B户型 row has
        // appeared, so the summary, developer and house-type blocks can be read at once.
        MainActivity main = houseTab("13800000001");
        View tab = main.findViewById(R.id.container);
        String shown = texts(tab);
        assertTrue(shown, shown.contains("云栖花园\n¥18500/m²\n  |  45m²~128m²\n地址：\n杭州市余杭区良渚街道古墩路1888号"));
        assertTrue(shown, shown.contains("开发商\n杭州云栖置业有限公司\n占地面积\n56000㎡"));
        assertTrue(shown, shown.contains("A户型\n三室两厅两卫    89.5㎡\nB户型\n四室两厅两卫    128㎡"));

        // The ProjectFragment is looked up among the activity's fragments so that its popup can be
        // reached; fragment() fails the test if none is attached.
        ProjectFragment project = fragment(main.getSupportFragmentManager().getFragments(), ProjectFragment.class);
        main.findViewById(R.id.tv_project_top_switch).performClick();
        waitFor(() -> project.getPopwindow() != null); // built once the project list has answered
        View pop = project.getPopwindow().getContentView();
        // The popup content is measured and laid out by hand so that its RecyclerView creates the
        // row holders that texts and clickRow need.
        layout(pop);
        assertEquals("选择项目\n收起\n云栖花园\n当前\n江南御府\n切换\n", texts(pop));
        clickRow(pop.findViewById(R.id.rv_project_pop), 0); // the current one: the popup only closes
        assertFalse(project.getPopwindow().isShowing());
        main.findViewById(R.id.tv_project_top_switch).performClick();
        // After reopening, the same content view is reused, so pop still points at the live list;
        // row 1 is 江南御府.
        clickRow(pop.findViewById(R.id.rv_project_pop), 1);
        // The switch is complete once E户型 appears; the project id kept in user info must then be
        // p2.
        waitFor(() -> texts(tab).contains("E户型"));
        assertTrue(texts(tab).contains("江南御府\n¥26800/m²\n  |  110m²~143m²"));
        assertEquals("p2", UserInfoUtils.getUserInfo(main, "projectId"));
    }

    @Test
    public void withNoStoredProjectAFailedProjectListLeavesNoLoadingDialog() {
        MainActivity main = login("13800000001");
        settle();
        // With no stored project the tab must first ask for the project list, and the base URL on
        // an unreachable local port makes that request fail.
        UserInfoUtils.getEditor(main).remove("projectId").commit(); // no project stored
        Constants.BASE_URL = "http://localhost:1/";
        main.findViewById(R.id.rb_main_house).performClick();
        waitFor(() -> "请求服务器失败".equals(lastToast()));
        long late = System.currentTimeMillis() + 2500; // a loading dialog still wanted shows after 2 s
        waitFor(() -> System.currentTimeMillis() > late);
        // Only the latest dialog is checked: having none, or having one that is not showing, both
        // pass.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog != null && dialog.isShowing());
    }

    @Test
    public void houseTypeOpensItsDetailAndFullImage() {
        MainActivity main = houseTab("13800000001");
        ProjectFragment project = fragment(main.getSupportFragmentManager().getFragments(), ProjectFragment.class);
        ProjectHouseFragment types = fragment(project.getChildFragmentManager().getFragments(), ProjectHouseFragment.class);
        // Row 1 of the house-type list is B户型, the second of 云栖花园's two types.
        clickRow(types.getView().findViewById(R.id.recyclerview), 1);
        DoorDeatilActivity type = start(main, DoorDeatilActivity.class);
        waitFor(() -> screen(type).contains("B户型"));
        settle();
        assertTrue(screen(type), screen(type).contains("四室两厅两卫\n参考总价：\n2368000.00元/套\n建筑面积：\n128㎡\n朝向：\n南"));

        View banner = type.findViewById(R.id.br_door_detail);
        // The banner is laid out so its first ImageView exists; image() takes the first ImageView
        // found depth-first.
        layout(banner);
        image(banner).performClick();
        ShowBigImgActivity big = start(type, ShowBigImgActivity.class);
        // The big-image screen receives only this type's one picture, built from the server's base
        // URL, and shows it as 1 of 1.
        assertEquals(Arrays.asList(server.baseUrl() + "img/ht2.png"), big.getIntent().getStringArrayListExtra("images"));
        assertTrue(screen(big).contains("1/1"));
    }

    @Test
    public void inventoryByUnitShowsFloorsRoomsAndRatios() {
        MainActivity main = houseTab("13800000001");
        // houseShow is stored before HousingActivity starts; with 2 each room shows unit price,
        // total and area.
        UserInfoUtils.saveUserInfo(main, "houseShow", "2");
        HousingActivity housing = housing(main);
        // 501's total follows from its price and area: 18880 × 89.5 = 1,689,760 元, shown as
        // 168.98万.
        assertTrue(screen(housing), screen(housing).contains("1号楼1单元\n已售25.00%\n待售75.00%\n5F\n501\n18880元/m²\n168.98万\n89.50/m²"));
        tapRoom(housing, 0, 0); // 501 is sold: nothing opens
        assertNull(shadowOf(housing).getNextStartedActivity());

        // Setting houseShow to 1 before the building is changed means the reload that follows
        // shows bare room numbers such as A-01.
        UserInfoUtils.saveUserInfo(main, "houseShow", "1");
        housing.findViewById(R.id.tv_housing_top).performClick();
        // The building chooser is a dialog, found as the latest one and laid out by hand before
        // its three rows are read.
        Dialog sheet = ShadowDialog.getLatestDialog();
        layout(sheet.getWindow().getDecorView());
        assertEquals("1号楼1单元\n2号楼1单元\n沿街商铺A区\n", texts(sheet.getWindow().getDecorView()));
        // Row 2 is 沿街商铺A区; its list has loaded once A-04 shows.
        clickRow(sheet.findViewById(R.id.rcv_bottom_sheet), 2);
        waitFor(() -> screen(housing).contains("A-04"));
        settle();
        assertTrue(screen(housing), screen(housing).contains("沿街商铺A区\n已售25.00%\n待售75.00%\nA-01\nA-02\nA-03\nA-04\n"));
    }

    @Test
    public void roomDetailOpensThePurchasePlan() {
        HouseDetails room = room502();
        assertTrue(screen(room), screen(room).contains("云栖花园 1号楼1单元 502\n户型：\nB户型\n房型：\n四室两厅两卫\n楼层：\n5F"));
        // The standard total is unit price times the B户型 area: 18800 × 128 = 2,406,400 元.
        assertTrue(screen(room), screen(room).contains("建筑单价：\n18800.00元/m²\n套内单价：\n23209.88元/m²\n标准总价：\n2406400.00元\n置业计划"));
        room.findViewById(R.id.bn_house_detail).performClick();
        BuyHousePlay buy = start(room, BuyHousePlay.class);
        // The plan screen receives room id r1-1-502 and repeats the room's title and prices.
        assertEquals("r1-1-502", buy.getIntent().getStringExtra("roomId"));
        assertTrue(screen(buy).contains("云栖花园 1号楼1单元 502\n建筑单价：\n18800.00元/m²\n标准总价：\n2406400.00元"));
    }

    @Test
    public void purchasePlanWithDiscountsAndACommercialLoan() throws Exception {
        BuyHousePlay buy = buyHousePlay();
        // Calculating before any customer is chosen is refused with a toast.
        buy.findViewById(R.id.bn_buy_house).performClick();
        assertEquals("请选择客户", lastToast());
        pickCustomer(buy, "赵敏");
        buy.findViewById(R.id.tvDiscountPlan).performClick();
        // The same bottom_sheet_rcv id serves the discount sheet here and the payment-way sheet
        // later; rows 0 and 1 toggle two discounts before row 3 confirms.
        RecyclerView sheet = buy.findViewById(R.id.bottom_sheet_rcv);
        clickRow(sheet, 0);
        clickRow(sheet, 1);
        clickRow(sheet, 3); // 确定
        // The figures fit 98% of the price less 10000: 2406400 × 0.98 = 2358272, minus 10000 gives
        // 2348272, so the discount is 2406400 − 2348272 = 58128.
        waitFor(() -> screen(buy).contains("2348272.00元"));
        assertTrue(screen(buy), screen(buy).contains("赵敏\n优惠方案\n一次性付款98折,老带新优惠1万元\n优惠金额\n58128.00元\n优惠后总价\n2348272.00元"));

        buy.findViewById(R.id.tv_house_way).performClick();
        clickRow(sheet, 1); // 按揭
        // A 30% down payment on 2348272 is 704481.60, leaving a loan of 2348272 − 704481.60 =
        // 1643790.40.
        waitFor(() -> screen(buy).contains("1643790.40"));
        assertTrue(screen(buy), screen(buy).contains("按揭\n商业贷款\n公积金贷款\n首付(30%)\n704481.60\n贷款金额\n1643790.40\n商业利率\n%\n贷款年限\n30"));
        // The commercial rate field starts empty, so calculating first asks for a rate.
        buy.findViewById(R.id.bn_buy_house).performClick();
        assertEquals("请输入利率", lastToast());
        ((EditText) buy.findViewById(R.id.et_house_interest_rate)).setText("4.9");
        // At 4.9% over 360 months of equal installments the page reports 8724.03 a month.
        String page = plan(buy, "云栖花园 1号楼1单元 502");
        assertTrue(page, page.contains("<li>客户：赵敏</li><li>付款方式：商业贷款</li><li>房屋总价：2348272.00元</li><li>首付：704481.60元（30%）</li>"
                + "<li>贷款总额：1643790.40元</li><li>贷款利率：4.90%</li><li>贷款期数：360月</li><li>还款方式：等额本息</li><li>每月还款：8724.03元</li>"));
    }

    @Test
    public void fullPaymentAndProvidentFundPlans() throws Exception {
        BuyHousePlay buy = buyHousePlay();
        pickCustomer(buy, "孙磊");
        buy.findViewById(R.id.tv_house_way).performClick();
        RecyclerView sheet = buy.findViewById(R.id.bottom_sheet_rcv);
        clickRow(sheet, 0); // 全款
        settle();
        // Full payment hides the mortgage block; with no discount chosen the plan uses 2406400 as
        // both down payment and total.
        assertFalse(buy.findViewById(R.id.ll_house_mortgage).isShown());
        String page = plan(buy, "云栖花园 1号楼1单元 502");
        assertTrue(page, page.contains("<li>客户：孙磊</li><li>付款方式：全款</li><li>房屋总价：2406400.00元</li><li>首付：2406400.00元（100%）</li><li>还款总额：2406400.00元</li>"));

        buy.findViewById(R.id.tv_house_way).performClick();
        clickRow(sheet, 1);
        waitFor(() -> buy.findViewById(R.id.ll_house_mortgage).isShown());
        // Row 1 (按揭) brings the mortgage block back before the provident-fund option is chosen.
        buy.findViewById(R.id.ll_house_right).performClick(); // 公积金: 5 years and more take the upper rate
        assertEquals("3.25", ((EditText) buy.findViewById(R.id.et_house_interest_rate)).getText().toString());
        buy.findViewById(R.id.tv_house_years).performClick();
        // Value 2 on the term picker gives the 36-month term the page later reports; being under
        // five years, it lowers the rate from 3.25 to 2.75.
        Dialog years = ShadowDialog.getLatestDialog();
        ((NumberPicker) find(years.getWindow().getDecorView(), NumberPicker.class)).setValue(2);
        // clickText clicks every TextView reading 确定 inside the dialog.
        clickText(years.getWindow().getDecorView(), "确定");
        assertEquals("2.75", ((EditText) buy.findViewById(R.id.et_house_interest_rate)).getText().toString());
        page = plan(buy, "云栖花园 1号楼1单元 502");
        assertTrue(page, page.contains("<li>付款方式：公积金贷款</li>") && page.contains("<li>贷款利率：2.75%</li><li>贷款期数：36月</li>"));
    }

    @Test
    public void providentFundFiguresFollowANewRatioAndNewDiscounts() throws Exception {
        BuyHousePlay buy = buyHousePlay();
        pickCustomer(buy, "孙磊");
        buy.findViewById(R.id.tv_house_way).performClick();
        RecyclerView sheet = buy.findViewById(R.id.bottom_sheet_rcv);
        clickRow(sheet, 1); // 按揭
        waitFor(() -> buy.findViewById(R.id.ll_house_mortgage).isShown());
        buy.findViewById(R.id.ll_house_right).performClick();
        buy.findViewById(R.id.tv_house_years).performClick();
        Dialog years = ShadowDialog.getLatestDialog();
        ((NumberPicker) find(years.getWindow().getDecorView(), NumberPicker.class)).setValue(2);
        clickText(years.getWindow().getDecorView(), "确定");
        assertEquals("2.75", ((EditText) buy.findViewById(R.id.et_house_interest_rate)).getText().toString());
        buy.findViewById(R.id.ll_house_first).performClick(); // a new ratio resets the term to 30 years
        Dialog ratio = ShadowDialog.getLatestDialog();
        ((NumberPicker) find(ratio.getWindow().getDecorView(), NumberPicker.class)).setValue(10);
        clickText(ratio.getWindow().getDecorView(), "确定");
        waitFor(() -> "481280.00".equals(((TextView) buy.findViewById(R.id.et_house_first)).getText().toString()));
        assertEquals("30", ((TextView) buy.findViewById(R.id.tv_house_years)).getText().toString());
        assertEquals("3.25", ((EditText) buy.findViewById(R.id.et_house_interest_rate)).getText().toString());

        // Only the 98% discount is ticked this time: 2406400 × 0.98 = 2358272, and the kept 20%
        // ratio gives 471654.40 as the new down payment.
        buy.findViewById(R.id.tvDiscountPlan).performClick();
        clickRow(sheet, 0);
        clickRow(sheet, 3); // 确定
        waitFor(() -> screen(buy).contains("2358272.00元"));
        waitFor(() -> "471654.40".equals(((TextView) buy.findViewById(R.id.et_house_first)).getText().toString()));
        String page = plan(buy, "云栖花园 1号楼1单元 502");
        assertTrue(page, page.contains("<li>付款方式：公积金贷款</li><li>房屋总价：2358272.00元</li><li>首付：471654.40元（20%）</li>"));
    }

    @Test
    public void planPageShowsTheKeptPlanOnlyForItsCustomer() throws Exception {
        MainActivity main = login("13800000001");
        // As TrialFragment (a customer's plan list) starts it, for the seeded plan pl1 of 周芳.
        Intent trial = new Intent(main, PropertyPlanActivity.class).putExtra("roomId", "r1-1-402").putExtra("projectId", "p1")
                .putExtra("id", "pl1").putExtra("customerId", "c3").putExtra("list", true).putExtra("description", "云栖花园 1号楼1单元 402")
                .putExtra("longitude", "120.0845").putExtra("latitude", "30.3729");
        // Plan pl1 belongs to customer c3 (周芳), so the page loads with her plan.
        String page = fetch(loaded(Robolectric.buildActivity(PropertyPlanActivity.class, trial).setup().get()));
        assertTrue(page, page.contains("<h3>云栖花园 1号楼1单元 402 置业计划</h3><ul><li>客户：周芳</li><li>付款方式：商业贷款</li>"));
        // The same plan id under customer c1 must not show the plan; the page reports it missing.
        trial.putExtra("customerId", "c1");
        page = fetch(loaded(Robolectric.buildActivity(PropertyPlanActivity.class, trial).setup().get()));
        assertTrue(page, page.contains("置业计划不存在"));
    }

    @Test
    public void missingProjectHouseTypeRoomAndEventShowTheServersMessage() {
        MainActivity main = login("13800000001");
        // An unknown stored project id p9 makes the tab show the server's message instead of a
        // project.
        UserInfoUtils.saveUserInfo(main, "projectId", "p9");
        main.findViewById(R.id.rb_main_house).performClick();
        waitFor(() -> texts(main.findViewById(R.id.container)).contains("项目不存在"));

        // Each detail screen is started directly with an unknown id and must show its own
        // not-found message.
        DoorDeatilActivity type = Robolectric.buildActivity(DoorDeatilActivity.class,
                new Intent(main, DoorDeatilActivity.class).putExtra("id", "ht9")).setup().get();
        waitFor(() -> screen(type).contains("户型不存在"));
        HouseDetails room = Robolectric.buildActivity(HouseDetails.class,
                new Intent(main, HouseDetails.class).putExtra("id", "r9").putExtra("projectId", "p1")).setup().get();
        waitFor(() -> screen(room).contains("房源不存在"));
        assertFalse(room.findViewById(R.id.bn_house_detail).isShown()); // no plan on a room that did not load
        ActivitiesInfoActivity event = Robolectric.buildActivity(ActivitiesInfoActivity.class,
                new Intent(main, ActivitiesInfoActivity.class).putExtra("id", "a9")).setup().get();
        waitFor(() -> screen(event).contains("活动不存在"));

        UserInfoUtils.setShowIdentify(main, "1"); // the manager's view of a room has no plan button
        HouseDetails managed = Robolectric.buildActivity(HouseDetails.class,
                new Intent(main, HouseDetails.class).putExtra("id", "r1-1-502").putExtra("projectId", "p1")).setup().get();
        // Waiting for 标准总价 shows the room did load, so the hidden button comes from the manager
        // view and not from a failed load.
        waitFor(() -> screen(managed).contains("标准总价"));
        settle();
        assertFalse(managed.findViewById(R.id.bn_house_detail).isShown());
    }

    @Test
    public void projectDetailScreenShowsTheProjectAndItsPages() {
        MainActivity main = login("13800000001");
        // Nothing starts it; started as a host would, with the project id and a title.
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class,
                new Intent(main, ProjectDetailActivity.class).putExtra("id", "p2").putExtra("title", "楼盘详情")).setup().get();
        waitFor(() -> screen(detail).contains("E户型"));
        String shown = screen(detail);
        // Unlike the tab, this screen shows the price without the ¥ sign and puts the given title
        // on top.
        assertTrue(shown, shown.contains("楼盘详情\n江南御府\n26800元/m²\n  |  110m²~143m²"));
        assertTrue(shown, shown.contains("开发商\n杭州江南房地产开发有限公司") && shown.contains("D户型\n三室两厅两卫    110㎡"));
    }

    @Test
    public void projectEventsNewsAndProjectList() throws Exception {
        MainActivity main = login("13800000001");
        // Nothing creates these pages; each is added to the main screen with the project id as its host would.
        ActivitiesFragment events = host(main, new ActivitiesFragment(), "p1");
        // Events are listed for p1; row 1 is 样板间开放日, after the 暖场活动 row.
        waitFor(() -> texts(events.getView()).contains("样板间开放日"));
        assertTrue(texts(events.getView()).startsWith("周末亲子DIY暖场活动\n暖场活动\n"));
        clickRow(events.getView().findViewById(R.id.rv_fragment), 1);
        ActivitiesInfoActivity event = start(main, ActivitiesInfoActivity.class);
        waitFor(() -> screen(event).contains("活动地址"));
        settle();
        assertTrue(screen(event), screen(event).contains("样板间开放日\n活动类型：\n开放日\n活动地址：\n云栖花园3号样板间"));

        NewsFragment none = host(main, new NewsFragment(), "p2");
        // p2 has no news, so its list shows the empty text.
        waitFor(() -> texts(none.getView()).contains("暂无数据"));
        NewsFragment news = host(main, new NewsFragment(), "p1");
        waitFor(() -> texts(news.getView()).contains("良渚地铁站周边规划公布"));
        clickRow(news.getView().findViewById(R.id.rv_fragment), 0);
        WebViewActivity web = start(main, WebViewActivity.class);
        assertTrue(screen(web).contains("新闻详情"));
        // The article opens in a WebView; the URL it loaded is fetched to check the article body.
        assertTrue(fetch(shadowOf((WebView) web.findViewById(R.id.progress_webview)).getLastLoadedUrl()).contains("二期3号楼预计下月加推"));

        ProjectListFragment projects = host(main, new ProjectListFragment(), "p1");
        waitFor(() -> texts(projects.getView()).contains("江南御府"));
        // Each project row shows name, advantage tags, price and commission.
        assertTrue(texts(projects.getView()), texts(projects.getView()).contains("云栖花园\n地铁口\n精装修\n低总价\n18500元/m²\n佣金：\n15000元"));
    }

    @Test
    public void projectListRowWithoutAdvantagesShowsNoOtherProjectsTags() throws Exception {
        // Clearing 江南御府's advantages leaves it with no tags, so any of its rows reusing a 云栖花园
        // view must not keep the 地铁口 tag.
        String text = seedData().replace("\"advantage\": \"江景房,名校学区\"", "\"advantage\": \"\"");
        JsonObject data = new JsonParser().parse(text).getAsJsonObject();
        JsonArray posts = data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("posts");
        // Eight copies of the first two posts give ten rows alternating between the projects, more
        // than a 600-pixel list holds, so row views get recycled while scrolling.
        for (int i = 0; i < 8; i++) {
            posts.add(posts.get(i % 2)); // ten rows, 云栖花园 and 江南御府 in turn
        }
        // The server restarts with the edited data before login so that the list request sees it.
        restartServer(data.toString());
        MainActivity main = login("13800000001");
        ProjectListFragment projects = host(main, new ProjectListFragment(), "p1");
        RecyclerView list = projects.getView().findViewById(R.id.rv_fragment);
        waitFor(() -> texts(list).contains("江南御府"));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        // Forty steps of 100 pixels walk the whole list, checking every visible row after each
        // step.
        for (int step = 0; step < 40; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                String row = texts(list.getChildAt(i));
                assertFalse(row, row.contains("江南御府") && row.contains("地铁口"));
            }
            list.scrollBy(0, 100);
        }
    }

    @Test
    public void surroundingsRunUpToTheMapSdksAnswer() {
        MainActivity main = login("13800000001");
        ProjectDetailBean.MapBean p1 = new ProjectDetailBean.MapBean();
        p1.setProjectName("云栖花园");
        p1.setProjectAddress("杭州市余杭区良渚街道古墩路1888号");
        Bundle args = new Bundle();
        // One Bundle holds the map bean, radius and coordinates, and is reused as the map
        // activity's extras.
        args.putSerializable("data", p1);
        args.putString("radius", "1000");
        args.putString("latitude", "30.3729");
        args.putString("longitude", "120.0845");
        // Nothing creates it; added as a host would. Amap's POI search has no server here: each
        // category page shows the SDK's error code.
        SurroundFragment surround = new SurroundFragment();
        surround.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, surround).commitNow();
        // Splitting on the failure text gives seven pieces once all six category pages have
        // failed.
        waitFor(() -> texts(surround.getView()).split("周边搜索失败（").length == 7);
        String shown = texts(surround.getView());
        assertTrue(shown, shown.startsWith("杭州市余杭区良渚街道古墩路1888号\n") && shown.contains("交通\n商场\n加油站\n银行\n医疗\n学校\n周边搜索失败（"));

        SurroundingFragment nearby = new SurroundingFragment(); // the static list of the same six categories
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, nearby).commitNow();
        settle();
        assertTrue(texts(nearby.getView()).startsWith("交通\n商场\n加油站\n银行\n医疗\n学校\n周边配套\n"));

        // Without a point in its arguments the facility page shows the empty text at once.
        Bundle noPoint = new Bundle();
        noPoint.putString("type", "银行");
        SurroundFacilityFragment facility = new SurroundFacilityFragment();
        facility.setArguments(noPoint);
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, facility).commitNow();
        assertEquals("暂无数据\n", texts(facility.getView()));

        // A POI row opens the map with that POI (the map draws nothing without its server).
        PoiItem stop = new PoiItem("B0001", new LatLonPoint(30.3751, 120.0862), "古墩路良渚路口", "公交站");
        // The map activity gets the same extras plus the category and the POI; the POI's marker
        // must carry that PoiItem as its object.
        LocationAndSurroundActivity map = Robolectric.buildActivity(LocationAndSurroundActivity.class,
                new Intent(main, LocationAndSurroundActivity.class).putExtras(args).putExtra("type", "交通").putExtra("detail", stop)).setup().get();
        boolean marked = false;
        for (Marker marker : ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
            marked |= stop.equals(marker.getObject()); // what SurroundFragment hands on when its info window is tapped
        }
        assertTrue(marked);
        assertTrue(screen(map).contains("位置及周边") && screen(map).contains("交通\n商场\n加油站\n银行\n医疗\n学校"));
    }

    // ---- helpers ----

    private static MainActivity houseTab(String mobile) {
        MainActivity main = login(mobile);
        // Opens the house tab and returns once B户型 shows, meaning the project and its house types
        // have loaded.
        main.findViewById(R.id.rb_main_house).performClick();
        waitFor(() -> texts(main.findViewById(R.id.container)).contains("B户型"));
        return main;
    }

    private static HousingActivity housing(MainActivity main) {
        // Opens the inventory from the project top bar and waits for the floor label 5F before
        // settling.
        main.findViewById(R.id.tv_project_top_housing).performClick();
        HousingActivity housing = start(main, HousingActivity.class);
        waitFor(() -> screen(housing).contains("5F"));
        settle();
        return housing;
    }

    private static HouseDetails room502() {
        HousingActivity housing = housing(houseTab("13800000001"));
        // Row 0, room 1 of the inventory is 502.
        tapRoom(housing, 0, 1);
        HouseDetails room = start(housing, HouseDetails.class);
        waitFor(() -> screen(room).contains("标准总价"));
        settle();
        return room;
    }

    private static BuyHousePlay buyHousePlay() {
        HouseDetails room = room502();
        // Each call walks the whole path from login to the plan calculator for room 502.
        room.findViewById(R.id.bn_house_detail).performClick();
        BuyHousePlay buy = start(room, BuyHousePlay.class);
        settle();
        return buy;
    }

    private static void pickCustomer(BuyHousePlay buy, String name) {
        // The customer picker runs as its own activity, built from the intent BuyHousePlay
        // started; every row with the given name is clicked.
        buy.findViewById(R.id.et_house_customer).performClick();
        Intent pick = shadowOf(buy).getNextStartedActivity();
        SelectCustomer select = Robolectric.buildActivity(SelectCustomer.class, pick).setup().get();
        waitFor(() -> screen(select).contains(name));
        // getList holds the loaded customers in row order, so a list index is also a row position.
        for (int i = 0; i < select.getList().size(); i++) {
            if (name.equals(select.getList().get(i).getName())) clickRow(select.findViewById(R.id.rcvMainCustomer), i);
        }
        // receiveResult delivers the picker's result code and intent to BuyHousePlay as a real
        // return would.
        shadowOf(buy).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        settle(); // the name shows at once; the price request the pick sends answers later
        assertTrue(screen(buy).contains(name));
    }

    /** Calculates, checks the plan screen's title and returns the H5 page it loads. */
    private static String plan(BuyHousePlay buy, String title) throws Exception {
        buy.findViewById(R.id.bn_buy_house).performClick();
        // The plan screen starts only after the calculation, so the wait uses peek, which leaves
        // the intent for start() to take.
        waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        PropertyPlanActivity plan = start(buy, PropertyPlanActivity.class);
        assertTrue(screen(plan).contains(title));
        return fetch(loaded(plan));
    }

    private static String loaded(PropertyPlanActivity plan) {
        // Returns the URL the plan WebView last loaded, not its content.
        return shadowOf((WebView) plan.findViewById(R.id.progress_webview)).getLastLoadedUrl();
    }

    /**
     * floor indexes the outer list of floors; room indexes the rcvRoom list inside that floor's
     * row.
     */
    private static void tapRoom(HousingActivity housing, int floor, int room) {
        RecyclerView floors = housing.findViewById(R.id.mainHouseListRcv);
        // Laid out first so that holders exist for the floor positions.
        layout(floors);
        settle();
        clickRow(floors.findViewHolderForAdapterPosition(floor).itemView.findViewById(R.id.rcvRoom), room);
    }

    private static <T extends BaseFragment> T host(MainActivity main, T page, String projectId) {
        // The project id goes under the key id; commitNow makes getView usable as soon as this
        // returns.
        Bundle args = new Bundle();
        args.putString("id", projectId);
        page.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, page).commitNow();
        return page;
    }

    private static <T> T fragment(Iterable<Fragment> fragments, Class<T> cls) {
        // Returns the first fragment of the type, or fails with an AssertionError naming the
        // class.
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void layout(View view) {
        // Width exactly 1080, height up to 1920, so a list creates holders only for rows that fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    private static void clickRow(View list, int position) {
        // RecyclerView has holders only for laid-out positions; a position outside the laid-out
        // area gives a null holder and a NullPointerException.
        layout(list);
        ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static ImageView image(View view) {
        return (ImageView) find(view, ImageView.class);
    }

    private static View find(View view, Class<?> cls) {
        // Depth-first and pre-order: the view itself wins, then children in index order; null when
        // nothing matches.
        if (cls.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clickText(View view, String text) {
        // contentEquals compares the CharSequence content; every matching TextView is clicked, not
        // just the first.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \\A delimiter makes Scanner return the whole stream as one token; an empty body
            // makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
