package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Hands out the ids that mark the loaders one request binds together (AdCacheBinder). */
public class AdIdProvider {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public static int getId() {
        return NEXT_ID.incrementAndGet();
    }
}
