// Stand-in for Google Mobile Ads (com.google.android.gms.ads): told when a rewarded ad grants its
// reward, which never happens here.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
