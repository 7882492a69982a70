/*
 * Room queries and writes on the WidgetConfigEntity table, looking rows up by primaryId,
 * widgetCode or widgetCategory.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Widget configurations (WidgetConfigEntity); RecordDao2 is its Room implementation.
 */
@Dao
public abstract class BaseDao {

    @Query("SELECT * FROM WidgetConfigEntity WHERE widgetCode IN (:ids)")
    public abstract List<WidgetConfigEntity> getByIds(List<String> ids);

    /**
     * Filters by widgetCategory, not by widgetCode.
     */
    @Query("SELECT * FROM WidgetConfigEntity WHERE widgetCategory = :name")
    public abstract List<WidgetConfigEntity> getAllByName(String name);

    /**
     * Room returns null when no row has this primaryId; loadById runs the same query with LIMIT 1.
     */
    @Query("SELECT * FROM WidgetConfigEntity WHERE primaryId = :id")
    public abstract WidgetConfigEntity getById(int id);

    /**
     * Overwrites the row's widgetCode.
     */
    @Query("UPDATE WidgetConfigEntity SET widgetCode = :name WHERE primaryId = :id")
    public abstract void setName(int id, String name);

    @Query("SELECT * FROM WidgetConfigEntity WHERE primaryId = :id LIMIT 1")
    public abstract WidgetConfigEntity loadById(int id);

    @Query("DELETE FROM WidgetConfigEntity WHERE primaryId = :id")
    public abstract void deleteById(int id);

    @Query("SELECT * FROM WidgetConfigEntity WHERE widgetCode = :name LIMIT 1")
    public abstract WidgetConfigEntity getFirstByName(String name);

    @Query("SELECT * FROM WidgetConfigEntity")
    public abstract List<WidgetConfigEntity> getAll();

    /**
     * Matches the rows by primary key and returns how many were changed.
     */
    @Update
    public abstract int updateAll(WidgetConfigEntity... entities);

    /**
     * A row whose key clashes is replaced, and the new row id is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertRecord(WidgetConfigEntity entity);

    /**
     * Unlike getFirstByName, this returns every row with this widgetCode.
     */
    @Query("SELECT * FROM WidgetConfigEntity WHERE widgetCode = :key")
    public abstract List<WidgetConfigEntity> getAllByKey(String key);
}
