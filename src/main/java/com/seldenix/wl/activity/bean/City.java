/*
 * Mirrors the nested JSON of the province, city and county list so that fastjson can fill it
 * through the getters and setters. Each level carries an area id and a display name. Each level
 * except the last also holds a list of the next one: a City's child list holds cities, and each
 * child's county list holds counties. Either list stays null when the JSON leaves it out, which
 * EditorAddressActivity.initAssets checks for.
 */
package com.seldenix.wl.activity.bean;

import java.util.ArrayList;

/** 省（city.json）：省 → 市(child) → 区县(county) */
public class City {
    private String areaId;
    private String areaName;
    private ArrayList<child> child;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public ArrayList<child> getChild() {
        return child;
    }

    public void setChild(ArrayList<child> child) {
        this.child = child;
    }

    /**
     * The property names child and county are what fastjson matches against the JSON keys, so they
     * are used as they stand.
     */
    public static class child {
        private String areaId;
        private String areaName;
        private ArrayList<county> county;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public ArrayList<county> getCounty() {
            return county;
        }

        public void setCounty(ArrayList<county> county) {
            this.county = county;
        }

        public static class county {
            private String areaId;
            private String areaName;

            public String getAreaId() {
                return areaId;
            }

            public void setAreaId(String areaId) {
                this.areaId = areaId;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }
        }
    }
}
