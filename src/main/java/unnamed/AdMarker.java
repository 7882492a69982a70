/*
 * Marker interface that adds no members to AdBaseContract.
 */
package unnamed;

public interface AdMarker extends AdBaseContract {
}
