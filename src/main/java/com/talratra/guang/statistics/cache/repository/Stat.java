/*
 * A Room entity mapped to table_stat_event; StatDatabase_Impl's create statement and schema check
 * mirror these fields and must change with them.
 */
package com.talratra.guang.statistics.cache.repository;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One statistics event waiting for upload (row of table_stat_event, see StatDao).
 */
@Entity(tableName = "table_stat_event")
public class Stat {

    /**
     * session_id is the primary key, so the table holds at most one row per session id.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "session_id")
    public String sessionId = "";

    @ColumnInfo(name = "event_name")
    public String eventName;

    @ColumnInfo(name = "data")
    public String data;

    @ColumnInfo(name = "is_upload")
    public int isUpload;

    @ColumnInfo(name = "uploaded")
    public int uploaded;
}
