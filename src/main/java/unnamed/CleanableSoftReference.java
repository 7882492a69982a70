package unnamed;

import com.google.common.annotations.GwtIncompatible;

import java.lang.ref.SoftReference;

import javax.annotation.CheckForNull;

/**
 * {@link SoftReference} registered with a {@link CleanableReferenceQueue}, which is
 * cleaned up on creation.
 */
@GwtIncompatible
public abstract class CleanableSoftReference<T> extends SoftReference<T> implements CleanableReference {
    public CleanableSoftReference(@CheckForNull T referent, CleanableReferenceQueue cleaner) {
        super(referent, cleaner.queue);
        cleaner.cleanUp();
    }
}
