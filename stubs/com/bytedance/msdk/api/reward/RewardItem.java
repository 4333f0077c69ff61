// Stand-in for the mediation ad SDK (com.bytedance.msdk): the reward handed out after a reward video.
package com.bytedance.msdk.api.reward;

public interface RewardItem {
    boolean rewardVerify();

    float getAmount();

    String getRewardName();
}
