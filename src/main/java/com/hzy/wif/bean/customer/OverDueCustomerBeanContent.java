/*
 * One child row of the overdue-customer list, with public text fields and a selection flag.
 */
package com.hzy.wif.bean.customer;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class OverDueCustomerBeanContent implements MultiItemEntity {
    public String phone;
    public String name;
    public String number;
    public String deal_date;
    public String reason;
    public String bank;
    public String date;
    public String deal_type;
    public String followWay;
    public String type;
    public String id;
    public String room;
    public boolean isSelect;

    public String userName;

    @Override
    public int getItemType() {
        // Type 2 marks a child row, against 1 for OverDueCustomerBeanTitle, so a multi-type
        // adapter can tell the two apart and pick a layout.
        return 2;
    }
}
