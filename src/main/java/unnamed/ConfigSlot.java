package unnamed;

/**
 * The configured slot of a loader group (AdLoaderGroup.getSlot()); a group without its own slot has none.
 */
public class ConfigSlot {
}
