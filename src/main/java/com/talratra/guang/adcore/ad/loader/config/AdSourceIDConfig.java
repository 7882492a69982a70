package com.talratra.guang.adcore.ad.loader.config;

/** One ad network's ids, as the server's ad source list gives them (parsed from JSON, filed by platform). */
public class AdSourceIDConfig {

    public String platform;

    public String appId;

    public String appKey;

    public String appSecret;
}
