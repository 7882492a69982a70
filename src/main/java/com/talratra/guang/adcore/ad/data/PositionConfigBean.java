package com.talratra.guang.adcore.ad.data;

import java.util.ArrayList;
import java.util.List;

/** The server's configuration of one ad position: its id and the network ad units that may fill it. */
public class PositionConfigBean {

    private String vAdPosId;
    private String adPosName;
    private int adPositionType;
    private List<PositionConfigItem> items = new ArrayList<>();

    public String getVAdPosId() {
        return vAdPosId;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public List<PositionConfigItem> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    /** One network ad unit of the position: the network, the unit's id, its kind and its price. */
    public static class PositionConfigItem {

        private String positionId;
        private String adId;
        private String adPlatform;
        private int adType;
        private double ecpm;

        public PositionConfigItem() {
        }

        public PositionConfigItem(String positionId, String adId, String adPlatform, int adType) {
            this.positionId = positionId;
            this.adId = adId;
            this.adPlatform = adPlatform;
            this.adType = adType;
        }

        public String getPositionId() {
            return positionId;
        }

        public String getAdId() {
            return adId;
        }

        public String getAdPlatform() {
            return adPlatform;
        }

        public int getAdType() {
            return adType;
        }

        public double getEcpm() {
            return ecpm;
        }

        public void setEcpm(double ecpm) {
            this.ecpm = ecpm;
        }
    }
}
