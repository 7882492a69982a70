// Stand-in for the UROI ad statistics SDK (com.bytedance.uroi), which no registry serves: the ad network names only.
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public class UROIAdEnum {
    public enum ADN {
        bytedance_pangle,
        gdt,
        baidu,
        other
    }
}
