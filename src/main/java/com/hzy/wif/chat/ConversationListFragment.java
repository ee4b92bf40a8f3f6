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
import com.hzy.wif.utils.UserInfoUtils;
import com.hzy.wif.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ConversationListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private List<UserModel.DataBean> list = new ArrayList<>();
    private ConversationAdapter adapter;

    private boolean first = true;
    private List<EMConversation> conversationList = new ArrayList<>();


    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_conversation_list;
    }

    @Override
    public void initView(@NotNull View view) {
        recyclerView = view.findViewById(R.id.rv_con_list);
        ViewUtils.createLoadingDialog(getMInstance(), getString(R.string.loading));
        getData();
    }

    @Override
    public void initData() {
        adapter = new ConversationAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMInstance(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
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
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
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

    /**
     * 刷新未读消息数
     */
    public void shuaXin(){
        loadConversationList();
        adapter.notifyDataSetChanged();
    }

    public void refreshCon(){
        getData();
    }

    private void getData(){
        OkGoRequest.get(getMInstance()).url(Constant.ungroupedList)
                .params("projectId", UserInfoUtils.getUserInfo(getMInstance(),"projectId"))
        .doGet(new HttpStringCallBack() {
            @Override
            public void onSuccess(String s) {
                ViewUtils.cancelLoadingDialog();
                if (s != null) {
                    try {
                        if (CommonUtil.getCode(s, getMInstance()).equals("0")) {
                            setLoadGone();
                            UserModel userModel = new Gson().fromJson(s,UserModel.class);
                            list.clear();
                            list.addAll(userModel.getList());
                            shuaXin();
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

    public void addGroup(UserModel.DataBean userBean){
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(userBean.getMobile(),list.get(i).getMobile()))
                list.remove(i);
        }
        adapter.notifyDataSetChanged();
    }

    public void deleteGroup(String userId){
        getData();
    }
}
