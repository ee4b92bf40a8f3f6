package com.hzy.wif.chat;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.util.DateUtils;
import com.hzy.wif.R;
import com.hzy.wif.base.BaseFragment;
import com.hzy.wif.base.Constant;
import com.hzy.wif.callBack.DialogClickListener;
import com.hzy.wif.http.HttpStringCallBack;
import com.hzy.wif.http.OkGoRequest;
import com.hzy.wif.utils.CommonUtil;
import com.hzy.wif.utils.DialogUtils;
import com.hzy.wif.utils.ToastUtil;
import com.hzy.wif.utils.UserInfoUtils;
import com.hzy.wif.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class GroupFragment extends BaseFragment {
    private RecyclerView listView;
    private RecyclerView recyclerView;
    private List<GroupBean.DataBean> groups = new ArrayList<>();
    private GroupListAdapter adapter;

    private List<UserModel.DataBean> list = new ArrayList<>();
    private ConversationAdapter userAdapter;
    private boolean first = true;

    private int selectedPosition = -1;//记录点击组标签
    private List<EMConversation> conversationList = new ArrayList<>();


    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_group;
    }

    @Override
    public void initView(@NotNull View view) {
        listView = view.findViewById(R.id.rv_group_list);
        recyclerView = view.findViewById(R.id.rv_group_user);
    }

    @Override
    public void initData() {
        getData();

        adapter = new GroupListAdapter(groups);
        listView.setLayoutManager(new LinearLayoutManager(getMInstance(), LinearLayoutManager.HORIZONTAL, false));
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < groups.size(); i++) {
                    groups.get(i).setSelect(false);
                }
                groups.get(position).setSelect(true);
                selectedPosition=position;
                list.clear();
                list.addAll(groups.get(position).getChildren());
                adapter.notifyDataSetChanged();
                shuaXin();
            }
        });

        userAdapter = new ConversationAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMInstance(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(userAdapter);
        userAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String toChatUsername =list.get(position).getMobile();
                if(toChatUsername.equals(EMClient.getInstance().getCurrentUser()))
                    Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                else {
                    startActivity(new Intent(getActivity(), ChatActivity.class)
                            .putExtra("userId",toChatUsername)
                            .putExtra("title", !TextUtils.isEmpty(list.get(position).getName()) ?
                                    list.get(position).getName() : toChatUsername)
                            .putExtra("head",list.get(position).getHead()));
                }
            }
        });
        userAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showMenu(position);
                return true;
            }
        });
    }

    @Override
    public void refresh() {
        ViewUtils.createLoadingDialog(getMInstance(), getString(R.string.loading));
        getData();
    }

    private void getData(){
        OkGoRequest.get(getMInstance()).url(Constant.groupedList)
                .params("projectId", UserInfoUtils.getUserInfo(getMInstance(),"projectId"))
                .doGet(new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        ViewUtils.cancelLoadingDialog();
                        if (s != null) {
                            try {
                                if (CommonUtil.getCode(s, getMInstance()).equals("0")) {
                                    setLoadGone();
                                    GroupBean groupBean = new Gson().fromJson(s,GroupBean.class);
                                    groups.clear();
                                    groups.addAll(groupBean.getList());
                                    if (groups.size()>0){
                                        selectedPosition=0;
                                        groups.get(0).setSelect(true);
                                        list.clear();
                                        list.addAll(groups.get(0).getChildren());
                                        adapter.notifyDataSetChanged();
                                        shuaXin();
                                    }else {
                                        listView.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        ViewUtils.cancelLoadingDialog();
                        setLoadShow("",getNET_ERROR());
                    }
                });
    }

    protected void loadConversationList(){
        Map<String, EMConversation> conversationMap =EMClient.getInstance().chatManager().getAllConversations();
        final List<Pair<Long,UserModel.DataBean>> sortList=new ArrayList<Pair<Long,UserModel.DataBean>>();
        synchronized(conversationMap){
            conversationList.clear();
            for (int i = 0; i < list.size(); i++) {
                for(EMConversation conversation : conversationMap.values()){
                    conversationList.add(conversation);
                    if (TextUtils.equals(list.get(i).getMobile(),conversation.conversationId())){
                        if(conversation.getLastMessage()==null)
                            list.get(i).setTime("");
                        else
                            list.get(i).setTime(DateUtils.getTimestampString(new Date(conversation.getLastMessage().getMsgTime())));
                        list.get(i).setUnRead(conversation.getUnreadMsgCount());
                        if(conversation.getAllMessages().size()!=0)
                            list.get(i).setLastTime(conversation.getLastMessage().getMsgTime());
                    }
                }
                sortList.add(new Pair<Long, UserModel.DataBean>(list.get(i).getLastTime(), list.get(i)));
            }
        }
        try {
            if(sortList.size()>0){
                sortConversationByLastChatTime(sortList);
                list.clear();
                for(Pair<Long,UserModel.DataBean> sortItem:sortList){
                    list.add(sortItem.second);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sort conversations according time stamp of last message
     */
    private void sortConversationByLastChatTime(List<Pair<Long,UserModel.DataBean>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, UserModel.DataBean>>() {
            @Override
            public int compare(final Pair<Long, UserModel.DataBean> con1, final Pair<Long, UserModel.DataBean> con2) {
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if(con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }


    @Override
    public void onResume() {
        super.onResume();
        if(first)
            first = false;
        else
            shuaXin();
    }

    private void showMenu(final int position){
        DialogUtils.createMenuDialog(getMInstance(), new DialogClickListener() {
            @Override
            public void click(String content, int which) {
                if (which==0){
                    ((ConversationActivity)getActivity()).showGroup(list.get(position));
                }else {
                    for (int i = 0; i < conversationList.size(); i++) {
                        if (TextUtils.equals(conversationList.get(i).conversationId(),list.get(position).getMobile()))
                            conversationList.get(i).clearAllMessages();
                    }
                }
            }
        },3);
    }

    /**
     * 刷新未读消息数
     */
    public void shuaXin(){
        loadConversationList();
        userAdapter.notifyDataSetChanged();
    }

    public void addGroup(GroupBean.DataBean group){
        if (groups.size()==0){
            selectedPosition=0;
            groups.add(group);
            groups.get(0).setSelect(true);
            listView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }else {
            groups.add(group);
            adapter.notifyDataSetChanged();
        }
    }

    public void alterGroup(GroupBean.DataBean group){
        groups.get(selectedPosition).setGroupName(group.getGroupName());
        adapter.notifyDataSetChanged();
    }

    public void deleteGroup(String groupId){
        if (TextUtils.equals(groups.get(selectedPosition).getId(),groupId)){
            groups.remove(selectedPosition);
            if (groups.size()==0){
                selectedPosition=-1;
                adapter.notifyDataSetChanged();
                listView.setVisibility(View.GONE);
            }else {
                for (int i = 0; i < groups.size(); i++) {
                    groups.get(i).setSelect(false);
                }
                groups.get(0).setSelect(true);
                selectedPosition=0;
                adapter.notifyDataSetChanged();
            }
            list.clear();
            if (groups.size()>0)
                list.addAll(groups.get(0).getChildren());
            shuaXin();
        }
    }

    public void addGroupUser(UserModel.DataBean userBean,String groupId){
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(userBean.getMobile(),list.get(i).getMobile())){
                groups.get(selectedPosition).getChildren().remove(list.get(i));
                list.remove(i);
                userAdapter.notifyDataSetChanged();
            }
        }
        for (int i = 0; i < groups.size(); i++) {
            if (TextUtils.equals(groups.get(i).getId(),groupId)){
                groups.get(i).getChildren().add(userBean);
                if (i==selectedPosition){
                    list.add(userBean);
                    shuaXin();
                }
            }
        }
    }

    public GroupBean.DataBean getGroupInfo(){
        if(selectedPosition==-1){
            ToastUtil.myToast(getMInstance(),"当前没有分组");
            return null;
        }
        return groups.get(selectedPosition);
    }
}
