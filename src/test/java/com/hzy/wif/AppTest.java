package com.hzy.wif;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hzy.wif.base.Constants;
import com.hzy.wif.http.OkGoRequest;
import com.hzy.wif.ui.main.MainActivity;
import com.hzy.wif.ui.mine.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh server stand-in per test, the app pointed at it, and helpers that drive the
 * app from its start the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Replaced in restartServer; stopServer stops whichever instance is current at the end of the
     * test.
     */
    protected Server server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, so the app's base URL has to be read back
        // from the server every time it starts.
        server = Server.start(0);
        Constants.BASE_URL = server.baseUrl();
    }

    /** The server stand-in's seed data, as text for a test to edit. */
    protected static String seedData() throws IOException {
        // The path is relative to the working directory, so it resolves only when tests run from
        // the module root.
        return new String(Files.readAllBytes(Paths.get("stubs/server/server/data.json")), StandardCharsets.UTF_8);
    }

    /** Starts the server stand-in again on other data, e.g. the seed data edited by a test. */
    protected void restartServer(String data) throws IOException {
        // A fresh temporary file per call keeps one test's edited data apart from another's.
        File file = File.createTempFile("data", ".json");
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        server.stop();
        // The property is set only around this start and cleared in finally, even if start throws,
        // so later starts in the same JVM read the seed data again.
        System.setProperty("server.data", file.getPath());
        try {
            server = Server.start(0);
        } finally {
            System.clearProperty("server.data");
        }
        // The restarted server has a new port, so the base URL must be updated, or the app would
        // call the stopped one.
        Constants.BASE_URL = server.baseUrl();
    }

    /** Pulls a list down, as a user does to refresh it. */
    protected static void refresh(SwipeRefreshLayout layout) throws Exception {
        // Reads the layout's private listener field and calls it directly, skipping the drag
        // gesture; this fails with NoSuchFieldException if the field is renamed.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Stops the server and drops the screens of this test from the app-wide event bus. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        // Clearing the static default instance makes the next EventBus.getDefault() build a new
        // bus, so screens this test left registered get none of the next test's events.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds: replies arrive from okhttp's threads. */
    public static void waitFor(BooleanSupplier condition) {
        // Waits 15 seconds at most, then fails; the condition is tested after each idle, so one
        // that already holds returns at once.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // okhttp callbacks are handed to the main looper, so they run only when it is idled
            // here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep gives okhttp's background threads time to answer before the next
                // idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending requests answer, for screens that load on their own: runs until no request is left. */
    public static void settle() {
        long end = System.currentTimeMillis() + 15000;
        // Counts polls in a row with no call running or queued. Ten in a row at 20 ms is about 200
        // ms of quiet, and a reply that starts a follow-up request sets the count back to 0.
        // Unlike waitFor, this returns without failing when the 15 seconds run out.
        int quiet = 0;
        while (quiet < 10 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = requests() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static int requests() {
        try {
            // Only calls made through OkGoRequest's static CLIENT are counted; calls on any other
            // client are not waited for.
            java.lang.reflect.Field client = OkGoRequest.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
            return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in on the launcher screen with the stand-in's password and opens the main screen it starts. */
    public static MainActivity login(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        // The login reply arrives asynchronously; the next screen is created only once the login
        // screen has asked to start it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return start(login, MainActivity.class);
    }

    /** Creates the activity that `from` started last, which must be of the given class. */
    public static <T extends Activity> T start(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so each call takes the next started activity
        // in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the shown TextViews under the view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // GONE and INVISIBLE views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add no line, so the result has no blank lines and is "" when no text
        // shows.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
