package com.talratra.guang.adcore.ad.data;

import java.util.List;

/** The server's preload config (parsed from JSON): the positions to load ahead and the load queue's size. */
public class PreLoadBean {

    public List<AdConfigBean> positionList;
    public int adLoadQueueSize;

    /** One position to preload: the app's position id and the virtual ad position id it loads. */
    public static class AdConfigBean {
        public String adPosId;
        public String vAdPosId;
    }
}
