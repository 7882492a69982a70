/*
 * Gives callers readable and writable SQLite database handles.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseProvider {
	public static final String PLAYER_TAG = "ExoPlayer";

	public abstract SQLiteDatabase getReadableDatabase();

	public abstract SQLiteDatabase getWritableDatabase();
}
