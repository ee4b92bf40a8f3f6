/*
 * One member row under a team header, with name, role, id and a selection flag; its item type is
 * 2.
 */
package com.hzy.wif.bean.customer;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TeamBeanContent implements MultiItemEntity {
    public String name;
    public String role;
    public String id;
    public boolean isSelect;

    @Override
    public int getItemType() {
        return 2;
    }
}
