/*
 * Covers log in and the main screen: two accounts that get different tab sets, login attempts that
 * are refused, and how the main screen reacts to a "mainPage" intent extra and to back presses.
 * Tests call login() with a seeded mobile number and read the stored token and identity back
 * through UserInfoUtils.
 */
package com.hzy.wif;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hzy.wif.fragment.customer.DistributionCustomerFragment;
import com.hzy.wif.ui.main.MainActivity;
import com.hzy.wif.ui.mine.LoginActivity;
import com.hzy.wif.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, the main screen's two tab sets, and its exit and tab intents. */
public class StartTest extends AppTest {
    @Test
    public void consultantLogsInToTheToDoTabs() {
        MainActivity main = login("13800000001");
        assertEquals("token-u1", UserInfoUtils.getUserInfo(main, "token"));
        // Identity "0" is the consultant, who gets the to-do tabs.
        assertEquals("0", UserInfoUtils.getShowIdentify(main));
        assertTrue(main.findViewById(R.id.rb_main_do).isShown());
        assertFalse(main.findViewById(R.id.rb_main_field).isShown());
        // The default tab's fragment must settle before its texts can be read.
        settle();
        assertTrue(texts(main.findViewById(R.id.container)).contains("人工接待"));
    }

    @Test
    public void managerLogsInToTheFieldTabs() {
        MainActivity main = login("13800000003");
        assertEquals("1", UserInfoUtils.getShowIdentify(main));
        assertTrue(main.findViewById(R.id.rb_main_field).isShown());
        assertFalse(main.findViewById(R.id.rb_main_do).isShown());
        // The manager starts on the field tab.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_field)).isChecked());
    }

    @Test
    public void refusedAndEmptyLoginsStayOnTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        login.findViewById(R.id.tv_login).performClick();
        // An empty password is caught locally with a toast before any request is sent.
        assertEquals(login.getString(R.string.str_input_password), lastToast());
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("wrong1");
        login.findViewById(R.id.tv_login).performClick();
        // A wrong password waits for the server's refusal toast.
        waitFor(() -> "手机号或密码错误".equals(lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // After a refusal no screen starts and no login state is stored.
        assertFalse(UserInfoUtils.isLogin(login));
    }

    @Test
    public void mainPageIntentOpensCustomersAndDoubleBackExits() {
        login("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // newIntent delivers the extra to the running screen, which switches to the customer tab.
        controller.newIntent(new Intent().putExtra("mainPage", "customer"));
        assertEquals(R.id.rb_main_custom, ((RadioGroup) main.findViewById(R.id.rg_main)).getCheckedRadioButtonId());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first back press only warns and keeps the screen.
        assertEquals("再点一次退出应用！", lastToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainPageIntentOpensTheManagersDistributionList() {
        login("13800000003");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        controller.newIntent(new Intent().putExtra("mainPage", "customer"));
        // Idling the main looper runs the pending fragment work before the fragments are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.rb_main_custom, ((RadioGroup) main.findViewById(R.id.rg_main)).getCheckedRadioButtonId());
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                shown = f;
            }
        }
        // The last fragment that is not hidden is taken as the one shown; printing it explains any
        // failure.
        assertTrue(String.valueOf(shown), shown instanceof DistributionCustomerFragment);
    }
}
