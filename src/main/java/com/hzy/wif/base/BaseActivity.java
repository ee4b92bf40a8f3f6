/*
 * Builds every screen inside one shared frame. onCreate requests no title, makes the status bar
 * transparent, inflates activity_base, sizes the spacer, styles the title bar by getToolBarMode(),
 * inflates the subclass layout into the content frame, registers with EventBus and only then calls
 * init(). onPostCreate colours the spacer after init() has had its chance to hide the title bar.
 * The title and overlay setters use views found in onCreate. setLoadShow(text, type) records the
 * state that decides whether an overlay tap calls refresh(). onDestroy undoes the EventBus and
 * ActivityUtils registration.
 */
package com.hzy.wif.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hzy.wif.R;
import com.hzy.wif.utils.ActivityUtils;
import com.hzy.wif.utils.StatusBarUtil;
import com.hzy.wif.view.NestedLinearLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of every screen: a status-bar spacer, a shared title bar (back, title, right title, right
 * menu), a content frame holding the layout of {@link #setLayoutResourceID()} and the same
 * load overlay as BaseFragment (tap to retry through {@link #refresh()}).
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** Overlay states, with the same values as in BaseFragment. */
    protected final int NO_DATA = 1;
    /**
     * state starts as NET_ERROR, so until a typed setLoadShow call, a tap on the overlay calls
     * refresh().
     */
    protected final int NET_ERROR = 0;
    protected final int NO_DATA_REFRESH = 2;

    public BaseActivity mInstance;
    private int state = NET_ERROR;
    private TextView tvTitle;
    private TextView tvRightTitle;
    private TextView tvRightMenu;
    /**
     * Covers the content while shown; setLoadShow makes it visible and setLoadGone hides it.
     */
    private NestedLinearLayout loadView;

    /**
     * Inflated into fl_base_content below the title bar, before init() runs.
     */
    @LayoutRes
    protected abstract int setLayoutResourceID();

    /** Sets the screen up; called from onCreate once the layout is in place. */
    protected abstract void init();

    /** Called when the load overlay is tapped, in every state but NO_DATA. */
    protected abstract void refresh();

    /** 0: the white title bar with dark text; 1: the title bar in the theme colour with light text. */
    protected int getToolBarMode() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is why this call comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mInstance = this;
        ActivityUtils.getInstance().addActivity(this);
        // From Lollipop on, content is laid out behind a transparent status bar; the spacer sized
        // below makes room for it.
        transparentStatusBar();
        setContentView(R.layout.activity_base);

        View statusBarView = findViewById(R.id.statusBarView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        // The spacer takes the status bar's height, so the title bar begins just under the bar.
        params.height = StatusBarUtil.getStatusBarHeight(this);
        statusBarView.setLayoutParams(params);

        tvTitle = findViewById(R.id.tv_base_title);
        tvRightTitle = findViewById(R.id.tv_base_right_title);
        tvRightMenu = findViewById(R.id.tv_base_right_menu);
        TextView back = findViewById(R.id.tv_base_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RelativeLayout titleBar = findViewById(R.id.ll_title_bar);
        // Only mode 1 recolours; 0 or any other value keeps the layout's colours and takes the
        // else branch.
        if (getToolBarMode() == 1) {
            int light = ContextCompat.getColor(this, R.color.white);
            titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_theme));
            back.setTextColor(light);
            tvTitle.setTextColor(light);
            tvRightTitle.setTextColor(light);
            tvRightMenu.setTextColor(light);
            StatusBarUtil.setStatusBarTextColor(this, false);
        } else {
            StatusBarUtil.setStatusBarTextColor(this, true);
        }

        FrameLayout content = findViewById(R.id.fl_base_content);
        // attachToRoot true puts the subclass views into the frame now, so init() can find them
        // with findViewById.
        LayoutInflater.from(this).inflate(setLayoutResourceID(), content, true);
        loadView = findViewById(R.id.nll_base_loadding);
        loadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // state is read at tap time, so the last setLoadShow(text, type) decides what a
                // tap does.
                if (state != NO_DATA) {
                    refresh();
                }
            }
        });

        // EventBus throws when the same object is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs last, so the title views, the overlay and the event subscription are ready when a
        // subclass sets itself up.
        init();
    }

    /** The status-bar spacer takes the title bar's colour, or white where a screen hides the bar in init(). */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // For example, mode 1 with the bar visible gives blue_theme; mode 1 with the bar GONE, or
        // mode 0, gives white.
        boolean themed = getToolBarMode() == 1 && findViewById(R.id.ll_title_bar).getVisibility() == View.VISIBLE;
        findViewById(R.id.statusBarView).setBackgroundColor(
                ContextCompat.getColor(this, themed ? R.color.blue_theme : R.color.white));
    }

    private void transparentStatusBar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets the window draw under the status bar; LAYOUT_STABLE keeps the
            // insets from changing as system bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        //刷新页面，可继承
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the register in onCreate, so no further events reach a destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityUtils.getInstance().removeActivity(this);
    }

    public BaseActivity getMInstance() {
        return mInstance;
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public String getTitleText() {
        return tvTitle.getText().toString();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // tvTitle is null until onCreate finds it, so an earlier call only sets the window title.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setRightTitleText(String text) {
        tvRightTitle.setText(text);
        // A null or empty text hides the right title; any other text shows it.
        tvRightTitle.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setRightTitleTextColor(int color) {
        tvRightTitle.setTextColor(color);
    }

    /** 1: the right title TextView (shown by this call); 2: the right menu view (left as it is). */
    public View getTopView(int type) {
        if (type == 1) {
            tvRightTitle.setVisibility(View.VISIBLE);
            return tvRightTitle;
        } else if (type == 2) {
            return tvRightMenu;
        }
        return null;
    }

    /**
     * Leaves state and the image unchanged, so a later tap acts as the last typed call set.
     */
    public void setLoadShow(String text) {
        loadView.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_base_load_hint)).setText(text);
    }

    public void setLoadShow(String text, int type) {
        loadView.setVisibility(View.VISIBLE);
        TextView hint = findViewById(R.id.tv_base_load_hint);
        ImageView image = findViewById(R.id.iv_base_load);
        if (!TextUtils.isEmpty(text)) {
            hint.setText(text);
        }
        // Stored for any type; a value other than 0, 1 or 2 keeps the previous image.
        state = type;
        if (type == NET_ERROR) {
            image.setImageResource(R.mipmap.net_error);
        } else if (type == NO_DATA || type == NO_DATA_REFRESH) {
            image.setImageResource(R.mipmap.no_data);
            // Only the no-data types fall back to framework_no_data; NET_ERROR with empty text
            // keeps the earlier hint.
            if (TextUtils.isEmpty(text)) {
                hint.setText(R.string.framework_no_data);
            }
        }
    }

    public void setLoadGone() {
        loadView.setVisibility(View.GONE);
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing without an input manager or a view; flag 0 hides the keyboard however it
        // was shown.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
