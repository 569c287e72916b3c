/* Stand-in for the Google Mobile Ads SDK (not served here): the reward a watched video earns. */
package com.google.android.gms.ads.rewarded;

/**
 * The SDK's RewardItem has getAmount and getType; this one declares neither.
 */
public interface RewardItem {
}
