// Stand-in for the Pangle ad SDK's TTRewardVideoAd (com.bytedance.sdk.openadsdk), not served here.
package com.bytedance.sdk.openadsdk;

/**
 * A loaded reward video ad.
 * The app only declares fields of this type, so it has no members.
 */
public interface TTRewardVideoAd {
}
