package unnamed;

import java.util.UUID;

/** One random id for this run of the app, made on first use; reports carry it. */
public class UuidProvider {
    private static volatile String uuid;

    public static String getUuid() {
        if (uuid == null) {
            synchronized (UuidProvider.class) {
                if (uuid == null) {
                    uuid = UUID.randomUUID().toString();
                }
            }
        }
        return uuid;
    }
}
