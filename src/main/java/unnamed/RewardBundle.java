package unnamed;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/** The reward the SDK hands over with onRewardArrived: its amount, name and share, or why there is none. */
public final class RewardBundle {

    private final Bundle extra;

    public RewardBundle(Bundle extra) {
        this.extra = extra != null ? extra : new Bundle();
    }

    public int getRewardAmount() {
        return extra.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_AMOUNT);
    }

    public String getRewardName() {
        return extra.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_NAME);
    }

    public float getRewardPropose() {
        return extra.getFloat(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_PROPOSE);
    }

    public int getErrorCode() {
        return extra.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_CODE);
    }

    public String getErrorMessage() {
        return extra.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_MSG);
    }
}
