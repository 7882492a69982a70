package unnamed;

/** Told once the device-id SDK has started (DeviceIdManager2): whether it did, and the version info. */
public interface InitCallback {
    void onResult(boolean success, String info);
}
