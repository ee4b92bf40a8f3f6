package com.hzy.wif.chat;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hzy.wif.R;

import java.util.List;

public class GroupListAdapter extends BaseQuickAdapter<GroupBean.DataBean, BaseViewHolder> {

    public GroupListAdapter(@Nullable List<GroupBean.DataBean> data) {
        super(R.layout.item_blue_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBean.DataBean item) {
        TextView tvTag=helper.getView(R.id.tv_blue_tag);
        tvTag.setTextColor(ContextCompat.getColor(mContext,R.color.black666));
        tvTag.setText(item.getGroupName());
        if (item.isSelect()){
            tvTag.setBackgroundResource(R.drawable.radius_2_4_blue_e2);
        }else {
            tvTag.setBackgroundResource(R.drawable.radius_2_4_gray_ed);
        }
    }
}
