/*
 * Marks Kuaishou bidding types; it adds nothing to AdBaseContract.
 */
package unnamed;

public interface KuaiShouBiddingMarker extends AdBaseContract {

}
