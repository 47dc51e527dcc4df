// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded): the reward of a rewarded
// ad; the app never reads it.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
