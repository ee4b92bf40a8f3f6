package com.hzy.wif;

import android.widget.RadioButton;

import com.hzy.wif.ui.main.MainActivity;
import com.hzy.wif.utils.UserInfoUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {
    @Test
    public void consultantLogsInToTheToDoTabs() {
        MainActivity main = login("13800000001");
        assertEquals("token-u1", UserInfoUtils.getUserInfo(main, "token"));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_do)).isShown());
        System.out.println(texts(main.getWindow().getDecorView()));
    }
}
