/*
 * Lists the units of a project under unitList, each with a unit id, a type and a unit name, all as
 * text. The list may be null when unset, and nothing here sorts or removes duplicate units.
 */
package com.hzy.wif.bean.house;

import java.util.List;

/**
 * Reply of getUnit: the units (buildings) of a project.
 */
public class UnitBean {
    private List<UnitListBean> unitList;

    public List<UnitListBean> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<UnitListBean> unitList) {
        this.unitList = unitList;
    }

    public static class UnitListBean {
        private String unitId;
        private String type;
        private String unit;

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
