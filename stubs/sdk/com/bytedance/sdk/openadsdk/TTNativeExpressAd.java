// Stand-in for the Pangle ad SDK's TTNativeExpressAd (com.bytedance.sdk.openadsdk), not served
// here.
package com.bytedance.sdk.openadsdk;

/**
 * A loaded native express ad.
 * The app only declares fields of this type, so it has no members.
 */
public interface TTNativeExpressAd {
}
