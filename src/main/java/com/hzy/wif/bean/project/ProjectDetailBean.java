/*
 * Holds the project detail reply as plain data: an outer holder with one MapBean, which carries
 * the project's descriptive fields, a list of banner strings and a list of house types. Nothing
 * here parses, converts or validates anything. Each getter returns the stored reference and each
 * setter replaces it, so nulls pass through unchanged. MapBean and its nested HouseTypeListBean
 * implement Serializable, so a whole MapBean, house types included, can go into a Bundle; the
 * outer holder does not, so it is the map that gets passed on.
 */
package com.hzy.wif.bean.project;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of PROJECT_DETAIL: the project under map. The map is handed to fragments in a Bundle, so it
 * is Serializable.
 */
public class ProjectDetailBean {
    /**
     * The only content of the reply; it is null until set, and getMap hands back the same MapBean
     * instance, so a change made through it is seen by every holder.
     */
    private MapBean map;

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    /**
     * Project attributes as the reply gives them. Every scalar field, prices, areas and rates
     * included, is kept as a String and never parsed here, so callers must convert numbers and
     * handle null or empty text themselves.
     */
    public static class MapBean implements Serializable {
        private String projectName;
        private String averagePrice;
        private String minArea;
        private String maxArea;
        private String projectAddress;
        private String openingQuotationDate;
        /**
         * Kept as a String, not a boolean, and its value is not checked here, so callers compare
         * the text as received.
         */
        private String isReception;
        /**
         * Banner entries as strings; the list is stored and returned as is, with no copy and no
         * null-to-empty replacement.
         */
        private List<String> bannerList;
        private String houseDeveloper;
        private String landArea;
        private String builtUpArea;
        private String propertyManagementName;
        private String volumeRatio;
        private String propertyRight;
        private String greenRate;
        private String carsNumber;
        private String propertyManagementFee;
        /**
         * Its elements are HouseTypeListBean, which must be Serializable too, because serializing
         * a MapBean writes this list and every element in it.
         */
        private List<HouseTypeListBean> houseTypeList;

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getAveragePrice() {
            return averagePrice;
        }

        public void setAveragePrice(String averagePrice) {
            this.averagePrice = averagePrice;
        }

        public String getMinArea() {
            return minArea;
        }

        public void setMinArea(String minArea) {
            this.minArea = minArea;
        }

        public String getMaxArea() {
            return maxArea;
        }

        public void setMaxArea(String maxArea) {
            this.maxArea = maxArea;
        }

        public String getProjectAddress() {
            return projectAddress;
        }

        public void setProjectAddress(String projectAddress) {
            this.projectAddress = projectAddress;
        }

        public String getOpeningQuotationDate() {
            return openingQuotationDate;
        }

        public void setOpeningQuotationDate(String openingQuotationDate) {
            this.openingQuotationDate = openingQuotationDate;
        }

        public String getIsReception() {
            return isReception;
        }

        public void setIsReception(String isReception) {
            this.isReception = isReception;
        }

        public List<String> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<String> bannerList) {
            this.bannerList = bannerList;
        }

        public String getHouseDeveloper() {
            return houseDeveloper;
        }

        public void setHouseDeveloper(String houseDeveloper) {
            this.houseDeveloper = houseDeveloper;
        }

        public String getLandArea() {
            return landArea;
        }

        public void setLandArea(String landArea) {
            this.landArea = landArea;
        }

        public String getBuiltUpArea() {
            return builtUpArea;
        }

        public void setBuiltUpArea(String builtUpArea) {
            this.builtUpArea = builtUpArea;
        }

        public String getPropertyManagementName() {
            return propertyManagementName;
        }

        public void setPropertyManagementName(String propertyManagementName) {
            this.propertyManagementName = propertyManagementName;
        }

        public String getVolumeRatio() {
            return volumeRatio;
        }

        public void setVolumeRatio(String volumeRatio) {
            this.volumeRatio = volumeRatio;
        }

        public String getPropertyRight() {
            return propertyRight;
        }

        public void setPropertyRight(String propertyRight) {
            this.propertyRight = propertyRight;
        }

        public String getGreenRate() {
            return greenRate;
        }

        public void setGreenRate(String greenRate) {
            this.greenRate = greenRate;
        }

        public String getCarsNumber() {
            return carsNumber;
        }

        public void setCarsNumber(String carsNumber) {
            this.carsNumber = carsNumber;
        }

        public String getPropertyManagementFee() {
            return propertyManagementFee;
        }

        public void setPropertyManagementFee(String propertyManagementFee) {
            this.propertyManagementFee = propertyManagementFee;
        }

        /**
         * Returns the stored list itself; an absent list stays null rather than empty, so check it
         * before iterating.
         */
        public List<HouseTypeListBean> getHouseTypeList() {
            return houseTypeList;
        }

        public void setHouseTypeList(List<HouseTypeListBean> houseTypeList) {
            this.houseTypeList = houseTypeList;
        }

        /**
         * One house type of the project: id, name, image, structure and floor area, all unparsed
         * strings, Serializable so it can be written out with its MapBean.
         */
        public static class HouseTypeListBean implements Serializable {
            private String id;
            private String name;
            private String imgUrl;
            private String structure;
            private String floorageArea;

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

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getStructure() {
                return structure;
            }

            public void setStructure(String structure) {
                this.structure = structure;
            }

            public String getFloorageArea() {
                return floorageArea;
            }

            public void setFloorageArea(String floorageArea) {
                this.floorageArea = floorageArea;
            }
        }
    }
}
