package unnamed;

/** A reward ad's extra reward was verified by the network (KuaiShouRewardVideoAd tells an {@link AdListener2}). */
public class RewardVerifyEvent {
}
