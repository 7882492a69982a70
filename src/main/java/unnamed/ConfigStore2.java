/*
 * Holds resource items and answers block and allow queries for a string and a resource key.
 */
package unnamed;

public interface ConfigStore2 {
    boolean isBlocked(String s, ResourceKey key);

    void add(ResourceItem resourceItem);

    boolean isAllowed(String s, ResourceKey key);

    boolean contains(ResourceItem resourceItem);
}
