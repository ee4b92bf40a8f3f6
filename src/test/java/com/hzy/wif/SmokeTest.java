package com.hzy.wif;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void name() {
        assertEquals("智慧案场", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
