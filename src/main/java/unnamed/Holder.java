package unnamed;

/** The device and context service the statistics cache is given (HolderFactory makes it). */
public interface Holder extends DeviceInfo3 {
}
