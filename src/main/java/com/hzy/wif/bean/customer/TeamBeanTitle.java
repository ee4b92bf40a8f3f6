/*
 * Expandable team header holding TeamBeanContent children, with team name, member number text and
 * a selection flag.
 */
package com.hzy.wif.bean.customer;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TeamBeanTitle extends AbstractExpandableItem<TeamBeanContent> implements MultiItemEntity {
    public String teamName;
    public String teamNum;
    public boolean isSelect;

    @Override
    public int getItemType() {
        // Returns 1 so headers can be told apart from the type-2 member rows.
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
