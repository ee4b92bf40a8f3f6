/*
 * Holds one house type under map: a name, image URL, structure, total price, floor area,
 * orientation name, remark and product type name. Every value is kept as a string, so prices and
 * areas come as display text and the class does no unit conversion or arithmetic.
 */
package com.hzy.wif.bean.project;

/**
 * Reply of HOUSE_INFO: one house type.
 */
public class HouseTypeDetailBean {
    private MapBean map;

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    public static class MapBean {
        private String name;
        private String imgUrl;
        private String structure;
        /**
         * totalPrice and floorageArea are text, so deriving a unit price means parsing both. For
         * example, 1,200,000 over 100 gives 12,000 per unit of area, and a null or zero area must
         * be guarded.
         */
        private String totalPrice;
        private String floorageArea;
        private String towardsName;
        /**
         * remark may be null when unset, and display code should allow for that.
         */
        private String remark;
        private String productTypeName;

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

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getFloorageArea() {
            return floorageArea;
        }

        public void setFloorageArea(String floorageArea) {
            this.floorageArea = floorageArea;
        }

        public String getTowardsName() {
            return towardsName;
        }

        public void setTowardsName(String towardsName) {
            this.towardsName = towardsName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getProductTypeName() {
            return productTypeName;
        }

        public void setProductTypeName(String productTypeName) {
            this.productTypeName = productTypeName;
        }
    }
}
