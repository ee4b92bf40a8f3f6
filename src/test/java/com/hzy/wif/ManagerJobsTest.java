/*
 * Drives the manager's customer screens under Robolectric by clicking real views and checking
 * shown texts, toasts and started intents. Every test starts from hub(), and open() clicks one of
 * its rows and takes the screen that start() picks up. Text checks go through texts(), either of a
 * whole window via shown() or of one subtree. row() finds the list row holding a line, tap()
 * clicks a child view inside that row, and ids() reads the "ids" extra of the next started intent
 * after checking its target class. List data loads asynchronously, so each test waits with waitFor
 * until the rows it needs appear before it taps them.
 */
package com.hzy.wif;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.hzy.wif.fragment.customer.CustomerQuery;
import com.hzy.wif.ui.customer.DealCustomerActivity;
import com.hzy.wif.ui.customer.DestroyCustomerActivity;
import com.hzy.wif.ui.customer.DistributionCustomerActivity;
import com.hzy.wif.ui.customer.FollowCustomerActivity;
import com.hzy.wif.ui.customer.InvalidCustomerActivity;
import com.hzy.wif.ui.customer.NoDealCustomerActivity;
import com.hzy.wif.ui.customer.OverdueCustomerActivity;
import com.hzy.wif.ui.customer.OverdueDetailActivity;
import com.hzy.wif.ui.customer.PublicCustomerActivity;
import com.hzy.wif.ui.customer.SaleCustomerActivity;
import com.hzy.wif.ui.main.MainActivity;
import com.hzy.wif.ui.main.SaleMainActivity;
import com.hzy.wif.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The manager's customer-distribution jobs (jobs 40-49): the 客户 tab's hub, the grouped customer lists with their
 * selection rules, recycling, allotting and the dustbin, run as manager 王强 (identity "1") against the stand-in.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class ManagerJobsTest extends AppTest {

    @Test
    public void hubOpensTheSearchAndEveryCustomerList() {
        MainActivity main = hub();
        // The expected string assumes texts() gives one line per text, in layout order, so the
        // arrow lines between labels are part of the match and the hub rows must keep this order.
        assertTrue(shown(main).contains("客户查询\n›\n逾期客户\n›\n公共客源\n›\n正常跟进客户\n›\n成交客户\n›\n未成交客户"));
        main.findViewById(R.id.ll_dis_cus_search).performClick();
        // The search row is checked through the title its screen shows, not through an intent
        // comparison.
        assertTrue(shown(start(main, CustomerQuery.class)).contains("客户查询"));
        // rows[i] pairs with screens[i], so both arrays must keep the same length and order.
        int[] rows = {R.id.ll_dis_cus_due, R.id.ll_dis_cus_public, R.id.ll_dis_cus_follow, R.id.ll_dis_cus_deal,
                R.id.ll_dis_cus_unsettled};
        Class<?>[] screens = {OverdueCustomerActivity.class, PublicCustomerActivity.class, FollowCustomerActivity.class,
                DealCustomerActivity.class, NoDealCustomerActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // intent started by its own click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void saleCustomerTabPagesBetweenTheHubAndTheH5Analysis() {
        MainActivity main = hub();
        // Built directly after hub() has logged the manager in, so this screen works from the same
        // stored user info.
        SaleMainActivity sale = Robolectric.buildActivity(SaleMainActivity.class).setup().get();
        sale.findViewById(R.id.rb_main_custom).performClick();
        settle();
        View pager = sale.findViewById(R.id.vp_sale_customer);
        assertTrue(texts(sale.findViewById(R.id.rg_sale_customer)).contains("分销中心\n客源分析"));
        sale.findViewById(R.id.rb_sale_customer_right).performClick();
        // The pager is held as a plain View, so it is cast to read its current page index.
        assertEquals(1, ((android.support.v4.view.ViewPager) pager).getCurrentItem());
        WebView web = pager.findViewById(R.id.progress_webview);
        // The expected URL is the stored pageH5 prefix plus the analysis path, the logged-in
        // manager's token, the platform and the project id; any change to how the query is
        // assembled breaks this exact match.
        assertEquals(UserInfoUtils.getUserInfo(main, "pageH5") + "customerAnalysis?token=token-u3&platform=caseManager&projectId=p1",
                shadowOf(web).getLastLoadedUrl());
        sale.findViewById(R.id.rb_sale_customer_left).performClick();
        assertEquals(0, ((android.support.v4.view.ViewPager) pager).getCurrentItem());
        // The left page holds the same hub rows as the main screen's tab, so its deal row opens
        // the deal list too.
        pager.findViewById(R.id.ll_dis_cus_deal).performClick();
        start(sale, DealCustomerActivity.class);
    }

    @Test
    public void overdueTabsSelectByRowGroupAndAllAndANewSearchDropsTheSelection() {
        OverdueCustomerActivity overdue = open(hub(), R.id.ll_dis_cus_due, OverdueCustomerActivity.class);
        // Tab labels carry per-tab counts, here 5, 5 and 1; waiting on all three makes sure every
        // tab's data has loaded.
        waitFor(() -> shown(overdue).contains("逾期未跟进(5)\n未认购(5)\n未签约(1)"));
        View page = overdue.getAdapter().getItem(0).getView();
        page.findViewById(R.id.tv_fol_cus_distribution).performClick();
        // With nothing ticked, distributing only raises a toast and starts no screen.
        assertEquals("请选择客户", lastToast());
        tap(page, "冯涛", R.id.iv_child_check);
        // The group's header reads with empty brackets, and row() matches whole lines only, so the
        // brackets must be part of the text passed here.
        tap(page, "张伟()", R.id.iv_parent_check);
        page.findViewById(R.id.tv_fol_cus_distribution).performClick();
        // Ids follow tick order: the single child c7 comes first, then the group's c1 and c2.
        assertEquals("c7,c1,c2", ids(overdue, DistributionCustomerActivity.class));
        page.findViewById(R.id.ll_check_all).performClick();
        page.findViewById(R.id.tv_fol_cus_destroy).performClick();
        // Select-all appends the remaining ids c8 and c13 after the ones already ticked instead of
        // re-sorting into list order.
        assertEquals("c7,c1,c2,c8,c13", ids(overdue, DestroyCustomerActivity.class));

        // The search reloads the same page view, so the old page reference stays valid and now
        // shows the narrowed list.
        search(overdue, "赵");
        waitFor(() -> shown(overdue).contains("逾期未跟进(1)"));
        assertFalse(texts(page).contains("冯涛"));
        // Toasts are cleared so the next assertion cannot pass on the earlier "请选择客户" toast.
        ShadowToast.reset();
        page.findViewById(R.id.tv_fol_cus_destroy).performClick();
        // The new search has dropped the earlier selection, so nothing is selected.
        assertEquals("请选择客户", lastToast());
        page.findViewById(R.id.ll_check_all).performClick();
        page.findViewById(R.id.tv_fol_cus_destroy).performClick();
        // Select-all now covers only the search result, one customer, c1.
        assertEquals("c1", ids(overdue, DestroyCustomerActivity.class));

        // Switches to the second tab; adapter item 1 is that tab's page.
        overdue.findViewById(R.id.cmTV_oc2).performClick();
        View notBought = overdue.getAdapter().getItem(1).getView();
        tap(notBought, "陈雪", R.id.ll_content);
        OverdueDetailActivity detail = start(overdue, OverdueDetailActivity.class);
        assertTrue(shown(detail).contains("详情"));
        // This customer's detail keeps the bank section hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_bank).getVisibility());
        // This tab's select-all is the text view tv_check_all, not the ll_check_all container; all
        // five ids then come in list order.
        notBought.findViewById(R.id.tv_check_all).performClick();
        notBought.findViewById(R.id.tv_fol_cus_distribution).performClick();
        assertEquals("c1,c2,c7,c8,c13", ids(overdue, DistributionCustomerActivity.class));
    }

    @Test
    public void notBoughtAndNotSignedRowsOpenTheDetailOfTheirDeal() {
        OverdueCustomerActivity overdue = open(hub(), R.id.ll_dis_cus_due, OverdueCustomerActivity.class);
        waitFor(() -> shown(overdue).contains("逾期未跟进(5)\n未认购(5)\n未签约(1)"));
        // Third tab, whose page is adapter item 2.
        overdue.findViewById(R.id.cmTV_oc3).performClick();
        tap(overdue.getAdapter().getItem(2).getView(), "周芳", R.id.ll_content);
        OverdueDetailActivity signed = start(overdue, OverdueDetailActivity.class);
        assertFalse(((TextView) signed.findViewById(R.id.tv_date)).getText().toString().isEmpty());
        // Passing the whole shown text as the message prints the detail screen when the check
        // fails; deal mode, room number and overdue type must appear in this order.
        assertTrue(shown(signed), shown(signed).contains("成交方式\n商业贷款\n房号\n") && shown(signed).contains("402\n逾期类型\n已认购"));
        overdue.findViewById(R.id.cmTV_oc2).performClick();
        tap(overdue.getAdapter().getItem(1).getView(), "孙磊", R.id.ll_content);
        OverdueDetailActivity bought = start(overdue, OverdueDetailActivity.class);
        // A row from the second tab opens the same detail screen, and the overdue type it shows
        // differs from the third tab's.
        assertTrue(shown(bought), shown(bought).contains("501\n逾期类型\n已认筹"));
    }

    @Test
    public void followCustomersExpandSortAndSearch() {
        FollowCustomerActivity follow = open(hub(), R.id.ll_dis_cus_follow, FollowCustomerActivity.class);
        View list = follow.findViewById(R.id.recyclerView);
        // Groups arrive collapsed, showing only the consultant and a member count.
        waitFor(() -> texts(list).contains("张伟\n3人"));
        // A customer who belongs to another list must not appear here.
        assertFalse(texts(list).contains("赵敏"));
        row(list, "李娜").performClick();
        // When expanded, the header's count line ends with two spaces, so this match includes
        // them; the children appear below with their phone numbers.
        waitFor(() -> texts(list).contains("李娜\n2人  \n冯涛\n13900000017"));

        follow.findViewById(R.id.tv_fol_cus_analyze).performClick();
        // The sort and filter items live in a popup, and getView() returns that popup's content.
        assertTrue(follow.getPopwindow().isShowing());
        View pop = follow.getView();
        waitFor(() -> row(pop, "最早跟进") != null);
        row(pop, "最早跟进").performClick();
        int blue = follow.getResources().getColor(R.color.blue_theme);
        // Marking is seen only through the text color, so the check compares it with blue_theme.
        waitFor(() -> ((TextView) row(pop, "最早跟进").findViewById(R.id.tv_string_select)).getCurrentTextColor() == blue);
        pop.findViewById(R.id.rb_pop_screen).performClick();
        // The screen tab switches the popup to the filter items, whose labels appear in this
        // order.
        waitFor(() -> texts(pop).contains("回收次数\n原职业顾问\n最近一次回收日期"));
        pop.findViewById(R.id.tv_pop_sure).performClick();
        // Confirming closes the popup.
        assertFalse(follow.getPopwindow().isShowing());

        follow.findViewById(R.id.tv_fol_cus_distribution).performClick();
        assertEquals("请选择客户", lastToast());
        // Searching one character narrows the list to one group with one member.
        search(follow, "冯");
        waitFor(() -> texts(list).contains("李娜\n1人"));
        assertFalse(texts(list).contains("张伟"));
        // Ticking the only group selects every customer, so the select-all click that follows
        // clears everything rather than adding to it.
        tap(list, "李娜", R.id.iv_parent_check);
        follow.findViewById(R.id.ll_check_all).performClick();
        ShadowToast.reset();
        // The toast was reset just before, so this assertion sees the toast from this click.
        follow.findViewById(R.id.tv_fol_cus_distribution).performClick();
        assertEquals("请选择客户", lastToast());
    }

    @Test
    public void followCustomersANewListDropsTheSelection() {
        FollowCustomerActivity follow = open(hub(), R.id.ll_dis_cus_follow, FollowCustomerActivity.class);
        View list = follow.findViewById(R.id.recyclerView);
        waitFor(() -> texts(list).contains("张伟\n3人"));
        // This tick is made before the search and must not survive the reload.
        tap(list, "张伟", R.id.iv_parent_check);
        search(follow, "冯");
        waitFor(() -> texts(list).contains("李娜\n1人") && !texts(list).contains("张伟"));
        follow.findViewById(R.id.tv_fol_cus_distribution).performClick();
        // The reloaded list starts with nothing selected.
        assertEquals("请选择客户", lastToast());

        tap(list, "李娜", R.id.iv_parent_check);
        follow.findViewById(R.id.tv_fol_cus_dustbin).performClick();
        // The dustbin asks first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Success shows a toast and removes the group from the list.
        waitFor(() -> "操作成功".equals(lastToast()) && !texts(list).contains("李娜"));
        follow.findViewById(R.id.tv_fol_cus_distribution).performClick();
        // The removed group's selection is gone with it.
        assertEquals("请选择客户", lastToast());
    }

    @Test
    public void dealCustomersGroupCoveringAllLightsSelectAll() {
        DealCustomerActivity deal = open(hub(), R.id.ll_dis_cus_deal, DealCustomerActivity.class);
        View list = deal.findViewById(R.id.recyclerView);
        waitFor(() -> texts(list).contains("张伟\n2人"));
        // Clicking the group row expands it so its children can be ticked one by one.
        row(list, "张伟").performClick();
        waitFor(() -> texts(list).contains("周芳\n13900000013") && texts(list).contains("吴昊"));
        tap(list, "张伟", R.id.iv_parent_check);
        // Although the ticked group covers every customer, the select-all label still reads 全选.
        assertEquals("全选", ((TextView) deal.findViewById(R.id.tv_check_all)).getText().toString());
        // Because everything is already selected, this click clears the selection, as the
        // following toast shows.
        deal.findViewById(R.id.ll_check_all).performClick();
        deal.findViewById(R.id.tv_deal_cus_distribution).performClick();
        assertEquals("请选择客户", lastToast());
        tap(list, "吴昊", R.id.iv_child_check);
        deal.findViewById(R.id.tv_deal_cus_destroy).performClick();
        // Only the single child ticked afterwards is sent, as c4.
        assertEquals("c4", ids(deal, DestroyCustomerActivity.class));
    }

    @Test
    public void dealCustomersANewSearchDropsTheSelectionAndAnEmptyOneIsNotAll() {
        DealCustomerActivity deal = open(hub(), R.id.ll_dis_cus_deal, DealCustomerActivity.class);
        View list = deal.findViewById(R.id.recyclerView);
        waitFor(() -> texts(list).contains("张伟\n2人"));
        tap(list, "张伟", R.id.iv_parent_check);
        search(deal, "吴");
        // The search narrows the group to one member and drops the selection made before it.
        waitFor(() -> texts(list).contains("张伟\n1人"));
        deal.findViewById(R.id.tv_deal_cus_distribution).performClick();
        assertEquals("请选择客户", lastToast());
        // With nothing selected, the select-all label reads 全选.
        assertEquals("全选", ((TextView) deal.findViewById(R.id.tv_check_all)).getText().toString());

        row(list, "张伟").performClick();
        waitFor(() -> texts(list).contains("吴昊"));
        tap(list, "吴昊", R.id.iv_child_check);
        // Ticking and unticking the same child leaves the selection empty again.
        tap(list, "吴昊", R.id.iv_child_check);
        deal.findViewById(R.id.ll_check_all).performClick();
        // An empty selection is not taken as everything selected, so select-all now selects the
        // one shown customer, c4.
        deal.findViewById(R.id.tv_deal_cus_destroy).performClick();
        assertEquals("c4", ids(deal, DestroyCustomerActivity.class));
    }

    @Test
    public void notDealCustomersSelectAllAndThePopup() {
        NoDealCustomerActivity noDeal = open(hub(), R.id.ll_dis_cus_unsettled, NoDealCustomerActivity.class);
        View list = noDeal.findViewById(R.id.recyclerView);
        waitFor(() -> texts(list).contains("刘洋\n1人"));
        noDeal.findViewById(R.id.tv_fol_cus_destroy).performClick();
        // With nothing ticked, recycling only toasts.
        assertEquals("请选择客户", lastToast());
        row(list, "刘洋").performClick();
        waitFor(() -> texts(list).contains("韩梅\n13900000023"));
        noDeal.findViewById(R.id.ll_check_all).performClick();
        noDeal.findViewById(R.id.tv_fol_cus_destroy).performClick();
        // Select-all gathers every customer of the expanded list in list order.
        assertEquals("c1,c2,c7,c8,c13", ids(noDeal, DestroyCustomerActivity.class));
        noDeal.findViewById(R.id.tv_fol_cus_analyze).performClick();
        // A tap on the empty area outside the popup's content closes it.
        noDeal.getView().findViewById(R.id.view_pop_empty).performClick();
        assertFalse(noDeal.getPopwindow().isShowing());
    }

    @Test
    public void notDealCustomersANewSearchDropsTheSelection() {
        NoDealCustomerActivity noDeal = open(hub(), R.id.ll_dis_cus_unsettled, NoDealCustomerActivity.class);
        View list = noDeal.findViewById(R.id.recyclerView);
        waitFor(() -> texts(list).contains("李娜\n2人"));
        tap(list, "李娜", R.id.iv_parent_check);
        search(noDeal, "韩");
        // Waits until the old group has left the list, so the reload has finished before the
        // button is checked.
        waitFor(() -> texts(list).contains("刘洋\n1人") && !texts(list).contains("李娜"));
        noDeal.findViewById(R.id.tv_fol_cus_destroy).performClick();
        // The tick made before the search did not survive it.
        assertEquals("请选择客户", lastToast());
    }

    @Test
    public void publicPoolPanelTimePickerSearchAndAllot() {
        PublicCustomerActivity pool = open(hub(), R.id.ll_dis_cus_public, PublicCustomerActivity.class);
        View list = pool.findViewById(R.id.rv_pub_cus);
        // Each pool row shows the phone, recycle count, recycle reason and first consultant, in
        // that order.
        waitFor(() -> texts(list).contains("褚洋\n13900000019\n回收次数：1\n回收原因：长期未跟进，电话无人接听\n首位置业顾问：李娜"));
        pool.findViewById(R.id.tv_pub_cus_analyze).performClick();
        View panel = pool.findViewById(R.id.ll_pub_cus_screen);
        // The pool screen filters in a panel on the screen itself, not in a popup, so visibility
        // is checked with isShown.
        assertTrue(panel.isShown());
        pool.findViewById(R.id.rb_pub_screen).performClick();
        waitFor(() -> row(panel, "回收次数") != null);
        row(panel, "回收次数").performClick();
        // Choosing recycle count reveals the input for the count.
        assertTrue(pool.findViewById(R.id.et_pub_cus_count).isShown());
        row(panel, "最近一次回收日期").performClick();
        // The start-time field opens a date picker dialog, and its confirm button is found by its
        // text.
        pool.findViewById(R.id.tv_pub_cus_start_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        row(picker.getWindow().getDecorView(), "确定").performClick();
        assertTrue(((TextView) pool.findViewById(R.id.tv_rep_time)).getText().toString()
                .startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        pool.findViewById(R.id.tv_pub_sure).performClick();
        // Confirming the panel hides it.
        assertFalse(panel.isShown());

        pool.findViewById(R.id.tv_pub_cus_distribution).performClick();
        assertEquals("请选择客户", lastToast());
        search(pool, "卫");
        waitFor(() -> !texts(list).contains("褚洋") && texts(list).contains("卫东"));
        pool.findViewById(R.id.ll_check_all).performClick();
        pool.findViewById(R.id.tv_pub_cus_distribution).performClick();
        // After the search only one customer remains, so select-all sends c10 alone.
        assertEquals("c10", ids(pool, DistributionCustomerActivity.class));
    }

    @Test
    public void publicPoolRowsCanBeTickedAfterASearchFails() {
        PublicCustomerActivity pool = open(hub(), R.id.ll_dis_cus_public, PublicCustomerActivity.class);
        RecyclerView list = pool.findViewById(R.id.rv_pub_cus);
        waitFor(() -> texts(list).contains("褚洋"));
        // With the server stopped the search request fails while the earlier rows stay on screen.
        server.stop();
        search(pool, "卫");
        settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View check = list.getChildAt(i).findViewById(R.id.iv_pub_cus);
            if (check != null) {
                // Clicks each shown row's check box once; rows without that view are skipped.
                check.performClick();
            }
        }
        pool.findViewById(R.id.tv_pub_cus_distribution).performClick();
        // The test expects distribution to still report that no customer is selected.
        assertEquals("请选择客户", lastToast());
    }

    @Test
    public void recycleWithAReasonSendsCustomersToThePool() {
        MainActivity main = hub();
        OverdueCustomerActivity overdue = open(main, R.id.ll_dis_cus_due, OverdueCustomerActivity.class);
        waitFor(() -> shown(overdue).contains("未签约(1)"));
        View notSigned = overdue.getAdapter().getItem(2).getView();
        tap(notSigned, "周芳", R.id.iv_child_check);
        notSigned.findViewById(R.id.tv_fol_cus_destroy).performClick();
        DestroyCustomerActivity destroy = start(overdue, DestroyCustomerActivity.class);
        EditText reason = destroy.findViewById(R.id.et_destroy_customer);
        // A reason of spaces only is rejected.
        reason.setText("  ");
        destroy.findViewById(R.id.bn_destroy_customer).performClick();
        assertEquals("请输入回收原因", lastToast());
        reason.setText("客户放弃购买");
        // The counter shows the length out of 50; the six-character reason gives 6/50.
        assertEquals("6/50字", ((TextView) destroy.findViewById(R.id.tv_destroy_customer_count)).getText().toString());
        destroy.findViewById(R.id.bn_destroy_customer).performClick();
        waitFor(destroy::isFinishing);
        assertEquals("回收成功", lastToast());
        // A successful recycle closes both the recycle screen and the overdue list that started
        // it.
        assertTrue(overdue.isFinishing());
        PublicCustomerActivity pool = open(main, R.id.ll_dis_cus_public, PublicCustomerActivity.class);
        // The recycled customer now appears in the pool with recycle count 1, the reason just
        // entered and the original consultant.
        waitFor(() -> shown(pool).contains("周芳\n13900000013\n来访\n回收次数：1\n回收原因：客户放弃购买\n首位置业顾问：张伟"));
    }

    @Test
    public void allotSelectedCustomersToASearchedConsultant() {
        MainActivity main = hub();
        NoDealCustomerActivity noDeal = open(main, R.id.ll_dis_cus_unsettled, NoDealCustomerActivity.class);
        View list = noDeal.findViewById(R.id.recyclerView);
        waitFor(() -> texts(list).contains("李娜\n2人"));
        tap(list, "李娜", R.id.iv_parent_check);
        noDeal.findViewById(R.id.tv_fol_cus_distribution).performClick();
        DistributionCustomerActivity allot = start(noDeal, DistributionCustomerActivity.class);
        View team = allot.findViewById(R.id.recyclerView);
        waitFor(() -> texts(team).contains("张伟\n李娜\n刘洋"));
        allot.findViewById(R.id.bn_distribution_customer).performClick();
        // The same "请选择客户" toast is shown when no consultant is picked.
        assertEquals("请选择客户", lastToast());
        EditText key = allot.findViewById(R.id.et_distribution_customer);
        key.setText("刘");
        // The IME search action runs the consultant search as the keyboard key would.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(team).contains("刘洋") && !texts(team).contains("李娜"));
        // Clicking the row's container picks the consultant.
        tap(team, "刘洋", R.id.ll_dis_cus);
        allot.findViewById(R.id.bn_distribution_customer).performClick();
        waitFor(allot::isFinishing);
        assertEquals("分配成功", lastToast());
        // Success closes the allot screen and the list that started it.
        assertTrue(noDeal.isFinishing());
        NoDealCustomerActivity again = open(main, R.id.ll_dis_cus_unsettled, NoDealCustomerActivity.class);
        // The picked consultant had 1 customer, and the group's 2 are added: 1 + 2 = 3.
        waitFor(() -> texts(again.findViewById(R.id.recyclerView)).contains("刘洋\n3人"));
    }

    @Test
    public void allotForgetsATickedConsultantWhenASearchChangesTheList() {
        NoDealCustomerActivity noDeal = open(hub(), R.id.ll_dis_cus_unsettled, NoDealCustomerActivity.class);
        View list = noDeal.findViewById(R.id.recyclerView);
        waitFor(() -> texts(list).contains("李娜\n2人"));
        tap(list, "李娜", R.id.iv_parent_check);
        noDeal.findViewById(R.id.tv_fol_cus_distribution).performClick();
        DistributionCustomerActivity allot = start(noDeal, DistributionCustomerActivity.class);
        View team = allot.findViewById(R.id.recyclerView);
        waitFor(() -> texts(team).contains("张伟\n李娜\n刘洋"));
        // This consultant is picked before the search hides them.
        tap(team, "张伟", R.id.ll_dis_cus);
        EditText key = allot.findViewById(R.id.et_distribution_customer);
        key.setText("刘");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(team).contains("刘洋") && !texts(team).contains("张伟"));
        allot.findViewById(R.id.bn_distribution_customer).performClick();
        assertEquals("请选择客户", lastToast());
        // A consultant hidden by the search is no longer picked, so allotting stays on this
        // screen.
        assertFalse(allot.isFinishing());
    }

    @Test
    public void dustbinAsksFirstThenDropsTheCustomers() {
        FollowCustomerActivity follow = open(hub(), R.id.ll_dis_cus_follow, FollowCustomerActivity.class);
        View list = follow.findViewById(R.id.recyclerView);
        waitFor(() -> texts(list).contains("张伟\n3人"));
        follow.findViewById(R.id.tv_fol_cus_dustbin).performClick();
        // Sending to the dustbin with nothing ticked only toasts and shows no dialog.
        assertEquals("请选择客户", lastToast());
        tap(list, "张伟", R.id.iv_parent_check);
        follow.findViewById(R.id.tv_fol_cus_dustbin).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog's message asks whether to move the selected customers to the dustbin.
        assertEquals("确定将选中的客户移入垃圾箱吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "操作成功".equals(lastToast()) && !texts(list).contains("张伟"));
        // Only the selected group leaves; the other groups stay with their counts.
        assertTrue(texts(list).contains("李娜\n2人"));
    }

    /** Nothing in the app starts these two screens: they are built as the host would, with no extras. */
    @Test
    public void invalidAndSaleCustomerScreensShowAsTheHostStartsThem() {
        // Called only to log in; the hub screen itself is not used here.
        hub();
        InvalidCustomerActivity invalid = Robolectric.buildActivity(InvalidCustomerActivity.class).setup().get();
        assertTrue(shown(invalid).contains("无效客户"));
        // The invalid list fills its adapter with four items, and no wait is needed before
        // counting them.
        assertEquals(4, ((RecyclerView) invalid.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        invalid.findViewById(R.id.tv_fol_cus_analyze).performClick();
        assertTrue(invalid.getPopwindow().isShowing());
        // The popup's reset button also closes it.
        invalid.getView().findViewById(R.id.tv_pop_reset).performClick();
        assertFalse(invalid.getPopwindow().isShowing());
        SaleCustomerActivity sale = Robolectric.buildActivity(SaleCustomerActivity.class).setup().get();
        assertTrue(shown(sale).contains("详情"));
    }

    @Test
    public void sortAndFilterItemsUnmarkOnASecondTapAndMarkOnAThird() {
        MainActivity main = hub();
        InvalidCustomerActivity invalid = Robolectric.buildActivity(InvalidCustomerActivity.class).setup().get();
        invalid.findViewById(R.id.tv_fol_cus_analyze).performClick();
        View pop = invalid.getView();
        waitFor(() -> row(pop, "最早跟进") != null);
        // The sort item is checked first, then the filter tab's item, on the same popup.
        togglesOnEachTap(invalid, pop, "最早跟进");
        pop.findViewById(R.id.rb_pop_screen).performClick();
        waitFor(() -> row(pop, "回收次数") != null);
        togglesOnEachTap(invalid, pop, "回收次数");

        FollowCustomerActivity follow = open(main, R.id.ll_dis_cus_follow, FollowCustomerActivity.class);
        follow.findViewById(R.id.tv_fol_cus_analyze).performClick();
        waitFor(() -> row(follow.getView(), "最早跟进") != null);
        togglesOnEachTap(follow, follow.getView(), "最早跟进");
        NoDealCustomerActivity noDeal = open(main, R.id.ll_dis_cus_unsettled, NoDealCustomerActivity.class);
        noDeal.findViewById(R.id.tv_fol_cus_analyze).performClick();
        waitFor(() -> row(noDeal.getView(), "最早跟进") != null);
        togglesOnEachTap(noDeal, noDeal.getView(), "最早跟进");
        PublicCustomerActivity pool = open(main, R.id.ll_dis_cus_public, PublicCustomerActivity.class);
        pool.findViewById(R.id.tv_pub_cus_analyze).performClick();
        View panel = pool.findViewById(R.id.ll_pub_cus_screen);
        waitFor(() -> row(panel, "最早跟进") != null);
        // The pool screen's items sit in its inline panel, and they toggle the same way as the
        // popup lists.
        togglesOnEachTap(pool, panel, "最早跟进");
    }

    /** Taps the item of a sort or filter list three times: it is marked, unmarked and marked again. */
    private static void togglesOnEachTap(Activity screen, View list, String item) {
        // Resolved once per call; it is the only signal of whether an item is marked.
        int blue = screen.getResources().getColor(R.color.blue_theme);
        for (boolean marked : new boolean[]{true, false, true}) {
            row(list, item).performClick();
            // Waits until the mark matches the expected state for this tap, so a tap that does not
            // flip it times out.
            waitFor(() -> (((TextView) row(list, item).findViewById(R.id.tv_string_select)).getCurrentTextColor() == blue) == marked);
        }
    }

    /** Logs the manager in and opens the 客户 tab, the distribution hub. */
    private static MainActivity hub() {
        // Logs in with the manager's mobile number, the same account whose stored identity is "1".
        MainActivity main = login("13800000003");
        main.findViewById(R.id.rb_main_custom).performClick();
        // Lets the tab switch and its fragment settle before callers look for the hub rows.
        settle();
        return main;
    }

    private static <T extends Activity> T open(MainActivity main, int row, Class<T> cls) {
        // The row must be on the main screen's current tab, so callers pass a MainActivity
        // returned by hub().
        main.findViewById(row).performClick();
        return start(main, cls);
    }

    private static String shown(Activity screen) {
        // Covers the whole window, title bar and tab labels included, not just one list.
        return texts(screen.getWindow().getDecorView());
    }

    /** The "ids" the list handed to the screen it started. */
    private static String ids(Activity from, Class<?> cls) {
        // Takes the next started intent off the queue, so each click supports exactly one ids()
        // read.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The list hands its selection to the next screen as one comma-joined string under "ids".
        return intent.getStringExtra("ids");
    }

    private static void search(Activity screen, String key) {
        // Works only on screens whose search box has the id edt_search.
        EditText edit = screen.findViewById(R.id.edt_search);
        edit.setText(key);
        // The search runs on the IME search action, not on text change, so setting the text alone
        // would not reload the list.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void tap(View list, String text, int id) {
        // The row must already be on screen, so callers wait for it first.
        row(list, text).findViewById(id).performClick();
    }

    /** The list row (or, outside lists, the text view) that shows this line. */
    private static View row(View view, String text) {
        // A RecyclerView child matches when the line is a whole line of its text: the leading "\n"
        // lets the first line count, and the surrounding newlines keep "张伟" from matching "张伟()".
        // Outside lists a TextView must equal the text exactly.
        if (view.getParent() instanceof RecyclerView && ("\n" + texts(view)).contains("\n" + text + "\n")
                || view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Searches depth-first and returns the first match in child order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returning null lets the waitFor lambdas poll until a row appears.
        return null;
    }
}
