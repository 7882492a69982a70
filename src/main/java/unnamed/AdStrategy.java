package unnamed;

/** The load strategy given to the ad SDK layer in AdConfig (sequential or parallel, see AdConfig.STRATEGY_*). */
public interface AdStrategy {
}
