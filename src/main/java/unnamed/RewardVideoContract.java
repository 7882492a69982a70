/*
 * Declares no members of its own and only extends AdBaseContract.
 */
package unnamed;

public interface RewardVideoContract extends AdBaseContract {

}
