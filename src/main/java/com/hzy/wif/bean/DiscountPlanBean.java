/*
 * Wraps a room's discount plans as one list of entries, each with an id, a name and a select flag
 * that starts false. The list is null until set, so code that iterates it must check for null
 * first.
 */
package com.hzy.wif.bean;

import java.util.List;

/**
 * Reply of getDiscountPlanByRoomId: the discount plans of a room.
 */
public class DiscountPlanBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private String name;
        /**
         * Each entry starts false; whatever sets it decides whether one or several plans may be
         * marked.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
