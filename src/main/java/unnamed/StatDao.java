/*
 * Room DAO for table_stat_event rows, tracking uploads with two flags: is_upload marks rows
 * claimed for an upload, and uploaded marks rows confirmed as sent. getPendingStats returns up to
 * 200 unclaimed rows. markAsUploading claims rows by session id, after which markAsUploaded
 * confirms them or resetUploadState releases them. deleteUploaded removes the confirmed rows.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.List;

@Dao
public interface StatDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertStat(Stat stat);
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertStats(List<Stat> stats);


    @Query("UPDATE table_stat_event SET is_upload = 1 WHERE session_id IN (:stats)")
    void markAsUploading(List<String> stats);

    @Query("UPDATE table_stat_event SET is_upload = 0 WHERE session_id IN (:stats) AND is_upload = 1 AND uploaded = 0")
    void resetUploadState(List<String> stats);

    @Query("UPDATE table_stat_event SET uploaded = 1 WHERE session_id IN (:stats)")
    void markAsUploaded(List<String> stats);


    /**
     * Releases every claimed but unconfirmed row, regardless of session id.
     */
    @Query("UPDATE table_stat_event SET is_upload = 0 WHERE is_upload = 1 AND uploaded = 0")
    void resetAllUploadState();


    @Query("DELETE FROM table_stat_event WHERE uploaded = 1")
    void deleteUploaded();

    @Query("SELECT * FROM table_stat_event WHERE is_upload = 0 LIMIT 200")
    List<Stat> getPendingStats();

    @Query("SELECT count(*) From  table_stat_event WHERE is_upload = 0")
    int countNotUploaded();
}
