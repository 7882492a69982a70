/*
 * Declares one factory step that turns a MediaItem into a ProviderHandle.
 */
package unnamed;

public interface GraphSource {

    ProviderHandle create(MediaItem mediaItem);
}
