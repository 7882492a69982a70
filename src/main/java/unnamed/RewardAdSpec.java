package unnamed;

/** The kind of a reward ad screen (its class is given in AdConfig); the config only names it. */
public interface RewardAdSpec {
}
