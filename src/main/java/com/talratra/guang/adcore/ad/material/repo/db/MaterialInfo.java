package com.talratra.guang.adcore.ad.material.repo.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An ad material that was shown: which request and placement it came from and the day it was stored.
 */
@Entity
public class MaterialInfo {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public String sessionId;

    public String sourceId;

    public String requestId;

    public String placementId;

    public long insertTime;

    public long insertDayInYear;

    public String getRequestId() {
        return requestId;
    }
}
