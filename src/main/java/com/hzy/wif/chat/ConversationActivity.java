/*
 * Runs a two-page chat screen: an ungrouped conversation list and a grouped list, switched by a
 * tab indicator bound to a ViewPager. init registers connection and message listeners with the
 * chat client, and onDestroy removes them. Connection changes pass through a Handler that shows or
 * hides an error banner, and each received message batch refreshes both pages on the UI thread.
 * The create, rename and delete buttons open dialogs that post to the server; on response code "0"
 * the change is copied into the two fragments. The cached groups list, loaded at startup by
 * groupSelect, backs the picker that showGroup uses to move a user into a group.
 */
package com.hzy.wif.chat;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.NetUtils;
import com.hzy.wif.R;
import com.hzy.wif.adapter.FragmentPagerAdapter;
import com.hzy.wif.base.BaseActivity;
import com.hzy.wif.base.Constant;
import com.hzy.wif.base.MessageWrap;
import com.hzy.wif.callBack.DialogClickListener;
import com.hzy.wif.http.HttpStringCallBack;
import com.hzy.wif.http.OkGoRequest;
import com.hzy.wif.utils.CommonUtil;
import com.hzy.wif.utils.DialogUtils;
import com.hzy.wif.utils.ToastUtil;
import com.hzy.wif.utils.UserInfoUtils;
import com.hzy.wif.utils.ViewUtils;
import com.hzy.wif.widget.MyToDoPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

public class ConversationActivity extends BaseActivity {

    private TextView alterText, deleText, createText, errorText;

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private FragmentPagerAdapter adapter;
    private ArrayList<String> titles;
    private ConversationListFragment fragment;
    private GroupFragment groupFragment;
    /**
     * Cache of the project's groups for the picker in showGroupDialog. groupSelect fills it;
     * createGroup and updateGroup empty it, so the next showGroup call fetches a fresh list before
     * showing the dialog.
     */
    private List<GroupListBean.DataBean> groups = new ArrayList<>();

