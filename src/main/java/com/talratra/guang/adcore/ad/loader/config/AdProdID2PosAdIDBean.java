package com.talratra.guang.adcore.ad.loader.config;

/** One entry of the server's map from an ad product id to the ad position id it fills (parsed from JSON). */
public class AdProdID2PosAdIDBean {
    public String adProdId;
    public String posAdId;
}
