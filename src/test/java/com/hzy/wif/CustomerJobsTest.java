package com.hzy.wif;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hzy.wif.bean.customer.CustomerInfoBean;
import com.hzy.wif.fragment.CustomerFragment;
import com.hzy.wif.fragment.customDetails.FollowUpHistory;
import com.hzy.wif.fragment.customDetails.TrialFragment;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consultant's customer jobs: the customer tab, a customer's details, follow-ups, the profile steps, picking. */
public class CustomerJobsTest extends AppTest {

    // ---- job 32: find a customer

    @Test
    public void findsCustomersBySearchFilterAndPages() throws Exception {
        CustomerFragment tab = customerTab(login("13800000001"));
        View view = tab.getView();
        RecyclerView list = view.findViewById(R.id.rcvMainCustomer);
        System.out.println("JOB32 first\n" + texts(view));
        assertEquals(6, tab.getList().size());

        ((EditText) view.findViewById(R.id.et_customer_search)).setText("孙");
        view.findViewById(R.id.iv_customer_search).performClick();
        waitFor(() -> tab.getList().size() == 1);
        assertTrue(texts(list).contains("孙磊"));

        ((EditText) view.findViewById(R.id.et_customer_search)).setText("无此人");
        view.findViewById(R.id.iv_customer_search).performClick();
        waitFor(() -> tab.getList().isEmpty());
        System.out.println("JOB32 none\n" + texts(view));

        ((EditText) view.findViewById(R.id.et_customer_search)).setText("");
        view.findViewById(R.id.screenLL).performClick();
        waitFor(() -> view.findViewById(R.id.tv_customer_level) != null);
        view.findViewById(R.id.tv_customer_level).performClick();
        row(view.findViewById(R.id.rv_customer_screen), "B级").performClick();
        view.findViewById(R.id.tv_customer_sure).performClick();
        waitFor(() -> tab.getList().size() == 1 && tab.getList().get(0).getName().equals("孙磊"));
        System.out.println("JOB32 filter\n" + texts(view));
        view.findViewById(R.id.screenLL).performClick();
        view.findViewById(R.id.tv_customer_reset).performClick();
        view.findViewById(R.id.tv_customer_sure).performClick();
        waitFor(() -> tab.getList().size() == 6);

        for (int i = 0; i < 8; i++) {
            call("token-u1", "registerClientCall", "callName", "来电" + i, "phone", "1370000000" + i, "projectId", "p1");
        }
        refresh(view.findViewById(R.id.srl_customer));
        waitFor(() -> tab.getList().size() == 10);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> tab.getList().size() == 14);
        System.out.println("JOB32 paged\n" + texts(view));

        row(list, "赵敏").performClick();
        assertEquals("c1", start(tab.getActivity(), CustomerDetails.class).getIntent().getStringExtra("id"));
        row(list, "郑女士").performClick();
        assertEquals("c5", start(tab.getActivity(), PhoneCustomer.class).getIntent().getStringExtra("id"));
    }

    // ---- helpers

    private static CustomerFragment customerTab(MainActivity main) {
        main.findViewById(R.id.rb_main_custom).performClick();
        CustomerFragment[] tab = new CustomerFragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof CustomerFragment && !((CustomerFragment) f).getList().isEmpty()) {
                    tab[0] = (CustomerFragment) f;
                }
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    /** The row of the list that shows the text, scrolled into view. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row shows " + text + " in\n" + texts(list));
    }

    private static void refresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** What another user does on the server meanwhile (a reception desk, another phone). */
    private String call(String token, String name, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseUrl() + name).header("token", token).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