    /**
     * Static handle to the running activity, assigned in init. Before init runs it is null.
     */
    public static ConversationActivity instance;
    protected FrameLayout errorItemContainer;
    /**
     * Set when the chat connection drops for an account-level reason. onSaveInstanceState stores
     * it, so that a recreated activity closes itself at once in onCreate.
     */
    protected boolean isConflict;
    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_conversation;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A recreated activity whose saved state marks a conflict still calls super.onCreate,
        // because Android requires it, then finishes without building the screen.
        if(savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }
    /**
     * Returns the static handle, which is null until init has run.
     */
    public static ConversationActivity getInstance(){
        if(instance == null){
            return null;
        }
        return instance;
    }
    @Override
    public void init() {
        instance = this;
        errorItemContainer = (FrameLayout) findViewById(R.id.fl_con_error);
        // The banner view is added once here; afterwards only the container's visibility and the
        // banner text change in response to connection events.
        View errorView = View.inflate(getMInstance(), R.layout.em_chat_neterror_item, null);
        errorItemContainer.addView(errorView);
        errorText = (TextView)errorView.findViewById(R.id.tv_connect_errormsg);

        //注册一个监听连接状态的listener
        EMClient.getInstance().addConnectionListener(connectionListener);

        // The message listener registered further down is matched by a removal in onDestroy, like
        // the connection listener above.
        viewPager = (ViewPager) findViewById(R.id.vp_con);
        magicIndicator = (MagicIndicator) findViewById(R.id.mi_con);
        createText = (TextView) findViewById(R.id.tv_con_create);
        alterText = (TextView) findViewById(R.id.tv_con_alter);
        deleText = (TextView) findViewById(R.id.tv_con_delete);

        setTitleText(getString(R.string.str_msg));

        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        // Title order must match fragment order: index 0 is the ungrouped ConversationListFragment
        // and index 1 is GroupFragment. The tab indicator uses these indices to select pages.
        titles.add("未分组");
        titles.add("已分组");
        fragment = new ConversationListFragment();
        groupFragment = new GroupFragment();
        fragments.add(fragment);
        fragments.add(groupFragment);
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        initMagicIndicator();

        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        // Silent preload of the group cache: with isShow false there is no loading dialog, no
        // failure toast and no picker afterwards.
        groupSelect(false, null);

        createText.setOnClickListener(v -> { showCreate(); });
        alterText.setOnClickListener(v -> { showAlter(); });
        deleText.setOnClickListener(v -> { showDelete(); });
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the banner posts an event with code "6" on the default EventBus; what
                // happens next is decided by its subscribers.
                EventBus.getDefault().post(MessageWrap.getInstance("6", "", "", null));
            }
        });
    }
    /**
     * The callbacks do not touch views directly. They send message codes to handler, which was
     * created with the activity on the main thread, so the banner is updated there.
     */
    protected EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(int error) {
            // Account-level disconnect reasons (user removed, login on another device, service
            // restricted, kicked by a password change or by another device) only set isConflict
            // and show no banner. Any other reason sends code 0 to show the banner.
            if (error == EMError.USER_REMOVED || error == EMError.USER_LOGIN_ANOTHER_DEVICE || error == EMError.SERVER_SERVICE_RESTRICTED
                    || error == EMError.USER_KICKED_BY_CHANGE_PASSWORD||error == EMError.USER_KICKED_BY_OTHER_DEVICE) {
                isConflict = true;
            } else {
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onConnected() {
            // Code 1 hides the banner again.
            handler.sendEmptyMessage(1);
        }
    };
    protected void onConnectionConnected(){
        errorItemContainer.setVisibility(View.GONE);
    }
    protected void onConnectionDisconnected(){
        errorItemContainer.setVisibility(View.VISIBLE);
        // The banner text separates two cases: the device has a network but the chat server cannot
        // be reached, or the device has no network at all.
        if(NetUtils.hasNetwork(getMInstance())){
            errorText.setText(R.string.can_not_connect_chat_server_connection);
        }else{
            errorText.setText(R.string.the_current_network);
        }
    }
    /**
     * Message codes: 0 shows the disconnected banner, 1 hides it. Any other code is ignored.
     */
    protected Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onConnectionDisconnected();
                    break;
                case 1:
                    onConnectionConnected();
                    break;
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing both listeners stops the chat client from calling into this activity after it
        // is destroyed.
        EMClient.getInstance().removeConnectionListener(connectionListener);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is written only when it is true; onCreate reads it with a default of false.
        if (isConflict) {
            outState.putBoolean("isConflict", true);
        }
    }


    //创建组
    private void showCreate(){
        // The dialog opens with an empty name. Button index 0 confirms and sends the typed name to
        // createGroup.
        DialogUtils.createGroupDialog(getMInstance(), "", new DialogClickListener() {
            @Override
            public void click(String con, int i) {
                if(i == 0) {
                    createGroup(con);
                }
            }
        }, 3);
    }
    //修改组
    private void showAlter(){
        // Rename and delete both act on whatever groupFragment.getGroupInfo returns. When that is
        // null, no dialog opens.
        final GroupBean.DataBean bean = groupFragment.getGroupInfo();
        if(bean == null){
            return;
        }
        DialogUtils.createGroupDialog(getMInstance(), bean.getGroupName(), new DialogClickListener() {
            @Override
            public void click(String con, int i) {
                if(i == 0) {
                    updateGroup(bean.getId(),con);
                }
            }
        }, 3);
    }
    //删除组
    private void showDelete(){
        final GroupBean.DataBean bean = groupFragment.getGroupInfo();
        if(bean == null){
            return;
        }
        // This confirmation dialog reports confirm as index 1, unlike the create and rename
        // dialogs, which use 0. The text warns that customers in the deleted group move to the
        // ungrouped state.
        DialogUtils.createDialog(getMInstance(), "删除组", "你确定要删除组“" + bean.getGroupName() + "”,删除后客户将移到未分组状态", "", "", new DialogClickListener() {
            @Override
            public void click(String con, int i) {
                if(i == 1) {
                    deleteGroup(bean.getId());
                }
            }
        }, 3);
    }


    /*聊天相关方法*/
    EMMessageListener messageListener = new EMMessageListener() {

        // Only received messages trigger work; the command, read, delivered, recalled and changed
        // callbacks do nothing.
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refreshUIWithMessage();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }
        @Override
        public void onMessageRecalled(List<EMMessage> messages) {}
        @Override
        public void onMessageChanged(EMMessage message, Object change) {}
    };
    private void refreshUIWithMessage() {
        // The fragment refreshes run through runOnUiThread, so they happen on the UI thread
        // whichever thread delivered the listener callback.
        runOnUiThread(new Runnable() {
            public void run() {
                fragment.shuaXin();
                groupFragment.shuaXin();
            }
        });
    }
    /**
     * Guarded against a call before init has created the fragment.
     */
    public void refreshConversation() {
        if (fragment != null) {
            fragment.refreshCon();
        }
    }



    @Override
    public void refresh() {

    }


    //MagicIndicator属性设置
    private void initMagicIndicator() {
        // Adjust mode spreads the titles evenly across the width. getCount follows titles, so
        // adding a title and a fragment together adds a tab.
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getMInstance());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MyToDoPagerTitleView simplePagerTitleView = new MyToDoPagerTitleView(getMInstance());
                simplePagerTitleView.setNormalColor(Color.rgb(102, 102, 102));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setSelectedColor(Color.rgb(0, 0, 0));
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager; ViewPagerHelper.bind below moves the
                        // indicator when the user swipes.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(getMInstance());
                // MODE_EXACTLY with a line width of 100 gives a fixed-width underline instead of
                // one sized to the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#2D82FF"));
                indicator.setLineWidth(100);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
    /**
     * Posts the new name with the stored projectId. In every response path the loading dialog is
     * cancelled first. Parsing exceptions are printed and swallowed, so on a bad response the user
     * gets no toast.
     */
    private void createGroup(final String str){
        ViewUtils.createLoadingDialog(getMInstance(), getString(R.string.loading));
        OkGoRequest.get(getMInstance()).url(Constant.createGroup)
                .params("groupName", str)
                .params("projectId", UserInfoUtils.getUserInfo(getMInstance(), "projectId"))
                .doPost(new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        ViewUtils.cancelLoadingDialog();
                        if(response != null){
                            try{
                                if(CommonUtil.getCode(response, getMInstance()).equals("0")){
                                    // The new group's id comes from the response, so the local
                                    // entry matches the server's record without a reload.
                                    String id = CommonUtil.getJsonString(response, "id");
                                    // Emptying the cache makes the next showGroup fetch a list
                                    // that includes the new group.
                                    groups.clear();

                                    addGroupList(id, str);
                                    ToastUtil.myToast(getMInstance(), "创建成功");
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.myToast(getMInstance(), getString(R.string.request_server_fail));
                    }
                });
    }
    /**
     * Sends the group id and new name. On code "0" the cache is emptied and GroupFragment gets a
     * fresh bean with the new name.
     */
    private void updateGroup(final String id, final String name){
        ViewUtils.createLoadingDialog(getMInstance(), getString(R.string.loading));
        OkGoRequest.get(getMInstance()).url(Constant.updateGroup)
                .params("id", id)
                .params("groupName", name)
                .doPost(new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        ViewUtils.cancelLoadingDialog();
                        if(response != null){
                            try{
                                if(CommonUtil.getCode(response, getMInstance()).equals("0")){
                                    groups.clear();
                                    alterGroupList(id, name);
                                    ToastUtil.myToast(getMInstance(), "修改成功");
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.myToast(getMInstance(), getString(R.string.request_server_fail));
                    }
                });
    }
    /**
     * On code "0", entries with a matching id are removed from the cache and both fragments are
     * told about the deletion.
     */
    private void deleteGroup(final String id){
        ViewUtils.createLoadingDialog(getMInstance(), getString(R.string.loading));
        OkGoRequest.get(getMInstance()).url(Constant.deleteGroup)
                .params("id", id)
                .doPost(new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        ViewUtils.cancelLoadingDialog();
                        if(response != null){
                            try{
                                if(CommonUtil.getCode(response, getMInstance()).equals("0")){
                                    for(int i = 0; i < groups.size(); i++){
                                        if(TextUtils.equals(groups.get(i).getId(), id)){
                                            groups.remove(i);
                                        }
                                    }

                                    deleteGroupList(id);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.myToast(getMInstance(), getString(R.string.request_server_fail));
                    }
                });
    }
    /**
     * isShow controls the visible side effects only: the loading dialog, the failure toast and
     * opening the picker for bean after loading. The server list always replaces the cache when
     * the code is "0".
     */
    private void groupSelect(boolean isShow, UserModel.DataBean bean){
        if(isShow){
            ViewUtils.createLoadingDialog(getMInstance(), getString(R.string.loading));
        }
        OkGoRequest.get(getMInstance()).url(Constant.groupSelect)
                .params("projectId", UserInfoUtils.getUserInfo(getMInstance(), "projectId"))
                .doGet(new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        ViewUtils.cancelLoadingDialog();
                        if(response != null){
                            try{
                                if(CommonUtil.getCode(response, getMInstance()).equals("0")){

                                    GroupListBean listBean = new Gson().fromJson(response, GroupListBean.class);
                                    groups.clear();
                                    // The cache is replaced, not merged, so repeated loads cannot
                                    // create duplicate entries.
                                    groups.addAll(listBean.getGroups());

                                    if(isShow){
                                        showGroupDialog(bean);
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        ViewUtils.cancelLoadingDialog();
                        if(isShow){
                            ToastUtil.myToast(getMInstance(), getString(R.string.request_server_fail));
                        }
                    }
                });
    }

    //选择组
    public void showGroup(final UserModel.DataBean bean){
        if(groups.size() == 0){
            groupSelect(true, bean);
        }else{
            showGroupDialog(bean);
        }
    }
    private void showGroupDialog(final UserModel.DataBean bean){
        // names is built in the same order as groups, so the index the dialog returns maps
        // straight to groups.get(i). A negative index means nothing was chosen.
        List<String> names = new ArrayList<>();
        for(GroupListBean.DataBean dataBean : groups){
            names.add(dataBean.getGroupName());
        }
        DialogUtils.groupDialog(getMInstance(), names, new DialogClickListener() {
            @Override
            public void click(String con, int i) {
                if(i > -1){
                    final String gId = groups.get(i).getId();
                    addGroup(bean, gId);
                }
            }
        }, 2);
    }
    /**
     * Sends the chosen group id as pId and the user's mobile number as username, together with the
     * projectId. Only a code of "0" updates the two fragments.
     */
    private void addGroup(final UserModel.DataBean bean, final String groupId){
        ViewUtils.createLoadingDialog(getMInstance(), getString(R.string.loading));
        OkGoRequest.get(getMInstance()).url(Constant.addGroup)
                .params("pId", groupId)
                .params("username", bean.getMobile())
                .params("projectId", UserInfoUtils.getUserInfo(getMInstance(), "projectId"))
                .doPost(new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        ViewUtils.cancelLoadingDialog();
                        if(response != null){
                            try{
                                if(CommonUtil.getCode(response, getMInstance()).equals("0")){
                                    addGroupUser(bean, groupId);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.myToast(getMInstance(), getString(R.string.request_server_fail));
                    }
                });
    }

    //组刷新
    private void addGroupList(String id, String groupName){
        // The new group is built locally with an empty children list instead of being reloaded
        // from the server.
        GroupBean.DataBean dataBean = new GroupBean.DataBean();
        dataBean.setGroupName(groupName);
        dataBean.setId(id);
        dataBean.setChildren(new ArrayList<>());
        groupFragment.addGroup(dataBean);
    }
    private void alterGroupList(String id, String groupName){
        // Like addGroupList, a new bean with an empty children list is passed to alterGroup
        // instead of the fragment's existing entry.
        GroupBean.DataBean dataBean = new GroupBean.DataBean();
        dataBean.setGroupName(groupName);
        dataBean.setId(id);
        dataBean.setChildren(new ArrayList<>());
        groupFragment.alterGroup(dataBean);
    }
    private void addGroupUser(UserModel.DataBean bean, String groupId){
        // Both pages are told about the move: the ungrouped list through fragment.addGroup and the
        // grouped list through groupFragment.addGroupUser.
        fragment.addGroup(bean);
        groupFragment.addGroupUser(bean, groupId);
    }
    private void deleteGroupList(final String id){
        // Both fragment updates run through runOnUiThread, on the UI thread, as in
        // refreshUIWithMessage.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                groupFragment.deleteGroup(id);
                fragment.deleteGroup(id);
            }
        });
    }
}
