/*
 * Models the project list reply as map holding a list of project entries. Each entry carries a
 * name, image, tag list, average price, remaining brokerage and sales address. Reaching the
 * entries takes getMap().getTdProjectEntities(), and either step may return null. Values are
 * strings stored as given, so prices and brokerage must be parsed before any arithmetic.
 */
package com.hzy.wif.bean.house;

import java.util.List;

/**
 * Reply of the project-list request: one page of projects.
 */
public class ProjectBean {
    private MapBean map;

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    public static class MapBean {
        private List<TdProjectEntitiesBean> tdProjectEntities;

        public List<TdProjectEntitiesBean> getTdProjectEntities() {
            return tdProjectEntities;
        }

        public void setTdProjectEntities(List<TdProjectEntitiesBean> tdProjectEntities) {
            this.tdProjectEntities = tdProjectEntities;
        }

        /**
         * advantage is a comma-separated tag list.
         */
        public static class TdProjectEntitiesBean {
            private String name;
            private String projectImg;
            /**
             * advantage holds the tags joined in one string. Splitting it on commas turns "A,B"
             * into "A" and "B". With String.split, an empty string still yields one empty element.
             */
            private String advantage;
            /**
             * averagePrice is kept as text, so its units and formatting are those of the reply.
             */
            private String averagePrice;
            private String surplusBrokerage;
            private String salesAddress;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getProjectImg() {
                return projectImg;
            }

            public void setProjectImg(String projectImg) {
                this.projectImg = projectImg;
            }

            public String getAdvantage() {
                return advantage;
            }

            public void setAdvantage(String advantage) {
                this.advantage = advantage;
            }

            public String getAveragePrice() {
                return averagePrice;
            }

            public void setAveragePrice(String averagePrice) {
                this.averagePrice = averagePrice;
            }

            public String getSurplusBrokerage() {
                return surplusBrokerage;
            }

            public void setSurplusBrokerage(String surplusBrokerage) {
                this.surplusBrokerage = surplusBrokerage;
            }

            public String getSalesAddress() {
                return salesAddress;
            }

            public void setSalesAddress(String salesAddress) {
                this.salesAddress = salesAddress;
            }
        }
    }
}
