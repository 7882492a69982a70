/*
 * Holds an ad payload: an optional name, a timestamp, a list of PayloadItem, a list of
 * EventMessageHolder extras and an optional AdRequestKey. The shorter constructors default extras
 * to an empty list and config to null.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

public class AdPayload {

    @Nullable
    public final String name;
    public final long timestamp;
    public final List<PayloadItem> items;
    public final List<EventMessageHolder> extras;

    @Nullable
    public final AdRequestKey config;

    public AdPayload(@Nullable String name, long timestamp,
                     List<PayloadItem> items) {
        this(name, timestamp, items, Collections.emptyList(), null);
    }

    public AdPayload(@Nullable String name, long timestamp, List<PayloadItem> items,
                     List<EventMessageHolder> extras) {
        this(name, timestamp, items, extras, null);
    }

    public AdPayload(@Nullable String name, long timestamp, List<PayloadItem> items,
                     List<EventMessageHolder> extras, @Nullable AdRequestKey config) {
        this.name = name;
        this.timestamp = timestamp;
        // The lists are wrapped, not copied, so later changes to the caller's lists show through.
        // A null list throws NullPointerException.
        this.items = Collections.unmodifiableList(items);
        this.extras = Collections.unmodifiableList(extras);
        this.config = config;
    }

    /**
     * Linear scan for the first item with a matching type, returning -1 if none matches. For
     * example, item types [3, 5, 5] searched for 5 give 1.
     */
    public int indexOfType(int type) {
        final int count = items.size();
        for (int i = 0; i < count; i++) {
            if (items.get(i).type == type) {
                return i;
            }
        }
        return -1;
    }
}
