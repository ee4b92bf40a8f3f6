/*
 * Wraps one room's details in a code and msg response, with RoomInfoBean holding id, floor, price,
 * area, structure, room type, towards and full-name strings. Only the nested RoomInfoBean
 * implements Serializable, so it can go through Java serialization on its own while the outer
 * wrapper cannot. All members are private, with plain getters and setters that store and return
 * values unchanged.
 */
package com.hzy.wif.bean.house;

import java.io.Serializable;

public class RoomDetailBean {
    private String code;
    private String msg;
    /**
     * roomInfo stays null until it is set, so callers must check it before reading details.
     */
    private RoomInfoBean roomInfo;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public RoomInfoBean getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfoBean roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * Every field below is a String, which is itself serializable, so an instance serializes with
     * no extra handling.
     */
    public static class RoomInfoBean implements Serializable {
        private String id;
        private String floorName;
        private String standardTotalPrice;
        /**
         * buidPrice, roomPrice and standardTotalPrice are three separate price strings; no method
         * here derives one from another, so each holds only what was last set.
         */
        private String buidPrice;
        private String roomArea;
        private String structure;
        private String roomTypeName;
        private String towardsName;
        /**
         * coveredArea and roomArea are likewise independent strings, with no conversion between
         * them.
         */
        private String coveredArea;
        private String fullName;
        private String roomPrice;

        public String getBuidPrice() {
            return buidPrice;
        }

        public void setBuidPrice(String buidPrice) {
            this.buidPrice = buidPrice;
        }

        public String getRoomPrice() {
            return roomPrice;
        }

        public void setRoomPrice(String roomPrice) {
            this.roomPrice = roomPrice;
        }

        public String getRoomTypeName() {
            return roomTypeName;
        }

        public void setRoomTypeName(String roomTypeName) {
            this.roomTypeName = roomTypeName;
        }

        public String getTowardsName() {
            return towardsName;
        }

        public void setTowardsName(String towardsName) {
            this.towardsName = towardsName;
        }

        public String getCoveredArea() {
            return coveredArea;
        }

        public void setCoveredArea(String coveredArea) {
            this.coveredArea = coveredArea;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getRoomArea() {
            return roomArea;
        }

        public void setRoomArea(String roomArea) {
            this.roomArea = roomArea;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFloorName() {
            return floorName;
        }

        public void setFloorName(String floorName) {
            this.floorName = floorName;
        }

        public String getStandardTotalPrice() {
            return standardTotalPrice;
        }

        public void setStandardTotalPrice(String standardTotalPrice) {
            this.standardTotalPrice = standardTotalPrice;
        }

        public String getStructure() {
            return structure;
        }

        public void setStructure(String structure) {
            this.structure = structure;
        }
    }
}
