/*
 * Bean for one advertising position, holding a position id string and its list of ads. Each ad
 * carries a file, a type, a type id and a URL. Position ids and ad types are strings, so callers
 * compare them as text, for example "2" rather than 2.
 */
package com.seldenix.wl.entity;

import java.util.List;

/** 首页广告位：positionId -1顶部轮播，2中部轮播，1/3/4单图 */
public class IndexAds {
    private String positionId;
    private List<ads> ads;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public List<ads> getAds() {
        return ads;
    }

    public void setAds(List<ads> ads) {
        this.ads = ads;
    }

    /** 广告：adType 1商品，2网页，3品牌 */
    public static class ads {
        private String adFile;
        private String adType;
        private String typeId;
        private String adURL;

        public String getAdFile() {
            return adFile;
        }

        public void setAdFile(String adFile) {
            this.adFile = adFile;
        }

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getAdURL() {
            return adURL;
        }

        public void setAdURL(String adURL) {
            this.adURL = adURL;
        }
    }
}
