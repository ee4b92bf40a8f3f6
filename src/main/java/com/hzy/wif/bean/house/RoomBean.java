/*
 * Response shape for a room grid: counts and ratios for sold and unsold rooms, a list of ListBean
 * groups each carrying unit and floor ids and a floor name, and under each group a list of
 * ChildrenBean rooms with price, area and sale state.
 */
package com.hzy.wif.bean.house;

import java.util.List;

public class RoomBean {
    public String code;
    public String msg;
    public RoomListBean roomList;

    public static class RoomListBean {
        public String quantitySold;
        public String quantityForSale;
        public String soldRatio;
        public String forSaleRatio;
        public List<ListBean> list;

        public static class ListBean {
            public String unitId;
            public String floorId;
            public String floorName;
            public List<ChildrenBean> children;

            public static class ChildrenBean {
                public String name;
                public String roomId;
                public String sellState;
                public String buidPrice;
                public String coveredArea;
                public String standardTotalPrice;
                public String structure;
            }
        }
    }
}
