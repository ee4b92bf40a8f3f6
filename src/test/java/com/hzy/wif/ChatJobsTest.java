/*
 * Drives the chat screens end to end under Robolectric: each test logs in through the AppTest
 * helpers, builds the activities itself, and reads back visible text, toasts, dialogs and result
 * intents. A customer message is produced by logging the chat client in as that customer, sending
 * to the consultant and logging out, so it waits as an incoming message when the consultant logs
 * in. Dialog steps always act on the newest AlertDialog. The helpers pick, pressAndHold and
 * nameGroup idle the main looper so that handlers run before the test checks their effects. The
 * map and video pickers are fed by calling their callbacks directly and by a provider registered
 * under the media authority.
 */
package com.hzy.wif;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hzy.wif.chat.ChatActivity;
import com.hzy.wif.chat.ConversationActivity;
import com.hzy.wif.chat.ImageGridActivity;
import com.hzy.wif.chat.MapActivity;
import com.hzy.wif.chat.db.DemoDBManager;
import com.hzy.wif.ui.main.SaleMainActivity;
import com.hzy.wif.utils.DialogManage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat with customers and its groups (job 56), the chat helpers (57) and the sales main screen (3). Nothing in the app
 * starts SaleMainActivity, ConversationActivity, MapActivity or ImageGridActivity: the tests start them as the host
 * would, after logging in. Customers' messages come from their own devices: here the chat stand-in, logged in as them.
 */
public class ChatJobsTest extends AppTest {
    /**
     * The consultant account every test logs in as, and the recipient of every customer message.
     */
    private static final String ME = "13800000001";

