/*
 * Marker interface adding nothing beyond what AdBaseContract declares.
 */
package unnamed;

public interface ExtendedAdNotifier extends AdBaseContract {

}
