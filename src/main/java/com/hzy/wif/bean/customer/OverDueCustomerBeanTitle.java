/*
 * Group header for the overdue list that holds OverDueCustomerBeanContent children through
 * AbstractExpandableItem, plus user, team, count and selection fields.
 */
package com.hzy.wif.bean.customer;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class OverDueCustomerBeanTitle extends AbstractExpandableItem<OverDueCustomerBeanContent> implements MultiItemEntity {
    public String userName;
    public String teamName;
    public boolean isSelect;
    public int count;

    @Override
    public int getItemType() {
        // Type 1 marks a header row; its children report 2.
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
