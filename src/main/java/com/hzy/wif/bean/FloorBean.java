/*
 * Describes one floor as its sold and for-sale ratios plus a list of rooms. The ratios are doubles
 * kept as given, but every room value, prices and area included, stays a String. Any arithmetic on
 * a room therefore needs parsing first. The room list is null until set.
 */
package com.hzy.wif.bean;

import java.util.List;

/**
 * Reply of getRoomListByfloorId: the rooms of one floor. Unlike RoomBean, the ratios here are
 * numbers (0 to 1).
 */
public class FloorBean {
    private RoomListBean roomList;

    public RoomListBean getRoomList() {
        return roomList;
    }

    public void setRoomList(RoomListBean roomList) {
        this.roomList = roomList;
    }

    public static class RoomListBean {
        /**
         * A fraction from 0 to 1, so 0.25 means a quarter and shows as 25 after multiplying by
         * 100. A missing value leaves 0.0, which can't be told apart from a real zero.
         */
        private double soldRatio;
        /**
         * On the same 0 to 1 scale as soldRatio; nothing here makes the two add up to 1.
         */
        private double forSaleRatio;
        private List<ListBean> list;

        public double getSoldRatio() {
            return soldRatio;
        }

        public void setSoldRatio(double soldRatio) {
            this.soldRatio = soldRatio;
        }

        public double getForSaleRatio() {
            return forSaleRatio;
        }

        public void setForSaleRatio(double forSaleRatio) {
            this.forSaleRatio = forSaleRatio;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One room of the floor. Every value is the String received, so buidPrice, coveredArea and
         * standardTotalPrice need parsing, for example with Double.parseDouble, before any sum.
         * That call throws on null or on an empty value.
         */
        public static class ListBean {
            private String name;
            private String roomId;
            /**
             * A state code kept as text, so tests against it must use equals rather than ==.
             */
            private String sellState;
            private String buidPrice;
            private String coveredArea;
            private String standardTotalPrice;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRoomId() {
                return roomId;
            }

            public void setRoomId(String roomId) {
                this.roomId = roomId;
            }

            public String getSellState() {
                return sellState;
            }

            public void setSellState(String sellState) {
                this.sellState = sellState;
            }

            public String getBuidPrice() {
                return buidPrice;
            }

            public void setBuidPrice(String buidPrice) {
                this.buidPrice = buidPrice;
            }

            public String getCoveredArea() {
                return coveredArea;
            }

            public void setCoveredArea(String coveredArea) {
                this.coveredArea = coveredArea;
            }

            public String getStandardTotalPrice() {
                return standardTotalPrice;
            }

            public void setStandardTotalPrice(String standardTotalPrice) {
                this.standardTotalPrice = standardTotalPrice;
            }
        }
    }
}
