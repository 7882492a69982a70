package com.talratra.guang.base.log;

/** A log output the ad SDK layer writes to (the AdConfig lists those it turns on). */
public enum LogConfigE {
}
