// Stand-in for the WindMill (ToBid) ad SDK: the reward a watched video gives.
package com.windmill.sdk.reward;

public class WMRewardInfo {
    public boolean isReward() { return true; }
}
