/*
 * Declares no members beyond those inherited from AdBaseContract.
 */
package unnamed;

public interface Mp4Extension extends AdBaseContract {
}
