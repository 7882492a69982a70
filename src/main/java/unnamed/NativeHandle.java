package unnamed;

/**
 * A wrapper around a native handle to destroyable resource.
 *
 * <p>In addition to wrapping the native handle, this class keeps a reference to the object that
 * "owns" the native resource.
 */
public class NativeHandle {
    public static final long STATE_DESTROYED = 0;
    public static final long STATE_ALIVE = 2;
    public static final long STATE_SUSPENDED = 1;


    private long handle;
    private final Object owner;

    public NativeHandle(long handle, Object owner) {
        this.handle = handle;
        this.owner = owner;
    }

    public void release() {
        handle = STATE_DESTROYED;
    }

    public Object getOwner() {
        return owner;
    }

    public long getHandle() {
        long h = handle;

        if (h == STATE_DESTROYED) {
            throw new IllegalStateException("Calling method on destroyed SwapChain");
        }
        return handle;
    }
}
