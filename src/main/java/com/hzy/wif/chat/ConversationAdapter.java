/*
 * Binds each UserModel.DataBean to an item_conversation row: a circular avatar loaded with Glide,
 * the time, a display name and an unread badge.
 */
package com.hzy.wif.chat;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hzy.wif.R;
import com.hzy.wif.utils.OptionsUtils;

import java.util.List;

public class ConversationAdapter extends BaseQuickAdapter<UserModel.DataBean, BaseViewHolder> {
    public ConversationAdapter(@Nullable List<UserModel.DataBean> data) {
        super(R.layout.item_conversation, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, UserModel.DataBean item) {
        ImageView headImage = helper.getView(R.id.iv_con_head);
        Glide.with(mContext).load(item.getHead()).apply(OptionsUtils.circleHeadCrop()).into(headImage);

        helper.setText(R.id.tv_con_time, item.getTime());
        TextView nameText = helper.getView(R.id.tv_con_name);
        // An empty or null name falls back to the mobile number, so a row always shows something
        // that identifies the user.
        if(TextUtils.isEmpty(item.getName())){
            nameText.setText(item.getMobile());
        }else{
            nameText.setText(item.getName());
        }

        TextView countText = helper.getView(R.id.tv_con_count);
        // The badge shows only for a positive count: 3 shows "3", while 0 or a negative value
        // hides the view completely.
        if(item.getUnRead() > 0){
            countText.setVisibility(View.VISIBLE);
            countText.setText(item.getUnRead() + "");
        }else{
            countText.setVisibility(View.GONE);
        }
    }
}