    /** The chat client, the contact store and the dialog register are process-wide: start each test clean. */
    @Before
    public void cleanChat() {
        DialogManage.getInstance().clearDialog();
        DemoDBManager.getInstance().closeDB();
        // Logging in first lets the loop below empty the conversations this account holds from
        // earlier tests. The logout afterwards leaves the client signed out for login or
        // customerSays.
        chatLogin(ME);
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            conversation.clearAllMessages();
        }
        EMClient.getInstance().logout(true);
    }

    @Test
    public void salesMainScreenLogsIntoChatAndSwitchesTabs() {
        login(ME);
        SaleMainActivity sale = Robolectric.buildActivity(SaleMainActivity.class).setup().get();
        settle();
        assertEquals("案场统计", ((RadioButton) sale.findViewById(R.id.rb_main_do)).getText().toString());
        // Creating the screen requests runtime permissions: the last request must use code 10000
        // and include fine location.
        ShadowActivity.PermissionsRequest asked = shadowOf(sale).getLastRequestedPermission();
        assertEquals(10000, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // The sales screen logs the chat client in as the consultant, and its profile provider
        // resolves the consultant's nickname.
        assertEquals(ME, EMClient.getInstance().getCurrentUser());
        assertEquals("张伟", EaseUI.getInstance().getUserProfileProvider().getUser(ME).getNickname());

        // Each tab click swaps the fragment in the container. settle lets that fragment's loads
        // answer before its text is read.
        sale.findViewById(R.id.rb_main_custom).performClick();
        settle();
        assertTrue(texts(sale.findViewById(R.id.container)).contains("客户查询"));
        sale.findViewById(R.id.rb_main_mine).performClick();
        settle();
        assertTrue(texts(sale.findViewById(R.id.container)).contains("138****0001"));

        // A single back press only shows a toast and leaves the activity running.
        sale.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再点一次退出应用！", lastToast());
        assertFalse(sale.isFinishing());
    }

    @Test
    public void customerChatListShowsUnreadAndChatSendsText() {
        // Two messages come from the first customer and one from a contact who is already grouped,
        // so their rows show unread counts of 2 and 1.
        customerSays("13900000031", "还有三居室吗");
        customerSays("13900000031", "价格多少");
        customerSays("13900000011", "明天去看房");
        ActivityController<ConversationActivity> list = openChatList();
        ConversationActivity con = list.get();
        assertEquals("消息", con.getTitleText());
        RecyclerView ungrouped = con.findViewById(R.id.rv_con_list);
        // A row shows the nickname, an HH:mm time and the unread count. Row 1 shows only its id,
        // with no time and no count.
        assertTrue(texts(row(ungrouped, 0)).matches("微信用户小林\n\\d\\d:\\d\\d\n2\n"));
        assertEquals("13900000032\n", texts(row(ungrouped, 1)));
        assertEquals("意向客户\n已成交\n", texts(con.findViewById(R.id.rv_group_list)));
        assertTrue(texts(con.findViewById(R.id.rv_group_user)).matches("赵敏\n\\d\\d:\\d\\d\n1\n"));

        row(ungrouped, 0).performClick();
        ChatActivity chat = start(con, ChatActivity.class);
        assertEquals("微信用户小林", chat.getTitleText());
        EditText input = chat.findViewById(R.id.et_chat_input);
        // A two-space input is sent first. The transcript later holds three messages, not four, so
        // the blank text is dropped.
        input.setText("  ");
        chat.findViewById(R.id.tv_chat_send).performClick();
        input.setText("有的，欢迎来看");
        chat.findViewById(R.id.tv_chat_send).performClick();
        settle();
        assertEquals("还有三居室吗\n价格多少\n有的，欢迎来看\n", texts(chat.findViewById(R.id.rv_chat)));
        // Opening the chat also makes the customer's nickname known to the profile provider.
        assertEquals("微信用户小林", EaseUI.getInstance().getUserProfileProvider().getUser("13900000031").getNickname());

        // Pausing and resuming reloads the list. Because the chat was opened, the first row has
        // lost its count line.
        list.pause().resume();
        settle();
        assertTrue(texts(row(ungrouped, 0)).matches("微信用户小林\n\\d\\d:\\d\\d\n"));
        // Holding the row opens its action menu. The check after it shows that the long press did
        // not also count as a click that opens the chat.
        pressAndHold(row(ungrouped, 0));
        assertFalse(String.valueOf(shadowOf(con).peekNextStartedActivity()).contains("ChatActivity"));
        // Menu item 1 clears the conversation, so the chat manager then reports no messages for
        // it.
        pick(1);
        assertTrue(EMClient.getInstance().chatManager().getConversation("13900000031").getAllMessages().isEmpty());
    }

    @Test
    public void groupsAreCreatedFilledRenamedAndDeleted() {
        ConversationActivity con = openChatList().get();
        RecyclerView ungrouped = con.findViewById(R.id.rv_con_list);
        // The empty name is rejected at once, with no reply awaited. The duplicate name and the
        // new name need a server reply, so waitFor is used for them.
        nameGroup(con, R.id.tv_con_create, "");
        assertEquals("请输入分组名称", lastToast());
        nameGroup(con, R.id.tv_con_create, "已成交");
        waitFor(() -> "分组名称已存在".equals(lastToast()));
        nameGroup(con, R.id.tv_con_create, "VIP");
        waitFor(() -> "创建成功".equals(lastToast()));
        settle();
        assertEquals("意向客户\n已成交\nVIP\n", texts(con.findViewById(R.id.rv_group_list)));

        // Item 0 of the contact's menu replaces the menu with the group picker. waitFor detects
        // the picker once it lists all three groups.
        row(ungrouped, 1).performLongClick();
        pick(0);
        waitFor(() -> groupsOffered().equals("意向客户已成交VIP"));
        // Choosing the third group moves the contact out of the ungrouped list. Selecting that
        // group then shows the contact.
        pick(2);
        waitFor(() -> !texts(ungrouped).contains("13900000032"));
        row(con.findViewById(R.id.rv_group_list), 2).performClick();
        settle();
        assertEquals("13900000032\n", texts(con.findViewById(R.id.rv_group_user)));

        // The rename acts on the group selected above, so the third name changes and the order
        // stays the same.
        nameGroup(con, R.id.tv_con_alter, "重点客户");
        waitFor(() -> "修改成功".equals(lastToast()));
        settle();
        assertEquals("意向客户\n已成交\n重点客户\n", texts(con.findViewById(R.id.rv_group_list)));
        // The picker opened for another contact must already list the new name. It is then
        // dismissed without moving anyone.
        row(ungrouped, 0).performLongClick();
        pick(0);
        waitFor(() -> groupsOffered().equals("意向客户已成交重点客户"));
        dialog().dismiss();

        // Deleting the selected group after confirming sends its member back to the ungrouped
        // list.
        con.findViewById(R.id.tv_con_delete).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(ungrouped).contains("13900000032"));
        settle();
        assertEquals("意向客户\n已成交\n", texts(con.findViewById(R.id.rv_group_list)));
    }

    @Test
    public void groupedContactHeldDownOpensOnlyItsMenuAndMovesOutOfItsGroup() {
        ConversationActivity con = openChatList().get();
        RecyclerView groups = con.findViewById(R.id.rv_group_list);
        RecyclerView users = con.findViewById(R.id.rv_group_user);
        // The first group's members show when the screen opens.
        assertTrue(texts(users).startsWith("赵敏\n"));
        pressAndHold(row(users, 0));
        assertFalse(String.valueOf(shadowOf(con).peekNextStartedActivity()).contains("ChatActivity"));
        // Item 0 opens the picker. Choosing item 1 moves the contact to the second group, which
        // empties the first group's list that is still shown.
        pick(0);
        waitFor(() -> groupsOffered().equals("意向客户已成交"));
        pick(1);
        waitFor(() -> texts(users).isEmpty());
        // Selecting each group in turn shows the contact only under the second group.
        row(groups, 1).performClick();
        settle();
        assertTrue(texts(users).contains("赵敏"));
        row(groups, 0).performClick();
        settle();
        assertEquals("", texts(users));
    }

    @Test
    public void chatListRestoredAfterAConflictClosesInsteadOfCrashing() {
        // A restored state flagged isConflict makes the chat list finish during creation.
        Bundle saved = new Bundle();
        saved.putBoolean("isConflict", true);
        assertTrue(Robolectric.buildActivity(ConversationActivity.class).setup(saved).get().isFinishing());
    }

    @Test
    public void mapPickerReturnsTheTappedPlaceAndVideoPickerTheTappedVideo() {
        login(ME);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        assertEquals("位置信息", map.getTitleText());
        // getTopView(2) is the confirm control. With no point chosen yet, pressing it does not
        // finish the picker.
        map.getTopView(2).performClick();
        assertFalse(map.isFinishing());
        // The tap and the search reply are delivered straight to the callbacks, with result code
        // 1000, so no SDK search runs.
        map.onMapClick(new LatLng(30.2741, 120.1551));
        map.onRegeocodeSearched(geocoded("浙江省杭州市西湖区文三路90号"), 1000);
        map.getTopView(2).performClick();
        Intent place = shadowOf(map).getResultIntent();
        // The address comes back with the leading part of the formatted address cut off. The
        // coordinates are those of the tap.
        assertEquals("文三路90号", place.getStringExtra("address"));
        assertEquals(30.2741, place.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(120.1551, place.getDoubleExtra("longitude", 0), 1e-9);

        // Registering under the media authority sends the grid's media store queries to Videos.
        Robolectric.setupContentProvider(Videos.class, "media");
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
        assertEquals("选择视频", grid.getTitleText());
        RecyclerView videos = grid.findViewById(R.id.rv_image_grid);
        settle();
        // Durations are shown as mm:ss in cursor order: 15000 ms gives 00:15 and 75000 ms gives
        // 01:15.
        assertEquals("00:15\n01:15\n", texts(videos));
        // Tapping the second row finishes the picker with that row's _data path and its duration
        // in ms.
        row(videos, 1).performClick();
        assertTrue(grid.isFinishing());
        assertEquals("/sdcard/DCIM/样板间.mp4", shadowOf(grid).getResultIntent().getStringExtra("path"));
        assertEquals(75000, shadowOf(grid).getResultIntent().getIntExtra("dur", 0));
    }

    @Test
    public void shortAddressIsKeptWholeAndNoVideosShowsNoData() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        map.onMapClick(new LatLng(30.2741, 120.1551));
        map.onRegeocodeSearched(geocoded("文三路"), 1000);
        map.getTopView(2).performClick();
        // A formatted address with nothing to cut off is returned whole.
        assertEquals("文三路", shadowOf(map).getResultIntent().getStringExtra("address"));

        // No media provider is registered in this test, so the grid shows its empty-state text and
        // stays open.
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
        assertTrue(texts(grid.getWindow().getDecorView()).contains("没有数据"));
        assertFalse(grid.isFinishing());
    }

    @Test
    public void failedReverseGeocodeKeepsThePickerOnTheTappedPoint() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        // A successful search for one point comes first, then a second tap whose search fails.
        map.onMapClick(new LatLng(30.2741, 120.1551));
        map.onRegeocodeSearched(geocoded("浙江省杭州市西湖区文三路90号"), 1000);
        map.onMapClick(new LatLng(30.2811, 120.1611));
        map.onRegeocodeSearched(null, 1802); // the SDK's answer when the search fails
        map.getTopView(2).performClick();
        // Confirming still finishes, and the result carries the second tap's latitude rather than
        // the geocoded first point's.
        assertTrue(map.isFinishing());
        assertEquals(30.2811, shadowOf(map).getResultIntent().getDoubleExtra("latitude", 0), 1e-9);
    }

    /** Two videos of the device's media store. */
    public static class Videos extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns the same two rows whatever uri, projection or selection is
            // passed. The columns give an id, a title, a duration in ms, a size and a file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "duration", "_size", "_data"});
            cursor.addRow(new Object[]{1, "看房", 15000, 2048, "/sdcard/DCIM/看房.mp4"});
            cursor.addRow(new Object[]{2, "样板间", 75000, 4096, "/sdcard/DCIM/样板间.mp4"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded. The write and type methods below do
            // nothing and report no rows.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Logs in as the consultant, then opens the sales main screen (chat login) and the chat list. */
    private static ActivityController<ConversationActivity> openChatList() {
        login(ME);
        Robolectric.buildActivity(SaleMainActivity.class).setup();
        ActivityController<ConversationActivity> list = Robolectric.buildActivity(ConversationActivity.class).setup();
        // Waits until the chat login and the list's loads leave no okhttp call pending.
        settle();
        return list;
    }

    private static void customerSays(String customer, String text) {
        // The message is sent while the client is logged in as the customer and is addressed to
        // ME, so it is stored as incoming for ME.
        chatLogin(customer);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, ME));
        EMClient.getInstance().logout(true);
    }

    private static void chatLogin(String user) {
        // The callback ignores the outcome. Later steps depend on the client's state, not on this
        // login's result.
        EMClient.getInstance().login(user, "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Taps the group button and confirms the name dialog with the name. */
    private static void nameGroup(ConversationActivity con, int button, String name) {
        // The click opens an AlertDialog whose custom view is the name field read below.
        con.findViewById(button).performClick();
        EditText input = (EditText) shadowOf(dialog()).getView();
        input.setText(name);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the positive button's handling before the caller checks toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last alert shown (a loading dialog may come after it). */
    private static AlertDialog dialog() {
        // Searches from the newest dialog to the oldest, and returns null when no alert has been
        // shown.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /** The names the showing group picker offers, run together; "" when no picker shows. */
    private static String groupsOffered() {
        AlertDialog dialog = dialog();
        StringBuilder names = new StringBuilder();
        // Only a showing dialog with a list is read. Its items are joined with no separator, for
        // example "意向客户已成交VIP".
        if (dialog.isShowing() && dialog.getListView() != null) {
            for (int i = 0; i < dialog.getListView().getCount(); i++) {
                names.append(dialog.getListView().getItemAtPosition(i));
            }
        }
        // A list that includes the move-to-group entry is the action menu, not the picker. It
        // yields "", so waitFor keeps polling.
        return names.toString().contains("移动到分组") ? "" : names.toString();
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void pressAndHold(View view) {
        long down = SystemClock.uptimeMillis();
        // Both events share one downTime. One second of looper time passes the long-press timeout,
        // so the long press fires before the up event.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long up = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(int item) {
        // Clicks an item in the newest alert's list, then idles so that the next dialog or request
        // starts.
        shadowOf(dialog().getListView()).performItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // Works only for a row the RecyclerView has laid out; otherwise the holder is null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RegeocodeResult geocoded(String address) {
        RegeocodeAddress regeocodeAddress = new RegeocodeAddress();
        regeocodeAddress.setFormatAddress(address);
        // The result carries only a formatted address and a null query.
        return new RegeocodeResult(null, regeocodeAddress);
    }
}
