/*
 * Declares one deprecated hook, select, taking a LocalMedia item and a Callback5 to answer
 * through.
 */
package unnamed;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

@Deprecated
public interface MediaSelectCallback {

    void select(Context context, boolean check, int i, LocalMedia media, Callback5<LocalMedia> callback);

}
