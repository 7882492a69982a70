/*
 * Room queries over the MaterialInfo table: inserts, lookups and counts by placementId or
 * requestId, and a cleanup keyed by insertDayInYear.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.List;

/**
 * Ad materials already shown; MaterialInfoDaoImpl is its Room implementation.
 */
@Dao
public interface MaterialInfoDao {

    @Insert
    void insert(MaterialInfo info);

    @Insert
    void insertAll(List<MaterialInfo> infos);

    @Query("SELECT * FROM MaterialInfo")
    List<MaterialInfo> findAll();

    @Query("SELECT count(*) FROM MaterialInfo WHERE placementId = :placementId")
    int countByIdentifier(String placementId);

    @Query("SELECT * FROM MaterialInfo WHERE placementId = :placementId")
    List<MaterialInfo> findMatching(String placementId);

    @Query("SELECT count(*) FROM MaterialInfo WHERE requestId = :requestId")
    int countByReference(String requestId);

    @Query("SELECT * FROM MaterialInfo WHERE insertDayInYear = :today")
    List<MaterialInfo> findByInsertDay(int today);

    /**
     * Deletes each row whose insertDayInYear differs from the value passed and returns how many
     * were removed. Passing today's value leaves only rows stored with that value.
     */
    @Query("DELETE FROM MaterialInfo WHERE insertDayInYear != :today")
    int deleteByInsertDay(int today);
}
