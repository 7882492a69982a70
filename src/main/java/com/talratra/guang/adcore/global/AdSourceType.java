package com.talratra.guang.adcore.global;

/** The kind of ad a network loader serves. */
public enum AdSourceType {
    SPLASH,
    FEED,
    INTERACTION,
    FULL_VIDEO,
    REWARD_VIDEO
}
